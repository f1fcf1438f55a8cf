package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.content.util.tar.TarEntry;
import com.ibm.team.repository.common.internal.content.util.tar.TarInputStream;
import com.ibm.team.repository.common.internal.content.util.tar.TarOutputStream;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.migration.internal.events.MigrationEventDispatcher;
import com.ibm.team.repository.migration.internal.util.MigrationUtil;
import com.ibm.team.repository.service.internal.property.RepositoryServiceProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EPackage;

/**
 * Exports only the items deleted or modified between exportStartTime and exportEndTime. The start
 * time is the previous archive's end time minus an overlap, and the end time is taken when this
 * export begins.
 */
public class IncrementalMigrationService extends MigrationService implements IIncrementalMigrationService {

	/*
	 * exportStart time is the export end time of the previous export minus an overlap interval
	 */
	private Timestamp exportStartTime;

	/* Archive of the previous export, from which the previous export end time is read */
	private String previousExportedTarFilePath;

	public IncrementalMigrationService() {
		super();
		previousExportedTarFilePath = null;
	}

	@Override
	public boolean exportModifiedItems(String exportRepositoryPath, String previousTarFilePath,
			boolean isOnlineExport, boolean forceOverwrite) throws TeamRepositoryException {
		
		// Both fields must be set before exporting: getExportType reads isOnlineExport, and
		// performPreExport reads the previous archive path.
		this.isOnlineExport = isOnlineExport;
		previousExportedTarFilePath = previousTarFilePath;
		
		// Every component and item type is exported. The per-package item type filter is ignored
		// in exportItemsForPackage.
		boolean success = doExportRepositoryPartial(exportRepositoryPath, EXPORT_ALL_COMPONENTS,
				EXPORT_ALL_ITEM_TYPES_IN_PACKAGES, true, forceOverwrite);
		
		return success;
	}
	
	/*
	 * Override and provide "incremental" type
	 * 
	 * @see com.ibm.team.repository.migration.internal.service.MigrationService#getExportType()
	 */
	@Override
	protected String getExportType() {
		if (isOnlineExport) {
			return "incrementalOnlineExport";
		} else {
			return "incrementalOfflineExport";
		}
	}
		
	@Override
	protected boolean shouldValidateExport() {
		/* Do not validate */
		return false;
	}
	
	@Override
	protected void exportItemsForPackage(OutputStream archiveOutputStream, EPackage ePackage,
			Map<String, List<String>> itemTypesToExportInPackage) {
		
		/* ignore itemTypes ... */
		exportItemsForPackage(archiveOutputStream, ePackage);
	
	}
	
	/**
	 * If the previous archive cannot be read or has no end-time entry, exportStartTime keeps its
	 * earlier value and the error is only reported. A new end time is still written either way.
	 */
	@Override
	protected void performPreExport(TarOutputStream tarOutputStream) throws TeamRepositoryException {
		
		/* Read exportEndTime from previously exported repository */
		
		TarInputStream tarInputStream = null;
		
		long value;
		
		try {
			
			FileInputStream fileInputStream = new FileInputStream(previousExportedTarFilePath);
			tarInputStream = new TarInputStream(fileInputStream);
			
			TarEntry tarEntry = null;
			String tarEntryName;
			
			while ((tarEntry = tarInputStream.getNextEntry()) != null) {
				tarEntryName = tarEntry.getName();
				
				if (isExportEndTime(tarEntryName)) {
					/* found export end time */
					
					/* Get an InputStream from which to read the ExportTime timestamp */
					InputStream dataInputStream = getDataFromArchiveInputStream(tarInputStream, tarEntry);
					/* Format of ExportTimeStamp is {long millisecond value as a String} */
					byte[] buffer = new byte[200];
					// The entry holds decimal milliseconds as text and is read with a single call
					// of at most 200 bytes. Text that is not a number makes Long.parseLong throw
					// NumberFormatException, which is not caught here.
					int readBytes = dataInputStream.read(buffer, 0, buffer.length);
					
					String timeString = new String(buffer, 0, readBytes);
					
					long initialExportEndTime = Long.parseLong(timeString);
					long overlapInterval = getOverlapInterval();
					// Example: a previous end of 1000000000 ms with the default overlap of 1800000
					// gives a start of 998200000. Changes made shortly before the previous end are
					// therefore exported again.
					long timeStampValue = initialExportEndTime - overlapInterval;
					
					exportStartTime = new Timestamp(timeStampValue);
					
					/* Allow the export start time to be overridden for migration testing */
					setExportStartTimeForMigrationTesting();
					
					break;
				}
				
			}
		} catch (IOException e) {
			MigrationEventDispatcher.INSTANCE.fireCannotReadArchiveError(previousExportedTarFilePath, e);
		} finally {
			/* close ... */
			try {
				if (tarInputStream != null) {
					tarInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/* Finally Set our exportTime */
		value = System.currentTimeMillis();
		// The end time is taken after the previous archive has been read and is written into this
		// archive, so the next incremental export can start from it.
		this.exportEndTime = new Timestamp(value);
		
		/* write the export end time to the exported archive */
		writeExportEndTimeToArchive(value, tarOutputStream);
		
	}
	
	private long getOverlapInterval() {
		String overlap = RepositoryServiceProperties.INSTANCE.getProperty(
				"com.ibm.team.repository.service.internal.migration.overlapInterval", null);
		if (overlap != null) {
			// The property is in milliseconds, and a non-numeric value throws
			// NumberFormatException.
			return Long.parseLong(overlap);
		}
		
		/* If not found -- give a 30 minute overlap */
		return (1000 * 30 * 60); // 30 minutes
		
	}
	
	private void setExportStartTimeForMigrationTesting() {
		/*
		 * Help with migration testing, Alter the export start time to the exportStartTimeForTest if that property
		 * is set.
		 */
		String exportStartTimeForTest = getExportStartTimeForMigrationTesting();
		if (exportStartTimeForTest == null) {
			return;
		}

		// The override is epoch milliseconds and replaces the computed start outright.
		long exportStartTimeAsLong = Long.parseLong(exportStartTimeForTest);
		exportStartTime = new Timestamp(exportStartTimeAsLong);

	}

	private String getExportStartTimeForMigrationTesting() {
		String exportStartTimeForTest = RepositoryServiceProperties.INSTANCE.getProperty("com.ibm.team.repository.service.internal.migration.exportStartTime",
		        null);

		return exportStartTimeForTest;
	}

	@Override
	protected void doExportItemsForType(ItemType itemType, OutputStream archiveOutputStream) {	
		
		/* Export deleted ones first and then the updated or created ones .. */
		
		UUID[] deletedItemIds  = exportDeletedItemsForType(itemType, archiveOutputStream);
		exportModifiedItemsForType(itemType,deletedItemIds,  archiveOutputStream);
	}

	
	/***********************************************************************************************************************/
	/*                                            ITEM EXPORT                                                              */
	/***********************************************************************************************************************/

	
/***********************************************************************************************************************/
/*                                          DELETED ITEMS                                                              */
/***********************************************************************************************************************/
	/**
	 * Exports the items of the given type that were deleted in the export interval.
	 * 
	 * @return the ids of the deleted items
	 */
private UUID[] exportDeletedItemsForType(ItemType itemType, OutputStream archiveOutputStream) {	
	
	/*
	 * Get the list of deleted Ids
	 */
	String itemTypePath = MigrationUtil.INSTANCE.getItemTypePath(itemType);

	UUID[] deletedItemIds = findDeletedItemIdsForType(itemType);
	// null means the lookup failed and was already reported. It is passed on, and constructList
	// treats it as "none deleted".
	if (deletedItemIds == null || deletedItemIds.length == 0) {
		return deletedItemIds;
	}
	
	/* export items that were deleted */
	for (UUID deletedItemId : deletedItemIds) {
		exportDeletedItem(deletedItemId, itemType, itemTypePath, archiveOutputStream);
	}
	
	return deletedItemIds;
	}

protected UUID[] findDeletedItemIdsForType(ItemType itemType) {
	try {
		// The window comes from performPreExport, so that must run before any item export.
		return repositoryImportService.findDeletedItemsForType(itemType, exportStartTime, exportEndTime);
	} catch (TeamRepositoryException e) {
		fireRetrieveItemHandlesError(itemType, e);
		return null;
	}
}

/* deleted item export */
private void exportDeletedItem(UUID deletedItemId, IItemType itemType, String itemTypePath, OutputStream archiveOutputStream) {
	try {
		fireBeginExportItemEvent(itemType, deletedItemId);
		fetchAndWriteDeletedItem(deletedItemId, itemTypePath, archiveOutputStream);
	} catch (Exception exception) {
		// A failure is reported and the loop moves on to the next id. The end event is fired in
		// every case.
		fireRetrieveItemHandlesError(itemType, exception);
	} finally {
		fireEndExportItemEvent(itemType, deletedItemId);
	}
}

private void fetchAndWriteDeletedItem(UUID itemId, String itemTypePath, OutputStream archiveOutputStream) throws TeamRepositoryException {
	
	/* persist the fact that this item was deleted as an archive entry <itemTypePath>/<itemId>.deleted */
	String entryPath = constructDeletedItemPath(itemTypePath, itemId);
		
	try {
		addArchiveEntry(archiveOutputStream, entryPath);
	} catch (IOException e) {
		throw new TeamRepositoryException(e);
	}
}

/**
 * Example: type path "a/b" with UUID value "X" gives "a/b/X.deleted".
 */
private String constructDeletedItemPath(String itemTypePath, UUID itemId) {
	
	StringBuffer itemPath = new StringBuffer(150);
	
	itemPath.append(itemTypePath);
	itemPath.append("/");
	
	/* NOT escaping as is a guid */
	itemPath.append(itemId.getUuidValue());
	itemPath.append(".");
	itemPath.append("deleted");
	
	return itemPath.toString();
	
}


/***********************************************************************************************************************/
/*                                          END DELETED ITEMS                                                          */
/***********************************************************************************************************************/
	
	
	
	

/***********************************************************************************************************************/
/*                                          MODIFIED ITEMS                                                          */
/***********************************************************************************************************************/	
	
private void exportModifiedItemsForType(ItemType itemType, UUID[] deletedItemIdsArray, OutputStream archiveOutputStream) {	
	
	String itemTypePath = MigrationUtil.INSTANCE.getItemTypePath(itemType);

	
	// Ids are compared by their string values, because the modified ids are checked through
	// getUuidValue().
	List<String> deletedItemIds =constructList(deletedItemIdsArray);

	/*
	 * Get the list of modified Ids
	 */
	UUID[] modifiedItemIds = findModifiedItemIdsForType(itemType);
	if (modifiedItemIds == null || modifiedItemIds.length == 0) {
		return;
	}
	
	/* export items that were modified */
	try {
		for (UUID modifiedItemId : modifiedItemIds) {
		// An item both modified and deleted in the window is written only as deleted.
		if (deletedItemIds.contains(modifiedItemId.getUuidValue())){
		    /* Do not write .. since this item was ultimately deleted */
		    continue;
		}
		
		    exportModifiedItem(itemType, itemTypePath, modifiedItemId, archiveOutputStream);
		}
	}
	finally {
		modifiedItemIds = null;
	}
}

/* The modified items may include deleted ones, so the deleted ids are collected as strings to skip those. */
private List<String> constructList(UUID[] itemIds) {
	
	if((itemIds == null) || (itemIds.length == 0)) {
		
		/* no items deleted */
		return new ArrayList<String>(0);
	}
	 
	List<String> itemIdsAsString = new ArrayList<String>(itemIds.length);
	for (UUID itemId: itemIds) {
		itemIdsAsString.add(itemId.getUuidValue());
	}
	
	return itemIdsAsString;
}


private UUID[] findModifiedItemIdsForType(ItemType itemType) {
	try {
		return repositoryImportService.findItemIdsModifiedBetweenForType(itemType, exportStartTime, exportEndTime);
	} catch (TeamRepositoryException e) {
		fireRetrieveItemHandlesError(itemType, e);
		return null;
	}
}

/**
 * There is no catch here, because fetchAndWriteModifiedItem already reports every exception
 * itself.
 */
private void exportModifiedItem(IItemType itemType, String itemTypePath, UUID modifiedItemId, OutputStream archiveOutputStream) {
	try {
		fireBeginExportItemEvent(itemType, modifiedItemId);
		fetchAndWriteModifiedItem(modifiedItemId, itemType, itemTypePath, archiveOutputStream);
	} finally {
		fireEndExportItemEvent(itemType, modifiedItemId);
	}
}

private void fetchAndWriteModifiedItem(UUID itemId, IItemType itemType, String itemTypePath, OutputStream archiveOutputStream) {
	
	try {
		// Checks run in order: simple, then auditable, then unmanaged. A type matching none of
		// them writes nothing and reports nothing.
		if (itemType.isSimple()) {
			IItemHandle itemHandle = itemType.createItemHandle(itemId, null);
			fetchAndWriteSimpleItem(itemHandle, itemTypePath, archiveOutputStream);
			return;
		}
		
		if (itemType.isAuditable()) {
			fetchAndWriteModifiedAuditable(itemId, itemType, itemTypePath, archiveOutputStream);
			return;
		}
		
		if (itemType.isUnmanaged()) {
			fetchAndWriteModifiedVersionable(itemId, itemType, itemTypePath, archiveOutputStream);
			return;
		}
		
	} catch (Exception exception) {
		// Errors are reported per item, so the remaining items are still exported.
		fireRetrieveItemError(itemId, exception);
	}
}

private void fetchAndWriteModifiedAuditable(UUID itemId, IItemType itemType, String itemTypePath, OutputStream archiveOutputStream) throws TeamRepositoryException {
	
	IItemHandle[] allAuditableStates = repositoryImportService.fetchModifiedStates(itemType, itemId, exportStartTime, exportEndTime);
	
	// A null first state also skips the item, because only the first state is tagged as current.
	if (allAuditableStates == null || allAuditableStates.length == 0 || (allAuditableStates[0] == null)) {
		/* nothing was modified in the export interval, we can skip this auditable */
		return;
	}
	
	/* The first state always tagged as the current one */
	fetchAndWriteAuditableState(allAuditableStates[0], itemTypePath, archiveOutputStream, true);
	
	/* Others are not current */
	for (int i = 1; i < allAuditableStates.length; i++) {
		fetchAndWriteAuditableState(allAuditableStates[i], itemTypePath, archiveOutputStream, false);
	}
}

private void fetchAndWriteModifiedVersionable(UUID itemId, IItemType itemType,
		String itemTypePath, OutputStream archiveOutputStream)
		throws TeamRepositoryException {

	IItemHandle[] allVersionableStates = repositoryImportService
			.fetchModifiedStates(itemType, itemId, exportStartTime,
					exportEndTime);

	if (allVersionableStates == null || allVersionableStates.length == 0) {
		return;
	}

	// Every versionable state is written, with no current flag.
	for (int i = 0; i < allVersionableStates.length; i++) {
		fetchAndWriteVersionableState(allVersionableStates[i], itemTypePath, archiveOutputStream);
	}
}
	/***********************************************************************************************************************/
	/*                                          END MODIFIED ITEMS                                                          */
	/***********************************************************************************************************************/	
	

}
