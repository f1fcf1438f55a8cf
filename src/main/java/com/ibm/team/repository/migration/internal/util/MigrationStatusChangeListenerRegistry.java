package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.migration.internal.impl.IMigrationStatusChangeListener;
import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the "migrationStatusChangeListener" extension point of com.ibm.team.repository.service,
 * which contributes listeners told when the migration status of an application changes. Each
 * element names the application it listens to in its <code>applicationId</code> attribute and
 * nests the <code>extensionService</code> implementing {@link IMigrationStatusChangeListener};
 * the extension service runs while its extension is present.
 */
public class MigrationStatusChangeListenerRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "migrationStatusChangeListener"; //$NON-NLS-1$

    private static final String APPLICATION_ID_ATTRIBUTE = "applicationId"; //$NON-NLS-1$

    private static final Log LOGGER = LogFactory.getLog(MigrationStatusChangeListenerRegistry.class);

    /**
     * Singleton access.
     */
    public static final MigrationStatusChangeListenerRegistry INSTANCE = new MigrationStatusChangeListenerRegistry();

    /** The application each started listener listens to. */
    private final Map<IExtensionServiceElementDescriptor<Object>, String> applicationIds = new HashMap<IExtensionServiceElementDescriptor<Object>, String>();

    private MigrationStatusChangeListenerRegistry() {
        super(EXTENSION_POINT);
    }

    @Override
    protected IExtensionServiceElementDescriptor<Object> handleExtensionAdded(IConfigurationElement element) throws Exception {
        IExtensionServiceElementDescriptor<Object> descriptor = super.handleExtensionAdded(element);
        if (descriptor != null) {
            synchronized (applicationIds) {
                applicationIds.put(descriptor, element.getAttribute(APPLICATION_ID_ATTRIBUTE));
            }
        }
        return descriptor;
    }

    @Override
    protected void handleExtensionRemoved(IConfigurationElement element, IExtensionServiceElementDescriptor<Object> descriptor) throws Exception {
        synchronized (applicationIds) {
            applicationIds.remove(descriptor);
        }
        super.handleExtensionRemoved(element, descriptor);
    }

    /**
     * @param applicationId the id of an application
     * @return the listeners contributed for the application, in the order they were read; a
     *         listener whose implementation cannot be obtained is logged and left out
     */
    public Set<IMigrationStatusChangeListener> getMigrationStatusChangeListeners(String applicationId) {
        Set<IMigrationStatusChangeListener> listeners = new LinkedHashSet<IMigrationStatusChangeListener>();
        for (IExtensionServiceElementDescriptor<Object> descriptor : getDescriptors()) {
            String listenedTo;
            synchronized (applicationIds) {
                listenedTo = applicationIds.get(descriptor);
            }
            if (applicationId == null || !applicationId.equals(listenedTo)) {
                continue;
            }
            try {
                Object listener = descriptor.getImplementation();
                if (listener != null) {
                    listeners.add((IMigrationStatusChangeListener) listener);
                }
            } catch (TeamServiceRegistryException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
        return listeners;
    }
}
