/*
 * Removes the ITEM_STATES rows of one item through the base batch loop, with no done step. The
 * select finds key_uuid values for the item_uuid bound by the default selectKeysSetParameters, and
 * each key is then deleted.
 */
package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.common.IItemHandle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Deletes the item states of an item.
 */
public class DocumentStatesCleanup extends AbstractBackgroundDeleter {

    private static Log deletionLogger = LogFactory.getLog("deletionLogger.DocumentStatesCleanup");
    
    private static final String SELECT = "SELECT {key_uuid} FROM {REPOSITORY.ITEM_STATES}  WHERE {item_uuid} = ?";
    private static final String DELETE = "DELETE FROM {REPOSITORY.ITEM_STATES}  WHERE {key_uuid} = ?";
    // no DONE step
    private static final String DONE = null;

    public DocumentStatesCleanup(String ownerIdValue) {
        super(ownerIdValue);
    }

    public DocumentStatesCleanup(IItemHandle ownerItem) {
        // Uses the uuid string of the item handle's id as the owner id.
        this(ownerItem.getItemId().getUuidValue());
    }

    @Override
    protected String getSelectStatement() {
        return SELECT;
    }

    @Override
    protected String getDeleteStatement() {
        return DELETE;
    }

    @Override
    protected String getDoneStatement() {
        return DONE;
    }
    
    @Override
    protected Log getDeletionLogger() {
        return deletionLogger;
    }

}
