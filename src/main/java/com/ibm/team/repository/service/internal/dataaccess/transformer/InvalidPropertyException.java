package com.ibm.team.repository.service.internal.dataaccess.transformer;

import java.sql.SQLException;

/**
 * A stored value that the feature cannot take, such as SQL NULL for a primitive feature.
 */
public class InvalidPropertyException extends SQLException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyException(String message) {
		super(message);
	}
}
