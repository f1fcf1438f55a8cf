package com.ibm.team.repository.common.model;

/**
 * Describes a model package a server stores: its namespace URI, the version of its model and the
 * Java interface that holds its instance.
 */
public class PackageDescription {

	private final String nsURI;

	private final String version;

	private final String packageInterfaceName;

	public PackageDescription(String nsURI, String version, String packageInterfaceName) {
		this.nsURI = nsURI;
		this.version = version;
		this.packageInterfaceName = packageInterfaceName;
	}

	public String getNsURI() {
		return nsURI;
	}

	public String getVersion() {
		return version;
	}

	public String getPackageInterfaceName() {
		return packageInterfaceName;
	}
}
