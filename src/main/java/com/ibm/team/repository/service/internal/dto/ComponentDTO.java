package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Component DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ComponentDTO extends EObject {

	EList<ServiceDTO> getServices();

	void unsetServices();

	boolean isSetServices();

	String getId();

	void setId(String value);

	void unsetId();

	boolean isSetId();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	String getModelURI();

	void setModelURI(String value);

	void unsetModelURI();

	boolean isSetModelURI();

	EList<ExtensionServiceDTO> getExtensionServices();

	void unsetExtensionServices();

	boolean isSetExtensionServices();

} //ComponentDTO
