package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.internal.queryast.And;
import com.ibm.team.repository.common.internal.queryast.Comparison;
import com.ibm.team.repository.common.internal.queryast.ComparisonOperator;
import com.ibm.team.repository.common.internal.queryast.Literal;
import com.ibm.team.repository.common.internal.queryast.Not;
import com.ibm.team.repository.common.internal.queryast.Or;
import com.ibm.team.repository.common.internal.queryast.Predicate;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;

/**
 * Writes the SQL condition of a predicate: comparisons of values, and, or and not. A comparison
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
		} else if (predicate instanceof Not) {
			b.append(NOT).space().openParen();
			predicateOn(((Not) predicate).getPredicate(), b);
			b.closeParen();
		} else {
			throw new InternalRepositoryException(NLS.bind("The predicate {0} cannot be written as SQL", predicate)); //$NON-NLS-1$
		}
	}

	private void comparisonOn(Comparison comparison, JazzStringBuilder b) throws InternalRepositoryException {
		addQueryDataElement(comparison.getLeft(), b);
		if (comparison.getRight() instanceof Literal && ((Literal) comparison.getRight()).getValue() == null) {
			b.append(IS).append(NULL);
			return;
		}
		if (comparison.getOperator() == ComparisonOperator.GT_LITERAL) {
			b.append(" > "); //$NON-NLS-1$
		} else if (comparison.getOperator() != ComparisonOperator.EQ_LITERAL) {
			throw new InternalRepositoryException(NLS.bind("The comparison {0} cannot be written as SQL", comparison)); //$NON-NLS-1$
		} else {
			b.append(EQUALS);
		}
		addQueryDataElement(comparison.getRight(), b);
	}
}
