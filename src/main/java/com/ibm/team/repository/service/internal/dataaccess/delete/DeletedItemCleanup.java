/*
 * Purges DELETED_ITEMS rows whose content and item states are both flagged as deleted and whose
 * deleted_when is at or before a cutoff. The base batch loop deletes each matching item_uuid, and
 * there is no done step.
 */
package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Deletes from DELETED_ITEMS where the item is marked as deleted and any
 * associated content or item states are marked as deleted.
 */
public class DeletedItemCleanup extends AbstractBackgroundDeleter
{

    private static final String DELETED_ITEMS_DELETE =
    "DELETE FROM {REPOSITORY.DELETED_ITEMS} WHERE {item_uuid} = ?";

    /**
     * The single parameter is the cutoff timestamp bound in selectKeysSetParameters, not an owner
     * id.
     */
    private static final String DELETED_ITEMS_SELECT =
    "SELECT {item_uuid} FROM {REPOSITORY.DELETED_ITEMS} WHERE {content_deleted} = 1 AND {states_deleted} = 1 AND {deleted_when} <= ?";

    private final Timestamp deletedBefore;

    private static Log deletionLogger = LogFactory.getLog("deletionLogger.DocumentStatesCleanup");

    public DeletedItemCleanup(Timestamp deletedBefore)
    {
        // A null owner is allowed because this class overrides the only select binding that uses
        // it, and it has no done statement.
        super(null); // we don't use ownerIdValue

        // The cutoff is required, since every select binds it.
        if (deletedBefore == null) {
            throw new IllegalArgumentException("deletedBefore cannot be null");
        }
        this.deletedBefore = deletedBefore;
    }

    @Override
    protected String getSelectStatement() {
        return DELETED_ITEMS_SELECT;
    }

    @Override
    protected String getDeleteStatement() {
        return DELETED_ITEMS_DELETE;
    }

    @Override
    protected String getDoneStatement() {
        return null;
    }

    @Override
    protected void selectKeysSetParameters(PreparedStatement ps) throws SQLException {
        // The timestamp is bound through the current database's provider instead of calling
        // setTimestamp directly.
        IDbProvider dbProvider = RepositoryDatabase.getCurrentDatabase().getDbProvider();
        dbProvider.setTimestampArg(ps, 1, deletedBefore);
    }

    @Override
    protected void deleteWithKeySetParameters(PreparedStatement ps, String key) throws SQLException {
        ps.setString(1, key);
    }

    @Override
    protected Log getDeletionLogger() {
        return deletionLogger;
    }

}
