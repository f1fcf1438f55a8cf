package com.ibm.team.repository.service.internal.dataaccess;

/**
 * The values telling whether a stored state of an auditable is its current state.
 */
public interface ICurrentStates {

	Integer NOT_CURRENT = Integer.valueOf(0);

	Integer CURRENT = Integer.valueOf(1);
}
