package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.dataaccess.QueryFetchRows;

/**
 * The handles an item query found. Each row holds the item id, optionally the state id and, for
 * types sharing a table with other types, the database id of the item's type.
 */
public class ItemQueryResult extends AbstractQueryResult implements IItemQueryResult {

	private final IItemType itemType;

	private final boolean hasItemTypeColumn;

	/**
	 * @param itemType the type of the items, unless a row names its own type
	 */
	public ItemQueryResult(QueryFetchRows data, IItemType itemType) throws InternalRepositoryException {
		super(data);
		this.itemType = itemType;
		int[] shape = data.getOutputShape();
		this.hasItemTypeColumn = shape != null && shape.length > 2 && shape[2] == 7;
	}

	/**
	 * @param data the rows, whose third column, if any, is the database id of the item's type
	 */
	public ItemQueryResult(Object[][] data, IItemType itemType) {
		super(data);
		this.itemType = itemType;
		this.hasItemTypeColumn = true;
	}

	public IItemHandle nextHandle() throws TeamRepositoryException {
		Object[] row = nextRow();
		UUID itemId = (UUID) row[0];
		UUID stateId = row.length > 1 ? (UUID) row[1] : null;
		IItemType type = itemType;
		if (hasItemTypeColumn && row.length > 2 && row[2] != null) {
			type = ItemTypesToDBIDs.INSTANCE.getType(((Number) row[2]).intValue());
		}
		return type.createItemHandle(itemId, stateId);
	}
}
