package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * A block of work run inside a transaction, or under another context such as an admin identity.
 *
 * @param <T> the type of the result
 */
public interface ITransactionRunnable<T> {

    /**
     * Runs the work.
     *
     * @return the result of the work
     */
    T run() throws TeamRepositoryException;
}
