package com.ibm.team.repository.migration;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.migration.blackboard.IDynamicItem;
import com.ibm.team.repository.migration.blackboard.IDynamicItemHandle;
import com.ibm.team.repository.migration.blackboard.IUnknownProperties;
import com.ibm.team.repository.migration.internal.impl.IMigrationHandler;
import com.ibm.team.repository.service.AbstractService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;

/**
 * The defaults of a migration handler: every item is imported and exported as it is, and every step
 * succeeds. Subclasses change the steps their package needs, and set the read context of items
 * with the setters here.
 */
public abstract class AbstractMigrationHandler extends AbstractService implements IMigrationHandler {

	/**
	 * The context of an imported item whose context is told only after the import.
	 */
	protected static final UUID UNKNOWN_CONTEXT = UUID.valueOf("_umAW8YdAAZSCrHyHTBVcvA"); //$NON-NLS-1$

	private static final String HYBRID_APPLICATION_MODE = "hybridApplicationMode"; //$NON-NLS-1$

	/** The read access policy of a model class, or of its package, as the model annotates it. */
	private static final String READ_ACCESS_POLICY = "readAccessPolicy"; //$NON-NLS-1$
	private static final String PUBLIC = "PUBLIC"; //$NON-NLS-1$
	private static final String APPLICATION_MANAGED = "APPLICATION_MANAGED"; //$NON-NLS-1$
	private static final String PROTECTED = "PROTECTED"; //$NON-NLS-1$
	private static final String USE_READ_ACCESS_POLICY_OF_PACKAGE = "USE_READ_ACCESS_POLICY_OF_PACKAGE"; //$NON-NLS-1$

	private String name;
	private String namespaceURI;
	private String migrateFromVersion;
	private String versionOfExportedData;
	private String versionOfPackageReorder;
	private Map<String, String> migrationParameters = new HashMap<String, String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void start() {
		// nothing to prepare
	}

	public void setMigrateFromVersion(String migrateFromVersion) {
		this.migrateFromVersion = migrateFromVersion;
	}

	public String getMigrateFromVersion() {
		return migrateFromVersion;
	}

	public String getVersionOfExportedData() {
		return versionOfExportedData;
	}

	public void setVersionOfExportedData(String versionOfExportedData) {
		this.versionOfExportedData = versionOfExportedData;
	}

	public void setVersionOfPackageReorder(String versionOfPackageReorder) {
		this.versionOfPackageReorder = versionOfPackageReorder;
	}

	/**
	 * The package keeps its namespace URI unless a subclass says otherwise.
	 */
	public String getOldNamespaceURI() {
		return namespaceURI;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public void setNamespaceURI(String namespaceURI) {
		this.namespaceURI = namespaceURI;
	}

	public String getCurrentVersion() {
		return ComponentRegistry.INSTANCE.getModelVersion(namespaceURI);
	}

	/**
	 * @return whether the exported data is at the model version of this server
	 */
	public boolean isMToMMigration() {
		return versionOfExportedData != null && versionOfExportedData.equals(getCurrentVersion());
	}

	public IStatus preImport() {
		return Status.OK_STATUS;
	}

	public boolean shouldImportItem(String itemTypeId, String itemId) throws TeamRepositoryException {
		return true;
	}

	public boolean shouldImportItem(String itemTypeId, String itemId, boolean newItem) throws TeamRepositoryException {
		return shouldImportItem(itemTypeId, itemId);
	}

	public IStatus preExport() {
		return Status.OK_STATUS;
	}

	public boolean shouldExportItemHistory(IItem item) throws TeamRepositoryException {
		return true;
	}

	public boolean shouldExportItemState(IItem item, boolean auditable) throws TeamRepositoryException {
		return true;
	}

	public void handleUnknownItem(IDynamicItem item, boolean newItem) throws TeamRepositoryException {
		// unknown items stay on the blackboard
	}

	public IItem preSave(IItem item, boolean newItem, IUnknownProperties unknownProperties) throws TeamRepositoryException {
		return item;
	}

	public IItem preSave(IItem item, boolean newItem, IUnknownProperties unknownProperties, boolean saveItem) throws TeamRepositoryException {
		return preSave(item, newItem, unknownProperties);
	}

	public void preDelete(IDynamicItemHandle itemHandle) throws TeamRepositoryException {
		// deletions are imported as they are
	}

	public IItem preDeferredSave(IItem item, boolean newItem, IUnknownProperties unknownProperties) throws TeamRepositoryException {
		return preSave(item, newItem, unknownProperties);
	}

	public IItem preDeferredSave(IItem item, boolean newItem, IUnknownProperties unknownProperties, boolean saveItem) throws TeamRepositoryException {
		return preSave(item, newItem, unknownProperties, saveItem);
	}

	public IStatus postImport() throws TeamRepositoryException {
		return postImport(true);
	}

	public IStatus postImport(boolean finalPass) throws TeamRepositoryException {
		return Status.OK_STATUS;
	}

	public List<String> getAuditableToSimpleItemMapping() {
		return Collections.emptyList();
	}

	public Object getMapping() {
		return null;
	}

	public List<String> getDelayedPackages() {
		return Collections.emptyList();
	}

	public List<String> getAuditableTypeExportOrder() {
		return Collections.emptyList();
	}

	public Map<String, String> getMigrationParameters() {
		return migrationParameters;
	}

	public void setMigrationParameters(Map<String, String> parameters) {
		this.migrationParameters = parameters;
	}

	public IStatus postAddTables() throws TeamRepositoryException {
		return Status.OK_STATUS;
	}

	/**
	 * @return whether the data comes from a hybrid application migration, whose exports are
	 *         imported into the Jazz Team Server
	 */
	protected boolean isHybridApplicationDataImportedIntoJTS() {
		return Boolean.parseBoolean(migrationParameters.get(HYBRID_APPLICATION_MODE));
	}

	protected void setPublicContext(IItem item) {
		setContext(item, IContext.PUBLIC);
	}

	protected void setUnknownContext(IItem item) {
		setContext(item, UNKNOWN_CONTEXT);
	}

	protected void setContext(IItem item, UUID contextId) {
		((Item) item).setContextId(contextId);
	}

	protected boolean hasPublicReadAccessPolicy(IItemType itemType) {
		return PUBLIC.equals(getReadAccessPolicy(itemType));
	}

	protected boolean hasAppManagedReadAccessPolicy(IItemType itemType) {
		return APPLICATION_MANAGED.equals(getReadAccessPolicy(itemType));
	}

	protected boolean hasProtectedReadAccessPolicy(IItemType itemType) {
		return PROTECTED.equals(getReadAccessPolicy(itemType));
	}

	/**
	 * The policy the item class names, or its package's when the class names none or defers to it;
	 * a model that names none is read by everyone (PUBLIC).
	 */
	private String getReadAccessPolicy(IItemType itemType) {
		EClass eClass = (EClass) itemType.getAdapter(EClass.class);
		String policy = getReadAccessPolicy(eClass.getEAnnotation("teamClass")); //$NON-NLS-1$
		if (policy == null || USE_READ_ACCESS_POLICY_OF_PACKAGE.equals(policy)) {
			policy = getReadAccessPolicy(eClass.getEPackage().getEAnnotation("teamPackage")); //$NON-NLS-1$
		}
		return policy == null ? PUBLIC : policy;
	}

	private String getReadAccessPolicy(EAnnotation annotation) {
		return annotation == null ? null : annotation.getDetails().get(READ_ACCESS_POLICY);
	}
}
