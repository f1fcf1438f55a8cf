/*
 * Stores, reads, claims and prunes content blobs kept as rows of the CONTENT_STORAGE table, using
 * a JDBC Connection supplied by the caller. Each row holds the size, MIME type, encoding, line
 * delimiter, hash, compression and delta parent id, plus claim data: a claimed flag and the owning
 * item's id and type id. Rows are inserted with the claim data the StoredContent carries.
 * claimOrConfirmContent checks a row's metadata against an item's Content and then claims it for
 * that item, and updateContent rewrites a row in place or clones it when delta chains depend on
 * it. Reads join ITEM_TYPES and skip rows whose owner has vanished, unless the owner id is in the
 * shared pendingItemIdChanges set. The cleanup paths find claimed rows that an item no longer
 * references and delete them in batches, either at once or through a task queued to run after the
 * outermost transaction.
 */
package com.ibm.team.repository.service.internal.db.filestorage;

import com.ibm.team.repository.common.ContentStorageException;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Content;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.repository.common.utils.UnsynchronizedByteArrayInputStream;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IContentClaimInfo;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IStoredContentExtractor;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.dataaccess.QueryByBlocksFactory;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.db.util.DBUUID;
import com.ibm.team.repository.service.internal.permission.read.content.IContentReadPermissionChecker;
import com.ibm.team.repository.service.internal.rdb.DbDataValidityUtil;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.BasicEObjectImpl;

/**
 * Each instance method prepares, runs and closes its own statements on getConnection(). The only
 * state held across calls is that connection, the dependencies and the caller's
 * pendingItemIdChanges set.
 */
public class ContentStorage {

    private static final Log logger = LogFactory.getLog( ContentStorage.class );

    /**
     * Message pattern bound with the content id, its size and the limit when checkContentLimit
     * rejects a content.
     */
    private static final String CONTENT_FILE_TOO_LARGE_MSG = Messages.getServerString("ContentStorage.contentFileSize"); //$NON-NLS-1$

    /**
     * Constant false; updateContent negates it, so its choice between cloning and updating in
     * place rests only on the delta checks.
     */
    private static final boolean UNCLAIMED_CONTENT = false;

    /**
     * Used when a read by a single id returns a second row.
     */
    static final String ONE_CONTENT_ROW_MSG = Messages.getServerString("ContentStorage.moreThanOneContent"); //$NON-NLS-1$

    /**
     * Bound with the content id when a lookup by id finds no row, or when readContent finds the
     * row but its owner has been pruned.
     */
    static final String DOES_NOT_EXIST_MSG = Messages.getServerString("ContentStorage.noSuchContent"); //$NON-NLS-1$

    /**
     * Bound with the offending element when convertVistor meets something that is neither a UUID
     * nor a Content.
     */
    static final String UNEXPECTED_MSG = Messages.getServerString("ContentStorage.unexpectedIdentifier"); //$NON-NLS-1$

    /**
     * Bound with the row count when claimOrConfirmContent gets back more metadata rows than the
     * ids it asked for.
     */
    static final String EXPECTED_UNIQUE_MSG = Messages.getServerString("ContentStorage.expectedUnique"); //$NON-NLS-1$

    /**
     * Bound with the row count and the content when a claim, an old-content mark or an unclaim
     * does not change the expected number of rows.
     */
    static final String EXPECTED_UPDATE_ROW_MSG = Messages.getServerString("ContentStorage.expectedOneUpdate"); //$NON-NLS-1$

    /**
     * Used when the claim update fails with an SQLException.
     */
    static final String FAILED_TO_CLAIM_MSG = Messages.getServerString("ContentStorage.failedClaim"); //$NON-NLS-1$

    /**
     * Pattern bound by wrongAttributeValue with the attribute label, the stored value and the
     * value taken from the item's Content.
     */
    static final String FILED_SAVED_DOES_NOT_MATCH_MSG = Messages.getServerString("ContentStorage.attributeDoesNotMatch"); //$NON-NLS-1$

    /**
     * Thrown by validateContentToClaim when the fetched delta predecessor belongs to a different
     * item than the claimant.
     */
    static final String CANNOT_CALIM_DIFF_ITEM_MSG = Messages.getServerString("ContentStorage.cannotClaimContent"); //$NON-NLS-1$
    /**
     * Name of a separate log used only by findAndRemoveOldUnreferencedContent for its counts,
     * progress lines and freed-size report.
     */
    private static final String CLEANUP_LEAKED_CONTENT_LOGGER_NAME = "com.ibm.team.repository.service.internal.db.filestorage.ContentStorage.cleanupLeakedContentLogger";
    /**
     * Message key resolved through Messages.getServerString during the leaked-content cleanup; the
     * pattern takes the processed count and the total.
     */
    private static final String NLS_CONTENT_REPAIR_PROGRESS = "ContentStorage.contentRepairProgress"; //$NON-NLS-1$

    /**
     * getMessage picks one of these four result keys according to the size of the freed byte
     * count.
     */
    private static final String NLS_CONTENT_REPAIR_RESULT_BYTES = "ContentStorage.contentRepairResultBytes"; //$NON-NLS-1$
    private static final String NLS_CONTENT_REPAIR_RESULT_KILOBYTES = "ContentStorage.contentRepairResultKilobytes"; //$NON-NLS-1$
    private static final String NLS_CONTENT_REPAIR_RESULT_MEGABYTES = "ContentStorage.contentRepairResultMegabytes"; //$NON-NLS-1$
    private static final String NLS_CONTENT_REPAIR_RESULT_GIGABYTES = "ContentStorage.contentRepairResultGigabytes"; //$NON-NLS-1$
    /**
     * Key of the message that reports how many owner items will be examined.
     */
    private static final String NLS_NUM_CONTENT_TO_REPAIR = "ContentStorage.numContentToRepair"; //$NON-NLS-1$

    /**
     * These are attribute labels placed in mismatch messages by claimOrConfirmContent. They are
     * display text, not column names.
     */
    static final String SIZE = "size";

    static final String MIME_TYPE = "mime type";

    static final String CHARACTER_ENCODING = "character encoding";

    static final String LINE_DELIMITER = "line delimiter";

    static final String CONTENT_HASH_CODE = "content hash code";

    static final String OWNER_ITEMID = "owner itemId";

    /**
     * Fourteen parameters in column order. Both getInsertStmt forms fill them by position, with
     * the content stream last. Like the other SQL strings here, it passes through
     * getQueryRewriter().rewriteQuery before it is prepared.
     */
    private static final String INSERT_QUERY =
        "insert into {REPOSITORY.CONTENT_STORAGE} ({uuid}, {claimed}, " +
        "{owner_item_uuid}, {owner_item_type_dbid}, " +
        "{file_size}, {mime_type}, {modified}, " +
        "{delta_parent}, {compression_method}, {line_delimiter}, " +
        "{content_hash_code}, {character_encoding}, {stored_length}, " +
        "{content_bytes}) " +
    	"values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$

    /**
     * Rewrites every stored attribute and the bytes of one row, which parameter 11 selects by id.
     * The claim columns keep their values.
     */
    private static final String UPDATE_CONTENT_SQL =
              "update {REPOSITORY.CONTENT_STORAGE}" +
              " set {file_size} = ?, {mime_type} = ?," +
              " {modified} = ?, {delta_parent} = ?, {compression_method} = ?," +
              " {line_delimiter} = ?, {content_hash_code} = ?," +
              " {character_encoding} = ?, {stored_length} = ?, {content_bytes} = ?" +
              " where {uuid} = ?"; //$NON-NLS-1$

    /**
     * The trailing claimed = ? test is bound to false, so the update can only succeed on a row
     * that is still unclaimed. A row that is already claimed matches zero rows, and claimContent
     * reports that as an error.
     */
    private static final String UPDATE_CLAIM =
              "update {REPOSITORY.CONTENT_STORAGE}" +
              " set {owner_item_uuid} = ?, {owner_item_type_dbid} = ?," +
              " {claimed} = ? where {uuid} = ? and {claimed} = ?"; //$NON-NLS-1$

    /**
     * Selects a constant for the given id, so contentExists only needs to know whether any row
     * comes back.
     */
    private static final String EXISTS_QUERY =
              "select 1 from {REPOSITORY.CONTENT_STORAGE}" +
              " where {uuid} = ?"; //$NON-NLS-1$

    /**
     * Reads the delta parent column of one row.
     */
    private static final String DELTA_PREDECESSOR_QUERY =
              "select {delta_parent} from {REPOSITORY.CONTENT_STORAGE}" +
              " where {uuid} = ?"; //$NON-NLS-1$

    /**
     * Finds the rows whose delta parent is the given id, that is, rows stored as deltas against
     * it.
     */
    private static final String IS_DELTA_PREDECESSOR_QUERY =
              "select {uuid} from {REPOSITORY.CONTENT_STORAGE}" +
              " where {delta_parent} = ?"; //$NON-NLS-1$

    /**
     * cloneAndSaveContent and getClaimInfo read the columns by position in this order: claimed
     * flag, owner id, owner type id.
     */
    private static final String GET_CLAIM_QUERY =
              "select {claimed}, {owner_item_uuid}, {owner_item_type_dbid} " +
              "from {REPOSITORY.CONTENT_STORAGE}" +
              " where {uuid} = ?"; //$NON-NLS-1$

    /**
     * Changes only the owner id. markOldContent binds UUID_OLD_CONTENT to it, and the claimed flag
     * keeps its value.
     */
    private static final String UPDATE_CLAIM_NULL =
              "update {REPOSITORY.CONTENT_STORAGE}" +
              " set {owner_item_uuid} = ?" +
              " where {uuid} = ?"; //$NON-NLS-1$

    /**
     * Column positions 1 to 14 are fixed because createStroredContentFromRow reads them by index.
     * Position 14 is the joined ITEM_TYPES item id, and the optional CONTENT_BYTES column lands at
     * 15.
     */
    private static final String SELECT_CLAUSE =
        "select {uuid}, {mime_type}, {file_size}, {delta_parent}, {claimed}, " +
              "{owner_item_uuid}, {owner_item_type_dbid}, {compression_method}, " +
              "{modified}, {line_delimiter}, {content_hash_code}, {character_encoding}, " +
              "{stored_length}" +
              ", {T.ITEM_UUID}"; //$NON-NLS-1$

    /**
     * Used when an item references no content at all, so every claimed row that the item owns
     * counts as unreferenced.
     */
    private static final String GET_ALL_UNREFERENCED_CONTENT_IDS =
        "select {uuid}, {stored_length} from {REPOSITORY.CONTENT_STORAGE} "+
        " where {owner_item_uuid} = ? and {claimed} = 1"; //$NON-NLS-1$
    /**
     * parameterList fills %s with one placeholder per referenced content. The query then selects
     * the owner's claimed rows whose ids are outside that list.
     */
    private static final String GET_MOST_UNREFERENCED_CONTENT_IDS =
        "select {uuid}, {stored_length} from {REPOSITORY.CONTENT_STORAGE} "+
        " where {owner_item_uuid} = ? and {uuid} not in (%s) and {claimed} = 1"; //$NON-NLS-1$
    /**
     * %s is filled with one placeholder per id; deleteContentList can narrow this list again into
     * batches.
     */
    private static final String DELETE_LIST_OF_CONTENT =
        "delete from {REPOSITORY.CONTENT_STORAGE} where {uuid} in (%s)"; //$NON-NLS-1$

    /**
     * readQuery appends this column only when the caller wants the bytes.
     */
    private static final String CONTENT_BYTES = ", {content_bytes}"; //$NON-NLS-1$

    /**
     * The left outer join still returns a row when its owner is missing from ITEM_TYPES. The
     * joined id is then null, and createStroredContentFromRow uses that to skip the row. The
     * clause ends at the id predicate, which EQUALS_ARG or IN completes.
     */
    private static final String FROM_CLAUSE = " from {REPOSITORY.CONTENT_STORAGE} left outer join {REPOSITORY.ITEM_TYPES T} on {owner_item_uuid} = {T.ITEM_UUID} where {uuid} "; //$NON-NLS-1$

    private static final String EQUALS_ARG = " = ?"; //$NON-NLS-1$

    /**
     * Used for the multi-id form. The query text then ends with "in " and is passed, together with
     * the id array, to QueryByBlocksFactory.exec.
     */
    private static final String IN = "in "; //$NON-NLS-1$

    /**
     * Counts the distinct owners of claimed rows. The result feeds only the totals logged by the
     * cleanup.
     */
    private static final String COUNT_ITEMS_TO_REPAIR =
        "select count(distinct {owner_item_uuid}) from {REPOSITORY.CONTENT_STORAGE} where {claimed} = 1"; //$NON-NLS-1$

    /**
     * Each distinct pair of owner id and owner type id among claimed rows is one unit of work for
     * findAndRemoveOldUnreferencedContent.
     */
    private static final String SELECT_ITEMS_TO_REPAIR =
        "select distinct {owner_item_uuid}, {owner_item_type_dbid} from {REPOSITORY.CONTENT_STORAGE} where {claimed} = 1"; //$NON-NLS-1$

    /**
     * Orders rows newest first by modified time, so the first row returned is the one the
     * single-content cleanup keeps.
     */
    private static final String QUERY_REMOVABLE_CONTENT_FOR_SIMPLE_ITEM_WITH_SINGLE_CONTENT =
        "select {uuid}, {stored_length} from {REPOSITORY.CONTENT_STORAGE} "+
        "where {owner_item_uuid}=? order by {modified} desc"; //$NON-NLS-1$
    /**
     * Sets the claimed flag of one row to the bound value; unclaimContent binds false.
     */
    private static final String UNCLAIM_CONTENT =
        "update {REPOSITORY.CONTENT_STORAGE} set {CLAIMED} = ? where {UUID} = ?"; //$NON-NLS-1$
    // special unique UUID used as owner of content that was replaced by a clone
    // in updateContent, so that it is marked as old.
    private static UUID UUID_OLD_CONTENT = UUID.generate();
    /**
     * Connection used by every instance statement. The constructor sets it, and setConnection can
     * replace it.
     */
    private Connection fConnection;

    /**
     * Supplies the DB provider, which reads and writes timestamps and executes updates, and the
     * query rewriter.
     */
    private final MediatorDependencies dependencies;

    /**
     * Owner item ids supplied by the caller. Rows owned by these ids are still returned by reads
     * even when the owner is not yet in ITEM_TYPES. This class only reads the set.
     */
    private final Set<UUID> pendingItemIdChanges;

    /**
     * Largest number of ids that deleteContentList binds into one delete statement.
     */
    private static final int MAX_NUM_CONTENT_PER_REMOVE = 100;

    /**
     * Keeps the given set by reference, so later changes the caller makes to it are seen by the
     * reads.
     */
    public ContentStorage( Connection connection, MediatorDependencies dependencies, Set<UUID> pendingItemIdChanges ) {
        setConnection( connection );
        this.dependencies = dependencies;
        this.pendingItemIdChanges = pendingItemIdChanges;
    }

    private IDbProvider dbProvider() {
        return dependencies.getDbProvider();
    }

    private RepositoryQueryRewriter getQueryRewriter() {
        return dependencies.getQueryRewriter();
    }

    /**
     * Reads one row including its bytes, hands it to anExtractor, and then checks that no second
     * row exists for the id. If a duplicate row is found, the extractor has already run, and the
     * duplicate still causes a ContentStorageException. A row whose owner was pruned from
     * ITEM_TYPES is reported as missing content.
     */
    public void readContent( UUID uuid, IStoredContentExtractor anExtractor ) throws TeamRepositoryException {

        if( logger.isDebugEnabled() ) {
            logger.debug( createMsg( "readFile -> ", uuid ) ); //$NON-NLS-1$
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        InputStream stream = null;

        try {

            // readQuery(true, true) includes CONTENT_BYTES and ends with " = ?", which statement
            // binds to uuid.
            ps = statement( uuid, getQueryRewriter().rewriteQuery(readQuery(true, true)) );

            rs = ps.executeQuery();

            if( !rs.next() ) {
                throw new ContentStorageException( NLS.bind( DOES_NOT_EXIST_MSG, uuid ) );
            }
            StoredContent storedContent = createStroredContentFromRow(rs, true);
            if (storedContent == null) {
                throw new ContentStorageException( NLS.bind( DOES_NOT_EXIST_MSG, uuid ) );
            }

            anExtractor.extract(storedContent);

            if( rs.next() ) {
                throw new ContentStorageException( NLS.bind( ONE_CONTENT_ROW_MSG, uuid ) );
            }

        }
        catch( SQLException e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        } catch (IOException e) {
            logger.error( e );
            throw new ContentStorageException( e );
        } catch (ContentStorageException e) {
            throw e;
        } finally {
            // Each close logs and swallows its own error, so the exception that ended the try
            // block still propagates.
            close( rs );

            close( ps );

            close( stream );
        }
    }

    /**
     * Rejects content whose size is above DbDataValidityUtil.MAX_LOB_FILE_SIZE; the message names
     * the content id, its size and the limit.
     */
    private void checkContentLimit( StoredContent aContent ) throws ContentStorageException {

        UUID uuid = aContent.uuid();
        int fileLength = (int) aContent.size();

        long maxLength = (long) DbDataValidityUtil.MAX_LOB_FILE_SIZE;
        if( fileLength > maxLength ) {
            throw new ContentStorageException( NLS.bind( CONTENT_FILE_TOO_LARGE_MSG, uuid, Integer.valueOf( fileLength ), Long.valueOf( maxLength ) ) );
        }
    }

    /**
     * Saves aContent as a new content, copying the claim information of the
     * stored content identified by the uuid of aContent.
     *
     * @param aContent
     * @return UUID identifying the saved content
     */
    public UUID cloneAndSaveContent( StoredContent aContent ) throws ContentStorageException {

        // Reads the claim data of the old row, then inserts aContent's attributes and bytes under
        // a newly generated id carrying that same claim data. The old row itself is not changed
        // here.
        UUID oldUUID = aContent.uuid();
        UUID newUUID = UUID.generate();

        String ownerItemId = null;
        // -1 is only a starting value; once the row is found, the stored type id replaces it.
        int ownerItemTypeDBId = -1;
        boolean isClaimed = false;

        if( logger.isDebugEnabled() ) {
            logger.debug( createMsg( "cloneAndSaveContent -> ", oldUUID ) ); //$NON-NLS-1$
        }

        PreparedStatement ps = null;
        ResultSet rs = null;

        // read the meta information for old content

        try {
            ps = statement( oldUUID, getQueryRewriter().rewriteQuery(GET_CLAIM_QUERY) );

            rs = ps.executeQuery();

            if( !rs.next() ) {
                throw new ContentStorageException( NLS.bind( DOES_NOT_EXIST_MSG, oldUUID ) );
            }
            // Columns are read by position in GET_CLAIM_QUERY order: claimed flag, owner id, owner
            // type id.
            isClaimed = rs.getBoolean( 1 );
            ownerItemId = rs.getString( 2 );
            ownerItemTypeDBId = rs.getInt( 3 );

        }
        catch( SQLException e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        } finally {
            close( rs );
            close( ps );
        }

        // The finally block above closed the first statement, so the variable is reused for the
        // insert.
        ps = null;
        try {
            ps = getInsertStmt( aContent, newUUID, isClaimed, ownerItemId, ownerItemTypeDBId );
            int rows = dependencies.getDbProvider().executeUpdate(ps);
            // Any row count other than one is thrown here and then wrapped in a new
            // ContentStorageException by the catch below.
            if( rows != 1 ) {
                throw new ContentStorageException("no row returned!");
            }

        }
        catch( Exception e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        } finally {
            close( ps );
        }

        return newUUID;
    }

    /**
     *
     * @param aContent
     * @return int number of rows inserted - should always be 1.
     * @throws ContentStorageException
     */
    public int saveContent( StoredContent aContent ) throws ContentStorageException {

        // The size is checked before any statement is prepared, so an oversized content fails
        // without touching the database.
        checkContentLimit( aContent );

        UUID uuid = aContent.uuid();

        int fileLength = (int) aContent.size();

        if( logger.isDebugEnabled() ) {
            logger.debug( createMsg( "saveFile -> ", uuid, fileLength ) ); //$NON-NLS-1$
        }

        PreparedStatement ps = null;
        try {
            ps = getInsertStmt( aContent );
            int rows = dependencies.getDbProvider().executeUpdate(ps);
            return rows;
        }
        catch( Exception e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        } finally {
            close( ps );
        }
    }

    /**
     * Runs the same loop as visitContentById but without a permission check. getContentMetadata
     * calls it with includeContentStream false, so only the metadata columns are read.
     */
    private void visitContentById2( List contentToVisit, boolean includeContentStream, IRepositoryDataMediator.IContentReceiver visitor ) throws TeamRepositoryException {

        // generate the big IN clause for the query
        String[] rawContentIds = convertVistor( contentToVisit );

        ResultSet rs = null;

        try {
            String query = readQuery(includeContentStream, false);
            query = getQueryRewriter().rewriteQuery(query);

            // Rows are read in the order the returned ResultSet gives, which need not match
            // contentToVisit. Ids that have no row are simply absent from the results.
            rs = QueryByBlocksFactory.exec(
                    getConnection(),
                    query,
                    null,
                    rawContentIds,
                    ""); //$NON-NLS-1$

            // A null result set is treated as having no rows.
            while( rs != null && rs.next() ) {
                StoredContent storedContent = createStroredContentFromRow(rs, includeContentStream);

                if (storedContent == null) {
                    continue; // the owner item of this content no longer exists
                }

                visitor.receiveContent(storedContent);
            }

        }
        catch( SQLException e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        } finally {
            close( rs );
        }

    }

    /**
     * Delivers the rows for the given ids to visitor and checks read permission on each row first.
     * If assertPermission throws, the walk stops, and the rows before it have already been
     * delivered.
     */
    public void visitContentById( List contentToVisit, boolean includeContentStream, IRepositoryDataMediator.IContentReceiver visitor, IContentReadPermissionChecker readPermissionChecker ) throws TeamRepositoryException {

        // generate the big IN clause for the query

        String[] rawContentIds = convertVistor( contentToVisit );

        ResultSet rs = null;

        try {
            String query = readQuery(includeContentStream, false);
            query = getQueryRewriter().rewriteQuery(query);

            rs = QueryByBlocksFactory.exec(
                    getConnection(),
                    query,
                    null,
                    rawContentIds,
                    ""); //$NON-NLS-1$

            while( rs != null && rs.next() ) {
                StoredContent storedContent = createStroredContentFromRow(rs, includeContentStream);

                if (storedContent == null) {
                    continue; // the owner item of this content no longer exists
                }

                readPermissionChecker.assertPermission(storedContent);

                visitor.receiveContent(storedContent);
            }

        }
        catch( SQLException e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        } finally {
            close( rs );
        }

    }

    /**
     * Turns a list of UUIDs or Content objects, in any mix, into their string ids at the same
     * positions. For example, [uuidA, contentB] gives [A, contentB's content id]. Any other
     * element type stops the conversion with an InternalRepositoryException.
     */
    private String[] convertVistor(List contentToVisit) throws InternalRepositoryException {
        String[] rawContentIds = new String[contentToVisit.size()];
        int index = 0;
        for( Iterator itr = contentToVisit.iterator(); itr.hasNext(); index++ ) {
            Object element = itr.next();
            if( element instanceof UUID ) {
                UUID id = (UUID) element;
                rawContentIds[index] = id.getUuidValue();
            } else if( element instanceof Content ) {
                Content content = (Content) element;
                rawContentIds[index] = content.getContentId().getUuidValue();
            } else {
                throw new InternalRepositoryException( NLS.bind( UNEXPECTED_MSG, element ) );
            }
        }
        return rawContentIds;
    }

    /**
     * Creates a stored content from current row
     * @param rs
     * @return the stored content, or null if its owner item no longer exists
     * @throws SQLException
     */
    private StoredContent createStroredContentFromRow(ResultSet rs, boolean includesStream) throws SQLException {
        // The claim columns are read first because the owner check below uses the owner id. The
        // remaining columns are read by index only after that check passes.
        boolean isClaimed = rs.getBoolean(5);
        UUID ownerItemId = DBUUID.valueOfNullable(rs.getString(6));
        int ownerItemTypeDBId = rs.getInt(7);

        // check if the content was pruned off
        // this skips the content if its owner item is not found in the ITEM_TYPES table.
        UUID owerItemIdFromTypesTable = DBUUID.valueOfNullable(rs.getString(14));
        // The row is kept when the join found its owner, or when the owner id is in
        // pendingItemIdChanges. For example, an owner X that is missing from ITEM_TYPES but
        // present in the set still yields a StoredContent. The same owner outside the set yields
        // null.
        if (owerItemIdFromTypesTable == null && !pendingItemIdChanges.contains(ownerItemId)) {
            return null;
        }

        UUID contentId = DBUUID.valueOfNullable(rs.getString(1));
        String mimeType = rs.getString(2);
        long fileSize = rs.getLong(3);
        UUID deltaParent = DBUUID.valueOfNullable(rs.getString(4));
        int rawCompressionMethod = rs.getInt(8);
        Timestamp modified = getTimestamp(rs, 9);
        int rawLineDelimiter = rs.getInt(10);
        HashCode contentHashCode = new HashCode(rs.getLong( 11 ));
        InputStream stream = null;
        String encoding = rs.getString( 12 );
        long storedSize = rs.getLong( 13 );
        // Column 15 exists only when the query included CONTENT_BYTES. A null blob becomes an
        // empty stream, so a caller that asked for bytes always gets a stream.
        if (includesStream) {
            stream = rs.getBinaryStream( 15 );
            if (stream == null) {
                stream = new UnsynchronizedByteArrayInputStream(new byte[0]);
            }
        }
        LineDelimiter lineDelimiter = LineDelimiter.getLineDelimiter(rawLineDelimiter);
        CompressionMethod compressionMethod = CompressionMethod.getCompressionMethod(rawCompressionMethod);
        return new StoredContent(
                contentId, isClaimed, ownerItemId, ownerItemTypeDBId, stream, fileSize, storedSize, mimeType,
                lineDelimiter, modified, deltaParent, compressionMethod, contentHashCode, encoding);
    }

    /**
     * Reading timestamps is delegated to the DB provider, matching the writes done through
     * setTimestampArg.
     */
    private Timestamp getTimestamp(ResultSet rs, int index) throws SQLException {
        return this.dbProvider().getTimestamp( rs, index );
    }

    /**
     * Collects metadata for the given ids into a list, with no bytes and no permission check. Rows
     * whose owner was pruned are left out, so the list can be shorter than the input.
     */
    public List<StoredContent> getContentMetadata( List contentToVisit ) throws TeamRepositoryException {
        final List<StoredContent> result = new ArrayList<StoredContent>();
        IRepositoryDataMediator.IContentReceiver visitor = new IRepositoryDataMediator.IContentReceiver() {

            @Override
            public void receiveContent(StoredContent storedContent) {
                result.add(storedContent);
            }
        };
        visitContentById2( contentToVisit, false, visitor );
        return result;
    }

    /**
     * Fetches the metadata of the content and, if one is named, of its delta predecessor. It then
     * requires size, MIME type, encoding, line delimiter and hash to match the Content. An
     * unclaimed row is claimed for ownerItemId, and a row already owned by ownerItemId is
     * confirmed. Another owner or any mismatch throws; a missing content row returns false.
     */
    public boolean claimOrConfirmContent( Content content, UUID ownerItemId, int owningItemTypeDBId, boolean allowMissingPredecessor ) throws TeamRepositoryException {

        if( logger.isDebugEnabled() ) {
            logger.debug( createMsg( "claimOrConfirmContent -> ", content.toString() ) ); //$NON-NLS-1$
        }

        // The predecessor is fetched in the same query so that both rows can be checked against
        // each other.
        List<UUID> contentList;
        if (content.getDeltaPredecessor() == null) {
            contentList = Collections.singletonList( content.getContentId() );
        } else {
            contentList = new ArrayList<UUID>(2);
            contentList.add( content.getContentId() );
            contentList.add( content.getDeltaPredecessor() );
        }
        List<StoredContent> metadataList = getContentMetadata( contentList );
        // Neither id was found, so there is nothing to claim.
        if( metadataList.isEmpty() ) {
            return false;
        }
        if( metadataList.size() > contentList.size() ) {
            throw new InternalRepositoryException( NLS.bind( EXPECTED_UNIQUE_MSG, Integer.valueOf( metadataList.size() ) ) );
        }
        StoredContent deltaPredecessor = null;
        // The query does not fix the row order, so the first row may be the predecessor. For
        // example, asking for [C, P] and getting only [P] means C is missing, and false is
        // returned. Getting [P, C] swaps the two into place.
        StoredContent storedContent = metadataList.get( 0 );
        if( !storedContent.uuid().equals( content.getContentId() ) ) {
            if( content.getDeltaPredecessor() == null ) {
                throw new InternalRepositoryException("Incorrect content id returned, asked " + content.getContentId() + " got " + storedContent.uuid());
            }
            if( metadataList.size() == 1 ) {
                return false;
            }
            deltaPredecessor = storedContent;
            storedContent = metadataList.get( 1 );
            if( !storedContent.uuid().equals( content.getContentId() ) ) {
                // If the second row is not C either, then C itself was not returned.
                return false;
            }
        } else {
            // The first row is the content itself; a predecessor row may or may not have come
            // back.
            if( content.getDeltaPredecessor() != null ) {
                if( metadataList.size() == 1 ) {
                    // With allowMissingPredecessor set, a missing predecessor row is tolerated and
                    // deltaPredecessor stays null.
                    if (!allowMissingPredecessor) {
                        throw new TeamRepositoryException("Failed to find delta predecessor " + content.getDeltaPredecessor().getUuidValue() //$NON-NLS-1$
                                + " for content " + content.getContentId().getUuidValue()); //$NON-NLS-1$
                    }
                } else {
                    deltaPredecessor = metadataList.get( 1 );
                }
            }
        }
        // These are consistency checks on the pairing just made. A requested predecessor must have
        // been found unless missing ones are allowed. No predecessor may be fetched when none was
        // requested. The predecessor found must be the one requested.
        if( content.getDeltaPredecessor() != null && deltaPredecessor == null && !allowMissingPredecessor ) {
            throw new InternalRepositoryException("Did not fetch a delta predecessor even though it was required");
        }
        if( deltaPredecessor != null && content.getDeltaPredecessor() == null ) {
            throw new InternalRepositoryException("Fetched a predecessor even though it doesn't exist?");
        }
        if( deltaPredecessor != null && !deltaPredecessor.uuid().equals( content.getDeltaPredecessor() ) ) {
            throw new InternalRepositoryException("Incorrect predecessor returned, asked " + content.getDeltaPredecessor() + " got " + deltaPredecessor.uuid());
        }
        // Each mismatch ends in wrongAttributeValue, which always throws, so only the first
        // differing attribute is reported.
        if( storedContent.size() != content.getContentLength() ) {
            wrongAttributeValue( SIZE, storedContent.size(), content.getContentLength() );
        }
        if( !storedContent.mimeType().equals( content.getContentType() ) ) {
            wrongAttributeValue( MIME_TYPE, storedContent.mimeType(), content.getContentType() );
        }
        // a null encoding is treated as an empty one
        String storedEncoding = storedContent.characterEncoding() == null ? "" : storedContent.characterEncoding(); //$NON-NLS-1$
        String contentEncoding = content.getCharacterEncoding() == null ? "" : content.getCharacterEncoding(); //$NON-NLS-1$
        if( !storedEncoding.equals( contentEncoding ) ) {
            wrongAttributeValue( CHARACTER_ENCODING, storedEncoding, contentEncoding );
        }
        // The delimiter is compared only when the Content asks for the platform delimiter. A
        // stored LF or platform delimiter is then accepted, and any other stored value throws.
        // Contents with any other delimiter skip this check.
        if( content.getLineDelimiter() == LineDelimiter.LINE_DELIMITER_PLATFORM ) {
            if( storedContent.lineDelimiter() != LineDelimiter.LINE_DELIMITER_LF
                    && storedContent.lineDelimiter() != content.getLineDelimiter() ) {
                wrongAttributeValue( LINE_DELIMITER, storedContent.lineDelimiter(), content.getLineDelimiter() );
            }
        }
        if( !storedContent.contentHashCode().equals( content.getRawHashCode() ) ) {
            wrongAttributeValue( CONTENT_HASH_CODE, storedContent.contentHashCode(), content.getRawHashCode() );
        }
        // For an unclaimed row, the delta links are validated against the claimant before the
        // conditional claim update runs, so a content that fails validation is never updated.
        if( !storedContent.isClaimed() ) {
            validateContentToClaim( storedContent, deltaPredecessor, content, ownerItemId );
            claimContent( content, ownerItemId, owningItemTypeDBId );
            return true;
        }

        // If this item already owns the row, validation runs again but no update is made, so
        // repeated claims by the same owner succeed. For example, claiming twice with owner X
        // returns true both times and performs a single update.
        if( ownerItemId.equals( storedContent.ownerItemId() ) ) {
            validateContentToClaim( storedContent, deltaPredecessor, content, ownerItemId );
            return true;
        }

        // The row is claimed by another item, so this always throws through wrongAttributeValue.
        wrongAttributeValue( OWNER_ITEMID, storedContent.ownerItemId(), ownerItemId );
        return false;
    }

    /**
     * Checks the delta chain before a claim or confirmation. A fetched predecessor must belong to
     * the claimant, and the stored delta parent must agree with the Content's predecessor. When
     * they differ, the stored parent is accepted only if no predecessor was fetched or the fetched
     * one has that same parent. For an unclaimed row, the stored parent must also be owned by the
     * claimant.
     */
    private void validateContentToClaim( StoredContent storedContent, StoredContent deltaPredecessor, Content content, UUID ownerItemId ) throws TeamRepositoryException {
        if( deltaPredecessor != null ) {
            if( !deltaPredecessor.ownerItemId().equals( ownerItemId ) ) {
                throw new TeamRepositoryException(CANNOT_CALIM_DIFF_ITEM_MSG);
            }
        }
        // Example: stored row C has parent P1, the Content names P2, and P2's own parent is P1.
        // The mismatch is allowed, and if C is unclaimed, P1 is fetched and must belong to
        // ownerItemId.
        if( storedContent.deltaParent() != null ) { // There is predecessor
            if( content.getDeltaPredecessor() == null ) {
                throw new TeamRepositoryException("The stored content has a predecessor but the IContent does not");
            }
            if( !storedContent.deltaParent().equals( content.getDeltaPredecessor() ) ) {
                if (deltaPredecessor != null && (
                        deltaPredecessor.deltaParent() == null || // The fetched storedContent had a parent but it does not equal the IContent's parent
                        !deltaPredecessor.deltaParent().equals( storedContent.deltaParent() ) ) ) {
                    throw new TeamRepositoryException("Different predecessors specified in put() and IContent");
                }
                // storedContent is unclaimed at the moment, but it is being claimed,
                // so confirm that its real delta parent is in the same item as the new claimant
                if( !storedContent.isClaimed() ) {
                    // This is a single-id metadata read. A missing or pruned parent gives an empty
                    // list, which fails the size check below.
                    List<StoredContent> realParent = getContentMetadata( Collections.singletonList( storedContent.deltaParent() ) );
                    if( realParent.size() != 1 || !realParent.get( 0 ).uuid().equals( storedContent.deltaParent() ) ) {
                        throw new InternalRepositoryException("Failed to fetch delta parent");
                    }
                    if( !realParent.get( 0 ).ownerItemId().equals( ownerItemId ) ) {
                        throw new TeamRepositoryException("The delta parent is owned by a different item than the specified predecessor.");
                    }
                }
            }
        }
    }

    /**
     * Binds the owner id, the owner type id and claimed=true, and matches only this content's row
     * while its claimed flag is still false. Zero changed rows, as when another claim already set
     * the flag, throw InternalRepositoryException, and so does more than one.
     */
    private void claimContent( Content content, UUID ownerItemId, int owningItemTypeDBId ) throws InternalRepositoryException {
        String stmt = getQueryRewriter().rewriteQuery(UPDATE_CLAIM);

        PreparedStatement ps = null;
        try {
            ps = getConnection().prepareStatement( stmt );
            ps.setString( 1, ownerItemId.getUuidValue() );
            ps.setInt(2, owningItemTypeDBId);
            ps.setBoolean( 3, true );
            ps.setString( 4, content.getContentId().getUuidValue() );
            ps.setBoolean( 5, false );

            int rows = dependencies.getDbProvider().executeUpdate(ps);
            if( rows != 1 ) {
                throw new InternalRepositoryException( NLS.bind( EXPECTED_UPDATE_ROW_MSG, Integer.valueOf( rows ), content ) );
            }
        }
        catch( SQLException e ) {
            throw new InternalRepositoryException( NLS.bind( FAILED_TO_CLAIM_MSG, content ), e );
        }
        finally {
            close( ps );
        }
    }

    /**
     * Reassigns a replaced row to the class-wide UUID_OLD_CONTENT owner, so queries keyed on the
     * item's id, such as the cleanup queries, no longer match it. The row and its bytes stay in
     * the table. Exactly one row must change.
     */
    private void markOldContent( StoredContent aContent ) throws ContentStorageException {
        String stmt = getQueryRewriter().rewriteQuery(UPDATE_CLAIM_NULL);

        PreparedStatement ps = null;
        try {
            ps = getConnection().prepareStatement( stmt );
            ps.setString( 1, UUID_OLD_CONTENT.getUuidValue() );
            ps.setString( 2, aContent.uuid().getUuidValue() );

            int rows = dependencies.getDbProvider().executeUpdate(ps);
            if( rows != 1 ) {
                throw new ContentStorageException( NLS.bind( EXPECTED_UPDATE_ROW_MSG, Integer.valueOf( rows ), aContent ) );
            }
        }
        catch( SQLException e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        }
        finally {
            close( ps );
        }
    }

    /**
     * Writes new attributes and bytes for an existing id and returns the id that now holds them.
     * If the content has a delta parent or other rows are deltas against it, a clone with the same
     * claim data gets the new data under a new id, and the old row is handed to UUID_OLD_CONTENT.
     * Otherwise the row is updated in place and the same id is returned.
     */
    public UUID updateContent( StoredContent aContent ) throws ContentStorageException {

        checkContentLimit( aContent );

        UUID uuid = aContent.uuid();
        UUID newUUID = uuid;

        int fileLength = (int) aContent.size();

        if( logger.isDebugEnabled() ) {
            logger.debug( createMsg( "updateFile -> ", uuid, fileLength ) ); //$NON-NLS-1$
        }
        try {
            // check if this is or contains parent of a delta encoded content
            if (!UNCLAIMED_CONTENT
                    && (aContent.hasDeltaParent() || isDeltaParent(uuid))) {
                //  yes - clone this content and mark it as old
                newUUID = cloneAndSaveContent(aContent);
                // The old row is marked only after the clone has been inserted, so a failed insert
                // leaves the original row with its owner.
                markOldContent(aContent);
            } else {

                PreparedStatement ps = null;

                try {
                    ps = getUpdateStmt( aContent );

                    int rows = dependencies.getDbProvider().executeUpdate(ps);
                    // Zero rows means the id is not stored; an in-place update never creates a
                    // row.
                    if( rows == 0 ) {
                        throw new ContentStorageException( NLS.bind( DOES_NOT_EXIST_MSG, uuid ) );
                    }
                }
                catch( Exception e ) {
                    throw new ContentStorageException( e );
                } finally {
                    close( ps );
                }
            }
            return newUUID;
        } catch (ContentStorageException e) {
            // Failures from both branches are logged here and rewrapped with a message naming
            // aContent. The size check runs before this try block and is not rewrapped.
            String msg = NLS.bind( Messages.getServerString("ContentStorage.failedToUpdate"), aContent ); //$NON-NLS-1$
            logger.error( msg, e);
            throw new ContentStorageException( msg, e );
        }
    }

    /**
     * Always throws. Callers use it as the failing branch of an attribute comparison.
     */
    private static void wrongAttributeValue( String attributeName, Object oldVal, Object newVal ) throws TeamRepositoryException {
        throw new TeamRepositoryException( NLS.bind( FILED_SAVED_DOES_NOT_MATCH_MSG, attributeName, oldVal, newVal ) );
    }

    /**
     * Reports only whether a row exists for the id; the row's contents are not read.
     */
    public boolean contentExists( UUID uuid ) throws ContentStorageException {

        if( logger.isDebugEnabled() ) {
            logger.debug( createMsg( "contentExists -> ", uuid ) ); //$NON-NLS-1$
        }

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            boolean result = false;

            ps = statement( uuid, getQueryRewriter().rewriteQuery(EXISTS_QUERY) );

            rs = ps.executeQuery();

            if( rs.next() ) {
                result = true;
            } else {
                result = false;
            }
            rs.close();

            return result;
        }
        catch( SQLException e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        } finally {
            close( rs );

            close( ps );
        }
    }

    /**
     * Returns true when at least one row names uuid as its delta parent and that row's own id is
     * non-empty. Only the first such row is read.
     */
    public boolean isDeltaParent( UUID uuid ) throws ContentStorageException {

        if( logger.isDebugEnabled() ) {
            logger.debug( createMsg( "isDeltaPredecessor -> ", uuid ) ); //$NON-NLS-1$
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        UUID result = null;
        try {
            try {

                ps = statement( uuid, getQueryRewriter().rewriteQuery(IS_DELTA_PREDECESSOR_QUERY) );

                rs = ps.executeQuery();

                if( rs.next() ) {
                    String deltaParentIdStr = rs.getString(1);
                    if (deltaParentIdStr != null && !deltaParentIdStr.equals("")) //$NON-NLS-1$
                        result = UUID.valueOf(deltaParentIdStr);

                }
            }
            catch( SQLException e ) {
                logger.error( e );
                throw new ContentStorageException( e );
            }
        } finally {
            close( rs );

            close( ps );
        }

        boolean hasParent = (result != null);
        return hasParent;
    }

    /**
     * Returns the delta parent of uuid, or null when the row is missing or its parent column is
     * null or empty.
     */
    public UUID getDeltaPredecessor( UUID uuid ) throws ContentStorageException {

        if( logger.isDebugEnabled() ) {
            logger.debug( createMsg( "getDeltaPredecessor -> ", uuid ) ); //$NON-NLS-1$
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            try {
                UUID result = null;

                ps = statement( uuid, getQueryRewriter().rewriteQuery(DELTA_PREDECESSOR_QUERY) );

                rs = ps.executeQuery();

                if( rs.next() ) {
                    String deltaParentIdStr = rs.getString(1);
                    if (deltaParentIdStr != null && !deltaParentIdStr.equals("")) //$NON-NLS-1$
                        result = UUID.valueOf(deltaParentIdStr);

                }

                return result;
            }
            catch( SQLException e ) {
                logger.error( e );
                throw new ContentStorageException( e );
            }
        } finally {
            close( rs );

            close( ps );
        }
    }

    /**
     * Prepares the query on the current connection and binds uuid as its only parameter, so
     * callers must pass queries that contain exactly one "?".
     */
    private PreparedStatement statement( UUID uuid, String query ) throws SQLException {
        query = getQueryRewriter().rewriteQuery(query);
        PreparedStatement ps = getConnection().prepareStatement( query );

        ps.setString( 1, uuid.getUuidValue() );

        return ps;
    }

    /**
     * Binds all fourteen INSERT_QUERY parameters from aContent, including its claim flag and
     * owner. The modified value is set to the current time rather than taken from aContent. The
     * stream is bound with storedSize as its length, so storedSize must equal the number of bytes
     * the stream yields.
     */
    private PreparedStatement getInsertStmt( StoredContent aContent ) throws ContentStorageException, SQLException {

        String stmt = getQueryRewriter().rewriteQuery(INSERT_QUERY);

        PreparedStatement ps = getConnection().prepareStatement( stmt );

        ps.setString( 1, aContent.uuid().getUuidValue() );
        ps.setBoolean(2, aContent.isClaimed());
        // ownerItemId is dereferenced here, so this form needs a content that already carries an
        // owner id.
        ps.setString( 3, aContent.ownerItemId().getUuidValue() );
        ps.setInt(4, aContent.ownerItemTypeDBId());

        ps.setInt( 5, (int) aContent.size() );
        if( aContent.mimeType() == null ) {
            ps.setNull( 6, Types.CHAR );
        } else {
            ps.setString( 6, aContent.mimeType() );
        }

        Timestamp mod = now();
        dbProvider().setTimestampArg(ps, 7, mod);

        UUID parentDelta = aContent.deltaParent();
        if( parentDelta == null ) {
            ps.setNull( 8, Types.CHAR );
        } else {
            ps.setString( 8, parentDelta.getUuidValue() );
        }
        ps.setInt(9, aContent.compressionMethod().columnValue());
        ps.setInt(10, aContent.lineDelimiter().columnValue());

        ps.setLong(11, aContent.contentHashCode().getValue());
        ps.setString(12, aContent.characterEncoding());
        ps.setLong(13, (int) aContent.storedSize());
        ps.setBinaryStream(14, aContent.getContentStream(), (int) aContent.storedSize());

        return ps;
    }

    /**
     * Makes the same bindings as the other form, except that the id, claimed flag, owner id and
     * owner type id come from the arguments. cloneAndSaveContent passes the old row's values for
     * these.
     */
    private PreparedStatement getInsertStmt( StoredContent aContent, UUID newUUID, boolean isClaimed, String ownerItemId, int ownerItemTypeDBId ) throws ContentStorageException, SQLException {

        String stmt = getQueryRewriter().rewriteQuery(INSERT_QUERY);

        PreparedStatement ps = getConnection().prepareStatement( stmt );

        ps.setString( 1, newUUID.getUuidValue() );
        ps.setBoolean(2, isClaimed);
        ps.setString( 3, ownerItemId );
        ps.setInt(4, ownerItemTypeDBId);

        ps.setInt( 5, (int) aContent.size() );
        if( aContent.mimeType() == null ) {
            ps.setNull( 6, Types.CHAR );
        } else {
            ps.setString( 6, aContent.mimeType() );
        }

        Timestamp mod = now();
        dbProvider().setTimestampArg(ps, 7, mod);

        UUID parentDelta = aContent.deltaParent();
        if( parentDelta == null ) {
            ps.setNull( 8, Types.CHAR );
        } else {
            ps.setString( 8, parentDelta.getUuidValue() );
        }
        ps.setInt(9, aContent.compressionMethod().columnValue());
        ps.setInt(10, aContent.lineDelimiter().columnValue());

        ps.setLong(11, aContent.contentHashCode().getValue());
        ps.setString(12, aContent.characterEncoding());
        ps.setLong(13, (int) aContent.storedSize());
        ps.setBinaryStream(14, aContent.getContentStream(), (int) aContent.storedSize());

        return ps;
    }

    /**
     * Binds parameters 1 to 10 the same way the insert binds its parameters 5 to 14, then binds
     * the id last for the where clause. The claim columns are not part of the update.
     */
    private PreparedStatement getUpdateStmt( StoredContent aContent ) throws ContentStorageException, SQLException {

        String stmt = getQueryRewriter().rewriteQuery(UPDATE_CONTENT_SQL);

        PreparedStatement ps = getConnection().prepareStatement( stmt );

        ps.setInt( 1, (int) aContent.size() );
        if( aContent.mimeType() == null ) {
            ps.setNull( 2, Types.CHAR );
        } else {
            ps.setString( 2, aContent.mimeType() );
        }

        Timestamp mod = now();
        dbProvider().setTimestampArg(ps, 3, mod);

        UUID parentDelta = aContent.deltaParent();
        if( parentDelta == null ) {
            ps.setNull( 4, Types.CHAR );
        } else {
            ps.setString( 4, parentDelta.getUuidValue() );
        }
        ps.setInt(5, aContent.compressionMethod().columnValue());
        ps.setInt(6, aContent.lineDelimiter().columnValue());
        ps.setLong(7, aContent.contentHashCode().getValue());

        ps.setString(8, aContent.characterEncoding());
        ps.setLong(9, (int) aContent.storedSize());
        ps.setBinaryStream(10, aContent.getContentStream(), (int) aContent.storedSize());

        ps.setString( 11, aContent.uuid().getUuidValue() );

        return ps;
    }

    protected Connection getConnection() {
        return fConnection;
    }

    protected void setConnection( Connection c ) {
        fConnection = c;
    }

    /**
     * Reports whether a connection has been set.
     */
    protected boolean hasConnection() {
        if( fConnection != null ) {
            return true;
        }
        return false;
    }

    /**
     * Builds debug text; each caller checks isDebugEnabled first, so the text is only built when
     * it will be logged.
     */
    private String createMsg( String aMsg, Object anArg ) {
        StringBuffer msg = new StringBuffer();
        msg.append( aMsg ).append( anArg );
        return msg.toString();
    }

    private String createMsg( String aMsg, Object anArg, int length ) {
        StringBuffer msg = new StringBuffer();
        msg.append( aMsg ).append( anArg ).append( " length: " ).append( length ); //$NON-NLS-1$
        return msg.toString();
    }

    /**
     * Wall-clock time used as the modified value on every insert and update. The single-content
     * cleanup orders rows by this value to decide which row to keep.
     */
    private Timestamp now() {
        return new Timestamp( System.currentTimeMillis() );
    }

    /**
     * Joins SELECT_CLAUSE, the optional CONTENT_BYTES and FROM_CLAUSE, then ends with " = ?" for
     * one id or "in " for a list. For example, readQuery(false, false) yields the 14-column select
     * ending in "where {uuid} in ".
     */
    private String readQuery(boolean includeContent, boolean isSingle) {
        StringBuilder builder = new StringBuilder();
        builder.append(SELECT_CLAUSE);
        if (includeContent) {
            builder.append(CONTENT_BYTES);
        }
        builder.append(FROM_CLAUSE);
        if (isSingle) {
            builder.append(EQUALS_ARG);
        } else {
            builder.append(IN);
        }
        return builder.toString();
    }

    /**
     * These close helpers accept null and log and swallow their own errors, so they can run in
     * finally blocks for objects that were never created.
     */
    private void close( PreparedStatement ps ) {
        if( ps != null ) {
            try {
                ps.close();
                ps = null;
            }
            catch( SQLException e ) {
                logger.error( e );
            }
        }
    }

    private void close( ResultSet rs ) {
        if( rs != null ) {
            try {
                rs.close();
                rs = null;
            }
            catch( SQLException e ) {
                logger.error( e );
            }
        }
    }

    private void close( InputStream stream ) {
        if( stream != null ) {
            try {
                stream.close();
            }
            catch( IOException ex ) {
                logger.error( ex );
            }
        }
    }

    /**
     * Reads the claimed flag, owner id and owner type id for one content and wraps them in a
     * ClaimInfo; a missing row throws. A SQL NULL owner type id reads back from getInt as 0.
     */
    public IContentClaimInfo getClaimInfo(UUID contentUUID) throws ContentStorageException {

        if (logger.isDebugEnabled()) {
            logger.debug(createMsg( "getOwnerInfo -> ", contentUUID ) ); //$NON-NLS-1$
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        String ownerItemId = null;
        boolean isClaimed = false;
        int ownerItemTypeDBId = -1;

        try {
            ps = statement( contentUUID, getQueryRewriter().rewriteQuery(GET_CLAIM_QUERY) );

            rs = ps.executeQuery();

            if( !rs.next() ) {
                throw new ContentStorageException( NLS.bind( DOES_NOT_EXIST_MSG, contentUUID ) );
            }
            isClaimed = rs.getBoolean( 1 );
            ownerItemId = rs.getString( 2 );
            ownerItemTypeDBId = rs.getInt( 3 );

        }
        catch( SQLException e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        } finally {
            close( rs );
            close( ps );
        }

        ClaimInfo info = new ClaimInfo(contentUUID, ownerItemId, ownerItemTypeDBId, isClaimed);

        return info;
    }

    /**
     * Value holder for the claim data of one row as read by getClaimInfo; toString prints all four
     * values.
     */
    static class ClaimInfo implements IContentClaimInfo {

        private final String ownerItemId;
        public int ownerItemTypeDBId = -1;

        private boolean claimed = false;
        private final UUID contentID;

        public ClaimInfo(UUID contentId, String ownerItemId, int ownerItemTypeDBId, boolean claimed) {
            this.ownerItemId = ownerItemId;
            this.ownerItemTypeDBId = ownerItemTypeDBId;
            this.claimed = claimed;
            this.contentID = contentId;
        }

        @Override
        public String getOwnerItemId() {
            return ownerItemId;
        }

        @Override
        public int getOwnerItemTypeDBId() {
            return ownerItemTypeDBId;
        }

        @Override
        public boolean isClaimed() {
            return claimed;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("contentId=").append(contentID.getUuidValue()).append(", claimed=").append(claimed).append(", ownerItemId=").append(ownerItemId).append(", ownerItemTypeDBId=").append(ownerItemTypeDBId).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
    }

    /**
     * Supplied by callers of findAndRemoveOldUnreferencedContent. It is used only for owners whose
     * type can hold two or more content references, to load the item and see which content it
     * still references.
     */
    public interface ItemFetcher {

        /**
         * Fetches an item.  Type may be simple or complex.
         * @param ownerItemHandle item to fetch, may not be null
         * @return the fetched item
         */
        Item doFetchItem(ItemHandle ownerItemHandle) throws TeamRepositoryException;

    }

    /**
     * Removes unreferenced content from an item
     * @param item to remove content from, may not be null
     * @param referencedContents list of referenced content, may be empty but not null
     */
    public void removeUnreferencedContent(IItem item, List<Content> referencedContents) throws ContentStorageException {
        // The freed size computed by the internal method is discarded here.
        internalRemoveUnreferencedContent(item, referencedContents);
    }

    /**
     * Selects the claimed rows owned by item whose ids are not in referencedContents, sums their
     * stored lengths, and deletes them. Deletion goes through a task queued on the current
     * RepositoryDatabase, or runs immediately on this connection when queueing is refused. Returns
     * the summed stored length, or 0 when nothing is unreferenced.
     */
    private long internalRemoveUnreferencedContent(IItem item, List<Content> referencedContents) throws ContentStorageException {
        if (item == null) {
            throw new IllegalArgumentException("item parameter may not be null"); //$NON-NLS-1$
        }
        if (referencedContents == null) {
            throw new IllegalArgumentException("referencedContents parameter may not be null"); //$NON-NLS-1$
        }
        String sql;
        // An empty list would produce "not in ()", so the query without the exclusion is used
        // instead; parameterList also rejects size 0.
        if (referencedContents.isEmpty()) {
            sql = GET_ALL_UNREFERENCED_CONTENT_IDS;
        } else {
            // Example: three referenced contents give "not in (?, ?, ?)". Parameter 1 is the item
            // id, and parameters 2 to 4 are the content ids.
            sql = String.format(GET_MOST_UNREFERENCED_CONTENT_IDS, parameterList(referencedContents.size()));
        }
        sql = getQueryRewriter().rewriteQuery(sql);

        List<String> unreferencedIds = new ArrayList<String>();
        long computedSize = 0;

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(sql);
            ps.setString(1, item.getItemId().getUuidValue());
            int loc = 2;
            for (Content referencedContent : referencedContents) {
                ps.setString(loc, referencedContent.getContentId().getUuidValue());
                loc++;
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                String unreferencedId = rs.getString(1);
                long thisSize = rs.getLong(2);
                unreferencedIds.add(unreferencedId);
                computedSize += thisSize;
            }

        } catch (SQLException e) {
            logger.error(e);
            throw new ContentStorageException(e);
        } finally {
            close(rs);
            close(ps);
        }

        if (unreferencedIds.isEmpty()) {
            return 0;
        }
        // The delete is built for the full id list; deleteContentList splits it when the list
        // exceeds MAX_NUM_CONTENT_PER_REMOVE.
        sql = String.format(DELETE_LIST_OF_CONTENT, parameterList(unreferencedIds.size()));
        sql = getQueryRewriter().rewriteQuery(sql);

        // The SQL and ids travel inside a TaskParam, as the single element of the EObject array
        // that executeDeletion expects.
        TaskParam param = new TaskParam();
        param.sql = sql;
        param.contentIds = unreferencedIds;
        EObject[] parameters = new EObject[] { param };

        // When the task is queued, the rows are deleted after the outermost transaction, and the
        // size is returned before any row is gone. When it is not queued, the rows are deleted now
        // on this connection.
        boolean wasQueued = RepositoryDatabase.getCurrentDatabase().queueExclusivePostOutermostTransactionTask("com.ibm.team.repository", DeleteContentTask.TASKID, parameters); //$NON-NLS-1$
        if (!wasQueued) {
            try {
                executeDeletion(parameters, getConnection(), dependencies.getDbProvider());
            } catch (SQLException e) {
                logger.error(e);
                throw new ContentStorageException(e);
            }
        }
        return computedSize;
    }

    /**
     * Returns size comma-separated "?" marks; for example, 3 gives "?, ?, ?". Sizes below 1 throw
     * IllegalArgumentException.
     */
    private String parameterList(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size must be greater than 0"); //$NON-NLS-1$
        }
        StringBuffer sb = new StringBuffer(size * 3);
        sb.append("?"); //$NON-NLS-1$
        for (int i = 2; i <= size; i++) {
            sb.append(", ?"); //$NON-NLS-1$
        }
        return sb.toString();
    }

    /**
     * Walks every distinct owner of claimed content and removes that owner's unwanted content by a
     * strategy chosen from its type. It logs the total, progress every 10000 owners, and the freed
     * size. The outer result set stays open while each owner's removal runs further statements on
     * the same connection.
     */
    public void findAndRemoveOldUnreferencedContent(ItemFetcher fetcher) throws TeamRepositoryException {
        Log leakedContentLogger = LogFactory.getLog(CLEANUP_LEAKED_CONTENT_LOGGER_NAME);
        // The count is used only in log messages; the walk below does not depend on it.
        int total = getNumContent();
        String pattern = Messages.getServerString(NLS_NUM_CONTENT_TO_REPAIR);
        String message = NLS.bind(pattern, Integer.valueOf(total));
        leakedContentLogger.info(message);
        int count = 0;
        String sql = getQueryRewriter().rewriteQuery(SELECT_ITEMS_TO_REPAIR);
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            ps = getConnection().prepareStatement(sql);
            rs = ps.executeQuery();
            String repairProgressPattern = Messages.getServerString(NLS_CONTENT_REPAIR_PROGRESS);
            long freeSize = 0;
            while (rs.next()) {
                count++;
                // Example: with 25000 owners, progress lines are logged at 10000 and 20000, and
                // once more after the loop with 25000.
                if (count % 10000 == 0) {
                    String repairProgressMessage = NLS.bind(repairProgressPattern, Integer.valueOf(count), Integer.valueOf(total));
                    leakedContentLogger.info(repairProgressMessage);
                }
                String ownerItemString = rs.getString(1);
                UUID ownerItemId = UUID.valueOf(ownerItemString);
                int ownerItemTypeInt = rs.getInt(2);
                // The stored type id is mapped back to an item type, and that type decides the
                // removal strategy.
                IItemType ownerItemType = ItemTypesToDBIDs.INSTANCE.getType(ownerItemTypeInt);
                freeSize += removeContentForItem(fetcher, ownerItemId, ownerItemType);
            }
            String repairProgressMessage = NLS.bind(repairProgressPattern, Integer.valueOf(count), Integer.valueOf(total));
            leakedContentLogger.info(repairProgressMessage);
            // If nothing was freed, no result message is logged.
            if (freeSize > 0) {
                String repairResultMessage = getMessage(freeSize);
                leakedContentLogger.info(repairResultMessage);
            }
        } catch (SQLException e) {
            leakedContentLogger.error(e);
            throw new ContentStorageException(e);
        } finally {
            close(rs);
            close(ps);
        }
    }

    /**
     * Picks the largest unit that keeps the value below 1024, truncating at each step. For
     * example, 5,000,000 bytes becomes 4882 KB and then 4 MB, so the megabytes message with 4 is
     * used. Values of 1024 GB or more stay in gigabytes.
     */
    private String getMessage(long sizeInBytes) {
        if (sizeInBytes < 1024) {
            String repairResultPattern = Messages.getServerString(NLS_CONTENT_REPAIR_RESULT_BYTES);
            return NLS.bind(repairResultPattern, Long.valueOf(sizeInBytes));
        }
        long sizeInK = sizeInBytes / 1024;
        if (sizeInK < 1024) {
            String repairResultPattern = Messages.getServerString(NLS_CONTENT_REPAIR_RESULT_KILOBYTES);
            return NLS.bind(repairResultPattern, Long.valueOf(sizeInK));
        }
        long sizeInM = sizeInK / 1024;
        if (sizeInM < 1024) {
            String repairResultPattern = Messages.getServerString(NLS_CONTENT_REPAIR_RESULT_MEGABYTES);
            return NLS.bind(repairResultPattern, Long.valueOf(sizeInM));
        }
        long sizeInG = sizeInM / 1024;
        String repairResultPattern = Messages.getServerString(NLS_CONTENT_REPAIR_RESULT_GIGABYTES);
        return NLS.bind(repairResultPattern, Long.valueOf(sizeInG));
    }

    /**
     * Runs the distinct-owner count; an empty result throws instead of returning 0.
     */
    private int getNumContent() throws TeamRepositoryException {
        String sql = getQueryRewriter().rewriteQuery(COUNT_ITEMS_TO_REPAIR);
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(sql);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new TeamRepositoryException("failed count query");
            }
            return rs.getInt(1);
        } catch (SQLException e) {
            logger.error(e);
            throw new ContentStorageException(e);
        } finally {
            close(rs);
            close(ps);
        }
    }

    /**
     * Chooses the cleanup by how many content references the owner's type can hold. Complex types
     * and types with no content free nothing, and types with exactly one keep only their newest
     * row. All others fetch the item to find which contents it still references. Returns the freed
     * bytes, counted by stored length.
     */
    private long removeContentForItem(ItemFetcher fetcher, UUID ownerItemId, IItemType ownerItemType) throws SQLException, TeamRepositoryException {
        if (!ownerItemType.isSimple()) {
            return 0L;

        }
        EClass ownerEClass = ItemUtil.getItemEClass((ItemType)ownerItemType);
        int numContentReferencesInEClass = numContentReferencesInEClass(ownerEClass);
        if (numContentReferencesInEClass == 0) {
            return 0L;
        }
        if (numContentReferencesInEClass == 1) {
            return removeContentForSimpleItemWithSingleContent(ownerItemId);
        }
        return removeContentForSimpleItemWithMultipleContents(fetcher, ownerItemId, ownerItemType);
    }

    /**
     * Counts content references in eClass, following single-valued references into their target
     * classes, and caps the result at 2, meaning two or more or no fixed bound. A many-valued
     * reference that is content, or leads to content, returns 2 at once. For example, one content
     * attribute plus one single child holding one content gives 1 + 1 = 2.
     */
    private int numContentReferencesInEClass(EClass eClass) {
        int total = 0;
        List<EReference> features = eClass.getEAllReferences();
        for (EReference reference : features) {
            if (reference.isMany()) {
                if (isReferenceContent(reference)) {
                    // can't guarantee an upper bound
                    return 2;
                }
                EClass referenceEClass = ItemUtil.getTargetClassIfFacade(reference);
                if (numContentReferencesInEClass(referenceEClass) > 0) {
                    // if the many contains content or the contained object has some
                    // content, can't guarantee an upper bound
                    return 2;
                }
            } else if (isReferenceContent(reference)) {
                total++;
            } else {
                EClass referenceEClass = ItemUtil.getTargetClassIfFacade(reference);
                total += numContentReferencesInEClass(referenceEClass);
            }
            // Stopping at 2 ends the walk once further references cannot change the strategy
            // chosen in removeContentForItem.
            if (total >= 2) {
                return 2;
            }
        }
        return total;
    }

    /**
     * A reference counts as content only when it is a containment and its target, after facade
     * resolution, is the Content class.
     */
    private boolean isReferenceContent(EReference reference) {
        if (!reference.isContainment()) {
            return false;
        }
        if (ItemUtil.getTargetClassIfFacade(reference) == RepositoryPackage.eINSTANCE.getContent()) {
            return true;
        }
        return false;
    }

    /**
     * Deletes all but the newest row of ownerItemId and returns the sum of their stored lengths.
     * For example, rows modified at t3, t2 and t1 keep t3 and delete t2 and t1. The delete runs at
     * once on this connection and is not queued.
     */
    private long removeContentForSimpleItemWithSingleContent(UUID ownerItemId) throws SQLException {
        List<String> contentToRemove = new ArrayList<String>(10);
        String sql = QUERY_REMOVABLE_CONTENT_FOR_SIMPLE_ITEM_WITH_SINGLE_CONTENT;
        sql = getQueryRewriter().rewriteQuery(sql);
        PreparedStatement ps = null;
        ResultSet rs = null;
        long totalLength = 0;
        try {
            ps = getConnection().prepareStatement(sql);
            ps.setString(1, ownerItemId.getUuidValue());
            // Rows come ordered by modified, newest first, so the row kept is the one with the
            // latest modified time. Every older row of this owner is deleted whether claimed or
            // not. With no rows at all, the loop below does not run and nothing is deleted.
            rs = ps.executeQuery();
            rs.next(); // skip the first row, it is kept
            while (rs.next()) {
                String contentToRemoveIdString = rs.getString(1);
                contentToRemove.add(contentToRemoveIdString);
                long storedLength = rs.getLong(2);
                totalLength = totalLength + storedLength;
            }
        } finally {
            close(ps);
            close(rs);
        }

        if (contentToRemove.isEmpty()) {
            return 0L;
        }

        sql = String.format(DELETE_LIST_OF_CONTENT, parameterList(contentToRemove.size()));
        sql = getQueryRewriter().rewriteQuery(sql);

        // Deleted directly, with deleteContentList splitting long lists into batches.
        deleteContentList(contentToRemove, sql, getConnection(), dependencies.getDbProvider());


        return totalLength;
    }

    /**
     * Loads the owner item through fetcher and gathers every Content it contains. The owner's
     * claimed rows outside that set are then removed through the same path as
     * removeUnreferencedContent, including its queued deletion.
     */
    private long removeContentForSimpleItemWithMultipleContents(ItemFetcher fetcher, UUID ownerItemId, IItemType ownerItemType) throws TeamRepositoryException {
        // fall back to on-demand content scanning
        // fetch owner item
        ItemHandle ownerItemHandle = (ItemHandle) ownerItemType.createItemHandle(ownerItemId, null);
        Item item = fetcher.doFetchItem(ownerItemHandle);
        List<Content> referencedContent = collectAllContent(item);
        return internalRemoveUnreferencedContent(item, referencedContent);
    }

    /**
     * Starts the containment walk at the item itself.
     */
    private List<Content> collectAllContent(Item item) {
        EObject eitem = (EObject) item;
        List<Content> collectedContent = new ArrayList<Content>(8);
        collectAllContent(item, eitem, collectedContent);
        return collectedContent;
    }

    /**
     * Walks containment references only, depth first. A reference whose target is Content adds its
     * value, or each element of its list. Any other contained object is walked in turn. Unset
     * references and null single values are skipped.
     */
    private void collectAllContent(Item item, EObject currentChild, List<Content> collectedContent) {
        List<EReference> features = currentChild.eClass().getEAllReferences();
        List<?> values = null;
        for (int i = 0; i < features.size(); i++) {
            EReference reference = features.get(i);
            if (!reference.isContainment()) {
                continue;
            }
            // skip if no attibute set
            if (!currentChild.eIsSet(reference)) {
                continue;
            }
            Object value = currentChild.eGet(reference);
            boolean isContent = (ItemUtil.getTargetClassIfFacade(reference) == RepositoryPackage.eINSTANCE.getContent());
            if (reference.isMany()) {
                values = (List<?>) value;
                for (int j = 0; j < values.size(); j++) {
                    if (isContent) {
                        collectedContent.add((Content) values.get(j));
                    } else {
                        collectAllContent(item, (EObject) values.get(j), collectedContent);
                    }
                }
            } else { // not many
                if (value != null) {

                    if (isContent) {
                        collectedContent.add((Content) value);
                    } else {
                        collectAllContent(item, (EObject) value, collectedContent);
                    }
                }
            }
        }
    }

    /**
     * Sets the content as CLAIMED = 0.
     *
     * @param contentId
     * @throws ContentStorageException
     */
    public void unclaimContent(UUID contentId) throws ContentStorageException {
        // Clears only the flag; the owner id and owner type id keep their values. A missing row is
        // not an error, while more than one changed row throws.
        if (contentId == null) {
            throw new IllegalArgumentException("contentId may not be null"); //$NON-NLS-1$
        }

        String stmt = getQueryRewriter().rewriteQuery(UNCLAIM_CONTENT);
        PreparedStatement ps = null;
        try {
            ps = getConnection().prepareStatement( stmt );

            ps.setBoolean(1, false);
            ps.setString( 2, contentId.getUuidValue() );
            int rows = dependencies.getDbProvider().executeUpdate(ps);
            if( rows > 1 ) {
                throw new ContentStorageException( NLS.bind( EXPECTED_UPDATE_ROW_MSG, Integer.valueOf( rows ), contentId ) );
            }
        }
        catch( SQLException e ) {
            logger.error( e );
            throw new ContentStorageException( e );
        }
        finally {
            close( ps );
        }
    }

    /**
     * Carries the delete SQL and the id list to executeDeletion, and extends BasicEObjectImpl so
     * it fits the EObject array that queued tasks take.
     */
    public static class TaskParam extends BasicEObjectImpl {
        String sql;
        List<String> contentIds;
    }

    /**
     * Entry point shared by the immediate path and the queued task: it unpacks the single
     * TaskParam and deletes its ids with the given connection and provider. Anything other than a
     * one-element array with a non-null element throws IllegalArgumentException.
     */
    public static void executeDeletion(EObject[] data, Connection conn, IDbProvider provider) throws SQLException {
        if (data == null || data.length != 1) {
            throw new IllegalArgumentException("incorrect data parameter"); //$NON-NLS-1$
        }
        TaskParam params = (TaskParam)data[0];
        if (params == null) {
            throw new IllegalArgumentException("Data may not contain null element"); //$NON-NLS-1$
        }
        deleteContentList(params.contentIds, params.sql, conn, provider);
    }

    /**
     * Deletes the listed ids with sql, whose IN list must contain one placeholder per id. A list
     * longer than MAX_NUM_CONTENT_PER_REMOVE is split into batches, and each batch gets sql
     * rewritten to a placeholder run of its own size. For example, 250 ids give batches of 100,
     * 100 and 50.
     */
    private static void deleteContentList(List<String> contentToRemove, String sql, Connection conn, IDbProvider provider) throws SQLException {
        if (contentToRemove.isEmpty()) {
            return;
        }
        if (contentToRemove.size() > MAX_NUM_CONTENT_PER_REMOVE) {

            for (int loc = 0; loc < contentToRemove.size(); loc += MAX_NUM_CONTENT_PER_REMOVE) {
                int endLoc = Math.min(loc + MAX_NUM_CONTENT_PER_REMOVE, contentToRemove.size());
                List<String> subList = contentToRemove.subList(loc, endLoc);
                // The replace swaps the full run of 250 marks for one of 100 or 50, so each
                // sub-statement binds exactly its own batch.
                String subSql = sql.replace(placeholders(contentToRemove.size()), placeholders(subList.size()));
                deleteContentList(subList, subSql, conn, provider);
            }
            return;
        }
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            int loc = 1;
            for (String referencedContent : contentToRemove) {
                ps.setString(loc, referencedContent);
                loc++;
            }
            provider.executeUpdate(ps);
            return;
        } finally {
            ps.close();
        }
    }

    /**
     * Produces the same output as parameterList but without the size check; a size of 0 or less
     * still yields a single "?".
     */
    private static String placeholders(int size) {
        StringBuilder sb = new StringBuilder(size * 3);
        sb.append("?"); //$NON-NLS-1$
        for (int i = 2; i <= size; i++) {
            sb.append(", ?"); //$NON-NLS-1$
        }
        return sb.toString();
    }

}
