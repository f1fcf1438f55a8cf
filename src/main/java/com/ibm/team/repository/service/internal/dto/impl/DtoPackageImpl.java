/*
 * Builds the EMF metamodel for 47 data-transfer classes and 10 enums and publishes it in the
 * global package registry. The static init() reuses or creates the one instance, touches the
 * repository package this model depends on, runs createPackageContents to allocate classes,
 * features and enums, then initializePackageContents to name and type them, link supertypes, add
 * enum literals and annotations, and finally freezes and registers the package. Each feature
 * getter reads a fixed position in its class's own feature list, so those positions must match the
 * order of the creation calls, and no getter works before creation.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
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

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class DtoPackageImpl extends EPackageImpl implements DtoPackage {
    /**
     * Private so that instances come only from init(). It passes the package namespace URI and
     * DtoFactory.eINSTANCE to the EMF base class, which keeps that factory as this package's
     * factory instance; getDtoFactory later casts it back. Every classifier field stays null until
     * createPackageContents runs.
     */
    private DtoPackageImpl() {
        super("http:///repository_DTO/dto.ecore", DtoFactory.eINSTANCE);
    }

    /**
     * Static flag shared by every call to init(); once true, init() skips all building and answers
     * from the global registry instead. Because it is static and the guards below are per
     * instance, it is the only thing that stops a second package object being built.
     */
    private static boolean isInited = false;

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
     */
    public static DtoPackage init() {
        // After the first call, init() returns whatever the registry resolves for the namespace
        // URI. getEPackage also turns a registered descriptor into its package, unlike the raw get
        // used just below, which returns the entry as stored.
        if (isInited)
            return (DtoPackage) EPackage.Registry.INSTANCE.getEPackage("http:///repository_DTO/dto.ecore");

        // Obtain or create and register package
        DtoPackageImpl theDtoPackage = (DtoPackageImpl) (EPackage.Registry.INSTANCE.get("http:///repository_DTO/dto.ecore") instanceof DtoPackageImpl
                ? (EPackage.Registry.INSTANCE.get("http:///repository_DTO/dto.ecore"))
                : new DtoPackageImpl());

        // Set before the repository package is touched and before contents are built, so a nested
        // init() triggered by that work returns at once instead of building again. The instance
        // chosen above is reused only when the raw registry entry already is a DtoPackageImpl; a
        // descriptor or an absent entry yields a new one.
        isInited = true;

        // Make sure the repository package is initialized
        RepositoryPackage.eINSTANCE.eClass();

        // Create package contents
        theDtoPackage.createPackageContents();

        // Initialize created meta-data
        theDtoPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theDtoPackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put("http:///repository_DTO/dto.ecore", theDtoPackage);
        // Hands back the same object that was just frozen and put into the registry, so later
        // init() calls and registry lookups by namespace URI see this instance.
        return theDtoPackage;
    }

    /**
     * Classifier 0. Holds two non-containment references, roleDTOs and roleAssignmentDTOs, each
     * with lower bound 1 and no upper bound, so a valid instance lists at least one role and at
     * least one assignment. Like every classifier field here it is null until
     * createPackageContents assigns it.
     */
    private EClass roleInfoDTOEClass = null;

    @Override
    public EClass getRoleInfoDTO() {
        // Returns the field as stored and builds nothing, so it is null if the package has not
        // gone through createPackageContents; init() is the path that guarantees it is filled.
        return roleInfoDTOEClass;
    }

    @Override
    public EReference getRoleInfoDTO_RoleDTOs() {
        // Position 0 of the class's local feature list, which is the first createEReference call
        // made for this class. The index is fixed, so reordering those calls would return the
        // wrong feature or fail the EReference cast.
        return (EReference) roleInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getRoleInfoDTO_RoleAssignmentDTOs() {
        return (EReference) roleInfoDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 1: optional string attributes itemId at position 0 and name at position 1.
     * RoleInfoDTO.roleDTOs points here, while RoleAssignmentDTO refers to roles only through the
     * strings in its roleItemIds list, not by reference.
     */
    private EClass roleDTOEClass = null;

    @Override
    public EClass getRoleDTO() {
        return roleDTOEClass;
    }

    @Override
    public EAttribute getRoleDTO_ItemId() {
        return (EAttribute) roleDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getRoleDTO_Name() {
        return (EAttribute) roleDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 2: contributorItemId and contributorName are single optional strings, and
     * roleItemIds at position 2 is a many-valued string list, so one assignment ties a contributor
     * to any number of role ids.
     */
    private EClass roleAssignmentDTOEClass = null;

    @Override
    public EClass getRoleAssignmentDTO() {
        return roleAssignmentDTOEClass;
    }

    @Override
    public EAttribute getRoleAssignmentDTO_ContributorItemId() {
        return (EAttribute) roleAssignmentDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getRoleAssignmentDTO_ContributorName() {
        return (EAttribute) roleAssignmentDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getRoleAssignmentDTO_RoleItemIds() {
        return (EAttribute) roleAssignmentDTOEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Classifier 3, the middle level of the counters tree: CountersInfoDTO.groups holds groups,
     * each group's counters list holds CounterDTO objects, and each counter's facets list holds
     * CounterFacetDTO objects. All three links are non-containment references with proxy
     * resolution.
     */
    private EClass counterGroupDTOEClass = null;

    @Override
    public EClass getCounterGroupDTO() {
        return counterGroupDTOEClass;
    }

    @Override
    public EAttribute getCounterGroupDTO_Name() {
        return (EAttribute) counterGroupDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getCounterGroupDTO_Counters() {
        return (EReference) counterGroupDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 4: a counter with its name attribute at position 0 and its facets reference to
     * CounterFacetDTO at position 1.
     */
    private EClass counterDTOEClass = null;

    @Override
    public EClass getCounterDTO() {
        return counterDTOEClass;
    }

    @Override
    public EAttribute getCounterDTO_Name() {
        return (EAttribute) counterDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getCounterDTO_Facets() {
        return (EReference) counterDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 5 with eight attributes in this order: name, a long count, doubles min, max, stdv
     * and total, the CounterType enum at position 6, and the double average at position 7. The
     * enum therefore sits between two doubles in the index order, which matters when adding or
     * moving attributes.
     */
    private EClass counterFacetDTOEClass = null;

    @Override
    public EClass getCounterFacetDTO() {
        return counterFacetDTOEClass;
    }

    @Override
    public EAttribute getCounterFacetDTO_Name() {
        return (EAttribute) counterFacetDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getCounterFacetDTO_Count() {
        return (EAttribute) counterFacetDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getCounterFacetDTO_Min() {
        return (EAttribute) counterFacetDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getCounterFacetDTO_Max() {
        return (EAttribute) counterFacetDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getCounterFacetDTO_Stdv() {
        return (EAttribute) counterFacetDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getCounterFacetDTO_Total() {
        return (EAttribute) counterFacetDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getCounterFacetDTO_CounterType() {
        // Reads position 6, the seventh createEAttribute call for this class.
        // initializePackageContents types it with CounterType, whose literals are RANGE and SCALAR
        // in that order.
        return (EAttribute) counterFacetDTOEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getCounterFacetDTO_Average() {
        return (EAttribute) counterFacetDTOEClass.getEStructuralFeatures().get(7);
    }

    /**
     * Classifier 6, the root of the counters tree, with a single unbounded groups reference at
     * position 0 pointing to CounterGroupDTO.
     */
    private EClass countersInfoDTOEClass = null;

    @Override
    public EClass getCountersInfoDTO() {
        return countersInfoDTOEClass;
    }

    @Override
    public EReference getCountersInfoDTO_Groups() {
        return (EReference) countersInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Classifier 7 mixes feature kinds: references at positions 0 (services, to ServiceDTO) and 4
     * (extensionServices, to ExtensionServiceDTO) surround the string attributes id, name and
     * modelURI at 1 to 3. Each getter's cast must match the kind created at its position, or a
     * ClassCastException follows.
     */
    private EClass componentDTOEClass = null;

    @Override
    public EClass getComponentDTO() {
        return componentDTOEClass;
    }

    @Override
    public EReference getComponentDTO_Services() {
        // Position 0 is a reference here, whereas ComponentConfigDTO puts its extensionServices
        // list first; the two classes' indexes cannot be swapped for one another.
        return (EReference) componentDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getComponentDTO_Id() {
        return (EAttribute) componentDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getComponentDTO_Name() {
        return (EAttribute) componentDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getComponentDTO_ModelURI() {
        return (EAttribute) componentDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getComponentDTO_ExtensionServices() {
        return (EReference) componentDTOEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Classifier 8: interfaceName, a visibility attribute typed by ServiceVisibility,
     * implementationClassName and aliasName at positions 0 to 3. ComponentDTO.services,
     * ComponentServiceConfigDTO.service and ServiceStatusDTO.service all point here.
     */
    private EClass serviceDTOEClass = null;

    @Override
    public EClass getServiceDTO() {
        return serviceDTOEClass;
    }

    @Override
    public EAttribute getServiceDTO_InterfaceName() {
        return (EAttribute) serviceDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getServiceDTO_Visibililty() {
        // Position 1, the only enum-typed attribute of ServiceDTO; its literals are LOCAL and
        // REMOTE in that order.
        return (EAttribute) serviceDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getServiceDTO_ImplementationClassName() {
        return (EAttribute) serviceDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getServiceDTO_AliasName() {
        return (EAttribute) serviceDTOEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Classifier 9: message, a StatusCode code, interfaceName, stacktrace and a long id at
     * positions 0 to 4. ServiceStatusDTO.status refers to this class, and its id attribute carries
     * a default literal of 0.
     */
    private EClass statusDTOEClass = null;

    @Override
    public EClass getStatusDTO() {
        return statusDTOEClass;
    }

    @Override
    public EAttribute getStatusDTO_Message() {
        return (EAttribute) statusDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getStatusDTO_Code() {
        return (EAttribute) statusDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getStatusDTO_InterfaceName() {
        return (EAttribute) statusDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getStatusDTO_Stacktrace() {
        return (EAttribute) statusDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getStatusDTO_Id() {
        return (EAttribute) statusDTOEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Classifier 10. Unlike most classes here, its feature names start with a capital letter
     * (TaskId, State, StackTrace, FixedDelay, RunAsUserId), so lookups by name such as
     * getEStructuralFeature must use exactly that casing.
     */
    private EClass scheduledTaskDTOEClass = null;

    @Override
    public EClass getScheduledTaskDTO() {
        return scheduledTaskDTOEClass;
    }

    @Override
    public EAttribute getScheduledTaskDTO_TaskId() {
        return (EAttribute) scheduledTaskDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getScheduledTaskDTO_State() {
        return (EAttribute) scheduledTaskDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getScheduledTaskDTO_StackTrace() {
        return (EAttribute) scheduledTaskDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getScheduledTaskDTO_FixedDelay() {
        return (EAttribute) scheduledTaskDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getScheduledTaskDTO_RunAsUserId() {
        return (EAttribute) scheduledTaskDTOEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Classifier 11 repeats the first three ScheduledTaskDTO features with the same names and
     * types but has no supertype link to it, so its features are separate EAttribute objects and
     * the ScheduledTaskDTO getters do not apply to it.
     */
    private EClass postOutermostTransactionTaskDTOEClass = null;

    @Override
    public EClass getPostOutermostTransactionTaskDTO() {
        return postOutermostTransactionTaskDTOEClass;
    }

    @Override
    public EAttribute getPostOutermostTransactionTaskDTO_TaskId() {
        return (EAttribute) postOutermostTransactionTaskDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getPostOutermostTransactionTaskDTO_State() {
        return (EAttribute) postOutermostTransactionTaskDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getPostOutermostTransactionTaskDTO_StackTrace() {
        return (EAttribute) postOutermostTransactionTaskDTOEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Classifier 12 groups both task kinds through two unbounded non-containment references:
     * scheduled tasks at position 0 and post-outermost-transaction tasks at position 1.
     */
    private EClass taskAdministrationDTOEClass = null;

    @Override
    public EClass getTaskAdministrationDTO() {
        return taskAdministrationDTOEClass;
    }

    @Override
    public EReference getTaskAdministrationDTO_ScheduledTaskDTOs() {
        return (EReference) taskAdministrationDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getTaskAdministrationDTO_PostOutermostTransactionTaskDTOs() {
        return (EReference) taskAdministrationDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 13 with ten attributes: strings service, method, stacktrace, userId, serviceId,
     * userName, itemId and threadName, plus longs startTime at position 2 and threadId at position
     * 5. ActiveServiceInfoDTO holds these through containment.
     */
    private EClass activeServiceDTOEClass = null;

    @Override
    public EClass getActiveServiceDTO() {
        return activeServiceDTOEClass;
    }

    @Override
    public EAttribute getActiveServiceDTO_Service() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getActiveServiceDTO_Method() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getActiveServiceDTO_StartTime() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getActiveServiceDTO_Stacktrace() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getActiveServiceDTO_UserId() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getActiveServiceDTO_ThreadId() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getActiveServiceDTO_ServiceId() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getActiveServiceDTO_UserName() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getActiveServiceDTO_ItemId() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(8);
    }

    @Override
    public EAttribute getActiveServiceDTO_ThreadName() {
        return (EAttribute) activeServiceDTOEClass.getEStructuralFeatures().get(9);
    }

    /**
     * Classifier 14: the services list at position 0 is a containment reference without proxy
     * resolution, so each ActiveServiceDTO in it is owned by this object; currentTime at position
     * 1 is an optional long with default literal 0.
     */
    private EClass activeServiceInfoDTOEClass = null;

    @Override
    public EClass getActiveServiceInfoDTO() {
        return activeServiceInfoDTOEClass;
    }

    @Override
    public EReference getActiveServiceInfoDTO_Services() {
        return (EReference) activeServiceInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getActiveServiceInfoDTO_CurrentTime() {
        return (EAttribute) activeServiceInfoDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 15, with fourteen attributes at positions 0 to 13 followed by the containment
     * reference serverState at 14, typed by the repository package's ServerStateDTO. Most
     * attributes have lower bound 1; only usingRepositoryRoles, publicURI and serverState are
     * optional.
     */
    private EClass serverInfoDTOEClass = null;

    @Override
    public EClass getServerInfoDTO() {
        return serverInfoDTOEClass;
    }

    @Override
    public EAttribute getServerInfoDTO_Version() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getServerInfoDTO_Uptime() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getServerInfoDTO_MaxMemory() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getServerInfoDTO_TotalMemory() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getServerInfoDTO_FreeMemory() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getServerInfoDTO_DatabaseAvailable() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getServerInfoDTO_VmInfo() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getServerInfoDTO_UsingRepositoryRoles() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getServerInfoDTO_BuildId() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(8);
    }

    @Override
    public EAttribute getServerInfoDTO_JavaVersion() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(9);
    }

    @Override
    public EAttribute getServerInfoDTO_VmVendor() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(10);
    }

    @Override
    public EAttribute getServerInfoDTO_VmName() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(11);
    }

    @Override
    public EAttribute getServerInfoDTO_VmErrorMessage() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(12);
    }

    @Override
    public EAttribute getServerInfoDTO_PublicURI() {
        return (EAttribute) serverInfoDTOEClass.getEStructuralFeatures().get(13);
    }

    @Override
    public EReference getServerInfoDTO_ServerState() {
        // Position 14 holds the only reference of the class, after fourteen attributes; inserting
        // another attribute before it in createPackageContents would shift this slot and break the
        // cast.
        return (EReference) serverInfoDTOEClass.getEStructuralFeatures().get(14);
    }

    /**
     * Classifier 16: required strings service and implementationClassName at positions 0 and 2,
     * with the properties list of ConfigurationPropertyDTO between them at position 1. The config
     * reference of both ComponentServiceConfigDTO and ComponentExtensionServiceConfigDTO points
     * here.
     */
    private EClass serviceConfigurationDTOEClass = null;

    @Override
    public EClass getServiceConfigurationDTO() {
        return serviceConfigurationDTOEClass;
    }

    @Override
    public EAttribute getServiceConfigurationDTO_Service() {
        return (EAttribute) serviceConfigurationDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getServiceConfigurationDTO_Properties() {
        return (EReference) serviceConfigurationDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getServiceConfigurationDTO_ImplementationClassName() {
        return (EAttribute) serviceConfigurationDTOEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Classifier 17 with eight attributes. displayName, name and description are required,
     * defaultValue and overrideValue are optional, and the last three are required enums typed by
     * AccessPolicy, UpdatePolicy and PropertyType.
     */
    private EClass configurationPropertyDTOEClass = null;

    @Override
    public EClass getConfigurationPropertyDTO() {
        return configurationPropertyDTOEClass;
    }

    @Override
    public EAttribute getConfigurationPropertyDTO_DisplayName() {
        return (EAttribute) configurationPropertyDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getConfigurationPropertyDTO_Name() {
        return (EAttribute) configurationPropertyDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getConfigurationPropertyDTO_DefaultValue() {
        return (EAttribute) configurationPropertyDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getConfigurationPropertyDTO_OverrideValue() {
        return (EAttribute) configurationPropertyDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getConfigurationPropertyDTO_Description() {
        return (EAttribute) configurationPropertyDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getConfigurationPropertyDTO_AccessPolicy() {
        return (EAttribute) configurationPropertyDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getConfigurationPropertyDTO_UpdatePolicy() {
        return (EAttribute) configurationPropertyDTOEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getConfigurationPropertyDTO_PropertyType() {
        return (EAttribute) configurationPropertyDTOEClass.getEStructuralFeatures().get(7);
    }

    /**
     * Classifier 18 with a single required implementationClassName at position 0;
     * ComponentDTO.extensionServices and ComponentExtensionServiceConfigDTO.service refer to it.
     */
    private EClass extensionServiceDTOEClass = null;

    @Override
    public EClass getExtensionServiceDTO() {
        return extensionServiceDTOEClass;
    }

    @Override
    public EAttribute getExtensionServiceDTO_ImplementationClassName() {
        return (EAttribute) extensionServiceDTOEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Classifier 19 shares message, code and id with StatusDTO but at different positions: message
     * 0, name 1, code 2, implementationClassName 3, id 4. It has no supertype link to StatusDTO,
     * so the StatusDTO getters cannot stand in for these.
     */
    private EClass propertyStatusDTOEClass = null;

    @Override
    public EClass getPropertyStatusDTO() {
        return propertyStatusDTOEClass;
    }

    @Override
    public EAttribute getPropertyStatusDTO_Message() {
        return (EAttribute) propertyStatusDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getPropertyStatusDTO_Name() {
        return (EAttribute) propertyStatusDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getPropertyStatusDTO_Code() {
        return (EAttribute) propertyStatusDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getPropertyStatusDTO_ImplementationClassName() {
        return (EAttribute) propertyStatusDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getPropertyStatusDTO_Id() {
        return (EAttribute) propertyStatusDTOEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Classifier 20, whose supertype is the repository package's Virtual. contributors at position
     * 0 contains ContributorDTO objects, followed by required ints totalResults and startIndex and
     * a required string token. It is the one class in this package that receives neither the
     * dbPersistable annotation nor the marker annotation.
     */
    private EClass contributorQueryDTOEClass = null;

    @Override
    public EClass getContributorQueryDTO() {
        return contributorQueryDTOEClass;
    }

    @Override
    public EReference getContributorQueryDTO_Contributors() {
        return (EReference) contributorQueryDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getContributorQueryDTO_TotalResults() {
        return (EAttribute) contributorQueryDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getContributorQueryDTO_StartIndex() {
        return (EAttribute) contributorQueryDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getContributorQueryDTO_Token() {
        return (EAttribute) contributorQueryDTOEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Classifier 21, a RepoItem subtype with seven local attributes. The feature IDs passed to
     * createEAttribute run from 3 to 9, after RepoItem's 1 and 2, while the local list positions
     * these getters read run from 0 to 6.
     */
    private EClass contributorDTOEClass = null;

    @Override
    public EClass getContributorDTO() {
        return contributorDTOEClass;
    }

    @Override
    public EAttribute getContributorDTO_Archived() {
        return (EAttribute) contributorDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getContributorDTO_EmailAddress() {
        return (EAttribute) contributorDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getContributorDTO_Name() {
        return (EAttribute) contributorDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getContributorDTO_PhotoExists() {
        return (EAttribute) contributorDTOEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Reads position 5 although it is written before getContributorDTO_Uri, which reads 4.
     * initializePackageContents names the list in the order archived, emailAddress, name,
     * photoExists, uri, userId, roles, so slot 4 is uri and slot 5 is userId; only the index
     * matters, not where the getter sits in the source.
     */
    @Override
    public EAttribute getContributorDTO_UserId() {
        return (EAttribute) contributorDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getContributorDTO_Roles() {
        return (EAttribute) contributorDTOEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getContributorDTO_Uri() {
        // Position 4 is the fifth attribute created for ContributorDTO, the one given feature ID
        // 7, and initializePackageContents names it uri through this getter.
        return (EAttribute) contributorDTOEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Classifier 22, a Helper subtype with four optional query strings. Its feature IDs start at 1
     * rather than 0, as for every class whose direct supertype is Helper, while the getters still
     * read positions 0 to 3.
     */
    private EClass ldapPropertyValuesDTOEClass = null;

    @Override
    public EClass getLDAPPropertyValuesDTO() {
        return ldapPropertyValuesDTOEClass;
    }

    @Override
    public EAttribute getLDAPPropertyValuesDTO_FindUsersByUserIdQuery() {
        return (EAttribute) ldapPropertyValuesDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getLDAPPropertyValuesDTO_FindUsersByNameQuery() {
        return (EAttribute) ldapPropertyValuesDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getLDAPPropertyValuesDTO_FindUsersByAnyNameQuery() {
        return (EAttribute) ldapPropertyValuesDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getLDAPPropertyValuesDTO_FindGroupsForUserQuery() {
        return (EAttribute) ldapPropertyValuesDTOEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Classifier 23, a Helper subtype with optional strings itemId and stateId under feature IDs 1
     * and 2. ContributorDTO and ExternalUserDTO extend it, and ResultSetDTO.elements is typed by
     * it.
     */
    private EClass repoItemEClass = null;

    @Override
    public EClass getRepoItem() {
        return repoItemEClass;
    }

    @Override
    public EAttribute getRepoItem_ItemId() {
        // Position 0 of RepoItem's own list. A ContributorDTO or ExternalUserDTO reaches this same
        // feature object through inheritance; none of their own getters return it.
        return (EAttribute) repoItemEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getRepoItem_StateId() {
        return (EAttribute) repoItemEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 24: booleans queryable and writable at positions 0 and 2 around the many-valued
     * readOnlyAttributes string list at position 1.
     */
    private EClass userRegistryInfoDTOEClass = null;

    @Override
    public EClass getUserRegistryInfoDTO() {
        return userRegistryInfoDTOEClass;
    }

    @Override
    public EAttribute getUserRegistryInfoDTO_Queryable() {
        return (EAttribute) userRegistryInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getUserRegistryInfoDTO_ReadOnlyAttributes() {
        return (EAttribute) userRegistryInfoDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getUserRegistryInfoDTO_Writable() {
        return (EAttribute) userRegistryInfoDTOEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Classifier 25: an int count at position 0 and an unbounded non-containment elements
     * reference to RepoItem at position 1. Nothing in the model ties count to the size of that
     * list.
     */
    private EClass resultSetDTOEClass = null;

    @Override
    public EClass getResultSetDTO() {
        return resultSetDTOEClass;
    }

    @Override
    public EAttribute getResultSetDTO_Count() {
        return (EAttribute) resultSetDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getResultSetDTO_Elements() {
        return (EReference) resultSetDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 26. Its reference order differs from ComponentDTO: extensionServices is position
     * 0 and services position 1 here, while ComponentDTO has services at 0. componentInfo at
     * position 2 points to a single ComponentDTO.
     */
    private EClass componentConfigDTOEClass = null;

    @Override
    public EClass getComponentConfigDTO() {
        return componentConfigDTOEClass;
    }

    @Override
    public EReference getComponentConfigDTO_ExtensionServices() {
        return (EReference) componentConfigDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getComponentConfigDTO_Services() {
        return (EReference) componentConfigDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getComponentConfigDTO_ComponentInfo() {
        return (EReference) componentConfigDTOEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Classifier 27 pairs one ExtensionServiceDTO (service, position 0) with one
     * ServiceConfigurationDTO (config, position 1); both are optional single non-containment
     * references.
     */
    private EClass componentExtensionServiceConfigDTOEClass = null;

    @Override
    public EClass getComponentExtensionServiceConfigDTO() {
        return componentExtensionServiceConfigDTOEClass;
    }

    @Override
    public EReference getComponentExtensionServiceConfigDTO_Service() {
        return (EReference) componentExtensionServiceConfigDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getComponentExtensionServiceConfigDTO_Config() {
        return (EReference) componentExtensionServiceConfigDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 28 has the same pairing shape for ordinary services: service points to ServiceDTO
     * and config to ServiceConfigurationDTO.
     */
    private EClass componentServiceConfigDTOEClass = null;

    @Override
    public EClass getComponentServiceConfigDTO() {
        return componentServiceConfigDTOEClass;
    }

    @Override
    public EReference getComponentServiceConfigDTO_Service() {
        return (EReference) componentServiceConfigDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getComponentServiceConfigDTO_Config() {
        return (EReference) componentServiceConfigDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 29: strings fileName and keyType, a containment reference policy at position 2
     * typed by the repository package's LicenseTypeDTO, and agreement at position 3.
     * MultiLicenseUploadResultDTO.licenses lists these objects.
     */
    private EClass licenseUploadResultDTOEClass = null;

    @Override
    public EClass getLicenseUploadResultDTO() {
        return licenseUploadResultDTOEClass;
    }

    @Override
    public EAttribute getLicenseUploadResultDTO_FileName() {
        return (EAttribute) licenseUploadResultDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getLicenseUploadResultDTO_KeyType() {
        return (EAttribute) licenseUploadResultDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getLicenseUploadResultDTO_Policy() {
        return (EReference) licenseUploadResultDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getLicenseUploadResultDTO_Agreement() {
        return (EAttribute) licenseUploadResultDTOEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Classifier 30 with eight attributes: required key, trusted, secretType (typed by the
     * repository package's OAuthSecretType) and registrationStatus; optional name, userId and
     * secret; and the many-valued reasonsToDenyDeletion string list at position 6.
     */
    private EClass oAuthConsumerRegistrationDTOEClass = null;

    @Override
    public EClass getOAuthConsumerRegistrationDTO() {
        return oAuthConsumerRegistrationDTOEClass;
    }

    @Override
    public EAttribute getOAuthConsumerRegistrationDTO_Key() {
        return (EAttribute) oAuthConsumerRegistrationDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getOAuthConsumerRegistrationDTO_Trusted() {
        return (EAttribute) oAuthConsumerRegistrationDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getOAuthConsumerRegistrationDTO_Name() {
        return (EAttribute) oAuthConsumerRegistrationDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getOAuthConsumerRegistrationDTO_UserId() {
        return (EAttribute) oAuthConsumerRegistrationDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getOAuthConsumerRegistrationDTO_SecretType() {
        return (EAttribute) oAuthConsumerRegistrationDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getOAuthConsumerRegistrationDTO_Secret() {
        return (EAttribute) oAuthConsumerRegistrationDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getOAuthConsumerRegistrationDTO_ReasonsToDenyDeletion() {
        return (EAttribute) oAuthConsumerRegistrationDTOEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getOAuthConsumerRegistrationDTO_RegistrationStatus() {
        return (EAttribute) oAuthConsumerRegistrationDTOEClass.getEStructuralFeatures().get(7);
    }

    /**
     * Classifier 31: required id, buildId, name and version, then patches at position 4 listing
     * PatchInfoDTO. PatchInfoDTO is itself a ProductInfoDTO subtype, so each patch also carries
     * id, buildId, name, version and a patches list of its own.
     */
    private EClass productInfoDTOEClass = null;

    @Override
    public EClass getProductInfoDTO() {
        return productInfoDTOEClass;
    }

    @Override
    public EAttribute getProductInfoDTO_Id() {
        return (EAttribute) productInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getProductInfoDTO_BuildId() {
        return (EAttribute) productInfoDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getProductInfoDTO_Name() {
        return (EAttribute) productInfoDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getProductInfoDTO_Version() {
        return (EAttribute) productInfoDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getProductInfoDTO_Patches() {
        // Position 4, the only reference of ProductInfoDTO; PatchInfoDTO inherits it, but its own
        // feature list starts empty of it, so getPatchInfoDTO_ParentVersion still reads position
        // 0.
        return (EReference) productInfoDTOEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Classifier 32 with seven attributes. id at position 4 is the only required one and is also
     * marked unordered, which changes nothing for a single value; internal at position 3 is a
     * boolean.
     */
    private EClass friendDTOEClass = null;

    @Override
    public EClass getFriendDTO() {
        return friendDTOEClass;
    }

    @Override
    public EAttribute getFriendDTO_Title() {
        return (EAttribute) friendDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getFriendDTO_RootServicesURL() {
        return (EAttribute) friendDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getFriendDTO_OAuthConsumerKey() {
        return (EAttribute) friendDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getFriendDTO_Internal() {
        return (EAttribute) friendDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getFriendDTO_Id() {
        return (EAttribute) friendDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getFriendDTO_OAuthConsumerSecret() {
        return (EAttribute) friendDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getFriendDTO_ScrURL() {
        return (EAttribute) friendDTOEClass.getEStructuralFeatures().get(6);
    }

    /**
     * Classifier 33 with one unbounded licenses reference to LicenseUploadResultDTO; its feature
     * ID is 1 while the getter reads position 0.
     */
    private EClass multiLicenseUploadResultDTOEClass = null;

    @Override
    public EClass getMultiLicenseUploadResultDTO() {
        return multiLicenseUploadResultDTOEClass;
    }

    @Override
    public EReference getMultiLicenseUploadResultDTO_Licenses() {
        return (EReference) multiLicenseUploadResultDTOEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Classifier 34 with three optional attributes typed by the repository package's UUID data
     * type: oldContributorState, newContributorState and contributor. It has no supertype, so its
     * feature IDs start at 0.
     */
    private EClass externalUserRegistryUpdateResponseDTOEClass = null;

    @Override
    public EClass getExternalUserRegistryUpdateResponseDTO() {
        return externalUserRegistryUpdateResponseDTOEClass;
    }

    @Override
    public EAttribute getExternalUserRegistryUpdateResponseDTO_OldContributorState() {
        return (EAttribute) externalUserRegistryUpdateResponseDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getExternalUserRegistryUpdateResponseDTO_NewContributorState() {
        return (EAttribute) externalUserRegistryUpdateResponseDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getExternalUserRegistryUpdateResponseDTO_Contributor() {
        return (EAttribute) externalUserRegistryUpdateResponseDTOEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Classifier 35: serviceStatuses lists ServiceStatusDTO objects and component points to one
     * ComponentDTO, so a component's status is assembled from the shared ComponentDTO, ServiceDTO
     * and StatusDTO classes.
     */
    private EClass componentStatusDTOEClass = null;

    @Override
    public EClass getComponentStatusDTO() {
        return componentStatusDTOEClass;
    }

    @Override
    public EReference getComponentStatusDTO_ServiceStatuses() {
        return (EReference) componentStatusDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getComponentStatusDTO_Component() {
        return (EReference) componentStatusDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 36 joins one StatusDTO (status, position 0) with one ServiceDTO (service,
     * position 1), both optional single references.
     */
    private EClass serviceStatusDTOEClass = null;

    @Override
    public EClass getServiceStatusDTO() {
        return serviceStatusDTOEClass;
    }

    @Override
    public EReference getServiceStatusDTO_Status() {
        return (EReference) serviceStatusDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getServiceStatusDTO_Service() {
        return (EReference) serviceStatusDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 37: two required strings, id at position 0 and implementationClass at position 1.
     */
    private EClass dbProviderInfoDTOEClass = null;

    @Override
    public EClass getDbProviderInfoDTO() {
        return dbProviderInfoDTOEClass;
    }

    @Override
    public EAttribute getDbProviderInfoDTO_Id() {
        return (EAttribute) dbProviderInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getDbProviderInfoDTO_ImplementationClass() {
        return (EAttribute) dbProviderInfoDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 38: required strings version and buildId, servicesInitSuccess typed as an int
     * rather than a boolean, and repoInitSuccess typed as a boolean.
     */
    private EClass serverStatusDTOEClass = null;

    @Override
    public EClass getServerStatusDTO() {
        return serverStatusDTOEClass;
    }

    @Override
    public EAttribute getServerStatusDTO_Version() {
        return (EAttribute) serverStatusDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getServerStatusDTO_BuildId() {
        return (EAttribute) serverStatusDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getServerStatusDTO_ServicesInitSuccess() {
        return (EAttribute) serverStatusDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getServerStatusDTO_RepoInitSuccess() {
        return (EAttribute) serverStatusDTOEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Classifier 39, a ProductInfoDTO subtype. ProductInfoDTO's features take feature IDs 1 to 5,
     * so parentVersion is created with ID 6, yet it is the only local feature and sits at position
     * 0.
     */
    private EClass patchInfoDTOEClass = null;

    @Override
    public EClass getPatchInfoDTO() {
        return patchInfoDTOEClass;
    }

    @Override
    public EAttribute getPatchInfoDTO_ParentVersion() {
        // Index 0 even though the feature ID is 6, because positions count only the features the
        // class declares itself.
        return (EAttribute) patchInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Classifier 40: humanReadableNodeId, url and an int nodeStatus with default literal 0, all
     * three required.
     */
    private EClass clusterMemberDTOEClass = null;

    @Override
    public EClass getClusterMemberDTO() {
        return clusterMemberDTOEClass;
    }

    @Override
    public EAttribute getClusterMemberDTO_HumanReadableNodeId() {
        return (EAttribute) clusterMemberDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getClusterMemberDTO_Url() {
        return (EAttribute) clusterMemberDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getClusterMemberDTO_NodeStatus() {
        return (EAttribute) clusterMemberDTOEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Classifier 41 with ten attributes. Positions 0 to 6 are required (hostName, ip, onlineState,
     * an int activeServicesCount, a long nodeUptime, an int memoryUsage, humanReadableNodeId); the
     * three long memory figures at 7 to 9 are optional, unlike the same-named required attributes
     * on ServerInfoDTO.
     */
    private EClass clusterMemberInfoDTOEClass = null;

    @Override
    public EClass getClusterMemberInfoDTO() {
        return clusterMemberInfoDTOEClass;
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_HostName() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_Ip() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_OnlineState() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_ActiveServicesCount() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_NodeUptime() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_MemoryUsage() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_HumanReadableNodeId() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_FreeMemory() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_MaxMemory() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(8);
    }

    @Override
    public EAttribute getClusterMemberInfoDTO_TotalMemory() {
        return (EAttribute) clusterMemberInfoDTOEClass.getEStructuralFeatures().get(9);
    }

    /**
     * Classifier 42: optional resultMessage, then required percentComplete int, StatusCode
     * attributes result and serverRenameResult at positions 2 and 5, a ServerRenameState state at
     * 3 and a name at 4.
     */
    private EClass serverRenameStatusDTOEClass = null;

    @Override
    public EClass getServerRenameStatusDTO() {
        return serverRenameStatusDTOEClass;
    }

    @Override
    public EAttribute getServerRenameStatusDTO_ResultMessage() {
        return (EAttribute) serverRenameStatusDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getServerRenameStatusDTO_PercentComplete() {
        return (EAttribute) serverRenameStatusDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getServerRenameStatusDTO_Result() {
        return (EAttribute) serverRenameStatusDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getServerRenameStatusDTO_State() {
        return (EAttribute) serverRenameStatusDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getServerRenameStatusDTO_Name() {
        return (EAttribute) serverRenameStatusDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getServerRenameStatusDTO_ServerRenameResult() {
        return (EAttribute) serverRenameStatusDTOEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Classifier 43: a required int percentComplete with default literal 0 and an optional state
     * typed by ProgressState.
     */
    private EClass percentProgressDTOEClass = null;

    @Override
    public EClass getPercentProgressDTO() {
        return percentProgressDTOEClass;
    }

    @Override
    public EAttribute getPercentProgressDTO_PercentComplete() {
        return (EAttribute) percentProgressDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getPercentProgressDTO_State() {
        return (EAttribute) percentProgressDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 44 with nine optional attributes: five strings, three booleans (hasProps,
     * providesTokens, providesLicenses) and an int tokenPriority at position 8 whose default
     * literal is -1.
     */
    private EClass externalLicenseServiceProviderDTOEClass = null;

    @Override
    public EClass getExternalLicenseServiceProviderDTO() {
        return externalLicenseServiceProviderDTOEClass;
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_Name() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_Description() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_Id() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_Type() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_ServiceImpl() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_HasProps() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_ProvidesTokens() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_ProvidesLicenses() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getExternalLicenseServiceProviderDTO_TokenPriority() {
        return (EAttribute) externalLicenseServiceProviderDTOEClass.getEStructuralFeatures().get(8);
    }

    /**
     * Classifier 45: contributorId typed by the repository package's UUID data type, and an
     * unbounded non-containment list typed by the repository package's
     * LicenseAssignmentResultDTOFacade.
     */
    private EClass createContributorResultDTOEClass = null;

    @Override
    public EClass getCreateContributorResultDTO() {
        return createContributorResultDTOEClass;
    }

    @Override
    public EAttribute getCreateContributorResultDTO_ContributorId() {
        return (EAttribute) createContributorResultDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getCreateContributorResultDTO_LicenseAssignmentResults() {
        return (EReference) createContributorResultDTOEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Classifier 46, a RepoItem subtype whose three local attributes take feature IDs 3 to 5 and
     * list positions 0 to 2. Its archived attribute uses the boxed Boolean type, so unlike
     * ContributorDTO.archived it can hold null.
     */
    private EClass externalUserDTOEClass = null;

    @Override
    public EClass getExternalUserDTO() {
        return externalUserDTOEClass;
    }

    @Override
    public EAttribute getExternalUserDTO_UserId() {
        return (EAttribute) externalUserDTOEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getExternalUserDTO_Name() {
        return (EAttribute) externalUserDTOEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getExternalUserDTO_Archived() {
        return (EAttribute) externalUserDTOEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Classifier 47, the first of ten enums, which createPackageContents numbers 47 to 56 after
     * the 47 classes. Within this package only CounterFacetDTO's counterType uses it.
     */
    private EEnum counterTypeEEnum = null;

    /**
     * The EEnum has no literals until the end of initializePackageContents, where RANGE and SCALAR
     * are appended.
     */
    @Override
    public EEnum getCounterType() {
        return counterTypeEEnum;
    }

    /**
     * Classifier 48; within this package only ServiceDTO's visibility attribute is typed by it.
     */
    private EEnum serviceVisibilityEEnum = null;

    @Override
    public EEnum getServiceVisibility() {
        return serviceVisibilityEEnum;
    }

    /**
     * Classifier 49, used by StatusDTO.code, PropertyStatusDTO.code and both result attributes of
     * ServerRenameStatusDTO.
     */
    private EEnum statusCodeEEnum = null;

    @Override
    public EEnum getStatusCode() {
        return statusCodeEEnum;
    }

    /**
     * Classifier 50, shared by the State attribute of ScheduledTaskDTO and of
     * PostOutermostTransactionTaskDTO.
     */
    private EEnum taskStatesEEnum = null;

    @Override
    public EEnum getTaskStates() {
        return taskStatesEEnum;
    }

    /**
     * Classifier 51; within this package only ConfigurationPropertyDTO's accessPolicy attribute
     * uses it.
     */
    private EEnum accessPolicyEEnum = null;

    @Override
    public EEnum getAccessPolicy() {
        return accessPolicyEEnum;
    }

    /**
     * Classifier 52; within this package only ConfigurationPropertyDTO's updatePolicy attribute
     * uses it.
     */
    private EEnum updatePolicyEEnum = null;

    @Override
    public EEnum getUpdatePolicy() {
        return updatePolicyEEnum;
    }

    /**
     * Classifier 53; within this package only ConfigurationPropertyDTO's propertyType attribute
     * uses it.
     */
    private EEnum propertyTypeEEnum = null;

    @Override
    public EEnum getPropertyType() {
        return propertyTypeEEnum;
    }

    /**
     * Classifier 54, typing OAuthConsumerRegistrationDTO's required registrationStatus attribute.
     */
    private EEnum consumerRegistrationStatusEEnum = null;

    @Override
    public EEnum getConsumerRegistrationStatus() {
        return consumerRegistrationStatusEEnum;
    }

    /**
     * Classifier 55, typing ServerRenameStatusDTO's required state attribute.
     */
    private EEnum serverRenameStateEEnum = null;

    @Override
    public EEnum getServerRenameState() {
        return serverRenameStateEEnum;
    }

    /**
     * Classifier 56, typing PercentProgressDTO's optional state attribute.
     */
    private EEnum progressStateEEnum = null;

    @Override
    public EEnum getProgressState() {
        return progressStateEEnum;
    }

    /**
     * Returns the factory instance set by the constructor, cast to DtoFactory; the cast holds as
     * long as that factory, DtoFactory.eINSTANCE, has not been replaced through the base class.
     */
    @Override
    public DtoFactory getDtoFactory() {
        return (DtoFactory) getEFactoryInstance();
    }

    /**
     * Per-instance guard; together with isInitialized it makes createPackageContents and
     * initializePackageContents each do their work once on an instance, however often they are
     * called.
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package.  This method is
     * guarded to have no affect on any invocation but its first.
     */
    public void createPackageContents() {
        // A repeat call returns before touching any field, so classes already created are not
        // recreated and the objects the getters return stay the same.
        if (isCreated)
            return;
        // Set before any creation so that a nested call made while creating is also a no-op.
        isCreated = true;

        // Create classes and their features
        roleInfoDTOEClass = createEClass(0);
        // createEClass takes the classifier ID, and each createEReference or createEAttribute
        // appends one feature to its class under the given feature ID. List position comes from
        // call order alone, and the index getters read those positions, so the order of these
        // calls must stay in step with them.
        createEReference(roleInfoDTOEClass, 0);
        createEReference(roleInfoDTOEClass, 1);

        // Classifier IDs rise by one per class in the order the fields are declared, from 0 for
        // RoleInfoDTO up to 46 for ExternalUserDTO; the enums continue from 47.
        roleDTOEClass = createEClass(1);
        createEAttribute(roleDTOEClass, 0);
        createEAttribute(roleDTOEClass, 1);

        roleAssignmentDTOEClass = createEClass(2);
        createEAttribute(roleAssignmentDTOEClass, 0);
        createEAttribute(roleAssignmentDTOEClass, 1);
        createEAttribute(roleAssignmentDTOEClass, 2);

        counterGroupDTOEClass = createEClass(3);
        createEAttribute(counterGroupDTOEClass, 0);
        createEReference(counterGroupDTOEClass, 1);

        counterDTOEClass = createEClass(4);
        createEAttribute(counterDTOEClass, 0);
        createEReference(counterDTOEClass, 1);

        // Eight attributes created in the order name, count, min, max, stdv, total, counterType,
        // average; initializePackageContents later assigns names and types to those slots in the
        // same sequence.
        counterFacetDTOEClass = createEClass(5);
        createEAttribute(counterFacetDTOEClass, 0);
        createEAttribute(counterFacetDTOEClass, 1);
        createEAttribute(counterFacetDTOEClass, 2);
        createEAttribute(counterFacetDTOEClass, 3);
        createEAttribute(counterFacetDTOEClass, 4);
        createEAttribute(counterFacetDTOEClass, 5);
        createEAttribute(counterFacetDTOEClass, 6);
        createEAttribute(counterFacetDTOEClass, 7);

        countersInfoDTOEClass = createEClass(6);
        createEReference(countersInfoDTOEClass, 0);

        // References and attributes interleave here, so each creation call's kind must match the
        // cast in the matching getter: EReference at positions 0 and 4, EAttribute at 1 to 3.
        componentDTOEClass = createEClass(7);
        createEReference(componentDTOEClass, 0);
        createEAttribute(componentDTOEClass, 1);
        createEAttribute(componentDTOEClass, 2);
        createEAttribute(componentDTOEClass, 3);
        createEReference(componentDTOEClass, 4);

        serviceDTOEClass = createEClass(8);
        createEAttribute(serviceDTOEClass, 0);
        createEAttribute(serviceDTOEClass, 1);
        createEAttribute(serviceDTOEClass, 2);
        createEAttribute(serviceDTOEClass, 3);

        statusDTOEClass = createEClass(9);
        createEAttribute(statusDTOEClass, 0);
        createEAttribute(statusDTOEClass, 1);
        createEAttribute(statusDTOEClass, 2);
        createEAttribute(statusDTOEClass, 3);
        createEAttribute(statusDTOEClass, 4);

        scheduledTaskDTOEClass = createEClass(10);
        createEAttribute(scheduledTaskDTOEClass, 0);
        createEAttribute(scheduledTaskDTOEClass, 1);
        createEAttribute(scheduledTaskDTOEClass, 2);
        createEAttribute(scheduledTaskDTOEClass, 3);
        createEAttribute(scheduledTaskDTOEClass, 4);

        postOutermostTransactionTaskDTOEClass = createEClass(11);
        createEAttribute(postOutermostTransactionTaskDTOEClass, 0);
        createEAttribute(postOutermostTransactionTaskDTOEClass, 1);
        createEAttribute(postOutermostTransactionTaskDTOEClass, 2);

        taskAdministrationDTOEClass = createEClass(12);
        createEReference(taskAdministrationDTOEClass, 0);
        createEReference(taskAdministrationDTOEClass, 1);

        activeServiceDTOEClass = createEClass(13);
        createEAttribute(activeServiceDTOEClass, 0);
        createEAttribute(activeServiceDTOEClass, 1);
        createEAttribute(activeServiceDTOEClass, 2);
        createEAttribute(activeServiceDTOEClass, 3);
        createEAttribute(activeServiceDTOEClass, 4);
        createEAttribute(activeServiceDTOEClass, 5);
        createEAttribute(activeServiceDTOEClass, 6);
        createEAttribute(activeServiceDTOEClass, 7);
        createEAttribute(activeServiceDTOEClass, 8);
        createEAttribute(activeServiceDTOEClass, 9);

        activeServiceInfoDTOEClass = createEClass(14);
        createEReference(activeServiceInfoDTOEClass, 0);
        createEAttribute(activeServiceInfoDTOEClass, 1);

        // Fifteen features with IDs 0 to 14; only the last is a reference, the containment to
        // ServerStateDTO.
        serverInfoDTOEClass = createEClass(15);
        createEAttribute(serverInfoDTOEClass, 0);
        createEAttribute(serverInfoDTOEClass, 1);
        createEAttribute(serverInfoDTOEClass, 2);
        createEAttribute(serverInfoDTOEClass, 3);
        createEAttribute(serverInfoDTOEClass, 4);
        createEAttribute(serverInfoDTOEClass, 5);
        createEAttribute(serverInfoDTOEClass, 6);
        createEAttribute(serverInfoDTOEClass, 7);
        createEAttribute(serverInfoDTOEClass, 8);
        createEAttribute(serverInfoDTOEClass, 9);
        createEAttribute(serverInfoDTOEClass, 10);
        createEAttribute(serverInfoDTOEClass, 11);
        createEAttribute(serverInfoDTOEClass, 12);
        createEAttribute(serverInfoDTOEClass, 13);
        createEReference(serverInfoDTOEClass, 14);

        serviceConfigurationDTOEClass = createEClass(16);
        createEAttribute(serviceConfigurationDTOEClass, 0);
        createEReference(serviceConfigurationDTOEClass, 1);
        createEAttribute(serviceConfigurationDTOEClass, 2);

        configurationPropertyDTOEClass = createEClass(17);
        createEAttribute(configurationPropertyDTOEClass, 0);
        createEAttribute(configurationPropertyDTOEClass, 1);
        createEAttribute(configurationPropertyDTOEClass, 2);
        createEAttribute(configurationPropertyDTOEClass, 3);
        createEAttribute(configurationPropertyDTOEClass, 4);
        createEAttribute(configurationPropertyDTOEClass, 5);
        createEAttribute(configurationPropertyDTOEClass, 6);
        createEAttribute(configurationPropertyDTOEClass, 7);

        extensionServiceDTOEClass = createEClass(18);
        createEAttribute(extensionServiceDTOEClass, 0);

        propertyStatusDTOEClass = createEClass(19);
        createEAttribute(propertyStatusDTOEClass, 0);
        createEAttribute(propertyStatusDTOEClass, 1);
        createEAttribute(propertyStatusDTOEClass, 2);
        createEAttribute(propertyStatusDTOEClass, 3);
        createEAttribute(propertyStatusDTOEClass, 4);

        // Numbering starts at 0 here even though the class has a supertype, unlike the Helper and
        // RepoItem subtypes that follow.
        contributorQueryDTOEClass = createEClass(20);
        createEReference(contributorQueryDTOEClass, 0);
        createEAttribute(contributorQueryDTOEClass, 1);
        createEAttribute(contributorQueryDTOEClass, 2);
        createEAttribute(contributorQueryDTOEClass, 3);

        // IDs 3 to 9 continue after RepoItem's 1 and 2; the seven features land at list positions
        // 0 to 6, and positions 4 and 5 become uri and userId once initializePackageContents names
        // them.
        contributorDTOEClass = createEClass(21);
        createEAttribute(contributorDTOEClass, 3);
        createEAttribute(contributorDTOEClass, 4);
        createEAttribute(contributorDTOEClass, 5);
        createEAttribute(contributorDTOEClass, 6);
        createEAttribute(contributorDTOEClass, 7);
        createEAttribute(contributorDTOEClass, 8);
        createEAttribute(contributorDTOEClass, 9);

        // Classes whose direct supertype is Helper number their features from 1, as in this block.
        ldapPropertyValuesDTOEClass = createEClass(22);
        createEAttribute(ldapPropertyValuesDTOEClass, 1);
        createEAttribute(ldapPropertyValuesDTOEClass, 2);
        createEAttribute(ldapPropertyValuesDTOEClass, 3);
        createEAttribute(ldapPropertyValuesDTOEClass, 4);

        // RepoItem's IDs 1 and 2 are the ones ContributorDTO and ExternalUserDTO continue from
        // with 3.
        repoItemEClass = createEClass(23);
        createEAttribute(repoItemEClass, 1);
        createEAttribute(repoItemEClass, 2);

        userRegistryInfoDTOEClass = createEClass(24);
        createEAttribute(userRegistryInfoDTOEClass, 1);
        createEAttribute(userRegistryInfoDTOEClass, 2);
        createEAttribute(userRegistryInfoDTOEClass, 3);

        resultSetDTOEClass = createEClass(25);
        createEAttribute(resultSetDTOEClass, 1);
        createEReference(resultSetDTOEClass, 2);

        // extensionServices is created first, so it is position 0 here, the reverse of
        // ComponentDTO's order.
        componentConfigDTOEClass = createEClass(26);
        createEReference(componentConfigDTOEClass, 1);
        createEReference(componentConfigDTOEClass, 2);
        createEReference(componentConfigDTOEClass, 3);

        componentExtensionServiceConfigDTOEClass = createEClass(27);
        createEReference(componentExtensionServiceConfigDTOEClass, 1);
        createEReference(componentExtensionServiceConfigDTOEClass, 2);

        componentServiceConfigDTOEClass = createEClass(28);
        createEReference(componentServiceConfigDTOEClass, 1);
        createEReference(componentServiceConfigDTOEClass, 2);

        licenseUploadResultDTOEClass = createEClass(29);
        createEAttribute(licenseUploadResultDTOEClass, 1);
        createEAttribute(licenseUploadResultDTOEClass, 2);
        createEReference(licenseUploadResultDTOEClass, 3);
        createEAttribute(licenseUploadResultDTOEClass, 4);

        // Eight attributes with IDs 1 to 8 and positions 0 to 7; position 6 becomes the
        // many-valued reasonsToDenyDeletion.
        oAuthConsumerRegistrationDTOEClass = createEClass(30);
        createEAttribute(oAuthConsumerRegistrationDTOEClass, 1);
        createEAttribute(oAuthConsumerRegistrationDTOEClass, 2);
        createEAttribute(oAuthConsumerRegistrationDTOEClass, 3);
        createEAttribute(oAuthConsumerRegistrationDTOEClass, 4);
        createEAttribute(oAuthConsumerRegistrationDTOEClass, 5);
        createEAttribute(oAuthConsumerRegistrationDTOEClass, 6);
        createEAttribute(oAuthConsumerRegistrationDTOEClass, 7);
        createEAttribute(oAuthConsumerRegistrationDTOEClass, 8);

        // IDs 1 to 5; PatchInfoDTO, a subtype of this class, starts its own numbering at 6.
        productInfoDTOEClass = createEClass(31);
        createEAttribute(productInfoDTOEClass, 1);
        createEAttribute(productInfoDTOEClass, 2);
        createEAttribute(productInfoDTOEClass, 3);
        createEAttribute(productInfoDTOEClass, 4);
        createEReference(productInfoDTOEClass, 5);

        friendDTOEClass = createEClass(32);
        createEAttribute(friendDTOEClass, 1);
        createEAttribute(friendDTOEClass, 2);
        createEAttribute(friendDTOEClass, 3);
        createEAttribute(friendDTOEClass, 4);
        createEAttribute(friendDTOEClass, 5);
        createEAttribute(friendDTOEClass, 6);
        createEAttribute(friendDTOEClass, 7);

        multiLicenseUploadResultDTOEClass = createEClass(33);
        createEReference(multiLicenseUploadResultDTOEClass, 1);

        // No supertype, so IDs start at 0 again.
        externalUserRegistryUpdateResponseDTOEClass = createEClass(34);
        createEAttribute(externalUserRegistryUpdateResponseDTOEClass, 0);
        createEAttribute(externalUserRegistryUpdateResponseDTOEClass, 1);
        createEAttribute(externalUserRegistryUpdateResponseDTOEClass, 2);

        componentStatusDTOEClass = createEClass(35);
        createEReference(componentStatusDTOEClass, 0);
        createEReference(componentStatusDTOEClass, 1);

        serviceStatusDTOEClass = createEClass(36);
        createEReference(serviceStatusDTOEClass, 0);
        createEReference(serviceStatusDTOEClass, 1);

        dbProviderInfoDTOEClass = createEClass(37);
        createEAttribute(dbProviderInfoDTOEClass, 0);
        createEAttribute(dbProviderInfoDTOEClass, 1);

        serverStatusDTOEClass = createEClass(38);
        createEAttribute(serverStatusDTOEClass, 0);
        createEAttribute(serverStatusDTOEClass, 1);
        createEAttribute(serverStatusDTOEClass, 2);
        createEAttribute(serverStatusDTOEClass, 3);

        // ID 6 follows ProductInfoDTO's last feature ID, 5, while the list position of this single
        // feature is 0.
        patchInfoDTOEClass = createEClass(39);
        createEAttribute(patchInfoDTOEClass, 6);

        clusterMemberDTOEClass = createEClass(40);
        createEAttribute(clusterMemberDTOEClass, 0);
        createEAttribute(clusterMemberDTOEClass, 1);
        createEAttribute(clusterMemberDTOEClass, 2);

        clusterMemberInfoDTOEClass = createEClass(41);
        createEAttribute(clusterMemberInfoDTOEClass, 0);
        createEAttribute(clusterMemberInfoDTOEClass, 1);
        createEAttribute(clusterMemberInfoDTOEClass, 2);
        createEAttribute(clusterMemberInfoDTOEClass, 3);
        createEAttribute(clusterMemberInfoDTOEClass, 4);
        createEAttribute(clusterMemberInfoDTOEClass, 5);
        createEAttribute(clusterMemberInfoDTOEClass, 6);
        createEAttribute(clusterMemberInfoDTOEClass, 7);
        createEAttribute(clusterMemberInfoDTOEClass, 8);
        createEAttribute(clusterMemberInfoDTOEClass, 9);

        serverRenameStatusDTOEClass = createEClass(42);
        createEAttribute(serverRenameStatusDTOEClass, 0);
        createEAttribute(serverRenameStatusDTOEClass, 1);
        createEAttribute(serverRenameStatusDTOEClass, 2);
        createEAttribute(serverRenameStatusDTOEClass, 3);
        createEAttribute(serverRenameStatusDTOEClass, 4);
        createEAttribute(serverRenameStatusDTOEClass, 5);

        percentProgressDTOEClass = createEClass(43);
        createEAttribute(percentProgressDTOEClass, 0);
        createEAttribute(percentProgressDTOEClass, 1);

        externalLicenseServiceProviderDTOEClass = createEClass(44);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 0);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 1);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 2);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 3);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 4);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 5);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 6);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 7);
        createEAttribute(externalLicenseServiceProviderDTOEClass, 8);

        createContributorResultDTOEClass = createEClass(45);
        createEAttribute(createContributorResultDTOEClass, 1);
        createEReference(createContributorResultDTOEClass, 2);

        // IDs 3 to 5 continue after RepoItem's features, as with ContributorDTO.
        externalUserDTOEClass = createEClass(46);
        createEAttribute(externalUserDTOEClass, 3);
        createEAttribute(externalUserDTOEClass, 4);
        createEAttribute(externalUserDTOEClass, 5);

        // Create enums
        counterTypeEEnum = createEEnum(47);
        // Enums take classifier IDs 47 to 56, continuing after the last class; they hold no
        // literals until initializePackageContents adds them.
        serviceVisibilityEEnum = createEEnum(48);
        statusCodeEEnum = createEEnum(49);
        taskStatesEEnum = createEEnum(50);
        accessPolicyEEnum = createEEnum(51);
        updatePolicyEEnum = createEEnum(52);
        propertyTypeEEnum = createEEnum(53);
        consumerRegistrationStatusEEnum = createEEnum(54);
        serverRenameStateEEnum = createEEnum(55);
        progressStateEEnum = createEEnum(56);
    }

    /**
     * Second per-instance guard, independent of isCreated. initializePackageContents reads every
     * classifier field, so it needs createPackageContents to have run first; this flag does not
     * check that.
     */
    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model.  This
     * method is guarded to have no affect on any invocation but its first.
     */
    public void initializePackageContents() {
        // Repeat calls return at once, so supertypes, enum literals and annotations are not added
        // a second time.
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName("dto");
        // The prefix and the namespace URI set next identify the package when models are
        // serialized and looked up; the URI has to match the key init() uses with the registry.
        setNsPrefix("repository_DTO.dto");
        setNsURI("http:///repository_DTO/dto.ecore");

        // Obtain other dependent packages
        RepositoryPackage theRepositoryPackage = (RepositoryPackage) EPackage.Registry.INSTANCE.getEPackage(
                "com.ibm.team.repository");

        // Add supertypes to classes
        contributorQueryDTOEClass.getESuperTypes().add(theRepositoryPackage.getVirtual());
        // ContributorDTO, and ExternalUserDTO below, gain RepoItem's itemId and stateId through
        // inheritance, while their own feature lists and getter indexes stay local. The repository
        // package used for the other supertypes comes from the registry, which init() prepares by
        // touching that package first.
        contributorDTOEClass.getESuperTypes().add(this.getRepoItem());
        // Thirteen classes name the repository package's Helper directly as supertype; these plus
        // the two RepoItem subtypes are exactly the classes given the marker annotation in
        // createComAnnotations.
        ldapPropertyValuesDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        repoItemEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        userRegistryInfoDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        resultSetDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        componentConfigDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        componentExtensionServiceConfigDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        componentServiceConfigDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        licenseUploadResultDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        oAuthConsumerRegistrationDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        productInfoDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        friendDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        multiLicenseUploadResultDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        // PatchInfoDTO extends ProductInfoDTO and so descends from Helper, yet it receives the
        // dbPersistable annotation rather than the marker.
        patchInfoDTOEClass.getESuperTypes().add(this.getProductInfoDTO());
        createContributorResultDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
        externalUserDTOEClass.getESuperTypes().add(this.getRepoItem());

        // Initialize classes and features
        initEClass(roleInfoDTOEClass, RoleInfoDTO.class, "RoleInfoDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Arguments after the feature: target type, opposite (null, so no two-way link), name,
        // default literal, lower bound, upper bound where -1 means unbounded, owning Java
        // interface, then transient, volatile, changeable, containment, resolve-proxies,
        // unsettable, unique, derived and ordered flags. Lower bound 1 makes roleDTOs required for
        // EMF validation; setters do not enforce it.
        initEReference(
                getRoleInfoDTO_RoleDTOs(),
                this.getRoleDTO(),
                null,
                "roleDTOs",
                null,
                1,
                -1,
                RoleInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // Same shape for assignments: at least one RoleAssignmentDTO required, any number allowed,
        // held without containment so those objects can also be owned elsewhere.
        initEReference(
                getRoleInfoDTO_RoleAssignmentDTOs(),
                this.getRoleAssignmentDTO(),
                null,
                "roleAssignmentDTOs",
                null,
                1,
                -1,
                RoleInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        // initEClass binds the EClass to its Java interface and name and marks it concrete, not an
        // interface, with an instance class of its own; every class in this package is initialized
        // with these same three flags.
        initEClass(roleDTOEClass, RoleDTO.class, "RoleDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Arguments after the feature: data type, name, default literal, lower and upper bound,
        // owning Java interface, then transient, volatile, changeable, unsettable, id, unique,
        // derived and ordered flags. Being unsettable, each attribute records whether it was set,
        // so eIsSet can tell an explicit value from an untouched one.
        initEAttribute(
                getRoleDTO_ItemId(),
                ecorePackage.getEString(),
                "itemId",
                null,
                0,
                1,
                RoleDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getRoleDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                RoleDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(roleAssignmentDTOEClass, RoleAssignmentDTO.class, "RoleAssignmentDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getRoleAssignmentDTO_ContributorItemId(),
                ecorePackage.getEString(),
                "contributorItemId",
                null,
                0,
                1,
                RoleAssignmentDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getRoleAssignmentDTO_ContributorName(),
                ecorePackage.getEString(),
                "contributorName",
                null,
                0,
                1,
                RoleAssignmentDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // Upper bound -1 makes roleItemIds a many-valued string list; being unique, the list
        // ignores an attempt to add an id it already holds.
        initEAttribute(
                getRoleAssignmentDTO_RoleItemIds(),
                ecorePackage.getEString(),
                "roleItemIds",
                null,
                0,
                -1,
                RoleAssignmentDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(counterGroupDTOEClass, CounterGroupDTO.class, "CounterGroupDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getCounterGroupDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                CounterGroupDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // counters is not a containment reference, so CounterDTO objects added here keep any
        // container they already have, and proxies in the list are resolved on access.
        initEReference(
                getCounterGroupDTO_Counters(),
                this.getCounterDTO(),
                null,
                "counters",
                null,
                0,
                -1,
                CounterGroupDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(counterDTOEClass, CounterDTO.class, "CounterDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getCounterDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                CounterDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEReference(
                getCounterDTO_Facets(),
                this.getCounterFacetDTO(),
                null,
                "facets",
                null,
                0,
                -1,
                CounterDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(counterFacetDTOEClass, CounterFacetDTO.class, "CounterFacetDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getCounterFacetDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                CounterFacetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // count is a primitive long, while min, max, stdv, total and average use double; with no
        // default literal these primitives start at their Java zero value.
        initEAttribute(
                getCounterFacetDTO_Count(),
                ecorePackage.getELong(),
                "count",
                null,
                0,
                1,
                CounterFacetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getCounterFacetDTO_Min(),
                ecorePackage.getEDouble(),
                "min",
                null,
                0,
                1,
                CounterFacetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getCounterFacetDTO_Max(),
                ecorePackage.getEDouble(),
                "max",
                null,
                0,
                1,
                CounterFacetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getCounterFacetDTO_Stdv(),
                ecorePackage.getEDouble(),
                "stdv",
                null,
                0,
                1,
                CounterFacetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getCounterFacetDTO_Total(),
                ecorePackage.getEDouble(),
                "total",
                null,
                0,
                1,
                CounterFacetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // The type is this package's own CounterType, taken from the field set in
        // createPackageContents; its literals are only added near the end of this method, after
        // all classes are typed.
        initEAttribute(
                getCounterFacetDTO_CounterType(),
                this.getCounterType(),
                "counterType",
                null,
                0,
                1,
                CounterFacetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getCounterFacetDTO_Average(),
                ecorePackage.getEDouble(),
                "average",
                null,
                0,
                1,
                CounterFacetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(countersInfoDTOEClass, CountersInfoDTO.class, "CountersInfoDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(
                getCountersInfoDTO_Groups(),
                this.getCounterGroupDTO(),
                null,
                "groups",
                null,
                0,
                -1,
                CountersInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(componentDTOEClass, ComponentDTO.class, "ComponentDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // ComponentDTO.services and ActiveServiceInfoDTO.services share a feature name but belong
        // to different classes and point to different types, ServiceDTO here.
        initEReference(
                getComponentDTO_Services(),
                this.getServiceDTO(),
                null,
                "services",
                null,
                0,
                -1,
                ComponentDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getComponentDTO_Id(),
                ecorePackage.getEString(),
                "id",
                null,
                0,
                1,
                ComponentDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getComponentDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                ComponentDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getComponentDTO_ModelURI(),
                ecorePackage.getEString(),
                "modelURI",
                null,
                0,
                1,
                ComponentDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEReference(
                getComponentDTO_ExtensionServices(),
                this.getExtensionServiceDTO(),
                null,
                "extensionServices",
                null,
                0,
                -1,
                ComponentDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(serviceDTOEClass, ServiceDTO.class, "ServiceDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getServiceDTO_InterfaceName(),
                ecorePackage.getEString(),
                "interfaceName",
                null,
                0,
                1,
                ServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // The name string given here is what reflective lookups by name and serialization match,
        // so it has to be kept exactly as written, together with the getter that returns this
        // slot.
        initEAttribute(
                getServiceDTO_Visibililty(),
                this.getServiceVisibility(),
                "visibililty",
                null,
                0,
                1,
                ServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServiceDTO_ImplementationClassName(),
                ecorePackage.getEString(),
                "implementationClassName",
                null,
                0,
                1,
                ServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServiceDTO_AliasName(),
                ecorePackage.getEString(),
                "aliasName",
                null,
                0,
                1,
                ServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(statusDTOEClass, StatusDTO.class, "StatusDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getStatusDTO_Message(),
                ecorePackage.getEString(),
                "message",
                null,
                0,
                1,
                StatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getStatusDTO_Code(),
                this.getStatusCode(),
                "code",
                null,
                0,
                1,
                StatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getStatusDTO_InterfaceName(),
                ecorePackage.getEString(),
                "interfaceName",
                null,
                0,
                1,
                StatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getStatusDTO_Stacktrace(),
                ecorePackage.getEString(),
                "stacktrace",
                "",
                0,
                1,
                StatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                !IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // id has default literal 0 and is marked non-unique; uniqueness governs only many-valued
        // features, so for this single long it has no effect.
        initEAttribute(
                getStatusDTO_Id(),
                ecorePackage.getELong(),
                "id",
                "0",
                0,
                1,
                StatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                !IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(scheduledTaskDTOEClass, ScheduledTaskDTO.class, "ScheduledTaskDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Names in this class are capitalized as written, so serialized forms and name lookups use
        // TaskId, State and so on, not their lower-case forms.
        initEAttribute(
                getScheduledTaskDTO_TaskId(),
                ecorePackage.getEString(),
                "TaskId",
                null,
                0,
                1,
                ScheduledTaskDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getScheduledTaskDTO_State(),
                this.getTaskStates(),
                "State",
                null,
                0,
                1,
                ScheduledTaskDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getScheduledTaskDTO_StackTrace(),
                ecorePackage.getEString(),
                "StackTrace",
                null,
                0,
                1,
                ScheduledTaskDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // FixedDelay is the only numeric attribute of the two task classes and has no counterpart
        // on PostOutermostTransactionTaskDTO.
        initEAttribute(
                getScheduledTaskDTO_FixedDelay(),
                ecorePackage.getELong(),
                "FixedDelay",
                null,
                0,
                1,
                ScheduledTaskDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getScheduledTaskDTO_RunAsUserId(),
                ecorePackage.getEString(),
                "RunAsUserId",
                null,
                0,
                1,
                ScheduledTaskDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(postOutermostTransactionTaskDTOEClass, PostOutermostTransactionTaskDTO.class,
                "PostOutermostTransactionTaskDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // These three attributes reuse the names and types of ScheduledTaskDTO's first three but
        // are separate objects, so code handling both task kinds must use each class's own
        // getters.
        initEAttribute(
                getPostOutermostTransactionTaskDTO_TaskId(),
                ecorePackage.getEString(),
                "TaskId",
                null,
                0,
                1,
                PostOutermostTransactionTaskDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getPostOutermostTransactionTaskDTO_State(),
                this.getTaskStates(),
                "State",
                null,
                0,
                1,
                PostOutermostTransactionTaskDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getPostOutermostTransactionTaskDTO_StackTrace(),
                ecorePackage.getEString(),
                "StackTrace",
                null,
                0,
                1,
                PostOutermostTransactionTaskDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(taskAdministrationDTOEClass, TaskAdministrationDTO.class, "TaskAdministrationDTO",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(
                getTaskAdministrationDTO_ScheduledTaskDTOs(),
                this.getScheduledTaskDTO(),
                null,
                "scheduledTaskDTOs",
                null,
                0,
                -1,
                TaskAdministrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEReference(
                getTaskAdministrationDTO_PostOutermostTransactionTaskDTOs(),
                this.getPostOutermostTransactionTaskDTO(),
                null,
                "postOutermostTransactionTaskDTOs",
                null,
                0,
                -1,
                TaskAdministrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(activeServiceDTOEClass, ActiveServiceDTO.class, "ActiveServiceDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getActiveServiceDTO_Service(),
                ecorePackage.getEString(),
                "service",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getActiveServiceDTO_Method(),
                ecorePackage.getEString(),
                "method",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // startTime and threadId are the two longs of ActiveServiceDTO; all its other attributes
        // are strings.
        initEAttribute(
                getActiveServiceDTO_StartTime(),
                ecorePackage.getELong(),
                "startTime",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getActiveServiceDTO_Stacktrace(),
                ecorePackage.getEString(),
                "stacktrace",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getActiveServiceDTO_UserId(),
                ecorePackage.getEString(),
                "userId",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getActiveServiceDTO_ThreadId(),
                ecorePackage.getELong(),
                "threadId",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getActiveServiceDTO_ServiceId(),
                ecorePackage.getEString(),
                "serviceId",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getActiveServiceDTO_UserName(),
                ecorePackage.getEString(),
                "userName",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getActiveServiceDTO_ItemId(),
                ecorePackage.getEString(),
                "itemId",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getActiveServiceDTO_ThreadName(),
                ecorePackage.getEString(),
                "threadName",
                null,
                0,
                1,
                ActiveServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(activeServiceInfoDTOEClass, ActiveServiceInfoDTO.class, "ActiveServiceInfoDTO",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Containment without proxy resolution: each ActiveServiceDTO has this info object as its
        // container, adding it to another container's list moves it there, and the list never
        // holds proxies.
        initEReference(
                getActiveServiceInfoDTO_Services(),
                this.getActiveServiceDTO(),
                null,
                "services",
                null,
                0,
                -1,
                ActiveServiceInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_COMPOSITE,
                !IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // currentTime defaults to the literal 0, which EMF converts to a long 0; the attribute is
        // optional.
        initEAttribute(
                getActiveServiceInfoDTO_CurrentTime(),
                ecorePackage.getELong(),
                "currentTime",
                "0",
                0,
                1,
                ActiveServiceInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(serverInfoDTOEClass, ServerInfoDTO.class, "ServerInfoDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // version, like most ServerInfoDTO attributes, has lower bound 1; validation reports it if
        // left unset, but nothing here stops an instance being built without it.
        initEAttribute(
                getServerInfoDTO_Version(),
                ecorePackage.getEString(),
                "version",
                null,
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // uptime and the three memory attributes after it follow one pattern: required long,
        // default literal 0, and a non-unique flag that has no effect on a single value.
        initEAttribute(
                getServerInfoDTO_Uptime(),
                ecorePackage.getELong(),
                "uptime",
                "0",
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                !IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_MaxMemory(),
                ecorePackage.getELong(),
                "maxMemory",
                "0",
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                !IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_TotalMemory(),
                ecorePackage.getELong(),
                "totalMemory",
                "0",
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                !IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_FreeMemory(),
                ecorePackage.getELong(),
                "freeMemory",
                "0",
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                !IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_DatabaseAvailable(),
                ecorePackage.getEBoolean(),
                "databaseAvailable",
                null,
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_VmInfo(),
                ecorePackage.getEString(),
                "vmInfo",
                null,
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // usingRepositoryRoles is the only ServerInfoDTO attribute with a default literal of false
        // and, with publicURI, one of its two optional attributes.
        initEAttribute(
                getServerInfoDTO_UsingRepositoryRoles(),
                ecorePackage.getEBoolean(),
                "usingRepositoryRoles",
                "false",
                0,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_BuildId(),
                ecorePackage.getEString(),
                "buildId",
                null,
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_JavaVersion(),
                ecorePackage.getEString(),
                "javaVersion",
                null,
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_VmVendor(),
                ecorePackage.getEString(),
                "vmVendor",
                null,
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_VmName(),
                ecorePackage.getEString(),
                "vmName",
                null,
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_VmErrorMessage(),
                ecorePackage.getEString(),
                "vmErrorMessage",
                null,
                1,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerInfoDTO_PublicURI(),
                ecorePackage.getEString(),
                "publicURI",
                null,
                0,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // serverState contains a single repository ServerStateDTO without proxies and is the only
        // reference in this package marked unordered; for one value the ordering flag changes
        // nothing.
        initEReference(
                getServerInfoDTO_ServerState(),
                theRepositoryPackage.getServerStateDTO(),
                null,
                "serverState",
                null,
                0,
                1,
                ServerInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_COMPOSITE,
                !IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                !IS_ORDERED);

        initEClass(serviceConfigurationDTOEClass, ServiceConfigurationDTO.class,
                "ServiceConfigurationDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getServiceConfigurationDTO_Service(),
                ecorePackage.getEString(),
                "service",
                null,
                1,
                1,
                ServiceConfigurationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // properties lists ConfigurationPropertyDTO objects without containment, so one property
        // object may appear in several configurations.
        initEReference(
                getServiceConfigurationDTO_Properties(),
                this.getConfigurationPropertyDTO(),
                null,
                "properties",
                null,
                0,
                -1,
                ServiceConfigurationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServiceConfigurationDTO_ImplementationClassName(),
                ecorePackage.getEString(),
                "implementationClassName",
                null,
                1,
                1,
                ServiceConfigurationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(configurationPropertyDTOEClass, ConfigurationPropertyDTO.class,
                "ConfigurationPropertyDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getConfigurationPropertyDTO_DisplayName(),
                ecorePackage.getEString(),
                "displayName",
                null,
                1,
                1,
                ConfigurationPropertyDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getConfigurationPropertyDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                1,
                1,
                ConfigurationPropertyDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // defaultValue and overrideValue are the two optional strings of ConfigurationPropertyDTO;
        // the three enum attributes at the end are all required.
        initEAttribute(
                getConfigurationPropertyDTO_DefaultValue(),
                ecorePackage.getEString(),
                "defaultValue",
                null,
                0,
                1,
                ConfigurationPropertyDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getConfigurationPropertyDTO_OverrideValue(),
                ecorePackage.getEString(),
                "overrideValue",
                null,
                0,
                1,
                ConfigurationPropertyDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getConfigurationPropertyDTO_Description(),
                ecorePackage.getEString(),
                "description",
                null,
                1,
                1,
                ConfigurationPropertyDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getConfigurationPropertyDTO_AccessPolicy(),
                this.getAccessPolicy(),
                "accessPolicy",
                null,
                1,
                1,
                ConfigurationPropertyDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getConfigurationPropertyDTO_UpdatePolicy(),
                this.getUpdatePolicy(),
                "updatePolicy",
                null,
                1,
                1,
                ConfigurationPropertyDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getConfigurationPropertyDTO_PropertyType(),
                this.getPropertyType(),
                "propertyType",
                null,
                1,
                1,
                ConfigurationPropertyDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(extensionServiceDTOEClass, ExtensionServiceDTO.class, "ExtensionServiceDTO",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getExtensionServiceDTO_ImplementationClassName(),
                ecorePackage.getEString(),
                "implementationClassName",
                null,
                1,
                1,
                ExtensionServiceDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(propertyStatusDTOEClass, PropertyStatusDTO.class, "PropertyStatusDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getPropertyStatusDTO_Message(),
                ecorePackage.getEString(),
                "message",
                null,
                0,
                1,
                PropertyStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getPropertyStatusDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                PropertyStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getPropertyStatusDTO_Code(),
                this.getStatusCode(),
                "code",
                null,
                0,
                1,
                PropertyStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // implementationClassName is the only required attribute of PropertyStatusDTO.
        initEAttribute(
                getPropertyStatusDTO_ImplementationClassName(),
                ecorePackage.getEString(),
                "implementationClassName",
                null,
                1,
                1,
                PropertyStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getPropertyStatusDTO_Id(),
                ecorePackage.getELong(),
                "id",
                "0",
                0,
                1,
                PropertyStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                !IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(contributorQueryDTOEClass, ContributorQueryDTO.class, "ContributorQueryDTO",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // contributors is a containment list without proxies, so the query result owns its
        // ContributorDTO objects and a contributor object sits in only one query result at a time.
        initEReference(
                getContributorQueryDTO_Contributors(),
                this.getContributorDTO(),
                null,
                "contributors",
                null,
                0,
                -1,
                ContributorQueryDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_COMPOSITE,
                !IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // totalResults, startIndex and token are all required and occupy positions 1 to 3 after
        // the contributors list.
        initEAttribute(
                getContributorQueryDTO_TotalResults(),
                ecorePackage.getEInt(),
                "totalResults",
                null,
                1,
                1,
                ContributorQueryDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getContributorQueryDTO_StartIndex(),
                ecorePackage.getEInt(),
                "startIndex",
                null,
                1,
                1,
                ContributorQueryDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getContributorQueryDTO_Token(),
                ecorePackage.getEString(),
                "token",
                null,
                1,
                1,
                ContributorQueryDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(contributorDTOEClass, ContributorDTO.class, "ContributorDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // ContributorDTO.archived uses the primitive boolean type, so an unset value reads as
        // false; ExternalUserDTO.archived uses the boxed type instead.
        initEAttribute(
                getContributorDTO_Archived(),
                ecorePackage.getEBoolean(),
                "archived",
                null,
                0,
                1,
                ContributorDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getContributorDTO_EmailAddress(),
                ecorePackage.getEString(),
                "emailAddress",
                null,
                0,
                1,
                ContributorDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getContributorDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                1,
                1,
                ContributorDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getContributorDTO_PhotoExists(),
                ecorePackage.getEBoolean(),
                "photoExists",
                null,
                0,
                1,
                ContributorDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // The slot at position 4 receives the name uri here because getContributorDTO_Uri returns
        // that slot; the next call names position 5 userId through getContributorDTO_UserId.
        initEAttribute(
                getContributorDTO_Uri(),
                ecorePackage.getEString(),
                "uri",
                null,
                1,
                1,
                ContributorDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getContributorDTO_UserId(),
                ecorePackage.getEString(),
                "userId",
                null,
                1,
                1,
                ContributorDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // roles is many-valued and unique, so a contributor's role strings form an ordered list
        // without duplicates.
        initEAttribute(
                getContributorDTO_Roles(),
                ecorePackage.getEString(),
                "roles",
                null,
                0,
                -1,
                ContributorDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(ldapPropertyValuesDTOEClass, LDAPPropertyValuesDTO.class, "LDAPPropertyValuesDTO",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getLDAPPropertyValuesDTO_FindUsersByUserIdQuery(),
                ecorePackage.getEString(),
                "findUsersByUserIdQuery",
                null,
                0,
                1,
                LDAPPropertyValuesDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getLDAPPropertyValuesDTO_FindUsersByNameQuery(),
                ecorePackage.getEString(),
                "findUsersByNameQuery",
                null,
                0,
                1,
                LDAPPropertyValuesDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getLDAPPropertyValuesDTO_FindUsersByAnyNameQuery(),
                ecorePackage.getEString(),
                "findUsersByAnyNameQuery",
                null,
                0,
                1,
                LDAPPropertyValuesDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getLDAPPropertyValuesDTO_FindGroupsForUserQuery(),
                ecorePackage.getEString(),
                "findGroupsForUserQuery",
                null,
                0,
                1,
                LDAPPropertyValuesDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(repoItemEClass, RepoItem.class, "RepoItem", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // RepoItem's itemId and stateId are optional strings that ContributorDTO and
        // ExternalUserDTO carry in addition to their own features.
        initEAttribute(
                getRepoItem_ItemId(),
                ecorePackage.getEString(),
                "itemId",
                null,
                0,
                1,
                RepoItem.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getRepoItem_StateId(),
                ecorePackage.getEString(),
                "stateId",
                null,
                0,
                1,
                RepoItem.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(userRegistryInfoDTOEClass, UserRegistryInfoDTO.class, "UserRegistryInfoDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getUserRegistryInfoDTO_Queryable(),
                ecorePackage.getEBoolean(),
                "queryable",
                null,
                0,
                1,
                UserRegistryInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // readOnlyAttributes is the only many-valued feature of UserRegistryInfoDTO.
        initEAttribute(
                getUserRegistryInfoDTO_ReadOnlyAttributes(),
                ecorePackage.getEString(),
                "readOnlyAttributes",
                null,
                0,
                -1,
                UserRegistryInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getUserRegistryInfoDTO_Writable(),
                ecorePackage.getEBoolean(),
                "writable",
                null,
                0,
                1,
                UserRegistryInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(resultSetDTOEClass, ResultSetDTO.class, "ResultSetDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getResultSetDTO_Count(),
                ecorePackage.getEInt(),
                "count",
                null,
                0,
                1,
                ResultSetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // elements is typed by RepoItem, so instances of its subtypes, ContributorDTO or
        // ExternalUserDTO, can be placed in it.
        initEReference(
                getResultSetDTO_Elements(),
                this.getRepoItem(),
                null,
                "elements",
                null,
                0,
                -1,
                ResultSetDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(componentConfigDTOEClass, ComponentConfigDTO.class, "ComponentConfigDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(
                getComponentConfigDTO_ExtensionServices(),
                this.getComponentExtensionServiceConfigDTO(),
                null,
                "extensionServices",
                null,
                0,
                -1,
                ComponentConfigDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEReference(
                getComponentConfigDTO_Services(),
                this.getComponentServiceConfigDTO(),
                null,
                "services",
                null,
                0,
                -1,
                ComponentConfigDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // componentInfo is a single optional non-containment link to ComponentDTO; the same
        // ComponentDTO may also be referenced from a ComponentStatusDTO.
        initEReference(
                getComponentConfigDTO_ComponentInfo(),
                this.getComponentDTO(),
                null,
                "componentInfo",
                null,
                0,
                1,
                ComponentConfigDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(componentExtensionServiceConfigDTOEClass, ComponentExtensionServiceConfigDTO.class,
                "ComponentExtensionServiceConfigDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(
                getComponentExtensionServiceConfigDTO_Service(),
                this.getExtensionServiceDTO(),
                null,
                "service",
                null,
                0,
                1,
                ComponentExtensionServiceConfigDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEReference(
                getComponentExtensionServiceConfigDTO_Config(),
                this.getServiceConfigurationDTO(),
                null,
                "config",
                null,
                0,
                1,
                ComponentExtensionServiceConfigDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(componentServiceConfigDTOEClass, ComponentServiceConfigDTO.class,
                "ComponentServiceConfigDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(
                getComponentServiceConfigDTO_Service(),
                this.getServiceDTO(),
                null,
                "service",
                null,
                0,
                1,
                ComponentServiceConfigDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEReference(
                getComponentServiceConfigDTO_Config(),
                this.getServiceConfigurationDTO(),
                null,
                "config",
                null,
                0,
                1,
                ComponentServiceConfigDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(licenseUploadResultDTOEClass, LicenseUploadResultDTO.class, "LicenseUploadResultDTO",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getLicenseUploadResultDTO_FileName(),
                ecorePackage.getEString(),
                "fileName",
                null,
                0,
                1,
                LicenseUploadResultDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getLicenseUploadResultDTO_KeyType(),
                ecorePackage.getEString(),
                "keyType",
                null,
                0,
                1,
                LicenseUploadResultDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // policy contains one repository LicenseTypeDTO without proxies, so the upload result owns
        // that object.
        initEReference(
                getLicenseUploadResultDTO_Policy(),
                theRepositoryPackage.getLicenseTypeDTO(),
                null,
                "policy",
                null,
                0,
                1,
                LicenseUploadResultDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_COMPOSITE,
                !IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getLicenseUploadResultDTO_Agreement(),
                ecorePackage.getEString(),
                "agreement",
                null,
                0,
                1,
                LicenseUploadResultDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(oAuthConsumerRegistrationDTOEClass, OAuthConsumerRegistrationDTO.class,
                "OAuthConsumerRegistrationDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getOAuthConsumerRegistrationDTO_Key(),
                ecorePackage.getEString(),
                "key",
                null,
                1,
                1,
                OAuthConsumerRegistrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getOAuthConsumerRegistrationDTO_Trusted(),
                ecorePackage.getEBoolean(),
                "trusted",
                null,
                1,
                1,
                OAuthConsumerRegistrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getOAuthConsumerRegistrationDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                OAuthConsumerRegistrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getOAuthConsumerRegistrationDTO_UserId(),
                ecorePackage.getEString(),
                "userId",
                null,
                0,
                1,
                OAuthConsumerRegistrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // secretType takes its data type from the repository package rather than from Ecore's
        // basic types or this package's enums.
        initEAttribute(
                getOAuthConsumerRegistrationDTO_SecretType(),
                theRepositoryPackage.getOAuthSecretType(),
                "secretType",
                null,
                1,
                1,
                OAuthConsumerRegistrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getOAuthConsumerRegistrationDTO_Secret(),
                ecorePackage.getEString(),
                "secret",
                null,
                0,
                1,
                OAuthConsumerRegistrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // reasonsToDenyDeletion is a many-valued string list; a new instance starts with it empty.
        initEAttribute(
                getOAuthConsumerRegistrationDTO_ReasonsToDenyDeletion(),
                ecorePackage.getEString(),
                "reasonsToDenyDeletion",
                null,
                0,
                -1,
                OAuthConsumerRegistrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // A required enum typed by ConsumerRegistrationStatus, whose literals are PENDING,
        // APPROVED, REJECTED and UNKNOWN in that order.
        initEAttribute(
                getOAuthConsumerRegistrationDTO_RegistrationStatus(),
                this.getConsumerRegistrationStatus(),
                "registrationStatus",
                "",
                1,
                1,
                OAuthConsumerRegistrationDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(productInfoDTOEClass, ProductInfoDTO.class, "ProductInfoDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getProductInfoDTO_Id(),
                ecorePackage.getEString(),
                "id",
                null,
                1,
                1,
                ProductInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getProductInfoDTO_BuildId(),
                ecorePackage.getEString(),
                "buildId",
                null,
                1,
                1,
                ProductInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getProductInfoDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                1,
                1,
                ProductInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getProductInfoDTO_Version(),
                ecorePackage.getEString(),
                "version",
                null,
                1,
                1,
                ProductInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // patches is typed by PatchInfoDTO, a subtype of this same class, so the structure can
        // nest: a patch has its own patches list.
        initEReference(
                getProductInfoDTO_Patches(),
                this.getPatchInfoDTO(),
                null,
                "patches",
                null,
                0,
                -1,
                ProductInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(friendDTOEClass, FriendDTO.class, "FriendDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getFriendDTO_Title(),
                ecorePackage.getEString(),
                "title",
                null,
                0,
                1,
                FriendDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getFriendDTO_RootServicesURL(),
                ecorePackage.getEString(),
                "rootServicesURL",
                null,
                0,
                1,
                FriendDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getFriendDTO_OAuthConsumerKey(),
                ecorePackage.getEString(),
                "oAuthConsumerKey",
                null,
                0,
                1,
                FriendDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // internal is marked non-unique; for a single boolean this has no effect.
        initEAttribute(
                getFriendDTO_Internal(),
                ecorePackage.getEBoolean(),
                "internal",
                null,
                0,
                1,
                FriendDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                !IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getFriendDTO_Id(),
                ecorePackage.getEString(),
                "id",
                "",
                1,
                1,
                FriendDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                !IS_ORDERED);
        initEAttribute(
                getFriendDTO_OAuthConsumerSecret(),
                ecorePackage.getEString(),
                "oAuthConsumerSecret",
                null,
                0,
                1,
                FriendDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getFriendDTO_ScrURL(),
                ecorePackage.getEString(),
                "scrURL",
                null,
                0,
                1,
                FriendDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(multiLicenseUploadResultDTOEClass, MultiLicenseUploadResultDTO.class,
                "MultiLicenseUploadResultDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(
                getMultiLicenseUploadResultDTO_Licenses(),
                this.getLicenseUploadResultDTO(),
                null,
                "licenses",
                null,
                0,
                -1,
                MultiLicenseUploadResultDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(externalUserRegistryUpdateResponseDTOEClass,
                ExternalUserRegistryUpdateResponseDTO.class,
                "ExternalUserRegistryUpdateResponseDTO",
                !IS_ABSTRACT,
                !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // The three response attributes use the repository package's UUID data type, so conversion
        // to and from text goes through that package's factory.
        initEAttribute(
                getExternalUserRegistryUpdateResponseDTO_OldContributorState(),
                theRepositoryPackage.getUUID(),
                "oldContributorState",
                null,
                0,
                1,
                ExternalUserRegistryUpdateResponseDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalUserRegistryUpdateResponseDTO_NewContributorState(),
                theRepositoryPackage.getUUID(),
                "newContributorState",
                null,
                0,
                1,
                ExternalUserRegistryUpdateResponseDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalUserRegistryUpdateResponseDTO_Contributor(),
                theRepositoryPackage.getUUID(),
                "contributor",
                null,
                0,
                1,
                ExternalUserRegistryUpdateResponseDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(componentStatusDTOEClass, ComponentStatusDTO.class, "ComponentStatusDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(
                getComponentStatusDTO_ServiceStatuses(),
                this.getServiceStatusDTO(),
                null,
                "serviceStatuses",
                null,
                0,
                -1,
                ComponentStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEReference(
                getComponentStatusDTO_Component(),
                this.getComponentDTO(),
                null,
                "component",
                null,
                0,
                1,
                ComponentStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(serviceStatusDTOEClass, ServiceStatusDTO.class, "ServiceStatusDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(
                getServiceStatusDTO_Status(),
                this.getStatusDTO(),
                null,
                "status",
                null,
                0,
                1,
                ServiceStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEReference(
                getServiceStatusDTO_Service(),
                this.getServiceDTO(),
                null,
                "service",
                null,
                0,
                1,
                ServiceStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(dbProviderInfoDTOEClass, DbProviderInfoDTO.class, "DbProviderInfoDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getDbProviderInfoDTO_Id(),
                ecorePackage.getEString(),
                "id",
                null,
                1,
                1,
                DbProviderInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getDbProviderInfoDTO_ImplementationClass(),
                ecorePackage.getEString(),
                "implementationClass",
                "",
                1,
                1,
                DbProviderInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(serverStatusDTOEClass, ServerStatusDTO.class, "ServerStatusDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getServerStatusDTO_Version(),
                ecorePackage.getEString(),
                "version",
                null,
                1,
                1,
                ServerStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerStatusDTO_BuildId(),
                ecorePackage.getEString(),
                "buildId",
                null,
                1,
                1,
                ServerStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerStatusDTO_ServicesInitSuccess(),
                ecorePackage.getEInt(),
                "servicesInitSuccess",
                null,
                1,
                1,
                ServerStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerStatusDTO_RepoInitSuccess(),
                ecorePackage.getEBoolean(),
                "repoInitSuccess",
                null,
                1,
                1,
                ServerStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(patchInfoDTOEClass, PatchInfoDTO.class, "PatchInfoDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getPatchInfoDTO_ParentVersion(),
                ecorePackage.getEString(),
                "parentVersion",
                null,
                0,
                1,
                PatchInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(clusterMemberDTOEClass, ClusterMemberDTO.class, "ClusterMemberDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getClusterMemberDTO_HumanReadableNodeId(),
                ecorePackage.getEString(),
                "humanReadableNodeId",
                "",
                1,
                1,
                ClusterMemberDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getClusterMemberDTO_Url(),
                ecorePackage.getEString(),
                "url",
                "",
                1,
                1,
                ClusterMemberDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // nodeStatus is a required int whose default literal 0 is converted to the int 0.
        initEAttribute(
                getClusterMemberDTO_NodeStatus(),
                ecorePackage.getEInt(),
                "nodeStatus",
                "0",
                1,
                1,
                ClusterMemberDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(clusterMemberInfoDTOEClass, ClusterMemberInfoDTO.class, "ClusterMemberInfoDTO",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getClusterMemberInfoDTO_HostName(),
                ecorePackage.getEString(),
                "hostName",
                null,
                1,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getClusterMemberInfoDTO_Ip(),
                ecorePackage.getEString(),
                "ip",
                null,
                1,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getClusterMemberInfoDTO_OnlineState(),
                ecorePackage.getEBoolean(),
                "onlineState",
                null,
                1,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getClusterMemberInfoDTO_ActiveServicesCount(),
                ecorePackage.getEInt(),
                "activeServicesCount",
                null,
                1,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getClusterMemberInfoDTO_NodeUptime(),
                ecorePackage.getELong(),
                "nodeUptime",
                null,
                1,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // memoryUsage is an int, while the three memory figures after it are longs.
        initEAttribute(
                getClusterMemberInfoDTO_MemoryUsage(),
                ecorePackage.getEInt(),
                "memoryUsage",
                null,
                1,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getClusterMemberInfoDTO_HumanReadableNodeId(),
                ecorePackage.getEString(),
                "humanReadableNodeId",
                "",
                1,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // freeMemory, maxMemory and totalMemory are optional here, whereas ServerInfoDTO declares
        // the same names as required with default literal 0.
        initEAttribute(
                getClusterMemberInfoDTO_FreeMemory(),
                ecorePackage.getELong(),
                "freeMemory",
                null,
                0,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getClusterMemberInfoDTO_MaxMemory(),
                ecorePackage.getELong(),
                "maxMemory",
                null,
                0,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getClusterMemberInfoDTO_TotalMemory(),
                ecorePackage.getELong(),
                "totalMemory",
                null,
                0,
                1,
                ClusterMemberInfoDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(serverRenameStatusDTOEClass, ServerRenameStatusDTO.class, "ServerRenameStatusDTO",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getServerRenameStatusDTO_ResultMessage(),
                ecorePackage.getEString(),
                "resultMessage",
                null,
                0,
                1,
                ServerRenameStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // percentComplete has no default literal here, unlike PercentProgressDTO.percentComplete
        // which defaults to 0; both are required ints.
        initEAttribute(
                getServerRenameStatusDTO_PercentComplete(),
                ecorePackage.getEInt(),
                "percentComplete",
                null,
                1,
                1,
                ServerRenameStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // result and serverRenameResult are both typed by StatusCode, whose literals are ERROR, OK
        // and WARNING.
        initEAttribute(
                getServerRenameStatusDTO_Result(),
                this.getStatusCode(),
                "result",
                null,
                1,
                1,
                ServerRenameStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerRenameStatusDTO_State(),
                this.getServerRenameState(),
                "state",
                null,
                1,
                1,
                ServerRenameStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerRenameStatusDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                1,
                1,
                ServerRenameStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getServerRenameStatusDTO_ServerRenameResult(),
                this.getStatusCode(),
                "serverRenameResult",
                null,
                1,
                1,
                ServerRenameStatusDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(percentProgressDTOEClass, PercentProgressDTO.class, "PercentProgressDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getPercentProgressDTO_PercentComplete(),
                ecorePackage.getEInt(),
                "percentComplete",
                "0",
                1,
                1,
                PercentProgressDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getPercentProgressDTO_State(),
                this.getProgressState(),
                "state",
                "",
                0,
                1,
                PercentProgressDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(externalLicenseServiceProviderDTOEClass, ExternalLicenseServiceProviderDTO.class,
                "ExternalLicenseServiceProviderDTO", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getExternalLicenseServiceProviderDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalLicenseServiceProviderDTO_Description(),
                ecorePackage.getEString(),
                "description",
                null,
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalLicenseServiceProviderDTO_Id(),
                ecorePackage.getEString(),
                "id",
                null,
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalLicenseServiceProviderDTO_Type(),
                ecorePackage.getEString(),
                "type",
                null,
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalLicenseServiceProviderDTO_ServiceImpl(),
                ecorePackage.getEString(),
                "serviceImpl",
                null,
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalLicenseServiceProviderDTO_HasProps(),
                ecorePackage.getEBoolean(),
                "hasProps",
                null,
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalLicenseServiceProviderDTO_ProvidesTokens(),
                ecorePackage.getEBoolean(),
                "providesTokens",
                null,
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalLicenseServiceProviderDTO_ProvidesLicenses(),
                ecorePackage.getEBoolean(),
                "providesLicenses",
                null,
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // tokenPriority has default literal -1, so the attribute's default value is -1 rather than
        // the int zero the other optional ints here fall back to.
        initEAttribute(
                getExternalLicenseServiceProviderDTO_TokenPriority(),
                ecorePackage.getEInt(),
                "tokenPriority",
                "-1",
                0,
                1,
                ExternalLicenseServiceProviderDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(createContributorResultDTOEClass, CreateContributorResultDTO.class,
                "CreateContributorResultDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getCreateContributorResultDTO_ContributorId(),
                theRepositoryPackage.getUUID(),
                "contributorId",
                null,
                0,
                1,
                CreateContributorResultDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // licenseAssignmentResults points into the repository package's
        // LicenseAssignmentResultDTOFacade, without containment and with proxy resolution.
        initEReference(
                getCreateContributorResultDTO_LicenseAssignmentResults(),
                theRepositoryPackage.getLicenseAssignmentResultDTOFacade(),
                null,
                "licenseAssignmentResults",
                null,
                0,
                -1,
                CreateContributorResultDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                !IS_COMPOSITE,
                IS_RESOLVE_PROXIES,
                IS_UNSETTABLE,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        initEClass(externalUserDTOEClass, ExternalUserDTO.class, "ExternalUserDTO", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(
                getExternalUserDTO_UserId(),
                ecorePackage.getEString(),
                "userId",
                null,
                0,
                1,
                ExternalUserDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(
                getExternalUserDTO_Name(),
                ecorePackage.getEString(),
                "name",
                null,
                0,
                1,
                ExternalUserDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);
        // archived uses EBooleanObject, a java.lang.Boolean, so null is a valid value here, unlike
        // the primitive ContributorDTO.archived.
        initEAttribute(
                getExternalUserDTO_Archived(),
                ecorePackage.getEBooleanObject(),
                "archived",
                null,
                0,
                1,
                ExternalUserDTO.class,
                !IS_TRANSIENT,
                !IS_VOLATILE,
                IS_CHANGEABLE,
                IS_UNSETTABLE,
                !IS_ID,
                IS_UNIQUE,
                !IS_DERIVED,
                IS_ORDERED);

        // Initialize enums and add enum literals
        initEEnum(counterTypeEEnum, CounterType.class, "CounterType");
        // addEEnumLiteral appends, so the order of these calls fixes each enum's literal order in
        // the model; the literal objects come from the Java enum classes imported above.
        addEEnumLiteral(counterTypeEEnum, CounterType.RANGE_LITERAL);
        addEEnumLiteral(counterTypeEEnum, CounterType.SCALAR_LITERAL);

        initEEnum(serviceVisibilityEEnum, ServiceVisibility.class, "ServiceVisibility");
        addEEnumLiteral(serviceVisibilityEEnum, ServiceVisibility.LOCAL_LITERAL);
        addEEnumLiteral(serviceVisibilityEEnum, ServiceVisibility.REMOTE_LITERAL);

        // StatusCode lists ERROR before OK and WARNING; anything that walks the literals in model
        // order sees them in that sequence.
        initEEnum(statusCodeEEnum, StatusCode.class, "StatusCode");
        addEEnumLiteral(statusCodeEEnum, StatusCode.ERROR_LITERAL);
        addEEnumLiteral(statusCodeEEnum, StatusCode.OK_LITERAL);
        addEEnumLiteral(statusCodeEEnum, StatusCode.WARNING_LITERAL);

        // TaskStates has six literals in the order CREATED, SCHEDULED, WAITING_TO_RUN, RUNNING,
        // CANCELLED, ERROR, shared by both task classes.
        initEEnum(taskStatesEEnum, TaskStates.class, "TaskStates");
        addEEnumLiteral(taskStatesEEnum, TaskStates.CREATED_LITERAL);
        addEEnumLiteral(taskStatesEEnum, TaskStates.SCHEDULED_LITERAL);
        addEEnumLiteral(taskStatesEEnum, TaskStates.WAITING_TO_RUN_LITERAL);
        addEEnumLiteral(taskStatesEEnum, TaskStates.RUNNING_LITERAL);
        addEEnumLiteral(taskStatesEEnum, TaskStates.CANCELLED_LITERAL);
        addEEnumLiteral(taskStatesEEnum, TaskStates.ERROR_LITERAL);

        // AccessPolicy, UpdatePolicy and PropertyType, set up here and next, type only
        // ConfigurationPropertyDTO's three enum attributes within this package.
        initEEnum(accessPolicyEEnum, AccessPolicy.class, "AccessPolicy");
        addEEnumLiteral(accessPolicyEEnum, AccessPolicy.OPEN_LITERAL);
        addEEnumLiteral(accessPolicyEEnum, AccessPolicy.RESTRICTED_LITERAL);
        addEEnumLiteral(accessPolicyEEnum, AccessPolicy.SENSITIVE_LITERAL);

        initEEnum(updatePolicyEEnum, UpdatePolicy.class, "UpdatePolicy");
        addEEnumLiteral(updatePolicyEEnum, UpdatePolicy.NO_RESTART_LITERAL);
        addEEnumLiteral(updatePolicyEEnum, UpdatePolicy.SERVICE_RESTART_LITERAL);
        addEEnumLiteral(updatePolicyEEnum, UpdatePolicy.FRAMEWORK_RESTART_LITERAL);

        initEEnum(propertyTypeEEnum, PropertyType.class, "PropertyType");
        addEEnumLiteral(propertyTypeEEnum, PropertyType.STRING_LITERAL);
        addEEnumLiteral(propertyTypeEEnum, PropertyType.INTEGER_LITERAL);
        addEEnumLiteral(propertyTypeEEnum, PropertyType.LONG_LITERAL);
        addEEnumLiteral(propertyTypeEEnum, PropertyType.BOOLEAN_LITERAL);

        // ConsumerRegistrationStatus ends with UNKNOWN as its fourth literal.
        initEEnum(consumerRegistrationStatusEEnum, ConsumerRegistrationStatus.class,
                "ConsumerRegistrationStatus");
        addEEnumLiteral(consumerRegistrationStatusEEnum, ConsumerRegistrationStatus.PENDING_LITERAL);
        addEEnumLiteral(consumerRegistrationStatusEEnum, ConsumerRegistrationStatus.APPROVED_LITERAL);
        addEEnumLiteral(consumerRegistrationStatusEEnum, ConsumerRegistrationStatus.REJECTED_LITERAL);
        addEEnumLiteral(consumerRegistrationStatusEEnum, ConsumerRegistrationStatus.UNKNOWN_LITERAL);

        // ServerRenameState and ProgressState share the names NOT_STARTED, IN_PROGRESS and
        // COMPLETED but are separate enums; only ServerRenameState adds VALIDATION.
        initEEnum(serverRenameStateEEnum, ServerRenameState.class, "ServerRenameState");
        addEEnumLiteral(serverRenameStateEEnum, ServerRenameState.NOT_STARTED_LITERAL);
        addEEnumLiteral(serverRenameStateEEnum, ServerRenameState.IN_PROGRESS_LITERAL);
        addEEnumLiteral(serverRenameStateEEnum, ServerRenameState.COMPLETED_LITERAL);
        addEEnumLiteral(serverRenameStateEEnum, ServerRenameState.VALIDATION_LITERAL);

        initEEnum(progressStateEEnum, ProgressState.class, "ProgressState");
        addEEnumLiteral(progressStateEEnum, ProgressState.NOT_STARTED_LITERAL);
        addEEnumLiteral(progressStateEEnum, ProgressState.IN_PROGRESS_LITERAL);
        addEEnumLiteral(progressStateEEnum, ProgressState.COMPLETED_LITERAL);

        // Create resource
        createResource("http:///repository_DTO/dto.ecore");

        // Create annotations
        // teamPackage
        createTeamPackageAnnotations();
        // teamClass
        createTeamClassAnnotations();
        // com.ibm.team.codegen.helperTypeMarker
        createComAnnotations();
    }

    /**
     * Initializes the annotations for <b>teamPackage</b>.
     */
    protected void createTeamPackageAnnotations() {
        // One annotation source string for the package-level annotation, reused as the key the
        // annotation is stored under.
        String source = "teamPackage";
        // addAnnotation attaches an EAnnotation with the given source to the package itself; the
        // detail array is read as key, value pairs, here a client base package name and a version
        // string, so its length must stay even.
        addAnnotation(this, source, new String[] { "clientBasePackage", "com.ibm.team.repository.service.internal",
                "version", "0.1" });
    }

    /**
     * Initializes the annotations for <b>teamClass</b>.
     */
    protected void createTeamClassAnnotations() {
        // Each class listed gets the same dbPersistable detail set to false. The 31 classes are
        // all 47 except ContributorQueryDTO and the 15 given the marker annotation in
        // createComAnnotations.
        String source = "teamClass";
        addAnnotation(roleInfoDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(roleDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(roleAssignmentDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(counterGroupDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(counterDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(counterFacetDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(countersInfoDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(componentDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(serviceDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(statusDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(scheduledTaskDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(postOutermostTransactionTaskDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(taskAdministrationDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(activeServiceDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(activeServiceInfoDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(serverInfoDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(serviceConfigurationDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(configurationPropertyDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(extensionServiceDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(propertyStatusDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(externalUserRegistryUpdateResponseDTOEClass, source,
                new String[] { "dbPersistable", "false" });
        addAnnotation(componentStatusDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(serviceStatusDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(dbProviderInfoDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(serverStatusDTOEClass, source, new String[] { "dbPersistable", "false" });
        // PatchInfoDTO appears here although its supertype ProductInfoDTO receives the marker
        // instead; each class gets only the annotations listed for it by name.
        addAnnotation(patchInfoDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(clusterMemberDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(clusterMemberInfoDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(serverRenameStatusDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(percentProgressDTOEClass, source, new String[] { "dbPersistable", "false" });
        addAnnotation(externalLicenseServiceProviderDTOEClass, source,
                new String[] { "dbPersistable", "false" });
    }

    /**
     * Initializes the annotations for <b>com.ibm.team.codegen.helperTypeMarker</b>.
     */
    protected void createComAnnotations() {
        // These annotations carry an empty detail array, only the source string; their targets are
        // exactly the classes whose direct supertype is Helper or RepoItem.
        String source = "com.ibm.team.codegen.helperTypeMarker";
        addAnnotation(contributorDTOEClass, source, new String[] {});
        addAnnotation(ldapPropertyValuesDTOEClass, source, new String[] {});
        addAnnotation(repoItemEClass, source, new String[] {});
        addAnnotation(userRegistryInfoDTOEClass, source, new String[] {});
        addAnnotation(resultSetDTOEClass, source, new String[] {});
        addAnnotation(componentConfigDTOEClass, source, new String[] {});
        addAnnotation(componentExtensionServiceConfigDTOEClass, source, new String[] {});
        addAnnotation(componentServiceConfigDTOEClass, source, new String[] {});
        addAnnotation(licenseUploadResultDTOEClass, source, new String[] {});
        addAnnotation(oAuthConsumerRegistrationDTOEClass, source, new String[] {});
        addAnnotation(productInfoDTOEClass, source, new String[] {});
        addAnnotation(friendDTOEClass, source, new String[] {});
        addAnnotation(multiLicenseUploadResultDTOEClass, source, new String[] {});
        addAnnotation(createContributorResultDTOEClass, source, new String[] {});
        addAnnotation(externalUserDTOEClass, source, new String[] {});
    }

} // DtoPackageImpl
