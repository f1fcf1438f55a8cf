package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.Item;

/**
 * Writes the table rows of the items of one class.
 */
public interface ISaveItem {

	/**
	 * Writes the rows of the item's state as its current state.
	 */
	void saveState(Item item, IRowReceiver rr) throws TeamRepositoryException;

	/**
	 * Writes the rows of a state of the item that is not its current state.
	 */
	void saveNonCurrentState(Auditable item, IRowReceiver rr) throws TeamRepositoryException;

	/**
	 * Writes the primary row of the item only, without its collections.
	 */
	void savePrimaryRow(Item item, IRowReceiver rr) throws TeamRepositoryException;

	/**
	 * Marks the predecessor state of the item as no longer current.
	 */
	void demotePredecessor(Auditable item, IRowReceiver rr) throws TeamRepositoryException;

	/**
	 * Marks the current state of the item as no longer current.
	 */
	void demoteCurrent(Auditable item, IRowReceiver rr) throws TeamRepositoryException;

	/**
	 * Fails the save when a row with the item's id exists already.
	 */
	void detectSameItem(Item item, IRowReceiver rr) throws TeamRepositoryException;
}
