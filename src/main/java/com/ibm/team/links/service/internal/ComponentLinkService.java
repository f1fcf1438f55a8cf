/*
 * Wraps another ILinkService and puts a component permission check, made by a ConstraintChecker
 * built for the given component id, in front of every save and delete before forwarding the call.
 * All finders and followLinks pass straight through with no check. Deletes are checked by link
 * item ids using the repository item service or the query service from the prerequisite map, while
 * saves are checked by link type id. The service library it hands out wraps this object rather
 * than the delegate, so whatever the library calls on its service comes through these checks.
 */
package com.ibm.team.links.service.internal;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;

import java.util.Map;

public class ComponentLinkService implements ILinkService
{
    /**
     * Underlying service that does the actual work once a check has passed.
     */
    private final ILinkService delegate;
    private final ILinkServiceLibrary linkServiceLibrary;
    private final IRepositoryItemService repoSvc;
    private final IServerQueryService querySvc;
    /**
     * Holds the component id, and every permission check in this class goes through it.
     */
    private final ConstraintChecker checker;

    public ComponentLinkService(ILinkService delegate, Map<String, Object> prerequisiteServices, String componentId)
    {
        // Both null checks run before any field is set. The prerequisiteServices map itself is not
        // checked here.
        if (delegate == null)
        {
            throw new IllegalArgumentException("Failed to initialize link service - check server logs");
        }

        if (componentId == null)
        {
            throw new IllegalArgumentException("componentId must not be null");
        }

        this.delegate = delegate;

        // Passing this rather than delegate routes library operations back through the permission
        // checks below. The library is built once and shared by every getServiceLibrary call.
        this.linkServiceLibrary = new AuditableLinkServiceLibrary(this);

        // Services are looked up by canonical class name, and a missing entry leaves the field
        // null, which the cast allows. repoSvc is used only by the single delete and querySvc only
        // by the batch delete.
        this.repoSvc = (IRepositoryItemService) prerequisiteServices.get(IRepositoryItemService.class
                .getCanonicalName());

        this.querySvc = (IServerQueryService) prerequisiteServices.get(IServerQueryService.class
                .getCanonicalName());
        this.checker = new ConstraintChecker(componentId);
    }

    public void deleteAuditableLink(ILink link) throws TeamRepositoryException
    {
        // The check comes first, so a delete that fails the check never reaches the delegate. A
        // single link is checked by its item id with the repository item service.
        checker.checkComponentPermission(link.getItemId(), repoSvc, false);
        delegate.deleteAuditableLink(link);
    }

    public void deleteAuditableLinks(ILinkHandle[] links) throws TeamRepositoryException
    {
        // The whole handle array is checked in one call, using the query service rather than the
        // item service.
        checker.checkComponentPermission(links, querySvc, false);
        delegate.deleteAuditableLinks(links);
    }

    public void saveAuditableLink(ILink link) throws TeamRepositoryException
    {
        String linkTypeId = link.getLinkTypeId();
        // Saves are checked by link type id rather than item id, and they pass true where deletes
        // pass false.
        checker.checkComponentPermission(linkTypeId, true);
        delegate.saveAuditableLink(link);
    }

    public void saveAuditableLinkInTxn(ILink link) throws TeamRepositoryException
    {
        String linkTypeId = link.getLinkTypeId();
        checker.checkComponentPermission(linkTypeId, true);
        // Same check as saveAuditableLink; only the delegate method that follows differs.
        delegate.saveAuditableLinkInTxn(link);
    }

    public void saveAuditableLinks(ILink[] links) throws TeamRepositoryException
    {
        String lastLinkTypeId = null;
        // Every check finishes before the delegate is called, so if any check throws, no link in
        // the batch is handed on. An empty array runs no check but still reaches the delegate.
        for (int i = 0; i < links.length; i++)
        {
            ILink link = links[i];
            String linkTypeId = link.getLinkTypeId();
            // only re-check the permission when the link type changes from the previous link
            if (!linkTypeId.equals(lastLinkTypeId))
            {
                // Example: link types A, A, B, A give three checks (A, B, A), because only the
                // immediately previous type is remembered, not every type already seen.
                checker.checkComponentPermission(linkTypeId, true);
                lastLinkTypeId = linkTypeId;
            }
        }

        delegate.saveAuditableLinks(links);
    }

    @Deprecated
    public ILink[] findAuditableLinks(String[] linkTypeIds, boolean requireSourceAndTarget,
            IReference[] sourceReferences, IItemType sourceItemType, boolean ignoreSourceUriQueryParams,
            IReference[] targetReferences, IItemType targetItemType, boolean ignoreTargetUriQueryParams)
            throws TeamRepositoryException
    {
        // Queries add no check and return the delegate's result unchanged, as do all the finders
        // below.
        return delegate.findAuditableLinks(linkTypeIds, requireSourceAndTarget, sourceReferences, sourceItemType,
                ignoreSourceUriQueryParams, targetReferences, targetItemType, ignoreTargetUriQueryParams);
    }

    public Object[] findAuditableLinksByEndpoint(IReference endpoint) throws TeamRepositoryException
    {
        Object[] links = delegate.findAuditableLinksByEndpoint(endpoint);

        return links;
    }

    public Object[] findAuditableLinksByNameByEndpoint(String linkTypeId, IReference endpoint)
            throws TeamRepositoryException
    {

        return delegate.findAuditableLinksByNameByEndpoint(linkTypeId, endpoint);
    }

    public Object[] findAuditableLinksByNames(String[] linkTypeIds) throws TeamRepositoryException
    {

        return delegate.findAuditableLinksByNames(linkTypeIds);
    }

    public Object[] findAuditableLinksByNamesByEndpoint(String[] linkTypeIds, IReference endpoint)
            throws TeamRepositoryException
    {
        return delegate.findAuditableLinksByNamesByEndpoint(linkTypeIds, endpoint);

    }

    public Object[] findAuditableLinksByNamesByItemType(String[] linkTypeIds, IItemType targetItemType)
            throws TeamRepositoryException
    {
        return delegate.findAuditableLinksByNamesByItemType(linkTypeIds, targetItemType);
    }

    public Object[] findAuditableLinksByNamesBySource(String[] linkTypeIds, IReference source)
            throws TeamRepositoryException
    {

        return delegate.findAuditableLinksByNamesBySource(linkTypeIds, source);
    }

    public Object[] findAuditableLinksByNamesBySourceItemType(String[] linkTypeIds, IItemType sourceItemType)
            throws TeamRepositoryException
    {
        return delegate.findAuditableLinksByNamesBySourceItemType(linkTypeIds, sourceItemType);
    }

    public Object[] findAuditableLinksByNamesByTarget(String[] linkTypeIds, IReference target)
            throws TeamRepositoryException
    {
        return delegate.findAuditableLinksByNamesByTarget(linkTypeIds, target);
    }

    public Object[] findAuditableLinksByNamesByTargetItemType(String[] linkTypeIds, IItemType targetItemType)
            throws TeamRepositoryException
    {
        return delegate.findAuditableLinksByNamesByTargetItemType(linkTypeIds, targetItemType);
    }

    public Object[] findAuditableLinksByReferences(IItemReference[] endpoints) throws TeamRepositoryException
    {
        return delegate.findAuditableLinksByReferences(endpoints);
    }

    public Object[] findAuditableLinksBySource(IReference source) throws TeamRepositoryException
    {

        return delegate.findAuditableLinksBySource(source);
    }

    public Object[] findAuditableLinksBySourceByUriQryPrm(IReference source, boolean ignoreUriQueryParams)
            throws TeamRepositoryException
    {

        return delegate.findAuditableLinksBySourceByUriQryPrm(source, ignoreUriQueryParams);
    }

    public Object[] findAuditableLinksByTarget(IReference target) throws TeamRepositoryException
    {
        return delegate.findAuditableLinksByTarget(target);
    }

    @Deprecated
    public ILink[] followLinks(boolean up, boolean down, String[] linkTypeIds, IItemHandle[] initialHandles)
            throws TeamRepositoryException
    {
        // Traversal is forwarded as is, with no permission check on the starting handles.
        return delegate.followLinks(up, down, linkTypeIds, initialHandles);
    }

    public Object getServiceLibrary(Class interfaceClass)
    {
        // interfaceClass is ignored, so every caller gets the same library instance built in the
        // constructor.
        return linkServiceLibrary;
    }

    public ILink[] findUnregisteredLinks(String unregisteredLinkTypeId) throws TeamRepositoryException
    {

        // The unregistered type id goes straight to the delegate with no permission check.
        return delegate.findUnregisteredLinks(unregisteredLinkTypeId);

    }
}
