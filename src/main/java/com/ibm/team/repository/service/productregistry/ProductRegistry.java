package com.ibm.team.repository.service.productregistry;

import com.ibm.team.repository.common.util.ExtensionRegistryReader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Reads the products installed on the server from the "products" extension point of
 * com.ibm.team.repository.service. The static methods describe the main product: the foundation
 * server when it is declared, else the first product declared. Without any product they answer
 * the version of this bundle.
 */
public class ProductRegistry extends ExtensionRegistryReader<IProductElementDescriptor> {

    private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
    private static final String PRODUCTS_EXTENSION_POINT = "products"; //$NON-NLS-1$
    private static final String FOUNDATION_SERVER_PRODUCT_ID = "com.ibm.team.jazz.foundation.server"; //$NON-NLS-1$

    private static final Log LOGGER = LogFactory.getLog(ProductRegistry.class);

    public ProductRegistry() {
        super(PLUGIN_ID, PRODUCTS_EXTENSION_POINT);
    }

    @Override
    protected IProductElementDescriptor handleExtensionAdded(IConfigurationElement element) {
        return new ProductElementDescriptor(element);
    }

    /**
     * @return the products read since {@link #start()}, in the order they were read
     */
    @Override
    public List<IProductElementDescriptor> getDescriptors() {
        return new ArrayList<IProductElementDescriptor>(super.getDescriptors());
    }

    /**
     * @return the version of the main product
     */
    public static String getProductVersion() {
        IProductElementDescriptor product = getMainProduct();
        if (product != null && product.getVersionAttribute() != null) {
            return product.getVersionAttribute();
        }
        return getBundleVersion(getOwnBundle());
    }

    /**
     * @return the build id of the main product
     */
    public static String getBuildId() {
        IProductElementDescriptor product = getMainProduct();
        if (product != null && product.getBuildIdAttribute() != null) {
            return product.getBuildIdAttribute();
        }
        return getBundleVersion(getOwnBundle());
    }

    /**
     * @return the version of the bundle declaring the main product
     */
    public static String getProductBundleVersion() {
        IProductElementDescriptor product = getMainProduct();
        Bundle bundle = product != null ? product.getBundle() : null;
        return getBundleVersion(bundle != null ? bundle : getOwnBundle());
    }

    /**
     * Reads the declared products from the platform's registry, without listening for changes.
     */
    private static IProductElementDescriptor getMainProduct() {
        IExtensionRegistry registry = RegistryFactory.getRegistry();
        if (registry == null) {
            return null;
        }
        IProductElementDescriptor first = null;
        for (IConfigurationElement element : registry.getConfigurationElementsFor(PLUGIN_ID, PRODUCTS_EXTENSION_POINT)) {
            IProductElementDescriptor product;
            try {
                product = new ProductElementDescriptor(element);
            } catch (IllegalArgumentException e) {
                LOGGER.error(e.getMessage());
                continue;
            }
            if (FOUNDATION_SERVER_PRODUCT_ID.equals(product.getIdAttribute())) {
                return product;
            }
            if (first == null) {
                first = product;
            }
        }
        return first;
    }

    private static Bundle getOwnBundle() {
        return FrameworkUtil.getBundle(ProductRegistry.class);
    }

    private static String getBundleVersion(Bundle bundle) {
        return bundle != null ? bundle.getVersion().toString() : null;
    }
}
