/*
 * Holds the outcome of a permission aware fetch in three lists: items read, handles denied and
 * handles not found. The getters return the lists themselves, so whoever fills the result adds to
 * them directly.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IFetchResult;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the outcome of a permission aware fetch.
 */
class FetchResult implements IFetchResult {

	private final List<IItem> retrieved = new ArrayList<IItem>();
	private final List<IItemHandle> permissionDenied = new ArrayList<IItemHandle>();
	private final List<IItemHandle> notFound = new ArrayList<IItemHandle>();

	public List<IItem> getRetrievedItems() {
		return retrieved;
	}

	public List<IItemHandle> getPermissionDeniedItems() {
		return permissionDenied;
	}

	public List<IItemHandle> getNotFoundItems() {
		return notFound;
	}
}
