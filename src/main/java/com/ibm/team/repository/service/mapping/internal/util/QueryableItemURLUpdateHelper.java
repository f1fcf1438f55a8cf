/*
 * Updates the URL values held in a queryable JPI mapping table by delegating to an updater object.
 * The constructor picks the updater: the debug variant when debug mode is on, the normal one
 * otherwise. In normal mode execute gives the updater the table and column, passes it to a row
 * receiver and flushes the pending changes. In debug mode execute first runs the updater's select
 * form and collects each URL with its hash, logging repeated URLs and hash collisions. It then
 * switches the updater to update mode and issues and flushes one update per collected URL. The
 * casts in the debug path rely on debug mode giving the same answer in the constructor and in
 * execute.
 */
package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reports true from isHelperForHashURLs, unlike the plain URL collector.
 */
public class QueryableItemURLUpdateHelper extends AbstractQueryableJPIMappingHelper {
    /**
     * Set once by the constructor; its concrete type depends on debug mode at construction time.
     */
    private AbstractQueryableItemURLUpdater jpiMappingUpdater;
    protected static Log LOGGER = LogFactory.getLog(QueryableItemURLUpdateHelper.class);
    	
    /**
     *
     * This class helps to update the URL mapped to the queryable property in the queryable mapping tables.
     */
    public QueryableItemURLUpdateHelper(MediatorDependencies mediatorDependencies,
        String jpiMappingTableName, String jpiAttributeDBColumnName, String urlAttributeDBColumnName) {

        if (isDebugEnabled()) {
            jpiMappingUpdater = new QueryableItemURLUpdaterForDebug(mediatorDependencies,
                                      jpiMappingTableName, jpiAttributeDBColumnName,urlAttributeDBColumnName,
                                      null);
        } else {
            jpiMappingUpdater = new QueryableItemURLUpdater(mediatorDependencies,
                                      jpiMappingTableName, jpiAttributeDBColumnName,urlAttributeDBColumnName,
                                      null);
        }

    }
    @Override
	public void execute(Connection connection, MediatorDependencies mediatorDependencies, String tableQualifiedName, String urlColumn)
            throws TeamRepositoryException {
        // invoke the jpiMappingUpdater to execute the update operation.
        if (isDebugEnabled()) {
            // Table and column must be set before getSQL, because the statement is built from
            // them.
            jpiMappingUpdater.setQueryableTableInfo(tableQualifiedName, urlColumn);
            ((QueryableItemURLUpdaterForDebug)jpiMappingUpdater).setUpdateStmt(false);
            String query = jpiMappingUpdater.getSQL();
            
            //this is only for debug so no need to internationalize it
            LOGGER.error(query);
            
            query = mediatorDependencies.getQueryRewriter().rewriteQuery(query);
            
            PreparedStatement ps;
            try {
                ps = connection.prepareStatement(query);
            } catch (SQLException e1) {
                throw new InternalRepositoryException(e1);
            }
            // Keyed by URL, so a repeated URL is logged and its later hash replaces the earlier
            // one.
            Map<String, String> urlsToHash = new HashMap<String,String>(100);
            ResultSet rs = null ;
            try {	            
                rs = ps.executeQuery() ;
                if(rs != null) {
                    while(rs.next()) {
                        String url = rs.getString(1);
            		    String hashValue = rs.getString(2);
            		    if(urlsToHash.containsKey(url))
            		    {
            		        //this is only for debug so no need to internationalize it
                		    LOGGER.error("URL already present" + url);    
            		    }
            		    // containsValue scans every entry. For example, if URLs a and b both hash
            		    // to h, reading b logs h and then names a as the earlier URL.
            		    if(urlsToHash.containsValue(hashValue))
            		    {
            		        //this is only for debug so no need to internationalize it
                		    LOGGER.error("Hash value already present - "+ hashValue);
                		    //this is only for debug so no need to internationalize it
                		    LOGGER.error("Hash value same for the following urls " + getURLForHash(urlsToHash,hashValue) + " new url value = " + url);
            		    }
            		    // The insert comes after both checks so that they only compare against
            		    // rows read earlier.
            		    urlsToHash.put(url,hashValue);
                    }
                }
            } catch (Exception e) {
                throw new InternalRepositoryException(e);
            } finally {
                closeResultSet(rs);
                closePreparedStatement(ps);
            }
        	((QueryableItemURLUpdaterForDebug) jpiMappingUpdater).setUpdateStmt(true);
        	
        	// One update runs per distinct URL, and each is flushed right away, so a failure
        	// partway through leaves the earlier updates applied.
        	for(String key:urlsToHash.keySet())
        	{
        	    String hashValue = urlsToHash.get(key);
    		 ((QueryableItemURLUpdaterForDebug) jpiMappingUpdater).setSQLString(hashValue,key);
    		 IRowReceiver rowReceiver = IRowReceiver.Locator.getRowReceiver(connection, mediatorDependencies);
    		 rowReceiver.receiveUpdate(jpiMappingUpdater);
    	        IRowReceiver.Locator.executePendingChanges(connection, true);
        	}
        } else {
            // In normal mode a single update covers the whole table in one pass.
            IRowReceiver rowReceiver = IRowReceiver.Locator.getRowReceiver(connection, mediatorDependencies);
	        jpiMappingUpdater.setQueryableTableInfo(tableQualifiedName, urlColumn);
	        rowReceiver.receiveUpdate(jpiMappingUpdater);
	        IRowReceiver.Locator.executePendingChanges(connection, true);
        }
    }
    
    /**
     * Returns the first key whose value equals hash, or null if there is none. HashMap order
     * decides which key is found when several share the hash.
     */
    private String getURLForHash(Map<String,String> map, String hash) {
    	for (String key : map.keySet()) {
            String value = map.get(key);
            if (value!=null && value.equals(hash)) {
                return key;
            }
        }
    	return null;
    }
    
    /**
     * Returns true because this helper works with URL hashes.
     */
    @Override
	public boolean isHelperForHashURLs() throws TeamRepositoryException {
		return true;
	}

}
