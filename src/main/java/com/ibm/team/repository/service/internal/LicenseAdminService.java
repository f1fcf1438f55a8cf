/*
 * Stand-in for the license server: there is no license server here, so this service grants no
 * lease to anyone and, having recorded none, has nothing to release.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.ILicenseAdminService2;
import com.ibm.team.repository.service.AbstractService;

/**
 * License administration without a license server. No contributor is ever granted a lease, so
 * {@link #assignLicense(IContributorHandle, String)} grants nothing and {@link #terminateLeases(IContributorHandle)}
 * releases nothing.
 */
public class LicenseAdminService extends AbstractService implements ILicenseAdminService2 {

    public void terminateLeases(IContributorHandle contributor) {
        if (contributor == null) {
            throw new IllegalArgumentException("contributor must not be null"); //$NON-NLS-1$
        }
        // No lease was granted, so the contributor holds none to release.
        getLog().debug("No license lease to release for contributor " + contributor.getItemId()); //$NON-NLS-1$
    }

    /**
     * Grants nothing: there is no license server to grant the license.
     */
    public boolean assignLicense(IContributorHandle contributor, String licenseId) {
        return false;
    }
}
