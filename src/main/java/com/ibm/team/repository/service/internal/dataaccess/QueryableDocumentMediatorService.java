/*
 * Keeps a generated relational copy of each item's current state next to the document store. Every
 * public write and delete first lets the wrapped DocumentMediatorService do its work. It then
 * mirrors the change into the mapped tables through an item writer, updater or deleter, fed by a
 * row receiver taken from the connection. The writer and updater are built for the hash setting in
 * force when they were made, and are rebuilt lazily before a write once that setting differs. For
 * an abstract EClass no helpers are built, so only concrete classes can use the write paths.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.delete.DeletePlanGenerator2;
import com.ibm.team.repository.service.internal.dataaccess.delete.ItemDeleter;
import com.ibm.team.repository.service.internal.dataaccess.write2.SaveItemFactory;
import com.ibm.team.repository.service.internal.dataaccess.write2.UpdateItem;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;

import java.sql.Connection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * presents a mediator interface for any item that uses a generated persistence strategy
 * 
 * 
 */
public class QueryableDocumentMediatorService extends MediatorServiceDelegator {

    private final ItemDeleter itemDeleter;
    /**
     * Not final because checkWriterUpdaterState replaces it, together with itemUpdater, when the
     * hash setting changes.
     */
    private ISaveItem itemWriter;
    private UpdateItem itemUpdater;
    private final MediatorDependencies dependencies;
    /**
     * The hash setting the current writer and updater were built with. It is compared against the
     * live setting before each write.
     */
    private boolean updaterAndDeleterUseHashes = false;
    private EClass eClass;

    private ItemTableMap map;

    /**
     * CTOR
     * @param dependencies
     * @param mediator
     * @param map
     * @param anEClass
     * @throws InternalRepositoryException
     */
    public QueryableDocumentMediatorService(MediatorDependencies dependencies, GenericDocumentMediatorService mediator,
            ItemTableMap map, EClass anEClass) throws InternalRepositoryException
    {

        super(new DocumentMediatorService(dependencies, anEClass, mediator));
        this.eClass = anEClass;
        this.map = map;
        IDbProvider db = dependencies.getDbProvider();
        // An abstract class gets no writer, updater or deleter, so the delete, update and save
        // methods below expect a concrete class.
        if (anEClass.isAbstract())
        {
            itemWriter = null;
            itemDeleter = null;
            itemUpdater = null;
        }
        else
        {
            // The setting is captured once here, and checkWriterUpdaterState later compares it
            // with the live value.
            this.updaterAndDeleterUseHashes = dependencies.isUsingHashValuesForJPIURLS();
            itemWriter = new SaveItemFactory().getSaveItem(anEClass, map, true, dependencies.getDbProvider(),
                    updaterAndDeleterUseHashes);
            itemDeleter = new DeletePlanGenerator2(anEClass, map).generateItemDeleter();
            // The updater is handed this same writer, so both are built for the same hash setting.
            itemUpdater = new UpdateItem(map, anEClass, itemWriter, db.whenAreContraintsValidated(),
                    dependencies.getDbProvider(), updaterAndDeleterUseHashes);
        }
        this.dependencies = dependencies;
    }

    public void delete(Connection conn, ItemHandle handle, ContributorHandle contributor)
            throws TeamRepositoryException {
        super.delete(conn, handle, contributor);
        // The document store is updated first, and the generated-table rows are then removed
        // through a receiver bound to the same connection.
        IRowReceiver rr = getRowReciever(conn);
        itemDeleter.foregroundDeleteItem(handle, rr, false);
    }

    private IRowReceiver getRowReciever(Connection conn) throws TeamRepositoryException {
        IRowReceiver rr = IRowReceiver.Locator.getRowReceiver(conn, dependencies);
        return rr;
    }

    @Override
    public void backgroundDelete(Connection conn, ItemHandle anItemHandle) throws TeamRepositoryException {
        super.backgroundDelete(conn, anItemHandle);
        // Background deletion batches its rows through a BatchingRowReceiver instead of the
        // receiver the Locator supplies.
        IRowReceiver rr = new BatchingRowReceiver(conn, dependencies, true);
        itemDeleter.backgroundDeleteItem(anItemHandle, rr, false);
    }

    private void deleteCurrentState(Connection conn, ItemHandle handle, boolean isPartOfUpdate)
            throws TeamRepositoryException {
        IRowReceiver rr = getRowReciever(conn);
        // Removes every stored row for the item, and isPartOfUpdate tells the deleter whether a
        // rewrite follows.
        itemDeleter.deleteAllStatesOfItemORM(handle, rr, isPartOfUpdate, false);
    }

    public void update(Connection conn, Item currentState, Item... newStates) throws TeamRepositoryException {
        super.update(conn, currentState, newStates);
        // Only the last new state reaches the generated tables, and any earlier states are handled
        // by super alone. An empty newStates array fails here with an index error.
        Item lastState = newStates[newStates.length - 1];
        IRowReceiver rr = getRowReciever(conn);
        itemUpdater.updateItem(currentState, lastState, rr);

    }

    public void updateState(Connection conn, Item oldItem, Item newItem, boolean isCurrent)
            throws TeamRepositoryException {
        super.updateState(conn, oldItem, newItem, isCurrent);
        // Only the current state is kept in the generated tables, so non-current state changes
        // stop at the document store.
        if (isCurrent)
        {
            IRowReceiver rr = getRowReciever(conn);
            itemUpdater.updateItem(oldItem, newItem, rr);
        }
    }

    public void save(Connection conn, Item item) throws TeamRepositoryException {
        super.save(conn, item);
        // Existing rows are cleared (as part of an update) before the new current state is
        // written.
        deleteCurrentState(conn, item, true);
        writeCurrentState(conn, item);
    }

    private void writeCurrentState(Connection conn, Item item) throws TeamRepositoryException {
        // This runs before every write, so saves always use a writer that matches the live hash
        // setting. The update methods use itemUpdater without this check.
        checkWriterUpdaterState();
        IRowReceiver rr = getRowReciever(conn);
        itemWriter.saveState(item, rr);
    }

    /**
     * The hash value setting can change while the server runs, so the writer and updater are
     * rebuilt at save time whenever the current setting differs from the one they were built with.
     * 
     * @throws InternalRepositoryException
     */
    private void checkWriterUpdaterState() throws InternalRepositoryException {
        boolean currentHashUsage = this.dependencies.isUsingHashValuesForJPIURLS();
        // For example, helpers built with false while the setting now reads true are rebuilt, and
        // later calls compare against true.
        if (currentHashUsage != this.updaterAndDeleterUseHashes)
        {
            // the hash value useage has changed since the last time we wrote to the db, create a new
            // writer and updater
            synchronized (this) {
                this.updaterAndDeleterUseHashes = currentHashUsage;
                itemWriter = new SaveItemFactory().getSaveItem(eClass, map, true, dependencies.getDbProvider(),
                        updaterAndDeleterUseHashes);
                itemUpdater = new UpdateItem(map, eClass, itemWriter,
                        dependencies.getDbProvider().whenAreContraintsValidated(), dependencies.getDbProvider(),
                        updaterAndDeleterUseHashes);
            }
        }

    }

    @Override
    public void saveNew(Connection conn, Item item) throws TeamRepositoryException {
        super.saveNew(conn, item);
        writeCurrentState(conn, item);
    }

    @Override
    public void saveNew(Connection conn, List<Item> statesOfNewItem) throws TeamRepositoryException {
        // The last list element is taken as the current state; the earlier states go only to
        // super.
        Item currentState = statesOfNewItem.get(statesOfNewItem.size() - 1);
        super.saveNew(conn, statesOfNewItem);
        writeCurrentState(conn, currentState);
    }

    @Override
    public void importAuditableCurrent(Connection conn,Auditable auditable,ItemImportStatus itemStatus) throws TeamRepositoryException {
    	super.importAuditableCurrent(conn, auditable, itemStatus);
    	writeCurrentState(conn,auditable);
    }
    
    @Override
    public void importItem(Connection conn,Item item,ItemImportStatus itemStatus) throws TeamRepositoryException {
    	super.importItem(conn, item, itemStatus);
    	// Only simple items are copied into the generated tables on import.
    	if(item.isSimple()){
    		// Rows of an item that already exists are removed before its imported state is
    		// written.
    		if(itemStatus != ItemImportStatus.ITEM_IS_NEW){
    			IRowReceiver rr = getRowReciever(conn);
    			itemDeleter.deleteAllStatesOfItemORM(item, rr, true, false);
    		}
    		writeCurrentState(conn, item);
    	}    	
    }
    
    public void importNewAuditableCurrent(Connection conn, Auditable auditable, ItemImportStatus itemStatus)
            throws TeamRepositoryException {
        super.importNewAuditableCurrent(conn, auditable, itemStatus);
        // Like save: the rows are cleared first and then the current state is rewritten.
        deleteCurrentState(conn, auditable, true);
        writeCurrentState(conn, auditable);
    }
}
