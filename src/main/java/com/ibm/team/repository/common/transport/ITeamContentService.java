package com.ibm.team.repository.common.transport;

/**
 * Marks a service that streams content over HTTP.
 */
public interface ITeamContentService {
}
