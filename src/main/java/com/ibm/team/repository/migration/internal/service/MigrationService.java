/*
 * Writes the repository's items into a tar archive, then reads the archive back to check it.
 * doExportRepositoryPartial opens the file, writes the export type, lets performPreExport fix and
 * write the end time, then walks component packages, their item types, each type's item ids and
 * each item's states, marshalling every state into its own entry. The per-type methods rely on
 * repositoryImportService and exportEndTime, which each export sets first, so they only work
 * inside an export. A failure to read one item or type is reported as an event and the export goes
 * on with the next. After the stream is closed, validateExport checks that every item entry
 * demarshals to an IItem.
 */
package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.content.util.tar.TarEntry;
import com.ibm.team.repository.common.internal.content.util.tar.TarInputStream;
import com.ibm.team.repository.common.internal.content.util.tar.TarOutputStream;
import com.ibm.team.repository.common.internal.marshal.Marshaller;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMigrationMarshaller;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.internal.events.MigrationEventDispatcher;
import com.ibm.team.repository.migration.internal.util.MigrationUtil;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.internal.IRepositoryImportService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Exports the items of the repository to a tar archive. The archive holds an entry naming the
 * export type, one holding the export end time (decimal milliseconds), and one entry per written
 * item state under the folder of its item type: {@code <itemId>.item} for simple items,
 * {@code <itemId>/<stateId>.current} for the current state of an auditable and
 * {@code <itemId>/<stateId>.state} for other states. Subclasses choose the items through the hooks.
 */
public class MigrationService extends AbstractService implements IMigrationService {

	/**
	 * Null means every component package: doExportRepositoryPartial keeps a null array as null and
	 * then skips the package filter.
	 */
	public static final String[] EXPORT_ALL_COMPONENTS = null;

	/**
	 * Null means every item type of each exported package, as exportItemsForPackage tests the map
	 * for null first.
	 */
	public static final Map<String, List<String>> EXPORT_ALL_ITEM_TYPES_IN_PACKAGES = null;

	public static final String EXPORT_TYPE_ENTRY = "exportType"; //$NON-NLS-1$

	/**
	 * isExportEndTime matches this exact name, so writer and reader stay in step only while both
	 * use this constant.
	 */
	public static final String EXPORT_END_TIME_ENTRY = "exportEndTime"; //$NON-NLS-1$

	/**
	 * The three suffixes name the entries on write and also pick the entries validateExport reads
	 * back; entries with none of them, such as the two header entries, are not checked.
	 */
	private static final String SIMPLE_ITEM_SUFFIX = ".item"; //$NON-NLS-1$

	private static final String CURRENT_STATE_SUFFIX = ".current"; //$NON-NLS-1$

	private static final String STATE_SUFFIX = ".state"; //$NON-NLS-1$

	/* whether the server keeps running during the export */
	protected boolean isOnlineExport;

	/* states modified after this time are not exported */
	protected Timestamp exportEndTime;

	/**
	 * Looked up again at the start of every export rather than once, and read by every fetch in
	 * the per-type methods.
	 */
	protected IRepositoryImportService repositoryImportService;

	/**
	 * One instance serves every write and the read-back; validateExport casts it to
	 * EObjectMarshaller, so it must stay of that class.
	 */
	private final Marshaller marshaller = new EObjectMigrationMarshaller();

	/**
	 * Delegates to the synchronized worker, so two exports on one service instance run one after
	 * the other.
	 */
	public boolean exportRepositoryPartial(String exportRepositoryPath, String[] packagesToExport,
			Map<String, List<String>> itemTypesToExportInPackages, boolean shouldExportData, boolean forceOverwrite)
			throws TeamRepositoryException {
		return doExportRepositoryPartial(exportRepositoryPath, packagesToExport, itemTypesToExportInPackages, shouldExportData,
				forceOverwrite);
	}

	/**
	 * Synchronized because repositoryImportService and exportEndTime are instance fields
	 * overwritten by each export.
	 */
	protected synchronized boolean doExportRepositoryPartial(String exportRepositoryPath, String[] packagesToExport,
			Map<String, List<String>> itemTypesToExportInPackages, boolean shouldExportData, boolean forceOverwrite)
			throws TeamRepositoryException {
		File archive = new File(exportRepositoryPath);
		// An existing file without forceOverwrite stops the export before anything is opened; with
		// it, FileOutputStream truncates the file.
		if (archive.exists() && !forceOverwrite) {
			throw new TeamRepositoryException(NLS.bind("The archive {0} exists already", exportRepositoryPath)); //$NON-NLS-1$
		}
		repositoryImportService = getService(IRepositoryImportService.class);
		List<String> packages = packagesToExport == null ? null : Arrays.asList(packagesToExport);
		// Try-with-resources closes the tar stream, completing the archive, before validation at
		// the end reads the file back.
		try (TarOutputStream tarOutputStream = new TarOutputStream(new BufferedOutputStream(new FileOutputStream(archive)))) {
			// The type entry comes first and performPreExport writes the end time next, so both
			// header entries precede all item entries.
			writeArchiveEntry(tarOutputStream, EXPORT_TYPE_ENTRY, getExportType().getBytes(StandardCharsets.UTF_8));
			performPreExport(tarOutputStream);
			// With shouldExportData false the archive holds only the headers, and validation then
			// finds no item entry and passes.
			if (shouldExportData) {
				for (EPackage ePackage : getService(IComponentService.class).getComponentPackages()) {
					if (packages == null || packages.contains(ePackage.getNsURI())) {
						exportItemsForPackage(tarOutputStream, ePackage, itemTypesToExportInPackages);
					}
				}
			}
		} catch (IOException e) {
			throw new TeamRepositoryException(NLS.bind("The archive {0} cannot be written", exportRepositoryPath), e); //$NON-NLS-1$
		}
		// When shouldValidateExport returns false the result is true without reading; otherwise
		// one unreadable item entry makes it false.
		return !shouldValidateExport() || validateExport(exportRepositoryPath);
	}

	/**
	 * @return the type written into the archive
	 */
	protected String getExportType() {
		return "fullExport"; //$NON-NLS-1$
	}

	/**
	 * @return whether the written archive is read back and its items checked
	 */
	protected boolean shouldValidateExport() {
		return true;
	}

	/**
	 * Takes the export end time and writes it into the archive.
	 */
	protected void performPreExport(TarOutputStream tarOutputStream) throws TeamRepositoryException {
		// Taken before any item is fetched, so states saved during the export fall after the end
		// time and are left out.
		long value = System.currentTimeMillis();
		exportEndTime = new Timestamp(value);
		writeExportEndTimeToArchive(value, tarOutputStream);
	}

	/**
	 * Exports the package's item types named in the map, or all of them when the map is null; a
	 * package the map lacks is not exported.
	 */
	protected void exportItemsForPackage(OutputStream archiveOutputStream, EPackage ePackage,
			Map<String, List<String>> itemTypesToExportInPackage) {
		// Null exports all types; a non-null map without the package's namespace URI skips the
		// package even if the package filter chose it, e.g. map {A=[X]} with all packages exports
		// nothing of package B.
		if (itemTypesToExportInPackage == null) {
			exportItemsForPackage(archiveOutputStream, ePackage);
		} else if (itemTypesToExportInPackage.containsKey(ePackage.getNsURI())) {
			// A key mapped to null exports all of the package's types, since exportItemTypes
			// treats a null name list as all.
			exportItemTypes(archiveOutputStream, ePackage, itemTypesToExportInPackage.get(ePackage.getNsURI()));
		}
	}

	/**
	 * Exports every item type of the package.
	 */
	protected void exportItemsForPackage(OutputStream archiveOutputStream, EPackage ePackage) {
		exportItemTypes(archiveOutputStream, ePackage, null);
	}

	private void exportItemTypes(OutputStream archiveOutputStream, EPackage ePackage, List<String> itemTypeNames) {
		for (EClassifier classifier : ePackage.getEClassifiers()) {
			// Only an EClass that is itself the item class of its ItemType is exported, so classes
			// merely sharing an item type are not exported twice; names are matched against
			// ItemType.getName.
			ItemType itemType = classifier instanceof EClass ? ItemType.getItemType((EClass) classifier) : null;
			if (itemType != null && itemType.getItemClass() == classifier
					&& (itemTypeNames == null || itemTypeNames.contains(itemType.getName()))) {
				doExportItemsForType(itemType, archiveOutputStream);
			}
		}
	}

	/**
	 * Writes every state of the type's items saved before the export end time.
	 */
	protected void doExportItemsForType(ItemType itemType, OutputStream archiveOutputStream) {
		UUID[] itemIds;
		try {
			// If the ids cannot be listed, the type is reported and skipped while the other types
			// still export.
			itemIds = repositoryImportService.findAllItemIdsForType(itemType);
		} catch (TeamRepositoryException e) {
			fireRetrieveItemHandlesError(itemType, e);
			return;
		}
		String itemTypePath = MigrationUtil.INSTANCE.getItemTypePath(itemType);
		for (UUID itemId : itemIds) {
			// Begin and end events bracket each item; the end event sits in finally so it fires
			// even when the item fails.
			fireBeginExportItemEvent(itemType, itemId);
			try {
				if (itemType.isSimple()) {
					// A simple item has one unversioned state, fetched through a handle with a
					// null state id and written as one .item entry.
					fetchAndWriteSimpleItem(itemType.createItemHandle(itemId, null), itemTypePath, archiveOutputStream);
				} else {
					// For an auditable the state at index 0 is written as current with the
					// .current suffix and the rest as .state, e.g. three states give one .current
					// and two .state entries.
					IItemHandle[] states = repositoryImportService.fetchModifiedStatesBefore(itemType, itemId, exportEndTime);
					for (int i = 0; i < states.length; i++) {
						if (itemType.isAuditable()) {
							fetchAndWriteAuditableState(states[i], itemTypePath, archiveOutputStream, i == 0);
						} else {
							fetchAndWriteVersionableState(states[i], itemTypePath, archiveOutputStream);
						}
					}
				}
			} catch (Exception e) {
				// Any exception from one item, runtime ones included, is reported and the loop
				// goes on to the next id; entries already written for that item stay in the
				// archive.
				fireRetrieveItemError(itemId, e);
			} finally {
				fireEndExportItemEvent(itemType, itemId);
			}
		}
	}

	/**
	 * @return whether the state is written; every state is by default
	 */
	protected boolean shouldExportItemState(IItem item, boolean isCurrent) throws TeamRepositoryException {
		// Subclasses override this hook; returning false leaves the state's entry out of the
		// archive.
		return true;
	}

	protected void fetchAndWriteSimpleItem(IItemHandle itemHandle, String itemTypePath, OutputStream archiveOutputStream)
			throws TeamRepositoryException {
		// A null fetch result is skipped without an error event.
		IItem item = repositoryImportService.fetchSimpleItem(itemHandle);
		if (item != null && shouldExportItemState(item, true)) {
			writeItem(archiveOutputStream, itemTypePath + '/' + item.getItemId().getUuidValue() + SIMPLE_ITEM_SUFFIX, item);
		}
	}

	protected void fetchAndWriteAuditableState(IItemHandle stateHandle, String itemTypePath, OutputStream archiveOutputStream,
			boolean isCurrent) throws TeamRepositoryException {
		writeState(stateHandle, itemTypePath, archiveOutputStream, isCurrent, isCurrent ? CURRENT_STATE_SUFFIX : STATE_SUFFIX);
	}

	protected void fetchAndWriteVersionableState(IItemHandle stateHandle, String itemTypePath, OutputStream archiveOutputStream)
			throws TeamRepositoryException {
		writeState(stateHandle, itemTypePath, archiveOutputStream, false, STATE_SUFFIX);
	}

	private void writeState(IItemHandle stateHandle, String itemTypePath, OutputStream archiveOutputStream, boolean isCurrent,
			String suffix) throws TeamRepositoryException {
		IItem state = repositoryImportService.fetchHistoriedItemState(stateHandle);
		if (state != null && shouldExportItemState(state, isCurrent)) {
			// Gives paths such as <typePath>/<itemId>/<stateId>.state, one folder per item holding
			// its states.
			writeItem(archiveOutputStream, itemTypePath + '/' + state.getItemId().getUuidValue() + '/' + state.getStateId().getUuidValue()
					+ suffix, state);
		}
	}

	private void writeItem(OutputStream archiveOutputStream, String entryPath, IItem item) throws TeamRepositoryException {
		// Marshalled fully into memory first because the tar header written by writeArchiveEntry
		// needs the entry size before the data.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		marshaller.marshalObjectToOutputStream(item, bytes, StandardCharsets.UTF_8);
		try {
			writeArchiveEntry(archiveOutputStream, entryPath, bytes.toByteArray());
		} catch (IOException e) {
			// Wrapped so the caller in doExportItemsForType reports it as an error of this item
			// only.
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Adds an entry that holds nothing: its name is what it tells.
	 */
	protected void addArchiveEntry(OutputStream archiveOutputStream, String entryPath) throws IOException {
		writeArchiveEntry(archiveOutputStream, entryPath, new byte[0]);
	}

	private static void writeArchiveEntry(OutputStream archiveOutputStream, String entryPath, byte[] data) throws IOException {
		// Every stream passed in must be the TarOutputStream opened by doExportRepositoryPartial;
		// any other stream fails this cast.
		TarOutputStream tarOutputStream = (TarOutputStream) archiveOutputStream;
		// The header carries the exact length, so exactly data.length bytes must be written before
		// closeEntry.
		tarOutputStream.putNextEntry(new TarEntry(entryPath, data.length));
		tarOutputStream.write(data);
		tarOutputStream.closeEntry();
	}

	protected void writeExportEndTimeToArchive(long exportEndTimeMillis, TarOutputStream tarOutputStream) throws TeamRepositoryException {
		try {
			// Written as decimal text, e.g. 1234 milliseconds becomes the four bytes "1234".
			writeArchiveEntry(tarOutputStream, EXPORT_END_TIME_ENTRY, Long.toString(exportEndTimeMillis).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
	}

	protected boolean isExportEndTime(String tarEntryName) {
		return EXPORT_END_TIME_ENTRY.equals(tarEntryName);
	}

	/**
	 * @return a stream of the entry's bytes; the archive stream ends where its current entry ends
	 */
	protected InputStream getDataFromArchiveInputStream(TarInputStream tarInputStream, TarEntry tarEntry) {
		return tarInputStream;
	}

	/**
	 * Reads the archive back: every item entry must read as an item.
	 *
	 * @return whether it does; a failure is reported as an export error
	 */
	private boolean validateExport(String exportRepositoryPath) {
		// Reads back with the same instance that wrote the entries.
		EObjectMarshaller reader = (EObjectMarshaller) marshaller;
		try (TarInputStream tarInputStream = new TarInputStream(new BufferedInputStream(new FileInputStream(exportRepositoryPath)))) {
			TarEntry tarEntry;
			while ((tarEntry = tarInputStream.getNextEntry()) != null) {
				String name = tarEntry.getName();
				// Header entries carry none of the suffixes and are skipped; e.g. "type/id.item"
				// is read, "exportEndTime" is not.
				if (name.endsWith(SIMPLE_ITEM_SUFFIX) || name.endsWith(CURRENT_STATE_SUFFIX) || name.endsWith(STATE_SUFFIX)) {
					if (!(reader.demarshalInputStreamToObject(getDataFromArchiveInputStream(tarInputStream, tarEntry),
							EObjectMarshaller.UTF8_ENCODING) instanceof IItem)) {
						// An entry that parses but is not an IItem ends the check just as a parse
						// failure does.
						throw new IOException(NLS.bind("{0} holds no item", name)); //$NON-NLS-1$
					}
				}
			}
			return true;
		} catch (Exception e) {
			// Any failure, opening the file included, is reported once as an export error and the
			// written archive is left in place.
			MigrationEventDispatcher.INSTANCE.fireExportError(NLS.bind("The archive {0} does not read back", exportRepositoryPath), e); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * These four methods forward to the shared MigrationEventDispatcher singleton; overriding one
	 * changes how that event is reported.
	 */
	protected void fireRetrieveItemHandlesError(IItemType itemType, Exception exception) {
		MigrationEventDispatcher.INSTANCE.fireRetrieveItemHandlesError(itemType, exception);
	}

	protected void fireRetrieveItemError(UUID itemId, Exception exception) {
		MigrationEventDispatcher.INSTANCE.fireRetrieveItemError(itemId, exception);
	}

	protected void fireBeginExportItemEvent(IItemType itemType, UUID itemId) {
		MigrationEventDispatcher.INSTANCE.fireBeginExportItem(itemType, itemId);
	}

	protected void fireEndExportItemEvent(IItemType itemType, UUID itemId) {
		MigrationEventDispatcher.INSTANCE.fireEndExportItem(itemType, itemId);
	}
}
