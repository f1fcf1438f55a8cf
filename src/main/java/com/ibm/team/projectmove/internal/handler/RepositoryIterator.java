package com.ibm.team.projectmove.internal.handler;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Iterates over what a project move handler hands out, reading the repository as it goes.
 */
public interface RepositoryIterator<T> {

	boolean hasNext() throws TeamRepositoryException;

	T next() throws TeamRepositoryException;
}
