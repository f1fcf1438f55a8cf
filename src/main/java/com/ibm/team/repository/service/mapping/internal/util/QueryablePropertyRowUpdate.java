/*
 * Builds one update of the queryable JPI-to-URL mapping table: getSQL gives a statement with two
 * placeholders, and setParameters fills them from the JPI and URL given at construction.
 */
package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.dataaccess.IDataAccessConstants;

import java.sql.PreparedStatement;

/**
 * Sets the URL of one queryable mapping, both values bound as parameters.
 */
public class QueryablePropertyRowUpdate extends AbstractRow {

	private final String jpi;
	private final String url;

	public QueryablePropertyRowUpdate(String jpi, String url) {
		super((com.ibm.team.repository.common.model.ItemHandle) null);
		this.jpi = jpi;
		this.url = url;
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}

	public String getSQL() {
		return "UPDATE {" + IDataAccessConstants.QUERYABLE_JPI_URL_MAPPING + "} SET {URL} = ? WHERE {JPI} = ?"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		// The URL is bound at index 1 and the JPI at index 2 because SET comes before WHERE in
		// getSQL. Swapping them would write the JPI into the URL column. Both values go through
		// the provider's convertInputStringData before binding.
		setString(ps, "URL", 1, getDbProvider().convertInputStringData(url)); //$NON-NLS-1$
		setString(ps, "JPI", 2, getDbProvider().convertInputStringData(jpi)); //$NON-NLS-1$
	}
}
