package com.ibm.team.repository.common.model;

/**
 * A handle to a floating license lease.
 */
public interface FloatingLicenseLeaseHandle extends SimpleItemHandle {
}
