package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.migration.internal.impl.IMigrationHandler;

/**
 * Describes a migration handler contributed to the "migration" extension point.
 */
public interface IMigrationHandlerDescriptor {

    /**
     * @return the descriptor of the extension service implementing the handler
     */
    IExtensionServiceElementDescriptor<IMigrationHandler> getExtensionServiceElementDescriptor();

    /**
     * @return the name attribute, possibly <code>null</code>
     */
    String getNameAttribute();

    /**
     * @return the URI of the package the handler migrates, possibly <code>null</code>
     */
    String getPackageUriAttribute();

    /**
     * @return the version migrated from as written: a version, "*", or <code>null</code>
     */
    String getMigrateFromVersionAttribute();
}
