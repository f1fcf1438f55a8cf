package com.ibm.team.repository.db.internal.createtables;

import org.eclipse.core.runtime.IStatus;

/**
 * Work to do once the repository tables of a new database have been created.
 */
public interface ICreateTablesParticipant {

	/**
	 * @return the name of the participant, for the log
	 */
	String getName();

	/**
	 * Does the participant's work on the new tables.
	 *
	 * @return how it went; a failure does not stop the other participants
	 */
	IStatus postCreateTables();
}
