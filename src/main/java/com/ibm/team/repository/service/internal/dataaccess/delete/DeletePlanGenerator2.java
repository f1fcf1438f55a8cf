package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.internal.dataaccess.IDataAccessConstants;
import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * Plans the statements that delete the rows of an item of one class from the tables of its map.
 * The rows are those the savers of the write2 package write for items that keep one state per
 * item id in these tables (simple items, and the queryable tables of items stored as documents):
 * <ul>
 * <li>the primary rows, by item id;</li>
 * <li>the rows of the collections below the first level, by their root id, the item id;</li>
 * <li>the rows of the item's own collections, by their parent id, the item id;</li>
 * <li>the rows of the collections of helpers inlined in the primary row, by their parent id, the
 * helper's internal id held in the primary row.</li>
 * </ul>
 */
public class DeletePlanGenerator2 implements IDataAccessConstants {

	private final EClass eClass;
	private final ItemTableMap map;

	public DeletePlanGenerator2(EClass eClass, ItemTableMap map) {
		this.eClass = eClass;
		this.map = map;
	}

	public ItemDeleter generateItemDeleter() {
		String itemTable = map.getQualifiedName();
		String itemIdColumn = map.getFeatureMap(RepositoryPackage.eINSTANCE.getItemHandle_ItemId()).getFirstAttributeColumn().getDbName();
		ItemDeleter.PlannedDelete primary = new ItemDeleter.PlannedDelete(DELETE_FROM + itemTable + WHERE + itemIdColumn + EQUALS_ARG,
				map.getDepth());

		List<ChildTableMap> childTables = new ArrayList<ChildTableMap>();
		for (TableMap table : map.withAllChildTables(eClass, true)) {
			if (table instanceof ChildTableMap) {
				childTables.add((ChildTableMap) table);
			}
		}
		// deepest tables first
		Collections.sort(childTables, new Comparator<ChildTableMap>() {
			public int compare(ChildTableMap t1, ChildTableMap t2) {
				return t2.getDepth() - t1.getDepth();
			}
		});

		List<ItemDeleter.PlannedDelete> foreground = new ArrayList<ItemDeleter.PlannedDelete>();
		List<ItemDeleter.PlannedDelete> background = new ArrayList<ItemDeleter.PlannedDelete>();
		for (ChildTableMap table : childTables) {
			String prefix = DELETE_FROM + table.getQualifiedName() + WHERE;
			ColumnMap rootKey = table.getRootKeyColumn();
			String parentKey = table.getParentKeyColumn().getDbName();
			AbstractORMap owner = table.getFeatureMap().getParent();
			if (rootKey != null) {
				background.add(new ItemDeleter.PlannedDelete(prefix + rootKey.getDbName() + EQUALS_ARG, table.getDepth()));
			} else if (owner instanceof SingleValuedFeatureMap) {
				FeatureMap helperId = ((FeatureMap) owner).getFeatureMap(RepositoryPackage.eINSTANCE.getHelper_InternalId());
				String select = SELECT + helperId.getFirstAttributeColumn().getDbName() + FROM + itemTable + WHERE + itemIdColumn + EQUALS_ARG;
				foreground.add(new ItemDeleter.PlannedDelete(prefix + parentKey + IN + OPEN_PAREN + select + CLOSE_PAREN, table.getDepth()));
			} else {
				background.add(new ItemDeleter.PlannedDelete(prefix + parentKey + EQUALS_ARG, table.getDepth()));
			}
		}
		return new ItemDeleter(primary, foreground, background);
	}
}
