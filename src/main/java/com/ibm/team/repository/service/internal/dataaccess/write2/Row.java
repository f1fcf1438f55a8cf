package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

import org.eclipse.emf.ecore.EObject;

/**
 * The primary row of an object: the statement is given, the parameters are bound by the object's
 * saver from the object.
 */
public class Row extends AbstractRow {

	private final EObject eObject;
	private final ISetParameters saver;
	private final String sql;

	public Row(EObject eObject, ISetParameters saver, String sql) {
		super(eObject);
		this.eObject = eObject;
		this.saver = saver;
		this.sql = sql;
	}

	public String getSQL() {
		return sql;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		saver.setParameters(eObject, ps);
	}
}
