package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.query.IQuery;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator.PendingChangesVisitor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * Collects the changes of a transaction that a query reads: the states saved and the items
 * deleted whose type is the query's root item type or a subtype of it. For a query that names no
 * root type every change counts.
 */
public class ItemsModifiedByTxnAndQueried implements PendingChangesVisitor {

	private final EClass queriedClass;
	private final List<IItem> itemsSaved;
	private final List<IItemHandle> itemsDeleted;

	/**
	 * @param itemsSaved the list to add the saved states to, or null for a new one
	 * @param itemsDeleted the list to add the handles of the deleted items to, or null for a new one
	 */
	public ItemsModifiedByTxnAndQueried(IQuery query, List<IItem> itemsSaved, List<IItemHandle> itemsDeleted) {
		IItemType rootType = query instanceof AstQuery ? ((AstQuery) query).getRootItemType() : null;
		this.queriedClass = rootType == null ? null : rootType.getAdapter(EClass.class);
		this.itemsSaved = itemsSaved != null ? itemsSaved : new ArrayList<IItem>();
		this.itemsDeleted = itemsDeleted != null ? itemsDeleted : new ArrayList<IItemHandle>();
	}

	private boolean isQueried(IItemHandle handle) {
		if (queriedClass == null) {
			return true;
		}
		IItemType type = handle.getItemType();
		EClass changedClass = type == null ? null : type.getAdapter(EClass.class);
		return changedClass != null && queriedClass.isSuperTypeOf(changedClass);
	}

	public void acceptState(IItem changedItem, boolean isInitialSave) {
		if (isQueried(changedItem)) {
			itemsSaved.add(changedItem);
		}
	}

	public void acceptDelete(IItemHandle changedState) {
		if (isQueried(changedState)) {
			itemsDeleted.add(changedState);
		}
	}

	/**
	 * @return the states saved in the transaction that the query reads
	 */
	public List<IItem> getItemsSaved() {
		return itemsSaved;
	}

	/**
	 * @return the handles of the items deleted in the transaction that the query reads
	 */
	public List<IItemHandle> getItemsDeleted() {
		return itemsDeleted;
	}
}
