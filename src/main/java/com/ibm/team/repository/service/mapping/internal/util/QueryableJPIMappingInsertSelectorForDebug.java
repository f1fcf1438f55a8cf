package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class simply issues a select statement that is meant to be used by the class QueryableJPIMappingInsertHelper when
 * performing debug.
 */
public class QueryableJPIMappingInsertSelectorForDebug
{
  protected static final Logger LOGGER = Logger.getLogger(QueryableJPIMappingInsertSelectorForDebug.class);

  static {
      // If log4j level is not set, set it to INFO level.
      if (LOGGER.getLevel() == null) {
          // Defaults to INFO, so the debug calls below stay silent unless log4j is configured for
          // debug.
          LOGGER.setLevel(Level.INFO);
      }
  }

  protected IDbProvider dbProvider;
  protected String jpiAttributeDBColumnName;
  protected String tableQualifiedName;
  protected String attributeName;
  protected boolean isURLToURLInsert;
  /**
   * Template built once per instance. The table and column are added per execute call in getSQL.
   */
  protected String defaultQuery;

  /**
   * 
   * @param dbProvider the concrete implementation of vendor specific SQL
   * @param jpiMappingTableName the name of the table to perform the insert operation using
   *            the select statement generated from passed attributes
   * @param jpiAttributeDBColumnName name of the column that contains the attribute value
   * @param urlAttributeDBColumnName name of the column that contains the url associated with the attribute
   * @param isURLToURLInsert whether URL to URL mappings are selected
   */
  public QueryableJPIMappingInsertSelectorForDebug(IDbProvider dbProvider, String jpiMappingTableName,
    String jpiAttributeDBColumnName, String urlAttributeDBColumnName, boolean isURLToURLInsert)
  {
    this.dbProvider = dbProvider;
    this.jpiAttributeDBColumnName = jpiAttributeDBColumnName;
    this.isURLToURLInsert = isURLToURLInsert;
    // constructQuery reads dbProvider and isURLToURLInsert, so both must be assigned before this
    // line.
    this.defaultQuery = constructQuery(jpiMappingTableName, jpiAttributeDBColumnName, urlAttributeDBColumnName);
  }

  /**
   * Return the template select statement that is passed into
   * <code>IDbProvider.getStatementToInsertQueryableMapping</code> or
   * <code>IDbProvider.getStatementToInsertURLToURLQueryableMappings</code> in order to generate a
   * SQL statement to select the rows to insert into the mapping table.
   */
  private String constructQuery(String jpiMappingTableDBName, String pJPIAttributeDBColumnName, String urlAttributeDBColumnName)
  {
    // construct the basic select statement template that will be
    // used to generate the select statement
    if(isURLToURLInsert) {
        return dbProvider.getTemplateSelectStmtToInsertURLToURLQueryableMappings(jpiMappingTableDBName);
    }
    else {
        return dbProvider.getTemplateSelectStmtToInsertQueryableMappings(jpiMappingTableDBName, pJPIAttributeDBColumnName, urlAttributeDBColumnName);
    }
  }

  /**
   * Build the select statement for the JPI and URL mappings to insert into the JPI mapping table
   *
   * @return the select statement
   */
  private String getSQL()
  {
    // Relies on tableQualifiedName and attributeName having been set by execute.
    String selectStatement = null;
    if(isURLToURLInsert) {
        selectStatement = dbProvider.getStatementToInsertURLToURLQueryableMappings(defaultQuery, tableQualifiedName, attributeName, jpiAttributeDBColumnName);
    }
    else {
        selectStatement = dbProvider.getStatementToInsertQueryableMapping(defaultQuery, tableQualifiedName, attributeName, jpiAttributeDBColumnName);
    }
    if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Select query to insert queryable mappings: " + selectStatement);
    }
    return selectStatement;
  }

  public Map<String,String> execute(Connection connection, MediatorDependencies mediatorDependencies, String pTableQualifiedName,
                                    String urlColumn) throws TeamRepositoryException {
    // The table and column are kept in fields before getSQL runs, so concurrent execute calls on
    // one instance would mix them.
    tableQualifiedName = pTableQualifiedName;
    attributeName = urlColumn;
    String query = getSQL();

    //this is only for debug so no need to internationalize it
    LOGGER.debug(query);
    
    query = mediatorDependencies.getQueryRewriter().rewriteQuery(query);
    
    // The six-column layout, used when URL hashes are needed, holds the URL in column 4. Otherwise
    // the URL is in column 2.
    boolean sixColumnJPIMappingTable = dbProvider.needsUrlHashes();
    PreparedStatement ps;
    try {
        ps = connection.prepareStatement(query);
    } catch (SQLException e1) {
        throw new InternalRepositoryException(e1);
    }
    Map<String,String> jpiToQueryableJPIMappingRow = new HashMap<String,String>(100);
    ResultSet rs = null ;
    try {	            
        rs = ps.executeQuery() ;
        if(rs != null) {
            while(rs.next()) {
                String jpi = dbProvider.convertOutputStringData(rs.getString(1));
                String url = null;
                if (!sixColumnJPIMappingTable) {
                    url = dbProvider.convertOutputStringData(rs.getString(2));
                }
                else {
                    url = dbProvider.convertOutputStringData(rs.getString(4));
                }

                // The first URL read for a JPI is kept. Later rows for the same JPI are logged and
                // skipped.
                if (jpiToQueryableJPIMappingRow.containsKey(jpi)) {
                  //this is only for debug so no need to internationalize it
                    LOGGER.error("URL already present" + url);
                    continue;
                }
                jpiToQueryableJPIMappingRow.put(jpi,url);
            }
        }
    } catch (Exception e) {
        // Any failure, including conversion errors, is wrapped without the SQL text.
        throw new InternalRepositoryException(e);
    } finally {
        closeResultSet(rs);
        closePreparedStatement(ps);
    }
    return jpiToQueryableJPIMappingRow;
  }

  /**
   * A close error is swallowed so it cannot replace an exception already leaving the query.
   */
  protected static void closeResultSet(ResultSet rs) {
	if (rs != null) {
		try {
			rs.close() ;
		} catch (SQLException e) {
			rs = null;
		}
	}
  }
  
  protected static void closePreparedStatement(PreparedStatement ps) {
	if (ps != null) {
		try {
			ps.close() ;
		} catch (SQLException e) {
			ps = null;
		}
	}
  }
}
