/*
 * Declares the EMF factory that creates every DTO type in this package, from role and counter data
 * through license, cluster and external-user results. Callers obtain the shared instance through
 * eINSTANCE and call the create method for the DTO they need. getDtoPackage exposes the package
 * metadata that describes these types.
 */
package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.service.internal.dto.impl.DtoFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface DtoFactory extends EFactory {
	
	/**
	 * The constant is computed by DtoFactoryImpl.init() when the interface is first initialized,
	 * so every caller that reads eINSTANCE shares that one factory object.
	 */
	DtoFactory eINSTANCE = DtoFactoryImpl.init();

	RoleInfoDTO createRoleInfoDTO();
	
	RoleDTO createRoleDTO();
	
	RoleAssignmentDTO createRoleAssignmentDTO();

	CounterGroupDTO createCounterGroupDTO();
	
	CounterDTO createCounterDTO();
	
	CounterFacetDTO createCounterFacetDTO();
	
	CountersInfoDTO createCountersInfoDTO();
	
	ComponentDTO createComponentDTO();
	
	ServiceDTO createServiceDTO();
	
	StatusDTO createStatusDTO();
	
	ScheduledTaskDTO createScheduledTaskDTO();
	
	PostOutermostTransactionTaskDTO createPostOutermostTransactionTaskDTO();
	
	TaskAdministrationDTO createTaskAdministrationDTO();
	
	ActiveServiceDTO createActiveServiceDTO();
	
	ActiveServiceInfoDTO createActiveServiceInfoDTO();	
	
	ServerInfoDTO createServerInfoDTO();	
	
	ServiceConfigurationDTO createServiceConfigurationDTO();
	
	ConfigurationPropertyDTO createConfigurationPropertyDTO();
	
	ExtensionServiceDTO createExtensionServiceDTO();	
	
	PropertyStatusDTO createPropertyStatusDTO();
	
	ContributorQueryDTO createContributorQueryDTO();
	
	ContributorDTO createContributorDTO();
	
	LDAPPropertyValuesDTO createLDAPPropertyValuesDTO();
	
	/**
	 * RepoItem is created here alongside the DTO types, although its name carries no DTO suffix.
	 */
	RepoItem createRepoItem();
	
	UserRegistryInfoDTO createUserRegistryInfoDTO();
	
	ResultSetDTO createResultSetDTO();
	
	ComponentConfigDTO createComponentConfigDTO();
	
	ComponentExtensionServiceConfigDTO createComponentExtensionServiceConfigDTO();
	
	ComponentServiceConfigDTO createComponentServiceConfigDTO();
	
	LicenseUploadResultDTO createLicenseUploadResultDTO();
	
	OAuthConsumerRegistrationDTO createOAuthConsumerRegistrationDTO();
	
	ProductInfoDTO createProductInfoDTO();	
	
	FriendDTO createFriendDTO();
	
	MultiLicenseUploadResultDTO createMultiLicenseUploadResultDTO();
	
	ExternalUserRegistryUpdateResponseDTO createExternalUserRegistryUpdateResponseDTO();
	
	ComponentStatusDTO createComponentStatusDTO();
	
	ServiceStatusDTO createServiceStatusDTO();
	
	DbProviderInfoDTO createDbProviderInfoDTO();	
	
	ServerStatusDTO createServerStatusDTO();
	
	PatchInfoDTO createPatchInfoDTO();
	
	ClusterMemberDTO createClusterMemberDTO();
	
	ClusterMemberInfoDTO createClusterMemberInfoDTO();
	
	ServerRenameStatusDTO createServerRenameStatusDTO();
	
	PercentProgressDTO createPercentProgressDTO();
	
	ExternalLicenseServiceProviderDTO createExternalLicenseServiceProviderDTO();
	
	CreateContributorResultDTO createCreateContributorResultDTO();
	
	ExternalUserDTO createExternalUserDTO();
	
	/**
	 * Returns the DtoPackage holding the EMF metadata, meaning the EClasses and their features,
	 * for the objects produced by the create methods above.
	 */
	DtoPackage getDtoPackage();

}
