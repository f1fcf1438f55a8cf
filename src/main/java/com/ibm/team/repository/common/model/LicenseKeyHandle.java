package com.ibm.team.repository.common.model;

/**
 * A handle to a license key.
 */
public interface LicenseKeyHandle extends SimpleItemHandle {
}
