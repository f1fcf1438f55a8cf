package com.ibm.team.repository.common.transport;

/**
 * Marks a service that handles raw HTTP (REST) requests itself.
 */
public interface ITeamRestService {
}
