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

    /**
     * Assigns the license to the contributor.
     *
     * @return whether the license was granted
     */
    boolean assignLicense(IContributorHandle contributor, String licenseId) throws TeamRepositoryException;
}
