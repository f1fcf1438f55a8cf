/*
 * Adapts a raw ILinkService to the ILinkServiceLibrary API. Link creation goes to the shared
 * AuditableLinkUtils instance. Single saves and deletes go straight to the wrapped service, while
 * batch saves and deletes pass the collection and the service to AuditableLinkUtils. Each query
 * forwards its arguments to a matching service finder and wraps the returned array in a new
 * LinkQueryPage. The only state is the service given at construction, and nothing is cached, so
 * every query reaches the service again.
 */
package com.ibm.team.links.service.internal;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkCollection;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.internal.AuditableLinkUtils;
import com.ibm.team.links.common.internal.LinkCollection;
import com.ibm.team.links.common.internal.LinkQueryPage;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Collection;

public class AuditableLinkServiceLibrary implements ILinkServiceLibrary
{
    
    /**
     * Service that every save, delete and query is sent to. It is set once in the constructor and
     * never replaced, so any checks that service applies also apply to calls made through this
     * library.
     */
    private ILinkService linkService;

    public AuditableLinkServiceLibrary(ILinkService service) 
    {
        linkService = service;
    }

    public ILink createLink(String linkTypeId, IReference source, IReference target) throws IllegalArgumentException
    {
        // Creation does not use linkService, so this form needs no repository access and declares
        // no TeamRepositoryException.
        return AuditableLinkUtils.INSTANCE.createLink(linkTypeId, source, target);
    }
    
    public ILink createLink(String linkTypeId, IReference endPoint1, String endPoint2Id, IReference endPoint2) throws TeamRepositoryException
    {
        // This variant names the second endpoint separately through endPoint2Id, and unlike the
        // three-argument form it may throw TeamRepositoryException.
        return AuditableLinkUtils.INSTANCE.createLink(linkTypeId, endPoint1, endPoint2Id, endPoint2);
    }
    

    public void saveLink(ILink link) throws TeamRepositoryException
    {
        linkService.saveAuditableLink(link);
    }

    public void saveLinks(Collection links) throws TeamRepositoryException
    {
        // The batch goes through AuditableLinkUtils together with linkService, so these saves land
        // on the same service as saveLink.
        AuditableLinkUtils.INSTANCE.saveLinks(links, linkService);
    }
    
    public void deleteLink(ILink link) throws TeamRepositoryException
    {
        linkService.deleteAuditableLink(link);
    }
        
    public void deleteLinks(Collection links) throws TeamRepositoryException
    {
        AuditableLinkUtils.INSTANCE.deleteLinks(links, linkService);
    }
    
    public ILinkQueryPage findLinksBySource(IReference source) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksBySource(source);
        // The page is built directly from the raw Object[] the service returns, and every finder
        // below follows this forward-and-wrap pattern.
        return new LinkQueryPage(result);
    }
    
    public ILinkQueryPage findLinksBySource(IReference source, boolean ignoreUriQueryParams) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksBySourceByUriQryPrm(source, ignoreUriQueryParams);
        return new LinkQueryPage(result);
    }

    public ILinkQueryPage findLinksBySource(String linkTypeId, IReference source) throws TeamRepositoryException
    {
        // The single type id is wrapped in a one-element array so the plural finder can be reused.
        // findLinksByTarget(String, IReference) does the same on the target side.
        Object[] result = linkService.findAuditableLinksByNamesBySource(new String[] { linkTypeId }, source);
        return new LinkQueryPage(result);
    }
    
    public ILinkQueryPage findLinksBySource(String[] linkTypeIds, IReference source) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNamesBySource(linkTypeIds, source);
        return new LinkQueryPage(result);
    }
    
    public ILinkQueryPage findLinksBySource(String[] linkTypeIds, IReference[] sources) throws TeamRepositoryException
    {
        // Uses the general finder with only link types and source references set. Target
        // references and both item types are null, requireSourceAndTarget is false and neither URI
        // query flag is set. Example: two types and three sources become one call with those two
        // arrays and every target argument empty.
        Object[] result = linkService.findAuditableLinks(linkTypeIds, false, sources, null, false, null, null, false);
        return new LinkQueryPage(result);
    }

    public ILinkQueryPage findLinksByTargetItemType(String[] linkTypeIds, IItemType targetItemType) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNamesByTargetItemType(linkTypeIds, targetItemType);
        return new LinkQueryPage(result);
    }


    public ILinkQueryPage findLinksByTarget(IReference target) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByTarget(target);
        return new LinkQueryPage(result);
    }
    
    public ILinkQueryPage findLinksByTarget(IReference target, boolean ignoreUriQueryParams) throws TeamRepositoryException
    {
        // The general finder takes arrays, so the lone target becomes a one-element array. The
        // caller's flag goes into the target URI query position, the source flag stays false, and
        // the null type list applies no link type filter.
        IReference[] targets = { target };
        Object[] result = linkService.findAuditableLinks(null, false, null, null, false, targets, null,
                ignoreUriQueryParams);
        return new LinkQueryPage(result);
    }

    public ILinkQueryPage findLinksByTarget(String linkTypeId, IReference target) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNamesByTarget(new String[] { linkTypeId }, target);
        return new LinkQueryPage(result);
    }
    
    public ILinkQueryPage findLinksByTarget(String[] linkTypeIds, IReference target) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNamesByTarget(linkTypeIds, target);
        return new LinkQueryPage(result);
    }
    
    public ILinkQueryPage findLinksByTarget(String[] linkTypeIds, IReference[] targets) throws TeamRepositoryException
    {
        // Mirror of the multi-source lookup: targets fill the target slot, and sources, item types
        // and both flags are left null or false.
        Object[] result = linkService.findAuditableLinks(linkTypeIds, false, null, null, false, targets, null, false);
        return new LinkQueryPage(result);
    }
    
    public ILinkQueryPage findLinksBySourceItemType(String[] linkTypeIds, IItemType sourceItemType)
            throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNamesBySourceItemType(linkTypeIds, sourceItemType);
        return new LinkQueryPage(result);
    }

    public ILinkQueryPage findLinks(String[] linkTypeIds) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNames(linkTypeIds);
        return new LinkQueryPage(result);
    }

    public IReferenceFactory referenceFactory()
    {
        // Returns the shared factory singleton, which does not depend on linkService.
        return IReferenceFactory.INSTANCE;
    }

    public ILinkQueryPage findLinks(IReference endpoint) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByEndpoint(endpoint);
        return new LinkQueryPage(result);
    }

    public ILinkQueryPage findLinks(String linkTypeId, IReference endpoint) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNameByEndpoint(linkTypeId, endpoint);
        return new LinkQueryPage(result);
    }

    public ILinkQueryPage findLinks(String[] linkTypeIds, IReference endpoint) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNamesByEndpoint(linkTypeIds, endpoint);
        return new LinkQueryPage(result);
    }

    public ILinkQueryPage findLinksByItemType(String[] linkTypeIds, IItemType itemType) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByNamesByItemType(linkTypeIds, itemType);
        return new LinkQueryPage(result);
    }

    public ILinkQueryPage findLinks(IItemReference[] endpoints) throws TeamRepositoryException
    {
        Object[] result = linkService.findAuditableLinksByReferences(endpoints);
        return new LinkQueryPage(result);
    }

    public ILinkCollection findUnregisteredLinks(String unregisteredLinkTypeId) throws TeamRepositoryException
    {
        ILink[] links = linkService.findUnregisteredLinks(unregisteredLinkTypeId);
        // Unlike the other finders, this returns a LinkCollection built from the typed ILink array
        // rather than a query page.
        return new LinkCollection(links, true);
    }

    public ILinkQueryPage findLinks(String[] linkTypeIds, boolean requireSourceAndTarget,
            IReference[] sourceReferences, IItemType sourceItemType, boolean ignoreSourceUriQueryParams,
            IReference[] targetReferences, IItemType targetItemType, boolean ignoreTargetUriQueryParams)
            throws TeamRepositoryException
    {
        // All eight criteria are passed positionally, so their order here must match the parameter
        // order of the service's findAuditableLinks.
        ILink[] links = linkService.findAuditableLinks(linkTypeIds, requireSourceAndTarget, sourceReferences,
                sourceItemType, ignoreSourceUriQueryParams, targetReferences, targetItemType, ignoreTargetUriQueryParams);
        LinkQueryPage page = new LinkQueryPage(links);
        return page;

    }

    public ILinkQueryPage followLinks(boolean up, boolean down, String[] linkTypeIds, IItemHandle[] initialHandles)
            throws TeamRepositoryException
    {
        // The up and down flags and the starting handles are forwarded unchanged, and the
        // resulting link array is wrapped like the other queries.
        ILink[] links = linkService.followLinks(up, down, linkTypeIds, initialHandles);
        LinkQueryPage page = new LinkQueryPage(links);
        return page;
    }
}
