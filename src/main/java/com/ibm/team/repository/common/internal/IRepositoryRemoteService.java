package com.ibm.team.repository.common.internal;

import com.ibm.team.repository.common.model.ServerDescription;

import org.eclipse.emf.ecore.EPackage;

/**
 * Tells a tool connected to the server which model packages the server stores, and hands out
 * those packages.
 */
public interface IRepositoryRemoteService {

	ServerDescription describe();

	/**
	 * @return the stored packages with the namespace URIs, in their order; null for one not stored
	 */
	EPackage[] getPackages(String[] nsURIs);
}
