package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Trys to merge two collections with a minimum of deletes and inserts by matching the ids.
 */
public class UpdateCollection
{
  /**
   * Describes the feature that holds the list. It supplies the child table and, for sorted lists,
   * the position column.
   */
  private MultivaluedFeatureMap mvFeatureMap;

  private UpdateReference entryUpdater;

  private EStructuralFeature parentIdFeature;
  
  private ISaveCollection collectionSaver;

  private IRowGenerator rowSaver;

  /**
   * parentIdFeature is read from the parent object to get the id that every entry row in the child
   * table is keyed by.
   */
  public UpdateCollection(MultivaluedFeatureMap mvFeature, EStructuralFeature parentIdFeature, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
  {
    super();
    mvFeatureMap = mvFeature;
    entryUpdater = new UpdateReference(mvFeature, provider, useUrlHashes);
    this.parentIdFeature = parentIdFeature;
    collectionSaver = SaveObjectFactory.createSaveCollection(mvFeatureMap, provider, useUrlHashes);
    rowSaver = SaveObjectFactory.createSaveCollectionGenerator(mvFeatureMap, provider, useUrlHashes);
  }

  protected MultivaluedFeatureMap getFeatureMap()
  {
    return mvFeatureMap;
  }

  protected IRowGenerator getRowGenerator()
  {
    return rowSaver;
  }

  /**
   * Get the entry updater for an entry within the collection.
   * @return the entry updater.
   */
  protected UpdateReference getEntryUpdater()
  {
    return entryUpdater;
  }

  /**
   * Update this collection to contain what is in the newParent
   * 
   * @param oldParent The old parent
   * @param newParent Object that contain the collection
   */
  public void update(EObject oldParent, EObject newParent, UUID newRootUUID, IRowReceiver rr) throws TeamRepositoryException
  {
    EStructuralFeature mvFeature = mvFeatureMap.getFeature();

    // A null oldParent means there was no previous version, which is handled like an empty old
    // list. A null new list counts as empty too.
    List<EObject> oldList = (oldParent != null ? ((List<EObject>) oldParent.eGet(mvFeature)) : null);
    List<EObject> newList = ((List<EObject>) newParent.eGet(mvFeature));
    boolean newListEmpty = (newList == null || newList.isEmpty());
    if (oldList == null || oldList.isEmpty())
    {
      if (newListEmpty)
      {
        // the parent has no children currently and it was created without any children
        return;
      }

      UUID parentId = (UUID)newParent.eGet(parentIdFeature);
      // Nothing existed before, so every new entry is saved as a fresh row under the new parent's
      // id.
      collectionSaver.generateSaveRows(newParent, parentId, newRootUUID, rr);
    }
    else
    {
      if (newListEmpty)
      {
        // delete all in the old list as the parent has changed to have none
        delete(oldParent, rr);
      }
      else
      {
        // both lists may be different
        UUID oldParentId = (UUID)oldParent.eGet(parentIdFeature);
        UUID newParentId = (UUID)newParent.eGet(parentIdFeature);
        // Both lists have entries, so only the differences are written.
        mergeLists(oldList, newList, oldParentId, newParentId, newRootUUID, rr);
      }
    }
  }


  /**
   * Generate update changes when the old and new collections exist.
   * 
   * @param oldList The list containing the old version of the objects
   * @param newList The list containing the new version of the objects
   * @param newParent The parent of the new list
   * @param oldParent The parent of the old list
   */
  protected void mergeLists(List<EObject> oldList, List<EObject> newList, UUID oldParent, UUID newParent, UUID newRootUUID, IRowReceiver rr) throws TeamRepositoryException
  {
    // Entries are matched by id, not by position, so reordering an unsorted list produces no rows.
    // A null id in either list throws IllegalArgumentException.
    EStructuralFeature idFeature = getEntryIdFeature();

    // Every new id is checked before any row is emitted. With duplicate ids in the new list, the
    // later entry replaces the earlier one, so only one of them is saved.
    Map<UUID, EObject> newObjects = new HashMap<UUID, EObject>(newList.size());
    for (EObject newObj : newList)
    {
      UUID id = (UUID)newObj.eGet(idFeature);
      if (id == null) throw new IllegalArgumentException("The id of one of the new entries was null.");
      newObjects.put(id, newObj);
    }

    // for all entries in the old list, see if there is change or
    // if the entries have been deleted
    for (EObject oldObj : oldList)
    {
      UUID oldId = (UUID)oldObj.eGet(idFeature);
      if (oldId == null) throw new IllegalArgumentException("The id of one of the old entries was null.");
      EObject newObj = newObjects.get(oldId);
      if (newObj == null)
      {
        deleteListEntry(oldParent, oldObj, oldId, rr);
      }
      else
      {
        // the identifiers match, so update the existing entry
        updateListEntry(newRootUUID, oldObj, oldId, newObj, rr);
        // Removing matched ids leaves only the additions in the map. A second old entry with an
        // already matched id finds nothing, so it is deleted.
        newObjects.remove(oldId);
      }
    }

    if (!newObjects.isEmpty())
    {
      // entries still in the newObjects map were not in the old list, so save them as new rows
      for (EObject newObj : newObjects.values())
      {
        // Position -1 is passed because an unsorted collection has no position column.
        getRowGenerator().generateSaveRows(newObj, newParent, newRootUUID, -1, rr);
      }
    }
  }
  
  protected void updateListEntry(UUID newRootUUID, EObject oldObj, UUID oldId, EObject newObj, IRowReceiver rr) throws TeamRepositoryException
  {
    EStructuralFeature idFeature = getEntryIdFeature();
    FeatureMap idFeatureMap = mvFeatureMap.getFeatureMap(idFeature);
    RowChange entryChanges = new RowChange(mvFeatureMap.getChildTableMap(), idFeatureMap, oldId, newObj);
    entryUpdater.update(entryChanges, oldObj, newObj, newRootUUID, rr);
    // Nested rows may already have gone to rr during the entry update. The entry's own row change
    // is only sent when at least one column differs.
    if (entryChanges.getNumChanged() > 0)
    {
      rr.receiveUpdate(entryChanges);
    }
  }
  
  protected void deleteListEntry(UUID oldParent, EObject oldObj, UUID oldId, IRowReceiver rr) throws TeamRepositoryException
  {
    EStructuralFeature idFeature = getEntryIdFeature();
    FeatureMap idFeatureMap = mvFeatureMap.getFeatureMap(idFeature);
    ChildTableMap childTable = mvFeatureMap.getChildTableMap();
    IRow deleteEntry = new DeleteListEntry(childTable, idFeatureMap, oldId, oldParent, oldObj);
    // The entry's row is deleted first, then the rows of collections nested inside it.
    rr.receiveDelete(deleteEntry, childTable.getDepth(), true);
    // The object being deleted is still accessible but has references that we can't tell have been deleted
    // Delete all references in this tree.
    entryUpdater.deleteCollections(oldObj, rr);
  }

  /**
   * Delete all entries in the collection
   * 
   * @param oldObject the thing that has a list
   */
  public void delete(EObject oldObject, IRowReceiver rr) throws TeamRepositoryException
  {
    // A single DeleteChange keyed by the parent id removes all entry rows at once. Rows nested
    // under each entry are then deleted one entry at a time.
    List oldList = (List) oldObject.eGet(mvFeatureMap.getFeature());
    // only delete from the child table if the old list had entries
    if (oldList != null && !oldList.isEmpty())
    {
      // delete from the child table the list entries
      UUID parentId = (UUID)oldObject.eGet(parentIdFeature);
      ChildTableMap childTable = mvFeatureMap.getChildTableMap();
      DeleteChange change = new DeleteChange(childTable, parentId, oldObject);
      rr.receiveDelete(change, childTable.getDepth(), true);
      // the parent (the thing that has the collection) is about to delete
      // since there is no parent id in the entry, then delete the rows that depend on it
      List<EObject> entries = (List<EObject>)oldObject.eGet(mvFeatureMap.getFeature());
      for (EObject entry: entries)
      {
        entryUpdater.deleteCollections(entry, rr);
      }
    }
  }

  protected EStructuralFeature getEntryIdFeature()
  {
    // This is the helper internal id or the item id, depending on what kind of reference the
    // entries are.
    return entryUpdater.getIdFeature();
  }
}
