package com.ibm.team.repository.service;

import java.util.Collection;

import org.eclipse.emf.ecore.EPackage;

/**
 * Knows the components installed in the server and the model packages they store.
 */
public interface IComponentService {

	/**
	 * @return the EMF packages of the installed components
	 */
	Collection<EPackage> getComponentPackages();

	/**
	 * @return the version of the model the package belongs to, or null if the package is not a
	 *         component package
	 */
	String getModelVersion(EPackage ePackage);

	/**
	 * @return true if a component with this id is installed
	 */
	boolean isValidComponent(String componentId);
}
