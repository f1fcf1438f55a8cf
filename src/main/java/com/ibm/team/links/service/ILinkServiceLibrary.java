/*
 * Declares the server-side link operations. These cover making a link from a type id and two
 * endpoint references, saving and deleting one or many links, and a family of finds that answer an
 * ILinkQueryPage (or, in one case, an ILinkCollection). Most finds are overload sets that narrow
 * by link type ids; by source, by target or by either endpoint; by item type; or by a mix of
 * these. The widest form takes every condition at once, in the same order as
 * ILinkService.findAuditableLinks. referenceFactory supplies the factory for building the
 * references these methods take.
 */
package com.ibm.team.links.service;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkCollection;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Collection;

/**
 * The server-side library over a link service: makes, saves, deletes and finds links.
 */
public interface ILinkServiceLibrary {

	/**
	 * Declares the unchecked IllegalArgumentException rather than TeamRepositoryException, so
	 * callers are not forced to catch it. The four-argument form below signals its failure as a
	 * checked exception instead.
	 */
	ILink createLink(String linkTypeId, IReference source, IReference target) throws IllegalArgumentException;

	/**
	 * @return a new link with endPoint2 at the end of the link type named endPoint2Id
	 * @throws TeamRepositoryException if the link type has no end of that id
	 */
	ILink createLink(String linkTypeId, IReference endPoint1, String endPoint2Id, IReference endPoint2) throws TeamRepositoryException;

	void saveLink(ILink link) throws TeamRepositoryException;

	/**
	 * Takes a raw Collection, so the compiler does not check what its elements are; deleteLinks is
	 * typed the same way.
	 */
	void saveLinks(Collection links) throws TeamRepositoryException;

	void deleteLink(ILink link) throws TeamRepositoryException;

	void deleteLinks(Collection links) throws TeamRepositoryException;

	ILinkQueryPage findLinksBySource(IReference source) throws TeamRepositoryException;

	/**
	 * The flag plays the same role as the ignore…UriQueryParams arguments of the widest findLinks
	 * below.
	 */
	ILinkQueryPage findLinksBySource(IReference source, boolean ignoreUriQueryParams) throws TeamRepositoryException;

	ILinkQueryPage findLinksBySource(String linkTypeId, IReference source) throws TeamRepositoryException;

	ILinkQueryPage findLinksBySource(String[] linkTypeIds, IReference source) throws TeamRepositoryException;

	/**
	 * The array forms take several link types and several endpoints in one call. The single-id and
	 * single-reference forms are narrower variants of the same search.
	 */
	ILinkQueryPage findLinksBySource(String[] linkTypeIds, IReference[] sources) throws TeamRepositoryException;

	ILinkQueryPage findLinksByTargetItemType(String[] linkTypeIds, IItemType targetItemType) throws TeamRepositoryException;

	ILinkQueryPage findLinksByTarget(IReference target) throws TeamRepositoryException;

	ILinkQueryPage findLinksByTarget(IReference target, boolean ignoreUriQueryParams) throws TeamRepositoryException;

	ILinkQueryPage findLinksByTarget(String linkTypeId, IReference target) throws TeamRepositoryException;

	ILinkQueryPage findLinksByTarget(String[] linkTypeIds, IReference target) throws TeamRepositoryException;

	ILinkQueryPage findLinksByTarget(String[] linkTypeIds, IReference[] targets) throws TeamRepositoryException;

	ILinkQueryPage findLinksBySourceItemType(String[] linkTypeIds, IItemType sourceItemType) throws TeamRepositoryException;

	ILinkQueryPage findLinks(String[] linkTypeIds) throws TeamRepositoryException;

	IReferenceFactory referenceFactory();

	ILinkQueryPage findLinks(IReference endpoint) throws TeamRepositoryException;

	ILinkQueryPage findLinks(String linkTypeId, IReference endpoint) throws TeamRepositoryException;

	ILinkQueryPage findLinks(String[] linkTypeIds, IReference endpoint) throws TeamRepositoryException;

	ILinkQueryPage findLinksByItemType(String[] linkTypeIds, IItemType itemType) throws TeamRepositoryException;

	ILinkQueryPage findLinks(IItemReference[] endpoints) throws TeamRepositoryException;

	/**
	 * The only find that answers an ILinkCollection rather than a query page.
	 */
	ILinkCollection findUnregisteredLinks(String unregisteredLinkTypeId) throws TeamRepositoryException;

	/**
	 * The parameters line up one for one with ILinkService.findAuditableLinks, where LinkService
	 * documents how each side's references, item type and requireSourceAndTarget combine.
	 */
	ILinkQueryPage findLinks(String[] linkTypeIds, boolean requireSourceAndTarget, IReference[] sourceReferences,
			IItemType sourceItemType, boolean ignoreSourceUriQueryParams, IReference[] targetReferences, IItemType targetItemType,
			boolean ignoreTargetUriQueryParams) throws TeamRepositoryException;

	/**
	 * Takes the same arguments as ILinkService.followLinks and answers them as a page.
	 */
	ILinkQueryPage followLinks(boolean up, boolean down, String[] linkTypeIds, IItemHandle[] initialHandles) throws TeamRepositoryException;
}
