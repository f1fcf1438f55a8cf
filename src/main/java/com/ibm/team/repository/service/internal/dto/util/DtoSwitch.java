/*
 * Routes an EMF object to a handler method picked by its class. The public doSwitch(EObject) reads
 * the object's EClass. If that class belongs to the DTO package held in modelPackage, its
 * classifier ID selects a case; otherwise the first supertype is tried, recursively. Each case
 * casts the object and calls the most specific handler, then the handlers for its supertypes in a
 * fixed order, stops at the first non-null result and ends in defaultCase. Every handler here
 * returns null, so a subclass overrides the ones it needs, and modelPackage is static and filled
 * by the first constructor call, before any dispatch can run.
 */
package com.ibm.team.repository.service.internal.dto.util;

import com.ibm.team.repository.common.IHelper;
import com.ibm.team.repository.common.IVirtual;
import com.ibm.team.repository.common.model.Helper;
import com.ibm.team.repository.common.model.Virtual;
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
import com.ibm.team.repository.service.internal.dto.ContributorDTO;
import com.ibm.team.repository.service.internal.dto.ContributorQueryDTO;
import com.ibm.team.repository.service.internal.dto.CounterDTO;
import com.ibm.team.repository.service.internal.dto.CounterFacetDTO;
import com.ibm.team.repository.service.internal.dto.CounterGroupDTO;
import com.ibm.team.repository.service.internal.dto.CountersInfoDTO;
import com.ibm.team.repository.service.internal.dto.CreateContributorResultDTO;
import com.ibm.team.repository.service.internal.dto.DbProviderInfoDTO;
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
import com.ibm.team.repository.service.internal.dto.PropertyStatusDTO;
import com.ibm.team.repository.service.internal.dto.RepoItem;
import com.ibm.team.repository.service.internal.dto.ResultSetDTO;
import com.ibm.team.repository.service.internal.dto.RoleAssignmentDTO;
import com.ibm.team.repository.service.internal.dto.RoleDTO;
import com.ibm.team.repository.service.internal.dto.RoleInfoDTO;
import com.ibm.team.repository.service.internal.dto.ScheduledTaskDTO;
import com.ibm.team.repository.service.internal.dto.ServerInfoDTO;
import com.ibm.team.repository.service.internal.dto.ServerRenameStatusDTO;
import com.ibm.team.repository.service.internal.dto.ServerStatusDTO;
import com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO;
import com.ibm.team.repository.service.internal.dto.ServiceDTO;
import com.ibm.team.repository.service.internal.dto.ServiceStatusDTO;
import com.ibm.team.repository.service.internal.dto.StatusDTO;
import com.ibm.team.repository.service.internal.dto.TaskAdministrationDTO;
import com.ibm.team.repository.service.internal.dto.UserRegistryInfoDTO;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The instance holds no state of its own. A dispatch returns whatever the first non-null handler
 * returns, so a subclass whose override returns null leaves the object to the next, more general
 * handler in the chain.
 */
public class DtoSwitch {

	/**
	 * Shared by all instances and subclasses, this is the package whose classifier IDs the int
	 * switch understands. It stays null until a DtoSwitch is constructed. Because doSwitch is an
	 * instance method, it is set before the comparison in doSwitch(EClass, EObject) runs, unless a
	 * subclass reassigns it.
	 */
	protected static DtoPackage modelPackage;

	public DtoSwitch() {
		// Only the first construction assigns the field. Later instances find it set and reuse the
		// same package object, so the identity check in doSwitch compares against one value.
		if (modelPackage == null) {
			modelPackage = DtoPackage.eINSTANCE;
		}
	}

	/**
	 * theEObject must not be null: eClass() is called on it directly, so a null argument ends in a
	 * NullPointerException rather than in defaultCase.
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Turns the EClass into a classifier ID of this package, climbing supertypes when needed. The
	 * caller gets whatever the chosen case or defaultCase returns.
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// Identity, not equality, decides membership: only an EClass whose container is this exact
		// package object goes to the numeric switch. Classifier IDs are numbered per package, so
		// an ID taken from a class of another package would select an unrelated case and its cast
		// would fail.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			// Classes outside this package are dispatched via their first supertype
			List eSuperTypes = theEClass.getESuperTypes();

			// Only index 0 of the supertype list is followed, and other supertypes are never
			// consulted. The recursion climbs one level per call until it meets a class of this
			// package or a class with no supertypes. Example: a foreign class whose first
			// supertype is a foreign class extending ContributorDTO takes two steps up, then
			// dispatches as ID 21. A foreign class with no supertypes returns defaultCase at once.
			return (eSuperTypes.isEmpty()) ? defaultCase(theEObject) : doSwitch((EClass) eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Maps classifier IDs 0 to 46 to the DTO types of the package. Each case casts theEObject to
	 * the type of its ID, so the ID passed in must belong to the object's class or one of its
	 * supertypes, or the cast throws ClassCastException.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			// The pattern for most cases is to call the type's own handler and, only if it returns
			// null, fall back to defaultCase. Because null means not handled, a handler cannot
			// return null as a real answer; the switch would hand the object on.
			case 0: {
				RoleInfoDTO roleInfoDTO = (RoleInfoDTO) theEObject;
				Object result = caseRoleInfoDTO(roleInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				RoleDTO roleDTO = (RoleDTO) theEObject;
				Object result = caseRoleDTO(roleDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				RoleAssignmentDTO roleAssignmentDTO = (RoleAssignmentDTO) theEObject;
				Object result = caseRoleAssignmentDTO(roleAssignmentDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				CounterGroupDTO counterGroupDTO = (CounterGroupDTO) theEObject;
				Object result = caseCounterGroupDTO(counterGroupDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				CounterDTO counterDTO = (CounterDTO) theEObject;
				Object result = caseCounterDTO(counterDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				CounterFacetDTO counterFacetDTO = (CounterFacetDTO) theEObject;
				Object result = caseCounterFacetDTO(counterFacetDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				CountersInfoDTO countersInfoDTO = (CountersInfoDTO) theEObject;
				Object result = caseCountersInfoDTO(countersInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				ComponentDTO componentDTO = (ComponentDTO) theEObject;
				Object result = caseComponentDTO(componentDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				ServiceDTO serviceDTO = (ServiceDTO) theEObject;
				Object result = caseServiceDTO(serviceDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				StatusDTO statusDTO = (StatusDTO) theEObject;
				Object result = caseStatusDTO(statusDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				ScheduledTaskDTO scheduledTaskDTO = (ScheduledTaskDTO) theEObject;
				Object result = caseScheduledTaskDTO(scheduledTaskDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				PostOutermostTransactionTaskDTO postOutermostTransactionTaskDTO = (PostOutermostTransactionTaskDTO) theEObject;
				Object result = casePostOutermostTransactionTaskDTO(postOutermostTransactionTaskDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				TaskAdministrationDTO taskAdministrationDTO = (TaskAdministrationDTO) theEObject;
				Object result = caseTaskAdministrationDTO(taskAdministrationDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				ActiveServiceDTO activeServiceDTO = (ActiveServiceDTO) theEObject;
				Object result = caseActiveServiceDTO(activeServiceDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				ActiveServiceInfoDTO activeServiceInfoDTO = (ActiveServiceInfoDTO) theEObject;
				Object result = caseActiveServiceInfoDTO(activeServiceInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				ServerInfoDTO serverInfoDTO = (ServerInfoDTO) theEObject;
				Object result = caseServerInfoDTO(serverInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				ServiceConfigurationDTO serviceConfigurationDTO = (ServiceConfigurationDTO) theEObject;
				Object result = caseServiceConfigurationDTO(serviceConfigurationDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				ConfigurationPropertyDTO configurationPropertyDTO = (ConfigurationPropertyDTO) theEObject;
				Object result = caseConfigurationPropertyDTO(configurationPropertyDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				ExtensionServiceDTO extensionServiceDTO = (ExtensionServiceDTO) theEObject;
				Object result = caseExtensionServiceDTO(extensionServiceDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				PropertyStatusDTO propertyStatusDTO = (PropertyStatusDTO) theEObject;
				Object result = casePropertyStatusDTO(propertyStatusDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				ContributorQueryDTO contributorQueryDTO = (ContributorQueryDTO) theEObject;
				Object result = caseContributorQueryDTO(contributorQueryDTO);
				// ContributorQueryDTO is the only case that falls back through caseVirtual and
				// then caseVirtualFacade, class handler before interface handler. Overriding
				// either one catches these objects when caseContributorQueryDTO returns null.
				if (result == null) result = caseVirtual(contributorQueryDTO);
				if (result == null) result = caseVirtualFacade(contributorQueryDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				ContributorDTO contributorDTO = (ContributorDTO) theEObject;
				Object result = caseContributorDTO(contributorDTO);
				// ContributorDTO has one of the two longest chains: its own handler, then
				// caseRepoItem, then caseHelper, then caseHelperFacade. An override of
				// caseRepoItem therefore also receives contributors whose own handler returned
				// null.
				if (result == null) result = caseRepoItem(contributorDTO);
				if (result == null) result = caseHelper(contributorDTO);
				if (result == null) result = caseHelperFacade(contributorDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				LDAPPropertyValuesDTO ldapPropertyValuesDTO = (LDAPPropertyValuesDTO) theEObject;
				Object result = caseLDAPPropertyValuesDTO(ldapPropertyValuesDTO);
				// From here to case 33, and again in cases 39, 45 and 46, the fallback runs
				// caseHelper before caseHelperFacade. A single caseHelper override can therefore
				// handle all of these types.
				if (result == null) result = caseHelper(ldapPropertyValuesDTO);
				if (result == null) result = caseHelperFacade(ldapPropertyValuesDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				RepoItem repoItem = (RepoItem) theEObject;
				// caseRepoItem is reached for a plain RepoItem here, and as the second step for
				// ContributorDTO (21) and ExternalUserDTO (46).
				Object result = caseRepoItem(repoItem);
				if (result == null) result = caseHelper(repoItem);
				if (result == null) result = caseHelperFacade(repoItem);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				UserRegistryInfoDTO userRegistryInfoDTO = (UserRegistryInfoDTO) theEObject;
				Object result = caseUserRegistryInfoDTO(userRegistryInfoDTO);
				if (result == null) result = caseHelper(userRegistryInfoDTO);
				if (result == null) result = caseHelperFacade(userRegistryInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				ResultSetDTO resultSetDTO = (ResultSetDTO) theEObject;
				Object result = caseResultSetDTO(resultSetDTO);
				if (result == null) result = caseHelper(resultSetDTO);
				if (result == null) result = caseHelperFacade(resultSetDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				ComponentConfigDTO componentConfigDTO = (ComponentConfigDTO) theEObject;
				Object result = caseComponentConfigDTO(componentConfigDTO);
				if (result == null) result = caseHelper(componentConfigDTO);
				if (result == null) result = caseHelperFacade(componentConfigDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				ComponentExtensionServiceConfigDTO componentExtensionServiceConfigDTO = (ComponentExtensionServiceConfigDTO) theEObject;
				Object result = caseComponentExtensionServiceConfigDTO(componentExtensionServiceConfigDTO);
				if (result == null) result = caseHelper(componentExtensionServiceConfigDTO);
				if (result == null) result = caseHelperFacade(componentExtensionServiceConfigDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				ComponentServiceConfigDTO componentServiceConfigDTO = (ComponentServiceConfigDTO) theEObject;
				Object result = caseComponentServiceConfigDTO(componentServiceConfigDTO);
				if (result == null) result = caseHelper(componentServiceConfigDTO);
				if (result == null) result = caseHelperFacade(componentServiceConfigDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 29: {
				LicenseUploadResultDTO licenseUploadResultDTO = (LicenseUploadResultDTO) theEObject;
				Object result = caseLicenseUploadResultDTO(licenseUploadResultDTO);
				if (result == null) result = caseHelper(licenseUploadResultDTO);
				if (result == null) result = caseHelperFacade(licenseUploadResultDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				OAuthConsumerRegistrationDTO oAuthConsumerRegistrationDTO = (OAuthConsumerRegistrationDTO) theEObject;
				Object result = caseOAuthConsumerRegistrationDTO(oAuthConsumerRegistrationDTO);
				if (result == null) result = caseHelper(oAuthConsumerRegistrationDTO);
				if (result == null) result = caseHelperFacade(oAuthConsumerRegistrationDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				ProductInfoDTO productInfoDTO = (ProductInfoDTO) theEObject;
				Object result = caseProductInfoDTO(productInfoDTO);
				if (result == null) result = caseHelper(productInfoDTO);
				if (result == null) result = caseHelperFacade(productInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				FriendDTO friendDTO = (FriendDTO) theEObject;
				Object result = caseFriendDTO(friendDTO);
				if (result == null) result = caseHelper(friendDTO);
				if (result == null) result = caseHelperFacade(friendDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				MultiLicenseUploadResultDTO multiLicenseUploadResultDTO = (MultiLicenseUploadResultDTO) theEObject;
				Object result = caseMultiLicenseUploadResultDTO(multiLicenseUploadResultDTO);
				if (result == null) result = caseHelper(multiLicenseUploadResultDTO);
				if (result == null) result = caseHelperFacade(multiLicenseUploadResultDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				ExternalUserRegistryUpdateResponseDTO externalUserRegistryUpdateResponseDTO = (ExternalUserRegistryUpdateResponseDTO) theEObject;
				// Unlike its neighbours 33 and 39, this type has no Helper fallback. Only its own
				// handler and defaultCase are tried, as in cases 35 to 38 and 40 to 44.
				Object result = caseExternalUserRegistryUpdateResponseDTO(externalUserRegistryUpdateResponseDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				ComponentStatusDTO componentStatusDTO = (ComponentStatusDTO) theEObject;
				Object result = caseComponentStatusDTO(componentStatusDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				ServiceStatusDTO serviceStatusDTO = (ServiceStatusDTO) theEObject;
				Object result = caseServiceStatusDTO(serviceStatusDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 37: {
				DbProviderInfoDTO dbProviderInfoDTO = (DbProviderInfoDTO) theEObject;
				Object result = caseDbProviderInfoDTO(dbProviderInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 38: {
				ServerStatusDTO serverStatusDTO = (ServerStatusDTO) theEObject;
				Object result = caseServerStatusDTO(serverStatusDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 39: {
				PatchInfoDTO patchInfoDTO = (PatchInfoDTO) theEObject;
				Object result = casePatchInfoDTO(patchInfoDTO);
				// PatchInfoDTO falls back to the ProductInfoDTO handler before the Helper ones.
				// Trace with only caseProductInfoDTO overridden to return a value: a PatchInfoDTO
				// gets null from casePatchInfoDTO, then that value from caseProductInfoDTO, and
				// caseHelper is never called.
				if (result == null) result = caseProductInfoDTO(patchInfoDTO);
				if (result == null) result = caseHelper(patchInfoDTO);
				if (result == null) result = caseHelperFacade(patchInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 40: {
				ClusterMemberDTO clusterMemberDTO = (ClusterMemberDTO) theEObject;
				Object result = caseClusterMemberDTO(clusterMemberDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 41: {
				ClusterMemberInfoDTO clusterMemberInfoDTO = (ClusterMemberInfoDTO) theEObject;
				Object result = caseClusterMemberInfoDTO(clusterMemberInfoDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 42: {
				ServerRenameStatusDTO serverRenameStatusDTO = (ServerRenameStatusDTO) theEObject;
				Object result = caseServerRenameStatusDTO(serverRenameStatusDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 43: {
				PercentProgressDTO percentProgressDTO = (PercentProgressDTO) theEObject;
				Object result = casePercentProgressDTO(percentProgressDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 44: {
				ExternalLicenseServiceProviderDTO externalLicenseServiceProviderDTO = (ExternalLicenseServiceProviderDTO) theEObject;
				Object result = caseExternalLicenseServiceProviderDTO(externalLicenseServiceProviderDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 45: {
				CreateContributorResultDTO createContributorResultDTO = (CreateContributorResultDTO) theEObject;
				Object result = caseCreateContributorResultDTO(createContributorResultDTO);
				if (result == null) result = caseHelper(createContributorResultDTO);
				if (result == null) result = caseHelperFacade(createContributorResultDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 46: {
				ExternalUserDTO externalUserDTO = (ExternalUserDTO) theEObject;
				Object result = caseExternalUserDTO(externalUserDTO);
				// ExternalUserDTO follows the same chain as ContributorDTO: its own handler,
				// caseRepoItem, caseHelper, caseHelperFacade, then defaultCase.
				if (result == null) result = caseRepoItem(externalUserDTO);
				if (result == null) result = caseHelper(externalUserDTO);
				if (result == null) result = caseHelperFacade(externalUserDTO);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Any ID outside 0 to 46, such as 47 or a negative value, skips all typed handlers and
			// goes straight to defaultCase.
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Handlers return null to mean not handled, and the switch then tries the next fallback for
	 * the object's type. A subclass overrides the handlers it needs and returns non-null from them
	 * to stop the chain.
	 */
	public Object caseRoleInfoDTO(RoleInfoDTO object) {
		return null;
	}

	public Object caseRoleDTO(RoleDTO object) {
		return null;
	}

	public Object caseRoleAssignmentDTO(RoleAssignmentDTO object) {
		return null;
	}

	public Object caseCounterGroupDTO(CounterGroupDTO object) {
		return null;
	}

	public Object caseCounterDTO(CounterDTO object) {
		return null;
	}

	public Object caseCounterFacetDTO(CounterFacetDTO object) {
		return null;
	}

	public Object caseCountersInfoDTO(CountersInfoDTO object) {
		return null;
	}

	public Object caseComponentDTO(ComponentDTO object) {
		return null;
	}

	public Object caseServiceDTO(ServiceDTO object) {
		return null;
	}

	public Object caseStatusDTO(StatusDTO object) {
		return null;
	}

	public Object caseScheduledTaskDTO(ScheduledTaskDTO object) {
		return null;
	}

	public Object casePostOutermostTransactionTaskDTO(PostOutermostTransactionTaskDTO object) {
		return null;
	}

	public Object caseTaskAdministrationDTO(TaskAdministrationDTO object) {
		return null;
	}

	public Object caseActiveServiceDTO(ActiveServiceDTO object) {
		return null;
	}

	public Object caseActiveServiceInfoDTO(ActiveServiceInfoDTO object) {
		return null;
	}

	public Object caseServerInfoDTO(ServerInfoDTO object) {
		return null;
	}

	public Object caseServiceConfigurationDTO(ServiceConfigurationDTO object) {
		return null;
	}

	public Object caseConfigurationPropertyDTO(ConfigurationPropertyDTO object) {
		return null;
	}

	public Object caseExtensionServiceDTO(ExtensionServiceDTO object) {
		return null;
	}

	public Object casePropertyStatusDTO(PropertyStatusDTO object) {
		return null;
	}

	public Object caseContributorQueryDTO(ContributorQueryDTO object) {
		return null;
	}

	public Object caseContributorDTO(ContributorDTO object) {
		return null;
	}

	public Object caseLDAPPropertyValuesDTO(LDAPPropertyValuesDTO object) {
		return null;
	}

	/**
	 * Called for IDs 21, 23 and 46. An override here sees every ContributorDTO and ExternalUserDTO
	 * whose own handler returned null, as well as plain RepoItem objects.
	 */
	public Object caseRepoItem(RepoItem object) {
		return null;
	}

	public Object caseUserRegistryInfoDTO(UserRegistryInfoDTO object) {
		return null;
	}

	public Object caseResultSetDTO(ResultSetDTO object) {
		return null;
	}

	public Object caseComponentConfigDTO(ComponentConfigDTO object) {
		return null;
	}

	public Object caseComponentExtensionServiceConfigDTO(ComponentExtensionServiceConfigDTO object) {
		return null;
	}

	public Object caseComponentServiceConfigDTO(ComponentServiceConfigDTO object) {
		return null;
	}

	public Object caseLicenseUploadResultDTO(LicenseUploadResultDTO object) {
		return null;
	}

	public Object caseOAuthConsumerRegistrationDTO(OAuthConsumerRegistrationDTO object) {
		return null;
	}

	/**
	 * Called directly for ID 31, and as the fallback for PatchInfoDTO at ID 39 after
	 * casePatchInfoDTO returns null.
	 */
	public Object caseProductInfoDTO(ProductInfoDTO object) {
		return null;
	}

	public Object caseFriendDTO(FriendDTO object) {
		return null;
	}

	public Object caseMultiLicenseUploadResultDTO(MultiLicenseUploadResultDTO object) {
		return null;
	}

	public Object caseExternalUserRegistryUpdateResponseDTO(ExternalUserRegistryUpdateResponseDTO object) {
		return null;
	}

	public Object caseComponentStatusDTO(ComponentStatusDTO object) {
		return null;
	}

	public Object caseServiceStatusDTO(ServiceStatusDTO object) {
		return null;
	}

	public Object caseDbProviderInfoDTO(DbProviderInfoDTO object) {
		return null;
	}

	public Object caseServerStatusDTO(ServerStatusDTO object) {
		return null;
	}

	public Object casePatchInfoDTO(PatchInfoDTO object) {
		return null;
	}

	public Object caseClusterMemberDTO(ClusterMemberDTO object) {
		return null;
	}

	public Object caseClusterMemberInfoDTO(ClusterMemberInfoDTO object) {
		return null;
	}

	public Object caseServerRenameStatusDTO(ServerRenameStatusDTO object) {
		return null;
	}

	public Object casePercentProgressDTO(PercentProgressDTO object) {
		return null;
	}

	public Object caseExternalLicenseServiceProviderDTO(ExternalLicenseServiceProviderDTO object) {
		return null;
	}

	public Object caseCreateContributorResultDTO(CreateContributorResultDTO object) {
		return null;
	}

	public Object caseExternalUserDTO(ExternalUserDTO object) {
		return null;
	}

	/**
	 * Reached only from case 20, after caseContributorQueryDTO returns null.
	 */
	public Object caseVirtual(Virtual object) {
		return null;
	}

	/**
	 * Reached only from case 20, after caseVirtual returns null.
	 */
	public Object caseVirtualFacade(IVirtual object) {
		return null;
	}

	/**
	 * Runs right after caseHelper in each of cases 21 to 33, 39, 45 and 46, so it only sees
	 * objects that every earlier handler in the chain left unhandled.
	 */
	public Object caseHelperFacade(IHelper object) {
		return null;
	}

	/**
	 * Called from sixteen cases: 21 to 33, 39, 45 and 46. In each of them it comes after the
	 * type's own handlers and before caseHelperFacade.
	 */
	public Object caseHelper(Helper object) {
		return null;
	}

	/**
	 * The last step of every chain. It is reached when all typed handlers return null, for an
	 * unknown classifier ID, and for a foreign class whose supertype walk ends without a package
	 * class. Its return value becomes the result of doSwitch, so leaving it as is makes doSwitch
	 * return null for unhandled objects.
	 */
	public Object defaultCase(EObject object) {
		return null;
	}

}
