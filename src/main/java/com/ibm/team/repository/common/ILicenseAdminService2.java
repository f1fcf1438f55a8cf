package com.ibm.team.repository.common;

/**
 * Administers the license leases held by contributors.
 */
public interface ILicenseAdminService2 {

    /**
     * Releases every license lease the contributor holds, for example when the contributor logs
     * out.
     *
     * @param contributor the contributor whose leases are released
     */
    void terminateLeases(IContributorHandle contributor) throws TeamRepositoryException;
}
