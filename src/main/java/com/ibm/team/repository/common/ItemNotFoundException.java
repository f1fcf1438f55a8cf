package com.ibm.team.repository.common;

import com.ibm.team.repository.common.util.NLS;

/**
 * Thrown when an item, or the state of an item, asked for does not exist (any more).
 */
public class ItemNotFoundException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public ItemNotFoundException(String message) {
		super(message);
	}

	/**
	 * @param handle the handle of the missing item, kept as the data of the exception
	 */
	public ItemNotFoundException(IItemHandle handle) {
		super(NLS.bind("Item not found: {0}", handle)); //$NON-NLS-1$
		setData(handle);
	}
}
