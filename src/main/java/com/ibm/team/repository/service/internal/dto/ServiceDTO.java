package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Service DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ServiceDTO extends EObject {

	String getInterfaceName();

	void setInterfaceName(String value);

	void unsetInterfaceName();

	boolean isSetInterfaceName();

	ServiceVisibility getVisibililty();

	void setVisibililty(ServiceVisibility value);

	void unsetVisibililty();

	boolean isSetVisibililty();

	String getImplementationClassName();

	void setImplementationClassName(String value);

	void unsetImplementationClassName();

	boolean isSetImplementationClassName();

	String getAliasName();

	void setAliasName(String value);

	void unsetAliasName();

	boolean isSetAliasName();

} //ServiceDTO
