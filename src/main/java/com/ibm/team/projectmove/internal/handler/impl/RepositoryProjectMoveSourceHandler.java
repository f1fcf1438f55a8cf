/*
 * Supplies the repository-level part of a project move: it reports no analysis items, copies three
 * item types (license types, license assignments and change events), and deletes change events.
 * getItemsToCopy passes the copy type list, the moved project areas and the server query and
 * helper services to a query iterator. Each fetched item then goes through preCopyItemToTarget,
 * which can drop it by returning null. Services are looked up through the inherited getService on
 * every call rather than cached.
 */
package com.ibm.team.projectmove.internal.handler.impl;

import com.ibm.team.projectmove.analysisreport.IReportItem;
import com.ibm.team.projectmove.handler.AbstractProjectMoveSourceHandler;
import com.ibm.team.projectmove.handler.ItemsToDeleteIterator;
import com.ibm.team.projectmove.internal.handler.ItemHandleDTO;
import com.ibm.team.projectmove.internal.handler.RepositoryIterator;
import com.ibm.team.projectmove.service.IProjectMoveHelperService;
import com.ibm.team.repository.common.IChangeEvent;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.LicenseAssignment;
import com.ibm.team.repository.common.model.LicenseType;
import com.ibm.team.repository.service.IServerQueryService;

import java.util.ArrayList;
import java.util.List;

public class RepositoryProjectMoveSourceHandler extends AbstractProjectMoveSourceHandler {
	
	public static final UUID UNASSIGNED_CONTRIBUTOR_ITEM_ID = UUID.valueOf("_YNh4MOlsEdq4xpiOKg5hvA"); //$NON-NLS-1$

	/**
	 * Returns an iterator that is empty from the start: hasNext is always false and next yields
	 * null, so callers get no report items for any input.
	 */
	@Override
	public RepositoryIterator<IReportItem> analyzeItemsInProjects(List<IItemHandle> projectAreasToBeMoved, String targetRepositoryURL) throws TeamRepositoryException {
		// No analysis is needed for the repository data
		return new RepositoryIterator<IReportItem>() {
			public boolean hasNext() throws TeamRepositoryException {
				return false;
			}

			public IReportItem next() throws TeamRepositoryException {
				return null;
			}
		};
	}
	
	/**
	 * Builds a new list on each call, in the order license type, license assignment, change event;
	 * getItemsToCopy reads it to decide which types the query iterator fetches.
	 */
	@Override
	public List<IItemType> getItemTypesToCopy() throws TeamRepositoryException {
		List<IItemType> itemTypesToMove = new ArrayList<IItemType>(2);
		itemTypesToMove.add(LicenseType.ITEM_TYPE);
		itemTypesToMove.add(LicenseAssignment.ITEM_TYPE);
		itemTypesToMove.add(IChangeEvent.ITEM_TYPE);
		return itemTypesToMove;
	}

	@Override
	public RepositoryIterator<ItemHandleDTO> getItemsToCopy(List<IItemHandle> projectAreasMoved) throws TeamRepositoryException {
		List<IItemType> itemTypesToCopy = getItemTypesToCopy();
		RepositoryItemHandleQueryIterator<ItemHandleDTO> itemHandleIterator = new RepositoryItemHandleQueryIterator<ItemHandleDTO>(getServerQueryService(), getProjectMoveHelperService(), itemTypesToCopy, projectAreasMoved);
		return itemHandleIterator;
	}

	/**
	 * Chooses a path by the item's type, and a null return means the item is left out of the copy;
	 * only the change event path can return null. Items of any type other than these three fall
	 * through to the superclass behavior.
	 */
	@Override
	public IItem preCopyItemToTarget(IItem item, boolean isCurrent, Object context, List<IItemHandle> projectAreasMoved, String targetRepositoryURL) throws TeamRepositoryException {
		if (isLicenseType(item.getItemType())) {
			return preCopyLicenseTypeToTarget(item);
		}
		
		if (isLicenseAssignmentType(item.getItemType())) {
			return preCopyLicenseAssignmentToTarget(item);
		}
		
		if (isChangeEventType(item.getItemType())) {
			return preCopyChangeEventToTarget(item);
		}
		return super.preCopyItemToTarget(item, isCurrent, context, projectAreasMoved, targetRepositoryURL);
	}
	
	private IItem preCopyLicenseTypeToTarget(IItem item) throws TeamRepositoryException {
		// there is nothing special we need to do with LicenseType, yet.
		return item;
	}

	private IItem preCopyLicenseAssignmentToTarget(IItem item) throws TeamRepositoryException {
		// there is nothing special we need to do with LicenseAssignment, yet.
		return item;
	}
	
	/**
	 * Change events whose context ID equals IContext.PUBLIC are skipped by returning null, and all
	 * others are returned unchanged. For example, an event with any other context ID is copied as
	 * is.
	 */
	private IItem preCopyChangeEventToTarget(IItem item) throws TeamRepositoryException {
		// don't need to copy the public context ChangeEvents
		UUID contextUUID = item.getContextId();
		if (contextUUID.equals(IContext.PUBLIC)) {
			return null;	// don't copy this one to the target repo
		}
		return item;
	}

	/**
	 * Only change events are deleted from the source, so the license types and license assignments
	 * this handler copies are left in place; the deletion iterator is given the moved project
	 * areas.
	 */
	@Override
	public RepositoryIterator<IItemHandle> getItemsToDelete(List<IItemHandle> projectAreasMoved) throws TeamRepositoryException {
		List<IItemType> itemTypesToDelete = new ArrayList<IItemType>(2);
		itemTypesToDelete.add(IChangeEvent.ITEM_TYPE);
		return new ItemsToDeleteIterator<IItemHandle>(getServerQueryService(), itemTypesToDelete, projectAreasMoved);	
	}
	
	private IServerQueryService getServerQueryService() {
		return getService(IServerQueryService.class);
	}

	/**
	 * Each type check uses equals against the model's ITEM_TYPE constant, so only that exact type
	 * matches.
	 */
	private boolean isLicenseType(IItemType itemType) {
		return itemType.equals(LicenseType.ITEM_TYPE);
	}
	
	private boolean isLicenseAssignmentType(IItemType itemType) {
		return itemType.equals(LicenseAssignment.ITEM_TYPE);
	}
	
	private boolean isChangeEventType(IItemType itemType) {
		return itemType.equals(IChangeEvent.ITEM_TYPE);
	}
	
	private IProjectMoveHelperService getProjectMoveHelperService() {
		return getService(IProjectMoveHelperService.class);
	}

}
