/*
 * Builds the model objects of the repository DTO package and converts its enumerated values to and
 * from text, as the EMF factory for that package. Reflective callers pass create an EClass, and
 * the classifier ID it reports selects one of the typed create methods, each of which returns a
 * new implementation object. Enum datatypes have IDs that follow the class IDs, and they go
 * through createFromString and convertToString, which dispatch by ID to paired parse and format
 * methods. The static init prefers a factory already registered for the package namespace and
 * builds a new one only when that lookup yields nothing or fails. No state is held besides what
 * the EMF base class keeps, so the methods may be called in any order.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.AccessPolicy;
import com.ibm.team.repository.service.internal.dto.ActiveServiceDTO;
import com.ibm.team.repository.service.internal.dto.ActiveServiceInfoDTO;
import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;
import com.ibm.team.repository.service.internal.dto.ClusterMemberInfoDTO;
import com.ibm.team.repository.service.internal.dto.ComponentConfigDTO;
import com.ibm.team.repository.service.internal.dto.ComponentDTO;
import com.ibm.team.repository.service.internal.dto.ComponentExtensionServiceConfigDTO;
import com.ibm.team.repository.service.internal.dto.ComponentServiceConfigDTO;
import com.ibm.team.repository.service.internal.dto.ComponentStatusDTO;
import com.ibm.team.repository.service.internal.dto.ConfigurationPropertyDTO;
import com.ibm.team.repository.service.internal.dto.ConsumerRegistrationStatus;
import com.ibm.team.repository.service.internal.dto.ContributorDTO;
import com.ibm.team.repository.service.internal.dto.ContributorQueryDTO;
import com.ibm.team.repository.service.internal.dto.CounterDTO;
import com.ibm.team.repository.service.internal.dto.CounterFacetDTO;
import com.ibm.team.repository.service.internal.dto.CounterGroupDTO;
import com.ibm.team.repository.service.internal.dto.CounterType;
import com.ibm.team.repository.service.internal.dto.CountersInfoDTO;
import com.ibm.team.repository.service.internal.dto.CreateContributorResultDTO;
import com.ibm.team.repository.service.internal.dto.DbProviderInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ExtensionServiceDTO;
import com.ibm.team.repository.service.internal.dto.ExternalLicenseServiceProviderDTO;
import com.ibm.team.repository.service.internal.dto.ExternalUserDTO;
import com.ibm.team.repository.service.internal.dto.ExternalUserRegistryUpdateResponseDTO;
import com.ibm.team.repository.service.internal.dto.FriendDTO;
import com.ibm.team.repository.service.internal.dto.LDAPPropertyValuesDTO;
import com.ibm.team.repository.service.internal.dto.LicenseUploadResultDTO;
import com.ibm.team.repository.service.internal.dto.MultiLicenseUploadResultDTO;
import com.ibm.team.repository.service.internal.dto.OAuthConsumerRegistrationDTO;
import com.ibm.team.repository.service.internal.dto.PatchInfoDTO;
import com.ibm.team.repository.service.internal.dto.PercentProgressDTO;
import com.ibm.team.repository.service.internal.dto.PostOutermostTransactionTaskDTO;
import com.ibm.team.repository.service.internal.dto.ProductInfoDTO;
import com.ibm.team.repository.service.internal.dto.ProgressState;
import com.ibm.team.repository.service.internal.dto.PropertyStatusDTO;
import com.ibm.team.repository.service.internal.dto.PropertyType;
import com.ibm.team.repository.service.internal.dto.RepoItem;
import com.ibm.team.repository.service.internal.dto.ResultSetDTO;
import com.ibm.team.repository.service.internal.dto.RoleAssignmentDTO;
import com.ibm.team.repository.service.internal.dto.RoleDTO;
import com.ibm.team.repository.service.internal.dto.RoleInfoDTO;
import com.ibm.team.repository.service.internal.dto.ScheduledTaskDTO;
import com.ibm.team.repository.service.internal.dto.ServerInfoDTO;
import com.ibm.team.repository.service.internal.dto.ServerRenameState;
import com.ibm.team.repository.service.internal.dto.ServerRenameStatusDTO;
import com.ibm.team.repository.service.internal.dto.ServerStatusDTO;
import com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO;
import com.ibm.team.repository.service.internal.dto.ServiceDTO;
import com.ibm.team.repository.service.internal.dto.ServiceStatusDTO;
import com.ibm.team.repository.service.internal.dto.ServiceVisibility;
import com.ibm.team.repository.service.internal.dto.StatusCode;
import com.ibm.team.repository.service.internal.dto.StatusDTO;
import com.ibm.team.repository.service.internal.dto.TaskAdministrationDTO;
import com.ibm.team.repository.service.internal.dto.TaskStates;
import com.ibm.team.repository.service.internal.dto.UpdatePolicy;
import com.ibm.team.repository.service.internal.dto.UserRegistryInfoDTO;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class DtoFactoryImpl extends EFactoryImpl implements DtoFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static DtoFactory init() {
		// Asks the global EPackage registry for the factory held under this package's namespace
		// URI, so callers share the instance tied to the registered package instead of a detached
		// copy. A null result means nothing is registered under that URI, and control falls
		// through to the fallback below.
		try {
			// The cast is inside the try. If the registry holds a factory of some other type, the
			// ClassCastException is caught and logged like any other lookup failure and does not
			// escape init.
			DtoFactory theDtoFactory = (DtoFactory)EPackage.Registry.INSTANCE.getEFactory("http:///repository_DTO/dto.ecore"); //$NON-NLS-1$ 
			if (theDtoFactory != null) {
				return theDtoFactory;
			}
		}
		catch (Exception exception) {
			// Failures are logged through the Ecore plugin and swallowed. Init still returns a
			// factory, so a failed lookup shows up only in the log.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when the registry had no factory or the lookup threw. Each such call builds a
		// separate instance, so two calls in this state return different objects.
		return new DtoFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public DtoFactoryImpl() {
		// Does no setup of its own. The package that getDtoPackage reports comes from base class
		// state, which this constructor does not set.
		super();
	}

	/**
	 * Entry point for reflective creation, used when EMF instantiates objects by metaclass. Only
	 * the ID is read, never the EClass's package, so the case numbers 0 to 46 must match the order
	 * the package assigns to its classes. If they fall out of step, the wrong type is built.
	 * Example: a class reporting ID 23 reaches createRepoItem and yields a RepoItemImpl, and ID 0
	 * yields a RoleInfoDTOImpl.
	 */
	@Override
    public EObject create(EClass eClass) {
		// classifier IDs of the DTO classes in the package
		switch (eClass.getClassifierID()) {
			// Cases follow the package's class numbering one to one, each delegating to the typed
			// creator of the same name.
			case 0: return createRoleInfoDTO();
			case 1: return createRoleDTO();
			case 2: return createRoleAssignmentDTO();
			case 3: return createCounterGroupDTO();
			case 4: return createCounterDTO();
			case 5: return createCounterFacetDTO();
			case 6: return createCountersInfoDTO();
			case 7: return createComponentDTO();
			case 8: return createServiceDTO();
			case 9: return createStatusDTO();
			case 10: return createScheduledTaskDTO();
			case 11: return createPostOutermostTransactionTaskDTO();
			case 12: return createTaskAdministrationDTO();
			case 13: return createActiveServiceDTO();
			case 14: return createActiveServiceInfoDTO();
			case 15: return createServerInfoDTO();
			case 16: return createServiceConfigurationDTO();
			case 17: return createConfigurationPropertyDTO();
			case 18: return createExtensionServiceDTO();
			case 19: return createPropertyStatusDTO();
			case 20: return createContributorQueryDTO();
			case 21: return createContributorDTO();
			case 22: return createLDAPPropertyValuesDTO();
			case 23: return createRepoItem();
			case 24: return createUserRegistryInfoDTO();
			case 25: return createResultSetDTO();
			case 26: return createComponentConfigDTO();
			case 27: return createComponentExtensionServiceConfigDTO();
			case 28: return createComponentServiceConfigDTO();
			case 29: return createLicenseUploadResultDTO();
			case 30: return createOAuthConsumerRegistrationDTO();
			case 31: return createProductInfoDTO();
			case 32: return createFriendDTO();
			case 33: return createMultiLicenseUploadResultDTO();
			case 34: return createExternalUserRegistryUpdateResponseDTO();
			case 35: return createComponentStatusDTO();
			case 36: return createServiceStatusDTO();
			case 37: return createDbProviderInfoDTO();
			case 38: return createServerStatusDTO();
			case 39: return createPatchInfoDTO();
			case 40: return createClusterMemberDTO();
			case 41: return createClusterMemberInfoDTO();
			case 42: return createServerRenameStatusDTO();
			case 43: return createPercentProgressDTO();
			case 44: return createExternalLicenseServiceProviderDTO();
			case 45: return createCreateContributorResultDTO();
			case 46: return createExternalUserDTO();
			// Any ID outside 0 to 46 ends here, including the enum datatype IDs 47 to 56. The
			// message carries the class name so the caller can tell which metaclass was rejected.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Parses the text form of an enum-typed value. Only IDs 47 to 56 are handled, each routed to
	 * its type's parse method below. An ID from 0 to 46 belongs to a class, not a datatype, and
	 * hits the default. Example: a datatype with ID 49 and text that StatusCode.get resolves
	 * returns that StatusCode. Text it cannot resolve makes createStatusCodeFromString throw.
	 */
	@Override
    public Object createFromString(EDataType eDataType, String initialValue) {
		// classifier IDs of the enum data types in the package
		switch (eDataType.getClassifierID()) {
			// Datatype IDs begin at 47, right after the highest class ID handled in create, so the
			// two ranges do not overlap.
			case 47:
				return createCounterTypeFromString(eDataType, initialValue);
			case 48:
				return createServiceVisibilityFromString(eDataType, initialValue);
			case 49:
				return createStatusCodeFromString(eDataType, initialValue);
			case 50:
				return createTaskStatesFromString(eDataType, initialValue);
			case 51:
				return createAccessPolicyFromString(eDataType, initialValue);
			case 52:
				return createUpdatePolicyFromString(eDataType, initialValue);
			case 53:
				return createPropertyTypeFromString(eDataType, initialValue);
			case 54:
				return createConsumerRegistrationStatusFromString(eDataType, initialValue);
			case 55:
				return createServerRenameStateFromString(eDataType, initialValue);
			case 56:
				return createProgressStateFromString(eDataType, initialValue);
			// Unlisted IDs are rejected with the datatype name in the message instead of returning
			// null.
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Inverse of createFromString over the same ten IDs. The cases mirror the parse switch, so
	 * every datatype that can be parsed can also be formatted.
	 */
	@Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 47:
				return convertCounterTypeToString(eDataType, instanceValue);
			case 48:
				return convertServiceVisibilityToString(eDataType, instanceValue);
			case 49:
				return convertStatusCodeToString(eDataType, instanceValue);
			case 50:
				return convertTaskStatesToString(eDataType, instanceValue);
			case 51:
				return convertAccessPolicyToString(eDataType, instanceValue);
			case 52:
				return convertUpdatePolicyToString(eDataType, instanceValue);
			case 53:
				return convertPropertyTypeToString(eDataType, instanceValue);
			case 54:
				return convertConsumerRegistrationStatusToString(eDataType, instanceValue);
			case 55:
				return convertServerRenameStateToString(eDataType, instanceValue);
			case 56:
				return convertProgressStateToString(eDataType, instanceValue);
			// As in the parse switch, an unknown ID throws instead of falling back to a plain
			// toString.
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Typed creators like this one back the create switch and can also be called directly by code
	 * holding a DtoFactory. Every call constructs a new object, and nothing is cached or pooled,
	 * so no two callers share a result.
	 */
	@Override
    public RoleInfoDTO createRoleInfoDTO() {
		RoleInfoDTOImpl roleInfoDTO = new RoleInfoDTOImpl();
		return roleInfoDTO;
	}

	@Override
    public RoleDTO createRoleDTO() {
		RoleDTOImpl roleDTO = new RoleDTOImpl();
		return roleDTO;
	}

	@Override
    public RoleAssignmentDTO createRoleAssignmentDTO() {
		RoleAssignmentDTOImpl roleAssignmentDTO = new RoleAssignmentDTOImpl();
		return roleAssignmentDTO;
	}

	@Override
    public CounterGroupDTO createCounterGroupDTO() {
		CounterGroupDTOImpl counterGroupDTO = new CounterGroupDTOImpl();
		return counterGroupDTO;
	}

	@Override
    public CounterDTO createCounterDTO() {
		CounterDTOImpl counterDTO = new CounterDTOImpl();
		return counterDTO;
	}

	@Override
    public CounterFacetDTO createCounterFacetDTO() {
		CounterFacetDTOImpl counterFacetDTO = new CounterFacetDTOImpl();
		return counterFacetDTO;
	}

	@Override
    public CountersInfoDTO createCountersInfoDTO() {
		CountersInfoDTOImpl countersInfoDTO = new CountersInfoDTOImpl();
		return countersInfoDTO;
	}

	@Override
    public ComponentDTO createComponentDTO() {
		ComponentDTOImpl componentDTO = new ComponentDTOImpl();
		return componentDTO;
	}

	@Override
    public ServiceDTO createServiceDTO() {
		ServiceDTOImpl serviceDTO = new ServiceDTOImpl();
		return serviceDTO;
	}

	@Override
    public StatusDTO createStatusDTO() {
		StatusDTOImpl statusDTO = new StatusDTOImpl();
		return statusDTO;
	}

	@Override
    public ScheduledTaskDTO createScheduledTaskDTO() {
		ScheduledTaskDTOImpl scheduledTaskDTO = new ScheduledTaskDTOImpl();
		return scheduledTaskDTO;
	}

	/**
	 * Reached from create for classifier ID 11. Like its neighbours, it returns the object typed
	 * by its interface, so callers need not depend on the implementation class.
	 */
	@Override
    public PostOutermostTransactionTaskDTO createPostOutermostTransactionTaskDTO() {
		PostOutermostTransactionTaskDTOImpl postOutermostTransactionTaskDTO = new PostOutermostTransactionTaskDTOImpl();
		return postOutermostTransactionTaskDTO;
	}

	@Override
    public TaskAdministrationDTO createTaskAdministrationDTO() {
		TaskAdministrationDTOImpl taskAdministrationDTO = new TaskAdministrationDTOImpl();
		return taskAdministrationDTO;
	}

	@Override
    public ActiveServiceDTO createActiveServiceDTO() {
		ActiveServiceDTOImpl activeServiceDTO = new ActiveServiceDTOImpl();
		return activeServiceDTO;
	}

	@Override
    public ActiveServiceInfoDTO createActiveServiceInfoDTO() {
		ActiveServiceInfoDTOImpl activeServiceInfoDTO = new ActiveServiceInfoDTOImpl();
		return activeServiceInfoDTO;
	}

	@Override
    public ServerInfoDTO createServerInfoDTO() {
		ServerInfoDTOImpl serverInfoDTO = new ServerInfoDTOImpl();
		return serverInfoDTO;
	}

	@Override
    public ServiceConfigurationDTO createServiceConfigurationDTO() {
		ServiceConfigurationDTOImpl serviceConfigurationDTO = new ServiceConfigurationDTOImpl();
		return serviceConfigurationDTO;
	}

	@Override
    public ConfigurationPropertyDTO createConfigurationPropertyDTO() {
		ConfigurationPropertyDTOImpl configurationPropertyDTO = new ConfigurationPropertyDTOImpl();
		return configurationPropertyDTO;
	}

	@Override
    public ExtensionServiceDTO createExtensionServiceDTO() {
		ExtensionServiceDTOImpl extensionServiceDTO = new ExtensionServiceDTOImpl();
		return extensionServiceDTO;
	}

	@Override
    public PropertyStatusDTO createPropertyStatusDTO() {
		PropertyStatusDTOImpl propertyStatusDTO = new PropertyStatusDTOImpl();
		return propertyStatusDTO;
	}

	@Override
    public ContributorQueryDTO createContributorQueryDTO() {
		ContributorQueryDTOImpl contributorQueryDTO = new ContributorQueryDTOImpl();
		return contributorQueryDTO;
	}

	@Override
    public ContributorDTO createContributorDTO() {
		ContributorDTOImpl contributorDTO = new ContributorDTOImpl();
		return contributorDTO;
	}

	@Override
    public LDAPPropertyValuesDTO createLDAPPropertyValuesDTO() {
		LDAPPropertyValuesDTOImpl ldapPropertyValuesDTO = new LDAPPropertyValuesDTOImpl();
		return ldapPropertyValuesDTO;
	}

	/**
	 * The only creator here whose type lacks the DTO suffix. Create maps classifier ID 23 to it.
	 */
	@Override
    public RepoItem createRepoItem() {
		RepoItemImpl repoItem = new RepoItemImpl();
		return repoItem;
	}

	@Override
    public UserRegistryInfoDTO createUserRegistryInfoDTO() {
		UserRegistryInfoDTOImpl userRegistryInfoDTO = new UserRegistryInfoDTOImpl();
		return userRegistryInfoDTO;
	}

	@Override
    public ResultSetDTO createResultSetDTO() {
		ResultSetDTOImpl resultSetDTO = new ResultSetDTOImpl();
		return resultSetDTO;
	}

	@Override
    public ComponentConfigDTO createComponentConfigDTO() {
		ComponentConfigDTOImpl componentConfigDTO = new ComponentConfigDTOImpl();
		return componentConfigDTO;
	}

	@Override
    public ComponentExtensionServiceConfigDTO createComponentExtensionServiceConfigDTO() {
		ComponentExtensionServiceConfigDTOImpl componentExtensionServiceConfigDTO = new ComponentExtensionServiceConfigDTOImpl();
		return componentExtensionServiceConfigDTO;
	}

	@Override
    public ComponentServiceConfigDTO createComponentServiceConfigDTO() {
		ComponentServiceConfigDTOImpl componentServiceConfigDTO = new ComponentServiceConfigDTOImpl();
		return componentServiceConfigDTO;
	}

	@Override
    public LicenseUploadResultDTO createLicenseUploadResultDTO() {
		LicenseUploadResultDTOImpl licenseUploadResultDTO = new LicenseUploadResultDTOImpl();
		return licenseUploadResultDTO;
	}

	@Override
    public OAuthConsumerRegistrationDTO createOAuthConsumerRegistrationDTO() {
		OAuthConsumerRegistrationDTOImpl oAuthConsumerRegistrationDTO = new OAuthConsumerRegistrationDTOImpl();
		return oAuthConsumerRegistrationDTO;
	}

	@Override
    public ProductInfoDTO createProductInfoDTO() {
		ProductInfoDTOImpl productInfoDTO = new ProductInfoDTOImpl();
		return productInfoDTO;
	}

	@Override
    public FriendDTO createFriendDTO() {
		FriendDTOImpl friendDTO = new FriendDTOImpl();
		return friendDTO;
	}

	@Override
    public MultiLicenseUploadResultDTO createMultiLicenseUploadResultDTO() {
		MultiLicenseUploadResultDTOImpl multiLicenseUploadResultDTO = new MultiLicenseUploadResultDTOImpl();
		return multiLicenseUploadResultDTO;
	}

	@Override
    public ExternalUserRegistryUpdateResponseDTO createExternalUserRegistryUpdateResponseDTO() {
		ExternalUserRegistryUpdateResponseDTOImpl externalUserRegistryUpdateResponseDTO = new ExternalUserRegistryUpdateResponseDTOImpl();
		return externalUserRegistryUpdateResponseDTO;
	}

	@Override
    public ComponentStatusDTO createComponentStatusDTO() {
		ComponentStatusDTOImpl componentStatusDTO = new ComponentStatusDTOImpl();
		return componentStatusDTO;
	}

	@Override
    public ServiceStatusDTO createServiceStatusDTO() {
		ServiceStatusDTOImpl serviceStatusDTO = new ServiceStatusDTOImpl();
		return serviceStatusDTO;
	}

	@Override
    public DbProviderInfoDTO createDbProviderInfoDTO() {
		DbProviderInfoDTOImpl dbProviderInfoDTO = new DbProviderInfoDTOImpl();
		return dbProviderInfoDTO;
	}

	@Override
    public ServerStatusDTO createServerStatusDTO() {
		ServerStatusDTOImpl serverStatusDTO = new ServerStatusDTOImpl();
		return serverStatusDTO;
	}

	@Override
    public PatchInfoDTO createPatchInfoDTO() {
		PatchInfoDTOImpl patchInfoDTO = new PatchInfoDTOImpl();
		return patchInfoDTO;
	}

	@Override
    public ClusterMemberDTO createClusterMemberDTO() {
		ClusterMemberDTOImpl clusterMemberDTO = new ClusterMemberDTOImpl();
		return clusterMemberDTO;
	}

	@Override
    public ClusterMemberInfoDTO createClusterMemberInfoDTO() {
		ClusterMemberInfoDTOImpl clusterMemberInfoDTO = new ClusterMemberInfoDTOImpl();
		return clusterMemberInfoDTO;
	}

	@Override
    public ServerRenameStatusDTO createServerRenameStatusDTO() {
		ServerRenameStatusDTOImpl serverRenameStatusDTO = new ServerRenameStatusDTOImpl();
		return serverRenameStatusDTO;
	}

	@Override
    public PercentProgressDTO createPercentProgressDTO() {
		PercentProgressDTOImpl percentProgressDTO = new PercentProgressDTOImpl();
		return percentProgressDTO;
	}

	@Override
    public ExternalLicenseServiceProviderDTO createExternalLicenseServiceProviderDTO() {
		ExternalLicenseServiceProviderDTOImpl externalLicenseServiceProviderDTO = new ExternalLicenseServiceProviderDTOImpl();
		return externalLicenseServiceProviderDTO;
	}

	@Override
    public CreateContributorResultDTO createCreateContributorResultDTO() {
		CreateContributorResultDTOImpl createContributorResultDTO = new CreateContributorResultDTOImpl();
		return createContributorResultDTO;
	}

	/**
	 * Target of ID 46, the highest class ID in create. The datatype switches start at 47, so the
	 * two ranges meet here.
	 */
	@Override
    public ExternalUserDTO createExternalUserDTO() {
		ExternalUserDTOImpl externalUserDTO = new ExternalUserDTOImpl();
		return externalUserDTO;
	}

	/**
	 * Parses by asking CounterType.get to resolve the text. A null from get means no match and
	 * becomes an IllegalArgumentException naming both the text and the datatype. The eDataType
	 * argument is used only for that message. The other parse methods below follow the same steps
	 * for their own enum types.
	 */
	public CounterType createCounterTypeFromString(EDataType eDataType, String initialValue) {
		CounterType result = CounterType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	/**
	 * Formats with toString, and a null value yields null instead of an exception. The argument is
	 * not checked to be a CounterType, so any object is accepted and its toString returned.
	 */
	public String convertCounterTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Parse step for datatype ID 48. It has the same contract as createCounterTypeFromString: it
	 * returns a resolved enumerator or throws IllegalArgumentException, and never returns null.
	 */
	public ServiceVisibility createServiceVisibilityFromString(EDataType eDataType, String initialValue) {
		ServiceVisibility result = ServiceVisibility.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	/**
	 * Null in, null out, so an unset value has no text form. There is no type check on the value.
	 */
	public String convertServiceVisibilityToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Used for ID 49. Because the result is never null, callers can store it without a null check.
	 */
	public StatusCode createStatusCodeFromString(EDataType eDataType, String initialValue) {
		StatusCode result = StatusCode.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	public String convertStatusCodeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Handles ID 50. A task-state string that TaskStates.get cannot resolve fails here and yields
	 * no placeholder value.
	 */
	public TaskStates createTaskStatesFromString(EDataType eDataType, String initialValue) {
		TaskStates result = TaskStates.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	public String convertTaskStatesToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Handles ID 51 with the same lookup-then-reject steps as the other parsers. What text is
	 * accepted is decided entirely by AccessPolicy.get.
	 */
	public AccessPolicy createAccessPolicyFromString(EDataType eDataType, String initialValue) {
		AccessPolicy result = AccessPolicy.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	public String convertAccessPolicyToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Handles ID 52. Any change in how UpdatePolicy.get matches text changes what this method
	 * accepts.
	 */
	public UpdatePolicy createUpdatePolicyFromString(EDataType eDataType, String initialValue) {
		UpdatePolicy result = UpdatePolicy.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	public String convertUpdatePolicyToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Handles ID 53. The thrown message names the PropertyType datatype through eDataType.getName.
	 */
	public PropertyType createPropertyTypeFromString(EDataType eDataType, String initialValue) {
		PropertyType result = PropertyType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	public String convertPropertyTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Handles ID 54, rejecting any text for which ConsumerRegistrationStatus.get returns null.
	 */
	public ConsumerRegistrationStatus createConsumerRegistrationStatusFromString(EDataType eDataType, String initialValue) {
		ConsumerRegistrationStatus result = ConsumerRegistrationStatus.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	public String convertConsumerRegistrationStatusToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Handles ID 55 with the same contract: it returns a resolved ServerRenameState or throws.
	 */
	public ServerRenameState createServerRenameStateFromString(EDataType eDataType, String initialValue) {
		ServerRenameState result = ServerRenameState.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	public String convertServerRenameStateToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Handles ID 56, the highest datatype ID routed by the switches above.
	 */
	public ProgressState createProgressStateFromString(EDataType eDataType, String initialValue) {
		ProgressState result = ProgressState.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	/**
	 * Formats the last enum datatype. As with the others, the output is whatever the value's
	 * toString returns, so whether it parses back depends on ProgressState.get accepting that
	 * form.
	 */
	public String convertProgressStateToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Casts the base class's package to the DTO package type. The cast relies on the factory being
	 * attached to that package. If no package is attached, the cast passes null through.
	 */
	@Override
	public DtoPackage getDtoPackage() {
		return (DtoPackage)getEPackage();
	}

	/**
	 * Unlike getDtoPackage, this reads the static DtoPackage.eINSTANCE directly. It therefore
	 * works without a factory instance and without the package link that the instance method
	 * relies on.
	 */
	@Deprecated
	public static DtoPackage getPackage() {
		return DtoPackage.eINSTANCE;
	}

} //DtoFactoryImpl
