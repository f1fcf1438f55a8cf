package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.ContentStorageException;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.content.RandomAccessContentSource;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Content;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.transport.IDirectWritingContentService;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IContentService;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.db.filestorage.CompressionMethod;
import com.ibm.team.repository.service.internal.db.filestorage.ContentStorage;
import com.ibm.team.repository.service.internal.db.filestorage.StoredContent;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Stores content in the content storage table of the repository database and reads it back. New
 * content is stored unclaimed, deflated unless the service is in import mode; saving an item claims
 * the content it references. The bytes are staged in temporary files on the way in, and read back
 * through a {@link RandomAccessContentExtractor} so that no transaction stays open while a caller
 * consumes them.
 */
public class ContentService extends AbstractService implements IContentService, IInternalContentService {

	/** Content up to this size may be buffered in memory when read. */
	private static final long MAX_IN_MEMORY_SIZE = 10 * 1024 * 1024;

	/** Content up to this size is always buffered in memory when read. */
	private static final int IN_MEMORY_BUFFER_SIZE = 64 * 1024;

	private static final int BUFFER_SIZE = 8192;

	private volatile boolean importMode = false;

	private volatile IContentLocator contentLocator;

	// ------------------------------------------------------------------ IContentService

	public IContent storeContent3(String contentType, String characterEncoding, LineDelimiter lineDelimiter, InputStream content,
			long length, UUID predecessor, HashCode hash) throws TeamRepositoryException {
		return store(UUID.generate(), contentType, characterEncoding, lineDelimiter, content, length, predecessor, hash);
	}

	public void retrieveContent(IContent content, OutputStream output) throws TeamRepositoryException {
		final UUID contentId = content.getContentId();
		final RandomAccessContentExtractor extractor = new RandomAccessContentExtractor(MAX_IN_MEMORY_SIZE, IN_MEMORY_BUFFER_SIZE, null);
		inTransaction(true, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				storage(mediator).readContent(contentId, extractor);
				return null;
			}
		});
		RandomAccessContentSource source = extractor.contentSource();
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			long position = 0;
			int count;
			while ((count = source.read(position, buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, count);
				position += count;
			}
		} catch (IOException e) {
			throw new ContentStorageException(e);
		} finally {
			source.dispose();
		}
	}

	// ------------------------------------------------------------------ IInternalContentService

	/**
	 * Outside import mode, content stored uncompressed is deflated in place first; then the item
	 * claims it, or confirms its claim.
	 */
	public void internalPersistAndMaybeCompressStoredContent(IItem item, final Content content, IRepositoryDataMediator mediator)
			throws TeamRepositoryException {
		final ContentStorage storage = storage(mediator, item.getItemId());
		if (!importMode) {
			List<StoredContent> found = storage.getContentMetadata(Collections.singletonList(content.getContentId()));
			if (found.isEmpty()) {
				throw noSuchContent(content.getContentId());
			}
			if (found.get(0).compressionMethod() == CompressionMethod.NONE) {
				final StagedBytes[] staged = new StagedBytes[1];
				storage.readContent(content.getContentId(), new IStoredContentExtractor() {
					public void extract(StoredContent stored) throws IOException {
						staged[0] = StagedBytes.stage(stored.getContentStream(), stored.size(), true);
						staged[0].hash = stored.contentHashCode();
						staged[0].stored = stored;
					}
				});
				try {
					UUID newId = staged[0].storeWith(storage, content.getContentId());
					if (!newId.equals(content.getContentId())) {
						content.setContentId(newId);
					}
				} finally {
					staged[0].dispose();
				}
			}
		}
		claim(storage, item, content);
	}

	/**
	 * Claims, or confirms the claim of, each piece of content the item holds in single-valued
	 * containments, at any depth; content in many-valued containments is left alone.
	 */
	public void saveAllContent(Item item, IRepositoryDataMediator mediator) throws TeamRepositoryException {
		List<Content> contents = new ArrayList<Content>();
		collectContent((EObject) item, contents);
		if (contents.isEmpty()) {
			return;
		}
		ContentStorage storage = storage(mediator, item.getItemId());
		for (Content content : contents) {
			claim(storage, item, content);
		}
	}

	/**
	 * The locator is kept for the content this service manages outside the database; all content
	 * it stores itself goes to the content storage table.
	 */
	public void setContentLocator(IContentLocator contentLocator) {
		this.contentLocator = contentLocator;
	}

	public void setIsInImportMode(boolean mode) {
		this.importMode = mode;
	}

	/**
	 * Content this service stored is in the content storage table, so it is read from there.
	 */
	public void retrieveApplicationManagedContent(IContent content, OutputStream output) throws TeamRepositoryException {
		retrieveContent(content, output);
	}

	public void getWithReceiverApplicationManaged(String location, IDirectWritingContentService.ITeamContentReceiver receiver)
			throws IOException, TeamRepositoryException {
		InputStream in = new FileInputStream(location);
		try {
			receiver.receiveContent(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Stores the content under the given id; content already stored under it is replaced.
	 */
	public IContent updateContent(UUID contentId, String contentType, String encoding, LineDelimiter lineDelimiter, InputStream content,
			long length, UUID predecessorId, HashCode originalHash) throws TeamRepositoryException {
		return store(contentId, contentType, encoding, lineDelimiter, content, length, predecessorId, originalHash);
	}

	public IContent updateContent2(UUID contentId, String contentType, String encoding, InputStream content, long length,
			UUID predecessorUUID) throws TeamRepositoryException {
		return store(contentId, contentType, encoding, LineDelimiter.LINE_DELIMITER_NONE, content, length, predecessorUUID, null);
	}

	public IContent fetchContentDescriptor(final UUID contentId) throws TeamRepositoryException {
		StoredContent stored = inTransaction(true, new IRepositoryRunnable<StoredContent>() {
			public StoredContent run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				List<StoredContent> found = storage(mediator).getContentMetadata(Collections.singletonList(contentId));
				if (found.isEmpty()) {
					throw noSuchContent(contentId);
				}
				return found.get(0);
			}
		});
		return createDescriptor(stored.uuid(), stored.mimeType(), stored.characterEncoding(), stored.size(), stored.lineDelimiter(),
				stored.deltaParent(), stored.contentHashCode());
	}

	public boolean contentExists(final UUID content) throws TeamRepositoryException {
		return inTransaction(true, new IRepositoryRunnable<Boolean>() {
			public Boolean run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return Boolean.valueOf(storage(mediator).contentExists(content));
			}
		}).booleanValue();
	}

	/**
	 * @return the handle of the item that claimed the content, or null while it is unclaimed
	 */
	public IItemHandle getContentOwner(final UUID content) throws TeamRepositoryException {
		IContentClaimInfo info = inTransaction(true, new IRepositoryRunnable<IContentClaimInfo>() {
			public IContentClaimInfo run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return storage(mediator).getClaimInfo(content);
			}
		});
		if (!info.isClaimed()) {
			return null;
		}
		return ItemTypesToDBIDs.INSTANCE.getType(info.getOwnerItemTypeDBId()).createItemHandle(UUID.valueOf(info.getOwnerItemId()), null);
	}

	public void unclaimContent(IContent id) throws TeamRepositoryException {
		final UUID contentId = id.getContentId();
		inTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				storage(mediator).unclaimContent(contentId);
				return null;
			}
		});
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Stages the bytes, then saves them as unclaimed content under the id, or replaces the content
	 * stored under it. Replacing content that is or has a delta parent stores a copy under a new
	 * id, which the returned descriptor carries.
	 */
	private IContent store(final UUID contentId, String contentType, String encoding, LineDelimiter lineDelimiter, InputStream content,
			long length, UUID predecessor, HashCode hash) throws TeamRepositoryException {
		final StagedBytes staged;
		try {
			staged = StagedBytes.stage(content, length, !importMode);
		} catch (IOException e) {
			throw new ContentStorageException(e);
		}
		try {
			staged.hash = hash != null ? hash : staged.rawHash();
		} catch (IOException e) {
			staged.dispose();
			throw new ContentStorageException(e);
		}
		staged.stored = new StoredContent(contentId, false, StoredContent.UNCLAIMED_OWNER_ID, StoredContent.UNCLAIMED_OWNER_TYPE_DBID, null,
				staged.rawLength, staged.storedLength, contentType, lineDelimiter, null, predecessor, staged.method, staged.hash, encoding);
		UUID storedId;
		try {
			storedId = inTransaction(false, new IRepositoryRunnable<UUID>() {
				public UUID run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
					return staged.storeWith(storage(mediator), contentId);
				}
			});
		} finally {
			staged.dispose();
		}
		return createDescriptor(storedId, contentType, encoding, staged.rawLength, lineDelimiter, predecessor, staged.hash);
	}

	private void claim(ContentStorage storage, IItem item, Content content) throws TeamRepositoryException {
		int ownerTypeDbId = ItemTypesToDBIDs.INSTANCE.getDBID(item.getItemType()).intValue();
		if (!storage.claimOrConfirmContent(content, item.getItemId(), ownerTypeDbId, false)) {
			throw noSuchContent(content.getContentId());
		}
	}

	private static void collectContent(EObject object, List<Content> contents) {
		for (EReference reference : object.eClass().getEAllReferences()) {
			if (!reference.isContainment() || reference.isMany() || !object.eIsSet(reference)) {
				continue;
			}
			Object value = object.eGet(reference);
			if (value == null) {
				continue;
			}
			if (RepositoryPackage.eINSTANCE.getContent().isSuperTypeOf(ItemUtil.getTargetClassIfFacade(reference))) {
				contents.add((Content) value);
			} else {
				collectContent((EObject) value, contents);
			}
		}
	}

	private static Content createDescriptor(UUID contentId, String contentType, String encoding, long length, LineDelimiter lineDelimiter,
			UUID predecessor, HashCode hash) {
		Content content = RepositoryFactory.eINSTANCE.createContent();
		content.setContentId(contentId);
		content.setContentType(contentType);
		content.setCharacterEncoding(encoding);
		content.setContentLength(length);
		content.setLineDelimiter(lineDelimiter);
		content.setDeltaPredecessor(predecessor);
		content.setRawHashCode(hash);
		return content;
	}

	private static ContentStorageException noSuchContent(UUID contentId) {
		return new ContentStorageException(NLS.bind(Messages.getServerString("ContentService.noSuchContent"), contentId)); //$NON-NLS-1$
	}

	/**
	 * The storage works on the connection of the mediator's transaction. Unclaimed content, and
	 * content of the given items, stays visible even though no ITEM_TYPES row names its owner.
	 */
	private ContentStorage storage(IRepositoryDataMediator mediator, UUID... pendingItemIds) {
		Set<UUID> visibleOwners = new HashSet<UUID>();
		visibleOwners.add(StoredContent.UNCLAIMED_OWNER_ID);
		Collections.addAll(visibleOwners, pendingItemIds);
		IComponentMetadataProviderManagerService cmpms = getService(IComponentMetadataProviderManagerService.class);
		return new ContentStorage(((IRdbRepositoryDataMediator) mediator).getTxConnection(), cmpms.getMediatorDependencies(), visibleOwners);
	}

	private <T> T inTransaction(boolean readOnly, IRepositoryRunnable<T> runnable) throws TeamRepositoryException {
		return getService(IInternalPrimitiveTransactionService.class).runInTransaction(readOnly, runnable);
	}

	/**
	 * Bytes on their way into the content storage: kept in a temporary file as they will be stored,
	 * with their length before and after compression.
	 */
	private static class StagedBytes {
		File file;
		long rawLength;
		long storedLength;
		CompressionMethod method;
		HashCode hash;
		/** The row whose description the staged bytes are stored with. */
		StoredContent stored;
		private File rawFile;

		/**
		 * Copies <code>length</code> bytes of the stream, or all of it when the length is -1, to a
		 * temporary file, deflated when <code>compress</code> is set.
		 */
		static StagedBytes stage(InputStream in, long length, boolean compress) throws IOException {
			StagedBytes staged = new StagedBytes();
			staged.method = compress ? CompressionMethod.DEFLATE : CompressionMethod.NONE;
			staged.rawFile = File.createTempFile("content", null); //$NON-NLS-1$
			OutputStream out = new FileOutputStream(staged.rawFile);
			try {
				staged.rawLength = copy(in, out, length);
			} catch (IOException e) {
				out.close();
				staged.rawFile.delete();
				throw e;
			} finally {
				out.close();
			}
			if (!compress) {
				staged.file = staged.rawFile;
			} else {
				staged.file = File.createTempFile("content", ".deflated"); //$NON-NLS-1$ //$NON-NLS-2$
				Deflater deflater = new Deflater();
				InputStream raw = new FileInputStream(staged.rawFile);
				try {
					DeflaterOutputStream deflated = new DeflaterOutputStream(new FileOutputStream(staged.file), deflater);
					try {
						copy(raw, deflated, -1);
					} finally {
						deflated.close();
					}
				} catch (IOException e) {
					raw.close();
					staged.rawFile.delete();
					staged.file.delete();
					throw e;
				} finally {
					raw.close();
					deflater.end();
				}
			}
			staged.storedLength = staged.file.length();
			return staged;
		}

		private static long copy(InputStream in, OutputStream out, long length) throws IOException {
			byte[] buffer = new byte[BUFFER_SIZE];
			long total = 0;
			while (length < 0 || total < length) {
				int wanted = length < 0 ? buffer.length : (int) Math.min(buffer.length, length - total);
				int count = in.read(buffer, 0, wanted);
				if (count == -1) {
					if (length >= 0) {
						throw new IOException(NLS.bind(Messages.getServerString("ContentService.streamTooShort"), //$NON-NLS-1$
								Long.valueOf(total), Long.valueOf(length)));
					}
					break;
				}
				out.write(buffer, 0, count);
				total += count;
			}
			return total;
		}

		HashCode rawHash() throws IOException {
			InputStream raw = new FileInputStream(rawFile);
			try {
				return HashCode.createHashCode(raw);
			} finally {
				raw.close();
			}
		}

		/**
		 * Stores the staged bytes, described as {@link #stored}, under the id: the content stored
		 * under it is replaced, or new content is saved.
		 *
		 * @return the id the bytes were stored under
		 */
		UUID storeWith(ContentStorage storage, UUID contentId) throws ContentStorageException {
			InputStream bytes;
			try {
				bytes = new FileInputStream(file);
			} catch (IOException e) {
				throw new ContentStorageException(e);
			}
			try {
				StoredContent content = new StoredContent(contentId, stored.isClaimed(), stored.ownerItemId(), stored.ownerItemTypeDBId(),
						bytes, rawLength, storedLength, stored.mimeType(), stored.lineDelimiter(), null, stored.deltaParent(), method, hash,
						stored.characterEncoding());
				if (storage.contentExists(contentId)) {
					return storage.updateContent(content);
				}
				storage.saveContent(content);
				return contentId;
			} finally {
				try {
					bytes.close();
				} catch (IOException e) {
					// the bytes were read, or the store failed and says so
				}
			}
		}

		void dispose() {
			rawFile.delete();
			file.delete();
		}
	}
}
