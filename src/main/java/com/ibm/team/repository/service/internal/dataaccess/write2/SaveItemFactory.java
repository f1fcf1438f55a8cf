/*
 * Builds the SaveItem for an item EClass from its table map. It first decides from the persistence
 * mode and the table kind whether child rows are rooted at the item id or the state id. It then
 * gathers the feature and collection savers into a WriterCollector, adds the inheritance
 * discriminator as a literal column and derives the insert statement from the finished collector.
 * Only the insert statement is generated here, and it goes to SaveItem together with the savers'
 * lists.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.ISaveItem;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemKind;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;

public class SaveItemFactory extends SaveObjectFactory {


    /**
     * Public entry point that delegates to createSaveItem and returns its result unchanged.
     */
    public ISaveItem getSaveItem(EClass itemInterface, ItemTableMap map, boolean docPersistenceIsPrimary, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
    {
        ISaveItem newSaveItem =  createSaveItem(itemInterface, map, docPersistenceIsPrimary, provider,
            useUrlHashes);

        return newSaveItem;
    }

    private ISaveItem createSaveItem(EClass eClass, ItemTableMap itemTableMap, boolean docPersistenceIsPrimary, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException {
        ItemKind kind = itemTableMap.getKind();
        // Cases: with document persistence primary, an UNMANAGED_LITERAL kind throws and every
        // other kind keeps true; otherwise only SIMPLE_LITERAL keeps true and every other kind
        // switches to the state id.
        boolean itemIdIsRootUUID = true; // default for DOCUMENT persistence
        if(docPersistenceIsPrimary) {
            if(kind == ItemKind.UNMANAGED_LITERAL) {
                throw new InternalRepositoryException(NLS.bind(
                    "ItemWriter not supported for versionables; class = {0}", eClass.getName()));
            }
        } else if(kind != ItemKind.SIMPLE_LITERAL) {
            itemIdIsRootUUID = false;
        }
        WriterCollector collector = new WriterCollector(eClass, itemTableMap);
        // The savers must be registered before the discriminator and the insert, because
        // createInsertStatement lists columns in the order they were added to the collector.
        createSaveEObjectFeatures(collector, provider, useUrlHashes);
        String updatePredecessorState = null;
        EAttribute predecessorState = null;
        ColumnMap discrim = itemTableMap.getInheritanceDiscriminatorColumn();
        if (discrim != null) {
            collector.addColumnToSet(discrim);
            // The discriminator value is the database id of this EClass, written into the SQL as a
            // literal instead of a placeholder, so no saver binds it.
            collector.addLiteral(discrim, ItemTypesToDBIDs.INSTANCE.getDBID(eClass).toString());
        }
        // Built after every column and literal has been added; anything added later would not
        // appear in the statement.
        String insertStmt=createInsertStatement(collector, provider, useUrlHashes);
        String detectSameItem = null;
        String importStmt = null;
        String updateCurrentState = null;

        ISaveItem saveItem = new SaveItem(insertStmt, importStmt, collector.getFeatureSavers(), collector.getCollectionSavers(),
            updatePredecessorState, predecessorState, updateCurrentState, detectSameItem, itemIdIsRootUUID);

        return saveItem;
    }

}
