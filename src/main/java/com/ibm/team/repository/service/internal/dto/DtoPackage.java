/*
 * Describes an EMF model package of data-transfer classes and ten enumerations. Each class gets an
 * int classifier ID, an int ID for each feature and a feature count, while the getters return the
 * EClass, EAttribute, EReference and EEnum objects for the same model. The singleton eINSTANCE
 * comes from DtoPackageImpl.init() when this interface is initialized, and the nested Literals
 * interface stores the getter results as constants read from that singleton. Classifier IDs run
 * from 0 to 56 with no gap: classes take 0 to 46 and enumerations take 47 to 56.
 */
package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.service.internal.dto.impl.DtoPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface DtoPackage extends EPackage {
	/**
	 * Package name string. Like the URI and prefix below, it is a compile-time constant, so every
	 * class that reads it holds an inlined copy and must be rebuilt if the text changes.
	 */
	String eNAME = "dto";

	/**
	 * Namespace URI of the package. EMF identifies a package by its namespace URI in registry
	 * lookups and in serialized documents, so changing it affects how data saved against this
	 * package is resolved.
	 */
	String eNS_URI = "http:///repository_DTO/dto.ecore";

	/**
	 * Namespace prefix paired with eNS_URI, the short form EMF uses when it writes this package's
	 * namespace declaration in XML output.
	 */
	String eNS_PREFIX = "repository_DTO.dto";

	/**
	 * Singleton package instance, assigned once from DtoPackageImpl.init() while this interface is
	 * initialized. Reading one of the int constants below does not trigger that call, because Java
	 * inlines constant ints instead of initializing the interface. Reading eINSTANCE or any
	 * Literals field does trigger it.
	 */
	DtoPackage eINSTANCE = DtoPackageImpl.init();

	/**
	 * Classifier ID 0. The int constants that follow come in groups: a classifier ID for a class,
	 * then one ID per feature numbered from 0, then a _FEATURE_COUNT one past the last feature ID.
	 * Here IDs 0 and 1 give a count of 2.
	 */
	int ROLE_INFO_DTO = 0;

	/**
	 * Feature IDs are local to their class, so the value 0 recurs in every class. An ID only means
	 * something together with the class it belongs to and cannot be compared across classes.
	 */
	int ROLE_INFO_DTO__ROLE_DT_OS = 0;

	int ROLE_INFO_DTO__ROLE_ASSIGNMENT_DT_OS = 1;

	/**
	 * The count is the highest ID plus one. Adding a feature to this class therefore means giving
	 * it ID 2 and raising this count to 3 in the same change.
	 */
	int ROLE_INFO_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 1, a class with two features whose getters below both return EAttribute, so
	 * both hold data values.
	 */
	int ROLE_DTO = 1;

	int ROLE_DTO__ITEM_ID = 0;

	int ROLE_DTO__NAME = 1;

	int ROLE_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 2. All three of its features, ROLE_ITEM_IDS included, have EAttribute getters,
	 * so none of them refers to another model object.
	 */
	int ROLE_ASSIGNMENT_DTO = 2;

	int ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_ITEM_ID = 0;

	int ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_NAME = 1;

	int ROLE_ASSIGNMENT_DTO__ROLE_ITEM_IDS = 2;

	int ROLE_ASSIGNMENT_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 3. COUNTERS at 1 has an EReference getter, so unlike NAME at 0 it holds model
	 * objects rather than plain data values.
	 */
	int COUNTER_GROUP_DTO = 3;

	int COUNTER_GROUP_DTO__NAME = 0;

	int COUNTER_GROUP_DTO__COUNTERS = 1;

	int COUNTER_GROUP_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 4, laid out like COUNTER_GROUP_DTO: a NAME attribute at 0 and a reference
	 * feature, FACETS, at 1.
	 */
	int COUNTER_DTO = 4;

	int COUNTER_DTO__NAME = 0;

	int COUNTER_DTO__FACETS = 1;

	int COUNTER_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 5, with eight attribute features. IDs follow declaration order rather than
	 * grouping, so AVERAGE is last at 7, after COUNTER_TYPE at 6, and the count is 8.
	 */
	int COUNTER_FACET_DTO = 5;

	int COUNTER_FACET_DTO__NAME = 0;

	int COUNTER_FACET_DTO__COUNT = 1;

	int COUNTER_FACET_DTO__MIN = 2;

	int COUNTER_FACET_DTO__MAX = 3;

	int COUNTER_FACET_DTO__STDV = 4;

	int COUNTER_FACET_DTO__TOTAL = 5;

	int COUNTER_FACET_DTO__COUNTER_TYPE = 6;

	int COUNTER_FACET_DTO__AVERAGE = 7;

	int COUNTER_FACET_DTO_FEATURE_COUNT = 8;

	/**
	 * Classifier ID 6, with a single feature, GROUPS, at 0. Its getter returns an EReference, and
	 * the count is therefore 1.
	 */
	int COUNTERS_INFO_DTO = 6;

	int COUNTERS_INFO_DTO__GROUPS = 0;

	int COUNTERS_INFO_DTO_FEATURE_COUNT = 1;

	/**
	 * Classifier ID 7. Two of its five features are references: SERVICES at 0 and
	 * EXTENSION_SERVICES at 4. ID, NAME and MODEL_URI, at 1 to 3, are attributes.
	 */
	int COMPONENT_DTO = 7;

	int COMPONENT_DTO__SERVICES = 0;

	int COMPONENT_DTO__ID = 1;

	int COMPONENT_DTO__NAME = 2;

	int COMPONENT_DTO__MODEL_URI = 3;

	int COMPONENT_DTO__EXTENSION_SERVICES = 4;

	int COMPONENT_DTO_FEATURE_COUNT = 5;

	/**
	 * Classifier ID 8, with four attribute features. The int constant, its getter
	 * getServiceDTO_Visibililty and its Literals entry all share the spelling VISIBILILTY, and
	 * code that looks up any of them by name must use that spelling exactly.
	 */
	int SERVICE_DTO = 8;

	int SERVICE_DTO__INTERFACE_NAME = 0;

	int SERVICE_DTO__VISIBILILTY = 1;

	int SERVICE_DTO__IMPLEMENTATION_CLASS_NAME = 2;

	int SERVICE_DTO__ALIAS_NAME = 3;

	int SERVICE_DTO_FEATURE_COUNT = 4;

	/**
	 * Classifier ID 9, with five attribute features numbered from MESSAGE at 0 to ID at 4.
	 */
	int STATUS_DTO = 9;

	int STATUS_DTO__MESSAGE = 0;

	int STATUS_DTO__CODE = 1;

	int STATUS_DTO__INTERFACE_NAME = 2;

	int STATUS_DTO__STACKTRACE = 3;

	int STATUS_DTO__ID = 4;

	int STATUS_DTO_FEATURE_COUNT = 5;

	/**
	 * Classifier ID 10. TASK_ID, STATE and STACK_TRACE carry IDs 0 to 2 here and also in
	 * POST_OUTERMOST_TRANSACTION_TASK_DTO, but each class declares its own getters for them. Code
	 * that switches on these IDs must therefore also know which of the two classes it is handling.
	 */
	int SCHEDULED_TASK_DTO = 10;

	int SCHEDULED_TASK_DTO__TASK_ID = 0;

	int SCHEDULED_TASK_DTO__STATE = 1;

	int SCHEDULED_TASK_DTO__STACK_TRACE = 2;

	int SCHEDULED_TASK_DTO__FIXED_DELAY = 3;

	int SCHEDULED_TASK_DTO__RUN_AS_USER_ID = 4;

	int SCHEDULED_TASK_DTO_FEATURE_COUNT = 5;

	/**
	 * Classifier ID 11. It has only the three features it shares by name with SCHEDULED_TASK_DTO,
	 * so its count is 3 where the scheduled-task class has 5.
	 */
	int POST_OUTERMOST_TRANSACTION_TASK_DTO = 11;

	int POST_OUTERMOST_TRANSACTION_TASK_DTO__TASK_ID = 0;

	int POST_OUTERMOST_TRANSACTION_TASK_DTO__STATE = 1;

	int POST_OUTERMOST_TRANSACTION_TASK_DTO__STACK_TRACE = 2;

	int POST_OUTERMOST_TRANSACTION_TASK_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 12, with two reference features. The constants spell the suffix _DT_OS, while
	 * the matching getters spell it DTOs.
	 */
	int TASK_ADMINISTRATION_DTO = 12;

	int TASK_ADMINISTRATION_DTO__SCHEDULED_TASK_DT_OS = 0;

	int TASK_ADMINISTRATION_DTO__POST_OUTERMOST_TRANSACTION_TASK_DT_OS = 1;

	int TASK_ADMINISTRATION_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 13, with ten attribute features, SERVICE at 0 through THREAD_NAME at 9, giving
	 * a count of 10.
	 */
	int ACTIVE_SERVICE_DTO = 13;

	int ACTIVE_SERVICE_DTO__SERVICE = 0;

	int ACTIVE_SERVICE_DTO__METHOD = 1;

	int ACTIVE_SERVICE_DTO__START_TIME = 2;

	int ACTIVE_SERVICE_DTO__STACKTRACE = 3;

	int ACTIVE_SERVICE_DTO__USER_ID = 4;

	int ACTIVE_SERVICE_DTO__THREAD_ID = 5;

	int ACTIVE_SERVICE_DTO__SERVICE_ID = 6;

	int ACTIVE_SERVICE_DTO__USER_NAME = 7;

	int ACTIVE_SERVICE_DTO__ITEM_ID = 8;

	int ACTIVE_SERVICE_DTO__THREAD_NAME = 9;

	int ACTIVE_SERVICE_DTO_FEATURE_COUNT = 10;

	/**
	 * Classifier ID 14. SERVICES at 0 is a reference and CURRENT_TIME at 1 is an attribute.
	 */
	int ACTIVE_SERVICE_INFO_DTO = 14;

	int ACTIVE_SERVICE_INFO_DTO__SERVICES = 0;

	int ACTIVE_SERVICE_INFO_DTO__CURRENT_TIME = 1;

	int ACTIVE_SERVICE_INFO_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 15, the class with the most features here: fifteen, numbered 0 to 14.
	 * SERVER_STATE at 14 is its only feature with an EReference getter.
	 */
	int SERVER_INFO_DTO = 15;

	int SERVER_INFO_DTO__VERSION = 0;

	int SERVER_INFO_DTO__UPTIME = 1;

	int SERVER_INFO_DTO__MAX_MEMORY = 2;

	int SERVER_INFO_DTO__TOTAL_MEMORY = 3;

	int SERVER_INFO_DTO__FREE_MEMORY = 4;

	int SERVER_INFO_DTO__DATABASE_AVAILABLE = 5;

	int SERVER_INFO_DTO__VM_INFO = 6;

	int SERVER_INFO_DTO__USING_REPOSITORY_ROLES = 7;

	int SERVER_INFO_DTO__BUILD_ID = 8;

	int SERVER_INFO_DTO__JAVA_VERSION = 9;

	int SERVER_INFO_DTO__VM_VENDOR = 10;

	int SERVER_INFO_DTO__VM_NAME = 11;

	int SERVER_INFO_DTO__VM_ERROR_MESSAGE = 12;

	int SERVER_INFO_DTO__PUBLIC_URI = 13;

	int SERVER_INFO_DTO__SERVER_STATE = 14;

	int SERVER_INFO_DTO_FEATURE_COUNT = 15;

	/**
	 * Classifier ID 16. PROPERTIES at 1 is a reference, while SERVICE at 0 and
	 * IMPLEMENTATION_CLASS_NAME at 2 are attributes.
	 */
	int SERVICE_CONFIGURATION_DTO = 16;

	int SERVICE_CONFIGURATION_DTO__SERVICE = 0;

	int SERVICE_CONFIGURATION_DTO__PROPERTIES = 1;

	int SERVICE_CONFIGURATION_DTO__IMPLEMENTATION_CLASS_NAME = 2;

	int SERVICE_CONFIGURATION_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 17, with eight attributes. The two policy features and PROPERTY_TYPE sit at 5,
	 * 6 and 7, after the name, value and description attributes at 0 to 4.
	 */
	int CONFIGURATION_PROPERTY_DTO = 17;

	int CONFIGURATION_PROPERTY_DTO__DISPLAY_NAME = 0;

	int CONFIGURATION_PROPERTY_DTO__NAME = 1;

	int CONFIGURATION_PROPERTY_DTO__DEFAULT_VALUE = 2;

	int CONFIGURATION_PROPERTY_DTO__OVERRIDE_VALUE = 3;

	int CONFIGURATION_PROPERTY_DTO__DESCRIPTION = 4;

	int CONFIGURATION_PROPERTY_DTO__ACCESS_POLICY = 5;

	int CONFIGURATION_PROPERTY_DTO__UPDATE_POLICY = 6;

	int CONFIGURATION_PROPERTY_DTO__PROPERTY_TYPE = 7;

	int CONFIGURATION_PROPERTY_DTO_FEATURE_COUNT = 8;

	/**
	 * Classifier ID 18, one of the smallest classes: one attribute at 0 and a count of 1.
	 */
	int EXTENSION_SERVICE_DTO = 18;

	int EXTENSION_SERVICE_DTO__IMPLEMENTATION_CLASS_NAME = 0;

	int EXTENSION_SERVICE_DTO_FEATURE_COUNT = 1;

	/**
	 * Classifier ID 19, with five attributes, MESSAGE at 0 through ID at 4.
	 */
	int PROPERTY_STATUS_DTO = 19;

	int PROPERTY_STATUS_DTO__MESSAGE = 0;

	int PROPERTY_STATUS_DTO__NAME = 1;

	int PROPERTY_STATUS_DTO__CODE = 2;

	int PROPERTY_STATUS_DTO__IMPLEMENTATION_CLASS_NAME = 3;

	int PROPERTY_STATUS_DTO__ID = 4;

	int PROPERTY_STATUS_DTO_FEATURE_COUNT = 5;

	/**
	 * Classifier ID 20. CONTRIBUTORS at 0 is a reference, and TOTAL_RESULTS, START_INDEX and TOKEN
	 * at 1 to 3 are attributes.
	 */
	int CONTRIBUTOR_QUERY_DTO = 20;

	int CONTRIBUTOR_QUERY_DTO__CONTRIBUTORS = 0;

	int CONTRIBUTOR_QUERY_DTO__TOTAL_RESULTS = 1;

	int CONTRIBUTOR_QUERY_DTO__START_INDEX = 2;

	int CONTRIBUTOR_QUERY_DTO__TOKEN = 3;

	int CONTRIBUTOR_QUERY_DTO_FEATURE_COUNT = 4;

	/**
	 * REPO_ITEM takes classifier ID 23 although it is declared between IDs 20 and 21. Classifier
	 * IDs are fixed numbers, not positions in this file, and 21 and 22 follow it here. Of its
	 * three features, only ITEM_ID and STATE_ID have getters; INTERNAL_ID at 0 has none.
	 */
	int REPO_ITEM = 23;

	int REPO_ITEM__INTERNAL_ID = 0;

	int REPO_ITEM__ITEM_ID = 1;

	int REPO_ITEM__STATE_ID = 2;

	int REPO_ITEM_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 21. IDs 0 to 2 have the same names and numbers as REPO_ITEM's three features,
	 * and no getContributorDTO_ getter exists for them. Its own accessible features therefore
	 * start at 3, which equals REPO_ITEM_FEATURE_COUNT.
	 */
	int CONTRIBUTOR_DTO = 21;

	int CONTRIBUTOR_DTO__INTERNAL_ID = 0;

	int CONTRIBUTOR_DTO__ITEM_ID = 1;

	int CONTRIBUTOR_DTO__STATE_ID = 2;

	/**
	 * ARCHIVED, at 3, is the first feature with a getContributorDTO_ getter. ROLES, at 9, is the
	 * highest ID, so the count is 10.
	 */
	int CONTRIBUTOR_DTO__ARCHIVED = 3;

	int CONTRIBUTOR_DTO__EMAIL_ADDRESS = 4;

	int CONTRIBUTOR_DTO__NAME = 5;

	int CONTRIBUTOR_DTO__PHOTO_EXISTS = 6;

	int CONTRIBUTOR_DTO__URI = 7;

	int CONTRIBUTOR_DTO__USER_ID = 8;

	int CONTRIBUTOR_DTO__ROLES = 9;

	int CONTRIBUTOR_DTO_FEATURE_COUNT = 10;

	/**
	 * Classifier ID 22, with five features. INTERNAL_ID at 0 has no getter, while the four _QUERY
	 * attributes at 1 to 4 each have one.
	 */
	int LDAP_PROPERTY_VALUES_DTO = 22;

	int LDAP_PROPERTY_VALUES_DTO__INTERNAL_ID = 0;

	int LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_USER_ID_QUERY = 1;

	int LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_NAME_QUERY = 2;

	int LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_ANY_NAME_QUERY = 3;

	int LDAP_PROPERTY_VALUES_DTO__FIND_GROUPS_FOR_USER_QUERY = 4;

	int LDAP_PROPERTY_VALUES_DTO_FEATURE_COUNT = 5;

	/**
	 * Classifier ID 24. As in several classes below, index 0 is an INTERNAL_ID with no getter. The
	 * getters cover QUERYABLE, READ_ONLY_ATTRIBUTES and WRITABLE at 1 to 3, and the count of 4
	 * still includes INTERNAL_ID.
	 */
	int USER_REGISTRY_INFO_DTO = 24;

	int USER_REGISTRY_INFO_DTO__INTERNAL_ID = 0;

	int USER_REGISTRY_INFO_DTO__QUERYABLE = 1;

	int USER_REGISTRY_INFO_DTO__READ_ONLY_ATTRIBUTES = 2;

	int USER_REGISTRY_INFO_DTO__WRITABLE = 3;

	int USER_REGISTRY_INFO_DTO_FEATURE_COUNT = 4;

	/**
	 * Classifier ID 25. After the getter-less INTERNAL_ID at 0, COUNT at 1 is an attribute and
	 * ELEMENTS at 2 is a reference.
	 */
	int RESULT_SET_DTO = 25;

	int RESULT_SET_DTO__INTERNAL_ID = 0;

	int RESULT_SET_DTO__COUNT = 1;

	int RESULT_SET_DTO__ELEMENTS = 2;

	int RESULT_SET_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 26. All three of its accessible features, at 1 to 3, are references.
	 */
	int COMPONENT_CONFIG_DTO = 26;

	int COMPONENT_CONFIG_DTO__INTERNAL_ID = 0;

	int COMPONENT_CONFIG_DTO__EXTENSION_SERVICES = 1;

	int COMPONENT_CONFIG_DTO__SERVICES = 2;

	int COMPONENT_CONFIG_DTO__COMPONENT_INFO = 3;

	int COMPONENT_CONFIG_DTO_FEATURE_COUNT = 4;

	/**
	 * Classifier ID 27. Its layout is INTERNAL_ID at 0, then SERVICE and CONFIG references at 1
	 * and 2, the same as COMPONENT_SERVICE_CONFIG_DTO, but each of the two classes has its own
	 * getters.
	 */
	int COMPONENT_EXTENSION_SERVICE_CONFIG_DTO = 27;

	int COMPONENT_EXTENSION_SERVICE_CONFIG_DTO__INTERNAL_ID = 0;

	int COMPONENT_EXTENSION_SERVICE_CONFIG_DTO__SERVICE = 1;

	int COMPONENT_EXTENSION_SERVICE_CONFIG_DTO__CONFIG = 2;

	int COMPONENT_EXTENSION_SERVICE_CONFIG_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 28. It uses the same feature numbering as
	 * COMPONENT_EXTENSION_SERVICE_CONFIG_DTO, so a feature ID of 1 or 2 alone cannot tell the two
	 * classes apart.
	 */
	int COMPONENT_SERVICE_CONFIG_DTO = 28;

	int COMPONENT_SERVICE_CONFIG_DTO__INTERNAL_ID = 0;

	int COMPONENT_SERVICE_CONFIG_DTO__SERVICE = 1;

	int COMPONENT_SERVICE_CONFIG_DTO__CONFIG = 2;

	int COMPONENT_SERVICE_CONFIG_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 29. POLICY at 3 is a reference, while FILE_NAME, KEY_TYPE and AGREEMENT are
	 * attributes.
	 */
	int LICENSE_UPLOAD_RESULT_DTO = 29;

	int LICENSE_UPLOAD_RESULT_DTO__INTERNAL_ID = 0;

	int LICENSE_UPLOAD_RESULT_DTO__FILE_NAME = 1;

	int LICENSE_UPLOAD_RESULT_DTO__KEY_TYPE = 2;

	int LICENSE_UPLOAD_RESULT_DTO__POLICY = 3;

	int LICENSE_UPLOAD_RESULT_DTO__AGREEMENT = 4;

	int LICENSE_UPLOAD_RESULT_DTO_FEATURE_COUNT = 5;

	/**
	 * Classifier ID 30, with eight accessible attributes at 1 to 8 after INTERNAL_ID. The count of
	 * 9 includes INTERNAL_ID.
	 */
	int OAUTH_CONSUMER_REGISTRATION_DTO = 30;

	int OAUTH_CONSUMER_REGISTRATION_DTO__INTERNAL_ID = 0;

	int OAUTH_CONSUMER_REGISTRATION_DTO__KEY = 1;

	int OAUTH_CONSUMER_REGISTRATION_DTO__TRUSTED = 2;

	int OAUTH_CONSUMER_REGISTRATION_DTO__NAME = 3;

	int OAUTH_CONSUMER_REGISTRATION_DTO__USER_ID = 4;

	int OAUTH_CONSUMER_REGISTRATION_DTO__SECRET_TYPE = 5;

	int OAUTH_CONSUMER_REGISTRATION_DTO__SECRET = 6;

	int OAUTH_CONSUMER_REGISTRATION_DTO__REASONS_TO_DENY_DELETION = 7;

	int OAUTH_CONSUMER_REGISTRATION_DTO__REGISTRATION_STATUS = 8;

	int OAUTH_CONSUMER_REGISTRATION_DTO_FEATURE_COUNT = 9;

	/**
	 * Classifier ID 31. Features 0 to 5 reappear with the same names and numbers in
	 * PATCH_INFO_DTO. PATCHES at 5 is a reference and the others are attributes.
	 */
	int PRODUCT_INFO_DTO = 31;

	int PRODUCT_INFO_DTO__INTERNAL_ID = 0;

	int PRODUCT_INFO_DTO__ID = 1;

	int PRODUCT_INFO_DTO__BUILD_ID = 2;

	int PRODUCT_INFO_DTO__NAME = 3;

	int PRODUCT_INFO_DTO__VERSION = 4;

	int PRODUCT_INFO_DTO__PATCHES = 5;

	int PRODUCT_INFO_DTO_FEATURE_COUNT = 6;

	/**
	 * Classifier ID 32, with seven accessible attributes at 1 to 7. IDs follow declaration order
	 * rather than grouping, so OAUTH_CONSUMER_KEY is 3 and OAUTH_CONSUMER_SECRET is 6.
	 */
	int FRIEND_DTO = 32;

	int FRIEND_DTO__INTERNAL_ID = 0;

	int FRIEND_DTO__TITLE = 1;

	int FRIEND_DTO__ROOT_SERVICES_URL = 2;

	int FRIEND_DTO__OAUTH_CONSUMER_KEY = 3;

	int FRIEND_DTO__INTERNAL = 4;

	int FRIEND_DTO__ID = 5;

	int FRIEND_DTO__OAUTH_CONSUMER_SECRET = 6;

	int FRIEND_DTO__SCR_URL = 7;

	int FRIEND_DTO_FEATURE_COUNT = 8;

	/**
	 * Classifier ID 33, with one reference, LICENSES, at 1 after INTERNAL_ID.
	 */
	int MULTI_LICENSE_UPLOAD_RESULT_DTO = 33;

	int MULTI_LICENSE_UPLOAD_RESULT_DTO__INTERNAL_ID = 0;

	int MULTI_LICENSE_UPLOAD_RESULT_DTO__LICENSES = 1;

	int MULTI_LICENSE_UPLOAD_RESULT_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 34, a class without an INTERNAL_ID. Its three features start directly at 0,
	 * and CONTRIBUTOR at 2 has an EAttribute getter, so it holds a data value rather than a model
	 * object.
	 */
	int EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO = 34;

	int EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__OLD_CONTRIBUTOR_STATE = 0;

	int EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__NEW_CONTRIBUTOR_STATE = 1;

	int EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__CONTRIBUTOR = 2;

	int EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 35, with two reference features: SERVICE_STATUSES at 0 and COMPONENT at 1.
	 */
	int COMPONENT_STATUS_DTO = 35;

	int COMPONENT_STATUS_DTO__SERVICE_STATUSES = 0;

	int COMPONENT_STATUS_DTO__COMPONENT = 1;

	int COMPONENT_STATUS_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 36. Both STATUS and SERVICE have EReference getters, so neither holds a plain
	 * value.
	 */
	int SERVICE_STATUS_DTO = 36;

	int SERVICE_STATUS_DTO__STATUS = 0;

	int SERVICE_STATUS_DTO__SERVICE = 1;

	int SERVICE_STATUS_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 37, with two attributes, ID at 0 and IMPLEMENTATION_CLASS at 1.
	 */
	int DB_PROVIDER_INFO_DTO = 37;

	int DB_PROVIDER_INFO_DTO__ID = 0;

	int DB_PROVIDER_INFO_DTO__IMPLEMENTATION_CLASS = 1;

	int DB_PROVIDER_INFO_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 38, with four attributes, VERSION at 0 through REPO_INIT_SUCCESS at 3.
	 */
	int SERVER_STATUS_DTO = 38;

	int SERVER_STATUS_DTO__VERSION = 0;

	int SERVER_STATUS_DTO__BUILD_ID = 1;

	int SERVER_STATUS_DTO__SERVICES_INIT_SUCCESS = 2;

	int SERVER_STATUS_DTO__REPO_INIT_SUCCESS = 3;

	int SERVER_STATUS_DTO_FEATURE_COUNT = 4;

	/**
	 * Classifier ID 39. Features 0 to 5 match PRODUCT_INFO_DTO by name and number and have no
	 * getPatchInfoDTO_ getters. PARENT_VERSION takes 6, which equals
	 * PRODUCT_INFO_DTO_FEATURE_COUNT, and the count becomes 7.
	 */
	int PATCH_INFO_DTO = 39;

	int PATCH_INFO_DTO__INTERNAL_ID = 0;

	int PATCH_INFO_DTO__ID = 1;

	int PATCH_INFO_DTO__BUILD_ID = 2;

	int PATCH_INFO_DTO__NAME = 3;

	int PATCH_INFO_DTO__VERSION = 4;

	int PATCH_INFO_DTO__PATCHES = 5;

	int PATCH_INFO_DTO__PARENT_VERSION = 6;

	int PATCH_INFO_DTO_FEATURE_COUNT = 7;

	/**
	 * Classifier ID 40, with three attributes; HUMAN_READABLE_NODE_ID is at 0.
	 */
	int CLUSTER_MEMBER_DTO = 40;

	int CLUSTER_MEMBER_DTO__HUMAN_READABLE_NODE_ID = 0;

	int CLUSTER_MEMBER_DTO__URL = 1;

	int CLUSTER_MEMBER_DTO__NODE_STATUS = 2;

	int CLUSTER_MEMBER_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 41. HUMAN_READABLE_NODE_ID is 6 here but 0 in CLUSTER_MEMBER_DTO, which again
	 * shows that a feature ID has meaning only within its own class.
	 */
	int CLUSTER_MEMBER_INFO_DTO = 41;

	int CLUSTER_MEMBER_INFO_DTO__HOST_NAME = 0;

	int CLUSTER_MEMBER_INFO_DTO__IP = 1;

	int CLUSTER_MEMBER_INFO_DTO__ONLINE_STATE = 2;

	int CLUSTER_MEMBER_INFO_DTO__ACTIVE_SERVICES_COUNT = 3;

	int CLUSTER_MEMBER_INFO_DTO__NODE_UPTIME = 4;

	int CLUSTER_MEMBER_INFO_DTO__MEMORY_USAGE = 5;

	int CLUSTER_MEMBER_INFO_DTO__HUMAN_READABLE_NODE_ID = 6;

	int CLUSTER_MEMBER_INFO_DTO__FREE_MEMORY = 7;

	int CLUSTER_MEMBER_INFO_DTO__MAX_MEMORY = 8;

	int CLUSTER_MEMBER_INFO_DTO__TOTAL_MEMORY = 9;

	int CLUSTER_MEMBER_INFO_DTO_FEATURE_COUNT = 10;

	/**
	 * Classifier ID 42, with six attributes. PERCENT_COMPLETE is 1 and STATE is 3 here, while in
	 * PERCENT_PROGRESS_DTO features of the same names are 0 and 1.
	 */
	int SERVER_RENAME_STATUS_DTO = 42;

	int SERVER_RENAME_STATUS_DTO__RESULT_MESSAGE = 0;

	int SERVER_RENAME_STATUS_DTO__PERCENT_COMPLETE = 1;

	int SERVER_RENAME_STATUS_DTO__RESULT = 2;

	int SERVER_RENAME_STATUS_DTO__STATE = 3;

	int SERVER_RENAME_STATUS_DTO__NAME = 4;

	int SERVER_RENAME_STATUS_DTO__SERVER_RENAME_RESULT = 5;

	int SERVER_RENAME_STATUS_DTO_FEATURE_COUNT = 6;

	/**
	 * Classifier ID 43, with two attributes.
	 */
	int PERCENT_PROGRESS_DTO = 43;

	int PERCENT_PROGRESS_DTO__PERCENT_COMPLETE = 0;

	int PERCENT_PROGRESS_DTO__STATE = 1;

	int PERCENT_PROGRESS_DTO_FEATURE_COUNT = 2;

	/**
	 * Classifier ID 44, with nine attributes, NAME at 0 through TOKEN_PRIORITY at 8.
	 */
	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO = 44;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__NAME = 0;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__DESCRIPTION = 1;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__ID = 2;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TYPE = 3;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__SERVICE_IMPL = 4;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__HAS_PROPS = 5;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_TOKENS = 6;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_LICENSES = 7;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TOKEN_PRIORITY = 8;

	int EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO_FEATURE_COUNT = 9;

	/**
	 * Classifier ID 45. After INTERNAL_ID at 0, CONTRIBUTOR_ID at 1 is an attribute and
	 * LICENSE_ASSIGNMENT_RESULTS at 2 is a reference.
	 */
	int CREATE_CONTRIBUTOR_RESULT_DTO = 45;

	int CREATE_CONTRIBUTOR_RESULT_DTO__INTERNAL_ID = 0;

	int CREATE_CONTRIBUTOR_RESULT_DTO__CONTRIBUTOR_ID = 1;

	int CREATE_CONTRIBUTOR_RESULT_DTO__LICENSE_ASSIGNMENT_RESULTS = 2;

	int CREATE_CONTRIBUTOR_RESULT_DTO_FEATURE_COUNT = 3;

	/**
	 * Classifier ID 46, the last class. Like CONTRIBUTOR_DTO, its IDs 0 to 2 repeat REPO_ITEM's
	 * layout without getters of their own, and its accessible features start at 3.
	 */
	int EXTERNAL_USER_DTO = 46;

	int EXTERNAL_USER_DTO__INTERNAL_ID = 0;

	int EXTERNAL_USER_DTO__ITEM_ID = 1;

	int EXTERNAL_USER_DTO__STATE_ID = 2;

	int EXTERNAL_USER_DTO__USER_ID = 3;

	int EXTERNAL_USER_DTO__NAME = 4;

	int EXTERNAL_USER_DTO__ARCHIVED = 5;

	int EXTERNAL_USER_DTO_FEATURE_COUNT = 6;

	/**
	 * Enumerations take classifier IDs 47 to 56, directly after the last class ID, 46. They have
	 * no feature IDs or counts because an EEnum has literals rather than structural features.
	 */
	int COUNTER_TYPE = 47;

	int SERVICE_VISIBILITY = 48;

	int STATUS_CODE = 49;

	int TASK_STATES = 50;

	int ACCESS_POLICY = 51;

	int UPDATE_POLICY = 52;

	int PROPERTY_TYPE = 53;

	int CONSUMER_REGISTRATION_STATUS = 54;

	int SERVER_RENAME_STATE = 55;

	/**
	 * PROGRESS_STATE, at 56, is the highest classifier ID, so the package numbers 57 classifiers
	 * in all.
	 */
	int PROGRESS_STATE = 56;

	/**
	 * Metadata getters, implemented by the package instance. A class getter returns EClass, and
	 * each feature getter returns EAttribute for a data-valued feature or EReference for one that
	 * holds model objects. Features without a getter here, such as the INTERNAL_ID entries, can
	 * still be reached from their EClass, for example through getEStructuralFeature with the int
	 * feature ID.
	 */
	EClass getRoleInfoDTO();

	EReference getRoleInfoDTO_RoleDTOs();

	EReference getRoleInfoDTO_RoleAssignmentDTOs();

	EClass getRoleDTO();

	EAttribute getRoleDTO_ItemId();

	EAttribute getRoleDTO_Name();

	EClass getRoleAssignmentDTO();

	EAttribute getRoleAssignmentDTO_ContributorItemId();

	EAttribute getRoleAssignmentDTO_ContributorName();

	EAttribute getRoleAssignmentDTO_RoleItemIds();

	EClass getCounterGroupDTO();

	EAttribute getCounterGroupDTO_Name();

	EReference getCounterGroupDTO_Counters();

	EClass getCounterDTO();

	EAttribute getCounterDTO_Name();

	EReference getCounterDTO_Facets();

	EClass getCounterFacetDTO();

	EAttribute getCounterFacetDTO_Name();

	EAttribute getCounterFacetDTO_Count();

	EAttribute getCounterFacetDTO_Min();

	EAttribute getCounterFacetDTO_Max();

	EAttribute getCounterFacetDTO_Stdv();

	EAttribute getCounterFacetDTO_Total();

	EAttribute getCounterFacetDTO_CounterType();

	EAttribute getCounterFacetDTO_Average();

	EClass getCountersInfoDTO();

	EReference getCountersInfoDTO_Groups();

	EClass getComponentDTO();

	EReference getComponentDTO_Services();

	EAttribute getComponentDTO_Id();

	EAttribute getComponentDTO_Name();

	EAttribute getComponentDTO_ModelURI();

	EReference getComponentDTO_ExtensionServices();

	EClass getServiceDTO();

	EAttribute getServiceDTO_InterfaceName();

	/**
	 * Same spelling as SERVICE_DTO__VISIBILILTY and its Literals entry.
	 */
	EAttribute getServiceDTO_Visibililty();

	EAttribute getServiceDTO_ImplementationClassName();

	EAttribute getServiceDTO_AliasName();

	EClass getStatusDTO();

	EAttribute getStatusDTO_Message();

	EAttribute getStatusDTO_Code();

	EAttribute getStatusDTO_InterfaceName();

	EAttribute getStatusDTO_Stacktrace();

	EAttribute getStatusDTO_Id();

	EClass getScheduledTaskDTO();

	EAttribute getScheduledTaskDTO_TaskId();

	EAttribute getScheduledTaskDTO_State();

	EAttribute getScheduledTaskDTO_StackTrace();

	EAttribute getScheduledTaskDTO_FixedDelay();

	EAttribute getScheduledTaskDTO_RunAsUserId();

	EClass getPostOutermostTransactionTaskDTO();

	EAttribute getPostOutermostTransactionTaskDTO_TaskId();

	EAttribute getPostOutermostTransactionTaskDTO_State();

	EAttribute getPostOutermostTransactionTaskDTO_StackTrace();

	EClass getTaskAdministrationDTO();

	EReference getTaskAdministrationDTO_ScheduledTaskDTOs();

	EReference getTaskAdministrationDTO_PostOutermostTransactionTaskDTOs();

	EClass getActiveServiceDTO();

	EAttribute getActiveServiceDTO_Service();

	EAttribute getActiveServiceDTO_Method();

	EAttribute getActiveServiceDTO_StartTime();

	EAttribute getActiveServiceDTO_Stacktrace();

	EAttribute getActiveServiceDTO_UserId();

	EAttribute getActiveServiceDTO_ThreadId();

	EAttribute getActiveServiceDTO_ServiceId();

	EAttribute getActiveServiceDTO_UserName();

	EAttribute getActiveServiceDTO_ItemId();

	EAttribute getActiveServiceDTO_ThreadName();

	EClass getActiveServiceInfoDTO();

	EReference getActiveServiceInfoDTO_Services();

	EAttribute getActiveServiceInfoDTO_CurrentTime();

	EClass getServerInfoDTO();

	EAttribute getServerInfoDTO_Version();

	EAttribute getServerInfoDTO_Uptime();

	EAttribute getServerInfoDTO_MaxMemory();

	EAttribute getServerInfoDTO_TotalMemory();

	EAttribute getServerInfoDTO_FreeMemory();

	EAttribute getServerInfoDTO_DatabaseAvailable();

	EAttribute getServerInfoDTO_VmInfo();

	EAttribute getServerInfoDTO_UsingRepositoryRoles();

	EAttribute getServerInfoDTO_BuildId();

	EAttribute getServerInfoDTO_JavaVersion();

	EAttribute getServerInfoDTO_VmVendor();

	EAttribute getServerInfoDTO_VmName();

	EAttribute getServerInfoDTO_VmErrorMessage();

	EAttribute getServerInfoDTO_PublicURI();

	/**
	 * The only EReference among SERVER_INFO_DTO's getters; its other fourteen features return
	 * EAttribute.
	 */
	EReference getServerInfoDTO_ServerState();

	EClass getServiceConfigurationDTO();

	EAttribute getServiceConfigurationDTO_Service();

	EReference getServiceConfigurationDTO_Properties();

	EAttribute getServiceConfigurationDTO_ImplementationClassName();

	EClass getConfigurationPropertyDTO();

	EAttribute getConfigurationPropertyDTO_DisplayName();

	EAttribute getConfigurationPropertyDTO_Name();

	EAttribute getConfigurationPropertyDTO_DefaultValue();

	EAttribute getConfigurationPropertyDTO_OverrideValue();

	EAttribute getConfigurationPropertyDTO_Description();

	EAttribute getConfigurationPropertyDTO_AccessPolicy();

	EAttribute getConfigurationPropertyDTO_UpdatePolicy();

	EAttribute getConfigurationPropertyDTO_PropertyType();

	EClass getExtensionServiceDTO();

	EAttribute getExtensionServiceDTO_ImplementationClassName();

	EClass getPropertyStatusDTO();

	EAttribute getPropertyStatusDTO_Message();

	EAttribute getPropertyStatusDTO_Name();

	EAttribute getPropertyStatusDTO_Code();

	EAttribute getPropertyStatusDTO_ImplementationClassName();

	EAttribute getPropertyStatusDTO_Id();

	EClass getContributorQueryDTO();

	EReference getContributorQueryDTO_Contributors();

	EAttribute getContributorQueryDTO_TotalResults();

	EAttribute getContributorQueryDTO_StartIndex();

	EAttribute getContributorQueryDTO_Token();

	/**
	 * ContributorDTO's getters cover IDs 3 to 9 only, and they are declared in a different order
	 * from the IDs: Roles (9) comes before Uri (7). The int constants, not the order of these
	 * methods, give each feature's position.
	 */
	EClass getContributorDTO();

	EAttribute getContributorDTO_Archived();

	EAttribute getContributorDTO_EmailAddress();

	EAttribute getContributorDTO_Name();

	EAttribute getContributorDTO_PhotoExists();

	EAttribute getContributorDTO_UserId();

	EAttribute getContributorDTO_Roles();

	EAttribute getContributorDTO_Uri();

	EClass getLDAPPropertyValuesDTO();

	EAttribute getLDAPPropertyValuesDTO_FindUsersByUserIdQuery();

	EAttribute getLDAPPropertyValuesDTO_FindUsersByNameQuery();

	EAttribute getLDAPPropertyValuesDTO_FindUsersByAnyNameQuery();

	EAttribute getLDAPPropertyValuesDTO_FindGroupsForUserQuery();

	/**
	 * RepoItem's getters cover ITEM_ID and STATE_ID. CONTRIBUTOR_DTO and EXTERNAL_USER_DTO number
	 * features with these names at 1 and 2 but have no getters here for them.
	 */
	EClass getRepoItem();

	EAttribute getRepoItem_ItemId();

	EAttribute getRepoItem_StateId();

	EClass getUserRegistryInfoDTO();

	EAttribute getUserRegistryInfoDTO_Queryable();

	EAttribute getUserRegistryInfoDTO_ReadOnlyAttributes();

	EAttribute getUserRegistryInfoDTO_Writable();

	EClass getResultSetDTO();

	EAttribute getResultSetDTO_Count();

	EReference getResultSetDTO_Elements();

	EClass getComponentConfigDTO();

	EReference getComponentConfigDTO_ExtensionServices();

	EReference getComponentConfigDTO_Services();

	EReference getComponentConfigDTO_ComponentInfo();

	EClass getComponentExtensionServiceConfigDTO();

	EReference getComponentExtensionServiceConfigDTO_Service();

	EReference getComponentExtensionServiceConfigDTO_Config();

	EClass getComponentServiceConfigDTO();

	EReference getComponentServiceConfigDTO_Service();

	EReference getComponentServiceConfigDTO_Config();

	EClass getLicenseUploadResultDTO();

	EAttribute getLicenseUploadResultDTO_FileName();

	EAttribute getLicenseUploadResultDTO_KeyType();

	EReference getLicenseUploadResultDTO_Policy();

	EAttribute getLicenseUploadResultDTO_Agreement();

	EClass getOAuthConsumerRegistrationDTO();

	EAttribute getOAuthConsumerRegistrationDTO_Key();

	EAttribute getOAuthConsumerRegistrationDTO_Trusted();

	EAttribute getOAuthConsumerRegistrationDTO_Name();

	EAttribute getOAuthConsumerRegistrationDTO_UserId();

	EAttribute getOAuthConsumerRegistrationDTO_SecretType();

	EAttribute getOAuthConsumerRegistrationDTO_Secret();

	EAttribute getOAuthConsumerRegistrationDTO_ReasonsToDenyDeletion();

	EAttribute getOAuthConsumerRegistrationDTO_RegistrationStatus();

	EClass getProductInfoDTO();

	EAttribute getProductInfoDTO_Id();

	EAttribute getProductInfoDTO_BuildId();

	EAttribute getProductInfoDTO_Name();

	EAttribute getProductInfoDTO_Version();

	EReference getProductInfoDTO_Patches();

	EClass getFriendDTO();

	EAttribute getFriendDTO_Title();

	EAttribute getFriendDTO_RootServicesURL();

	EAttribute getFriendDTO_OAuthConsumerKey();

	EAttribute getFriendDTO_Internal();

	EAttribute getFriendDTO_Id();

	EAttribute getFriendDTO_OAuthConsumerSecret();

	EAttribute getFriendDTO_ScrURL();

	EClass getMultiLicenseUploadResultDTO();

	EReference getMultiLicenseUploadResultDTO_Licenses();

	EClass getExternalUserRegistryUpdateResponseDTO();

	EAttribute getExternalUserRegistryUpdateResponseDTO_OldContributorState();

	EAttribute getExternalUserRegistryUpdateResponseDTO_NewContributorState();

	/**
	 * This feature is an attribute, so it holds a data value rather than a reference to a model
	 * object.
	 */
	EAttribute getExternalUserRegistryUpdateResponseDTO_Contributor();

	EClass getComponentStatusDTO();

	EReference getComponentStatusDTO_ServiceStatuses();

	EReference getComponentStatusDTO_Component();

	EClass getServiceStatusDTO();

	EReference getServiceStatusDTO_Status();

	EReference getServiceStatusDTO_Service();

	EClass getDbProviderInfoDTO();

	EAttribute getDbProviderInfoDTO_Id();

	EAttribute getDbProviderInfoDTO_ImplementationClass();

	EClass getServerStatusDTO();

	EAttribute getServerStatusDTO_Version();

	EAttribute getServerStatusDTO_BuildId();

	EAttribute getServerStatusDTO_ServicesInitSuccess();

	EAttribute getServerStatusDTO_RepoInitSuccess();

	/**
	 * The only feature getter for PATCH_INFO_DTO, covering ID 6.
	 */
	EClass getPatchInfoDTO();

	EAttribute getPatchInfoDTO_ParentVersion();

	EClass getClusterMemberDTO();

	EAttribute getClusterMemberDTO_HumanReadableNodeId();

	EAttribute getClusterMemberDTO_Url();

	EAttribute getClusterMemberDTO_NodeStatus();

	EClass getClusterMemberInfoDTO();

	EAttribute getClusterMemberInfoDTO_HostName();

	EAttribute getClusterMemberInfoDTO_Ip();

	EAttribute getClusterMemberInfoDTO_OnlineState();

	EAttribute getClusterMemberInfoDTO_ActiveServicesCount();

	EAttribute getClusterMemberInfoDTO_NodeUptime();

	EAttribute getClusterMemberInfoDTO_MemoryUsage();

	EAttribute getClusterMemberInfoDTO_HumanReadableNodeId();

	EAttribute getClusterMemberInfoDTO_FreeMemory();

	EAttribute getClusterMemberInfoDTO_MaxMemory();

	EAttribute getClusterMemberInfoDTO_TotalMemory();

	EClass getServerRenameStatusDTO();

	EAttribute getServerRenameStatusDTO_ResultMessage();

	EAttribute getServerRenameStatusDTO_PercentComplete();

	EAttribute getServerRenameStatusDTO_Result();

	EAttribute getServerRenameStatusDTO_State();

	EAttribute getServerRenameStatusDTO_Name();

	EAttribute getServerRenameStatusDTO_ServerRenameResult();

	EClass getPercentProgressDTO();

	EAttribute getPercentProgressDTO_PercentComplete();

	EAttribute getPercentProgressDTO_State();

	EClass getExternalLicenseServiceProviderDTO();

	EAttribute getExternalLicenseServiceProviderDTO_Name();

	EAttribute getExternalLicenseServiceProviderDTO_Description();

	EAttribute getExternalLicenseServiceProviderDTO_Id();

	EAttribute getExternalLicenseServiceProviderDTO_Type();

	EAttribute getExternalLicenseServiceProviderDTO_ServiceImpl();

	EAttribute getExternalLicenseServiceProviderDTO_HasProps();

	EAttribute getExternalLicenseServiceProviderDTO_ProvidesTokens();

	EAttribute getExternalLicenseServiceProviderDTO_ProvidesLicenses();

	EAttribute getExternalLicenseServiceProviderDTO_TokenPriority();

	EClass getCreateContributorResultDTO();

	EAttribute getCreateContributorResultDTO_ContributorId();

	EReference getCreateContributorResultDTO_LicenseAssignmentResults();

	EClass getExternalUserDTO();

	/**
	 * Getters for EXTERNAL_USER_DTO start at USER_ID, ID 3; IDs 0 to 2 have none.
	 */
	EAttribute getExternalUserDTO_UserId();

	EAttribute getExternalUserDTO_Name();

	EAttribute getExternalUserDTO_Archived();

	/**
	 * Enumeration getters, one for each classifier ID from 47 to 56. Each returns an EEnum, whose
	 * allowed values are its literals rather than features.
	 */
	EEnum getCounterType();

	EEnum getServiceVisibility();

	EEnum getStatusCode();

	EEnum getTaskStates();

	EEnum getAccessPolicy();

	EEnum getUpdatePolicy();

	EEnum getPropertyType();

	EEnum getConsumerRegistrationStatus();

	EEnum getServerRenameState();

	EEnum getProgressState();

	/**
	 * Returns the package's factory, typed as DtoFactory.
	 */
	DtoFactory getDtoFactory();

	/**
	 * Constants holding the metadata objects, so callers can write DtoPackage.Literals.ROLE_DTO
	 * instead of eINSTANCE.getRoleDTO(). Each field calls a getter on eINSTANCE once, when this
	 * nested interface is first initialized, and keeps the result. These fields are not
	 * compile-time constants, so unlike the int IDs they are not inlined into callers.
	 */
	public interface Literals {
		/**
		 * Names here repeat the outer int constant names with a different type. Inside Literals,
		 * ROLE_INFO_DTO is the EClass and hides the outer int, so code here that needs the number
		 * must write DtoPackage.ROLE_INFO_DTO.
		 */
		EClass ROLE_INFO_DTO = eINSTANCE.getRoleInfoDTO();

		EReference ROLE_INFO_DTO__ROLE_DT_OS = eINSTANCE.getRoleInfoDTO_RoleDTOs();

		/**
		 * A literal exists only for features that have a getter, so positions such as any
		 * INTERNAL_ID have an int constant but no literal.
		 */
		EReference ROLE_INFO_DTO__ROLE_ASSIGNMENT_DT_OS = eINSTANCE
				.getRoleInfoDTO_RoleAssignmentDTOs();

		EClass ROLE_DTO = eINSTANCE.getRoleDTO();

		EAttribute ROLE_DTO__ITEM_ID = eINSTANCE.getRoleDTO_ItemId();

		EAttribute ROLE_DTO__NAME = eINSTANCE.getRoleDTO_Name();

		EClass ROLE_ASSIGNMENT_DTO = eINSTANCE.getRoleAssignmentDTO();

		EAttribute ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_ITEM_ID = eINSTANCE
				.getRoleAssignmentDTO_ContributorItemId();

		EAttribute ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_NAME = eINSTANCE
				.getRoleAssignmentDTO_ContributorName();

		EAttribute ROLE_ASSIGNMENT_DTO__ROLE_ITEM_IDS = eINSTANCE
				.getRoleAssignmentDTO_RoleItemIds();

		EClass COUNTER_GROUP_DTO = eINSTANCE.getCounterGroupDTO();

		EAttribute COUNTER_GROUP_DTO__NAME = eINSTANCE.getCounterGroupDTO_Name();

		EReference COUNTER_GROUP_DTO__COUNTERS = eINSTANCE
				.getCounterGroupDTO_Counters();

		EClass COUNTER_DTO = eINSTANCE.getCounterDTO();

		EAttribute COUNTER_DTO__NAME = eINSTANCE.getCounterDTO_Name();

		EReference COUNTER_DTO__FACETS = eINSTANCE.getCounterDTO_Facets();

		EClass COUNTER_FACET_DTO = eINSTANCE.getCounterFacetDTO();

		EAttribute COUNTER_FACET_DTO__NAME = eINSTANCE.getCounterFacetDTO_Name();

		EAttribute COUNTER_FACET_DTO__COUNT = eINSTANCE
				.getCounterFacetDTO_Count();

		EAttribute COUNTER_FACET_DTO__MIN = eINSTANCE.getCounterFacetDTO_Min();

		EAttribute COUNTER_FACET_DTO__MAX = eINSTANCE.getCounterFacetDTO_Max();

		EAttribute COUNTER_FACET_DTO__STDV = eINSTANCE
				.getCounterFacetDTO_Stdv();

		EAttribute COUNTER_FACET_DTO__TOTAL = eINSTANCE
				.getCounterFacetDTO_Total();

		EAttribute COUNTER_FACET_DTO__COUNTER_TYPE = eINSTANCE
				.getCounterFacetDTO_CounterType();

		EAttribute COUNTER_FACET_DTO__AVERAGE = eINSTANCE
				.getCounterFacetDTO_Average();

		EClass COUNTERS_INFO_DTO = eINSTANCE.getCountersInfoDTO();

		EReference COUNTERS_INFO_DTO__GROUPS = eINSTANCE
				.getCountersInfoDTO_Groups();

		EClass COMPONENT_DTO = eINSTANCE.getComponentDTO();

		EReference COMPONENT_DTO__SERVICES = eINSTANCE
				.getComponentDTO_Services();

		EAttribute COMPONENT_DTO__ID = eINSTANCE.getComponentDTO_Id();

		EAttribute COMPONENT_DTO__NAME = eINSTANCE.getComponentDTO_Name();

		EAttribute COMPONENT_DTO__MODEL_URI = eINSTANCE
				.getComponentDTO_ModelURI();

		EReference COMPONENT_DTO__EXTENSION_SERVICES = eINSTANCE
				.getComponentDTO_ExtensionServices();

		EClass SERVICE_DTO = eINSTANCE.getServiceDTO();

		EAttribute SERVICE_DTO__INTERFACE_NAME = eINSTANCE
				.getServiceDTO_InterfaceName();

		EAttribute SERVICE_DTO__VISIBILILTY = eINSTANCE
				.getServiceDTO_Visibililty();

		EAttribute SERVICE_DTO__IMPLEMENTATION_CLASS_NAME = eINSTANCE
				.getServiceDTO_ImplementationClassName();

		EAttribute SERVICE_DTO__ALIAS_NAME = eINSTANCE
				.getServiceDTO_AliasName();

		EClass STATUS_DTO = eINSTANCE.getStatusDTO();

		EAttribute STATUS_DTO__MESSAGE = eINSTANCE.getStatusDTO_Message();

		EAttribute STATUS_DTO__CODE = eINSTANCE.getStatusDTO_Code();

		EAttribute STATUS_DTO__INTERFACE_NAME = eINSTANCE
				.getStatusDTO_InterfaceName();

		EAttribute STATUS_DTO__STACKTRACE = eINSTANCE
				.getStatusDTO_Stacktrace();

		EAttribute STATUS_DTO__ID = eINSTANCE.getStatusDTO_Id();

		EClass SCHEDULED_TASK_DTO = eINSTANCE.getScheduledTaskDTO();

		EAttribute SCHEDULED_TASK_DTO__TASK_ID = eINSTANCE
				.getScheduledTaskDTO_TaskId();

		EAttribute SCHEDULED_TASK_DTO__STATE = eINSTANCE
				.getScheduledTaskDTO_State();

		EAttribute SCHEDULED_TASK_DTO__STACK_TRACE = eINSTANCE
				.getScheduledTaskDTO_StackTrace();

		EAttribute SCHEDULED_TASK_DTO__FIXED_DELAY = eINSTANCE
				.getScheduledTaskDTO_FixedDelay();

		EAttribute SCHEDULED_TASK_DTO__RUN_AS_USER_ID = eINSTANCE
				.getScheduledTaskDTO_RunAsUserId();

		EClass POST_OUTERMOST_TRANSACTION_TASK_DTO = eINSTANCE
				.getPostOutermostTransactionTaskDTO();

		EAttribute POST_OUTERMOST_TRANSACTION_TASK_DTO__TASK_ID = eINSTANCE
				.getPostOutermostTransactionTaskDTO_TaskId();

		EAttribute POST_OUTERMOST_TRANSACTION_TASK_DTO__STATE = eINSTANCE
				.getPostOutermostTransactionTaskDTO_State();

		EAttribute POST_OUTERMOST_TRANSACTION_TASK_DTO__STACK_TRACE = eINSTANCE
				.getPostOutermostTransactionTaskDTO_StackTrace();

		EClass TASK_ADMINISTRATION_DTO = eINSTANCE.getTaskAdministrationDTO();

		EReference TASK_ADMINISTRATION_DTO__SCHEDULED_TASK_DT_OS = eINSTANCE
				.getTaskAdministrationDTO_ScheduledTaskDTOs();

		EReference TASK_ADMINISTRATION_DTO__POST_OUTERMOST_TRANSACTION_TASK_DT_OS = eINSTANCE
				.getTaskAdministrationDTO_PostOutermostTransactionTaskDTOs();

		EClass ACTIVE_SERVICE_DTO = eINSTANCE.getActiveServiceDTO();

		EAttribute ACTIVE_SERVICE_DTO__SERVICE = eINSTANCE
				.getActiveServiceDTO_Service();

		EAttribute ACTIVE_SERVICE_DTO__METHOD = eINSTANCE
				.getActiveServiceDTO_Method();

		EAttribute ACTIVE_SERVICE_DTO__START_TIME = eINSTANCE
				.getActiveServiceDTO_StartTime();

		EAttribute ACTIVE_SERVICE_DTO__STACKTRACE = eINSTANCE
				.getActiveServiceDTO_Stacktrace();

		EAttribute ACTIVE_SERVICE_DTO__USER_ID = eINSTANCE
				.getActiveServiceDTO_UserId();

		EAttribute ACTIVE_SERVICE_DTO__THREAD_ID = eINSTANCE
				.getActiveServiceDTO_ThreadId();

		EAttribute ACTIVE_SERVICE_DTO__SERVICE_ID = eINSTANCE
				.getActiveServiceDTO_ServiceId();

		EAttribute ACTIVE_SERVICE_DTO__USER_NAME = eINSTANCE
				.getActiveServiceDTO_UserName();

		EAttribute ACTIVE_SERVICE_DTO__ITEM_ID = eINSTANCE
				.getActiveServiceDTO_ItemId();

		EAttribute ACTIVE_SERVICE_DTO__THREAD_NAME = eINSTANCE
				.getActiveServiceDTO_ThreadName();

		EClass ACTIVE_SERVICE_INFO_DTO = eINSTANCE.getActiveServiceInfoDTO();

		EReference ACTIVE_SERVICE_INFO_DTO__SERVICES = eINSTANCE
				.getActiveServiceInfoDTO_Services();

		EAttribute ACTIVE_SERVICE_INFO_DTO__CURRENT_TIME = eINSTANCE
				.getActiveServiceInfoDTO_CurrentTime();

		EClass SERVER_INFO_DTO = eINSTANCE.getServerInfoDTO();

		EAttribute SERVER_INFO_DTO__VERSION = eINSTANCE.getServerInfoDTO_Version();

		EAttribute SERVER_INFO_DTO__UPTIME = eINSTANCE.getServerInfoDTO_Uptime();

		EAttribute SERVER_INFO_DTO__MAX_MEMORY = eINSTANCE
				.getServerInfoDTO_MaxMemory();

		EAttribute SERVER_INFO_DTO__TOTAL_MEMORY = eINSTANCE
				.getServerInfoDTO_TotalMemory();

		EAttribute SERVER_INFO_DTO__FREE_MEMORY = eINSTANCE
				.getServerInfoDTO_FreeMemory();

		EAttribute SERVER_INFO_DTO__DATABASE_AVAILABLE = eINSTANCE
				.getServerInfoDTO_DatabaseAvailable();

		EAttribute SERVER_INFO_DTO__VM_INFO = eINSTANCE.getServerInfoDTO_VmInfo();

		EAttribute SERVER_INFO_DTO__USING_REPOSITORY_ROLES = eINSTANCE
				.getServerInfoDTO_UsingRepositoryRoles();

		EAttribute SERVER_INFO_DTO__BUILD_ID = eINSTANCE.getServerInfoDTO_BuildId();

		EAttribute SERVER_INFO_DTO__JAVA_VERSION = eINSTANCE
				.getServerInfoDTO_JavaVersion();

		EAttribute SERVER_INFO_DTO__VM_VENDOR = eINSTANCE
				.getServerInfoDTO_VmVendor();

		EAttribute SERVER_INFO_DTO__VM_NAME = eINSTANCE.getServerInfoDTO_VmName();

		EAttribute SERVER_INFO_DTO__VM_ERROR_MESSAGE = eINSTANCE
				.getServerInfoDTO_VmErrorMessage();

		EAttribute SERVER_INFO_DTO__PUBLIC_URI = eINSTANCE
				.getServerInfoDTO_PublicURI();

		EReference SERVER_INFO_DTO__SERVER_STATE = eINSTANCE
				.getServerInfoDTO_ServerState();

		EClass SERVICE_CONFIGURATION_DTO = eINSTANCE
				.getServiceConfigurationDTO();

		EAttribute SERVICE_CONFIGURATION_DTO__SERVICE = eINSTANCE
				.getServiceConfigurationDTO_Service();

		EReference SERVICE_CONFIGURATION_DTO__PROPERTIES = eINSTANCE
				.getServiceConfigurationDTO_Properties();

		EAttribute SERVICE_CONFIGURATION_DTO__IMPLEMENTATION_CLASS_NAME = eINSTANCE
				.getServiceConfigurationDTO_ImplementationClassName();

		EClass CONFIGURATION_PROPERTY_DTO = eINSTANCE
				.getConfigurationPropertyDTO();

		EAttribute CONFIGURATION_PROPERTY_DTO__DISPLAY_NAME = eINSTANCE
				.getConfigurationPropertyDTO_DisplayName();

		EAttribute CONFIGURATION_PROPERTY_DTO__NAME = eINSTANCE
				.getConfigurationPropertyDTO_Name();

		EAttribute CONFIGURATION_PROPERTY_DTO__DEFAULT_VALUE = eINSTANCE
				.getConfigurationPropertyDTO_DefaultValue();

		EAttribute CONFIGURATION_PROPERTY_DTO__OVERRIDE_VALUE = eINSTANCE
				.getConfigurationPropertyDTO_OverrideValue();

		EAttribute CONFIGURATION_PROPERTY_DTO__DESCRIPTION = eINSTANCE
				.getConfigurationPropertyDTO_Description();

		EAttribute CONFIGURATION_PROPERTY_DTO__ACCESS_POLICY = eINSTANCE
				.getConfigurationPropertyDTO_AccessPolicy();

		EAttribute CONFIGURATION_PROPERTY_DTO__UPDATE_POLICY = eINSTANCE
				.getConfigurationPropertyDTO_UpdatePolicy();

		EAttribute CONFIGURATION_PROPERTY_DTO__PROPERTY_TYPE = eINSTANCE
				.getConfigurationPropertyDTO_PropertyType();

		EClass EXTENSION_SERVICE_DTO = eINSTANCE.getExtensionServiceDTO();

		EAttribute EXTENSION_SERVICE_DTO__IMPLEMENTATION_CLASS_NAME = eINSTANCE
				.getExtensionServiceDTO_ImplementationClassName();

		EClass PROPERTY_STATUS_DTO = eINSTANCE.getPropertyStatusDTO();

		EAttribute PROPERTY_STATUS_DTO__MESSAGE = eINSTANCE
				.getPropertyStatusDTO_Message();

		EAttribute PROPERTY_STATUS_DTO__NAME = eINSTANCE
				.getPropertyStatusDTO_Name();

		EAttribute PROPERTY_STATUS_DTO__CODE = eINSTANCE
				.getPropertyStatusDTO_Code();

		EAttribute PROPERTY_STATUS_DTO__IMPLEMENTATION_CLASS_NAME = eINSTANCE
				.getPropertyStatusDTO_ImplementationClassName();

		EAttribute PROPERTY_STATUS_DTO__ID = eINSTANCE.getPropertyStatusDTO_Id();

		EClass CONTRIBUTOR_QUERY_DTO = eINSTANCE.getContributorQueryDTO();

		EReference CONTRIBUTOR_QUERY_DTO__CONTRIBUTORS = eINSTANCE
				.getContributorQueryDTO_Contributors();

		EAttribute CONTRIBUTOR_QUERY_DTO__TOTAL_RESULTS = eINSTANCE
				.getContributorQueryDTO_TotalResults();

		EAttribute CONTRIBUTOR_QUERY_DTO__START_INDEX = eINSTANCE
				.getContributorQueryDTO_StartIndex();

		EAttribute CONTRIBUTOR_QUERY_DTO__TOKEN = eINSTANCE
				.getContributorQueryDTO_Token();

		/**
		 * No CONTRIBUTOR_DTO__ITEM_ID or __STATE_ID literal follows, matching the missing getters;
		 * REPO_ITEM__ITEM_ID and REPO_ITEM__STATE_ID are the literals with those names.
		 */
		EClass CONTRIBUTOR_DTO = eINSTANCE.getContributorDTO();

		EAttribute CONTRIBUTOR_DTO__ARCHIVED = eINSTANCE
				.getContributorDTO_Archived();

		EAttribute CONTRIBUTOR_DTO__EMAIL_ADDRESS = eINSTANCE
				.getContributorDTO_EmailAddress();

		EAttribute CONTRIBUTOR_DTO__NAME = eINSTANCE.getContributorDTO_Name();

		EAttribute CONTRIBUTOR_DTO__PHOTO_EXISTS = eINSTANCE
				.getContributorDTO_PhotoExists();

		EAttribute CONTRIBUTOR_DTO__USER_ID = eINSTANCE
				.getContributorDTO_UserId();

		EAttribute CONTRIBUTOR_DTO__ROLES = eINSTANCE.getContributorDTO_Roles();

		EAttribute CONTRIBUTOR_DTO__URI = eINSTANCE.getContributorDTO_Uri();

		EClass LDAP_PROPERTY_VALUES_DTO = eINSTANCE
				.getLDAPPropertyValuesDTO();

		EAttribute LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_USER_ID_QUERY = eINSTANCE
				.getLDAPPropertyValuesDTO_FindUsersByUserIdQuery();

		EAttribute LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_NAME_QUERY = eINSTANCE
				.getLDAPPropertyValuesDTO_FindUsersByNameQuery();

		EAttribute LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_ANY_NAME_QUERY = eINSTANCE
				.getLDAPPropertyValuesDTO_FindUsersByAnyNameQuery();

		EAttribute LDAP_PROPERTY_VALUES_DTO__FIND_GROUPS_FOR_USER_QUERY = eINSTANCE
				.getLDAPPropertyValuesDTO_FindGroupsForUserQuery();

		/**
		 * Declared in getter order rather than classifier ID order. Each field makes its own call
		 * on eINSTANCE, so the order among these fields does not change their values.
		 */
		EClass REPO_ITEM = eINSTANCE.getRepoItem();

		EAttribute REPO_ITEM__ITEM_ID = eINSTANCE.getRepoItem_ItemId();

		EAttribute REPO_ITEM__STATE_ID = eINSTANCE.getRepoItem_StateId();

		EClass USER_REGISTRY_INFO_DTO = eINSTANCE.getUserRegistryInfoDTO();

		EAttribute USER_REGISTRY_INFO_DTO__QUERYABLE = eINSTANCE
				.getUserRegistryInfoDTO_Queryable();

		EAttribute USER_REGISTRY_INFO_DTO__READ_ONLY_ATTRIBUTES = eINSTANCE
				.getUserRegistryInfoDTO_ReadOnlyAttributes();

		EAttribute USER_REGISTRY_INFO_DTO__WRITABLE = eINSTANCE
				.getUserRegistryInfoDTO_Writable();

		EClass RESULT_SET_DTO = eINSTANCE.getResultSetDTO();

		EAttribute RESULT_SET_DTO__COUNT = eINSTANCE.getResultSetDTO_Count();

		EReference RESULT_SET_DTO__ELEMENTS = eINSTANCE.getResultSetDTO_Elements();

		EClass COMPONENT_CONFIG_DTO = eINSTANCE.getComponentConfigDTO();

		EReference COMPONENT_CONFIG_DTO__EXTENSION_SERVICES = eINSTANCE
				.getComponentConfigDTO_ExtensionServices();

		EReference COMPONENT_CONFIG_DTO__SERVICES = eINSTANCE
				.getComponentConfigDTO_Services();

		EReference COMPONENT_CONFIG_DTO__COMPONENT_INFO = eINSTANCE
				.getComponentConfigDTO_ComponentInfo();

		EClass COMPONENT_EXTENSION_SERVICE_CONFIG_DTO = eINSTANCE
				.getComponentExtensionServiceConfigDTO();

		EReference COMPONENT_EXTENSION_SERVICE_CONFIG_DTO__SERVICE = eINSTANCE
				.getComponentExtensionServiceConfigDTO_Service();

		EReference COMPONENT_EXTENSION_SERVICE_CONFIG_DTO__CONFIG = eINSTANCE
				.getComponentExtensionServiceConfigDTO_Config();

		EClass COMPONENT_SERVICE_CONFIG_DTO = eINSTANCE
				.getComponentServiceConfigDTO();

		EReference COMPONENT_SERVICE_CONFIG_DTO__SERVICE = eINSTANCE
				.getComponentServiceConfigDTO_Service();

		EReference COMPONENT_SERVICE_CONFIG_DTO__CONFIG = eINSTANCE
				.getComponentServiceConfigDTO_Config();

		EClass LICENSE_UPLOAD_RESULT_DTO = eINSTANCE
				.getLicenseUploadResultDTO();

		EAttribute LICENSE_UPLOAD_RESULT_DTO__FILE_NAME = eINSTANCE
				.getLicenseUploadResultDTO_FileName();

		EAttribute LICENSE_UPLOAD_RESULT_DTO__KEY_TYPE = eINSTANCE
				.getLicenseUploadResultDTO_KeyType();

		EReference LICENSE_UPLOAD_RESULT_DTO__POLICY = eINSTANCE
				.getLicenseUploadResultDTO_Policy();

		EAttribute LICENSE_UPLOAD_RESULT_DTO__AGREEMENT = eINSTANCE
				.getLicenseUploadResultDTO_Agreement();

		EClass OAUTH_CONSUMER_REGISTRATION_DTO = eINSTANCE
				.getOAuthConsumerRegistrationDTO();

		EAttribute OAUTH_CONSUMER_REGISTRATION_DTO__KEY = eINSTANCE
				.getOAuthConsumerRegistrationDTO_Key();

		EAttribute OAUTH_CONSUMER_REGISTRATION_DTO__TRUSTED = eINSTANCE
				.getOAuthConsumerRegistrationDTO_Trusted();

		EAttribute OAUTH_CONSUMER_REGISTRATION_DTO__NAME = eINSTANCE
				.getOAuthConsumerRegistrationDTO_Name();

		EAttribute OAUTH_CONSUMER_REGISTRATION_DTO__USER_ID = eINSTANCE
				.getOAuthConsumerRegistrationDTO_UserId();

		EAttribute OAUTH_CONSUMER_REGISTRATION_DTO__SECRET_TYPE = eINSTANCE
				.getOAuthConsumerRegistrationDTO_SecretType();

		EAttribute OAUTH_CONSUMER_REGISTRATION_DTO__SECRET = eINSTANCE
				.getOAuthConsumerRegistrationDTO_Secret();

		EAttribute OAUTH_CONSUMER_REGISTRATION_DTO__REASONS_TO_DENY_DELETION = eINSTANCE
				.getOAuthConsumerRegistrationDTO_ReasonsToDenyDeletion();

		EAttribute OAUTH_CONSUMER_REGISTRATION_DTO__REGISTRATION_STATUS = eINSTANCE
				.getOAuthConsumerRegistrationDTO_RegistrationStatus();

		EClass PRODUCT_INFO_DTO = eINSTANCE.getProductInfoDTO();

		EAttribute PRODUCT_INFO_DTO__ID = eINSTANCE.getProductInfoDTO_Id();

		EAttribute PRODUCT_INFO_DTO__BUILD_ID = eINSTANCE
				.getProductInfoDTO_BuildId();

		EAttribute PRODUCT_INFO_DTO__NAME = eINSTANCE.getProductInfoDTO_Name();

		EAttribute PRODUCT_INFO_DTO__VERSION = eINSTANCE
				.getProductInfoDTO_Version();

		EReference PRODUCT_INFO_DTO__PATCHES = eINSTANCE
				.getProductInfoDTO_Patches();

		EClass FRIEND_DTO = eINSTANCE.getFriendDTO();

		EAttribute FRIEND_DTO__TITLE = eINSTANCE.getFriendDTO_Title();

		EAttribute FRIEND_DTO__ROOT_SERVICES_URL = eINSTANCE
				.getFriendDTO_RootServicesURL();

		EAttribute FRIEND_DTO__OAUTH_CONSUMER_KEY = eINSTANCE
				.getFriendDTO_OAuthConsumerKey();

		EAttribute FRIEND_DTO__INTERNAL = eINSTANCE.getFriendDTO_Internal();

		EAttribute FRIEND_DTO__ID = eINSTANCE.getFriendDTO_Id();

		EAttribute FRIEND_DTO__OAUTH_CONSUMER_SECRET = eINSTANCE
				.getFriendDTO_OAuthConsumerSecret();

		EAttribute FRIEND_DTO__SCR_URL = eINSTANCE.getFriendDTO_ScrURL();

		EClass MULTI_LICENSE_UPLOAD_RESULT_DTO = eINSTANCE
				.getMultiLicenseUploadResultDTO();

		EReference MULTI_LICENSE_UPLOAD_RESULT_DTO__LICENSES = eINSTANCE
				.getMultiLicenseUploadResultDTO_Licenses();

		EClass EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO = eINSTANCE
				.getExternalUserRegistryUpdateResponseDTO();

		EAttribute EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__OLD_CONTRIBUTOR_STATE = eINSTANCE
				.getExternalUserRegistryUpdateResponseDTO_OldContributorState();

		EAttribute EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__NEW_CONTRIBUTOR_STATE = eINSTANCE
				.getExternalUserRegistryUpdateResponseDTO_NewContributorState();

		EAttribute EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__CONTRIBUTOR = eINSTANCE
				.getExternalUserRegistryUpdateResponseDTO_Contributor();

		EClass COMPONENT_STATUS_DTO = eINSTANCE.getComponentStatusDTO();

		EReference COMPONENT_STATUS_DTO__SERVICE_STATUSES = eINSTANCE
				.getComponentStatusDTO_ServiceStatuses();

		EReference COMPONENT_STATUS_DTO__COMPONENT = eINSTANCE
				.getComponentStatusDTO_Component();

		EClass SERVICE_STATUS_DTO = eINSTANCE.getServiceStatusDTO();

		EReference SERVICE_STATUS_DTO__STATUS = eINSTANCE
				.getServiceStatusDTO_Status();

		EReference SERVICE_STATUS_DTO__SERVICE = eINSTANCE
				.getServiceStatusDTO_Service();

		EClass DB_PROVIDER_INFO_DTO = eINSTANCE.getDbProviderInfoDTO();

		EAttribute DB_PROVIDER_INFO_DTO__ID = eINSTANCE
				.getDbProviderInfoDTO_Id();

		EAttribute DB_PROVIDER_INFO_DTO__IMPLEMENTATION_CLASS = eINSTANCE
				.getDbProviderInfoDTO_ImplementationClass();

		EClass SERVER_STATUS_DTO = eINSTANCE.getServerStatusDTO();

		EAttribute SERVER_STATUS_DTO__VERSION = eINSTANCE
				.getServerStatusDTO_Version();

		EAttribute SERVER_STATUS_DTO__BUILD_ID = eINSTANCE
				.getServerStatusDTO_BuildId();

		EAttribute SERVER_STATUS_DTO__SERVICES_INIT_SUCCESS = eINSTANCE
				.getServerStatusDTO_ServicesInitSuccess();

		EAttribute SERVER_STATUS_DTO__REPO_INIT_SUCCESS = eINSTANCE
				.getServerStatusDTO_RepoInitSuccess();

		/**
		 * PATCH_INFO_DTO has a single feature literal, for PARENT_VERSION at ID 6.
		 */
		EClass PATCH_INFO_DTO = eINSTANCE.getPatchInfoDTO();

		EAttribute PATCH_INFO_DTO__PARENT_VERSION = eINSTANCE
				.getPatchInfoDTO_ParentVersion();

		EClass CLUSTER_MEMBER_DTO = eINSTANCE.getClusterMemberDTO();

		EAttribute CLUSTER_MEMBER_DTO__HUMAN_READABLE_NODE_ID = eINSTANCE
				.getClusterMemberDTO_HumanReadableNodeId();

		EAttribute CLUSTER_MEMBER_DTO__URL = eINSTANCE.getClusterMemberDTO_Url();

		EAttribute CLUSTER_MEMBER_DTO__NODE_STATUS = eINSTANCE
				.getClusterMemberDTO_NodeStatus();

		EClass CLUSTER_MEMBER_INFO_DTO = eINSTANCE.getClusterMemberInfoDTO();

		EAttribute CLUSTER_MEMBER_INFO_DTO__HOST_NAME = eINSTANCE
				.getClusterMemberInfoDTO_HostName();

		EAttribute CLUSTER_MEMBER_INFO_DTO__IP = eINSTANCE
				.getClusterMemberInfoDTO_Ip();

		EAttribute CLUSTER_MEMBER_INFO_DTO__ONLINE_STATE = eINSTANCE
				.getClusterMemberInfoDTO_OnlineState();

		EAttribute CLUSTER_MEMBER_INFO_DTO__ACTIVE_SERVICES_COUNT = eINSTANCE
				.getClusterMemberInfoDTO_ActiveServicesCount();

		EAttribute CLUSTER_MEMBER_INFO_DTO__NODE_UPTIME = eINSTANCE
				.getClusterMemberInfoDTO_NodeUptime();

		EAttribute CLUSTER_MEMBER_INFO_DTO__MEMORY_USAGE = eINSTANCE
				.getClusterMemberInfoDTO_MemoryUsage();

		EAttribute CLUSTER_MEMBER_INFO_DTO__HUMAN_READABLE_NODE_ID = eINSTANCE
				.getClusterMemberInfoDTO_HumanReadableNodeId();

		EAttribute CLUSTER_MEMBER_INFO_DTO__FREE_MEMORY = eINSTANCE
				.getClusterMemberInfoDTO_FreeMemory();

		EAttribute CLUSTER_MEMBER_INFO_DTO__MAX_MEMORY = eINSTANCE
				.getClusterMemberInfoDTO_MaxMemory();

		EAttribute CLUSTER_MEMBER_INFO_DTO__TOTAL_MEMORY = eINSTANCE
				.getClusterMemberInfoDTO_TotalMemory();

		EClass SERVER_RENAME_STATUS_DTO = eINSTANCE
				.getServerRenameStatusDTO();

		EAttribute SERVER_RENAME_STATUS_DTO__RESULT_MESSAGE = eINSTANCE
				.getServerRenameStatusDTO_ResultMessage();

		EAttribute SERVER_RENAME_STATUS_DTO__PERCENT_COMPLETE = eINSTANCE
				.getServerRenameStatusDTO_PercentComplete();

		EAttribute SERVER_RENAME_STATUS_DTO__RESULT = eINSTANCE
				.getServerRenameStatusDTO_Result();

		EAttribute SERVER_RENAME_STATUS_DTO__STATE = eINSTANCE
				.getServerRenameStatusDTO_State();

		EAttribute SERVER_RENAME_STATUS_DTO__NAME = eINSTANCE
				.getServerRenameStatusDTO_Name();

		EAttribute SERVER_RENAME_STATUS_DTO__SERVER_RENAME_RESULT = eINSTANCE
				.getServerRenameStatusDTO_ServerRenameResult();

		EClass PERCENT_PROGRESS_DTO = eINSTANCE.getPercentProgressDTO();

		EAttribute PERCENT_PROGRESS_DTO__PERCENT_COMPLETE = eINSTANCE
				.getPercentProgressDTO_PercentComplete();

		EAttribute PERCENT_PROGRESS_DTO__STATE = eINSTANCE
				.getPercentProgressDTO_State();

		EClass EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO = eINSTANCE
				.getExternalLicenseServiceProviderDTO();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__NAME = eINSTANCE
				.getExternalLicenseServiceProviderDTO_Name();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__DESCRIPTION = eINSTANCE
				.getExternalLicenseServiceProviderDTO_Description();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__ID = eINSTANCE
				.getExternalLicenseServiceProviderDTO_Id();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TYPE = eINSTANCE
				.getExternalLicenseServiceProviderDTO_Type();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__SERVICE_IMPL = eINSTANCE
				.getExternalLicenseServiceProviderDTO_ServiceImpl();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__HAS_PROPS = eINSTANCE
				.getExternalLicenseServiceProviderDTO_HasProps();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_TOKENS = eINSTANCE
				.getExternalLicenseServiceProviderDTO_ProvidesTokens();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_LICENSES = eINSTANCE
				.getExternalLicenseServiceProviderDTO_ProvidesLicenses();

		EAttribute EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TOKEN_PRIORITY = eINSTANCE
				.getExternalLicenseServiceProviderDTO_TokenPriority();

		EClass CREATE_CONTRIBUTOR_RESULT_DTO = eINSTANCE
				.getCreateContributorResultDTO();

		EAttribute CREATE_CONTRIBUTOR_RESULT_DTO__CONTRIBUTOR_ID = eINSTANCE
				.getCreateContributorResultDTO_ContributorId();

		EReference CREATE_CONTRIBUTOR_RESULT_DTO__LICENSE_ASSIGNMENT_RESULTS = eINSTANCE
				.getCreateContributorResultDTO_LicenseAssignmentResults();

		EClass EXTERNAL_USER_DTO = eINSTANCE.getExternalUserDTO();

		EAttribute EXTERNAL_USER_DTO__USER_ID = eINSTANCE
				.getExternalUserDTO_UserId();

		EAttribute EXTERNAL_USER_DTO__NAME = eINSTANCE
				.getExternalUserDTO_Name();

		EAttribute EXTERNAL_USER_DTO__ARCHIVED = eINSTANCE
				.getExternalUserDTO_Archived();

		/**
		 * Enumeration literals. Each enumeration's values are reached through the EEnum's own
		 * literal list, not through features of this package.
		 */
		EEnum COUNTER_TYPE = eINSTANCE.getCounterType();

		EEnum SERVICE_VISIBILITY = eINSTANCE.getServiceVisibility();

		EEnum STATUS_CODE = eINSTANCE.getStatusCode();

		EEnum TASK_STATES = eINSTANCE.getTaskStates();

		EEnum ACCESS_POLICY = eINSTANCE.getAccessPolicy();

		EEnum UPDATE_POLICY = eINSTANCE.getUpdatePolicy();

		EEnum PROPERTY_TYPE = eINSTANCE.getPropertyType();

		EEnum CONSUMER_REGISTRATION_STATUS = eINSTANCE.getConsumerRegistrationStatus();

		EEnum SERVER_RENAME_STATE = eINSTANCE.getServerRenameState();

		EEnum PROGRESS_STATE = eINSTANCE.getProgressState();
	}
}
