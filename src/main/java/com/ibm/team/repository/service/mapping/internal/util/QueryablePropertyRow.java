/*
 * Builds a conditional insert of one JPI/URL pair into REPOSITORY.QUERYABLE_JPI_MAPPING, so a row
 * is added only when no row with the same JPI exists. getSQL joins three pieces: the column list,
 * a one-row values table, and a "where not exists" clause. setParameters then binds values in the
 * same left-to-right order as the placeholders. The shape depends on the provider's
 * needsUrlHashes. With hashes, all six column values and two where-clause values are bound as
 * parameters. Without hashes, the JPI and URL are inlined as quoted literals, and only the
 * where-clause JPI is bound.
 */
package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

public class QueryablePropertyRow extends AbstractRow {

	private final String jpi;
	private final String url;

	public QueryablePropertyRow(Item itemToSave, String jpi, String url) {
        super(itemToSave);
		this.jpi = jpi;
		this.url = url;
	}

    @Override
    public boolean needsRewrite() {
        return true;
    }

    @Override
    public void validateResult(int result) throws TeamRepositoryException {
    	// The case of 0 handles "IF NOT EXISTS"
    	if (result == 0 || result == 1) {
    		return;
		}
    	throw new InternalRepositoryException("QueryablePropertyRow failed");
    }


	@Override
	public String getSQL() {
		// Shape of the generated SQL:
		// INSERT INTO SCHEMA.TABLE (TABLE_COL_LIST)
		// SELECT TABLE_ALIAS.* FROM
		// (values(value_placeholder_list)) TABLE_ALIAS
		// where not exists (select * from SCHEMA.TABLE U where U.TABLE_COL_WHERE
		// = value_replace_place_holder)

		StringBuffer sb = new StringBuffer(500);
		// The order is fixed: the insert header, then the values table it selects from, then the
		// filter on that select, all forming one statement.
		getInsertSql(sb);
	    getSelectValuesSql(sb);
		getWhereClauseSql(sb);
		return sb.toString();
	}


	private void getInsertSql(StringBuffer sb) {
		sb.append("insert into {").append("REPOSITORY.QUERYABLE_JPI_MAPPING").append("} (");

	    // The column order must match the order of the value expressions in getSelectValuesSql and
	    // the binding order in setParameters.
	    List<String> columns = getQueryableJpiMappingColumns();
	    for (int i = 0; i < columns.size(); i++) {
	    	String column = columns.get(i);
	    	if (i != 0) {
				sb.append(", ");
			}
	    	sb.append("{").append(column).append("}");
		}
		sb.append(") ");
	}


	/**
	 * Returns the column names of the insert, in the order the values are
	 * produced by getSelectValuesSql. The truncated and hash columns are
	 * only included when the DB provider needs URL hashes.
	 */
	private List<String> getQueryableJpiMappingColumns() {
		List<String> columns;

		// Gives either 6 names (JPI, JPI_TRUN, JPI_SHA1, URL, URL_TRUN, URL_SHA1) or 2 names (JPI,
		// URL), in the same pattern that getSelectValuesSql uses for its values.
		if (getDbProvider().needsUrlHashes()) {
			columns = new ArrayList<>(6);
		}
		else {
			columns = new ArrayList<>(2);
		}

		columns.add("JPI");
		if (getDbProvider().needsUrlHashes()) {
			columns.add("JPI_TRUN");
			columns.add("JPI_SHA1");
		}

		columns.add("URL");
		if (getDbProvider().needsUrlHashes()) {
			columns.add("URL_TRUN");
			columns.add("URL_SHA1");
		}

		return columns;
	}



	private void getSelectValuesSql(StringBuffer sb) {
		List<String> individualValuesExpression;
		
		if (getDbProvider().needsUrlHashes()) {
			individualValuesExpression = new ArrayList<>(6);
			// Each of the six expressions takes one parameter. The truncated columns keep the
			// first 450 characters with trailing blanks trimmed, and the hash expression comes
			// from the provider.
			individualValuesExpression.add("?");
			individualValuesExpression.add("RTRIM(substring(?, 1, 450))");
			individualValuesExpression.add(getDbProvider().getSqlConvertToHash("?", true));
			individualValuesExpression.add("?");
			individualValuesExpression.add("RTRIM(substring(?, 1, 450))");
			individualValuesExpression.add(getDbProvider().getSqlConvertToHash("?", true));
		} else {
			individualValuesExpression = new ArrayList<>(2);
			// Here the values are inlined with single quotes doubled, so O'Brien becomes
			// 'O''Brien'; this part of the SQL then has no placeholders.
			individualValuesExpression.add(new StringBuilder().append('\'').append(getDbProvider().convertInputStringData(jpi).replace("'", "''")).append('\'').toString());	         		 
			individualValuesExpression.add(new StringBuilder().append('\'').append(getDbProvider().convertInputStringData(url).replace("'", "''")).append('\'').toString());			
		}

		List<List<String>> unionValuesExpression = new ArrayList<>(1);;
		unionValuesExpression.add(individualValuesExpression);

		// The provider renders the single row, wrapped in a list of lists, as a table expression
		// to select from.
		sb.append(getDbProvider().selectValuesTableExpression(unionValuesExpression));
	}

	
	private void getWhereClauseSql(StringBuffer sb) {
		sb.append(" where not exists (select * from {").append("REPOSITORY.QUERYABLE_JPI_MAPPING").append(" U} where {U.");
		
		// With URL hashes, match on JPI_SHA1 and JPI; otherwise match on JPI directly.
		if (getDbProvider().needsUrlHashes()) {
			// With hashes the filter holds two placeholders, first the hashed JPI and then the
			// plain JPI; without hashes it holds only the plain JPI.
			sb.append("JPI_SHA1")
					.append("} = ").append(getDbProvider().getSqlConvertToHash("?", false))
					.append(" and {U.");			
		}
		sb.append("JPI").append("} = ?)");
	}

    @Override
	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
    	// c numbers the placeholders from left to right. With hashes, 1 to 6 are the values and 7
    	// and 8 are the where clause; without hashes, only 1 exists.
    	int c = 1;
    	// The same input conversion is used as on the literal path, so both SQL shapes compare the
    	// same form of the JPI.
    	final String jpiNoNull = getDbProvider().convertInputStringData(jpi);
    	
    	if (getDbProvider().needsUrlHashes()) {
    		final String urlNoNull = getDbProvider().convertInputStringData(url);
	    	setString(ps, "JPI", c++, jpiNoNull);  	
	    	setString(ps, "JPI_TRUN", c++, jpiNoNull);   
	    	setString(ps, "JPI_SHA1", c++, jpiNoNull);	    	
	    	setString(ps, "URL", c++, urlNoNull);	    	
	    	setString(ps, "URL_TRUN", c++, urlNoNull);	
	    	setString(ps, "URL_SHA1", c++, urlNoNull);	    	
	    	setString(ps, "JPI_WHERE", c++, jpiNoNull);
	    	setString(ps, "JPI_WHERE2", c++, jpiNoNull);
		}
		else {
			setString(ps, "JPI_WHERE", c++, jpiNoNull);
		}
    }
}
