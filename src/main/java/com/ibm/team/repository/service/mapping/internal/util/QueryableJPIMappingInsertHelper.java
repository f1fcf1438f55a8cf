package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 *
 * This class helps to insert queryable attribute mappings to JPI mapping rows in the queryable
 * mapping tables.
 * This class delegates the insert operation to a jpiMappingInserter attribute of type
 * AbstractQueryableJPIMappingInserter which has the logic to construct the insert select statement.
 */
public class QueryableJPIMappingInsertHelper extends AbstractQueryableJPIMappingHelper {
    /**
     * Only one of these two is set, depending on the constructor and on the debug flag.
     */
    private AbstractQueryableJPIMappingInserter jpiMappingInserter;
    private QueryableJPIMappingInsertSelectorForDebug jpiMappingInsertSelectorForDebug;
    private static final Logger LOGGER = Logger.getLogger(QueryableJPIMappingInsertHelper.class);

    static {
        // If log4j level is not set, set it to INFO level.
        if (LOGGER.getLevel() == null) {
            LOGGER.setLevel(Level.INFO);
        }
    }

    /**
     *
     * @param dbProvider the concrete implementation of vendor specific SQL
     * @param jpiMappingTableName the name of the table to perform the insert operation using
     *            the select statement generated from passed attributes
     * @param jpiDBColumnName name of the column that contains the attribute value
     * @param urlDBColumnName name of the column that contains the url associated with the attribute
     * @param isURLToURLMapping whether URL to URL mappings are inserted
     */
    public QueryableJPIMappingInsertHelper(IDbProvider dbProvider, String jpiMappingTableName,
                                           String jpiDBColumnName, String urlDBColumnName, boolean isURLToURLMapping) {
        // In debug mode jpiMappingInserter stays null. execute must see the same debug setting, or
        // it uses the unset field.
        if (isDebugEnabled()) {
            jpiMappingInsertSelectorForDebug = new QueryableJPIMappingInsertSelectorForDebug(dbProvider, jpiMappingTableName, jpiDBColumnName, urlDBColumnName, isURLToURLMapping);
        } else {
            if (isURLToURLMapping) {
                // URL-to-URL mappings need their own inserter and statement shape.
                jpiMappingInserter = new QueryableJPIURLToURLMappingInserter(dbProvider, jpiMappingTableName, jpiDBColumnName, urlDBColumnName);
            } else {
                jpiMappingInserter = new QueryableJPIMappingInserter(dbProvider, jpiMappingTableName, jpiDBColumnName, urlDBColumnName, null);
            }
        }
    }
    
    /**
    *
    * @param dbProvider the concrete implementation of vendor specific SQL
    * @param jpiMappingTableName the name of the table to perform the insert operation using
    *            the select statement generated from passed attributes
    * @param jpiDBColumnName name of the column that contains the attribute value
    * @param urlDBColumnName name of the column that contains the url associated with the attribute
    * @param jpiMappingsToAdd mapping rows to insert
    */
    public QueryableJPIMappingInsertHelper(IDbProvider dbProvider, String jpiMappingTableName,
                                           String jpiDBColumnName, String urlDBColumnName, String[] jpiMappingsToAdd) {
        // Only the inserter is set here, so execute uses the inserter for an object built this way
        // even when debug mode is on.
        jpiMappingInserter = new QueryableJPIMappingInserter(dbProvider, jpiMappingTableName, jpiDBColumnName, urlDBColumnName, jpiMappingsToAdd);
    }
    
    @Override
	public void execute(Connection connection, MediatorDependencies mediatorDependencies, String tableQualifiedName, String urlColumn)
            throws TeamRepositoryException {
        // invoke the jpiMappingInserter to execute the insert operation.
        if (isDebugEnabled() && jpiMappingInsertSelectorForDebug != null) {
            LOGGER.info("Debugging queryable JPI mapping insert statements for table : " + tableQualifiedName + " , url column : " + urlColumn);
            // The selector returns a JPI-to-URL map. Each entry is inserted as its own row and
            // flushed before the next one.
            Map<String,String> jpiToURLMap = jpiMappingInsertSelectorForDebug.execute(connection, mediatorDependencies, tableQualifiedName, urlColumn);
            for (String key : jpiToURLMap.keySet()) {
                IRow row = new QueryablePropertyRow(null, key, jpiToURLMap.get(key));
                IRowReceiver rowReceiver = IRowReceiver.Locator.getRowReceiver(connection, mediatorDependencies);
                rowReceiver.receiveInsert(row);
                IRowReceiver.Locator.executePendingChanges(connection, true);
            }
        } else {
            // Non-debug mode uses one insert-select statement for the whole table.
            IRowReceiver rowReceiver = IRowReceiver.Locator.getRowReceiver(connection, mediatorDependencies);
            jpiMappingInserter.setQueryableTableInfo(tableQualifiedName, urlColumn);
            rowReceiver.receiveInsert(jpiMappingInserter);
            IRowReceiver.Locator.executePendingChanges(connection, true);
        }
    }
    
    @Override
	public boolean isHelperForHashURLs() throws TeamRepositoryException {
		return false;
	}

}
