/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * decides whether a request may call a REST method.
 */
package com.ibm.juno.server;

/**
 * Guards a REST method: a request it doesn't allow is answered 403 (forbidden).
 */
public abstract class RestGuard {

	public abstract boolean isRequestAllowed(RestServlet resource, RestRequest req);
}
