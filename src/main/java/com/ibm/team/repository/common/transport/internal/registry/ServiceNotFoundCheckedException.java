package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import org.osgi.framework.Filter;

/**
 * No service of the interface is available, or none whose properties match the filter asked for.
 */
public class ServiceNotFoundCheckedException extends TeamServiceRegistryException {

	private static final long serialVersionUID = 1L;

	private final String interfaceName;
	private final transient Filter filter;

	/**
	 * @param filter the filter the service had to match, or <code>null</code>
	 */
	public ServiceNotFoundCheckedException(String message, String interfaceName, Filter filter) {
		super(message);
		this.interfaceName = interfaceName;
		this.filter = filter;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public Filter getFilter() {
		return filter;
	}
}
