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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @generated
 */
public class DtoAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected static DtoPackage modelPackage;

    /**
     * Creates an instance of the adapter factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public DtoAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = DtoPackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc -->
     * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
     * <!-- end-user-doc -->
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    @Override
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject) object).eClass().getEPackage() == modelPackage) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected DtoSwitch modelSwitch = new DtoSwitch() {
        @Override
        public Object caseRoleInfoDTO(RoleInfoDTO object) {
            return createRoleInfoDTOAdapter();
        }
        @Override
        public Object caseRoleDTO(RoleDTO object) {
            return createRoleDTOAdapter();
        }
        @Override
        public Object caseRoleAssignmentDTO(RoleAssignmentDTO object) {
            return createRoleAssignmentDTOAdapter();
        }
        @Override
        public Object caseCounterGroupDTO(CounterGroupDTO object) {
            return createCounterGroupDTOAdapter();
        }
        @Override
        public Object caseCounterDTO(CounterDTO object) {
            return createCounterDTOAdapter();
        }
        @Override
        public Object caseCounterFacetDTO(CounterFacetDTO object) {
            return createCounterFacetDTOAdapter();
        }
        @Override
        public Object caseCountersInfoDTO(CountersInfoDTO object) {
            return createCountersInfoDTOAdapter();
        }
        @Override
        public Object caseComponentDTO(ComponentDTO object) {
            return createComponentDTOAdapter();
        }
        @Override
        public Object caseServiceDTO(ServiceDTO object) {
            return createServiceDTOAdapter();
        }
        @Override
        public Object caseStatusDTO(StatusDTO object) {
            return createStatusDTOAdapter();
        }
        @Override
        public Object caseScheduledTaskDTO(ScheduledTaskDTO object) {
            return createScheduledTaskDTOAdapter();
        }
        @Override
        public Object casePostOutermostTransactionTaskDTO(PostOutermostTransactionTaskDTO object) {
            return createPostOutermostTransactionTaskDTOAdapter();
        }
        @Override
        public Object caseTaskAdministrationDTO(TaskAdministrationDTO object) {
            return createTaskAdministrationDTOAdapter();
        }
        @Override
        public Object caseActiveServiceDTO(ActiveServiceDTO object) {
            return createActiveServiceDTOAdapter();
        }
        @Override
        public Object caseActiveServiceInfoDTO(ActiveServiceInfoDTO object) {
            return createActiveServiceInfoDTOAdapter();
        }
        @Override
        public Object caseServerInfoDTO(ServerInfoDTO object) {
            return createServerInfoDTOAdapter();
        }
        @Override
        public Object caseServiceConfigurationDTO(ServiceConfigurationDTO object) {
            return createServiceConfigurationDTOAdapter();
        }
        @Override
        public Object caseConfigurationPropertyDTO(ConfigurationPropertyDTO object) {
            return createConfigurationPropertyDTOAdapter();
        }
        @Override
        public Object caseExtensionServiceDTO(ExtensionServiceDTO object) {
            return createExtensionServiceDTOAdapter();
        }
        @Override
        public Object casePropertyStatusDTO(PropertyStatusDTO object) {
            return createPropertyStatusDTOAdapter();
        }
        @Override
        public Object caseContributorQueryDTO(ContributorQueryDTO object) {
            return createContributorQueryDTOAdapter();
        }
        @Override
        public Object caseContributorDTO(ContributorDTO object) {
            return createContributorDTOAdapter();
        }
        @Override
        public Object caseLDAPPropertyValuesDTO(LDAPPropertyValuesDTO object) {
            return createLDAPPropertyValuesDTOAdapter();
        }
        @Override
        public Object caseRepoItem(RepoItem object) {
            return createRepoItemAdapter();
        }
        @Override
        public Object caseUserRegistryInfoDTO(UserRegistryInfoDTO object) {
            return createUserRegistryInfoDTOAdapter();
        }
        @Override
        public Object caseResultSetDTO(ResultSetDTO object) {
            return createResultSetDTOAdapter();
        }
        @Override
        public Object caseComponentConfigDTO(ComponentConfigDTO object) {
            return createComponentConfigDTOAdapter();
        }
        @Override
        public Object caseComponentExtensionServiceConfigDTO(ComponentExtensionServiceConfigDTO object) {
            return createComponentExtensionServiceConfigDTOAdapter();
        }
        @Override
        public Object caseComponentServiceConfigDTO(ComponentServiceConfigDTO object) {
            return createComponentServiceConfigDTOAdapter();
        }
        @Override
        public Object caseLicenseUploadResultDTO(LicenseUploadResultDTO object) {
            return createLicenseUploadResultDTOAdapter();
        }
        @Override
        public Object caseOAuthConsumerRegistrationDTO(OAuthConsumerRegistrationDTO object) {
            return createOAuthConsumerRegistrationDTOAdapter();
        }
        @Override
        public Object caseProductInfoDTO(ProductInfoDTO object) {
            return createProductInfoDTOAdapter();
        }
        @Override
        public Object caseFriendDTO(FriendDTO object) {
            return createFriendDTOAdapter();
        }
        @Override
        public Object caseMultiLicenseUploadResultDTO(MultiLicenseUploadResultDTO object) {
            return createMultiLicenseUploadResultDTOAdapter();
        }
        @Override
        public Object caseExternalUserRegistryUpdateResponseDTO(ExternalUserRegistryUpdateResponseDTO object) {
            return createExternalUserRegistryUpdateResponseDTOAdapter();
        }
        @Override
        public Object caseComponentStatusDTO(ComponentStatusDTO object) {
            return createComponentStatusDTOAdapter();
        }
        @Override
        public Object caseServiceStatusDTO(ServiceStatusDTO object) {
            return createServiceStatusDTOAdapter();
        }
        @Override
        public Object caseDbProviderInfoDTO(DbProviderInfoDTO object) {
            return createDbProviderInfoDTOAdapter();
        }
        @Override
        public Object caseServerStatusDTO(ServerStatusDTO object) {
            return createServerStatusDTOAdapter();
        }
        @Override
        public Object casePatchInfoDTO(PatchInfoDTO object) {
            return createPatchInfoDTOAdapter();
        }
        @Override
        public Object caseClusterMemberDTO(ClusterMemberDTO object) {
            return createClusterMemberDTOAdapter();
        }
        @Override
        public Object caseClusterMemberInfoDTO(ClusterMemberInfoDTO object) {
            return createClusterMemberInfoDTOAdapter();
        }
        @Override
        public Object caseServerRenameStatusDTO(ServerRenameStatusDTO object) {
            return createServerRenameStatusDTOAdapter();
        }
        @Override
        public Object casePercentProgressDTO(PercentProgressDTO object) {
            return createPercentProgressDTOAdapter();
        }
        @Override
        public Object caseExternalLicenseServiceProviderDTO(ExternalLicenseServiceProviderDTO object) {
            return createExternalLicenseServiceProviderDTOAdapter();
        }
        @Override
        public Object caseCreateContributorResultDTO(CreateContributorResultDTO object) {
            return createCreateContributorResultDTOAdapter();
        }
        @Override
        public Object caseExternalUserDTO(ExternalUserDTO object) {
            return createExternalUserDTOAdapter();
        }
        @Override
        public Object caseVirtualFacade(IVirtual object) {
            return createVirtualFacadeAdapter();
        }
        @Override
        public Object caseVirtual(Virtual object) {
            return createVirtualAdapter();
        }
        @Override
        public Object caseHelperFacade(IHelper object) {
            return createHelperFacadeAdapter();
        }
        @Override
        public Object caseHelper(Helper object) {
            return createHelperAdapter();
        }
        @Override
        public Object defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    /**
     * Creates an adapter for the <code>target</code>.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    @Override
    public Adapter createAdapter(Notifier target) {
        return (Adapter)modelSwitch.doSwitch((EObject)target);
    }


    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.RoleInfoDTO <em>Role Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.RoleInfoDTO
     * @generated
     */
    public Adapter createRoleInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.RoleDTO <em>Role DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.RoleDTO
     * @generated
     */
    public Adapter createRoleDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.RoleAssignmentDTO <em>Role Assignment DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.RoleAssignmentDTO
     * @generated
     */
    public Adapter createRoleAssignmentDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.CounterGroupDTO <em>Counter Group DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.CounterGroupDTO
     * @generated
     */
    public Adapter createCounterGroupDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.CounterDTO <em>Counter DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.CounterDTO
     * @generated
     */
    public Adapter createCounterDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.CounterFacetDTO <em>Counter Facet DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.CounterFacetDTO
     * @generated
     */
    public Adapter createCounterFacetDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.CountersInfoDTO <em>Counters Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.CountersInfoDTO
     * @generated
     */
    public Adapter createCountersInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ComponentDTO <em>Component DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ComponentDTO
     * @generated
     */
    public Adapter createComponentDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ServiceDTO <em>Service DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ServiceDTO
     * @generated
     */
    public Adapter createServiceDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.StatusDTO <em>Status DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.StatusDTO
     * @generated
     */
    public Adapter createStatusDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ScheduledTaskDTO <em>Scheduled Task DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ScheduledTaskDTO
     * @generated
     */
    public Adapter createScheduledTaskDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.PostOutermostTransactionTaskDTO <em>Post Outermost Transaction Task DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.PostOutermostTransactionTaskDTO
     * @generated
     */
    public Adapter createPostOutermostTransactionTaskDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.TaskAdministrationDTO <em>Task Administration DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.TaskAdministrationDTO
     * @generated
     */
    public Adapter createTaskAdministrationDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ActiveServiceDTO <em>Active Service DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ActiveServiceDTO
     * @generated
     */
    public Adapter createActiveServiceDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ActiveServiceInfoDTO <em>Active Service Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ActiveServiceInfoDTO
     * @generated
     */
    public Adapter createActiveServiceInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ServerInfoDTO <em>Server Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ServerInfoDTO
     * @generated
     */
    public Adapter createServerInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO <em>Service Configuration DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO
     * @generated
     */
    public Adapter createServiceConfigurationDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ConfigurationPropertyDTO <em>Configuration Property DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ConfigurationPropertyDTO
     * @generated
     */
    public Adapter createConfigurationPropertyDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ExtensionServiceDTO <em>Extension Service DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ExtensionServiceDTO
     * @generated
     */
    public Adapter createExtensionServiceDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.PropertyStatusDTO <em>Property Status DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.PropertyStatusDTO
     * @generated
     */
    public Adapter createPropertyStatusDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ContributorQueryDTO <em>Contributor Query DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ContributorQueryDTO
     * @generated
     */
    public Adapter createContributorQueryDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ContributorDTO <em>Contributor DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ContributorDTO
     * @generated
     */
    public Adapter createContributorDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.LDAPPropertyValuesDTO <em>LDAP Property Values DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.LDAPPropertyValuesDTO
     * @generated
     */
    public Adapter createLDAPPropertyValuesDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.RepoItem <em>Repo Item</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.RepoItem
     * @generated
     */
    public Adapter createRepoItemAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.UserRegistryInfoDTO <em>User Registry Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.UserRegistryInfoDTO
     * @generated
     */
    public Adapter createUserRegistryInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ResultSetDTO <em>Result Set DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ResultSetDTO
     * @generated
     */
    public Adapter createResultSetDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ComponentConfigDTO <em>Component Config DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ComponentConfigDTO
     * @generated
     */
    public Adapter createComponentConfigDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ComponentExtensionServiceConfigDTO <em>Component Extension Service Config DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ComponentExtensionServiceConfigDTO
     * @generated
     */
    public Adapter createComponentExtensionServiceConfigDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ComponentServiceConfigDTO <em>Component Service Config DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ComponentServiceConfigDTO
     * @generated
     */
    public Adapter createComponentServiceConfigDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.LicenseUploadResultDTO <em>License Upload Result DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.LicenseUploadResultDTO
     * @generated
     */
    public Adapter createLicenseUploadResultDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.OAuthConsumerRegistrationDTO <em>OAuth Consumer Registration DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.OAuthConsumerRegistrationDTO
     * @generated
     */
    public Adapter createOAuthConsumerRegistrationDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ProductInfoDTO <em>Product Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ProductInfoDTO
     * @generated
     */
    public Adapter createProductInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.FriendDTO <em>Friend DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.FriendDTO
     * @generated
     */
    public Adapter createFriendDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.MultiLicenseUploadResultDTO <em>Multi License Upload Result DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.MultiLicenseUploadResultDTO
     * @generated
     */
    public Adapter createMultiLicenseUploadResultDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ExternalUserRegistryUpdateResponseDTO <em>External User Registry Update Response DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ExternalUserRegistryUpdateResponseDTO
     * @generated
     */
    public Adapter createExternalUserRegistryUpdateResponseDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ComponentStatusDTO <em>Component Status DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ComponentStatusDTO
     * @generated
     */
    public Adapter createComponentStatusDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ServiceStatusDTO <em>Service Status DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ServiceStatusDTO
     * @generated
     */
    public Adapter createServiceStatusDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.DbProviderInfoDTO <em>Db Provider Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.DbProviderInfoDTO
     * @generated
     */
    public Adapter createDbProviderInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ServerStatusDTO <em>Server Status DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ServerStatusDTO
     * @generated
     */
    public Adapter createServerStatusDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.PatchInfoDTO <em>Patch Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.PatchInfoDTO
     * @generated
     */
    public Adapter createPatchInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ClusterMemberDTO <em>Cluster Member DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ClusterMemberDTO
     * @generated
     */
    public Adapter createClusterMemberDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ClusterMemberInfoDTO <em>Cluster Member Info DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ClusterMemberInfoDTO
     * @generated
     */
    public Adapter createClusterMemberInfoDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ServerRenameStatusDTO <em>Server Rename Status DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ServerRenameStatusDTO
     * @generated
     */
    public Adapter createServerRenameStatusDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.PercentProgressDTO <em>Percent Progress DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.PercentProgressDTO
     * @generated
     */
    public Adapter createPercentProgressDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ExternalLicenseServiceProviderDTO <em>External License Service Provider DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ExternalLicenseServiceProviderDTO
     * @generated
     */
    public Adapter createExternalLicenseServiceProviderDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.CreateContributorResultDTO <em>Create Contributor Result DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.CreateContributorResultDTO
     * @generated
     */
    public Adapter createCreateContributorResultDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.service.internal.dto.ExternalUserDTO <em>External User DTO</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.service.internal.dto.ExternalUserDTO
     * @generated
     */
    public Adapter createExternalUserDTOAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.common.IVirtual <em>Virtual Facade</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.common.IVirtual
     * @generated
     */
    public Adapter createVirtualFacadeAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.common.model.Virtual <em>Virtual</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.common.model.Virtual
     * @generated
     */
    public Adapter createVirtualAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.common.IHelper <em>Helper Facade</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.common.IHelper
     * @generated
     */
    public Adapter createHelperFacadeAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.team.repository.common.model.Helper <em>Helper</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.team.repository.common.model.Helper
     * @generated
     */
    public Adapter createHelperAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for the default case.
     * <!-- begin-user-doc -->
     * This default implementation returns null.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

}
