package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

/**
 * Joins the JPI mapping table to a URL column: where a stored JPI has a mapping, the query reads
 * the URL it maps to from the mapping table's URL column. With URL hashes the join also compares
 * the hash of the JPI, which the mapping table indexes.
 */
public class JpiJoinStep extends AbstractJoinStep {

	private final String fJoinedColumn;

	private final IDbProvider fHashProvider;

	/**
	 * @param jpiTable the JPI mapping table
	 * @param joinedColumn the qualified name of the URL column that holds JPIs
	 * @param hashProvider the provider writing the hash of the column, or null without URL hashes
	 */
	public JpiJoinStep(IMappingService mappingService, IJoinStep previous, Table jpiTable, String alias, String path, String joinedColumn,
			IDbProvider hashProvider) {
		super(mappingService);
		previous(previous);
		table(jpiTable);
		alias(alias);
		path(path);
		fJoinedColumn = joinedColumn;
		fHashProvider = hashProvider;
	}

	/**
	 * @return the column the query reads in place of the joined column
	 */
	public String urlColumnName() {
		return table().getColumnName("URL"); //$NON-NLS-1$
	}

	@Override
	public void joinConditionOn(JazzStringBuilder b) throws InternalRepositoryException {
		if (fHashProvider != null) {
			b.append(alias()).append(DOT).append(table().getColumnName("JPI_SHA1")).append(EQUALS) //$NON-NLS-1$
					.append(fHashProvider.getSqlConvertToHash(fJoinedColumn, false)).append(AND);
		}
		b.append(alias()).append(DOT).append(table().getColumnName("JPI")).append(EQUALS).append(fJoinedColumn); //$NON-NLS-1$
	}
}
