package com.ibm.team.repository.service.diagnostic;

import com.ibm.team.repository.common.IManagedItemHandle;

/**
 * A handle to a stored diagnostic result.
 */
public interface IDiagnosticTestResultHandle extends IManagedItemHandle {
}
