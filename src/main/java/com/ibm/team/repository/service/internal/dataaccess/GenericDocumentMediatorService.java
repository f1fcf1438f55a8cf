package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.MediatorDependencies;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;

/**
 * Reads the stored documents of items of all the types its {@link DocumentMediatorService}s keep,
 * with one query per step for all the handles together: auditables are found by their current
 * state id, simple items by their item id.
 */
public class GenericDocumentMediatorService implements IGenericMediatorService {

	private final MediatorDependencies dependencies;
	private final Map<EClass, DocumentMediatorService> services = new HashMap<EClass, DocumentMediatorService>();

	public GenericDocumentMediatorService(MediatorDependencies dependencies) {
		this.dependencies = dependencies;
	}

	/**
	 * Registers a document mediator service whose items this service reads.
	 */
	public void addDMS(DocumentMediatorService service) {
		synchronized (services) {
			services.put(service.clazz, service);
		}
	}

	private DocumentMediatorService serviceFor(IItemHandle handle) throws InternalRepositoryException {
		EClass eClass = handle.getItemType() == null ? null : handle.getItemType().getAdapter(EClass.class);
		DocumentMediatorService service;
		synchronized (services) {
			service = services.get(eClass);
		}
		if (service == null) {
			throw new InternalRepositoryException(NLS.bind("The items of {0} are not kept as documents", handle.getItemType())); //$NON-NLS-1$
		}
		return service;
	}

	public List<Item> fetchItems(Connection connection, List<? extends IItemHandle> itemHandles) throws TeamRepositoryException {
		List<UUID> auditableIds = new ArrayList<UUID>();
		List<String> keys = new ArrayList<String>();
		for (IItemHandle handle : itemHandles) {
			DocumentMediatorService service = serviceFor(handle);
			if (service.isAuditable) {
				auditableIds.add(handle.getItemId());
			} else if (service.isSimpleItem) {
				keys.add(handle.getItemId().getUuidValue());
			} else {
				throw new InternalRepositoryException(NLS.bind("Unmanaged items have no current state: {0}", handle)); //$NON-NLS-1$
			}
		}
		if (!auditableIds.isEmpty()) {
			keys.addAll(DocumentMediatorService.fetchMultipleCurrentStateIds(connection, dependencies.getQueryRewriter(),
					auditableIds.toArray(new UUID[auditableIds.size()])));
		}
		Map<UUID, Item> byItemId = new HashMap<UUID, Item>();
		for (Item item : read(connection, keys, false)) {
			byItemId.put(item.getItemId(), item);
		}
		List<Item> result = new ArrayList<Item>(itemHandles.size());
		for (IItemHandle handle : itemHandles) {
			Item item = byItemId.get(handle.getItemId());
			result.add(item != null && item.getItemType() == handle.getItemType() ? item : null);
		}
		return result;
	}

	/**
	 * The states of auditables and unmanaged items are found by their state id; the one state of a
	 * simple item by its item id, and only while it still has the state id asked for.
	 */
	public List<Item> fetchStates(Connection connection, List<? extends IItemHandle> stateHandles) throws TeamRepositoryException {
		List<String> keys = new ArrayList<String>();
		boolean immutable = true;
		for (IItemHandle handle : stateHandles) {
			DocumentMediatorService service = serviceFor(handle);
			keys.add(service.isSimpleItem ? handle.getItemId().getUuidValue() : handle.getStateId().getUuidValue());
			// the one stored state of a simple item is overwritten by each save
			immutable &= !service.isSimpleItem;
		}
		Map<UUID, Item> byStateId = new HashMap<UUID, Item>();
		for (Item item : read(connection, keys, immutable)) {
			byStateId.put(item.getStateId(), item);
		}
		List<Item> result = new ArrayList<Item>(stateHandles.size());
		for (IItemHandle handle : stateHandles) {
			Item item = byStateId.get(handle.getStateId());
			result.add(item != null && item.getItemId().equals(handle.getItemId()) ? item : null);
		}
		return result;
	}

	private List<Item> read(Connection connection, List<String> keys, boolean onlyImmutableStates) throws InternalRepositoryException {
		if (keys.isEmpty()) {
			return new ArrayList<Item>(0);
		}
		List<Item> items = DocumentMediatorService.fetchMultipleByKeyId(dependencies, connection, keys.toArray(new String[keys.size()]),
				IMediatorService.COMPLETE, onlyImmutableStates);
		for (Item item : items) {
			BaseMediatorService.rewriteItem(item, dependencies.getJPIMappingService());
		}
		return items;
	}
}
