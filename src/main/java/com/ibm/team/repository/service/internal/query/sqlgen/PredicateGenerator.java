/*
 * Turns a query predicate tree into SQL text appended to a shared builder. toSqlOn hands the
 * stored predicate to predicateOn, which recurses through and, or and not nodes. Each leaf goes
 * either to comparisonOn, which writes operand, operator and operand, or to keyValueOn, which
 * writes a correlated exists subquery on a child table. Column names, aliases and values come from
 * the inherited generator methods. A node or operator without a SQL form raises an
 * InternalRepositoryException.
 */
package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.internal.queryast.And;
import com.ibm.team.repository.common.internal.queryast.Comparison;
import com.ibm.team.repository.common.internal.queryast.ComparisonOperator;
import com.ibm.team.repository.common.internal.queryast.ElementType;
import com.ibm.team.repository.common.internal.queryast.Literal;
import com.ibm.team.repository.common.internal.queryast.Not;
import com.ibm.team.repository.common.internal.queryast.Or;
import com.ibm.team.repository.common.internal.queryast.Predicate;
import com.ibm.team.repository.common.internal.queryast.impl.KeyValueComparisonImpl;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Writes the SQL condition of a predicate: comparisons of values (=, <=, >), key/value tests on
 * child rows, and, or and not. A comparison
 * with a null constant tests for null.
 */
public class PredicateGenerator extends AbstractSqlGenerator {

	private final Predicate fPredicate;

	public PredicateGenerator(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService, Predicate predicate) {
		super(cmpms, mappingService);
		fPredicate = predicate;
	}

	@Override
	public void toSqlOn(JazzStringBuilder b) throws InternalRepositoryException {
		predicateOn(fPredicate, b);
	}

	/**
	 * Recurses depth-first and wraps both sides of each binary node in one pair of parentheses.
	 * For example a and (b or c) is written as (a AND (b OR c)), so the tree's grouping holds
	 * whatever SQL's precedence of AND over OR.
	 */
	private void predicateOn(Predicate predicate, JazzStringBuilder b) throws InternalRepositoryException {
		if (predicate instanceof Comparison) {
			comparisonOn((Comparison) predicate, b);
		} else if (predicate instanceof And) {
			b.openParen();
			predicateOn(((And) predicate).getLeft(), b);
			b.append(AND);
			predicateOn(((And) predicate).getRight(), b);
			b.closeParen();
		} else if (predicate instanceof Or) {
			b.openParen();
			predicateOn(((Or) predicate).getLeft(), b);
			b.append(OR);
			predicateOn(((Or) predicate).getRight(), b);
			b.closeParen();
		} else if (predicate instanceof KeyValueComparisonImpl) {
			keyValueOn((KeyValueComparisonImpl) predicate, b);
		} else if (predicate instanceof Not) {
			// The operand of not is parenthesized so NOT covers the whole subtree, not just its
			// first comparison.
			b.append(NOT).space().openParen();
			predicateOn(((Not) predicate).getPredicate(), b);
			b.closeParen();
		} else {
			throw new InternalRepositoryException(NLS.bind("The predicate {0} cannot be written as SQL", predicate)); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the left operand, then an operator and the right operand. A right-hand null literal
	 * replaces both the operator and the operand with IS NULL, whatever the operator, so x = null
	 * and x > null both become x IS NULL.
	 */
	private void comparisonOn(Comparison comparison, JazzStringBuilder b) throws InternalRepositoryException {
		addQueryDataElement(comparison.getLeft(), b);
		if (comparison.getRight() instanceof Literal && ((Literal) comparison.getRight()).getValue() == null) {
			b.append(IS).append(NULL);
			return;
		}
		switch (comparison.getOperator().getValue()) {
			case ComparisonOperator.EQ:
				b.append(EQUALS);
				break;
			case ComparisonOperator.LIKE:
				b.space().append(LIKE).space();
				break;
			case ComparisonOperator.LT_OR_EQ:
				b.append(" <= "); //$NON-NLS-1$
				break;
			case ComparisonOperator.GT:
				b.append(" > "); //$NON-NLS-1$
				break;
			// Any operator other than these four fails, and by then the left operand is already in
			// the builder.
			default:
				throw new InternalRepositoryException(NLS.bind("The comparison {0} cannot be written as SQL", comparison)); //$NON-NLS-1$
		}
		addQueryDataElement(comparison.getRight(), b);
	}

	/**
	 * Writes an exists test on the child table of the key/value rows, joined to the root row.
	 */
	private void keyValueOn(KeyValueComparisonImpl comparison, JazzStringBuilder b) throws InternalRepositoryException {
		ItemTableMap rootMap = rootTableMap();
		// The field's last feature must map to a child table of rows; any other mapping fails,
		// since the test is written against that table.
		FeatureMap featureMap = rootMap.getFeatureMap(comparison.getField().getTerminalFeature());
		if (!(featureMap instanceof MultivaluedFeatureMap)) {
			throw new InternalRepositoryException(NLS.bind("The key/value test {0} needs a many-valued feature", comparison.getField())); //$NON-NLS-1$
		}
		ChildTableMap child = ((MultivaluedFeatureMap) featureMap).getChildTableMap();
		// Each child row's class is the reference's target type. Its features named key and value
		// supply the two compared columns, each through the first attribute column it maps to.
		EClass rowClass = ((EReference) featureMap.getFeature()).getEReferenceType();
		String keyColumn = featureMap.getFeatureMap(rowClass.getEStructuralFeature("key")).getFirstAttributeColumn().getDbName(); //$NON-NLS-1$
		String valueColumn = featureMap.getFeatureMap(rowClass.getEStructuralFeature("value")).getFirstAttributeColumn().getDbName(); //$NON-NLS-1$
		// Writes EXISTS (SELECT 1 FROM child WHERE child.parent = outer.itemId AND child.key = k
		// AND child.value = v). The subquery is tied to the outer row through the alias of the
		// empty path.
		b.append(EXISTS).append(SELECT).append("1").append(FROM).append(child.getQualifiedName()).append(WHERE); //$NON-NLS-1$
		b.append(child.getQualifiedName()).append(DOT).append(child.getParentKeyColumn().getDbName()).append(EQUALS);
		b.append(toQualifiedName(getAlias(""), getColumnName(ITEM_ID))); //$NON-NLS-1$
		b.append(AND).append(child.getQualifiedName()).append(DOT).append(keyColumn).append(EQUALS);
		// Key and value are both written as string literals, whatever their types in the
		// comparison.
		addValue(comparison.getKey(), ElementType.STRING_LITERAL, b);
		b.append(AND).append(child.getQualifiedName()).append(DOT).append(valueColumn).append(EQUALS);
		addValue(comparison.getValue(), ElementType.STRING_LITERAL, b);
		b.closeParen();
	}
}
