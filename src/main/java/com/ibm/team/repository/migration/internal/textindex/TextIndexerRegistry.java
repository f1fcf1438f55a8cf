/*
 * Keeps a shared list of text indexer descriptors read from the "reindexer" extension point of the
 * "com.ibm.team.repository.service" plug-in, and hands out the indexers behind them. The
 * overridden add and remove hooks put descriptors into that list or take them out, locking on the
 * list object itself. getTextIndexers copies the list under that lock and then works outside it.
 * For each copied descriptor it fetches the implementation, stamps the descriptor's name on it,
 * and keeps it only if the descriptor supports the requested indexing mode. Callers reach the one
 * instance through INSTANCE.
 */
package com.ibm.team.repository.migration.internal.textindex;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.util.ServiceNotFoundCheckedExceptionUtil;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.migration.internal.nls.Messages;
import com.ibm.team.repository.migration.textindex.ITextIndexer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;

public class TextIndexerRegistry extends ExtensionRegistryReader<ITextIndexerDescriptor> {

    private final static String PLUGIN_ID = "com.ibm.team.repository.service";
    private final static String REINDEXER_EXTENSION_POINT = "reindexer";
    private final static Log LOGGER =
        LogFactory.getLog(TextIndexerRegistry.class);

    /**
     * Shared by the hooks and getTextIndexers, and also used as their lock object, so replacing it
     * after construction would leave threads locking on different objects.
     */
    private List<ITextIndexerDescriptor> indexDescriptors;

    /**
     * Singleton access.
     *
     */
    public static final TextIndexerRegistry INSTANCE = new TextIndexerRegistry();

    private TextIndexerRegistry() {
        super(PLUGIN_ID, REINDEXER_EXTENSION_POINT);
        // Created here so that the synchronized blocks below never lock on null, which would throw
        // NullPointerException.
        setTextIndexDescriptors(new ArrayList<ITextIndexerDescriptor>(2));
    }

    @Override
    protected ITextIndexerDescriptor handleExtensionAdded(IConfigurationElement element) throws Exception {
        ITextIndexerDescriptor descriptor = null;
        try {
            // An IllegalArgumentException from building the descriptor is logged and turned into a
            // null result, so a malformed contribution is skipped instead of aborting the read.
            descriptor = new TextIndexerDesciptor(element);
        } catch (IllegalArgumentException e) {
            String message = Messages.getServerString("Illegal extension");
            LOGGER.error(message);
            return null;
        }
        // Add the indexer to the list of loaded text search indexers in the respository.
        synchronized (indexDescriptors) {
            List<ITextIndexerDescriptor> indexDescriptors = getTextIndexerDescriptors();
            // The contains check, which relies on descriptor equality, keeps an equal descriptor
            // from being listed twice.
            if (!indexDescriptors.contains(descriptor))
                indexDescriptors.add(descriptor);
        }

        // Ensure the indexer is started, which might trigger service activation
        IExtensionServiceElementDescriptor<ITextIndexer> extensionServiceElementDescriptor =
            descriptor.getExtensionServiceElementDescriptor();
        try {
            // Starting happens after the descriptor is listed; if start throws, the error is
            // logged and null returned, but the descriptor stays listed and getTextIndexers still
            // tries to resolve it.
            extensionServiceElementDescriptor.start();
        } catch (Exception exception) {
            String message = exception.getMessage();
            LOGGER.error(message, exception);
            return null;
        }

        return descriptor;
    }

    @Override
    protected void handleExtensionRemoved(
          IConfigurationElement element, ITextIndexerDescriptor descriptor)
            throws Exception {
    	
        // Remove the text indexer from the list of loaded text indexers in the repository.
        synchronized (indexDescriptors) {
            // Removal goes by equality and does nothing if the descriptor is absent.
            getTextIndexerDescriptors().remove(descriptor);
        }
    }

    private List<ITextIndexerDescriptor> getTextIndexerDescriptors() {
        return indexDescriptors;
    }

    private void setTextIndexDescriptors(
            List<ITextIndexerDescriptor> indexDescriptors) {
        this.indexDescriptors = indexDescriptors;
    }

    public List<ITextIndexer> getTextIndexers(boolean onlineIndexing) {
        List<ITextIndexerDescriptor> indexDescriptors = getTextIndexerDescriptors();
        // The constructor sets the field, so this branch only returns an empty, modifiable list if
        // the field is null.
        if (indexDescriptors == null) {
            return new ArrayList<ITextIndexer>(0);
        }
        // Snapshot under the lock, so the loop below can fetch implementations without holding the
        // lock and is unaffected by concurrent adds or removals.
        synchronized (indexDescriptors) {
            indexDescriptors = new ArrayList<ITextIndexerDescriptor>(indexDescriptors);
        }
        List<ITextIndexer> textIndexers = new ArrayList<ITextIndexer>(indexDescriptors.size());
        for (ITextIndexerDescriptor descriptor : indexDescriptors) {
            ITextIndexer indexer = getTextIndexer(descriptor);
            if (indexer != null) {
            	// The mode test runs after getTextIndexer, so an excluded indexer has still been
            	// fetched and named.
            	if (descriptor.isSupportedIndexingMode(onlineIndexing)) 
            		textIndexers.add(indexer);
            }
        }

        return textIndexers;
    }

    /**
     * Retrieve the text indexer for a given {@link ITextIndexerDescriptor}
     * @param descriptor The descriptor corresponding to the text indexer
     * @return The text indexer. May be <code>null</code>.
     */
    private ITextIndexer getTextIndexer(ITextIndexerDescriptor descriptor) {
        IExtensionServiceElementDescriptor<ITextIndexer> extensionServiceElementDescriptor = descriptor.getExtensionServiceElementDescriptor();
        ITextIndexer indexer = null;
        try {
            // A null implementation is passed straight back, and the caller drops it.
            indexer = extensionServiceElementDescriptor.getImplementation();
            if (indexer == null) {
                return null;
            }
            String name = descriptor.getNameAttribute();
            indexer.setName(name);
        } catch (TeamServiceRegistryException exception) {
            // A configuration-invalid failure means a disabled extension: it is logged at info,
            // with the stack trace only at debug. Any other failure is logged as an error. In both
            // cases indexer is still null when getImplementation threw, so the caller skips it.
            if (ServiceNotFoundCheckedExceptionUtil.isInvalidJTSConfigurationException(exception)) {
                String extension = extensionServiceElementDescriptor.getImplementationClassAttribute();
                String message = NLS.bind(Messages.getServerString("TextIndexerRegistry.InvalidJTSConfiguration"), extension); //$NON-NLS-1$
                // Disabled extensions are ignored, just log an info message, then move along.
                LOGGER.info(message);
                LOGGER.debug(exception.getMessage(), exception);
            }
            else {
                String message = exception.getMessage();
                LOGGER.error(message, exception);
            }
        }
        return indexer;
    }
}
