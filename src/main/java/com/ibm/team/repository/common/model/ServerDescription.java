/*
 * Holds the list of package descriptions given to the constructor and returns that same list,
 * stored as passed without a copy.
 */
package com.ibm.team.repository.common.model;

import java.util.List;

/**
 * Describes a server: the model packages it stores.
 */
public class ServerDescription {

	private final List<PackageDescription> packageDescriptions;

	public ServerDescription(List<PackageDescription> packageDescriptions) {
		this.packageDescriptions = packageDescriptions;
	}

	public List<PackageDescription> getPackageDescriptions() {
		return packageDescriptions;
	}
}
