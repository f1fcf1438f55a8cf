package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryMediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;

import org.eclipse.emf.ecore.EClass;

/**
 * Knows the metadata provider of each component package: how its model is mapped to database
 * tables and which mediator service stores each of its item types.
 */
public interface IComponentMetadataProviderManagerService {

	/**
	 * @return the database provider, the query rewriter of the repository's schemas and the time
	 *         service the mediator services use
	 */
	RepositoryMediatorDependencies getMediatorDependencies();

	/**
	 * @return the provider of the database the repository is stored in
	 */
	IDbProvider getDbProvider();

	/**
	 * @param packageNsUri the namespace URI of a component package
	 * @return the database schema the package is mapped to, or null if the package has no
	 *         metadata provider
	 */
	Schema getSchema(String packageNsUri) throws TeamRepositoryException;

	/**
	 * @return the metadata provider of the component package, or null if it has none
	 */
	IComponentMetadataProvider getProviderForPackage(String packageNsUri);

	/**
	 * @return the mediator service storing items of the class, or null if its package has no
	 *         metadata provider
	 */
	IMediatorService getMediatorService(EClass eClass);

	/**
	 * @return the names of the package's custom tables that are no longer used, so they can be
	 *         dropped; empty if the package has no metadata provider
	 */
	String[] getObsoleteCustomTableNames(String packageNsUri);
}
