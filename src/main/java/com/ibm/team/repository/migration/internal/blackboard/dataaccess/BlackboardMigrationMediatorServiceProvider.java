package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.common.transport.services.TeamServiceRegistry;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;

import java.util.Map;

/**
 * The blackboard mediator as a service of the registry, which creates its services without
 * arguments: it is built on the component metadata service, a prerequisite of its provider, so that
 * service is started before this one is made.
 */
public class BlackboardMigrationMediatorServiceProvider extends BlackboardMigrationMediatorService implements IService {

	public BlackboardMigrationMediatorServiceProvider() throws InternalRepositoryException {
		super(TeamServiceRegistry.INSTANCE.getService(IComponentMetadataProviderManagerService.class));
	}

	public void bindRequiredServices(Map<String, Object> services) {
		// the one required service was taken at construction
	}

	public void unbindRequiredServices() {
		// nothing is held apart from the dependencies made at construction
	}

	public void bindOptionalService(String name, Object service) {
		// no optional services
	}

	public void unbindOptionalService(String name, Object service) {
		// no optional services
	}

	public void updateConfigurationProperties(Map<String, Object> properties) {
		// no configuration properties
	}

	public String getComponentId() {
		return "com.ibm.team.repository"; //$NON-NLS-1$
	}
}
