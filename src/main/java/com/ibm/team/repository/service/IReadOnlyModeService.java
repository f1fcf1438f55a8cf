package com.ibm.team.repository.service;

import com.ibm.team.repository.common.ReadOnlyModeException;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * isReadOnlyMode may throw TeamRepositoryException, while assertNotReadOnlyMode declares only
 * ReadOnlyModeException.
 */
public interface IReadOnlyModeService
{
	/**
     * @return true if the repository is in read-only mode
     */
    public boolean isReadOnlyMode() throws TeamRepositoryException;

    /**
     * Asserts that the repository is not in read-only mode.
     * @throws ReadOnlyModeException if the repository is in read-only mode
     */
    public void assertNotReadOnlyMode() throws ReadOnlyModeException;

}
