package com.ibm.team.repository.service.setup;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.json.JSONObject;

/**
 * Describes a page of the server setup: the services a step calls and when the page shows.
 */
public interface ISetupPageDescriptor {

	/**
	 * @return the services the setup step with the number calls, or <code>null</code>
	 */
	JSONObject getScriptableServices(int stepNumber) throws TeamRepositoryException;

	/**
	 * @return the expression that decides whether the page shows, or <code>null</code> when it always shows
	 */
	String getConditionalExpression() throws TeamRepositoryException;
}
