/*
 * Turns one migrationHandler configuration element into a checked descriptor of an
 * IMigrationHandler implementation. initialize copies the name, package URI and migrate-from
 * version attributes as written, and processChild keeps the nested extensionService child.
 * checkElement then requires that the package URI, when present, parses as a URI, and that such a
 * child was found. The getters hand these values out unchanged, so each attribute may be null.
 */
package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.migration.internal.impl.IMigrationHandler;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Wraps a <code>&lt;migrationHandler name=".." packageUri=".." migrateFromVersion=".."&gt;</code>
 * element whose nested <code>&lt;extensionService&gt;</code> element names the implementation.
 */
class MigrationHandlerDescriptor extends AbstractElementDescriptor implements IMigrationHandlerDescriptor {

    public static final String ELEMENT = "migrationHandler"; //$NON-NLS-1$
    public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
    public static final String PACKAGE_URI_ATTRIBUTE = "packageUri"; //$NON-NLS-1$
    public static final String MIGRATE_FROM_VERSION_ATTRIBUTE = "migrateFromVersion"; //$NON-NLS-1$

    private String nameAttribute;
    private String packageUriAttribute;
    private String migrateFromVersionAttribute;
    private IExtensionServiceElementDescriptor<IMigrationHandler> extensionServiceElementDescriptor;

    /**
     * @throws IllegalArgumentException when the element is malformed or its package URI is not a
     *             URI
     */
    MigrationHandlerDescriptor(IConfigurationElement element) {
        super(element, ELEMENT);
    }

    @Override
    protected void initialize() {
        super.initialize();
        nameAttribute = getAttribute(NAME_ATTRIBUTE);
        packageUriAttribute = getAttribute(PACKAGE_URI_ATTRIBUTE);
        // No default is given, so an absent attribute stays null; the value is stored as written,
        // whether a version or "*", and is not checked here.
        migrateFromVersionAttribute = getAttribute(MIGRATE_FROM_VERSION_ATTRIBUTE);
    }

    @Override
    protected void processChild(IConfigurationElement child) {
        // The child name is matched without regard to case, and other children go to the base
        // class; with several extensionService children, the last one wins.
        if (child.getName().equalsIgnoreCase("extensionService")) { //$NON-NLS-1$
            extensionServiceElementDescriptor = new ExtensionServiceElementDescriptor<IMigrationHandler>(child, IMigrationHandler.class);
        } else {
            super.processChild(child);
        }
    }

    @Override
    protected void checkElement() {
        super.checkElement();
        // A missing package URI is allowed and skips the syntax check.
        if (packageUriAttribute != null) {
            try {
                // The URI object is built only to parse the string and is then discarded; for
                // example, a value that contains a space fails here.
                new URI(packageUriAttribute);
            } catch (URISyntaxException e) {
                // The parse error is rethrown as the IllegalArgumentException the constructor
                // documents, with the original error kept as the cause.
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        // After this check, getExtensionServiceElementDescriptor never answers null for a
        // descriptor that passed.
        if (extensionServiceElementDescriptor == null) {
            throw new IllegalArgumentException("The " + ELEMENT + " element of bundle " + getBundleSymbolicName() //$NON-NLS-1$ //$NON-NLS-2$
                    + " has no nested extensionService element"); //$NON-NLS-1$
        }
    }

    public IExtensionServiceElementDescriptor<IMigrationHandler> getExtensionServiceElementDescriptor() {
        return extensionServiceElementDescriptor;
    }

    public String getNameAttribute() {
        return nameAttribute;
    }

    public String getPackageUriAttribute() {
        return packageUriAttribute;
    }

    public String getMigrateFromVersionAttribute() {
        return migrateFromVersionAttribute;
    }
}
