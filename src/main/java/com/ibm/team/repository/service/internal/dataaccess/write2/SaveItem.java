/*
 * Turns one item into the rows that persist it, handing each row to an IRowReceiver. saveState,
 * savePrimaryRow and saveNonCurrentState queue a primary Row carrying insertStmt or importStmt,
 * with this object as its parameter setter, and the two save methods then ask every collection
 * saver and scalar feature saver for their child rows under one root UUID. demotePredecessor,
 * demoteCurrent and detectSameItem instead queue early-update rows of the three nested AbstractRow
 * classes. Those rows read their SQL and the predecessor attribute from this instance's
 * package-private fields, so one SaveItem is shared by all rows it creates.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.dataaccess.ISaveItem;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

public class SaveItem implements ISaveItem, ISetParameters {

    /**
     * Label passed to setUUID together with parameter index 1 when binding the predecessor state
     * id.
     */
    final static String PREDECESSOR = "predecessor";
    /**
     * Label passed to setUUID together with parameter index 1 when binding the item id of a
     * current-state demotion.
     */
    final static String ITEM_ID = "ITEM_ID";

    /**
     * Bound with the item when the same-item query reports a nonzero result.
     */
    final static String ITEM_SAME_ID_MSG = Messages.getServerString("SaveItem.itemIdAlreadySaved");
    /**
     * Bound with the EClass name and the item-id attribute name when the item-id parameter cannot
     * be set.
     */
    final static String FAILED_PARM_MSG = Messages.getServerString("SaveItem.failedSettingParm");

    /**
     * Read from each row's EObject to get the item id bound by DemoteCurrent and DetectSameItem.
     */
    final static EAttribute ITEM_ID_ATTR =
        RepositoryPackage.eINSTANCE.getItemHandle_ItemId();

    private final String insertStmt;            // Insert statement for the primary row

    private final String importStmt;            // Alternative insert statement for non-current states

    private final ISaveFeature[] saveFeatures;  // Saves scalar associations and simple attributes

    private final ISaveCollection[] saveCollections;   // Saves collections of features

    /**
     * SQL returned by DemotePredecessor.getSQL; while it is null, demotePredecessor throws before
     * queuing anything.
     */
    final String updatePredecessorState;

    /**
     * Attribute read from the item to get the predecessor state UUID; DemotePredecessor rejects
     * the item if it yields null.
     */
    final EAttribute predecessorState;

    /**
     * SQL returned by DemoteCurrent.getSQL; while it is null, demoteCurrent throws before queuing
     * anything.
     */
    final String updateCurrentState;

    /**
     * SQL returned by DetectSameItem.getSQL; detectSameItem queues its row without checking this
     * for null.
     */
    final String detectSameItem;

    /**
     * When true the root UUID of child rows is the item id, otherwise the state id.
     */
    final boolean itemIdIsRootUUID;

    public SaveItem(
        String insertStmt,
        String importStmt,
        List saveFeatures,
        List saveCollections,
        String updatePredecessorState,
        EAttribute predecessorState,
        String updateCurrentState,
        String detectSameItem,
        boolean itemIdIsRootUUID)
    {
        this.insertStmt = insertStmt;
        this.importStmt = importStmt;
        // Keeps the list order, and setParameters binds in that order, so it must match the column
        // order the insert statement was built from.
        this.saveFeatures = (ISaveFeature[]) saveFeatures.
            toArray(new ISaveFeature[saveFeatures.size()]);
        this.saveCollections = (ISaveCollection[]) saveCollections.
            toArray(new ISaveCollection[saveCollections.size()]);
        this.updatePredecessorState = updatePredecessorState;
        this.predecessorState = predecessorState;
        this.updateCurrentState = updateCurrentState;
        this.detectSameItem = detectSameItem;
        this.itemIdIsRootUUID = itemIdIsRootUUID;
    }

    public void demotePredecessor(Auditable item, IRowReceiver rr)
        throws TeamRepositoryException
    {
        if(updatePredecessorState == null) {
            throw new InternalRepositoryException(NLS.bind("Cannot update predecessor state of {0}.",
                item));
        }
        // The constructor reads the predecessor attribute at once, so an auditable without a
        // predecessor fails here and no row reaches the receiver.
        IRow row = new DemotePredecessor((EObject) item, this);
        rr.receiveEarlyUpdate(row);
    }

    public void demoteCurrent(Auditable item, IRowReceiver rr)
     throws TeamRepositoryException
    {
        if(updateCurrentState == null) {
            throw new InternalRepositoryException(NLS.bind("Cannot update current state of {0}.",
                item));
        }
        IRow row = new DemoteCurrent((EObject) item, this);
        rr.receiveEarlyUpdate(row);
    }

    public void detectSameItem(Item item, IRowReceiver rr)
        throws TeamRepositoryException
    {
        IRow detector = new DetectSameItem((EObject) item, this);
        rr.receiveEarlyUpdate(detector);
    }



    public void saveNonCurrentState(Auditable item, IRowReceiver rr) throws TeamRepositoryException
    {
        UUID rootUUID = itemIdIsRootUUID ? item.getItemId() : item.getStateId();
        // Rows and savers work on the EObject view of the item rather than on the Item interface.
        EObject eObject = (EObject) item.getAdapter(EObject.class);
        // Same primary row as saveState, but built on importStmt instead of insertStmt.
        IRow row = new Row(eObject, this, importStmt);
        rr.receiveInsert(row);
        saveCollections(rr, eObject, rootUUID);
    }

    public void saveState(Item item, IRowReceiver rr) throws TeamRepositoryException
    {
        UUID rootUUID = itemIdIsRootUUID ? item.getItemId() : item.getStateId();
        EObject eObject = (EObject) item.getAdapter(EObject.class);
        // The primary row is queued before any collection or nested row of the same item.
        savePrimaryRow(eObject, rr);
        saveCollections(rr, eObject, rootUUID);
    }

    /**
     * Saves only the primary row -- does not include any collections.
     * @param item
     * @param rr
     * @throws TeamRepositoryException
     */
    public void savePrimaryRow(Item item, IRowReceiver rr) throws TeamRepositoryException
    {
        // Unlike saveState, no root UUID is computed, because no child rows are generated.
        EObject eObject = (EObject) item.getAdapter(EObject.class);
        savePrimaryRow(eObject, rr);
    }

    private void savePrimaryRow(EObject eObject, IRowReceiver rr) throws TeamRepositoryException
    {
        IRow row = new Row(eObject, this, insertStmt);
        rr.receiveInsert(row);
    }


    /**
     * Generates the rows of the collections and the nested rows of the
     * scalar features, using id as both parent and root id.
     */
    private void saveCollections(IRowReceiver rr, EObject eObject, UUID id) throws TeamRepositoryException
    {
        // Collection rows are generated first, then each scalar feature's nested rows, both in
        // saver-array order.
        for (int i=0; i < saveCollections.length; i++) {
            ISaveCollection element = saveCollections[i];
            element.generateSaveRows(eObject, id, id, rr);
        }

        for (ISaveFeature saveFeature : saveFeatures) {
            saveFeature.saveNestedRows(eObject, id, rr);
        }
    }

    public String getSQL() {
        // No single SQL string belongs to SaveItem; each Row it creates carries its own statement.
        throw new UnsupportedOperationException();
    }

    public void setParameters(org.eclipse.emf.ecore.EObject eObject, java.sql.PreparedStatement ps) throws InternalRepositoryException {
        // Each feature saver writes its own value into the statement for this EObject, in the
        // order the savers were collected.
        for (int i=0; i < saveFeatures.length; i++) {
            ISaveFeature element = saveFeatures[i];
            element.save(ps,eObject);
        }
    }

    /**
     * Early-update row whose SQL and predecessor attribute come from the owning SaveItem; its only
     * parameter is the predecessor state id.
     */
    private static class DemotePredecessor extends AbstractRow {

        final EObject item;
        final SaveItem saver;

        public DemotePredecessor(EObject item, SaveItem saver) throws TeamRepositoryException
        {
            super(item);
            this.item = item;
            this.saver = saver;
            UUID pred = getPredecessor();
            if(pred == null) {
                throw new TeamRepositoryException(NLS.bind(
                    "Auditable must have a predecessor state; item: {0}", item.toString()));
            }
        }

        public String getSQL()
        {
            return saver.updatePredecessorState;
        }

        private UUID getPredecessor() {
           return (UUID) item.eGet(saver.predecessorState);
        }

        public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
            UUID predecessor = getPredecessor();
            // The predecessor is read again at bind time, so a change to the attribute after
            // construction is what gets bound.
            setUUID(ps, PREDECESSOR, 1, predecessor);
        }

        public void validateResult(int result) throws TeamRepositoryException {
            // The update count is checked by the inherited oneOrStaleData.
            oneOrStaleData(result);
        }
    }

    /**
     * Demotes the current state of an item.
     *
     */
    private static class DemoteCurrent extends AbstractRow {

        /**
         * Demotion is keyed only by the item id, bound as parameter 1.
         */
        final EObject item;
        final SaveItem saver;

        public DemoteCurrent(EObject item, SaveItem saver)
        {
            super(item);
            this.item = item;
            this.saver = saver;
        }

        public String getSQL()
        {
            return saver.updateCurrentState;
        }

        public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
            UUID itemId = (UUID) item.eGet(ITEM_ID_ATTR);
            setUUID(ps, ITEM_ID, 1, itemId);
        }

        public void validateResult(int result) throws TeamRepositoryException {
            oneOrStaleData(result);
        }
    }

    /**
     * Early-update row that runs the detectSameItem SQL with the new item's id, and treats any
     * nonzero result as a clash with an item already saved.
     */
    private static class DetectSameItem extends AbstractRow {

        final EObject item;
        final SaveItem saver;

        public DetectSameItem(EObject item, SaveItem saver) {
            super(item);
            this.item = item;
            this.saver = saver;
        }

        public String getSQL()
        {
            return saver.detectSameItem;
        }

        public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
            UUID newItemId = (UUID) item.eGet(ITEM_ID_ATTR);
            try {
                // Binds the UUID's string form directly with setString instead of going through
                // setUUID.
                ps.setString(1, newItemId.getUuidValue());
            } catch (SQLException e) {
                InternalRepositoryException ex =
                    new InternalRepositoryException(
                        NLS.bind(FAILED_PARM_MSG, item.eClass().getName(),
                            ITEM_ID_ATTR.getName()), e);
                // The failure carries the row's handle so callers can tell which item could not be
                // bound.
                ex.setData(getHandle());
                throw ex;
            }
        }

        public void validateResult(int result) throws TeamRepositoryException {
            // Example: a result of 1 means an item with the same id already exists, so a
            // StaleDataException carrying the item is thrown; only 0 passes.
            if(result != 0) {
                StaleDataException ex = new StaleDataException(NLS.bind(ITEM_SAME_ID_MSG, item));
                ex.setData(item);
                throw ex;
            }
        }
    }

}
