package com.ibm.team.repository.migration.internal.impl;

import com.ibm.team.repository.common.IChangeEvent;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.permission.read.IChangeEventContextResolver;

/**
 * Gives a change event the context of the item it is about, and the public context to an event
 * about no item.
 */
public class DefaultChangeEventContextResolver implements IChangeEventContextResolver {

	public static final DefaultChangeEventContextResolver INSTANCE = new DefaultChangeEventContextResolver();

	private volatile IRepositoryItemService repositoryItemService;

	private DefaultChangeEventContextResolver() {
	}

	/**
	 * Sets the service the items are fetched with; it must be set before events are resolved.
	 */
	public void setRepositoryItemService(IRepositoryItemService repositoryItemService) {
		this.repositoryItemService = repositoryItemService;
	}

	public UUID getChangeEventContextId(IChangeEvent changeEvent) throws TeamRepositoryException {
		IItemHandle handle = changeEvent.getItem();
		if (handle == null) {
			return IContext.PUBLIC;
		}
		IItem item = repositoryItemService.fetchItem(handle, IRepositoryItemService.COMPLETE);
		return item == null ? null : item.getContextId();
	}
}
