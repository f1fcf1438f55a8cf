/*
 * Turns the difference between an old and a new version of an item into row changes for the item's
 * primary table. The constructor works out, once, which columns of that table belong to unique
 * indices, leaving out the state id columns. updateItem compares the two versions through the
 * inherited update, which also sends rows for nested collections straight to the receiver. It then
 * either sends one row update, or, when the provider validates constraints on each row and a
 * unique column changed, deletes the old row and saves the new one in full.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.dataaccess.ISaveItem;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class UpdateItem extends UpdateObject
{
  private final ItemTableMap itemTableMap;

  private final IDbProvider.ConstraintValidation contraintValidation;

  private final Set<Column> columnsInUniqueIndices;

  private ISaveItem itemSaver;

  public UpdateItem(ItemTableMap itemTableMap, EClass clazz, ISaveItem itemSaver, IDbProvider.ConstraintValidation contraintValidation, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
  {
    // The superclass receives this class's feature maps and the item id as the id feature, so
    // every nested reference and collection updater is built once here for the class.
    super(itemTableMap.getFeatureMaps(clazz), RepositoryPackage.eINSTANCE.getItemHandle_ItemId(), provider, useUrlHashes);
    this.itemTableMap = itemTableMap;
    this.itemSaver = itemSaver;
    this.contraintValidation = contraintValidation;
    FeatureMap stateIdFeatureMap = itemTableMap.getFeatureMap(RepositoryPackage.eINSTANCE.getItemHandle_StateId());
    // State id columns are gathered first so that a change to the state id alone never counts as a
    // unique-column change in updateItem.
    Set<Column> ignoreThese = new HashSet<Column>();
    for (ColumnMap stateIdColumnMap : stateIdFeatureMap.getColumnMaps())
    {
      Column ignoreThis = stateIdColumnMap.getColumn();
      ignoreThese.add(ignoreThis);
    }
    Set<Column> uniqueColumns = new HashSet<Column>();
    for (Index index : itemTableMap.getTable().getIndices())
    {
      // Only unique indices matter; for a unique index over a regular column and the state id,
      // only the regular column ends up in the set.
      if (!index.isUnique())
      {
        continue;
      }
      List<Column> columns = index.getColumns();
      for (Column column : columns)
      {
        if (ignoreThese.contains(column))
        {
          continue;
        }
        uniqueColumns.add(column);
      }
    }
    // Read-only after construction; updateItem only tests membership.
    this.columnsInUniqueIndices = Collections.unmodifiableSet(uniqueColumns);
  }

  public void updateItem(Item oldItem, Item newItem, IRowReceiver rr) throws TeamRepositoryException
  {
    EObject oldObj = (EObject) oldItem;
    EObject newObj = (EObject) newItem;

    EStructuralFeature idFeature = getIdFeature();
    FeatureMap idFeatureMap = itemTableMap.getFeatureMap(idFeature);
    // The key comes from the new object, and the same id is passed as newRootId below, so nested
    // rows are tagged with this item's id.
    UUID idValue = (UUID) newObj.eGet(idFeature);
    RowChange change = new RowChange(itemTableMap, idFeatureMap, idValue, newObj);
    update(change, oldObj, newObj, idValue, rr);
    // if the UUID is different, then there is no feature in the state id to
    // capture the change
    if (oldItem.sameStateId(newItem))
    {
      FeatureMap stateIdFeatureMap = itemTableMap.getFeatureMap(RepositoryPackage.eINSTANCE.getItemHandle_StateId());
      UUID stateId = newItem.getStateId();
      // Records the state id as the second identifying value of the change, next to the item id
      // given to the RowChange constructor.
      change.setSecondIdFeature(stateIdFeatureMap, stateId);
      // include the state id column in the change so the code doesn't try to remove it
      // because the new item doesn't set the column
      change.addColumn(new ColumnChange(stateIdFeatureMap, stateId, stateId));
    }
    if (change.getNumChanged() == 0) return;

    // See whether this is an item where ConstraintValidation.onEachRow is placed
    // If so and a unique column has changed value, need to delete the old version of the row
    // and generate a new row
    if (contraintValidation == IDbProvider.ConstraintValidation.onEachRow)
    {
      // Stops at the first changed column found in a unique index; one is enough to force the
      // delete and insert.
      boolean modifiedUniqueColumn = false;
      for (ColumnChange colChange : change.getChanges())
      {
        ColumnMap columnMap = colChange.getColumn();
        Column column = columnMap.getColumn();
        if (columnsInUniqueIndices.contains(column))
        {
          modifiedUniqueColumn = true;
          break;
        }
      }
      if (modifiedUniqueColumn)
      {
        // The old row is deleted at depth 0 and the whole new row is written by the item saver;
        // returning here keeps the column update from also being sent.
        rr.receiveDelete(new DeleteItemRow(itemTableMap, oldItem), 0, true);
        itemSaver.savePrimaryRow(newItem, rr);
        return;
      }
    }

    // Reached when no unique column changed or the provider does not validate on each row.
    rr.receiveUpdate(change);
  }
}
