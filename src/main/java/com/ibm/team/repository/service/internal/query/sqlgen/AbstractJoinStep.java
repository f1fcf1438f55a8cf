/*
 * Holds the state shared by the steps of a SQL join chain: each step knows its table, alias, path
 * and previous step, and inclusion spreads back through the previous steps. tableOn writes the
 * "table alias" reference into the generated SQL, and the join condition is left to the steps that
 * join.
 */
package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

/**
 * The common state of join steps: the table, its alias, the path that led to it, and whether the
 * join is inner and included.
 */
public abstract class AbstractJoinStep implements IJoinStep, ISqlGenerator {

	protected final IMappingService mappingService;

	private Table fTable;

	private String fAlias;

	private String fPath;

	private IJoinStep fPrevious;

	private boolean fInnerJoin;

	private boolean fIncluded;

	protected AbstractJoinStep(IMappingService mappingService) {
		this.mappingService = mappingService;
	}

	public Table table() {
		return fTable;
	}

	public void table(Table aTable) {
		fTable = aTable;
	}

	public String alias() {
		return fAlias;
	}

	public void alias(String anAlias) {
		fAlias = anAlias;
	}

	public String path() {
		return fPath;
	}

	public void path(String aPath) {
		fPath = aPath;
	}

	public IJoinStep previous() {
		return fPrevious;
	}

	public void previous(IJoinStep aStep) {
		fPrevious = aStep;
	}

	public boolean isRoot() {
		// Non-root by default, so isIncluded depends on markInclusion unless a subclass returns
		// true.
		return false;
	}

	public void setToInnerJoin() {
		fInnerJoin = true;
	}

	public boolean isInnerJoin() {
		return fInnerJoin;
	}

	public void markInclusion() {
		// The mark is passed to the previous step, so marking C in a chain A, B, C of these steps
		// marks B and A as well; the walk stops at a step with no previous one.
		fIncluded = true;
		if (previous() != null) {
			previous().markInclusion();
		}
	}

	/**
	 * The root is always included.
	 */
	public boolean isIncluded() {
		return isRoot() || fIncluded;
	}

	public void tableOn(JazzStringBuilder b) throws InternalRepositoryException {
		b.append(table().getQualifiedName()).space().append(alias());
	}

	public void joinConditionOn(JazzStringBuilder b) throws InternalRepositoryException {
		// the root joins nothing
	}

	@Override
	public String toString() {
		return path() + " as " + alias(); //$NON-NLS-1$
	}
}
