package com.ibm.team.repository.service.mapping.internal;

/**
 * Serves the status of the server rename on this application and keeps it as a callback handler
 * of the rename.
 */
public interface IInternalServerRenameStatusService extends IServerRenameCallbackHandler {
}
