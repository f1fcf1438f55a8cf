/*
 * Gives every caller of this service the same dispatcher, created with the service, so handlers
 * started and parameters set by one caller are seen by the next.
 */
package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.repository.service.AbstractService;

/**
 * Holds the server's migration handler dispatcher.
 */
public class MigrationInfoService extends AbstractService implements IInternalMigrationInfoService {

	private final MigrationHandlerDispatcher dispatcher = new MigrationHandlerDispatcher();

	public MigrationHandlerDispatcher getMigrationHandlerDispatcher() {
		return dispatcher;
	}
}
