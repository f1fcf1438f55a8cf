package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IRepositoryRoot;

/**
 * The item at the root of a repository. A root whose reset is required is replaced by a new one when the server starts.
 */
public interface RepositoryRoot extends SimpleItem, RepositoryRootHandle, IRepositoryRoot {

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	boolean isResetRequired();

	void setResetRequired(boolean value);

	void unsetResetRequired();

	boolean isSetResetRequired();

	String getLicenseState();

	void setLicenseState(String value);

	void unsetLicenseState();

	boolean isSetLicenseState();
}
