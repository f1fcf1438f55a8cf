package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * This class helps to update the JPIs mapped to the queryable property in the queryable mapping tables.
 * This class constructs the update queries from the values retreived from the JPI tranformation table.
 */
public class QueryableJPIMappingUpdateHelper
{
  private List<String> updateStmts;
  private List<String> selectStmts;
  private IDbProvider dbProvider;
  private MediatorDependencies mediatorDependencies;
  protected static Log LOGGER = LogFactory.getLog(QueryableJPIMappingUpdateHelper.class);
  /**
   * 
   * @param dbProvider the concrete implementation of vendor specific SQL
   * @param mediatorDependencies the mediator dependencies used to run the statements
   * @param urlChangeEventTable the table to select JPI transformation information from
   * @param oldURLAttributeName the column with the old URL
   * @param newURLAttributeName the column with the new URL
   * @param parentAttributeName the parent Id column
   * @param positionDBAttributeName the positon column
   * @param mappingEventId the id of the mapping event
   */
  public QueryableJPIMappingUpdateHelper(IDbProvider dbProvider, MediatorDependencies mediatorDependencies,
		  String urlChangeEventTable, String oldURLAttributeName, String newURLAttributeName, 
		  String parentAttributeName, String positionDBAttributeName, String mappingEventId)
  {
	  this.dbProvider = dbProvider;
	  this.mediatorDependencies = mediatorDependencies;
      // Only one of the two lists is built, so the debug setting must not change between
      // construction and execute.
      if (isDebugEnabled()) {
    	  selectStmts = dbProvider.getSelectStatementsToUpdateQueryableMappings(mappingEventId);
      } else {
    	  updateStmts = dbProvider.getStatementsToUpdateQueryableMappings(urlChangeEventTable,oldURLAttributeName,
    	      newURLAttributeName,parentAttributeName,positionDBAttributeName,mappingEventId);
      }
  }

  public void execute(IRowReceiver rowReceiver, Connection connection) throws TeamRepositoryException
  {
      if (isDebugEnabled()) {
    	  for (String sql : selectStmts) {
    		  // A statement starting with S or s is treated as a select and its rows are applied
    		  // one by one. Anything else, including text with a leading space, runs as an update.
    		  // An empty statement makes charAt throw.
    		  if (Character.toUpperCase(sql.charAt(0)) == 'S') {
	    		  QueryableJPIMappingUpdaterForDebug select = new QueryableJPIMappingUpdaterForDebug(sql);
	    		  Map<String,String> jpiToURLMap = select.execute(dbProvider, connection, mediatorDependencies);
	    		  // Each JPI and URL pair becomes its own row update, flushed before the next.
	    		  for (Map.Entry<String,String> e : jpiToURLMap.entrySet()) {
	                  IRow row= new QueryablePropertyRowUpdate(e.getKey(),e.getValue());
	                  rowReceiver.receiveUpdate(row);
	                  IRowReceiver.Locator.executePendingChanges(connection, true);
	              }
    		  } else {
    			  QueryableJPIMappingUpdater update = new QueryableJPIMappingUpdater(sql);
                  rowReceiver.receiveUpdate(update);
                  IRowReceiver.Locator.executePendingChanges(connection, true);
    		  }
    	  }
      } else {
	      // Statements run in list order, and each is flushed before the next is queued.
	      Iterator<String> i = updateStmts.iterator();
	      while(i.hasNext()) {
	    	  String updateStmt = i.next();
	    	  QueryableJPIMappingUpdater update = new QueryableJPIMappingUpdater(updateStmt);
	    	  rowReceiver.receiveUpdate(update);
	    	  IRowReceiver.Locator.executePendingChanges(connection, true);
	      }
      }
  }
  
  protected boolean isDebugEnabled() {
      // Read on every call. Debug mode is on only when the property equals "true", ignoring case.
      String isDebugEnabled = System.getProperty("com.ibm.team.serverrename.debug", Boolean.FALSE.toString());
      return (isDebugEnabled.equalsIgnoreCase(Boolean.TRUE.toString()));
  }

}
