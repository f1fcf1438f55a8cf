package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.Timestamp;

/**
 * Gives the current time, kept consistent across the nodes of a cluster: it never goes back
 * behind a time already handed out.
 */
public interface ITimeService {

    /**
     * @return the current time in milliseconds
     */
    long getCurrentTimeMillis() throws TeamRepositoryException;

    /**
     * @return the current time as a timestamp
     */
    Timestamp getCurrentTimestamp() throws TeamRepositoryException;
}
