/*
 * Wraps one "finalizeHybridApplicationMigrationParticipant" configuration element. It reads the
 * element's name and id attributes and turns its "extensionService" child into a service
 * descriptor typed to IFinalizeApplicationMigrationParticipant. It plugs into
 * AbstractElementDescriptor through the overridden initialize, processChild and checkElement
 * hooks. checkElement rejects an element with no children by throwing IllegalArgumentException
 * with a localized message. FinalizeHybridApplicationMigrationHandlerRegistry builds these
 * descriptors, then reads the service descriptor, name and id through the getters.
 */
package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.finalize.IFinalizeApplicationMigrationParticipant;
import com.ibm.team.repository.migration.internal.nls.Messages;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * An {@link AbstractElementDescriptor} to wrap a finalize hybrid application migration participant configuration element.
 *
 */
class FinalizeHybridApplicationMigrationHandlerDescriptor extends AbstractElementDescriptor {
    public static final String ELEMENT = "finalizeHybridApplicationMigrationParticipant"; //$NON-NLS-1$
    public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
    public static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$
    private static final String NO_NESTED_ELEMENT_IN_EXTENSION_ERROR = "DataMigrationHandlerDescriptor.NoNestedElementInExtensionError"; //$NON-NLS-1$


    private String nameAttribute;

    private String idAttribute;
    /**
     * Stays null unless a child named extensionService is processed; the registry rejects
     * descriptors where it is null.
     */
    private IExtensionServiceElementDescriptor<IFinalizeApplicationMigrationParticipant> extensionServiceElementDescriptor;

    FinalizeHybridApplicationMigrationHandlerDescriptor(IConfigurationElement element) {
        super(element, ELEMENT);
    }

    /**
     * This only checks that some child exists, not that it is extensionService, so an element
     * whose only children are other kinds passes here.
     */
    private void checkChildren() {
        boolean children = hasChildren();
        if (children) return;

        String bundleSymbolicName = getBundleSymbolicName();
        String elementName = getElementName();
        String unspecified = "<unspecified>"; //$NON-NLS-1$
        String name = getNameAttribute();
        // A missing name or id is shown as "<unspecified>" in the message, so an element with a
        // name but no id still yields a readable error.
        name = (name == null) ? unspecified : name;
        String id = getIdAttribute();
        id = id == null ? unspecified : id;
        String pattern = Messages.getServerString(NO_NESTED_ELEMENT_IN_EXTENSION_ERROR);
        String message = NLS.bind(pattern, bundleSymbolicName, new Object[] { elementName,
            "extensionService", name, id }); //$NON-NLS-1$
        throw new IllegalArgumentException(message);
    }

    @Override
    protected void checkElement() {
        // The base checks run first, then the requirement for a nested element.
        super.checkElement();
        checkChildren();
    }

    public IExtensionServiceElementDescriptor<IFinalizeApplicationMigrationParticipant> getExtensionServiceElementDescriptor() {
        return extensionServiceElementDescriptor;
    }

    public String getNameAttribute() {
        return nameAttribute;
    }

    public String getIdAttribute() {
        return idAttribute;
    }


    @Override
    protected void initialize() {
        super.initialize();
        // These attribute values feed the error message in checkChildren and are later copied onto
        // the participant by the registry.
        setNameAttribute(getAttribute(NAME_ATTRIBUTE));
        setIdAttribute(getAttribute(ID_ATTRIBUTE));
    }

    @Override
    protected void processChild(IConfigurationElement child) {
        String name = child.getName();
        // The match ignores case, so "ExtensionService" also qualifies; each matching child
        // replaces the service descriptor set by an earlier one.
        if (name.equalsIgnoreCase("extensionService")) { //$NON-NLS-1$
            IExtensionServiceElementDescriptor<IFinalizeApplicationMigrationParticipant> descriptor =
                new ExtensionServiceElementDescriptor<IFinalizeApplicationMigrationParticipant>(child, IFinalizeApplicationMigrationParticipant.class);
            setExtensionServiceElementDescriptor(descriptor);
        } else {
            // Any other child is left to the base class.
            super.processChild(child);
        }
    }

    private void setExtensionServiceElementDescriptor(
        IExtensionServiceElementDescriptor<IFinalizeApplicationMigrationParticipant> extensionServiceElementDescriptor) {
        this.extensionServiceElementDescriptor = extensionServiceElementDescriptor;
    }

    /**
     * @param nameAttribute the nameAttribute to set
     */
    private void setNameAttribute(String nameAttribute) {
        this.nameAttribute = nameAttribute;
    }

    /**
     * @param packageUriAttribute the id attribute to set
     */
    private void setIdAttribute(String packageUriAttribute) {
        this.idAttribute = packageUriAttribute;
    }

}
