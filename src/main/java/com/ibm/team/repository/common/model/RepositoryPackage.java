/*
 * Gives each class, enum and data type of the repository model an int id and each feature an int
 * id within its class, and exposes the matching meta objects through getters and the Literals
 * constants. Ids build up by inheritance: three handle features, five more on each item class,
 * then predecessor features for auditable or simple items, then a class's own features. The int
 * and String constants are compile-time constants that callers copy in when compiled, so changing
 * one needs its users rebuilt. eINSTANCE and Literals are filled from RepositoryPackageImpl.init
 * when first read.
 */
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.model.impl.RepositoryPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the repository's own model: the item, handle and helper base classes every
 * component model builds on, the repository's item types and its data types. Each feature id
 * constant is the id of the feature in the class the constant is named after; inherited features
 * keep their ids in subclasses.
 */
public interface RepositoryPackage extends EPackage {

	String eNAME = "repository"; //$NON-NLS-1$

	/**
	 * The namespace URI that names this package; a PackageDescription's nsURI and a
	 * ServerVersionRecord's vertical id name a model by such a URI.
	 */
	String eNS_URI = "com.ibm.team.repository"; //$NON-NLS-1$

	String eNS_PREFIX = "repository"; //$NON-NLS-1$

	/**
	 * Not a compile-time constant, so reading it, or any Literals field, runs
	 * RepositoryPackageImpl.init when the interface is first initialized; reading the int and
	 * String constants here never triggers that.
	 */
	RepositoryPackage eINSTANCE = RepositoryPackageImpl.init();

	/**
	 * Classifier ids, covering classes, the enum and data types, run from 0 to 50 with no gaps,
	 * and every handle class has the id one below its item class, as 13 and 14 for the repository
	 * root or 48 and 49 for the OAuth consumer registration.
	 */
	int ITEM_HANDLE = 0;

	/**
	 * Item id, state id and immutable hold ids 0 to 2 in every handle and item class listed here,
	 * so these three ids mean the same feature across all of them.
	 */
	int ITEM_HANDLE__ITEM_ID = 0;

	int ITEM_HANDLE__STATE_ID = 1;

	int ITEM_HANDLE__IMMUTABLE = 2;

	/**
	 * Each handle class given a count here has these same three features and a count of 3, so
	 * handles add no features of their own.
	 */
	int ITEM_HANDLE_FEATURE_COUNT = 3;

	int ITEM = 1;

	int ITEM__ITEM_ID = 0;

	int ITEM__STATE_ID = 1;

	int ITEM__IMMUTABLE = 2;

	/**
	 * Item's own features start at 3, right after the three handle features it shares ids with.
	 */
	int ITEM__CONTEXT_ID = 3;

	int ITEM__MODIFIED = 4;

	int ITEM__MODIFIED_BY = 5;

	int ITEM__WORKING_COPY = 6;

	int ITEM__REQUESTED_STATE_ID = 7;

	/**
	 * 8 is 3 handle features plus 5 item features; managed and unmanaged items add none, so their
	 * counts are also 8, and auditable and simple items number their added features from here.
	 */
	int ITEM_FEATURE_COUNT = 8;

	int MANAGED_ITEM_HANDLE = 2;

	int MANAGED_ITEM_HANDLE__ITEM_ID = 0;

	int MANAGED_ITEM_HANDLE__STATE_ID = 1;

	int MANAGED_ITEM_HANDLE__IMMUTABLE = 2;

	int MANAGED_ITEM_HANDLE_FEATURE_COUNT = 3;

	int MANAGED_ITEM = 3;

	int MANAGED_ITEM__ITEM_ID = 0;

	int MANAGED_ITEM__STATE_ID = 1;

	int MANAGED_ITEM__IMMUTABLE = 2;

	int MANAGED_ITEM__CONTEXT_ID = 3;

	int MANAGED_ITEM__MODIFIED = 4;

	int MANAGED_ITEM__MODIFIED_BY = 5;

	int MANAGED_ITEM__WORKING_COPY = 6;

	int MANAGED_ITEM__REQUESTED_STATE_ID = 7;

	int MANAGED_ITEM_FEATURE_COUNT = 8;

	int AUDITABLE_HANDLE = 4;

	int AUDITABLE_HANDLE__ITEM_ID = 0;

	int AUDITABLE_HANDLE__STATE_ID = 1;

	int AUDITABLE_HANDLE__IMMUTABLE = 2;

	int AUDITABLE_HANDLE_FEATURE_COUNT = 3;

	int AUDITABLE = 5;

	int AUDITABLE__ITEM_ID = 0;

	int AUDITABLE__STATE_ID = 1;

	int AUDITABLE__IMMUTABLE = 2;

	int AUDITABLE__CONTEXT_ID = 3;

	int AUDITABLE__MODIFIED = 4;

	int AUDITABLE__MODIFIED_BY = 5;

	int AUDITABLE__WORKING_COPY = 6;

	int AUDITABLE__REQUESTED_STATE_ID = 7;

	/**
	 * Auditable adds four predecessor features at 8 to 11, so classes built on it number their own
	 * features from 12.
	 */
	int AUDITABLE__PREDECESSOR = 8;

	int AUDITABLE__MERGE_PREDECESSOR = 9;

	int AUDITABLE__WORKING_COPY_PREDECESSOR = 10;

	int AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR = 11;

	/**
	 * 12 is 8 item features plus 4 predecessors; Contributor, ContributorRecord and
	 * ContributorDetails repeat ids 0 to 11 and start their own at this count, ContributorDetails
	 * adding none and so also counting 12.
	 */
	int AUDITABLE_FEATURE_COUNT = 12;

	int SIMPLE_ITEM_HANDLE = 6;

	int SIMPLE_ITEM_HANDLE__ITEM_ID = 0;

	int SIMPLE_ITEM_HANDLE__STATE_ID = 1;

	int SIMPLE_ITEM_HANDLE__IMMUTABLE = 2;

	int SIMPLE_ITEM_HANDLE_FEATURE_COUNT = 3;

	int SIMPLE_ITEM = 7;

	int SIMPLE_ITEM__ITEM_ID = 0;

	int SIMPLE_ITEM__STATE_ID = 1;

	int SIMPLE_ITEM__IMMUTABLE = 2;

	int SIMPLE_ITEM__CONTEXT_ID = 3;

	int SIMPLE_ITEM__MODIFIED = 4;

	int SIMPLE_ITEM__MODIFIED_BY = 5;

	int SIMPLE_ITEM__WORKING_COPY = 6;

	int SIMPLE_ITEM__REQUESTED_STATE_ID = 7;

	/**
	 * Shares id 8 with AUDITABLE__PREDECESSOR, but the two are separate features of separate
	 * classes, reached through getSimpleItem_Predecessor and getAuditable_Predecessor.
	 */
	int SIMPLE_ITEM__PREDECESSOR = 8;

	/**
	 * Repository root, change event, mapping event, server version record and OAuth consumer
	 * registration build on these nine features and number their own from 9.
	 */
	int SIMPLE_ITEM_FEATURE_COUNT = 9;

	int UNMANAGED_ITEM_HANDLE = 8;

	int UNMANAGED_ITEM_HANDLE__ITEM_ID = 0;

	int UNMANAGED_ITEM_HANDLE__STATE_ID = 1;

	int UNMANAGED_ITEM_HANDLE__IMMUTABLE = 2;

	int UNMANAGED_ITEM_HANDLE_FEATURE_COUNT = 3;

	int UNMANAGED_ITEM = 9;

	int UNMANAGED_ITEM__ITEM_ID = 0;

	int UNMANAGED_ITEM__STATE_ID = 1;

	int UNMANAGED_ITEM__IMMUTABLE = 2;

	int UNMANAGED_ITEM__CONTEXT_ID = 3;

	int UNMANAGED_ITEM__MODIFIED = 4;

	int UNMANAGED_ITEM__MODIFIED_BY = 5;

	int UNMANAGED_ITEM__WORKING_COPY = 6;

	int UNMANAGED_ITEM__REQUESTED_STATE_ID = 7;

	int UNMANAGED_ITEM_FEATURE_COUNT = 8;

	int HELPER = 10;

	/**
	 * Helpers carry no handle or item features, so this internal id is feature 0, and classes
	 * whose id 0 is also an internal id, such as content, contributor identity, contributor user
	 * id, URL change and string extension, start their own at 1.
	 */
	int HELPER__INTERNAL_ID = 0;

	int HELPER_FEATURE_COUNT = 1;

	int VIRTUAL = 11;

	int VIRTUAL_FEATURE_COUNT = 0;

	int CONTENT = 12;

	int CONTENT__INTERNAL_ID = 0;

	int CONTENT__CONTENT_ID = 1;

	int CONTENT__CONTENT_TYPE = 2;

	int CONTENT__CHARACTER_ENCODING = 3;

	int CONTENT__CONTENT_LENGTH = 4;

	int CONTENT__LINE_DELIMITER = 5;

	int CONTENT__DELTA_PREDECESSOR = 6;

	int CONTENT__RAW_HASH_CODE = 7;

	/**
	 * One internal id plus seven content features; the count equals ITEM_FEATURE_COUNT only in
	 * number, since the ids stand for different features.
	 */
	int CONTENT_FEATURE_COUNT = 8;

	int REPOSITORY_ROOT_HANDLE = 13;

	int REPOSITORY_ROOT_HANDLE__ITEM_ID = 0;

	int REPOSITORY_ROOT_HANDLE__STATE_ID = 1;

	int REPOSITORY_ROOT_HANDLE__IMMUTABLE = 2;

	int REPOSITORY_ROOT_HANDLE_FEATURE_COUNT = 3;

	int REPOSITORY_ROOT = 14;

	int REPOSITORY_ROOT__ITEM_ID = 0;

	int REPOSITORY_ROOT__STATE_ID = 1;

	int REPOSITORY_ROOT__IMMUTABLE = 2;

	int REPOSITORY_ROOT__CONTEXT_ID = 3;

	int REPOSITORY_ROOT__MODIFIED = 4;

	int REPOSITORY_ROOT__MODIFIED_BY = 5;

	int REPOSITORY_ROOT__WORKING_COPY = 6;

	int REPOSITORY_ROOT__REQUESTED_STATE_ID = 7;

	int REPOSITORY_ROOT__PREDECESSOR = 8;

	/**
	 * The root's first own feature, after the nine simple item features; name, reset required and
	 * license state can each be unset, as RepositoryRoot's unset and isSet methods show.
	 */
	int REPOSITORY_ROOT__NAME = 9;

	int REPOSITORY_ROOT__RESET_REQUIRED = 10;

	int REPOSITORY_ROOT__LICENSE_STATE = 11;

	int REPOSITORY_ROOT_FEATURE_COUNT = 12;

	int CONTRIBUTOR_HANDLE = 15;

	int CONTRIBUTOR_HANDLE__ITEM_ID = 0;

	int CONTRIBUTOR_HANDLE__STATE_ID = 1;

	int CONTRIBUTOR_HANDLE__IMMUTABLE = 2;

	int CONTRIBUTOR_HANDLE_FEATURE_COUNT = 3;

	int CONTRIBUTOR = 16;

	int CONTRIBUTOR__ITEM_ID = 0;

	int CONTRIBUTOR__STATE_ID = 1;

	int CONTRIBUTOR__IMMUTABLE = 2;

	int CONTRIBUTOR__CONTEXT_ID = 3;

	int CONTRIBUTOR__MODIFIED = 4;

	int CONTRIBUTOR__MODIFIED_BY = 5;

	int CONTRIBUTOR__WORKING_COPY = 6;

	int CONTRIBUTOR__REQUESTED_STATE_ID = 7;

	int CONTRIBUTOR__PREDECESSOR = 8;

	int CONTRIBUTOR__MERGE_PREDECESSOR = 9;

	int CONTRIBUTOR__WORKING_COPY_PREDECESSOR = 10;

	int CONTRIBUTOR__WORKING_COPY_MERGE_PREDECESSOR = 11;

	/**
	 * Contributor starts at 12 after the auditable features: user id 12, name 13, email address
	 * 14, details 15 and archived 16, which gives the count of 17.
	 */
	int CONTRIBUTOR__USER_ID = 12;

	int CONTRIBUTOR__NAME = 13;

	int CONTRIBUTOR__EMAIL_ADDRESS = 14;

	int CONTRIBUTOR__DETAILS = 15;

	int CONTRIBUTOR__ARCHIVED = 16;

	int CONTRIBUTOR_FEATURE_COUNT = 17;

	int CONTRIBUTOR_RECORD_HANDLE = 17;

	int CONTRIBUTOR_RECORD_HANDLE__ITEM_ID = 0;

	int CONTRIBUTOR_RECORD_HANDLE__STATE_ID = 1;

	int CONTRIBUTOR_RECORD_HANDLE__IMMUTABLE = 2;

	int CONTRIBUTOR_RECORD_HANDLE_FEATURE_COUNT = 3;

	int CONTRIBUTOR_RECORD = 18;

	int CONTRIBUTOR_RECORD__ITEM_ID = 0;

	int CONTRIBUTOR_RECORD__STATE_ID = 1;

	int CONTRIBUTOR_RECORD__IMMUTABLE = 2;

	int CONTRIBUTOR_RECORD__CONTEXT_ID = 3;

	int CONTRIBUTOR_RECORD__MODIFIED = 4;

	int CONTRIBUTOR_RECORD__MODIFIED_BY = 5;

	int CONTRIBUTOR_RECORD__WORKING_COPY = 6;

	int CONTRIBUTOR_RECORD__REQUESTED_STATE_ID = 7;

	int CONTRIBUTOR_RECORD__PREDECESSOR = 8;

	int CONTRIBUTOR_RECORD__MERGE_PREDECESSOR = 9;

	int CONTRIBUTOR_RECORD__WORKING_COPY_PREDECESSOR = 10;

	int CONTRIBUTOR_RECORD__WORKING_COPY_MERGE_PREDECESSOR = 11;

	/**
	 * ContributorRecord puts name at 12 where Contributor has user id, so a Contributor constant
	 * must not be used as a ContributorRecord feature id even when the names match, as with NAME
	 * at 13 versus 12.
	 */
	int CONTRIBUTOR_RECORD__NAME = 12;

	int CONTRIBUTOR_RECORD__EMAIL_ADDRESS = 13;

	int CONTRIBUTOR_RECORD__USER_IDS = 14;

	int CONTRIBUTOR_RECORD__IDENTITIES = 15;

	int CONTRIBUTOR_RECORD__DETAILS = 16;

	int CONTRIBUTOR_RECORD__ARCHIVED = 17;

	int CONTRIBUTOR_RECORD_FEATURE_COUNT = 18;

	int CONTRIBUTOR_IDENTITY = 19;

	int CONTRIBUTOR_IDENTITY__INTERNAL_ID = 0;

	int CONTRIBUTOR_IDENTITY__ID = 1;

	int CONTRIBUTOR_IDENTITY__STATE_ID = 2;

	/**
	 * Internal id 0 plus id and state id at 1 and 2 gives 3.
	 */
	int CONTRIBUTOR_IDENTITY_FEATURE_COUNT = 3;

	int CONTRIBUTOR_USER_ID = 20;

	int CONTRIBUTOR_USER_ID__INTERNAL_ID = 0;

	int CONTRIBUTOR_USER_ID__USER_ID = 1;

	int CONTRIBUTOR_USER_ID_FEATURE_COUNT = 2;

	int CONTRIBUTOR_DETAILS_HANDLE = 21;

	int CONTRIBUTOR_DETAILS_HANDLE__ITEM_ID = 0;

	int CONTRIBUTOR_DETAILS_HANDLE__STATE_ID = 1;

	int CONTRIBUTOR_DETAILS_HANDLE__IMMUTABLE = 2;

	int CONTRIBUTOR_DETAILS_HANDLE_FEATURE_COUNT = 3;

	int CONTRIBUTOR_DETAILS = 22;

	int CONTRIBUTOR_DETAILS__ITEM_ID = 0;

	int CONTRIBUTOR_DETAILS__STATE_ID = 1;

	int CONTRIBUTOR_DETAILS__IMMUTABLE = 2;

	int CONTRIBUTOR_DETAILS__CONTEXT_ID = 3;

	int CONTRIBUTOR_DETAILS__MODIFIED = 4;

	int CONTRIBUTOR_DETAILS__MODIFIED_BY = 5;

	int CONTRIBUTOR_DETAILS__WORKING_COPY = 6;

	int CONTRIBUTOR_DETAILS__REQUESTED_STATE_ID = 7;

	int CONTRIBUTOR_DETAILS__PREDECESSOR = 8;

	int CONTRIBUTOR_DETAILS__MERGE_PREDECESSOR = 9;

	int CONTRIBUTOR_DETAILS__WORKING_COPY_PREDECESSOR = 10;

	int CONTRIBUTOR_DETAILS__WORKING_COPY_MERGE_PREDECESSOR = 11;

	int CONTRIBUTOR_DETAILS_FEATURE_COUNT = 12;

	int CHANGE_EVENT_HANDLE = 23;

	int CHANGE_EVENT_HANDLE__ITEM_ID = 0;

	int CHANGE_EVENT_HANDLE__STATE_ID = 1;

	int CHANGE_EVENT_HANDLE__IMMUTABLE = 2;

	int CHANGE_EVENT_HANDLE_FEATURE_COUNT = 3;

	int CHANGE_EVENT = 24;

	int CHANGE_EVENT__ITEM_ID = 0;

	int CHANGE_EVENT__STATE_ID = 1;

	int CHANGE_EVENT__IMMUTABLE = 2;

	int CHANGE_EVENT__CONTEXT_ID = 3;

	int CHANGE_EVENT__MODIFIED = 4;

	int CHANGE_EVENT__MODIFIED_BY = 5;

	int CHANGE_EVENT__WORKING_COPY = 6;

	int CHANGE_EVENT__REQUESTED_STATE_ID = 7;

	int CHANGE_EVENT__PREDECESSOR = 8;

	/**
	 * Change event begins at 9: item, process area, author, category, contributors, description,
	 * priority, time, expiration and string extensions take 9 to 18, so the count is 19.
	 */
	int CHANGE_EVENT__ITEM = 9;

	int CHANGE_EVENT__EVENT_PROCESS_AREA = 10;

	int CHANGE_EVENT__EVENT_AUTHOR = 11;

	int CHANGE_EVENT__EVENT_CATEGORY = 12;

	int CHANGE_EVENT__EVENT_CONTRIBUTORS = 13;

	int CHANGE_EVENT__DESCRIPTION = 14;

	int CHANGE_EVENT__PRIORITY = 15;

	int CHANGE_EVENT__EVENT_TIME = 16;

	int CHANGE_EVENT__EVENT_EXPIRATION = 17;

	int CHANGE_EVENT__STRING_EXTENSIONS = 18;

	int CHANGE_EVENT_FEATURE_COUNT = 19;

	int MAPPING_EVENT_HANDLE = 25;

	int MAPPING_EVENT_HANDLE__ITEM_ID = 0;

	int MAPPING_EVENT_HANDLE__STATE_ID = 1;

	int MAPPING_EVENT_HANDLE__IMMUTABLE = 2;

	int MAPPING_EVENT_HANDLE_FEATURE_COUNT = 3;

	int MAPPING_EVENT = 26;

	int MAPPING_EVENT__ITEM_ID = 0;

	int MAPPING_EVENT__STATE_ID = 1;

	int MAPPING_EVENT__IMMUTABLE = 2;

	int MAPPING_EVENT__CONTEXT_ID = 3;

	int MAPPING_EVENT__MODIFIED = 4;

	int MAPPING_EVENT__MODIFIED_BY = 5;

	int MAPPING_EVENT__WORKING_COPY = 6;

	int MAPPING_EVENT__REQUESTED_STATE_ID = 7;

	int MAPPING_EVENT__PREDECESSOR = 8;

	int MAPPING_EVENT__URL_CHANGES = 9;

	int MAPPING_EVENT__APP_RENAME_STATUS = 10;

	/**
	 * Worked example: a mapping event repeats the nine simple item features 0 to 8, then URL
	 * changes is 9, app rename status 10 and event id 11, so MAPPING_EVENT_FEATURE_COUNT is 12.
	 */
	int MAPPING_EVENT__EVENT_ID = 11;

	int MAPPING_EVENT_FEATURE_COUNT = 12;

	/**
	 * This class id is named URL_CHANGE while its getter and Java interface are named
	 * URLChangeEvent; Literals.URL_CHANGE is filled from getURLChangeEvent.
	 */
	int URL_CHANGE = 27;

	int URL_CHANGE__INTERNAL_ID = 0;

	int URL_CHANGE__OLD_URL = 1;

	int URL_CHANGE__NEW_URL = 2;

	int URL_CHANGE__DERIVED = 3;

	/**
	 * Internal id 0, then old URL, new URL and derived at 1 to 3.
	 */
	int URL_CHANGE_FEATURE_COUNT = 4;

	/**
	 * Declared here beside the change event features, yet its id 50 comes after every other
	 * classifier, one past O_AUTH_CONSUMER_REGISTRATION at 49.
	 */
	int STRING_EXTENSION = 50;

	int STRING_EXTENSION__INTERNAL_ID = 0;

	int STRING_EXTENSION__KEY = 1;

	int STRING_EXTENSION__VALUE = 2;

	int STRING_EXTENSION_FEATURE_COUNT = 3;

	/**
	 * Ids resume at 28, right after URL_CHANGE at 27.
	 */
	int SERVER_VERSION_RECORD_HANDLE = 28;

	int SERVER_VERSION_RECORD_HANDLE__ITEM_ID = 0;

	int SERVER_VERSION_RECORD_HANDLE__STATE_ID = 1;

	int SERVER_VERSION_RECORD_HANDLE__IMMUTABLE = 2;

	int SERVER_VERSION_RECORD_HANDLE_FEATURE_COUNT = 3;

	int SERVER_VERSION_RECORD = 29;

	int SERVER_VERSION_RECORD__ITEM_ID = 0;

	int SERVER_VERSION_RECORD__STATE_ID = 1;

	int SERVER_VERSION_RECORD__IMMUTABLE = 2;

	int SERVER_VERSION_RECORD__CONTEXT_ID = 3;

	int SERVER_VERSION_RECORD__MODIFIED = 4;

	int SERVER_VERSION_RECORD__MODIFIED_BY = 5;

	int SERVER_VERSION_RECORD__WORKING_COPY = 6;

	int SERVER_VERSION_RECORD__REQUESTED_STATE_ID = 7;

	int SERVER_VERSION_RECORD__PREDECESSOR = 8;

	/**
	 * Server version record starts its own features at 9: vertical id 9 and vertical version 10,
	 * count 11.
	 */
	int SERVER_VERSION_RECORD__VERTICAL_ID = 9;

	int SERVER_VERSION_RECORD__VERTICAL_VERSION = 10;

	int SERVER_VERSION_RECORD_FEATURE_COUNT = 11;

	/**
	 * Ids 30 to 32 are classes with no feature id constants in this interface.
	 */
	int SERVER_STATE_DTO = 30;

	int LICENSE_TYPE_DTO = 31;

	int LICENSE_ASSIGNMENT_RESULT_DTO_FACADE = 32;

	/**
	 * The enum and the five data types take 33 to 38 inside the same numbering as the classes,
	 * which then continues at 39 for license types.
	 */
	int APP_RENAME_STATUS = 33;

	int UUID = 34;

	int TIMESTAMP = 35;

	int O_AUTH_SECRET_TYPE = 36;

	int LINE_DELIMITER = 37;

	int HASH_CODE = 38;

	int LICENSE_TYPE_HANDLE = 39;

	int LICENSE_TYPE = 40;

	int LICENSE_ASSIGNMENT_HANDLE = 41;

	int LICENSE_ASSIGNMENT = 42;

	int LICENSE_KEY_HANDLE = 43;

	int LICENSE_KEY = 44;

	int TOKEN_CHECKOUT = 45;

	int FLOATING_LICENSE_LEASE_HANDLE = 46;

	int FLOATING_LICENSE_LEASE = 47;

	/**
	 * Numbered from 9, the first id after the nine features counted by SIMPLE_ITEM_FEATURE_COUNT;
	 * only these two lease features have constants here.
	 */
	int FLOATING_LICENSE_LEASE__TOKENS = 9;

	int FLOATING_LICENSE_LEASE__EXTERNAL_CHECKOUT = 10;

	int O_AUTH_CONSUMER_REGISTRATION_HANDLE = 48;

	int O_AUTH_CONSUMER_REGISTRATION = 49;

	/**
	 * OAuthConsumerRegistration extends SimpleItem, so it keeps ids 0 to 8 and its name comes next
	 * at 9.
	 */
	int O_AUTH_CONSUMER_REGISTRATION__NAME = 9;

	/**
	 * Each getter returns a meta object of this package; Literals reads most of them once and
	 * keeps them as constants.
	 */
	EClass getItemHandle();

	/**
	 * @return the class that references to the handle of an item of any type are typed by
	 */
	EClass getItemHandleFacade();

	EAttribute getItemHandle_ItemId();

	EAttribute getItemHandle_StateId();

	EAttribute getItemHandle_Immutable();

	EClass getItem();

	/**
	 * Returns the feature numbered ITEM__CONTEXT_ID, 3, which keeps that id in every item class
	 * built on Item.
	 */
	EAttribute getItem_ContextId();

	EAttribute getItem_Modified();

	EReference getItem_ModifiedBy();

	EAttribute getItem_WorkingCopy();

	EAttribute getItem_RequestedStateId();

	/**
	 * @return the item's BigDecimal state extensions feature, or <code>null</code> while the model
	 *         has no such state extensions
	 */
	EReference getItem_BigDecimalExtensions();

	/**
	 * @return the value of a BigDecimal extension entry, or <code>null</code> while the model has
	 *         no such entries
	 */
	EAttribute getBigDecimalExtensionEntry_Value();

	EClass getManagedItemHandle();

	EClass getManagedItem();

	EClass getAuditableHandle();

	EClass getAuditable();

	EAttribute getAuditable_Predecessor();

	EAttribute getAuditable_MergePredecessor();

	EAttribute getAuditable_WorkingCopyPredecessor();

	EAttribute getAuditable_WorkingCopyMergePredecessor();

	EClass getSimpleItemHandle();

	EClass getSimpleItem();

	EAttribute getSimpleItem_Predecessor();

	EClass getUnmanagedItemHandle();

	EClass getUnmanagedItem();

	EClass getHelper();

	EAttribute getHelper_InternalId();

	EClass getVirtual();

	EClass getContent();

	EAttribute getContent_ContentId();

	EAttribute getContent_ContentType();

	EAttribute getContent_CharacterEncoding();

	EAttribute getContent_ContentLength();

	EAttribute getContent_LineDelimiter();

	EAttribute getContent_DeltaPredecessor();

	EAttribute getContent_RawHashCode();

	EClass getRepositoryRootHandle();

	EClass getRepositoryRoot();

	EAttribute getRepositoryRoot_Name();

	EAttribute getRepositoryRoot_ResetRequired();

	EAttribute getRepositoryRoot_LicenseState();

	EClass getContributorHandle();

	EClass getContributor();

	EAttribute getContributor_UserId();

	EAttribute getContributor_Name();

	EAttribute getContributor_EmailAddress();

	EReference getContributor_Details();

	EAttribute getContributor_Archived();

	EClass getContributorRecordHandle();

	EClass getContributorRecord();

	EAttribute getContributorRecord_Name();

	EAttribute getContributorRecord_EmailAddress();

	EReference getContributorRecord_UserIds();

	EReference getContributorRecord_Identities();

	EReference getContributorRecord_Details();

	EAttribute getContributorRecord_Archived();

	EClass getContributorIdentity();

	EAttribute getContributorIdentity_Id();

	EAttribute getContributorIdentity_StateId();

	EClass getContributorUserId();

	EAttribute getContributorUserId_UserId();

	EClass getContributorDetailsHandle();

	EClass getContributorDetails();

	EClass getChangeEventHandle();

	EClass getChangeEvent();

	EReference getChangeEvent_Item();

	EReference getChangeEvent_EventProcessArea();

	EReference getChangeEvent_EventAuthor();

	EAttribute getChangeEvent_EventCategory();

	EReference getChangeEvent_EventContributors();

	EClass getMappingEventHandle();

	EClass getMappingEvent();

	EReference getMappingEvent_URLChanges();

	EAttribute getMappingEvent_AppRenameStatus();

	EClass getURLChangeEvent();

	EAttribute getURLChangeEvent_OldURL();

	EAttribute getURLChangeEvent_NewURL();

	EAttribute getURLChangeEvent_Derived();

	/**
	 * Declared after the URL change getters, yet its feature id 11 is the last of mapping event's
	 * own, so the order of these getters does not follow feature ids.
	 */
	EAttribute getMappingEvent_EventId();

	EAttribute getChangeEvent_Description();

	EAttribute getChangeEvent_Priority();

	EAttribute getChangeEvent_EventTime();

	EAttribute getChangeEvent_EventExpiration();

	EReference getChangeEvent_StringExtensions();

	EClass getStringExtension();

	EAttribute getStringExtension_Key();

	EAttribute getStringExtension_Value();

	EClass getServerVersionRecordHandle();

	EClass getServerVersionRecord();

	EAttribute getServerVersionRecord_VerticalId();

	EAttribute getServerVersionRecord_VerticalVersion();

	EClass getLicenseTypeHandle();

	EClass getLicenseType();

	EClass getLicenseAssignmentHandle();

	EClass getLicenseAssignment();

	EClass getLicenseKeyHandle();

	EClass getLicenseKey();

	EClass getTokenCheckout();

	EClass getFloatingLicenseLeaseHandle();

	EClass getFloatingLicenseLease();

	/**
	 * The lease's feature 9, FLOATING_LICENSE_LEASE__TOKENS; the external checkout below is
	 * feature 10.
	 */
	EReference getFloatingLicenseLease_Tokens();

	EReference getFloatingLicenseLease_ExternalCheckout();

	EClass getOAuthConsumerRegistrationHandle();

	EClass getOAuthConsumerRegistration();

	EAttribute getOAuthConsumerRegistration_Name();

	EClass getServerStateDTO();

	EClass getLicenseTypeDTO();

	EClass getLicenseAssignmentResultDTOFacade();

	/**
	 * The enum meta object for the AppRenameStatus values a mapping event holds; that attribute
	 * can be unset, as isSetAppRenameStatus shows.
	 */
	EEnum getAppRenameStatus();

	EDataType getUUID();

	EDataType getTimestamp();

	EDataType getOAuthSecretType();

	EDataType getLineDelimiter();

	EDataType getHashCode();

	/**
	 * Pairs with RepositoryFactory.getRepositoryPackage; each side's eINSTANCE is set by its own
	 * implementation's init.
	 */
	RepositoryFactory getRepositoryFactory();

	/**
	 * The meta objects of the package.
	 */
	interface Literals {

		/**
		 * Loading this nested interface runs these initializers in order, each calling a getter on
		 * eINSTANCE, which first forces RepositoryPackageImpl.init; MappingEvent.ITEM_TYPE and
		 * OAuthConsumerRegistration.ITEM_TYPE read their classes from here.
		 */
		EClass ITEM_HANDLE = eINSTANCE.getItemHandle();

		EAttribute ITEM_HANDLE__ITEM_ID = eINSTANCE.getItemHandle_ItemId();

		EAttribute ITEM_HANDLE__STATE_ID = eINSTANCE.getItemHandle_StateId();

		EAttribute ITEM_HANDLE__IMMUTABLE = eINSTANCE.getItemHandle_Immutable();

		EClass ITEM = eINSTANCE.getItem();

		EAttribute ITEM__CONTEXT_ID = eINSTANCE.getItem_ContextId();

		EAttribute ITEM__MODIFIED = eINSTANCE.getItem_Modified();

		EReference ITEM__MODIFIED_BY = eINSTANCE.getItem_ModifiedBy();

		EAttribute ITEM__WORKING_COPY = eINSTANCE.getItem_WorkingCopy();

		EAttribute ITEM__REQUESTED_STATE_ID = eINSTANCE.getItem_RequestedStateId();

		EClass MANAGED_ITEM_HANDLE = eINSTANCE.getManagedItemHandle();

		EClass MANAGED_ITEM = eINSTANCE.getManagedItem();

		EClass AUDITABLE_HANDLE = eINSTANCE.getAuditableHandle();

		EClass AUDITABLE = eINSTANCE.getAuditable();

		EAttribute AUDITABLE__PREDECESSOR = eINSTANCE.getAuditable_Predecessor();

		EAttribute AUDITABLE__MERGE_PREDECESSOR = eINSTANCE.getAuditable_MergePredecessor();

		EAttribute AUDITABLE__WORKING_COPY_PREDECESSOR = eINSTANCE.getAuditable_WorkingCopyPredecessor();

		EAttribute AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR = eINSTANCE.getAuditable_WorkingCopyMergePredecessor();

		EClass SIMPLE_ITEM_HANDLE = eINSTANCE.getSimpleItemHandle();

		EClass SIMPLE_ITEM = eINSTANCE.getSimpleItem();

		EAttribute SIMPLE_ITEM__PREDECESSOR = eINSTANCE.getSimpleItem_Predecessor();

		EClass UNMANAGED_ITEM_HANDLE = eINSTANCE.getUnmanagedItemHandle();

		EClass UNMANAGED_ITEM = eINSTANCE.getUnmanagedItem();

		EClass HELPER = eINSTANCE.getHelper();

		EAttribute HELPER__INTERNAL_ID = eINSTANCE.getHelper_InternalId();

		EClass VIRTUAL = eINSTANCE.getVirtual();

		EClass CONTENT = eINSTANCE.getContent();

		EAttribute CONTENT__CONTENT_ID = eINSTANCE.getContent_ContentId();

		EAttribute CONTENT__CONTENT_TYPE = eINSTANCE.getContent_ContentType();

		EAttribute CONTENT__CHARACTER_ENCODING = eINSTANCE.getContent_CharacterEncoding();

		EAttribute CONTENT__CONTENT_LENGTH = eINSTANCE.getContent_ContentLength();

		EAttribute CONTENT__LINE_DELIMITER = eINSTANCE.getContent_LineDelimiter();

		EAttribute CONTENT__DELTA_PREDECESSOR = eINSTANCE.getContent_DeltaPredecessor();

		EAttribute CONTENT__RAW_HASH_CODE = eINSTANCE.getContent_RawHashCode();

		EClass REPOSITORY_ROOT_HANDLE = eINSTANCE.getRepositoryRootHandle();

		EClass REPOSITORY_ROOT = eINSTANCE.getRepositoryRoot();

		EAttribute REPOSITORY_ROOT__NAME = eINSTANCE.getRepositoryRoot_Name();

		EAttribute REPOSITORY_ROOT__RESET_REQUIRED = eINSTANCE.getRepositoryRoot_ResetRequired();

		EAttribute REPOSITORY_ROOT__LICENSE_STATE = eINSTANCE.getRepositoryRoot_LicenseState();

		EClass CONTRIBUTOR_HANDLE = eINSTANCE.getContributorHandle();

		EClass CONTRIBUTOR = eINSTANCE.getContributor();

		EAttribute CONTRIBUTOR__USER_ID = eINSTANCE.getContributor_UserId();

		EAttribute CONTRIBUTOR__NAME = eINSTANCE.getContributor_Name();

		EAttribute CONTRIBUTOR__EMAIL_ADDRESS = eINSTANCE.getContributor_EmailAddress();

		EReference CONTRIBUTOR__DETAILS = eINSTANCE.getContributor_Details();

		EAttribute CONTRIBUTOR__ARCHIVED = eINSTANCE.getContributor_Archived();

		EClass CONTRIBUTOR_RECORD_HANDLE = eINSTANCE.getContributorRecordHandle();

		EClass CONTRIBUTOR_RECORD = eINSTANCE.getContributorRecord();

		EAttribute CONTRIBUTOR_RECORD__NAME = eINSTANCE.getContributorRecord_Name();

		EAttribute CONTRIBUTOR_RECORD__EMAIL_ADDRESS = eINSTANCE.getContributorRecord_EmailAddress();

		EReference CONTRIBUTOR_RECORD__USER_IDS = eINSTANCE.getContributorRecord_UserIds();

		EReference CONTRIBUTOR_RECORD__IDENTITIES = eINSTANCE.getContributorRecord_Identities();

		EReference CONTRIBUTOR_RECORD__DETAILS = eINSTANCE.getContributorRecord_Details();

		EAttribute CONTRIBUTOR_RECORD__ARCHIVED = eINSTANCE.getContributorRecord_Archived();

		EClass CONTRIBUTOR_IDENTITY = eINSTANCE.getContributorIdentity();

		EAttribute CONTRIBUTOR_IDENTITY__ID = eINSTANCE.getContributorIdentity_Id();

		EAttribute CONTRIBUTOR_IDENTITY__STATE_ID = eINSTANCE.getContributorIdentity_StateId();

		EClass CONTRIBUTOR_USER_ID = eINSTANCE.getContributorUserId();

		EAttribute CONTRIBUTOR_USER_ID__USER_ID = eINSTANCE.getContributorUserId_UserId();

		EClass CONTRIBUTOR_DETAILS_HANDLE = eINSTANCE.getContributorDetailsHandle();

		EClass CONTRIBUTOR_DETAILS = eINSTANCE.getContributorDetails();

		EClass CHANGE_EVENT_HANDLE = eINSTANCE.getChangeEventHandle();

		EClass CHANGE_EVENT = eINSTANCE.getChangeEvent();

		EReference CHANGE_EVENT__ITEM = eINSTANCE.getChangeEvent_Item();

		EReference CHANGE_EVENT__EVENT_PROCESS_AREA = eINSTANCE.getChangeEvent_EventProcessArea();

		EReference CHANGE_EVENT__EVENT_AUTHOR = eINSTANCE.getChangeEvent_EventAuthor();

		EAttribute CHANGE_EVENT__EVENT_CATEGORY = eINSTANCE.getChangeEvent_EventCategory();

		EReference CHANGE_EVENT__EVENT_CONTRIBUTORS = eINSTANCE.getChangeEvent_EventContributors();

		EClass MAPPING_EVENT_HANDLE = eINSTANCE.getMappingEventHandle();

		EClass MAPPING_EVENT = eINSTANCE.getMappingEvent();

		EReference MAPPING_EVENT__URL_CHANGES = eINSTANCE.getMappingEvent_URLChanges();

		EAttribute MAPPING_EVENT__APP_RENAME_STATUS = eINSTANCE.getMappingEvent_AppRenameStatus();

		/**
		 * Holds the class from getURLChangeEvent under the shorter URL_CHANGE name used by its int
		 * class id.
		 */
		EClass URL_CHANGE = eINSTANCE.getURLChangeEvent();

		EAttribute URL_CHANGE__OLD_URL = eINSTANCE.getURLChangeEvent_OldURL();

		EAttribute URL_CHANGE__NEW_URL = eINSTANCE.getURLChangeEvent_NewURL();

		EAttribute URL_CHANGE__DERIVED = eINSTANCE.getURLChangeEvent_Derived();

		EAttribute MAPPING_EVENT__EVENT_ID = eINSTANCE.getMappingEvent_EventId();

		/**
		 * Only the string extension class is kept here; its key and value features are reached
		 * through getStringExtension_Key and getStringExtension_Value.
		 */
		EClass STRING_EXTENSION = eINSTANCE.getStringExtension();

		EClass SERVER_VERSION_RECORD_HANDLE = eINSTANCE.getServerVersionRecordHandle();

		EClass SERVER_VERSION_RECORD = eINSTANCE.getServerVersionRecord();

		EAttribute SERVER_VERSION_RECORD__VERTICAL_ID = eINSTANCE.getServerVersionRecord_VerticalId();

		EAttribute SERVER_VERSION_RECORD__VERTICAL_VERSION = eINSTANCE.getServerVersionRecord_VerticalVersion();

		EClass LICENSE_TYPE_HANDLE = eINSTANCE.getLicenseTypeHandle();

		EClass LICENSE_TYPE = eINSTANCE.getLicenseType();

		EClass LICENSE_ASSIGNMENT_HANDLE = eINSTANCE.getLicenseAssignmentHandle();

		EClass LICENSE_ASSIGNMENT = eINSTANCE.getLicenseAssignment();

		EClass LICENSE_KEY_HANDLE = eINSTANCE.getLicenseKeyHandle();

		EClass LICENSE_KEY = eINSTANCE.getLicenseKey();

		EClass FLOATING_LICENSE_LEASE_HANDLE = eINSTANCE.getFloatingLicenseLeaseHandle();

		EClass FLOATING_LICENSE_LEASE = eINSTANCE.getFloatingLicenseLease();

		EClass O_AUTH_CONSUMER_REGISTRATION_HANDLE = eINSTANCE.getOAuthConsumerRegistrationHandle();

		EClass O_AUTH_CONSUMER_REGISTRATION = eINSTANCE.getOAuthConsumerRegistration();

		EClass TOKEN_CHECKOUT = eINSTANCE.getTokenCheckout();

		EClass SERVER_STATE_DTO = eINSTANCE.getServerStateDTO();

		EClass LICENSE_TYPE_DTO = eINSTANCE.getLicenseTypeDTO();

		EClass LICENSE_ASSIGNMENT_RESULT_DTO_FACADE = eINSTANCE.getLicenseAssignmentResultDTOFacade();

		EEnum APP_RENAME_STATUS = eINSTANCE.getAppRenameStatus();

		/**
		 * Data type meta objects; inside Literals these names hide the outer int ids of the same
		 * names, such as UUID, which is 34 there.
		 */
		EDataType UUID = eINSTANCE.getUUID();

		EDataType TIMESTAMP = eINSTANCE.getTimestamp();

		EDataType O_AUTH_SECRET_TYPE = eINSTANCE.getOAuthSecretType();

		EDataType LINE_DELIMITER = eINSTANCE.getLineDelimiter();

		EDataType HASH_CODE = eINSTANCE.getHashCode();

	}
}
