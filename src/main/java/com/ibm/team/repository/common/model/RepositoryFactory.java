/*
 * Declares create methods for the repository model's items and their handles, and for helper and
 * diagnostic types such as content, contributor identities, URL changes and test results; callers
 * reach them through the shared instance below.
 */
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.model.impl.RepositoryFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the concrete classes of the repository model.
 */
public interface RepositoryFactory extends EFactory {

	/**
	 * Set from the value the implementation's init returns when this interface is first
	 * initialized, so every use of eINSTANCE sees the same factory.
	 */
	RepositoryFactory eINSTANCE = RepositoryFactoryImpl.init();

	Content createContent();

	RepositoryRootHandle createRepositoryRootHandle();

	RepositoryRoot createRepositoryRoot();

	ContributorHandle createContributorHandle();

	Contributor createContributor();

	ContributorRecordHandle createContributorRecordHandle();

	ContributorRecord createContributorRecord();

	ContributorIdentity createContributorIdentity();

	ContributorUserId createContributorUserId();

	ContributorDetailsHandle createContributorDetailsHandle();

	ContributorDetails createContributorDetails();

	ChangeEventHandle createChangeEventHandle();

	ChangeEvent createChangeEvent();

	MappingEventHandle createMappingEventHandle();

	MappingEvent createMappingEvent();

	URLChangeEvent createURLChangeEvent();

	ServerVersionRecordHandle createServerVersionRecordHandle();

	ServerVersionRecord createServerVersionRecord();

	ExternalUser createExternalUser();

	ExternalUserStatus createExternalUserStatus();

	DiagnosticTestResultDTO createDiagnosticTestResultDTO();

	NodeDiagnosticTestResultDTO createNodeDiagnosticTestResultDTO();

	/**
	 * Leads back to the package that describes the classes these methods create;
	 * RepositoryPackage.getRepositoryFactory leads the other way.
	 */
	RepositoryPackage getRepositoryPackage();
}
