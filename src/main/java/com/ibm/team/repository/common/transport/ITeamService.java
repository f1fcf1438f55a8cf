package com.ibm.team.repository.common.transport;

/**
 * A service that is being called, as seen by the context of the call.
 */
public interface ITeamService {

	/**
	 * @return the object that implements the service, or null if it is not known
	 */
	Object getImplementation();
}
