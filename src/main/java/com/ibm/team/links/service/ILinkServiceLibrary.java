package com.ibm.team.links.service;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkCollection;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Collection;

/**
 * The server-side library over a link service: makes, saves, deletes and finds links.
 */
public interface ILinkServiceLibrary {

	ILink createLink(String linkTypeId, IReference source, IReference target) throws IllegalArgumentException;

	/**
	 * @return a new link with endPoint2 at the end of the link type named endPoint2Id
	 * @throws TeamRepositoryException if the link type has no end of that id
	 */
	ILink createLink(String linkTypeId, IReference endPoint1, String endPoint2Id, IReference endPoint2) throws TeamRepositoryException;

	void saveLinks(Collection links) throws TeamRepositoryException;

	void deleteLinks(Collection links) throws TeamRepositoryException;

	ILinkQueryPage findLinksByTarget(IReference target) throws TeamRepositoryException;

	ILinkCollection findUnregisteredLinks(String unregisteredLinkTypeId) throws TeamRepositoryException;
}
