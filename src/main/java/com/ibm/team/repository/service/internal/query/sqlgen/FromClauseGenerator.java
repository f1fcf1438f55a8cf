/*
 * Writes the FROM clause from the shared table joins: the root table, then each non-root step
 * included by the time this runs, as an inner or left outer join with its ON condition, in joins()
 * order. SQL that reads columns through getAlias therefore has to be generated first.
 */
package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;

/**
 * Writes the FROM clause: the root table and the joins of the steps the query uses.
 */
public class FromClauseGenerator extends AbstractSqlGenerator {

	public FromClauseGenerator(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService) {
		super(cmpms, mappingService);
	}

	@Override
	public void toSqlOn(JazzStringBuilder b) throws InternalRepositoryException {
		b.append(FROM);
		tableJoins().root().tableOn(b);
		for (IJoinStep each : tableJoins().joins()) {
			// The root was already written; unincluded steps are skipped, though a CTEJoinStep
			// always counts as included because its constructor marks itself.
			if (each.isRoot() || !each.isIncluded()) {
				continue;
			}
			b.append(each.isInnerJoin() ? INNER_JOIN : LOJ);
			each.tableOn(b);
			b.append(ON);
			each.joinConditionOn(b);
		}
	}
}
