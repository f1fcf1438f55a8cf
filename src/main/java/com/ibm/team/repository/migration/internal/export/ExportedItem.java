package com.ibm.team.repository.migration.internal.export;

import org.eclipse.emf.ecore.EObject;

/**
 * An item state as it was exported, and whether it is the current state of its item.
 */
public class ExportedItem {

	private final EObject item;

	private final boolean current;

	public ExportedItem(EObject item, boolean current) {
		this.item = item;
		this.current = current;
	}

	public EObject getItem() {
		return item;
	}

	public boolean isCurrent() {
		return current;
	}
}
