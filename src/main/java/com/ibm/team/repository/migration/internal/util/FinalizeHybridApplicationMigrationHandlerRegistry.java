/*
 * Tracks the finalize hybrid application migration participants contributed to the
 * "finalizeHybridApplicationMigrationParticipant" extension point of
 * "com.ibm.team.repository.service". The add hook builds a descriptor, rejects it if it has no
 * extensionService child, appends it to the list and starts its service. The remove hook takes the
 * descriptor out of the list and stops its service. Failures in both hooks are logged and
 * rethrown, unlike TextIndexerRegistry, which logs them and returns null.
 * getFinalizeApplicationMigrationParticipants resolves each listed descriptor to its
 * implementation and stamps the name and id on it. All list access locks on the list itself.
 */
package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.migration.finalize.IFinalizeApplicationMigrationParticipant;
import com.ibm.team.repository.migration.internal.nls.Messages;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

public class FinalizeHybridApplicationMigrationHandlerRegistry extends
        ExtensionRegistryReader<FinalizeHybridApplicationMigrationHandlerDescriptor> {

    private final static String PLUGIN_ID = "com.ibm.team.repository.service";
    private final static String FINALIZE_APPLICATION_MIGRATION_EXTENSION_POINT =
        "finalizeHybridApplicationMigrationParticipant";

    /**
     * Singleton access.
     */
    public static final FinalizeHybridApplicationMigrationHandlerRegistry INSTANCE =
        new FinalizeHybridApplicationMigrationHandlerRegistry();

    private static final Log LOGGER = LogFactory.getLog(FinalizeHybridApplicationMigrationHandlerRegistry.class);

    /**
     * Also used as the lock object by every method, so it must keep referring to the same list.
     */
    private List<FinalizeHybridApplicationMigrationHandlerDescriptor> finalizeHybridApplicationMigrationDescriptors =
        new ArrayList<FinalizeHybridApplicationMigrationHandlerDescriptor>(2);

    public FinalizeHybridApplicationMigrationHandlerRegistry() {
        super(PLUGIN_ID, FINALIZE_APPLICATION_MIGRATION_EXTENSION_POINT);
    }

    @Override
    protected FinalizeHybridApplicationMigrationHandlerDescriptor handleExtensionAdded(IConfigurationElement element)
            throws Exception {
        FinalizeHybridApplicationMigrationHandlerDescriptor descriptor = null;
        try {
            descriptor = new FinalizeHybridApplicationMigrationHandlerDescriptor(element);
            // A null service descriptor means no extensionService child was found; checkElement
            // alone does not catch that, so it is routed into the same rejection path.
            if (descriptor.getExtensionServiceElementDescriptor() == null) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException exception) {
            String message = Messages.getServerString("DataMigrationHandlerRegistry.IllegalExtensionDetected");
            LOGGER.error(message);
            // Rethrowing lets the caller see the rejected extension instead of getting a null
            // descriptor.
            throw exception;
        }
        // Add the handler to the list of loaded finalize migration participants.
        synchronized (finalizeHybridApplicationMigrationDescriptors) {
            // No duplicate check is made here, so an equal descriptor added twice is listed twice.
            finalizeHybridApplicationMigrationDescriptors.add(descriptor);
        }

        // Ensure the participant is started, which might trigger service activation
        IExtensionServiceElementDescriptor<IFinalizeApplicationMigrationParticipant> extensionServiceElementDescriptor =
            descriptor.getExtensionServiceElementDescriptor();
        try {
            // A start failure is logged and rethrown, but the descriptor appended above stays in
            // the list.
            extensionServiceElementDescriptor.start();
        } catch (Exception exception) {
            String message = exception.getMessage();
            LOGGER.error(message, exception);
            throw exception;
        }

        return descriptor;
    }

    @Override
    protected void handleExtensionRemoved(
        IConfigurationElement element, FinalizeHybridApplicationMigrationHandlerDescriptor descriptor)
            throws Exception {
        // Remove the handler from the list of loaded finalize migration participants.
      synchronized (finalizeHybridApplicationMigrationDescriptors) {
        // The descriptor is unlisted before its service is stopped, so it is already gone even if
        // stop throws.
        finalizeHybridApplicationMigrationDescriptors.remove(descriptor);
      }

      // Ensure the participant is stopped, which might trigger service deactivation
      IExtensionServiceElementDescriptor<IFinalizeApplicationMigrationParticipant> extensionServiceElementDescriptor =
          descriptor.getExtensionServiceElementDescriptor();
      try {
          extensionServiceElementDescriptor.stop();
      } catch (Exception exception) {
          String message = exception.getMessage();
          LOGGER.error(message, exception);
          throw exception;
      }
    }

    public List<IFinalizeApplicationMigrationParticipant> getFinalizeApplicationMigrationParticipants() {
        // Implementations are resolved while the lock is held, so concurrent add and remove hooks
        // wait until this loop finishes.
        synchronized (finalizeHybridApplicationMigrationDescriptors) {
            List<IFinalizeApplicationMigrationParticipant> finalizeApplicationMigrationParticipants =
                new ArrayList<IFinalizeApplicationMigrationParticipant>(finalizeHybridApplicationMigrationDescriptors.size());
            for (FinalizeHybridApplicationMigrationHandlerDescriptor descriptor : finalizeHybridApplicationMigrationDescriptors) {

                IFinalizeApplicationMigrationParticipant handler = getFinalizeApplicationMigrationParticpant(descriptor);
                if (handler != null) {
                    finalizeApplicationMigrationParticipants.add(handler);
                }
            }

            // A fresh list is returned, so callers can change it without affecting the registry.
            return finalizeApplicationMigrationParticipants;
        }
    }

    /**
     * Retrieve the participant for a given
     * {@link FinalizeHybridApplicationMigrationHandlerDescriptor}
     *
     * @param descriptor The descriptor corresponding to the finalize migration participant
     * @return The participant. May be <code>null</code>.
     */
    private IFinalizeApplicationMigrationParticipant getFinalizeApplicationMigrationParticpant(
        FinalizeHybridApplicationMigrationHandlerDescriptor descriptor) {
        IExtensionServiceElementDescriptor<IFinalizeApplicationMigrationParticipant> extensionServiceElementDescriptor =
            descriptor.getExtensionServiceElementDescriptor();
        IFinalizeApplicationMigrationParticipant finalizeMigrationParticipant = null;
        try {
            finalizeMigrationParticipant = extensionServiceElementDescriptor.getImplementation();
            // A null implementation is returned as is, and the caller leaves it out.
            if (finalizeMigrationParticipant == null) {
                return null;
            }
            String name = descriptor.getNameAttribute();
            finalizeMigrationParticipant.setName(name);
            String id = descriptor.getIdAttribute();
            finalizeMigrationParticipant.setId(id);
        } catch (TeamServiceRegistryException exception) {
            // When getImplementation throws, the participant is still null here, so after logging
            // the caller skips it.
            String message = exception.getMessage();

            LOGGER.error(message, exception);
        }
        return finalizeMigrationParticipant;
    }
}
