/*
 * Turns one textIndexer configuration element into a checked descriptor. initialize reads the name
 * and the indexing mode, defaulting the mode to both; processChild keeps the nested
 * extensionService child as a typed descriptor of an ITextIndexer implementation; checkElement
 * rejects a mode other than online, offline or both, and an element with no such child. Callers
 * then ask isSupportedIndexingMode whether the indexer applies to an online or an offline run.
 * Equality and hashing use the implementation class that the extension service names, so they
 * depend on the child that checkElement insists on.
 */
package com.ibm.team.repository.migration.internal.textindex;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.migration.textindex.ITextIndexer;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Wraps a <code>&lt;textIndexer name=".." indexingMode="online|offline|both"&gt;</code> element
 * whose nested <code>&lt;extensionService&gt;</code> element names the implementation. Without
 * <code>indexingMode</code> the indexer supports both modes.
 */
class TextIndexerDesciptor extends AbstractElementDescriptor implements ITextIndexerDescriptor {

    public static final String ELEMENT = "textIndexer"; //$NON-NLS-1$
    public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
    public static final String INDEXING_MODE_ATTRIBUTE = "indexingMode"; //$NON-NLS-1$
    public static final String ONLINE = "online"; //$NON-NLS-1$
    public static final String OFFLINE = "offline"; //$NON-NLS-1$
    public static final String BOTH = "both"; //$NON-NLS-1$

    private String nameAttribute;
    private String indexingMode;
    private IExtensionServiceElementDescriptor<ITextIndexer> extensionServiceElementDescriptor;

    /**
     * @throws IllegalArgumentException when the element is malformed
     */
    TextIndexerDesciptor(IConfigurationElement element) {
        super(element, ELEMENT);
    }

    @Override
    protected void initialize() {
        super.initialize();
        nameAttribute = getAttribute(NAME_ATTRIBUTE);
        // An absent attribute counts as both, so such an indexer runs in either mode.
        indexingMode = getAttribute(INDEXING_MODE_ATTRIBUTE, BOTH);
    }

    @Override
    protected void processChild(IConfigurationElement child) {
        // The child name is matched without regard to case, and any other child is left to the
        // base class; if several extensionService children appear, the last one read is kept.
        if (child.getName().equalsIgnoreCase("extensionService")) { //$NON-NLS-1$
            extensionServiceElementDescriptor = new ExtensionServiceElementDescriptor<ITextIndexer>(child, ITextIndexer.class);
        } else {
            super.processChild(child);
        }
    }

    @Override
    protected void checkElement() {
        super.checkElement();
        checkAttributeIsLegal(indexingMode, INDEXING_MODE_ATTRIBUTE, true, new String[] { ONLINE, OFFLINE, BOTH });
        // This check guards equals and hashCode, whose getImplementationClass calls dereference
        // this field.
        if (extensionServiceElementDescriptor == null) {
            throw new IllegalArgumentException("The " + ELEMENT + " element of bundle " + getBundleSymbolicName() //$NON-NLS-1$ //$NON-NLS-2$
                    + " has no nested extensionService element"); //$NON-NLS-1$
        }
    }

    public IExtensionServiceElementDescriptor<ITextIndexer> getExtensionServiceElementDescriptor() {
        return extensionServiceElementDescriptor;
    }

    public String getNameAttribute() {
        return nameAttribute;
    }

    public boolean isSupportedIndexingMode(boolean onlineIndexing) {
        // For example, mode online with onlineIndexing false compares offline against online and
        // answers false, while mode both answers true for either argument.
        return BOTH.equals(indexingMode) || (onlineIndexing ? ONLINE : OFFLINE).equals(indexingMode);
    }

    /**
     * Two descriptors are equal when they name the same implementation, name and mode.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TextIndexerDesciptor)) {
            return false;
        }
        TextIndexerDesciptor other = (TextIndexerDesciptor) obj;
        // indexingMode is compared without a null check, relying on initialize to default it to
        // both.
        return equal(nameAttribute, other.nameAttribute) && indexingMode.equals(other.indexingMode)
                && equal(getImplementationClass(), other.getImplementationClass());
    }

    @Override
    public int hashCode() {
        String implementation = getImplementationClass();
        // The name is left out of the hash, which keeps equal descriptors at equal hashes because
        // equals also compares implementation and mode. A null implementation hashes as 0, so mode
        // online gives 0 * 31 + "online".hashCode().
        return (implementation == null ? 0 : implementation.hashCode()) * 31 + indexingMode.hashCode();
    }

    private String getImplementationClass() {
        return extensionServiceElementDescriptor.getImplementationClassAttribute();
    }

    private static boolean equal(Object a, Object b) {
        // Null-tolerant equality: two nulls are equal, and a null is never equal to a non-null
        // value.
        return a == null ? b == null : a.equals(b);
    }
}
