package com.ibm.team.repository.migration.internal.impl;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.migration.blackboard.IDynamicItem;
import com.ibm.team.repository.migration.blackboard.IDynamicItemHandle;
import com.ibm.team.repository.migration.blackboard.IUnknownProperties;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Declares the operations a migration package implements to take part
 * in the import and export of its data.
 */
public interface IMigrationHandler extends IInternalMigrationHandler {

    /**
     * Marker value for a version string. Its text is the same as its name. The version getters and
     * setters in this interface all take plain Strings, so compare against this constant with
     * equals rather than ==.
     */
    String ALL_VERSIONS = "ALL_VERSIONS"; //$NON-NLS-1$

    /**
     * Retrieve the name of the package being migrated.
     *
     * @return the package name
     */
    String getName();

    /**
     * Set the name of the package being migrated.
     *
     * @param name The name of the package.
     */
    void setName(String name);

    /**
     * Start this migration handler.
     */
    void start();

    /**
     * Set the version of the imported data being migrated.
     *
     * @param migrateFromVersion Containing the version being migrated from.
     */
    void setMigrateFromVersion(String migrateFromVersion);

    /**
     * Get the version of the imported data being migrated.
     *
     * @return the version of the imported data being migrated.
     */
    String getMigrateFromVersion();

    /**
     * Get the version of the exported data.
     *
     * @return the version of the exported data.
     */
    String getVersionOfExportedData();

    /**
     * The version of the exported data being imported.
     *
     * @param versionOfExportedData The version of the exported data being imported.
     */
    void setVersionOfExportedData(String versionOfExportedData);

    /**
     * Set the version of the imported data from which the package has to be renamed or reordered.
     *
     * @param versionOfPackageReorder The version from which the package has to be reordered.
     */
    void setVersionOfPackageReorder(String versionOfPackageReorder);

    /**
     * Retrieve the namespace URI for old data.
     * @return the old namespace URI
     */
    String getOldNamespaceURI();


    /**
     * Retrieve the namespace URI for this package as of the current version.
     *
     * @return the name space URI
     */
    String getNamespaceURI();

    /**
     * Set the namespace URI defined in the current model.
     *
     * @param namespaceURI will be a single value
     */
    public void setNamespaceURI(String namespaceURI);

    /**
     * Get the current model version.
     * @return model version will be a single value
     */
    String getCurrentVersion();

    /**
     * Tell whether this is an M-to-M migration.
     * @return true if we are doing an M-to-M migration
     */
    boolean isMToMMigration();

    /**
     * Perform the pre-import operation.
     *
     * @return an IStatus indicating success or failure.
     */
    IStatus preImport();

    /**
     * Determine if the imported item should be imported.
     *
     * @param itemTypeId The item type id for the imported item.
     * @param itemId The item id of the imported item.
     * @return true to indicate yes, false to say no.
     * @exception TeamRepositoryException
     */
    boolean shouldImportItem(String itemTypeId, String itemId) throws TeamRepositoryException;

    /**
     * Determine if the imported item should be imported.
     *
     * @param itemTypeId The item type id for the imported item.
     * @param itemId The item id of the imported item.
     * @param newItem True if the imported item is new (doesn't exist in the repository).
     * @return true to indicate yes, false to say no.
     * @exception TeamRepositoryException
     */
    boolean shouldImportItem(String itemTypeId, String itemId, boolean newItem) throws TeamRepositoryException;

    /**
     * Perform the pre-export operation.
     *
     * @return an IStatus indicating success or failure.
     */
    IStatus preExport();

    /**
     * The shouldExportItemHistory call should check the incoming item, and determine
     * whether the audit trail for the incoming item should be exported along with the
     * item.
     *
     * @param item The item to export.
     * @return true if the history should be exported.
     * @exception TeamRepositoryException
     */
    boolean shouldExportItemHistory(IItem item) throws TeamRepositoryException;

    /**
     * The shouldExportItemState call should check the incoming item, and determine
     * whether the current state should be exported for the incoming item.
     *
     * @param item The item to export.
     * @return true if the state should be exported.
     * @exception TeamRepositoryException
     */
    boolean shouldExportItemState(IItem item, boolean auditable) throws TeamRepositoryException;

    /**
     * Handle an item whose type was not recognized on import.
     *
     * @param item The item that was not recognized has just been read on import.
     * @param newItem True if the item is new; false if the item already exists in
     *   the repository.
     *
     * @exception TeamRepositoryException
     */
    void handleUnknownItem(IDynamicItem item, boolean newItem)
        throws TeamRepositoryException;

    /**
     * Perform the pre-save operation. The pre-save operation gets called
     * for each revision of the incoming item.
     *
     * @param item The item being saved.
     * @param newItem True if this is a new item; false otherwise.
     * @param unknownProperties The set of unknown properties for the imported item.
     * @return a resulting item.
     * @exception TeamRepositoryException
     */
    IItem preSave(
        IItem item,
        boolean newItem,
        IUnknownProperties unknownProperties) throws TeamRepositoryException;

    /**
     * Perform the pre-save operation. The pre-save operation gets called
     * for each revision of the incoming item.
     *
     * @param item The item being saved.
     * @param newItem True if this is a new item; false otherwise.
     * @param unknownProperties The set of unknown properties for the imported item.
     * @param saveItem true if the item should be saved in this call, or false
     *            if item should only be transformed.
     * @return a resulting item.
     * @exception TeamRepositoryException
     */
    IItem preSave(
        IItem item,
        boolean newItem,
        IUnknownProperties unknownProperties,
        boolean saveItem) throws TeamRepositoryException;

    /**
     * Perform the pre-delete operation.
     *
     * @param itemHandle The handle to the item that will be deleted.
     * @exception TeamRepositoryException
     */
    void preDelete(IDynamicItemHandle itemHandle) throws TeamRepositoryException;

    /**
     * Perform the pre-save operation. The pre-save operation gets called
     * for each revision of the incoming item, in the domain of the deferred
     * save.
     *
     * @param item The item being saved.
     * @param newItem True if this is a new item; false otherwise.
     * @param unknownProperties The set of unknown properties for the imported item.
     * @return a resulting item.
     * @exception TeamRepositoryException
     */
    IItem preDeferredSave(
        IItem item,
        boolean newItem,
        IUnknownProperties unknownProperties) throws TeamRepositoryException;

    /**
     * Perform the pre-save operation. The pre-save operation gets called
     * for each revision of the incoming item, in the domain of the deferred
     * save.
     *
     * @param item The item being saved.
     * @param newItem True if this is a new item; false otherwise.
     * @param unknownProperties The set of unknown properties for the imported item.
     * @param saveItem true if the item should be saved in this call, or false
     *            if item should only be transformed.
     * @return a resulting item.
     * @exception TeamRepositoryException
     */
    IItem preDeferredSave(
        IItem item,
        boolean newItem,
        IUnknownProperties unknownProperties,
        boolean saveItem) throws TeamRepositoryException;


    /**
     * Perform the post-import operation.
     *
     * @return an IStatus indicating success or failure.
     * @throws TeamRepositoryException
     */
    IStatus postImport() throws TeamRepositoryException;

    /**
     * Perform the post-import operation.
     *
     * @param finalPass true if this is the final pass
     * @return an IStatus indicating success or failure.
     * @throws TeamRepositoryException
     */
    IStatus postImport(boolean finalPass) throws TeamRepositoryException;

    /**
     * Get the auditable to simple item mapping.
     *
     * @return the auditable to simple item mapping.
     */
    public List<String> getAuditableToSimpleItemMapping();

    /**
     * Return the application mapping info.
     *
     * @return the application mapping info.
     */
    Object getMapping();

    /**
     * Get the list of packages whose import is delayed.
     *
     * @return a list of the delayed packages.
     */
    List<String> getDelayedPackages();

    /**
     * This method should return a List&lt;String&gt; containing the
     * auditableIds, in the order in which they should be exported.
     *
     * @return List&lt;String&gt; of ids.
     */
    List<String> getAuditableTypeExportOrder();

    /**
     *
     * @return the migration parameters required for the migration to be run
     */
    Map<String,String> getMigrationParameters();

    /**
     * Set the migration parameters required for the migration to be run.
     *
     * @param parameters the migration parameters
     */
    void setMigrationParameters(Map<String,String> parameters);

    /**
     * Perform the post-add-tables operation.
     *
     * @return an IStatus indicating success or failure.
     * @throws TeamRepositoryException
     */
    public IStatus postAddTables() throws TeamRepositoryException;

}
