package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Measures how fast the server works with its database.
 */
public interface IPerformanceStatisticsService {

	/**
	 * @return the milliseconds a keep-alive operation on a pooled database connection takes
	 */
	int getDatabasePingTime() throws TeamRepositoryException;
}
