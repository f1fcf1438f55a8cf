package com.ibm.team.repository.service.internal.permission.read.impl;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IDistributedOperationService.IDistributedMap;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.permission.read.ContextMember;
import com.ibm.team.repository.service.internal.permission.read.ContextMember.CONTEXT_MEMBER_TYPE;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.IItemContextMediator;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The read context membership the context manager service looks up, kept in a distributed map so
 * that every node of a cluster sees the same entries. The entry of a member (a contributor id)
 * holds the contexts it belongs to, directly or through subcontexts; the entry of
 * {@link IContext#PUBLIC} therefore holds the publicly visible contexts. Two more entries hold the
 * contexts that are public themselves and the contexts known to exist. An entry that is missing is
 * read from the repository database; changes update the entries that are present or drop them.
 */
public class ContextMembersCache {

	/** The entries that are no member id; member ids are UUID values and never take these. */
	private static final String PUBLIC_CONTEXTS_KEY = "publicContexts"; //$NON-NLS-1$
	private static final String ALL_CONTEXTS_KEY = "allContexts"; //$NON-NLS-1$

	private final ContextManagerService service;
	private final IDistributedMap<String, Set<String>> map;

	/**
	 * @param service the service whose transactions read missing entries
	 * @param name the name of the distributed map
	 */
	public ContextMembersCache(ContextManagerService service, IDistributedOperationService distributedOperationService, String name)
			throws TeamRepositoryException {
		this.service = service;
		this.map = distributedOperationService.getStringKeyedMap(name, new ContextIdsSerializer());
	}

	/**
	 * @return whether the context is public itself
	 */
	public boolean isPublic(UUID contextId) throws TeamRepositoryException {
		return getPublicContexts().contains(contextId.getUuidValue());
	}

	/**
	 * @return whether the context is public itself or through a subcontext
	 */
	public boolean isPubliclyVisible(UUID contextId) throws TeamRepositoryException {
		return isUserInContext(IContext.PUBLIC, contextId);
	}

	/**
	 * @return for each context, whether it is publicly visible
	 */
	public Map<UUID, Boolean> isPubliclyVisible(Set<UUID> contextIds) throws TeamRepositoryException {
		return isUserInContexts(IContext.PUBLIC, contextIds);
	}

	/**
	 * @return whether the member is in the context, directly or through a subcontext
	 */
	public boolean isUserInContext(UUID memberId, UUID contextId) throws TeamRepositoryException {
		return getUserContexts(memberId).contains(contextId.getUuidValue());
	}

	/**
	 * @return for each context, whether the member is in it
	 */
	public Map<UUID, Boolean> isUserInContexts(UUID memberId, Set<UUID> contextIds) throws TeamRepositoryException {
		Set<String> memberContexts = getUserContexts(memberId);
		Map<UUID, Boolean> result = new HashMap<UUID, Boolean>(contextIds.size() * 4 / 3 + 1);
		for (UUID contextId : contextIds) {
			result.put(contextId, Boolean.valueOf(memberContexts.contains(contextId.getUuidValue())));
		}
		return result;
	}

	/**
	 * @return the ids of the contexts the member belongs to, directly or through subcontexts
	 */
	public Set<String> getUserContexts(final UUID memberId) throws TeamRepositoryException {
		return get(memberId.getUuidValue(), new Loader() {
			public List<String> load(IItemContextMediator mediator) throws TeamRepositoryException {
				return mediator.fetchMemberContexts(new ContextMember(memberId, CONTEXT_MEMBER_TYPE.CONTRIBUTOR));
			}
		});
	}

	/**
	 * @return the ids of the contexts that are public themselves
	 */
	public Set<String> getPublicContexts() throws TeamRepositoryException {
		return get(PUBLIC_CONTEXTS_KEY, new Loader() {
			public List<String> load(IItemContextMediator mediator) throws TeamRepositoryException {
				return mediator.fetchPublicContexts();
			}
		});
	}

	/**
	 * @return whether the context exists: it has members or subcontexts, or was marked valid
	 */
	public boolean isValidContext(UUID contextId) throws TeamRepositoryException {
		return getAllContexts().contains(contextId.getUuidValue());
	}

	private Set<String> getAllContexts() throws TeamRepositoryException {
		return get(ALL_CONTEXTS_KEY, new Loader() {
			public List<String> load(IItemContextMediator mediator) throws TeamRepositoryException {
				return mediator.fetchAllContexts();
			}
		});
	}

	/**
	 * Marks the context as existing, or no longer so.
	 */
	public void setValidContext(UUID contextId, boolean isValid) throws TeamRepositoryException {
		if (isValid) {
			// read first, so a context the database does not list yet is kept as well
			getAllContexts();
		}
		update(ALL_CONTEXTS_KEY, contextId, isValid);
	}

	/**
	 * Records whether the context is public itself.
	 */
	public void setPublic(UUID contextId, boolean isPublic) throws TeamRepositoryException {
		update(PUBLIC_CONTEXTS_KEY, contextId, isPublic);
	}

	/**
	 * Drops the entry of the member, so it is read from the database again when needed.
	 */
	public void invalidateCache(UUID memberId) throws TeamRepositoryException {
		map.remove(memberId.getUuidValue());
	}

	/**
	 * Adds the context to the entries of the members that are present.
	 */
	public void addContextMembers(UUID contextId, UUID[] memberIds) throws TeamRepositoryException {
		for (UUID memberId : memberIds) {
			update(memberId.getUuidValue(), contextId, true);
		}
	}

	/**
	 * Removes the context from the entries of the members that are present.
	 */
	public void removeContextMembers(UUID contextId, IContributorHandle[] members) throws TeamRepositoryException {
		for (IContributorHandle member : members) {
			update(member.getItemId().getUuidValue(), contextId, false);
		}
	}

	/**
	 * @return the entry of the key, read from the database and stored if missing
	 */
	private Set<String> get(String key, final Loader loader) throws TeamRepositoryException {
		Set<String> contexts = map.get(key);
		if (contexts != null) {
			return contexts;
		}
		List<String> loaded = service.getInternalPrimitiveTransactionService().runInTransaction(true,
				new IRepositoryRunnable<List<String>>() {
					public List<String> run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
						return loader.load((IItemContextMediator) txMediator);
					}
				});
		contexts = new TreeSet<String>(loaded);
		Set<String> present = map.putIfAbsent(key, contexts);
		return present != null ? present : contexts;
	}

	/**
	 * Adds the context to the entry of the key, or removes it, if the entry is present.
	 */
	private void update(String key, UUID contextId, boolean add) throws TeamRepositoryException {
		String id = contextId.getUuidValue();
		while (true) {
			Set<String> contexts = map.get(key);
			if (contexts == null) {
				return;
			}
			Set<String> changed = new TreeSet<String>(contexts);
			boolean modified = add ? changed.add(id) : changed.remove(id);
			if (!modified || map.replace(key, contexts, changed)) {
				return;
			}
		}
	}

	/**
	 * Reads an entry from the database.
	 */
	private interface Loader {
		List<String> load(IItemContextMediator mediator) throws TeamRepositoryException;
	}

	/**
	 * Stores a set of context ids as their sorted, space separated values, so that equal sets
	 * always have the same serialized form.
	 */
	private static class ContextIdsSerializer implements com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<Set<String>, byte[]> {

		public byte[] serialize(Set<String> value) throws DistributedOperationException {
			StringBuilder builder = new StringBuilder();
			for (String id : new TreeSet<String>(value)) {
				if (builder.length() > 0) {
					builder.append(' ');
				}
				builder.append(id);
			}
			return builder.toString().getBytes(StandardCharsets.UTF_8);
		}

		public Set<String> deserialize(byte[] serialized) throws DistributedOperationException {
			Set<String> ids = new TreeSet<String>();
			if (serialized.length > 0) {
				ids.addAll(Arrays.asList(new String(serialized, StandardCharsets.UTF_8).split(" "))); //$NON-NLS-1$
			}
			return ids;
		}
	}
}
