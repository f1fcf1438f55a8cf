/*
 * Factory for the repository model. create maps an EClass's classifier ID, as assigned in
 * RepositoryPackageImpl.createPackageContents, to a new instance of the matching implementation
 * class, and createFromString and convertToString map the package's data types to and from text.
 * Most cases delegate to typed create and convert methods. The license, OAuth, token and string
 * extension classes are constructed inline, which works because their protected constructors share
 * this package, and the two diagnostic DTOs come from the diagnostics package's factory. Callers
 * obtain the instance through init, which prefers the factory already registered for the namespace
 * URI.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AppRenameStatus;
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
import com.ibm.team.repository.common.model.DiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.ExternalUser;
import com.ibm.team.repository.common.model.ExternalUserStatus;
import com.ibm.team.repository.common.model.MappingEvent;
import com.ibm.team.repository.common.model.MappingEventHandle;
import com.ibm.team.repository.common.model.NodeDiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.RepositoryRoot;
import com.ibm.team.repository.common.model.RepositoryRootHandle;
import com.ibm.team.repository.common.model.ServerVersionRecord;
import com.ibm.team.repository.common.model.ServerVersionRecordHandle;
import com.ibm.team.repository.common.model.URLChangeEvent;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;

import java.sql.Timestamp;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import java.sql.Timestamp;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the concrete classes of the repository model and converts its data types to and from
 * strings.
 */
public class RepositoryFactoryImpl extends EFactoryImpl implements RepositoryFactory {

	/**
	 * @return the factory registered for the package, or a new one
	 */
	public static RepositoryFactory init() {
		// Any failure while consulting the global package registry is swallowed, so the caller
		// still gets a factory, even if that factory is not registered anywhere.
		try {
			RepositoryFactory theRepositoryFactory = (RepositoryFactory) EPackage.Registry.INSTANCE.getEFactory(RepositoryPackage.eNS_URI);
			if (theRepositoryFactory != null) {
				return theRepositoryFactory;
			}
		} catch (Exception exception) {
			// fall through to a new factory
		}
		// Reached when the registry has no factory for the URI or when the lookup threw.
		return new RepositoryFactoryImpl();
	}

	public RepositoryFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only concrete classes have a case. Abstract model classes such as Item, ManagedItem or
		// Helper, and the three interface-only DTO classes, fall through to the default and throw.
		switch (eClass.getClassifierID()) {
			case RepositoryPackage.CONTENT:
				return createContent();
			case RepositoryPackage.REPOSITORY_ROOT_HANDLE:
				return createRepositoryRootHandle();
			case RepositoryPackage.REPOSITORY_ROOT:
				return createRepositoryRoot();
			case RepositoryPackage.CONTRIBUTOR_HANDLE:
				return createContributorHandle();
			case RepositoryPackage.CONTRIBUTOR:
				return createContributor();
			case RepositoryPackage.CONTRIBUTOR_RECORD_HANDLE:
				return createContributorRecordHandle();
			case RepositoryPackage.CONTRIBUTOR_RECORD:
				return createContributorRecord();
			case RepositoryPackage.CONTRIBUTOR_IDENTITY:
				return createContributorIdentity();
			case RepositoryPackage.CONTRIBUTOR_USER_ID:
				return createContributorUserId();
			case RepositoryPackage.CONTRIBUTOR_DETAILS_HANDLE:
				return createContributorDetailsHandle();
			case RepositoryPackage.CONTRIBUTOR_DETAILS:
				return createContributorDetails();
			case RepositoryPackage.CHANGE_EVENT_HANDLE:
				return createChangeEventHandle();
			case RepositoryPackage.CHANGE_EVENT:
				return createChangeEvent();
			case RepositoryPackage.MAPPING_EVENT_HANDLE:
				return createMappingEventHandle();
			case RepositoryPackage.MAPPING_EVENT:
				return createMappingEvent();
			case RepositoryPackage.URL_CHANGE:
				return createURLChangeEvent();
			case RepositoryPackage.STRING_EXTENSION:
				// StringExtensionImpl has no typed create method here, like the license, OAuth and
				// token classes below, so it is constructed directly.
				return new StringExtensionImpl();
			case RepositoryPackage.SERVER_VERSION_RECORD_HANDLE:
				return createServerVersionRecordHandle();
			case RepositoryPackage.SERVER_VERSION_RECORD:
				return createServerVersionRecord();
			case RepositoryPackage.LICENSE_TYPE_HANDLE:
				return new LicenseTypeHandleImpl();
			case RepositoryPackage.LICENSE_TYPE:
				return new LicenseTypeImpl();
			case RepositoryPackage.LICENSE_ASSIGNMENT_HANDLE:
				return new LicenseAssignmentHandleImpl();
			case RepositoryPackage.LICENSE_ASSIGNMENT:
				return new LicenseAssignmentImpl();
			case RepositoryPackage.LICENSE_KEY_HANDLE:
				return new LicenseKeyHandleImpl();
			case RepositoryPackage.LICENSE_KEY:
				return new LicenseKeyImpl();
			case RepositoryPackage.FLOATING_LICENSE_LEASE_HANDLE:
				return new FloatingLicenseLeaseHandleImpl();
			case RepositoryPackage.FLOATING_LICENSE_LEASE:
				return new FloatingLicenseLeaseImpl();
			case RepositoryPackage.O_AUTH_CONSUMER_REGISTRATION_HANDLE:
				return new OAuthConsumerRegistrationHandleImpl();
			case RepositoryPackage.O_AUTH_CONSUMER_REGISTRATION:
				return new OAuthConsumerRegistrationImpl();
			case RepositoryPackage.TOKEN_CHECKOUT:
				return new TokenCheckoutImpl();
			// Classifier IDs are numbered within each package, so an EClass from another package
			// can share a number with one of these cases. Callers must pass classes of this
			// package only.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Dispatches on the classifier ID given to createEEnum or createEDataType in
		// RepositoryPackageImpl. EMF calls this, for instance, to turn the default literal of
		// Content's lineDelimiter into a LineDelimiter value.
		switch (eDataType.getClassifierID()) {
			case RepositoryPackage.APP_RENAME_STATUS:
				return createAppRenameStatusFromString(eDataType, initialValue);
			case RepositoryPackage.UUID:
				return createUUIDFromString(eDataType, initialValue);
			case RepositoryPackage.TIMESTAMP:
				return createTimestampFromString(eDataType, initialValue);
			case RepositoryPackage.O_AUTH_SECRET_TYPE:
				// OAuthSecretType is a String data type, so the text passes through unchanged in
				// both directions.
				return initialValue;
			case RepositoryPackage.LINE_DELIMITER:
				// Null stays null. Any other text is looked up by name, so the default literal
				// LINE_DELIMITER_NONE resolves through this call.
				return initialValue == null ? null : LineDelimiter.valueOf(initialValue);
			case RepositoryPackage.HASH_CODE:
				// The text is read as unsigned hexadecimal. For example, "ff" gives 255, and
				// sixteen f digits give -1 as a signed long. Non-hex text, or more than sixteen
				// digits, throws NumberFormatException.
				return initialValue == null ? null : new HashCode(Long.parseUnsignedLong(initialValue, 16));
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case RepositoryPackage.APP_RENAME_STATUS:
				// The text written here is what createAppRenameStatusFromString later looks up
				// with AppRenameStatus.get, so the two forms have to agree.
				return instanceValue == null ? null : instanceValue.toString();
			case RepositoryPackage.UUID:
				return convertUUIDToString(eDataType, instanceValue);
			case RepositoryPackage.TIMESTAMP:
				return convertTimestampToString(eDataType, instanceValue);
			case RepositoryPackage.O_AUTH_SECRET_TYPE:
				// The cast throws ClassCastException if something other than a String is stored
				// under this type.
				return (String) instanceValue;
			case RepositoryPackage.LINE_DELIMITER:
				// Writes the value by name, the same form that the LINE_DELIMITER branch of
				// createFromString looks up.
				return instanceValue == null ? null : ((LineDelimiter) instanceValue).name();
			case RepositoryPackage.HASH_CODE:
				// HashCode's toString supplies the text, while createFromString parses its input
				// as hexadecimal. The two must agree for a value to survive a round trip.
				return instanceValue == null ? null : instanceValue.toString();
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * The typed create methods only construct the implementation object; any starting values come
	 * from its constructor.
	 */
	public Content createContent() {
		ContentImpl content = new ContentImpl();
		return content;
	}

	public RepositoryRootHandle createRepositoryRootHandle() {
		RepositoryRootHandleImpl repositoryRootHandle = new RepositoryRootHandleImpl();
		return repositoryRootHandle;
	}

	public RepositoryRoot createRepositoryRoot() {
		RepositoryRootImpl repositoryRoot = new RepositoryRootImpl();
		return repositoryRoot;
	}

	public ContributorHandle createContributorHandle() {
		ContributorHandleImpl contributorHandle = new ContributorHandleImpl();
		return contributorHandle;
	}

	public Contributor createContributor() {
		ContributorImpl contributor = new ContributorImpl();
		return contributor;
	}

	public ContributorRecordHandle createContributorRecordHandle() {
		ContributorRecordHandleImpl contributorRecordHandle = new ContributorRecordHandleImpl();
		return contributorRecordHandle;
	}

	public ContributorRecord createContributorRecord() {
		ContributorRecordImpl contributorRecord = new ContributorRecordImpl();
		return contributorRecord;
	}

	public ContributorIdentity createContributorIdentity() {
		ContributorIdentityImpl contributorIdentity = new ContributorIdentityImpl();
		return contributorIdentity;
	}

	public ContributorUserId createContributorUserId() {
		ContributorUserIdImpl contributorUserId = new ContributorUserIdImpl();
		return contributorUserId;
	}

	public ContributorDetailsHandle createContributorDetailsHandle() {
		ContributorDetailsHandleImpl contributorDetailsHandle = new ContributorDetailsHandleImpl();
		return contributorDetailsHandle;
	}

	public ContributorDetails createContributorDetails() {
		ContributorDetailsImpl contributorDetails = new ContributorDetailsImpl();
		return contributorDetails;
	}

	public ChangeEventHandle createChangeEventHandle() {
		ChangeEventHandleImpl changeEventHandle = new ChangeEventHandleImpl();
		return changeEventHandle;
	}

	public ChangeEvent createChangeEvent() {
		ChangeEventImpl changeEvent = new ChangeEventImpl();
		return changeEvent;
	}

	public MappingEventHandle createMappingEventHandle() {
		MappingEventHandleImpl mappingEventHandle = new MappingEventHandleImpl();
		return mappingEventHandle;
	}

	public MappingEvent createMappingEvent() {
		MappingEventImpl mappingEvent = new MappingEventImpl();
		return mappingEvent;
	}

	/**
	 * Serves the URL_CHANGE classifier. The model class that this constant identifies is named
	 * URLChangeEvent.
	 */
	public URLChangeEvent createURLChangeEvent() {
		URLChangeEventImpl uRLChange = new URLChangeEventImpl();
		return uRLChange;
	}

	public ServerVersionRecordHandle createServerVersionRecordHandle() {
		ServerVersionRecordHandleImpl serverVersionRecordHandle = new ServerVersionRecordHandleImpl();
		return serverVersionRecordHandle;
	}

	public ServerVersionRecord createServerVersionRecord() {
		ServerVersionRecordImpl serverVersionRecord = new ServerVersionRecordImpl();
		return serverVersionRecord;
	}

	public ExternalUser createExternalUser() {
		return new ExternalUserImpl();
	}

	public ExternalUserStatus createExternalUserStatus() {
		return new ExternalUserStatusImpl();
	}

	/**
	 * The diagnostic result DTOs are classes of the diagnostics package.
	 */
	public DiagnosticTestResultDTO createDiagnosticTestResultDTO() {
		// The diagnostics package's factory builds the object. If it returns something that does
		// not implement DiagnosticTestResultDTO, the cast throws ClassCastException here.
		return (DiagnosticTestResultDTO) DiagnostictestsPackage.eINSTANCE.getEFactoryInstance().create(DiagnostictestsPackage.Literals.DIAGNOSTIC_TEST_RESULT_DTO);
	}

	public NodeDiagnosticTestResultDTO createNodeDiagnosticTestResultDTO() {
		return (NodeDiagnosticTestResultDTO) DiagnostictestsPackage.eINSTANCE.getEFactoryInstance().create(DiagnostictestsPackage.Literals.NODE_DIAGNOSTIC_TEST_RESULT_DTO);
	}

	public AppRenameStatus createAppRenameStatusFromString(EDataType eDataType, String initialValue) {
		// get returns null for text that names no literal. That null is turned into an
		// IllegalArgumentException naming both the value and the data type.
		AppRenameStatus result = AppRenameStatus.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}

	/**
	 * Parses the string form of {@link UUID#getUuidValue()}.
	 */
	public UUID createUUIDFromString(EDataType eDataType, String initialValue) {
		// Parsing, including how null input is treated, is left entirely to UUID.valueOfNullable.
		return UUID.valueOfNullable(initialValue);
	}

	public String convertUUIDToString(EDataType eDataType, Object instanceValue) {
		// Null stays null. Otherwise the UUID's string value is written, the form that
		// createUUIDFromString reads back.
		return instanceValue == null ? null : ((UUID) instanceValue).getUuidValue();
	}

	/**
	 * Parses the JDBC escape format <code>yyyy-mm-dd hh:mm:ss[.f...]</code>.
	 */
	public Timestamp createTimestampFromString(EDataType eDataType, String initialValue) {
		// Null stays null. Text outside the JDBC escape format makes Timestamp.valueOf throw
		// IllegalArgumentException.
		return initialValue == null ? null : Timestamp.valueOf(initialValue);
	}

	public String convertTimestampToString(EDataType eDataType, Object instanceValue) {
		// Timestamp.toString writes the same JDBC escape format, so values round-trip through
		// createTimestampFromString.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public RepositoryPackage getRepositoryPackage() {
		// Returns the package that installed this factory as its factory instance. Before that
		// link exists, getEPackage yields null.
		return (RepositoryPackage) getEPackage();
	}
}
