package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.service.mapping.IRepositoryItemURLRewriter;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the "itemURLRewriters" extension point of com.ibm.team.repository.service: each
 * <code>&lt;rewriter itemType="nsURI.Name" class="..."/&gt;</code> contributes the URL rewriter
 * of the items of one type.
 */
public class RepositoryItemURLRewriterRegistry extends ExtensionRegistryReader<RepositoryItemURLRewriterRegistry.Descriptor> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "itemURLRewriters"; //$NON-NLS-1$
	private static final String ITEM_TYPE = "itemType"; //$NON-NLS-1$
	private static final String CLASS = "class"; //$NON-NLS-1$

	public static final RepositoryItemURLRewriterRegistry INSTANCE = new RepositoryItemURLRewriterRegistry();

	/**
	 * The rewriter contributed for an item type.
	 */
	static class Descriptor {
		final String itemType;
		final IRepositoryItemURLRewriter<IItem> rewriter;

		Descriptor(String itemType, IRepositoryItemURLRewriter<IItem> rewriter) {
			this.itemType = itemType;
			this.rewriter = rewriter;
		}
	}

	private RepositoryItemURLRewriterRegistry() {
		super(PLUGIN_ID, EXTENSION_POINT);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Descriptor handleExtensionAdded(IConfigurationElement element) throws Exception {
		String itemType = element.getAttribute(ITEM_TYPE);
		if (itemType == null) {
			return null;
		}
		return new Descriptor(itemType, (IRepositoryItemURLRewriter<IItem>) element.createExecutableExtension(CLASS));
	}

	/**
	 * @param itemType the item type as nsURI.Name
	 * @return the rewriter of the items of the type, or null if none is contributed
	 */
	public IRepositoryItemURLRewriter<IItem> getItemValueRewriter(String itemType) {
		start();
		for (Descriptor descriptor : getDescriptors()) {
			if (descriptor.itemType.equals(itemType)) {
				return descriptor.rewriter;
			}
		}
		return null;
	}
}
