package com.ibm.team.repository.service.diagnostic.diagnostictests;

import com.ibm.team.repository.common.model.SimpleItemHandle;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResultHandle;

/**
 * A handle to a stored diagnostic result.
 */
public interface DiagnosticTestResultItemHandle extends SimpleItemHandle, IDiagnosticTestResultHandle {
}
