package com.ibm.team.links.common.service;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Stores, deletes and finds links. The finds that answer Object[] hold the found ILinks.
 */
public interface ILinkService {

	void saveAuditableLink(ILink link) throws TeamRepositoryException;

	/**
	 * Saves the link in the caller's transaction.
	 */
	void saveAuditableLinkInTxn(ILink link) throws TeamRepositoryException;

	void saveAuditableLinks(ILink[] links) throws TeamRepositoryException;

	void deleteAuditableLink(ILink link) throws TeamRepositoryException;

	void deleteAuditableLinks(ILinkHandle[] links) throws TeamRepositoryException;

	/**
	 * @param linkTypeIds the link types to find, or null for all
	 * @param requireSourceAndTarget whether a link must match both the source and the target
	 *            conditions (otherwise one suffices)
	 */
	ILink[] findAuditableLinks(String[] linkTypeIds, boolean requireSourceAndTarget, IReference[] sourceReferences,
			IItemType sourceItemType, boolean ignoreSourceUriQueryParams, IReference[] targetReferences, IItemType targetItemType,
			boolean ignoreTargetUriQueryParams) throws TeamRepositoryException;

	Object[] findAuditableLinksByEndpoint(IReference endpoint) throws TeamRepositoryException;

	Object[] findAuditableLinksByNameByEndpoint(String linkTypeId, IReference endpoint) throws TeamRepositoryException;

	Object[] findAuditableLinksByNames(String[] linkTypeIds) throws TeamRepositoryException;

	Object[] findAuditableLinksByNamesByEndpoint(String[] linkTypeIds, IReference endpoint) throws TeamRepositoryException;

	Object[] findAuditableLinksByNamesByItemType(String[] linkTypeIds, IItemType itemType) throws TeamRepositoryException;

	Object[] findAuditableLinksByNamesBySource(String[] linkTypeIds, IReference source) throws TeamRepositoryException;

	Object[] findAuditableLinksByNamesBySourceItemType(String[] linkTypeIds, IItemType sourceItemType) throws TeamRepositoryException;

	Object[] findAuditableLinksByNamesByTarget(String[] linkTypeIds, IReference target) throws TeamRepositoryException;

	Object[] findAuditableLinksByNamesByTargetItemType(String[] linkTypeIds, IItemType targetItemType) throws TeamRepositoryException;

	Object[] findAuditableLinksByReferences(IItemReference[] endpoints) throws TeamRepositoryException;

	Object[] findAuditableLinksBySource(IReference source) throws TeamRepositoryException;

	Object[] findAuditableLinksBySourceByUriQryPrm(IReference source, boolean ignoreUriQueryParams) throws TeamRepositoryException;

	Object[] findAuditableLinksByTarget(IReference target) throws TeamRepositoryException;

	/**
	 * @return the links reached from the items, following links from source to target (down)
	 *         and/or from target to source (up), repeatedly
	 */
	ILink[] followLinks(boolean up, boolean down, String[] linkTypeIds, IItemHandle[] initialHandles) throws TeamRepositoryException;

	/**
	 * @return the links stored under the type id if no registered link type declares it
	 */
	ILink[] findUnregisteredLinks(String unregisteredLinkTypeId) throws TeamRepositoryException;

	/**
	 * @return the library over this service
	 */
	Object getServiceLibrary(Class interfaceClass);
}
