/*
 * Holds an index and the SQL text for it in final fields set once by the constructor, and toString
 * returns only the SQL text.
 */
package com.ibm.team.repository.service.db.provider;

/**
 * An SQL statement that creates or drops an index.
 */
public class IndexStatement implements IIndexStatement {

	private final IIndex index;
	private final String statement;

	public IndexStatement(IIndex index, String statement) {
		this.index = index;
		this.statement = statement;
	}

	public IIndex getIndex() {
		return index;
	}

	public String getStatement() {
		return statement;
	}

	@Override
	public String toString() {
		return statement;
	}
}
