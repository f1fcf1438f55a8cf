/*
 * Deletes one item's primary row by matching the item id column against the item's id, bound as
 * the single parameter. The affected-row count is checked afterwards.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;

import java.sql.PreparedStatement;

/**
 * Deletes the primary row of an item; the row must exist.
 */
public class DeleteItemRow extends AbstractRow {

	private final ItemTableMap itemTableMap;
	private final Item item;

	public DeleteItemRow(ItemTableMap itemTableMap, Item item) {
		super(item);
		this.itemTableMap = itemTableMap;
		this.item = item;
	}

	private String itemIdColumn() {
		// The column is the first attribute column of the item id feature. getSQL and
		// setParameters both call this, so the statement and the bound column always name the same
		// column.
		return itemTableMap.getFeatureMap(RepositoryPackage.eINSTANCE.getItemHandle_ItemId()).getFirstAttributeColumn().getDbName();
	}

	public String getSQL() {
		return DELETE_FROM + itemTableMap.getQualifiedName() + WHERE + itemIdColumn() + EQUALS_ARG;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, itemIdColumn(), 1, item.getItemId());
	}

	@Override
	public void validateResult(int result) throws TeamRepositoryException {
		// The class comment requires the row to exist, so the update count is handed to
		// oneOrStaleData for that check.
		oneOrStaleData(result);
	}
}
