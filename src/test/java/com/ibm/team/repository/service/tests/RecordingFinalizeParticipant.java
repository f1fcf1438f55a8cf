package com.ibm.team.repository.service.tests;

import com.ibm.team.repository.migration.finalize.IFinalizeApplicationMigrationParticipant;
import com.ibm.team.repository.service.AbstractService;

/**
 * A finalize participant of the tests' own bundle: appends its id to the system property
 * <code>test.finalize.calls</code> when it runs.
 */
public class RecordingFinalizeParticipant extends AbstractService implements IFinalizeApplicationMigrationParticipant {

	public static final String CALLS = "test.finalize.calls"; //$NON-NLS-1$

	private String name;

	private String id;

	public void finalizeApplicationMigration() {
		System.setProperty(CALLS, System.getProperty(CALLS, "") + id + " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
