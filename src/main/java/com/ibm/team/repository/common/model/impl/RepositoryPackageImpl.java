/*
 * Builds the repository Ecore model in code rather than loading it from a file.
 * createPackageContents creates every EClass, EEnum and EDataType with its classifier ID and
 * appends each class's own attributes and references in a fixed order. initializePackageContents
 * then adds supertypes, fills in names, types, bounds and flags, and attaches teamAttribute
 * annotations. The feature getters return features by their position in the owning class's list,
 * so they depend on that creation order. init runs both phases once, freezes the result and
 * registers it, and RepositoryFactoryImpl switches on the classifier IDs assigned here.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.ILicenseAssignmentResultDTO;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AppRenameStatus;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ChangeEvent;
import com.ibm.team.repository.common.model.ChangeEventHandle;
import com.ibm.team.repository.common.model.Content;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorDetails;
import com.ibm.team.repository.common.model.ContributorDetailsHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.ContributorIdentity;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.ContributorRecordHandle;
import com.ibm.team.repository.common.model.ContributorUserId;
import com.ibm.team.repository.common.model.Helper;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.LicenseTypeDTO;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.ManagedItemHandle;
import com.ibm.team.repository.common.model.MappingEvent;
import com.ibm.team.repository.common.model.MappingEventHandle;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.RepositoryRoot;
import com.ibm.team.repository.common.model.RepositoryRootHandle;
import com.ibm.team.repository.common.model.ServerStateDTO;
import com.ibm.team.repository.common.model.ServerVersionRecord;
import com.ibm.team.repository.common.model.ServerVersionRecordHandle;
import com.ibm.team.repository.common.model.LicenseType;
import com.ibm.team.repository.common.model.LicenseTypeHandle;
import com.ibm.team.repository.common.model.LicenseAssignment;
import com.ibm.team.repository.common.model.LicenseAssignmentHandle;
import com.ibm.team.repository.common.model.LicenseKey;
import com.ibm.team.repository.common.model.LicenseKeyHandle;
import com.ibm.team.repository.common.model.FloatingLicenseLease;
import com.ibm.team.repository.common.model.FloatingLicenseLeaseHandle;
import com.ibm.team.repository.common.model.OAuthConsumerRegistration;
import com.ibm.team.repository.common.model.OAuthConsumerRegistrationHandle;
import com.ibm.team.repository.common.model.TokenCheckout;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.SimpleItemHandle;
import com.ibm.team.repository.common.model.StringExtension;
import com.ibm.team.repository.common.model.URLChangeEvent;
import com.ibm.team.repository.common.model.UnmanagedItem;
import com.ibm.team.repository.common.model.UnmanagedItemHandle;
import com.ibm.team.repository.common.model.Virtual;
import com.ibm.team.repository.common.utils.HashCode;

import java.sql.Timestamp;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The repository model, built in code: {@link #init()} creates the classes, features and data
 * types, freezes the package and registers it under its namespace URI.
 */
public class RepositoryPackageImpl extends EPackageImpl implements RepositoryPackage {

	/**
	 * Each meta-object field stays null until createPackageContents assigns it, so the getters
	 * return null if they are called before init or createPackageContents has run.
	 */
	private EClass itemHandleEClass = null;

	private EClass itemEClass = null;

	private EClass managedItemHandleEClass = null;

	private EClass managedItemEClass = null;

	private EClass auditableHandleEClass = null;

	private EClass auditableEClass = null;

	private EClass simpleItemHandleEClass = null;

	private EClass simpleItemEClass = null;

	private EClass unmanagedItemHandleEClass = null;

	private EClass unmanagedItemEClass = null;

	private EClass helperEClass = null;

	private EClass virtualEClass = null;

	private EClass contentEClass = null;

	private EClass repositoryRootHandleEClass = null;

	private EClass repositoryRootEClass = null;

	private EClass contributorHandleEClass = null;

	private EClass contributorEClass = null;

	private EClass contributorRecordHandleEClass = null;

	private EClass contributorRecordEClass = null;

	private EClass contributorIdentityEClass = null;

	private EClass contributorUserIdEClass = null;

	private EClass contributorDetailsHandleEClass = null;

	private EClass contributorDetailsEClass = null;

	private EClass changeEventHandleEClass = null;

	private EClass changeEventEClass = null;

	private EClass mappingEventHandleEClass = null;

	private EClass mappingEventEClass = null;

	private EClass uRLChangeEClass = null;

	private EClass stringExtensionEClass = null;

	private EClass serverVersionRecordHandleEClass = null;

	private EClass serverVersionRecordEClass = null;

	private EClass licenseTypeHandleEClass = null;

	private EClass licenseTypeEClass = null;

	private EClass licenseAssignmentHandleEClass = null;

	private EClass licenseAssignmentEClass = null;

	private EClass licenseKeyHandleEClass = null;

	private EClass licenseKeyEClass = null;

	private EClass floatingLicenseLeaseHandleEClass = null;

	private EClass floatingLicenseLeaseEClass = null;

	private EClass oAuthConsumerRegistrationHandleEClass = null;

	private EClass oAuthConsumerRegistrationEClass = null;

	private EClass tokenCheckoutEClass = null;

	private EClass serverStateDTOEClass = null;

	private EClass licenseTypeDTOEClass = null;

	/**
	 * Model class for the license assignment result facade. initializePackageContents binds it to
	 * the ILicenseAssignmentResultDTO interface rather than to a generated class.
	 */
	private EClass licenseAssignmentResultDTOFacadeEClass = null;

	/**
	 * Filled by createEEnum in createPackageContents; its four literals are added in
	 * initializePackageContents.
	 */
	private EEnum appRenameStatusEEnum = null;

	private EDataType uUIDEDataType = null;

	private EDataType timestampEDataType = null;

	private EDataType oAuthSecretTypeEDataType = null;

	private EDataType lineDelimiterEDataType = null;

	private EDataType hashCodeEDataType = null;


	/**
	 * Private, so instances come only from init. The super call sets the namespace URI and
	 * installs RepositoryFactory.eINSTANCE as this package's factory, which is the one
	 * getRepositoryFactory later returns.
	 */
	private RepositoryPackageImpl() {
		super(eNS_URI, RepositoryFactory.eINSTANCE);
	}

	/**
	 * Static, so the build happens at most once for the loaded class. Once this is true, init
	 * builds nothing and only consults the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, initializes and registers the package on the first call; later calls return the
	 * registered package.
	 */
	public static RepositoryPackage init() {
		// Returns whatever the registry maps eNS_URI to at that moment. This need not be the
		// object built on the first call if the entry has been replaced since.
		if (isInited)
			return (RepositoryPackage) EPackage.Registry.INSTANCE.getEPackage(RepositoryPackage.eNS_URI);

		// Reuses a RepositoryPackageImpl already placed in the registry under the URI. Any other
		// entry, such as a package descriptor, or no entry at all, leads to a fresh instance.
		RepositoryPackageImpl theRepositoryPackage = (RepositoryPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof RepositoryPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI)
				: new RepositoryPackageImpl());

		// Set before the build starts, so an init call made while the contents are being created
		// returns the registry entry instead of starting a second build.
		isInited = true;

		// Order matters: initializePackageContents reads the fields and feature positions that
		// createPackageContents sets up, and freeze comes only after both phases have finished.
		theRepositoryPackage.createPackageContents();
		theRepositoryPackage.initializePackageContents();
		theRepositoryPackage.freeze();

		// For a fresh instance, registration comes last, so the registry offers it under the URI
		// only once it is complete and frozen.
		EPackage.Registry.INSTANCE.put(RepositoryPackage.eNS_URI, theRepositoryPackage);
		return theRepositoryPackage;
	}

	public EClass getItemHandle() {
		return itemHandleEClass;
	}

	/**
	 * References to an item of any type are typed by the item handle class itself.
	 */
	public EClass getItemHandleFacade() {
		return itemHandleEClass;
	}

	public EAttribute getItemHandle_ItemId() {
		// Feature getters index the class's own feature list, not the inherited features. Position
		// 0 is itemId because createPackageContents creates it first for ItemHandle; reordering
		// those calls would make these getters return the wrong feature.
		return (EAttribute) itemHandleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getItemHandle_StateId() {
		return (EAttribute) itemHandleEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getItemHandle_Immutable() {
		// Position 2 is immutable, the third attribute created for ItemHandle, which
		// initializePackageContents declares transient.
		return (EAttribute) itemHandleEClass.getEStructuralFeatures().get(2);
	}

	public EClass getItem() {
		return itemEClass;
	}

	public EReference getItem_BigDecimalExtensions() {
		// Looked up by name rather than by position. getEStructuralFeature returns null when Item
		// has no feature called bigDecimalExtensions, and the cast passes that null through.
		return (EReference) itemEClass.getEStructuralFeature("bigDecimalExtensions"); //$NON-NLS-1$
	}

	public EAttribute getBigDecimalExtensionEntry_Value() {
		// Finds the entry class by name among this package's classifiers. When no such classifier
		// exists, the method returns null instead of throwing.
		EClass entry = (EClass) getEClassifier("BigDecimalExtensionEntry"); //$NON-NLS-1$
		return entry == null ? null : (EAttribute) entry.getEStructuralFeature("value"); //$NON-NLS-1$
	}

	public EAttribute getItem_ContextId() {
		return (EAttribute) itemEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getItem_Modified() {
		return (EAttribute) itemEClass.getEStructuralFeatures().get(1);
	}

	public EReference getItem_ModifiedBy() {
		// Position 2 of Item holds the modifiedBy reference, which sits between two attributes.
		// The cast to EReference holds only while the creation order keeps it third.
		return (EReference) itemEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getItem_WorkingCopy() {
		return (EAttribute) itemEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getItem_RequestedStateId() {
		// requestedStateId is Item's fifth own feature; ItemHandle's inherited features are not
		// counted in this list.
		return (EAttribute) itemEClass.getEStructuralFeatures().get(4);
	}

	public EClass getManagedItemHandle() {
		return managedItemHandleEClass;
	}

	public EClass getManagedItem() {
		return managedItemEClass;
	}

	public EClass getAuditableHandle() {
		return auditableHandleEClass;
	}

	public EClass getAuditable() {
		return auditableEClass;
	}

	public EAttribute getAuditable_Predecessor() {
		// Auditable's four attributes are created in the order predecessor, mergePredecessor,
		// workingCopyPredecessor, workingCopyMergePredecessor, which matches indexes 0 to 3 in
		// these getters.
		return (EAttribute) auditableEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAuditable_MergePredecessor() {
		return (EAttribute) auditableEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAuditable_WorkingCopyPredecessor() {
		return (EAttribute) auditableEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAuditable_WorkingCopyMergePredecessor() {
		return (EAttribute) auditableEClass.getEStructuralFeatures().get(3);
	}

	public EClass getSimpleItemHandle() {
		return simpleItemHandleEClass;
	}

	public EClass getSimpleItem() {
		return simpleItemEClass;
	}

	public EAttribute getSimpleItem_Predecessor() {
		// SimpleItem declares its own predecessor attribute at position 0, separate from
		// Auditable's, because neither class inherits from the other.
		return (EAttribute) simpleItemEClass.getEStructuralFeatures().get(0);
	}

	public EClass getUnmanagedItemHandle() {
		return unmanagedItemHandleEClass;
	}

	public EClass getUnmanagedItem() {
		return unmanagedItemEClass;
	}

	public EClass getHelper() {
		return helperEClass;
	}

	public EAttribute getHelper_InternalId() {
		// internalId is the attribute that ManagedItemImpl fills with a generated UUID for
		// contained Helpers that have none.
		return (EAttribute) helperEClass.getEStructuralFeatures().get(0);
	}

	public EClass getVirtual() {
		return virtualEClass;
	}

	public EClass getContent() {
		return contentEClass;
	}

	public EAttribute getContent_ContentId() {
		return (EAttribute) contentEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getContent_ContentType() {
		return (EAttribute) contentEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getContent_CharacterEncoding() {
		return (EAttribute) contentEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getContent_ContentLength() {
		return (EAttribute) contentEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getContent_LineDelimiter() {
		// Position 4 of Content is lineDelimiter, whose default literal is set in
		// initializePackageContents.
		return (EAttribute) contentEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getContent_DeltaPredecessor() {
		return (EAttribute) contentEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getContent_RawHashCode() {
		// rawHashCode is the seventh and last Content attribute, typed by the HashCode data type.
		return (EAttribute) contentEClass.getEStructuralFeatures().get(6);
	}

	public EClass getRepositoryRootHandle() {
		return repositoryRootHandleEClass;
	}

	public EClass getRepositoryRoot() {
		return repositoryRootEClass;
	}

	public EAttribute getRepositoryRoot_Name() {
		return (EAttribute) repositoryRootEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRepositoryRoot_ResetRequired() {
		return (EAttribute) repositoryRootEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRepositoryRoot_LicenseState() {
		// licenseState is RepositoryRoot's third attribute. It is annotated with the MEDIUM
		// storage size, while name gets SMALL.
		return (EAttribute) repositoryRootEClass.getEStructuralFeatures().get(2);
	}

	public EClass getContributorHandle() {
		return contributorHandleEClass;
	}

	public EClass getContributor() {
		return contributorEClass;
	}

	public EAttribute getContributor_UserId() {
		return (EAttribute) contributorEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getContributor_Name() {
		return (EAttribute) contributorEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getContributor_EmailAddress() {
		return (EAttribute) contributorEClass.getEStructuralFeatures().get(2);
	}

	public EReference getContributor_Details() {
		// Contributor's details is a reference at position 3, between emailAddress and archived,
		// so it is cast to EReference.
		return (EReference) contributorEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getContributor_Archived() {
		return (EAttribute) contributorEClass.getEStructuralFeatures().get(4);
	}

	public EClass getContributorRecordHandle() {
		return contributorRecordHandleEClass;
	}

	public EClass getContributorRecord() {
		return contributorRecordEClass;
	}

	public EAttribute getContributorRecord_Name() {
		return (EAttribute) contributorRecordEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getContributorRecord_EmailAddress() {
		return (EAttribute) contributorRecordEClass.getEStructuralFeatures().get(1);
	}

	public EReference getContributorRecord_UserIds() {
		// ContributorRecord has two attributes, then three references, then archived, so indexes 2
		// to 4 are cast to EReference.
		return (EReference) contributorRecordEClass.getEStructuralFeatures().get(2);
	}

	public EReference getContributorRecord_Identities() {
		return (EReference) contributorRecordEClass.getEStructuralFeatures().get(3);
	}

	public EReference getContributorRecord_Details() {
		return (EReference) contributorRecordEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getContributorRecord_Archived() {
		return (EAttribute) contributorRecordEClass.getEStructuralFeatures().get(5);
	}

	public EClass getContributorIdentity() {
		return contributorIdentityEClass;
	}

	public EAttribute getContributorIdentity_Id() {
		return (EAttribute) contributorIdentityEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getContributorIdentity_StateId() {
		return (EAttribute) contributorIdentityEClass.getEStructuralFeatures().get(1);
	}

	public EClass getContributorUserId() {
		return contributorUserIdEClass;
	}

	public EAttribute getContributorUserId_UserId() {
		return (EAttribute) contributorUserIdEClass.getEStructuralFeatures().get(0);
	}

	public EClass getContributorDetailsHandle() {
		return contributorDetailsHandleEClass;
	}

	public EClass getContributorDetails() {
		return contributorDetailsEClass;
	}

	public EClass getChangeEventHandle() {
		return changeEventHandleEClass;
	}

	public EClass getChangeEvent() {
		return changeEventEClass;
	}

	public EReference getChangeEvent_Item() {
		// ChangeEvent's first three features are references, followed by eventCategory. The
		// getters further down continue this list from index 5 with description.
		return (EReference) changeEventEClass.getEStructuralFeatures().get(0);
	}

	public EReference getChangeEvent_EventProcessArea() {
		return (EReference) changeEventEClass.getEStructuralFeatures().get(1);
	}

	public EReference getChangeEvent_EventAuthor() {
		return (EReference) changeEventEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getChangeEvent_EventCategory() {
		return (EAttribute) changeEventEClass.getEStructuralFeatures().get(3);
	}

	public EReference getChangeEvent_EventContributors() {
		return (EReference) changeEventEClass.getEStructuralFeatures().get(4);
	}

	public EClass getMappingEventHandle() {
		return mappingEventHandleEClass;
	}

	public EClass getMappingEvent() {
		return mappingEventEClass;
	}

	public EReference getMappingEvent_URLChanges() {
		// URLChanges is the first MappingEvent feature, followed by appRenameStatus and eventId.
		// These are the three features that MappingEventImpl's reflective methods handle.
		return (EReference) mappingEventEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getMappingEvent_AppRenameStatus() {
		return (EAttribute) mappingEventEClass.getEStructuralFeatures().get(1);
	}

	public EClass getURLChangeEvent() {
		// The field is named after the URL_CHANGE classifier constant, while the model class
		// itself is named URLChangeEvent.
		return uRLChangeEClass;
	}

	public EAttribute getURLChangeEvent_OldURL() {
		return (EAttribute) uRLChangeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getURLChangeEvent_NewURL() {
		return (EAttribute) uRLChangeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getChangeEvent_Description() {
		// Continues ChangeEvent's list after eventContributors at 4: description is 5, priority 6,
		// eventTime 7, eventExpiration 8 and stringExtensions 9.
		return (EAttribute) changeEventEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getChangeEvent_Priority() {
		return (EAttribute) changeEventEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getChangeEvent_EventTime() {
		return (EAttribute) changeEventEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getChangeEvent_EventExpiration() {
		return (EAttribute) changeEventEClass.getEStructuralFeatures().get(8);
	}

	public EReference getChangeEvent_StringExtensions() {
		return (EReference) changeEventEClass.getEStructuralFeatures().get(9);
	}

	public EClass getStringExtension() {
		return stringExtensionEClass;
	}

	public EAttribute getStringExtension_Key() {
		return (EAttribute) stringExtensionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getStringExtension_Value() {
		return (EAttribute) stringExtensionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getURLChangeEvent_Derived() {
		// derived is the third URLChangeEvent attribute, after oldURL and newURL.
		return (EAttribute) uRLChangeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getMappingEvent_EventId() {
		// eventId is the third feature created for MappingEvent, so it sits at position 2.
		return (EAttribute) mappingEventEClass.getEStructuralFeatures().get(2);
	}

	public EClass getServerVersionRecordHandle() {
		return serverVersionRecordHandleEClass;
	}

	public EClass getServerVersionRecord() {
		return serverVersionRecordEClass;
	}

	public EAttribute getServerVersionRecord_VerticalId() {
		return (EAttribute) serverVersionRecordEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getServerVersionRecord_VerticalVersion() {
		return (EAttribute) serverVersionRecordEClass.getEStructuralFeatures().get(1);
	}

	public EClass getLicenseTypeHandle() {
		return licenseTypeHandleEClass;
	}

	public EClass getLicenseType() {
		return licenseTypeEClass;
	}

	public EClass getLicenseAssignmentHandle() {
		return licenseAssignmentHandleEClass;
	}

	public EClass getLicenseAssignment() {
		return licenseAssignmentEClass;
	}

	public EClass getLicenseKeyHandle() {
		return licenseKeyHandleEClass;
	}

	public EClass getLicenseKey() {
		return licenseKeyEClass;
	}

	public EClass getFloatingLicenseLeaseHandle() {
		return floatingLicenseLeaseHandleEClass;
	}

	public EClass getFloatingLicenseLease() {
		return floatingLicenseLeaseEClass;
	}

	public EClass getOAuthConsumerRegistrationHandle() {
		return oAuthConsumerRegistrationHandleEClass;
	}

	public EClass getOAuthConsumerRegistration() {
		return oAuthConsumerRegistrationEClass;
	}

	public EClass getTokenCheckout() {
		return tokenCheckoutEClass;
	}

	public EReference getFloatingLicenseLease_Tokens() {
		// The two FloatingLicenseLease references are created only after all the license and OAuth
		// classes exist, yet they are still the class's first and second own features.
		return (EReference) floatingLicenseLeaseEClass.getEStructuralFeatures().get(0);
	}

	public EReference getFloatingLicenseLease_ExternalCheckout() {
		return (EReference) floatingLicenseLeaseEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getOAuthConsumerRegistration_Name() {
		// name is the only feature of OAuthConsumerRegistration.
		return (EAttribute) oAuthConsumerRegistrationEClass.getEStructuralFeatures().get(0);
	}

	public EClass getServerStateDTO() {
		// The three DTO classes carry no features. initializePackageContents marks them as
		// abstract interfaces bound to existing Java types.
		return serverStateDTOEClass;
	}

	public EClass getLicenseTypeDTO() {
		return licenseTypeDTOEClass;
	}

	public EClass getLicenseAssignmentResultDTOFacade() {
		return licenseAssignmentResultDTOFacadeEClass;
	}

	public EEnum getAppRenameStatus() {
		return appRenameStatusEEnum;
	}

	public EDataType getUUID() {
		// UUID, Timestamp, OAuthSecretType, LineDelimiter and HashCode are serializable data types
		// whose text forms RepositoryFactoryImpl supplies.
		return uUIDEDataType;
	}

	public EDataType getTimestamp() {
		return timestampEDataType;
	}

	public EDataType getOAuthSecretType() {
		return oAuthSecretTypeEDataType;
	}

	public EDataType getLineDelimiter() {
		return lineDelimiterEDataType;
	}

	public EDataType getHashCode() {
		return hashCodeEDataType;
	}

	public RepositoryFactory getRepositoryFactory() {
		// Casts the factory that the constructor installed.
		return (RepositoryFactory) getEFactoryInstance();
	}

	/**
	 * Guard on the instance, separate from the static isInited, so a second call on the same
	 * package object does not create duplicate classes.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta objects; guarded so only the first call has an effect.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// createEClass appends to the package's classifier list, and createEAttribute and
		// createEReference append to the owning class's own feature list; the position-based
		// getters read from those lists.
		itemHandleEClass = createEClass(ITEM_HANDLE);
		createEAttribute(itemHandleEClass, ITEM_HANDLE__ITEM_ID);
		createEAttribute(itemHandleEClass, ITEM_HANDLE__STATE_ID);
		createEAttribute(itemHandleEClass, ITEM_HANDLE__IMMUTABLE);

		// Item's five features are created in the order that getItem_ContextId through
		// getItem_RequestedStateId assume, positions 0 to 4.
		itemEClass = createEClass(ITEM);
		createEAttribute(itemEClass, ITEM__CONTEXT_ID);
		createEAttribute(itemEClass, ITEM__MODIFIED);
		createEReference(itemEClass, ITEM__MODIFIED_BY);
		createEAttribute(itemEClass, ITEM__WORKING_COPY);
		createEAttribute(itemEClass, ITEM__REQUESTED_STATE_ID);

		// Classes without features are only created here; their supertypes and flags come later in
		// initializePackageContents.
		managedItemHandleEClass = createEClass(MANAGED_ITEM_HANDLE);

		managedItemEClass = createEClass(MANAGED_ITEM);

		auditableHandleEClass = createEClass(AUDITABLE_HANDLE);

		auditableEClass = createEClass(AUDITABLE);
		createEAttribute(auditableEClass, AUDITABLE__PREDECESSOR);
		createEAttribute(auditableEClass, AUDITABLE__MERGE_PREDECESSOR);
		createEAttribute(auditableEClass, AUDITABLE__WORKING_COPY_PREDECESSOR);
		createEAttribute(auditableEClass, AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR);

		simpleItemHandleEClass = createEClass(SIMPLE_ITEM_HANDLE);

		simpleItemEClass = createEClass(SIMPLE_ITEM);
		createEAttribute(simpleItemEClass, SIMPLE_ITEM__PREDECESSOR);

		unmanagedItemHandleEClass = createEClass(UNMANAGED_ITEM_HANDLE);

		unmanagedItemEClass = createEClass(UNMANAGED_ITEM);

		// Helper carries the single internalId attribute, which each class that has Helper as a
		// supertype, such as Content or ContributorIdentity, inherits.
		helperEClass = createEClass(HELPER);
		createEAttribute(helperEClass, HELPER__INTERNAL_ID);

		virtualEClass = createEClass(VIRTUAL);

		contentEClass = createEClass(CONTENT);
		createEAttribute(contentEClass, CONTENT__CONTENT_ID);
		createEAttribute(contentEClass, CONTENT__CONTENT_TYPE);
		createEAttribute(contentEClass, CONTENT__CHARACTER_ENCODING);
		createEAttribute(contentEClass, CONTENT__CONTENT_LENGTH);
		createEAttribute(contentEClass, CONTENT__LINE_DELIMITER);
		createEAttribute(contentEClass, CONTENT__DELTA_PREDECESSOR);
		createEAttribute(contentEClass, CONTENT__RAW_HASH_CODE);

		repositoryRootHandleEClass = createEClass(REPOSITORY_ROOT_HANDLE);

		repositoryRootEClass = createEClass(REPOSITORY_ROOT);
		createEAttribute(repositoryRootEClass, REPOSITORY_ROOT__NAME);
		createEAttribute(repositoryRootEClass, REPOSITORY_ROOT__RESET_REQUIRED);
		createEAttribute(repositoryRootEClass, REPOSITORY_ROOT__LICENSE_STATE);

		contributorHandleEClass = createEClass(CONTRIBUTOR_HANDLE);

		contributorEClass = createEClass(CONTRIBUTOR);
		createEAttribute(contributorEClass, CONTRIBUTOR__USER_ID);
		createEAttribute(contributorEClass, CONTRIBUTOR__NAME);
		createEAttribute(contributorEClass, CONTRIBUTOR__EMAIL_ADDRESS);
		createEReference(contributorEClass, CONTRIBUTOR__DETAILS);
		createEAttribute(contributorEClass, CONTRIBUTOR__ARCHIVED);

		contributorRecordHandleEClass = createEClass(CONTRIBUTOR_RECORD_HANDLE);

		contributorRecordEClass = createEClass(CONTRIBUTOR_RECORD);
		createEAttribute(contributorRecordEClass, CONTRIBUTOR_RECORD__NAME);
		createEAttribute(contributorRecordEClass, CONTRIBUTOR_RECORD__EMAIL_ADDRESS);
		createEReference(contributorRecordEClass, CONTRIBUTOR_RECORD__USER_IDS);
		createEReference(contributorRecordEClass, CONTRIBUTOR_RECORD__IDENTITIES);
		createEReference(contributorRecordEClass, CONTRIBUTOR_RECORD__DETAILS);
		createEAttribute(contributorRecordEClass, CONTRIBUTOR_RECORD__ARCHIVED);

		contributorIdentityEClass = createEClass(CONTRIBUTOR_IDENTITY);
		createEAttribute(contributorIdentityEClass, CONTRIBUTOR_IDENTITY__ID);
		createEAttribute(contributorIdentityEClass, CONTRIBUTOR_IDENTITY__STATE_ID);

		contributorUserIdEClass = createEClass(CONTRIBUTOR_USER_ID);
		createEAttribute(contributorUserIdEClass, CONTRIBUTOR_USER_ID__USER_ID);

		contributorDetailsHandleEClass = createEClass(CONTRIBUTOR_DETAILS_HANDLE);

		contributorDetailsEClass = createEClass(CONTRIBUTOR_DETAILS);

		changeEventHandleEClass = createEClass(CHANGE_EVENT_HANDLE);

		// ChangeEvent mixes references and attributes. Their creation order here is what the index
		// getters from getChangeEvent_Item to getChangeEvent_StringExtensions mirror.
		changeEventEClass = createEClass(CHANGE_EVENT);
		createEReference(changeEventEClass, CHANGE_EVENT__ITEM);
		createEReference(changeEventEClass, CHANGE_EVENT__EVENT_PROCESS_AREA);
		createEReference(changeEventEClass, CHANGE_EVENT__EVENT_AUTHOR);
		createEAttribute(changeEventEClass, CHANGE_EVENT__EVENT_CATEGORY);
		createEReference(changeEventEClass, CHANGE_EVENT__EVENT_CONTRIBUTORS);
		createEAttribute(changeEventEClass, CHANGE_EVENT__DESCRIPTION);
		createEAttribute(changeEventEClass, CHANGE_EVENT__PRIORITY);
		createEAttribute(changeEventEClass, CHANGE_EVENT__EVENT_TIME);
		createEAttribute(changeEventEClass, CHANGE_EVENT__EVENT_EXPIRATION);
		createEReference(changeEventEClass, CHANGE_EVENT__STRING_EXTENSIONS);

		mappingEventHandleEClass = createEClass(MAPPING_EVENT_HANDLE);

		mappingEventEClass = createEClass(MAPPING_EVENT);
		createEReference(mappingEventEClass, MAPPING_EVENT__URL_CHANGES);
		createEAttribute(mappingEventEClass, MAPPING_EVENT__APP_RENAME_STATUS);
		createEAttribute(mappingEventEClass, MAPPING_EVENT__EVENT_ID);

		uRLChangeEClass = createEClass(URL_CHANGE);
		createEAttribute(uRLChangeEClass, URL_CHANGE__OLD_URL);
		createEAttribute(uRLChangeEClass, URL_CHANGE__NEW_URL);
		createEAttribute(uRLChangeEClass, URL_CHANGE__DERIVED);

		serverVersionRecordHandleEClass = createEClass(SERVER_VERSION_RECORD_HANDLE);

		serverVersionRecordEClass = createEClass(SERVER_VERSION_RECORD);
		createEAttribute(serverVersionRecordEClass, SERVER_VERSION_RECORD__VERTICAL_ID);
		createEAttribute(serverVersionRecordEClass, SERVER_VERSION_RECORD__VERTICAL_VERSION);

		// The DTO classes receive no features, only a classifier ID.
		serverStateDTOEClass = createEClass(SERVER_STATE_DTO);

		licenseTypeDTOEClass = createEClass(LICENSE_TYPE_DTO);

		licenseAssignmentResultDTOFacadeEClass = createEClass(LICENSE_ASSIGNMENT_RESULT_DTO_FACADE);

		// createEEnum and createEDataType register the classifier IDs that RepositoryFactoryImpl's
		// createFromString and convertToString switch on.
		appRenameStatusEEnum = createEEnum(APP_RENAME_STATUS);

		uUIDEDataType = createEDataType(UUID);
		timestampEDataType = createEDataType(TIMESTAMP);
		oAuthSecretTypeEDataType = createEDataType(O_AUTH_SECRET_TYPE);
		lineDelimiterEDataType = createEDataType(LINE_DELIMITER);
		hashCodeEDataType = createEDataType(HASH_CODE);

		// appended after the data types, so the classifier ids stay the list positions
		licenseTypeHandleEClass = createEClass(LICENSE_TYPE_HANDLE);
		licenseTypeEClass = createEClass(LICENSE_TYPE);
		licenseAssignmentHandleEClass = createEClass(LICENSE_ASSIGNMENT_HANDLE);
		licenseAssignmentEClass = createEClass(LICENSE_ASSIGNMENT);
		licenseKeyHandleEClass = createEClass(LICENSE_KEY_HANDLE);
		licenseKeyEClass = createEClass(LICENSE_KEY);
		tokenCheckoutEClass = createEClass(TOKEN_CHECKOUT);
		floatingLicenseLeaseHandleEClass = createEClass(FLOATING_LICENSE_LEASE_HANDLE);
		floatingLicenseLeaseEClass = createEClass(FLOATING_LICENSE_LEASE);
		oAuthConsumerRegistrationHandleEClass = createEClass(O_AUTH_CONSUMER_REGISTRATION_HANDLE);
		oAuthConsumerRegistrationEClass = createEClass(O_AUTH_CONSUMER_REGISTRATION);
		// Features for FloatingLicenseLease and OAuthConsumerRegistration are added only once
		// every class in this block exists. Within each class the calls still fix the order:
		// tokens first, externalCheckout second, and name alone at 0.
		createEReference(floatingLicenseLeaseEClass, FLOATING_LICENSE_LEASE__TOKENS);
		createEReference(floatingLicenseLeaseEClass, FLOATING_LICENSE_LEASE__EXTERNAL_CHECKOUT);
		createEAttribute(oAuthConsumerRegistrationEClass, O_AUTH_CONSUMER_REGISTRATION__NAME);
		// StringExtension is created last. That is still in time, because ChangeEvent's
		// stringExtensions reference only receives its type from this field in
		// initializePackageContents.
		stringExtensionEClass = createEClass(STRING_EXTENSION);
		createEAttribute(stringExtensionEClass, STRING_EXTENSION__KEY);
		createEAttribute(stringExtensionEClass, STRING_EXTENSION__VALUE);
	}

	private boolean isInitialized = false;

	/**
	 * Completes the meta objects; guarded so only the first call has an effect.
	 */
	public void initializePackageContents() {
		// Without this guard, a second call would add the enum literals and annotations again as
		// new objects.
		if (isInitialized)
			return;
		isInitialized = true;

		// The name, prefix and namespace URI come from constants on the RepositoryPackage
		// interface.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Supertype order matters. EMF lists a class's inherited features in supertype order
		// before its own, and feature IDs are positions in that combined list. MappingEvent
		// inherits 3 features from ItemHandle, 5 from Item and 1 from SimpleItem, so its own
		// URLChanges lands at position 9. Reordering these adds would shift the IDs that the eGet
		// and eSet switches compare against.
		itemEClass.getESuperTypes().add(getItemHandle());
		managedItemHandleEClass.getESuperTypes().add(getItemHandle());
		managedItemEClass.getESuperTypes().add(getItem());
		// ManagedItem has two supertypes, Item and ManagedItemHandle, and both lead back to
		// ItemHandle. The combined feature list includes ItemHandle's features only once.
		managedItemEClass.getESuperTypes().add(getManagedItemHandle());
		auditableHandleEClass.getESuperTypes().add(getManagedItemHandle());
		auditableEClass.getESuperTypes().add(getManagedItem());
		auditableEClass.getESuperTypes().add(getAuditableHandle());
		simpleItemHandleEClass.getESuperTypes().add(getManagedItemHandle());
		simpleItemEClass.getESuperTypes().add(getManagedItem());
		simpleItemEClass.getESuperTypes().add(getSimpleItemHandle());
		unmanagedItemHandleEClass.getESuperTypes().add(getItemHandle());
		unmanagedItemEClass.getESuperTypes().add(getItem());
		unmanagedItemEClass.getESuperTypes().add(getUnmanagedItemHandle());
		// Content, ContributorIdentity, ContributorUserId, URLChangeEvent, StringExtension and
		// TokenCheckout get Helper as supertype. ManagedItemImpl assigns internal IDs to these
		// objects when an item contains them.
		contentEClass.getESuperTypes().add(getHelper());
		repositoryRootHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		repositoryRootEClass.getESuperTypes().add(getSimpleItem());
		repositoryRootEClass.getESuperTypes().add(getRepositoryRootHandle());
		contributorHandleEClass.getESuperTypes().add(getAuditableHandle());
		contributorEClass.getESuperTypes().add(getAuditable());
		contributorEClass.getESuperTypes().add(getContributorHandle());
		contributorRecordHandleEClass.getESuperTypes().add(getAuditableHandle());
		contributorRecordEClass.getESuperTypes().add(getAuditable());
		contributorRecordEClass.getESuperTypes().add(getContributorRecordHandle());
		contributorIdentityEClass.getESuperTypes().add(getHelper());
		contributorUserIdEClass.getESuperTypes().add(getHelper());
		contributorDetailsHandleEClass.getESuperTypes().add(getAuditableHandle());
		contributorDetailsEClass.getESuperTypes().add(getAuditable());
		contributorDetailsEClass.getESuperTypes().add(getContributorDetailsHandle());
		changeEventHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		changeEventEClass.getESuperTypes().add(getSimpleItem());
		changeEventEClass.getESuperTypes().add(getChangeEventHandle());
		mappingEventHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		// MappingEvent becomes both a SimpleItem and a MappingEventHandle. Every concrete item
		// pair here follows the same pattern: the handle extends SimpleItemHandle or
		// AuditableHandle, and the item extends the matching item class and its own handle.
		mappingEventEClass.getESuperTypes().add(getSimpleItem());
		mappingEventEClass.getESuperTypes().add(getMappingEventHandle());
		uRLChangeEClass.getESuperTypes().add(getHelper());
		stringExtensionEClass.getESuperTypes().add(getHelper());
		serverVersionRecordHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		serverVersionRecordEClass.getESuperTypes().add(getSimpleItem());
		serverVersionRecordEClass.getESuperTypes().add(getServerVersionRecordHandle());
		licenseTypeHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		licenseTypeEClass.getESuperTypes().add(getSimpleItem());
		licenseTypeEClass.getESuperTypes().add(getLicenseTypeHandle());
		licenseAssignmentHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		licenseAssignmentEClass.getESuperTypes().add(getSimpleItem());
		licenseAssignmentEClass.getESuperTypes().add(getLicenseAssignmentHandle());
		licenseKeyHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		licenseKeyEClass.getESuperTypes().add(getSimpleItem());
		licenseKeyEClass.getESuperTypes().add(getLicenseKeyHandle());
		floatingLicenseLeaseHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		floatingLicenseLeaseEClass.getESuperTypes().add(getSimpleItem());
		floatingLicenseLeaseEClass.getESuperTypes().add(getFloatingLicenseLeaseHandle());
		oAuthConsumerRegistrationHandleEClass.getESuperTypes().add(getSimpleItemHandle());
		oAuthConsumerRegistrationEClass.getESuperTypes().add(getSimpleItem());
		oAuthConsumerRegistrationEClass.getESuperTypes().add(getOAuthConsumerRegistrationHandle());
		tokenCheckoutEClass.getESuperTypes().add(getHelper());

		// After the class and Java type, the initEClass arguments are the model name, abstract,
		// interface, and whether the instance class is generated. ItemHandle is abstract, so the
		// factory's create has no case for it.
		initEClass(itemHandleEClass, ItemHandle.class, "ItemHandle", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// itemId is required (bounds 1..1) and is the only attribute flagged IS_ID, which makes it
		// the value EMF's ID lookups use for items.
		initEAttribute(getItemHandle_ItemId(), getUUID(), "itemId", null, 1, 1, ItemHandle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getItemHandle_StateId(), getUUID(), "stateId", null, 0, 1, ItemHandle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// immutable is transient, like workingCopy, requestedStateId and the two working-copy
		// predecessors below, so EMF serialization leaves it out.
		initEAttribute(getItemHandle_Immutable(), ecorePackage.getEBoolean(), "immutable", null, 0, 1, ItemHandle.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(itemEClass, Item.class, "Item", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getItem_ContextId(), getUUID(), "contextId", null, 0, 1, Item.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getItem_Modified(), getTimestamp(), "modified", null, 0, 1, Item.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// initEReference arguments are: type, opposite, name, default, bounds and container class,
		// then transient, volatile, changeable, composite, resolve proxies, unsettable, unique,
		// derived and ordered. modifiedBy is a non-containment reference to a ContributorHandle
		// that resolves proxies.
		initEReference(getItem_ModifiedBy(), getContributorHandle(), null, "modifiedBy", null, 0, 1, Item.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getItem_WorkingCopy(), ecorePackage.getEBoolean(), "workingCopy", null, 0, 1, Item.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getItem_RequestedStateId(), getUUID(), "requestedStateId", null, 0, 1, Item.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(managedItemHandleEClass, ManagedItemHandle.class, "ManagedItemHandle", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(managedItemEClass, ManagedItem.class, "ManagedItem", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(auditableHandleEClass, AuditableHandle.class, "AuditableHandle", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(auditableEClass, Auditable.class, "Auditable", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAuditable_Predecessor(), getUUID(), "predecessor", null, 0, 1, Auditable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAuditable_MergePredecessor(), getUUID(), "mergePredecessor", null, 0, 1, Auditable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAuditable_WorkingCopyPredecessor(), getUUID(), "workingCopyPredecessor", null, 0, 1, Auditable.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAuditable_WorkingCopyMergePredecessor(), getUUID(), "workingCopyMergePredecessor", null, 0, 1, Auditable.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(simpleItemHandleEClass, SimpleItemHandle.class, "SimpleItemHandle", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(simpleItemEClass, SimpleItem.class, "SimpleItem", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSimpleItem_Predecessor(), getUUID(), "predecessor", null, 0, 1, SimpleItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(unmanagedItemHandleEClass, UnmanagedItemHandle.class, "UnmanagedItemHandle", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(unmanagedItemEClass, UnmanagedItem.class, "UnmanagedItem", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(helperEClass, Helper.class, "Helper", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHelper_InternalId(), getUUID(), "internalId", null, 0, 1, Helper.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(virtualEClass, Virtual.class, "Virtual", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Content is concrete, and unlike the items its attributes are not unsettable, so a
		// feature counts as set whenever its value differs from the default.
		initEClass(contentEClass, Content.class, "Content", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// contentId is required with bounds 1..1, yet it is not an ID attribute.
		initEAttribute(getContent_ContentId(), getUUID(), "contentId", null, 1, 1, Content.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContent_ContentType(), ecorePackage.getEString(), "contentType", null, 0, 1, Content.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContent_CharacterEncoding(), ecorePackage.getEString(), "characterEncoding", null, 0, 1, Content.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContent_ContentLength(), ecorePackage.getELong(), "contentLength", null, 0, 1, Content.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The literal LINE_DELIMITER_NONE becomes the default through
		// RepositoryFactoryImpl.createFromString, which passes it to LineDelimiter.valueOf.
		initEAttribute(getContent_LineDelimiter(), getLineDelimiter(), "lineDelimiter", "LINE_DELIMITER_NONE", 0, 1, Content.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContent_DeltaPredecessor(), getUUID(), "deltaPredecessor", null, 0, 1, Content.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContent_RawHashCode(), getHashCode(), "rawHashCode", null, 0, 1, Content.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(repositoryRootHandleEClass, RepositoryRootHandle.class, "RepositoryRootHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(repositoryRootEClass, RepositoryRoot.class, "RepositoryRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRepositoryRoot_Name(), ecorePackage.getEString(), "name", null, 0, 1, RepositoryRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryRoot_ResetRequired(), ecorePackage.getEBoolean(), "resetRequired", null, 0, 1, RepositoryRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryRoot_LicenseState(), ecorePackage.getEString(), "licenseState", null, 0, 1, RepositoryRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(contributorHandleEClass, ContributorHandle.class, "ContributorHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(contributorEClass, Contributor.class, "Contributor", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// userId and name are required (lower bound 1), while emailAddress is optional.
		initEAttribute(getContributor_UserId(), ecorePackage.getEString(), "userId", null, 1, 1, Contributor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContributor_Name(), ecorePackage.getEString(), "name", null, 1, 1, Contributor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContributor_EmailAddress(), ecorePackage.getEString(), "emailAddress", null, 0, 1, Contributor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getContributor_Details(), getContributorDetailsHandle(), null, "details", null, 0, 1, Contributor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContributor_Archived(), ecorePackage.getEBoolean(), "archived", null, 0, 1, Contributor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(contributorRecordHandleEClass, ContributorRecordHandle.class, "ContributorRecordHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(contributorRecordEClass, ContributorRecord.class, "ContributorRecord", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getContributorRecord_Name(), ecorePackage.getEString(), "name", null, 1, 1, ContributorRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContributorRecord_EmailAddress(), ecorePackage.getEString(), "emailAddress", null, 0, 1, ContributorRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// userIds and identities are containment lists (upper bound -1, composite, no proxy
		// resolution). Their ContributorUserId and ContributorIdentity elements live inside the
		// record, where ManagedItemImpl's walk reaches them.
		initEReference(getContributorRecord_UserIds(), getContributorUserId(), null, "userIds", null, 0, -1, ContributorRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getContributorRecord_Identities(), getContributorIdentity(), null, "identities", null, 0, -1, ContributorRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// details, by contrast, is a plain reference to a ContributorDetailsHandle that may be a
		// proxy.
		initEReference(getContributorRecord_Details(), getContributorDetailsHandle(), null, "details", null, 0, 1, ContributorRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContributorRecord_Archived(), ecorePackage.getEBoolean(), "archived", null, 0, 1, ContributorRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(contributorIdentityEClass, ContributorIdentity.class, "ContributorIdentity", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getContributorIdentity_Id(), getUUID(), "id", null, 1, 1, ContributorIdentity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getContributorIdentity_StateId(), getUUID(), "stateId", null, 0, 1, ContributorIdentity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(contributorUserIdEClass, ContributorUserId.class, "ContributorUserId", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getContributorUserId_UserId(), ecorePackage.getEString(), "userId", null, 1, 1, ContributorUserId.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(contributorDetailsHandleEClass, ContributorDetailsHandle.class, "ContributorDetailsHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(contributorDetailsEClass, ContributorDetails.class, "ContributorDetails", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(changeEventHandleEClass, ChangeEventHandle.class, "ChangeEventHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(changeEventEClass, ChangeEvent.class, "ChangeEvent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// item and eventProcessArea are typed by ItemHandle, so any item handle fits.
		initEReference(getChangeEvent_Item(), getItemHandle(), null, "item", null, 0, 1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getChangeEvent_EventProcessArea(), getItemHandle(), null, "eventProcessArea", null, 0, 1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getChangeEvent_EventAuthor(), getContributorHandle(), null, "eventAuthor", null, 0, 1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeEvent_EventCategory(), ecorePackage.getEString(), "eventCategory", null, 0, 1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// eventContributors is a many-valued, non-containment list of contributor handles, so
		// listing a contributor does not move it out of another container.
		initEReference(getChangeEvent_EventContributors(), getContributorHandle(), null, "eventContributors", null, 0, -1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeEvent_Description(), ecorePackage.getEString(), "description", null, 0, 1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeEvent_Priority(), ecorePackage.getEString(), "priority", null, 0, 1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeEvent_EventTime(), getTimestamp(), "eventTime", null, 0, 1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeEvent_EventExpiration(), getTimestamp(), "eventExpiration", null, 0, 1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// stringExtensions is a containment list, so each StringExtension belongs to one event at
		// a time.
		initEReference(getChangeEvent_StringExtensions(), getStringExtension(), null, "stringExtensions", null, 0, -1, ChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mappingEventHandleEClass, MappingEventHandle.class, "MappingEventHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(mappingEventEClass, MappingEvent.class, "MappingEvent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The composite flag matches the EObjectContainmentEList that MappingEventImpl builds for
		// URLChanges. The reference is not unsettable, which is why its eIsSet only checks for a
		// non-empty list.
		initEReference(getMappingEvent_URLChanges(), getURLChangeEvent(), null, "URLChanges", null, 0, -1, MappingEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// No default literal is given, so the enum's first literal, NOT_STARTED, serves as the
		// default. That is the same value MappingEventImpl uses as APP_RENAME_STATUS_EDEFAULT.
		initEAttribute(getMappingEvent_AppRenameStatus(), getAppRenameStatus(), "appRenameStatus", null, 0, 1, MappingEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMappingEvent_EventId(), getUUID(), "eventId", null, 0, 1, MappingEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(uRLChangeEClass, URLChangeEvent.class, "URLChangeEvent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getURLChangeEvent_OldURL(), ecorePackage.getEString(), "oldURL", null, 0, 1, URLChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getURLChangeEvent_NewURL(), ecorePackage.getEString(), "newURL", null, 0, 1, URLChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getURLChangeEvent_Derived(), ecorePackage.getEBoolean(), "derived", null, 0, 1, URLChangeEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stringExtensionEClass, StringExtension.class, "StringExtension", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringExtension_Key(), ecorePackage.getEString(), "key", null, 0, 1, StringExtension.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStringExtension_Value(), ecorePackage.getEString(), "value", null, 0, 1, StringExtension.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(serverVersionRecordHandleEClass, ServerVersionRecordHandle.class, "ServerVersionRecordHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(serverVersionRecordEClass, ServerVersionRecord.class, "ServerVersionRecord", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// verticalId is required; verticalVersion is optional.
		initEAttribute(getServerVersionRecord_VerticalId(), ecorePackage.getEString(), "verticalId", null, 1, 1, ServerVersionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getServerVersionRecord_VerticalVersion(), ecorePackage.getEString(), "verticalVersion", null, 0, 1, ServerVersionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The three DTO classes are abstract interfaces with non-generated instance classes. They
		// describe existing Java types and are not created by the factory.
		initEClass(serverStateDTOEClass, ServerStateDTO.class, "ServerStateDTO", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(licenseTypeDTOEClass, LicenseTypeDTO.class, "LicenseTypeDTO", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(licenseAssignmentResultDTOFacadeEClass, ILicenseAssignmentResultDTO.class, "LicenseAssignmentResultDTOFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		// The order of these calls fixes each literal's position in the EEnum, with NOT_STARTED
		// first.
		initEEnum(appRenameStatusEEnum, AppRenameStatus.class, "AppRenameStatus");
		addEEnumLiteral(appRenameStatusEEnum, AppRenameStatus.NOT_STARTED_LITERAL);
		addEEnumLiteral(appRenameStatusEEnum, AppRenameStatus.IN_PROGRESS_LITERAL);
		addEEnumLiteral(appRenameStatusEEnum, AppRenameStatus.COMPLETED_LITERAL);
		addEEnumLiteral(appRenameStatusEEnum, AppRenameStatus.READ_ONLY_LITERAL);

		// Each data type is serializable, so EMF converts its values through
		// RepositoryFactoryImpl's createFromString and convertToString.
		initEDataType(uUIDEDataType, UUID.class, "UUID", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(timestampEDataType, Timestamp.class, "Timestamp", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(oAuthSecretTypeEDataType, String.class, "OAuthSecretType", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(lineDelimiterEDataType, LineDelimiter.class, "LineDelimiter", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(hashCodeEDataType, HashCode.class, "HashCode", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(licenseTypeHandleEClass, LicenseTypeHandle.class, "LicenseTypeHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(licenseTypeEClass, LicenseType.class, "LicenseType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(licenseAssignmentHandleEClass, LicenseAssignmentHandle.class, "LicenseAssignmentHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(licenseAssignmentEClass, LicenseAssignment.class, "LicenseAssignment", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(licenseKeyHandleEClass, LicenseKeyHandle.class, "LicenseKeyHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(licenseKeyEClass, LicenseKey.class, "LicenseKey", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// TokenCheckout is concrete and carries an internalId through its Helper supertype.
		initEClass(tokenCheckoutEClass, TokenCheckout.class, "TokenCheckout", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(floatingLicenseLeaseHandleEClass, FloatingLicenseLeaseHandle.class, "FloatingLicenseLeaseHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(floatingLicenseLeaseEClass, FloatingLicenseLease.class, "FloatingLicenseLease", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// tokens and externalCheckout are both single-valued containment references to a
		// TokenCheckout, so a lease holds at most one of each.
		initEReference(getFloatingLicenseLease_Tokens(), getTokenCheckout(), null, "tokens", null, 0, 1, FloatingLicenseLease.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getFloatingLicenseLease_ExternalCheckout(), getTokenCheckout(), null, "externalCheckout", null, 0, 1, FloatingLicenseLease.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(oAuthConsumerRegistrationHandleEClass, OAuthConsumerRegistrationHandle.class, "OAuthConsumerRegistrationHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(oAuthConsumerRegistrationEClass, OAuthConsumerRegistration.class, "OAuthConsumerRegistration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// name is not unsettable, which is why OAuthConsumerRegistrationImpl keeps no set flag and
		// treats any non-null value as set.
		initEAttribute(getOAuthConsumerRegistration_Name(), ecorePackage.getEString(), "name", null, 0, 1, OAuthConsumerRegistration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// createResource places the package in a resource under the namespace URI, which gives its
		// objects URIs that other models can reference.
		createResource(eNS_URI);

		// Annotations are added last, once every annotated attribute exists and has a name. init
		// freezes the package only after this method returns.
		createTeamAttributeAnnotations();
	}

	/**
	 * The <b>teamAttribute</b> annotations: the storage size class of string attributes, and which
	 * attributes hold URLs.
	 */
	protected void createTeamAttributeAnnotations() {
		// Every annotation below uses this source key.
		String source = "teamAttribute"; //$NON-NLS-1$
		// The details array alternates keys and values; here it holds the single pair dbStringSize
		// to SMALL.
		addAnnotation(getRepositoryRoot_Name(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getRepositoryRoot_LicenseState(), source, new String[] { "dbStringSize", "MEDIUM" });
		addAnnotation(getContributor_UserId(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getContributor_Name(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getContributor_EmailAddress(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getContributorRecord_Name(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getContributorRecord_EmailAddress(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getContributorUserId_UserId(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getChangeEvent_EventCategory(), source, new String[] { "dbStringSize", "SMALL" });
		// Free-text fields, such as the description, string extension values and both URLs, get
		// MEDIUM, while identifiers and names get SMALL.
		addAnnotation(getChangeEvent_Description(), source, new String[] { "dbStringSize", "MEDIUM" });
		addAnnotation(getChangeEvent_Priority(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getStringExtension_Key(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getStringExtension_Value(), source, new String[] { "dbStringSize", "MEDIUM" });
		addAnnotation(getURLChangeEvent_OldURL(), source, new String[] { "dbStringSize", "MEDIUM" });
		addAnnotation(getURLChangeEvent_NewURL(), source, new String[] { "dbStringSize", "MEDIUM" });
		addAnnotation(getServerVersionRecord_VerticalId(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getServerVersionRecord_VerticalVersion(), source, new String[] { "dbStringSize", "SMALL" });
		// OAuth registration names use the SMALL size, like the other names.
		addAnnotation(getOAuthConsumerRegistration_Name(), source, new String[] { "dbStringSize", "SMALL" });
	}
}
