package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.service.internal.dto.PropertyStatusDTO;
import com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO;

/**
 * REST service that reads, validates and applies the configuration properties of the server's
 * services. <code>updates</code> is a JSON array of objects with <code>serviceImplementationName</code>,
 * <code>name</code> and an optional <code>value</code> (none restores the default).
 */
public interface IServerConfigurationRestService extends ITeamModelledRestService {

	class ParamsGetServiceConfiguration {
		public String implementationClassName;
	}

	class ParamsConfigurationUpdates {
		public String updates;
	}

	class ParamsConfigurationValidation {
		public String updates;
		/** whether a validator may stop at the first invalid property */
		public boolean fast;
	}

	/**
	 * The declared properties of a service with their defaults and overrides; values the caller may
	 * not see are masked.
	 */
	ServiceConfigurationDTO getServiceConfiguration(ParamsGetServiceConfiguration params) throws TeamRepositoryException;

	/**
	 * Applies the updates to the running services, all or none. Needs the JazzAdmins role.
	 */
	void postConfigurationUpdates(ParamsConfigurationUpdates params) throws TeamRepositoryException;

	/**
	 * Checks the updates without applying them. Needs the JazzAdmins role.
	 *
	 * @return the problems found, errors first; empty when the updates are valid
	 */
	PropertyStatusDTO[] postConfigurationValidation(ParamsConfigurationValidation params) throws TeamRepositoryException;
}
