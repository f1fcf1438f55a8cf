package com.ibm.team.repository.common;

/**
 * A model object that is never stored, such as a query argument.
 */
public interface IVirtual {

	/**
	 * @return the URI the virtual can be read at, or null
	 */
	String getLocation();
}
