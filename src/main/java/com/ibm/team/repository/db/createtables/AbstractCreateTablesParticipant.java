package com.ibm.team.repository.db.createtables;

import com.ibm.team.repository.db.internal.createtables.ICreateTablesParticipant;
import com.ibm.team.repository.service.AbstractService;

/**
 * Base of the participants contributed to the <code>createTablesParticipants</code> extension point:
 * an extension service, so it reaches the services its extension names as prerequisites.
 */
public abstract class AbstractCreateTablesParticipant extends AbstractService implements ICreateTablesParticipant {

	/**
	 * @return the participant's class name, for the log
	 */
	public String getName() {
		return getClass().getName();
	}
}
