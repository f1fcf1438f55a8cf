package com.ibm.team.repository.service.productregistry;

import org.osgi.framework.Bundle;

/**
 * Describes a product installed on the server, declared by a
 * <code>&lt;product id=".." version=".." buildId=".."/&gt;</code> element of the "products"
 * extension point of com.ibm.team.repository.service.
 */
public interface IProductElementDescriptor {

    String getIdAttribute();

    /**
     * @return the product version, possibly <code>null</code>
     */
    String getVersionAttribute();

    /**
     * @return the build id, possibly <code>null</code>
     */
    String getBuildIdAttribute();

    /**
     * @return the bundle declaring the product, or <code>null</code> outside a running framework
     */
    Bundle getBundle();
}
