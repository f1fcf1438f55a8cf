/*
 * Merges an ordered collection position by position instead of by id. Over the indices both lists
 * share, entries with the same id at the same index are updated in place, and each run of
 * mismatched positions is deleted by index range and its new entries saved again at the same
 * indices. Beyond the shared length, surplus old positions are deleted and surplus new entries
 * saved with their index as position. Every deleted position also has the collections nested in
 * its old entry deleted.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class UpdateSortedCollection extends UpdateCollection
{
  public UpdateSortedCollection(MultivaluedFeatureMap mvFeature, EStructuralFeature parentIdFeature, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
  {
    super(mvFeature, parentIdFeature, provider, useUrlHashes);
  }

  /**
   * 
   * Update the ordered collection.
   * 
   * Similar to super's mergeLists, but since order is important, it compares entries position by position,
   * and deletes and re-inserts each block of mismatched entries.
   * 
   */
  @Override
  protected void mergeLists(List<EObject> oldList, List<EObject> newList, UUID oldParent, UUID newParent, UUID newRootUUID, IRowReceiver rr) throws TeamRepositoryException
  {
    EStructuralFeature idFeature = getEntryIdFeature();

    // While buildingBlock is true, blockStart marks the first index of the current run of
    // mismatches.
    boolean buildingBlock = false;
    int blockStart = 0;
    // Only indices present in both lists are compared here; the longer tail is handled after the
    // loop.
    int numToCompare = Math.min(oldList.size(), newList.size());
    for (int i = 0; i < numToCompare; i++)
    {
      EObject oldObj = oldList.get(i);
      EObject newObj = newList.get(i);
      UUID oldId = (UUID) oldObj.eGet(idFeature);
      if (oldId == null)
      {
        throw new IllegalArgumentException("The old list contained an element with a null id.");
      }
      UUID newId = (UUID) newObj.eGet(idFeature);
      if (newId == null)
      {
        throw new IllegalArgumentException("The new list contained an element with a null id.");
      }
      // Example: old ids [A,B,C,D], new [A,X,Y,D]: A updated, a block opens at 1, and at index 3
      // the block [1,3) is replaced by X and Y before D is updated. Old [A,B] and new [B,A] give
      // one block [0,2) and no updates.
      if (oldId.equals(newId))
      {
        if (buildingBlock)
        {
          generateBlockDeleteAndInsert(newList, oldList, blockStart, i, oldParent, newParent, newRootUUID, rr);
          buildingBlock = false;
        }
        updateListEntry(newRootUUID, oldObj, oldId, newObj, rr);
      } else
      {
        if (!buildingBlock)
        {
          buildingBlock = true;
          blockStart = i;
        }
      }
    }
    if (buildingBlock)
    {
      // A block still open at the end of the shared range runs up to numToCompare.
      generateBlockDeleteAndInsert(newList, oldList, blockStart, numToCompare, oldParent, newParent, newRootUUID, rr);
    }
    // old and new lists are still aligned, now either
    // 1. newList is longer than oldList - INSERT
    // 2. oldList is longer than newList - DELETE
    // each new entry is a new addition, so need to update position (sorted collection) and entries
    if (oldList.size() > numToCompare)
    {
      // Old list longer: every position from numToCompare to the old size is deleted.
      deleteBlock(numToCompare, oldList.size(), oldList, oldParent, rr);
    }
    if (newList.size() > numToCompare)
    {
      // Each surplus new entry is saved with its index as position; for old size 2 and new size 4,
      // positions 2 and 3.
      for (int j = numToCompare; j < newList.size(); j++)
      {
        EObject newObj = newList.get(j);
        UUID oldId = (UUID) newObj.eGet(idFeature);
        if (oldId == null)
        {
          throw new IllegalArgumentException("The new list contained an element with a null id.");
        }
        getRowGenerator().generateSaveRows(newObj, newParent, newRootUUID, j, rr);
      }
    }
  }

  /**
   * The range [blockStart, blockEnd) always lies within the shared length, so both lists have
   * entries at every index; old rows are deleted before the new ones are saved at the same
   * positions.
   */
  private void generateBlockDeleteAndInsert(List<EObject> newList, List<EObject> oldList, int blockStart, int blockEnd, UUID oldParent, UUID newParent, 
      UUID newRootUUID, IRowReceiver rr) throws TeamRepositoryException
  {
    // delete old portion
    deleteBlock(blockStart, blockEnd, oldList, oldParent, rr);
    // generate new portion
    IRowGenerator generator = getRowGenerator();
    for (int i = blockStart; i < blockEnd; i++)
    {
      generator.generateSaveRows(newList.get(i), newParent, newRootUUID, i, rr);
    }
  }
  
  private void deleteBlock(int blockStart, int blockEnd, List<EObject> oldList, UUID oldParent, IRowReceiver rr) throws TeamRepositoryException
  {
    // delete old portion
    rr.receiveDelete(new DeleteBlockEntry(getFeatureMap(), blockStart, blockEnd, oldParent), getFeatureMap().getTableMap().getDepth(), true);
    UpdateReference entryUpdater = getEntryUpdater();
    // Each old entry in the range also loses the collections nested inside it, which the range
    // delete does not cover.
    for (int i = blockStart; i < blockEnd; i++)
    {
      entryUpdater.deleteCollections(oldList.get(i), rr);
    }
  }
}
