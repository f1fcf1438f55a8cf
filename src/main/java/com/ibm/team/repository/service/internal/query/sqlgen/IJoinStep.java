package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;

/**
 * A table of the FROM clause of a query, with the alias the query gives it and, except for the
 * root, the join that connects it to an earlier table.
 */
public interface IJoinStep {

	/**
	 * @return the step this one joins to, or null for the root
	 */
	IJoinStep previous();

	/**
	 * @return whether this is the table the query starts from
	 */
	boolean isRoot();

	/**
	 * @return the alias of the table in the query
	 */
	String alias();

	/**
	 * @return the path of the step: the root class name for the root, else the feature path that
	 *         led to the table
	 */
	String path();

	/**
	 * Makes the join an inner join; joins are left outer joins unless made inner.
	 */
	void setToInnerJoin();

	/**
	 * @return whether the join is an inner join
	 */
	boolean isInnerJoin();

	/**
	 * Marks the step, and the steps it joins to, as used by the query, so the FROM clause
	 * includes them.
	 */
	void markInclusion();

	/**
	 * @return whether the FROM clause includes the step
	 */
	boolean isIncluded();

	/**
	 * Writes the table (or table expression) of the step, followed by its alias.
	 */
	void tableOn(JazzStringBuilder b) throws InternalRepositoryException;

	/**
	 * Writes the condition joining this step to the previous one; nothing for the root.
	 */
	void joinConditionOn(JazzStringBuilder b) throws InternalRepositoryException;
}
