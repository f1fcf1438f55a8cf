package com.ibm.team.links.common.internal;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.internal.links.AuditableLink;
import com.ibm.team.links.common.internal.links.Reference;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import java.util.Collection;

/**
 * Makes links and hands collections of links to a link service's batch calls.
 */
public class AuditableLinkUtils {

	public static final AuditableLinkUtils INSTANCE = new AuditableLinkUtils();

	/**
	 * @return a new, unsaved link of the type from the source to the target
	 * @throws IllegalArgumentException if the type or an endpoint is null
	 */
	public ILink createLink(String linkTypeId, IReference source, IReference target) throws IllegalArgumentException {
		if (linkTypeId == null || source == null || target == null) {
			throw new IllegalArgumentException("The link type id, source and target must not be null"); //$NON-NLS-1$
		}
		AuditableLink link = (AuditableLink) AuditableLink.ITEM_TYPE.createItem();
		link.setContextId(IContext.PUBLIC);
		link.setName(linkTypeId);
		link.setSourceRef(copy(source));
		link.setTargetRef(copy(target));
		return link;
	}

	/**
	 * @return a new, unsaved link with endPoint2 at the end named endPoint2Id and endPoint1 at the
	 *         other end
	 * @throws TeamRepositoryException if the type is not registered or has no end of that id
	 */
	public ILink createLink(String linkTypeId, IReference endPoint1, String endPoint2Id, IReference endPoint2) throws TeamRepositoryException {
		LinkTypeRegistry.LinkType type = LinkTypeRegistry.INSTANCE.getLinkType(linkTypeId);
		if (type != null && endPoint2Id != null && endPoint2Id.equals(type.targetEndpointId)) {
			return createLink(linkTypeId, endPoint1, endPoint2);
		}
		if (type != null && endPoint2Id != null && endPoint2Id.equals(type.sourceEndpointId)) {
			return createLink(linkTypeId, endPoint2, endPoint1);
		}
		throw new TeamRepositoryException(NLS.bind("The link type {0} has no endpoint {1}", linkTypeId, endPoint2Id)); //$NON-NLS-1$
	}

	public void saveLinks(Collection links, ILinkService linkService) throws TeamRepositoryException {
		linkService.saveAuditableLinks((ILink[]) links.toArray(new ILink[links.size()]));
	}

	public void deleteLinks(Collection links, ILinkService linkService) throws TeamRepositoryException {
		ILinkHandle[] handles = new ILinkHandle[links.size()];
		int i = 0;
		for (Object link : links) {
			handles[i++] = (ILinkHandle) ((ILink) link).getItemHandle();
		}
		linkService.deleteAuditableLinks(handles);
	}

	/**
	 * A new stored endpoint equal to the reference, so the link owns its own.
	 */
	private static Reference copy(IReference reference) {
		if (reference.isItemReference()) {
			return (Reference) IReferenceFactory.INSTANCE.createReferenceToItem(((IItemReference) reference).getReferencedItem());
		}
		return (Reference) IReferenceFactory.INSTANCE.createReferenceFromURI(reference.getURI());
	}
}
