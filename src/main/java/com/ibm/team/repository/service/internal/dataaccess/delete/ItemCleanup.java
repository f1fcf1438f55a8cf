package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDatabase;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.ITransactionStatus;
import com.ibm.team.repository.service.internal.UncheckedRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.FetchRows;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;
import com.ibm.team.repository.service.internal.rdb.StaticTransactionStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EClass;

/**
 * A class that handles the process of cleaning up items. 
 */
public class ItemCleanup {

    protected static Log logger = LogFactory.getLog(ItemCleanup.class);

    private static Log deletionLogger = LogFactory.getLog("deletionLogger");


    /**
     * Tracks, per item UUID, the transactions that deleted that item. The map is also the lock
     * shared by activate, deactivate, rememberPartialDeletion and the scan in
     * doAllPendingItemCleanup.
     */
    private final static Map<UUID,PartialDeletionInfo> partialDeletions = new HashMap<UUID,PartialDeletionInfo>();

    /**
     * Set by CleanupOnStartup and set to null by deactivate. Here it is used only to warn about
     * repeated activate or deactivate calls.
     */
    private static IRepositoryDatabase repoDb;

    // Possible item cleanup status.

    public static final int PD_STATUS_UNKNOWN = 0;

    public static final int PD_STATUS_PENDING_THIS_TXN = PD_STATUS_UNKNOWN + 1;

    public static final int PD_STATUS_PENDING_OTHER_TXN = PD_STATUS_UNKNOWN + 2;

    public static final int PD_STATUS_COMMITTED = PD_STATUS_UNKNOWN + 3;

    /**
     * A repeated activate only logs a warning and then reloads the pending rows anyway. The lock
     * is held during the reload, so other threads cannot record deletions until it finishes.
     */
    static void activate(IInternalPrimitiveTransactionService txnSvc) throws TeamRepositoryException {
        synchronized (partialDeletions) {
            if (repoDb != null) {
                logger.warn(Messages.getServerString("ItemCleanup.itemActivated"), new IllegalStateException()); //$NON-NLS-1$
            }
            IRepositoryRunnable<Object> initializer = new CleanupOnStartup();
            txnSvc.runInTransaction(true, initializer);
        }
    }

    /**
     * Dropping the map loses no work. Unfinished items still have a flag of 0 in DELETED_ITEMS,
     * and the next activate reloads them.
     */
    static void deactivate() {
        synchronized (partialDeletions) {
            if (repoDb == null) {
                logger.warn(Messages.getServerString("ItemCleanup.itemDeactivated"), new IllegalStateException());
            }
            partialDeletions.clear();
            repoDb = null;
        }
    }

    /**
     * Keeps one entry per item. Each transaction that deletes the item adds its status, and adding
     * the same status again has no effect.
     */
    public static void rememberPartialDeletion(ItemHandle handle, ITransactionStatus txnStatus) {
        // We will look up this item in a map, so we use the UUID as the key.
        UUID itemId = handle.getItemId();

        // We need to remember the handle of the item, but we must
        // minimize memory use while tracking deletions. We'll keep just the
        // the itemId and the itemType. We'll reconstitute the handle from that.
        ItemHandle handleOnly = reduceToHandleOnly(handle);

        synchronized (partialDeletions) {
            PartialDeletionInfo pdi = partialDeletions.get(itemId);
            if (pdi == null) {
                pdi = new PartialDeletionInfo(handleOnly);
                partialDeletions.put(itemId, pdi);
            }
            pdi.add(txnStatus);
        }
    }

    /**
     * With full state present, the item's own handle is kept so that the full state is not held in
     * memory.
     */
    private static ItemHandle reduceToHandleOnly(IItemHandle handle) {

        if (handle.hasFullState()) {
            IItem item = handle.getFullState();
            return (ItemHandle) item.getItemHandle();
        }

        return (ItemHandle) handle;
    }

    /**
     * Static synchronized, so it never overlaps with doAllPendingItemCleanup. Rows left behind
     * when run() returns false are picked up by a later call.
     */
    public static synchronized void doOldDeletedItemsCleanup(IRepositoryDataMediator txMediator, Timestamp deletedBefore) throws TeamRepositoryException {
        IRdbRepositoryDataMediator rdbMediator = (IRdbRepositoryDataMediator) txMediator;
        Connection conn = rdbMediator.getTxConnection();
        RepositoryQueryRewriter rewriter = rdbMediator.getQueryRewriter();

        DeletedItemCleanup cleanup = new DeletedItemCleanup(deletedBefore);

        try {
            cleanup.run(conn, rewriter);
        }
        catch (SQLException e) {
            throw new InternalRepositoryException(e);
        }

    }

    /**
     * Static synchronized, so only one cleanup pass runs at a time.
     */
    public static synchronized void doAllPendingItemCleanup(IRepositoryDataMediator txMediator, long maxUnclaimedAgeMs) throws TeamRepositoryException {
        IRdbRepositoryDataMediator rdbMediator = (IRdbRepositoryDataMediator) txMediator;
        Connection conn = rdbMediator.getTxConnection();

        try {
            // We want changes here to be autocommitted; otherwise they would
            // roll back if something goes wrong. So we explicitly turn
            // autocommit on to force any changes to be committed immediately.
            conn.setAutoCommit(true);
            conn.setReadOnly(false);
        }
        catch (SQLException ex) {
            throw new InternalRepositoryException(ex);
        }
        // Unclaimed content is cleaned first, on the autocommit connection set just above.
        txMediator.cleanupUnclaimedContent(maxUnclaimedAgeMs);

        List<PartialDeletionInfo> cleanThese = new ArrayList<PartialDeletionInfo>();

        synchronized (partialDeletions) {
            deletionLogger.trace("doAllPendingItemCleanup size before loop: " + partialDeletions.size()); //$NON-NLS-1$

            // Only collect the items to be cleaned here; the cleanup itself
            // runs after the lock on partialDeletions has been released.
            for (Iterator<Map.Entry<UUID,PartialDeletionInfo>> itr = partialDeletions.entrySet().iterator(); itr.hasNext();) {
                Map.Entry<UUID,PartialDeletionInfo> entry = itr.next();
                PartialDeletionInfo pdi = entry.getValue();
                // shouldCleanup is checked first. An entry with a committed deletion stays in the
                // map until doCleanup marks it, and a later scan then discards it. Otherwise
                // shouldDiscard drops the finished statuses that did not commit, and removes the
                // entry once none remain.
                if (pdi.shouldCleanup()) {
                    cleanThese.add(pdi);
                }
                else if (pdi.shouldDiscard()) {
                    itr.remove();
                }
            }

            deletionLogger.trace("doAllPendingItemCleanup size after loop: " + partialDeletions.size()); //$NON-NLS-1$
        }

        deletionLogger.trace("doAllPendingItemCleanup items to clean: " + cleanThese.size()); //$NON-NLS-1$
        // An exception stops the remaining items. They were not marked, so the next call selects
        // them again.
        for (PartialDeletionInfo pdi : cleanThese) {
            pdi.doCleanup(rdbMediator, conn);
        }
    }

    private static void recordItemDeleteIsComplete(IRdbRepositoryDataMediator rdbMediator, ItemHandle handle) throws SQLException, InternalRepositoryException {
        // Setting both flags keeps the item out of the startup reload. It also makes the row
        // eligible for DeletedItemCleanup once the cutoff passes.
        String sql = "UPDATE {REPOSITORY.DELETED_ITEMS}  SET {STATES_DELETED} = 1, {CONTENT_DELETED} = 1 WHERE {item_uuid} = ?";
        sql = rdbMediator.getQueryRewriter().rewriteQuery(sql);
        Connection conn = rdbMediator.getTxConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            ps.setString(1, handle.getItemId().getUuidValue());
            rdbMediator.getProvider().executeUpdate(ps);
            ps.close();
            ps = null;
        }
        catch (UncheckedRepositoryException e) {

            TeamRepositoryException tre = e.getCause();

            if (tre != null && tre.getCause() instanceof SQLException) {
                SQLException e2 = (SQLException) tre.getCause();
                throw e2;
            }
            throw e;
        }
        finally {
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                }
                catch (SQLException ignored) {
                    // NOP
                }
            }
        }
    }

    /**
     * Singleton representing the completion of deleting an item and all its content.
     */
    private static ITransactionStatus DID_CLEANUP_ITEM = new StaticTransactionStatus();

    /**
     * Deletion state of one item. Statuses here are read and changed while holding this object's
     * lock.
     */
    private static class PartialDeletionInfo {
        final ItemHandle handle;

        // Statuses of the transactions that deleted this item.
        final List<ITransactionStatus> txns = new ArrayList<ITransactionStatus>(2);

        public PartialDeletionInfo(ItemHandle handle) {
            this.handle = handle;
        }

        public void add(ITransactionStatus txnStatus) {
            synchronized (this) {
                if (txns.contains(txnStatus)) {
                    return;
                }
                txns.add(txnStatus);
            }
        }

        /**
         * Answer whether this entry no longer needs to be tracked: either the cleanup
         * has already been done, or no transaction that committed the deletion remains.
         * 
         * This method may remove transactions from the <code>txns</code> list, but it may not
         * add to it.
         * 
         * @return <code>true</code> if this entry can be discarded.
         */
        public boolean shouldDiscard() {
            synchronized (this) {
                for (Iterator<ITransactionStatus> iterator = txns.iterator(); iterator.hasNext();) {
                    ITransactionStatus txnStatus = iterator.next();
                    if (txnStatus == DID_CLEANUP_ITEM) {
                        // once we do the cleanup, the singleton status is set
                        // so we know not to try it again.
                        
                        return true;
                    }

                    // A finished status that returned TRUE marks a committed deletion still
                    // waiting for cleanup, so it is kept. Finished statuses that were cancelled or
                    // did not return TRUE are removed. Unfinished ones are kept.
                    if (txnStatus.isDone()) {
                        Boolean result = getIfSet(txnStatus);
                        if (result == Boolean.TRUE) {
                            continue;
                        }
                        iterator.remove();
                    }
                }

                // Empty means every deleting transaction finished without committing the deletion,
                // or the list was cleared after cleanup.
                return txns.isEmpty();
            }
        }

        /**
         * Answer whether <code>txns</code> shows a completed deletion, that is a finished
         * transaction that committed the deletion of this item.
         * 
         * This method may remove transactions from the <code>txns</code> list, but it may not
         * add to it.
         *
         * @return <code>true</code> if we should delete the item and its content.
         */
        public boolean shouldCleanup() {
            synchronized (this) {
                for (Iterator<ITransactionStatus> iterator = txns.iterator(); iterator.hasNext();) {
                    ITransactionStatus txnStatus = iterator.next();
                    // Statuses that are not finished are skipped and kept.
                    if (txnStatus.isDone()) {
                        if (txnStatus == DID_CLEANUP_ITEM) {
                            // once we do the cleanup, the singleton status is set
                            // so we know not to try it again. And to keep memory
                            // use down, we remove all other statuses so we
                            // don't keep them around.
                            
                            txns.clear();
                            return false;
                        }

                        Boolean result = getIfSet(txnStatus);
                        if (result == Boolean.TRUE) {
                            // Returns at the first committed deletion, leaving the later statuses
                            // unexamined.
                            return true;
                        }
                        iterator.remove();
                    }
                }

                return false;
            }
        }

        /**
         * The order matters. The content and states are deleted first, then the DELETED_ITEMS row
         * is flagged, then the entry is marked. If either of the first two steps throws, the entry
         * is left unmarked and is cleaned again on the next scan.
         */
        public void doCleanup(IRdbRepositoryDataMediator rdbMediator, Connection conn) throws TeamRepositoryException {
            deletionLogger.trace("doCleanup invoked for " + handle.getItemId().getUuidValue());
            ItemType type = (ItemType) handle.getItemType();
            // The item type's EClass selects the mediator service that knows how to delete this
            // kind of item.
            EClass eClass = (EClass) type.getAdapter(EClass.class);
            IMediatorService svc = rdbMediator.serviceFor(eClass);
            svc.backgroundDelete(conn, handle);

            // Now that we have deleted  the item content, we need to
            // record that fact in the DELETED_ITEMS table.
            deletionLogger.trace("doCleanup about to recordItemDeleteIsComplete for " + handle.getItemId().getUuidValue());
            try {
            	recordItemDeleteIsComplete(rdbMediator, handle);
            }
            catch (SQLException ex) {
                InternalRepositoryException ex2 = new InternalRepositoryException(ex);
                // The failing item's handle travels with the exception.
                ex2.setData(handle);
                throw ex2;
            }

            // After this, the next scan discards the entry whichever check sees it first.
            // shouldCleanup clears the list so shouldDiscard finds it empty, or shouldDiscard
            // returns true on the singleton.
            synchronized (this) {
                txns.clear();
                txns.add(DID_CLEANUP_ITEM);
            }
        }

        /**
         * Returns null for a status that is unfinished or cancelled. Otherwise it returns the
         * status's own value, which need not be TRUE.
         */
        private Boolean getIfSet(ITransactionStatus status) {
            if (!status.isDone()) {
                return null;
            }

            if (status.isCancelled()) {
                return null;
            }

            // Clears the interrupt flag so get() is not cut short, retries until get() returns,
            // and then restores the flag in finally.
            boolean interruptedFlag = Thread.interrupted();
            try {
                for (;;) {
                    try {
                        Boolean value = status.get();
                        return value;
                    }
                    catch (InterruptedException e) {
                        interruptedFlag = true;
                    }
                }
            }
            finally {
                if (interruptedFlag) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * On activation, reloads every item whose content or states are still flagged 0, all under one
     * completed status. The next doAllPendingItemCleanup then cleans them up.
     */
    static class CleanupOnStartup implements IRepositoryRunnable {

        private CleanupOnStartup() {
            // NOP
        }

        @Override
        public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
            // Remember the current database.
            ItemCleanup.repoDb = RepositoryDatabase.getCurrentDatabase();
            // We have to process items that have been deleted but that have
            // not completed their cleanup.
            IRdbRepositoryDataMediator rdbMediator = (IRdbRepositoryDataMediator) txMediator;
            Connection conn = rdbMediator.getTxConnection();
            // Completed status under which the pending items are tracked.
            ITransactionStatus done = new StaticTransactionStatus();

            // Iterate through the DELETED_ITEMS table, remembering all the items
            // marked as deleted when content or item states have not yet been
            // deleted.

            String query = "SELECT {item_uuid}, {item_type_dbid} FROM {REPOSITORY.DELETED_ITEMS} WHERE {content_deleted} = 0 OR {states_deleted} = 0";
            query = rdbMediator.getQueryRewriter().rewriteQuery(query);

            FetchRows fetcher;
            try {
                fetcher = new FetchRows(conn, query, null) {
                    @Override
                    protected void retrievedRow(FetchRow theRow) throws SQLException, InternalRepositoryException {

                        // The column names match the selected item_uuid and item_type_dbid.
                        String itemId = theRow.getString("item_uuid");

                        UUID uuid = UUID.valueOf(itemId);

                        // Look up the item type from its database id
                        int typeValue = theRow.getInt("item_type_dbid").intValue();

                        // The item type is resolved from the integer stored in DELETED_ITEMS.
                        ItemType itemType = ItemTypesToDBIDs.INSTANCE.getType(typeValue);

                        ItemHandle handle = (ItemHandle) itemType.createItemHandle(uuid, null);

                        // Track the item as if it had just been deleted
                        ItemCleanup.rememberPartialDeletion(handle, done);
                    }
                };
            }
            catch (SQLException ex) {
                throw new InternalRepositoryException(ex);
            }

            // Runs the query and calls retrievedRow once for each pending row.
            fetcher.execute();

            return null;
        }
    }
}
