package com.ibm.team.repository.service.internal.dataaccess.read2;

import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;

import org.eclipse.emf.ecore.EClass;

/**
 * Makes the readers of item classes.
 */
public class ItemReaderFactory {

	public static final ItemReaderFactory INSTANCE = new ItemReaderFactory();

	private ItemReaderFactory() {
	}

	/**
	 * @return a reader of the items of the class, whose rows the map describes
	 */
	public IItemReader getItemReader(EClass itemClass, ItemTableMap map) {
		return new ItemReader(itemClass, map);
	}
}
