package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.ReadOnlyModeException;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IInternalReadOnlyModeService {

    /**
     * getReadOnlyMode returns null, not a value of this enum, when the repository is not
     * read-only. Check for null before switching on the result.
     */
    public static enum ReadOnlyMode {
        READ_ONLY_MIGRATION_MODE,
        READ_ONLY_SERVER_RENAME_MODE,
    };

    /**
     * Returns either {@code null} if the repository is not read-only or a {@code ReadOnlyModeException}.
     * @param operationName
     * @return
     * @throws TeamRepositoryException
     */
    ReadOnlyModeException getException(String operationName) throws TeamRepositoryException;
    
    /**
     * Returns null if not in Read-Only mode.
     * @return
     * @throws TeamRepositoryException
     */
    ReadOnlyMode getReadOnlyMode() throws TeamRepositoryException;

}
