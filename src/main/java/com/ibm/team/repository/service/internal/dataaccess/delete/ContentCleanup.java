/*
 * Removes the CONTENT_STORAGE rows of one owning item, running the base batch loop with no done
 * step. The select finds uuids whose owner_item_uuid equals the owner id bound by the default
 * selectKeysSetParameters, and each uuid is then bound into the delete.
 */
package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.common.model.ItemHandle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Deletes content from content storage.
 */
public class ContentCleanup extends AbstractBackgroundDeleter {

    private static Log deletionLogger = LogFactory.getLog("deletionLogger.ContentCleanup"); 

    private static final String SELECT = "SELECT {uuid} FROM {REPOSITORY.CONTENT_STORAGE} WHERE {owner_item_uuid} = ?";
    private static final String DELETE = "DELETE FROM {REPOSITORY.CONTENT_STORAGE} WHERE {uuid} = ?";
    // no DONE step
    private static final String DONE = null;

    public ContentCleanup(String ownerIdValue) {
        super(ownerIdValue);
    }

    public ContentCleanup(ItemHandle ownerHandle) {
        // The owner id is the uuid string of the handle's item id.
        this(ownerHandle.getItemId().getUuidValue());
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
