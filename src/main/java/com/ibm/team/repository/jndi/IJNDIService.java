package com.ibm.team.repository.jndi;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Gives access to the naming context of the hosting container, where container resources such as
 * data sources are looked up.
 */
public interface IJNDIService {

	Context getInitialContext() throws NamingException;
}
