package com.ibm.team.repository.common.internal;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

/**
 * An item type whose handles are made by a given factory.
 */
public final class ItemHandleType implements IItemType {

	/**
	 * Makes the handles of one item type.
	 */
	public interface HandleFactory {
		ItemHandle create(IItemType type, UUID itemId, UUID stateId);
	}

	private final String name;
	private final String namespaceURI;
	private final HandleFactory factory;

	public ItemHandleType(String name, String namespaceURI, HandleFactory factory) {
		this.name = name;
		this.namespaceURI = namespaceURI;
		this.factory = factory;
	}

	public String getName() {
		return name;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public IItemHandle createItemHandle(UUID itemId, UUID stateId) {
		return factory.create(this, itemId, stateId);
	}

	@Override
	public String toString() {
		return namespaceURI + '.' + name;
	}
}
