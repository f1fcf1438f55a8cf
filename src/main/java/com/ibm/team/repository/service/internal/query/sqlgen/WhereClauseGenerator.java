package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.ElementType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;

/**
 * Writes the WHERE clause, the conjunction of:
 * <ul>
 * <li>the query's filter;</li>
 * <li>when the root class shares its table with classes that are not its subclasses, the
 * discriminator of the rows being the root class or a subclass;</li>
 * <li>under read access control, the item's context being readable: one of the contexts the
 * caller supplied or, without those, a context in the "ctx" common table expression, or (where
 * the database has none) a context with the public context or an identity of the contributor as
 * a member, directly or through a subcontext, or the public context or an identity itself.</li>
 * </ul>
 */
public class WhereClauseGenerator extends AbstractSqlGenerator {

	private QueryGenerator fParentQueryGenerator;

	private boolean fEmpty = true;

	public WhereClauseGenerator(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService) {
		super(cmpms, mappingService);
	}

	/**
	 * @return the query generator whose WHERE clause this is
	 */
	public QueryGenerator parentQueryGenerator() {
		return fParentQueryGenerator;
	}

	public void parentQueryGenerator(QueryGenerator generator) {
		fParentQueryGenerator = generator;
	}

	@Override
	public void toSqlOn(JazzStringBuilder b) throws InternalRepositoryException {
		if (query().getFilter() != null) {
			nextCondition(b);
			predicateGen(query().getFilter()).toSqlOn(b);
			b.closeParen();
		}
		typeRestrictionOn(b);
		if (readAccessControl()) {
			readAccessOn(b);
		}
	}

	/**
	 * Starts the next condition, in parentheses that the caller closes.
	 */
	private void nextCondition(JazzStringBuilder b) {
		b.append(fEmpty ? WHERE : AND).openParen();
		fEmpty = false;
	}

	private void typeRestrictionOn(JazzStringBuilder b) throws InternalRepositoryException {
		ItemTableMap tableMap = rootTableMap();
		EClass rootClass = query().getRootEClass();
		if (!tableMap.isInheritanceHierarchy() || tableMap.getItemClass() == rootClass) {
			return;
		}
		List<Integer> dbids = new ArrayList<Integer>();
		for (EClassifier each : rootClass.getEPackage().getEClassifiers()) {
			if (each instanceof EClass && !((EClass) each).isAbstract() && rootClass.isSuperTypeOf((EClass) each)) {
				ItemType itemType = ItemType.getItemType((EClass) each);
				if (itemType != null) {
					dbids.add(ItemTypesToDBIDs.INSTANCE.getDBID(itemType));
				}
			}
		}
		nextCondition(b);
		b.append(toQualifiedName(tableJoins().root().alias(), tableMap.getInheritanceDiscriminatorColumn().getDbName())).append(IN).openParen();
		for (int i = 0; i < dbids.size(); i++) {
			if (i > 0) {
				b.commaSpace();
			}
			addValue(dbids.get(i), ElementType.INT_LITERAL, b);
		}
		b.closeParen().closeParen();
	}

	private void readAccessOn(JazzStringBuilder b) throws InternalRepositoryException {
		String contextColumn = toQualifiedName(getAlias(CONTEXTID), getColumnName(CONTEXTID));
		nextCondition(b);
		UUID[] contexts = fParentQueryGenerator != null ? fParentQueryGenerator.userSuppliedContextInfo() : userSuppliedContextInfo();
		if (contexts != null) {
			b.append(contextColumn).append(IN).openParen();
			for (int i = 0; i < contexts.length; i++) {
				if (i > 0) {
					b.commaSpace();
				}
				addValue(contexts[i], ElementType.UUID_LITERAL, b);
			}
			b.closeParen();
		} else if (supportsTempTableQuery()) {
			// the query generator defined the readable contexts as "ctx"

			b.append(contextColumn).append(IN).openParen().append(SELECT).append(CTX_UUID).append(FROM).append(CTX).closeParen();
		} else {
			readableContextsOn(contextColumn, b);
		}
		b.closeParen();
	}

	/**
	 * The same contexts as the "ctx" common table expression, written inline.
	 */
	private void readableContextsOn(String contextColumn, JazzStringBuilder b) throws InternalRepositoryException {
		Table members = getRepoTable(CONTEXT_MEMBERS_TABLE);
		Table subcontexts = getRepoTable(CONTEXT_SUBCONTEXT_TABLE);
		String contextUuid = members.getColumnName(CONTEXT_UUID);
		String memberUuid = members.getColumnName(MEMBER_UUID);
		String subcontextUuid = subcontexts.getColumnName(SUBCONTEXT_UUID);
		b.append(contextColumn).append(IN).openParen();
		b.append(SELECT).append(READ_ACCESS_ALIAS_2).append(DOT).append(subcontexts.getColumnName(CONTEXT_UUID));
		b.append(FROM).append(subcontexts.getQualifiedName()).space().append(READ_ACCESS_ALIAS_2);
		b.append(JOIN).append(members.getQualifiedName()).space().append(READ_ACCESS_ALIAS_1);
		b.append(ON).append(READ_ACCESS_ALIAS_1).append(DOT).append(contextUuid).append(EQUALS).append(READ_ACCESS_ALIAS_2).append(DOT)
				.append(subcontextUuid);
		b.append(WHERE).append(READ_ACCESS_ALIAS_1).append(DOT).append(memberUuid).append(IN);
		identitiesOn(b);
		b.append(UNION).append(SELECT).append(READ_ACCESS_ALIAS_1).append(DOT).append(contextUuid);
		b.append(FROM).append(members.getQualifiedName()).space().append(READ_ACCESS_ALIAS_1);
		b.append(WHERE).append(READ_ACCESS_ALIAS_1).append(DOT).append(memberUuid).append(IN);
		identitiesOn(b);
		b.closeParen().append(OR).append(contextColumn).append(IN);
		identitiesOn(b);
	}

	/**
	 * Writes a list of one placeholder for the public context and one per identity of the
	 * contributor.
	 */
	private void identitiesOn(JazzStringBuilder b) {
		int count = TeamServiceContext.getCurrent().getContributorIdentities().length + 1;
		b.openParen();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				b.commaSpace();
			}
			addInputArg(newInputArg(4), b);
		}
		b.closeParen();
	}
}
