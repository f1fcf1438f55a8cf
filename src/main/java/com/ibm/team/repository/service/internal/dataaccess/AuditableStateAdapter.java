package com.ibm.team.repository.service.internal.dataaccess;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * Attached to an auditable read from the database: tells whether it was read as the current state
 * of its item, one of the {@link ICurrentStates} values.
 */
public class AuditableStateAdapter extends AdapterImpl {

	private final int state;

	public AuditableStateAdapter(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return type == AuditableStateAdapter.class;
	}
}
