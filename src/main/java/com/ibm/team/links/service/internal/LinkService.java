/*
 * Serves link operations on the server by storing each link as a repository item. Finding links
 * takes two steps: queryLinks fetches every stored link of the asked types, and the find methods
 * then filter that list in memory against source and target conditions. The many narrow find
 * methods all reduce to findAuditableLinks with fixed arguments. followLinks reuses queryLinks to
 * walk outward from starting items. Multi-link saves and deletes run inside a single
 * runInTransaction call using the in-transaction item operations.
 */
package com.ibm.team.links.service.internal;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.internal.LinkTypeRegistry;
import com.ibm.team.links.common.internal.links.query.BaseAuditableLinkQueryModel.AuditableLinkQueryModel;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.ITransactionService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores links as auditable items through the item service and finds them through the query
 * service: the links of the asked types are queried, then matched against the endpoint
 * conditions.
 */
public class LinkService extends AbstractService implements ILinkService {

	public void saveAuditableLink(ILink link) throws TeamRepositoryException {
		getService(IRepositoryItemService.class).saveItem(link);
	}

	public void saveAuditableLinkInTxn(ILink link) throws TeamRepositoryException {
		getService(IRepositoryItemService.class).saveItemInTxn(link);
	}

	public void saveAuditableLinks(final ILink[] links) throws TeamRepositoryException {
		// All saves share the transaction opened here, because each one uses saveItemInTxn rather
		// than saveItem.
		getService(ITransactionService.class).runInTransaction(false, new ITransactionRunnable<Object>() {
			public Object run() throws TeamRepositoryException {
				for (ILink link : links) {
					getService(IRepositoryItemService.class).saveItemInTxn(link);
				}
				return null;
			}
		});
	}

	public void deleteAuditableLink(ILink link) throws TeamRepositoryException {
		// Deletes by the link's item handle rather than passing the link object itself.
		getService(IRepositoryItemService.class).deleteItem(link.getItemHandle());
	}

	public void deleteAuditableLinks(final ILinkHandle[] links) throws TeamRepositoryException {
		getService(ITransactionService.class).runInTransaction(false, new ITransactionRunnable<Object>() {
			public Object run() throws TeamRepositoryException {
				for (ILinkHandle link : links) {
					getService(IRepositoryItemService.class).deleteItemInTxn(link);
				}
				return null;
			}
		});
	}

	/**
	 * A side with references and an item type must match both; a side with neither matches
	 * nothing and is left out. With both sides given, requireSourceAndTarget asks both to match,
	 * otherwise one suffices.
	 */
	public ILink[] findAuditableLinks(String[] linkTypeIds, boolean requireSourceAndTarget, IReference[] sourceReferences,
			IItemType sourceItemType, boolean ignoreSourceUriQueryParams, IReference[] targetReferences, IItemType targetItemType,
			boolean ignoreTargetUriQueryParams) throws TeamRepositoryException {
		// A side is filtered only when it has references or an item type. With all four null,
		// every queried link is returned.
		boolean bySource = sourceReferences != null || sourceItemType != null;
		boolean byTarget = targetReferences != null || targetItemType != null;
		List<ILink> result = new ArrayList<ILink>();
		// Filtering happens in memory after queryLinks has fetched every link of the types, so the
		// work grows with the number of stored links of those types, not with the number of
		// matches.
		for (ILink link : queryLinks(linkTypeIds)) {
			boolean source = bySource && matches(link.getSourceRef(), sourceReferences, sourceItemType, ignoreSourceUriQueryParams);
			boolean target = byTarget && matches(link.getTargetRef(), targetReferences, targetItemType, ignoreTargetUriQueryParams);
			// Example: source references given, target references and item type null. Then
			// bySource is true and byTarget false, so found equals source alone and
			// requireSourceAndTarget has no effect. With both sides given and
			// requireSourceAndTarget false, a link that matches only on its target is kept.
			boolean found = bySource && byTarget ? (requireSourceAndTarget ? source && target : source || target)
					: bySource ? source : byTarget ? target : true;
			if (found) {
				result.add(link);
			}
		}
		return result.toArray(new ILink[result.size()]);
	}

	public Object[] findAuditableLinksByEndpoint(IReference endpoint) throws TeamRepositoryException {
		// A null type list means every type in queryLinks.
		return findAuditableLinksByNamesByEndpoint(null, endpoint);
	}

	public Object[] findAuditableLinksByNameByEndpoint(String linkTypeId, IReference endpoint) throws TeamRepositoryException {
		return findAuditableLinksByNamesByEndpoint(new String[] { linkTypeId }, endpoint);
	}

	public Object[] findAuditableLinksByNames(String[] linkTypeIds) throws TeamRepositoryException {
		return findAuditableLinks(linkTypeIds, false, null, null, false, null, null, false);
	}

	public Object[] findAuditableLinksByNamesByEndpoint(String[] linkTypeIds, IReference endpoint) throws TeamRepositoryException {
		IReference[] endpoints = { endpoint };
		// The same one-element array serves both sides with requireSourceAndTarget false, so a
		// link is found when the endpoint is its source or its target.
		return findAuditableLinks(linkTypeIds, false, endpoints, null, false, endpoints, null, false);
	}

	public Object[] findAuditableLinksByNamesByItemType(String[] linkTypeIds, IItemType itemType) throws TeamRepositoryException {
		// The item type is applied to both ends with OR, so a link is found if either end refers
		// to an item of that type.
		return findAuditableLinks(linkTypeIds, false, null, itemType, false, null, itemType, false);
	}

	public Object[] findAuditableLinksByNamesBySource(String[] linkTypeIds, IReference source) throws TeamRepositoryException {
		return findAuditableLinks(linkTypeIds, false, new IReference[] { source }, null, false, null, null, false);
	}

	public Object[] findAuditableLinksByNamesBySourceItemType(String[] linkTypeIds, IItemType sourceItemType) throws TeamRepositoryException {
		return findAuditableLinks(linkTypeIds, false, null, sourceItemType, false, null, null, false);
	}

	public Object[] findAuditableLinksByNamesByTarget(String[] linkTypeIds, IReference target) throws TeamRepositoryException {
		return findAuditableLinks(linkTypeIds, false, null, null, false, new IReference[] { target }, null, false);
	}

	public Object[] findAuditableLinksByNamesByTargetItemType(String[] linkTypeIds, IItemType targetItemType) throws TeamRepositoryException {
		return findAuditableLinks(linkTypeIds, false, null, null, false, null, targetItemType, false);
	}

	public Object[] findAuditableLinksByReferences(IItemReference[] endpoints) throws TeamRepositoryException {
		// An IItemReference[] is accepted where an IReference[] is expected through Java array
		// covariance. It matches either end, across all link types.
		return findAuditableLinks(null, false, endpoints, null, false, endpoints, null, false);
	}

	public Object[] findAuditableLinksBySource(IReference source) throws TeamRepositoryException {
		return findAuditableLinksBySourceByUriQryPrm(source, false);
	}

	public Object[] findAuditableLinksBySourceByUriQryPrm(IReference source, boolean ignoreUriQueryParams) throws TeamRepositoryException {
		// Only the source side gets the flag, since no target condition is given.
		return findAuditableLinks(null, false, new IReference[] { source }, null, ignoreUriQueryParams, null, null, false);
	}

	public Object[] findAuditableLinksByTarget(IReference target) throws TeamRepositoryException {
		return findAuditableLinksByNamesByTarget(null, target);
	}

	/**
	 * Walks from the items over the links of the types, from source to target (down) and/or from
	 * target to source (up), until no new link is reached; each link is taken once, so a cycle
	 * ends the walk.
	 */
	public ILink[] followLinks(boolean up, boolean down, String[] linkTypeIds, IItemHandle[] initialHandles) throws TeamRepositoryException {
		// Every link of the types is fetched once up front, and the walk then makes repeated
		// passes over this fixed list.
		List<ILink> candidates = queryLinks(linkTypeIds);
		// Holds the item ids reached so far, seeded from the starting handles. URI-only endpoints
		// have no item id, so they can never be reached or extend the walk.
		Set<UUID> reached = new HashSet<UUID>();
		for (IItemHandle handle : initialHandles) {
			reached.add(handle.getItemId());
		}
		Set<ILink> result = new LinkedHashSet<ILink>();
		boolean changed = true;
		// Each pass takes every link whose qualifying end is already reached and marks both of its
		// ends as reached, and passes repeat until one adds nothing. Example: links A→B and B→C,
		// walking down from A. Pass one takes A→B, making B reached, and also takes B→C if it
		// comes later in the list; otherwise pass two takes it. A final pass then finds nothing
		// new.
		while (changed) {
			changed = false;
			for (ILink link : candidates) {
				// Skipping taken links bounds the loop: every pass but the last adds at least one
				// link, so at most candidates.size() + 1 passes run.
				if (result.contains(link)) {
					continue;
				}
				UUID source = itemId(link.getSourceRef());
				UUID target = itemId(link.getTargetRef());
				// && binds tighter than ||, so this reads (down and the source is reached) or (up
				// and the target is reached).
				if (down && source != null && reached.contains(source) || up && target != null && reached.contains(target)) {
					result.add(link);
					addIfItem(reached, source);
					addIfItem(reached, target);
					changed = true;
				}
			}
		}
		return result.toArray(new ILink[result.size()]);
	}

	public ILink[] findUnregisteredLinks(String unregisteredLinkTypeId) throws TeamRepositoryException {
		// A registered type returns an empty array without querying, so only ids absent from the
		// registry reach the store.
		if (LinkTypeRegistry.INSTANCE.getLinkType(unregisteredLinkTypeId) != null) {
			return new ILink[0];
		}
		List<ILink> links = queryLinks(new String[] { unregisteredLinkTypeId });
		return links.toArray(new ILink[links.size()]);
	}

	public Object getServiceLibrary(Class interfaceClass) {
		// Each call builds a new library wrapping this service.
		return new AuditableLinkServiceLibrary(this);
	}

	/**
	 * @return the stored links of the types, or all stored links for null
	 */
	private List<ILink> queryLinks(String[] linkTypeIds) throws TeamRepositoryException {
		AuditableLinkQueryModel model = AuditableLinkQueryModel.ROOT;
		IItemQuery query = IItemQuery.FACTORY.newInstance(model);
		// null means no type filter, so every stored link is returned. An empty array means no
		// types and returns an empty list without querying.
		if (linkTypeIds != null) {
			if (linkTypeIds.length == 0) {
				return new ArrayList<ILink>();
			}
			IPredicate predicate = null;
			for (String linkTypeId : linkTypeIds) {
				// One equality test per type id, joined by OR. For example, ids t1 and t2 become
				// name = t1 OR name = t2.
				IPredicate byType = model.name()._eq(linkTypeId);
				predicate = predicate == null ? byType : predicate._or(byType);
			}
			query.filter(predicate);
		}
		List<IItemHandle> handles = new ArrayList<IItemHandle>();
		IItemQueryResult result = getService(IServerQueryService.class).queryItems(query, IServerQueryService.EMPTY_PARAMETERS);
		// The result is closed in finally, so it is released even if reading the handles fails.
		try {
			while (result.hasNext()) {
				handles.add(result.nextHandle());
			}
		} finally {
			result.close();
		}
		List<ILink> links = new ArrayList<ILink>();
		// Skips the fetch when nothing matched. Otherwise all handles are fetched complete in one
		// call and each item is cast to ILink.
		if (!handles.isEmpty()) {
			for (IItem item : getService(IRepositoryItemService.class).fetchItems(handles.toArray(new IItemHandle[handles.size()]),
					IRepositoryItemService.COMPLETE)) {
				links.add((ILink) item);
			}
		}
		return links;
	}

	private static boolean matches(IReference stored, IReference[] references, IItemType itemType, boolean ignoreUriQueryParams) {
		if (stored == null) {
			return false;
		}
		// An item-type condition needs an item reference whose referenced item has exactly that
		// type, so URI endpoints always fail it.
		if (itemType != null && !(stored.isItemReference() && itemType.equals(((IItemReference) stored).getReferencedItem().getItemType()))) {
			return false;
		}
		// With no references, only the item type check above applies.
		if (references == null) {
			return true;
		}
		for (IReference reference : references) {
			// Item endpoints match only item references with the same item id. URI endpoints match
			// only URI references whose strings are equal after the optional query stripping.
			if (stored.isItemReference() ? reference.isItemReference() && itemId(stored).equals(itemId(reference))
					: !reference.isItemReference() && uri(stored, ignoreUriQueryParams).equals(uri(reference, ignoreUriQueryParams))) {
				return true;
			}
		}
		return false;
	}

	private static UUID itemId(IReference reference) {
		// Gives null for a null or URI-only reference, so callers can test for null instead of
		// checking the reference kind.
		return reference != null && reference.isItemReference() ? ((IItemReference) reference).getReferencedItem().getItemId() : null;
	}

	private static void addIfItem(Set<UUID> reached, UUID itemId) {
		// URI endpoints yield no id, so nothing is added and they cannot carry the walk further.
		if (itemId != null) {
			reached.add(itemId);
		}
	}

	private static String uri(IReference reference, boolean ignoreQuery) {
		// When ignoreQuery is set, everything from the first '?' is cut off, including any
		// fragment after it. For example, a/b?x=1#f becomes a/b.
		String uri = reference.getURI().toString();
		int query = uri.indexOf('?');
		return ignoreQuery && query >= 0 ? uri.substring(0, query) : uri;
	}
}
