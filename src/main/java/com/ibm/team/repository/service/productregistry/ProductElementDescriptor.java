package com.ibm.team.repository.service.productregistry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Wraps a <code>&lt;product&gt;</code> element; its <code>id</code> attribute is required.
 */
class ProductElementDescriptor extends AbstractElementDescriptor implements IProductElementDescriptor {

    public static final String ELEMENT = "product"; //$NON-NLS-1$

    private String idAttribute;
    private String versionAttribute;
    private String buildIdAttribute;

    /**
     * @throws IllegalArgumentException when the element is not a product or has no id
     */
    ProductElementDescriptor(IConfigurationElement element) {
        super(element, ELEMENT);
    }

    @Override
    protected void initialize() {
        super.initialize();
        idAttribute = getAttribute("id"); //$NON-NLS-1$
        versionAttribute = getAttribute("version"); //$NON-NLS-1$
        buildIdAttribute = getAttribute("buildId"); //$NON-NLS-1$
    }

    @Override
    protected void checkElement() {
        super.checkElement();
        checkAttributeIsSet(idAttribute, "id"); //$NON-NLS-1$
    }

    public String getIdAttribute() {
        return idAttribute;
    }

    public String getVersionAttribute() {
        return versionAttribute;
    }

    public String getBuildIdAttribute() {
        return buildIdAttribute;
    }
}
