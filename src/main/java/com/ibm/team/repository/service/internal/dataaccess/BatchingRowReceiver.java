/*
 * Collects insert, update and delete rows and runs them against one connection, grouping them in a
 * sorted map keyed by phase, delete depth and rewritten SQL. On execute() the groups run in key
 * order: early updates, early deletes, inserts, updates, then deletes, with deeper deletes first
 * inside a phase. Each group is sorted by item id and runs through one prepared statement, either
 * as JDBC batches of up to 512 rows or one row at a time. Immediate mode skips the map and
 * executes each row as it arrives. The transaction timestamp is reset from the time service when
 * the first rows actually run, and transactionTime() hands out that same object.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.property.RepositoryServiceProperties;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;
import com.ibm.team.repository.service.internal.util.SqlExceptionUtils;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Receives rows and executes them in batches.
 */
public class BatchingRowReceiver implements IRowReceiver {

    /**
     * Orders the set of rows so a deterministic ordering exists for the rows.
     * Null rows and rows without an item handle sort first; otherwise the sort
     * is based on the item id of the handle.
     */
    public static class RowComparator implements Comparator<IRow> {

        public int compare(IRow row1, IRow row2) {
            if (row1 == null)
                return row2 == null ? 0 : -1;
            if (row2 == null) {
                return 1;
            }

            ItemHandle item1 = row1.getHandle();
            ItemHandle item2 = row2.getHandle();
            if (item1 == null)
                return item2 == null ? 0 : -1;
            if (item2 == null) {
                return 1;
            }

            // Collections.sort is stable, so rows with equal item ids keep the order in which they
            // were received.
            return item1.getItemId().compareTo(item2.getItemId());
        }
    }

    /**
     * Message prefixes passed to createIRE; the batch-failure texts take one argument filled in
     * through NLS.bind (a row index or an update-count length).
     */
    static final String FAILED_PREPARE_STMT_MSG = Messages.getServerString("BatchingRowReceiver.failedPrepareStatement"); //$NON-NLS-1$
    static final String CLOSING_STMT_MSG = Messages.getServerString("BatchingRowReceiver.closingStatement"); //$NON-NLS-1$
    static final String FAILED_TO_ADD_TO_BATCH_MSG = Messages.getServerString("BatchingRowReceiver.failedToAddToBatch"); //$NON-NLS-1$
    static final String EXECUTE_BATCH_FAILED_WITH_LEN_MSG = Messages.getServerString("BatchingRowReceiver.executeBatchFailedResults"); //$NON-NLS-1$
    static final String EXECUTE_BATCH_FAILED_MSG = Messages.getServerString("BatchingRowReceiver.executeBatchFailed"); //$NON-NLS-1$
    /**
     * Fixed text pieces assembled by createIRE, Key.toString and toString.
     */
    static final String CLASS = "\nClass: "; //$NON-NLS-1$
    static final String ITEM_HANDLE = "\nItem Handle: "; //$NON-NLS-1$
    static final String BATCHING_ROW_RECIEVER = "BatchingRowReceiver$Key("; //$NON-NLS-1$
    static final String PHASE = "phase: "; //$NON-NLS-1$
    static final String DEPTH = ", depth: "; //$NON-NLS-1$
    static final String COMMA_SPACE = ", "; //$NON-NLS-1$
    static final String DOUBLE_QUOTE = "\""; //$NON-NLS-1$
    static final String CLOSE_PAREN = ")"; //$NON-NLS-1$
    static final String BATCHING_ROW_RECIEVER_ROWS = "BatchingRowReceiver(Rows:"; //$NON-NLS-1$
    static final String NL = "\n"; //$NON-NLS-1$
    static final String TAB = "\t"; //$NON-NLS-1$

    /**
     * The comparator holds no state, so one instance serves every group sort.
     */
    private static final Comparator<IRow> ROW_COMPARATOR = new RowComparator();

    /**
     * When true, then bypass batching and always execute operations immediately.
     */
    private boolean immediateMode = getConfiguredImmediateMode();

    /**
     * Set by the first executeBatch call that has rows left to run, so the transaction time is
     * taken only once per receiver.
     */
    private boolean haveExecuted = false;
    /**
     * Every statement is prepared on this connection, and validateConnection checks callers
     * against it by identity.
     */
    private final Connection conn;

    /** Maps phase, depth and SQL statement to a list of rows. The list of rows will
     * be processed in batches.
     */
    private TreeMap<Key, List<IRow>> allRows = new TreeMap<Key, List<IRow>>();

    /**
     * Phase 1: early updates
     * Phase 2: early deletes (deletes that are part of an update)
     * Phase 3: inserts
     * Phase 4: updates
     * Phase 5: deletes
     */
    private static final int EARLY_UPDATE_PHASE = 1;
    /**
     * Key compares phases by subtraction, so these numbers alone fix the run order; for example,
     * early deletes (2) always run before inserts (3).
     */
    private static final int EARLY_DELETE_PHASE = 2;
    private static final int INSERT_PHASE = 3;
    private static final int UPDATE_PHASE = 4;
    private static final int DELETE_PHASE = 5;

    private final MediatorDependencies dependencies;
    /**
     * A mutable object shared by reference: callers of transactionTime see it change when the
     * first rows execute.
     */
    private final Timestamp txnTimestamp;

    /**
     * Read once in the constructor; when false, every group goes through simulatedBatch.
     */
    private final boolean supportsBatchUpdates;

    /**
     * Creates a receiver that executes rows on the given connection.
     */
    public BatchingRowReceiver(Connection conn, MediatorDependencies dependencies)
            throws InternalRepositoryException {

        this.conn = conn;
        this.dependencies = dependencies;
        // Placeholder time from the system clock, overwritten through the time service at first
        // execution.
        this.txnTimestamp = new Timestamp(System.currentTimeMillis());

        try {
            // Asks the current provider whether batched updates report per-row counts; a
            // SQLException here aborts construction as an InternalRepositoryException.
            this.supportsBatchUpdates = getDbProvider(conn).supportsBatchUpdatesWithRowCounts(conn);
        } catch (SQLException e) {
            throw new InternalRepositoryException(e);
        }
    }

    public BatchingRowReceiver(Connection conn, MediatorDependencies dependencies,
            boolean immediateMode) throws InternalRepositoryException {
        this(conn, dependencies);

        // Runs after the field initializer, so this argument overrides the configured property.
        this.immediateMode = immediateMode;
    }

    public void validateConnection(Connection c) throws InternalRepositoryException {
        // Compares references, not equals, so only the very connection object given to the
        // constructor passes.
        if (c != conn) {
            throw new InternalRepositoryException("The wrong connection is being used."); //$NON-NLS-1$
        }
    }

    /**
     * Check the row to see if immediate mode and if it needs to be rewritten.
     *
     * @param row
     * @return true if immediate mode and no more processing of this row is needed
     * @throws TeamRepositoryException
     */
    private boolean isImmediate(IRow row) throws TeamRepositoryException {
        // if not immediate mode, then behave as usual
        if (!immediateMode) {
            return false;
        }

        // otherwise, execute insert/update/delete statement
        String stmt = row.getSQL();
        if (row.needsRewrite()) {
            // The rewritten text is what gets prepared; the row keeps its original SQL.
            stmt = dependencies.getQueryRewriter().rewriteQuery(stmt);
        }
        List<IRow> rows = new ArrayList<IRow>(1);
        rows.add(row);
        // A one-row list takes the simulatedBatch path in executeBatch, and a row whose skipRow is
        // true is still dropped there.
        executeBatch(stmt, rows);
        return true;
    }

    private void receiveRow(IRow row,
            int phase,
            int depth) throws TeamRepositoryException {

        if (isImmediate(row)) {
            return;
        }

        String sql = row.getSQL();
        if (row.needsRewrite()) {
            sql = dependencies.getQueryRewriter().rewriteQuery(sql);
        }
        // Because the rewritten SQL is part of the key, rows with identical statements in the same
        // phase and depth share one list and one prepared statement.
        Key key = new Key(phase, depth, sql);
        List<IRow> rows = allRows.get(key);
        if (rows == null) {
            rows = new LinkedList<IRow>();
            allRows.put(key, rows);
        }
        rows.add(row);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.team.repository.service.internal.dataaccess.IRowReceiver#receiveEarlyUpdate(com.ibm.team.repository.service.internal.dataaccess.IRow)
     */
    public void receiveEarlyUpdate(IRow row) throws TeamRepositoryException {
        // Depth only orders deletes, so non-delete rows all use 0.
        receiveRow(row, EARLY_UPDATE_PHASE, 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.team.repository.service.internal.dataaccess.IRowReceiver#receiveInsert(com.ibm.team.repository.service.internal.dataaccess.IRow)
     */
    public void receiveInsert(IRow row) throws TeamRepositoryException {
        receiveRow(row, INSERT_PHASE, 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.team.repository.service.internal.dataaccess.IRowReceiver#receiveUpdate(com.ibm.team.repository.service.internal.dataaccess.IRow)
     */
    public void receiveUpdate(IRow row) throws TeamRepositoryException {
        receiveRow(row, UPDATE_PHASE, 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.team.repository.service.internal.dataaccess.IRowReceiver#receiveDelete(com.ibm.team.repository.service.internal.dataaccess.IRow,
     *      int, boolean)
     */
    public void receiveDelete(IRow row, int depth, boolean isPartOfUpdate) throws TeamRepositoryException {
        // Deletes belonging to an update run in phase 2, before inserts; plain deletes wait for
        // phase 5.
        int phase = isPartOfUpdate ? EARLY_DELETE_PHASE : DELETE_PHASE;
        receiveRow(row, phase, depth);
    }

    public void execute() throws TeamRepositoryException {
        // The map is swapped out first, so rows received while groups run (row handlers get this
        // receiver) land in a fresh map, not in the one being iterated; they wait for a later
        // execute().
        TreeMap<Key, List<IRow>> rowsToExecute = allRows;
        allRows = new TreeMap<Key, List<IRow>>();

        String stmt = null;
        Key key = null;
        for (Map.Entry<Key, List<IRow>> entry : rowsToExecute.entrySet()) {
            key = entry.getKey();
            stmt = key.sql;
            List<IRow> rows = entry.getValue();
            // Sorting by item id gives each group a deterministic order before execution.
            Collections.sort(rows, ROW_COMPARATOR);
            executeBatch(stmt, rows);
        }
    }

    /**
     * Batch executes the insert or update statement against all the rows in rows
     * list.
     *
     * @param sql
     * @param rows
     * @throws TeamRepositoryException
     */
    private void executeBatch(String sql, List<IRow> rows)
            throws TeamRepositoryException {

        // Check if DbProvider (or JDBC driver) supports batched operations, and if
        // no, don't batch them.
        boolean doNotBatch = !supportsBatchUpdates;

        // If row indicates that it should not be run, then remove it from the list.
        Iterator<IRow> iter = rows.iterator();
        // One pass drops skipped rows and ORs each row's doNotBatch, so a single row asking not to
        // batch sends the whole group down the one-at-a-time path.
        while (iter.hasNext()) {
            IRow row = iter.next();
            if (row.skipRow()) {
                iter.remove();
            } else {
                doNotBatch |= row.doNotBatch();
            }
        }
        // If every row was skipped, nothing is prepared and the transaction time is left
        // untouched.
        if (rows.isEmpty()) {
            return;
        }

        // the transaction time is taken when the first statement is executed
        if (!haveExecuted) {
            // Only the first executed group sets the time; later groups in this receiver reuse it.
            long currentTimeMillis = dependencies.getTimeService().getCurrentTimeMillis();
            txnTimestamp.setTime(currentTimeMillis);
            haveExecuted = true;
        }

        IRow firstRow = rows.get(0);
        PreparedStatement ps = null;
        try {
            try {
                ps = conn.prepareStatement(sql);
            } catch (SQLException ex) {
                // Preparation failures are reported against the first row of the group.
                throw createIRE(FAILED_PREPARE_STMT_MSG, sql, firstRow, ex);
            }

            // A single remaining row also runs one at a time instead of as a JDBC batch.
            if (doNotBatch || rows.size() <= 1) {
                simulatedBatch(rows, sql, ps);
            } else {
                jdbcSupportedBatch(rows, sql, ps);
            }

            try {
                // Closing explicitly lets a close failure be reported; clearing ps stops the
                // finally block from closing it again.
                ps.close();
                ps = null;
            } catch (SQLException ex) {
                throw createIRE(CLOSING_STMT_MSG, sql, firstRow, ex);
            }
        } finally {
            if (null != ps) {
                try {
                    // Reached only when an exception left the statement open; a close failure here
                    // is dropped so the original exception propagates.
                    ps.close();
                    ps = null;
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Caps rows per executeBatch call; for example 1100 rows run as chunks of 512, 512 and 76.
     */
    private final int MAX_BATCH_SIZE = 512; // pedantic max batch size

    /**
     * Use the JDBC 2.0 support for batch executes.
     *
     * @param rows
     * @param sql
     * @param ps
     * @throws TeamRepositoryException
     */
    public void jdbcSupportedBatch(List<IRow> rows, String sql, PreparedStatement ps)
            throws TeamRepositoryException {

        IRow firstRow = rows.get(0);

        // start is the list index of the current chunk's first row, and ndx counts forward from it
        // as rows are added.
        int start = 0;
        do {
            int ndx = start;
            Iterator<IRow> iter = rows.listIterator(ndx);
            while (iter.hasNext()) {
                IRow row = iter.next();

                if (row.skipRow()) {
                    // Removing through the iterator without advancing ndx keeps ndx aligned with
                    // list positions for the rows already batched.
                    iter.remove();
                } else {
                    row.setParameters(ps);

                    try {
                        ps.addBatch();
                    } catch (SQLException ex) {
                        throw createIRE(NLS.bind(FAILED_TO_ADD_TO_BATCH_MSG, Integer.valueOf(ndx)),
                                sql, firstRow, ex);
                    }
                    ndx++;
                    // prevent exceeding MAX_BATCH_SIZE
                    if (ndx - start == MAX_BATCH_SIZE) {
                        // Stops the chunk at the cap; the next pass resumes from start plus the
                        // rows taken.
                        break;
                    }
                }
            }

            int results[];
            try {
                results = ps.executeBatch();
            } catch (BatchUpdateException ex) {
                int updateCounts[] = ex.getUpdateCounts();
                IRow row = firstRow;
                // The length of the update-count array is taken as the number of rows that
                // completed, so for start 512 with 3 counts the failing row is the one at index
                // 515.
                ndx = start + updateCounts.length;
                if (ndx < rows.size()) {
                    row = rows.get(ndx);
                    // The failing row handles the exception first; if it returns, the IRE below
                    // still names that row.
                    row.handleExecuteException(ex, this);
                }
                throw createIRE(NLS.bind(EXECUTE_BATCH_FAILED_WITH_LEN_MSG, Integer.valueOf(updateCounts.length)),
                        sql, row, ex);
            } catch (SQLException ex) {
                // ps.executeBatch() is allowed to throw a SQLException.
                throw createIRE(EXECUTE_BATCH_FAILED_MSG, sql, firstRow, ex);
            }

            // cnt is the number of rows batched in this chunk, matching the length of results.
            int cnt = ndx - start;
            iter = rows.listIterator(start);
            for (ndx = 0; ndx < cnt; ndx++) {
                IRow row = iter.next();

                // validate the results
                int count = results[ndx];

                // Each row checks its own update count, e.g. results[0] belongs to the row at
                // index start.
                row.validateResult(count);
            }
            start += cnt;
        } while (start != rows.size());
    }

    /**
     * Executes the statement once per row. It does not use the JDBC batch
     * capabilities in order to run the SQL statement.
     *
     * @param rows
     * @param sql
     * @param ps
     * @throws TeamRepositoryException
     */
    private void simulatedBatch(List<IRow> rows, String sql, PreparedStatement ps)
            throws TeamRepositoryException {

        // Cannot batch
        Iterator<IRow> iter = rows.iterator();
        IDbProvider dbProvider = getDbProvider(conn);
        // Some providers need the prepared statement closed after each executeUpdate; then the
        // first row uses the statement prepared by executeBatch and every later row prepares a new
        // one.
        boolean closeAfterUse = dbProvider.closePreparedStatementAfterEachExecuteUpdate();
        boolean firstTime = true;
        while (iter.hasNext()) {
            IRow row = iter.next();
            if (!row.skipRow()) {
                if (closeAfterUse) {
                    // reopen the prepared statement for next execution
                    if (firstTime) {
                        // close called below
                        firstTime = false;
                    } else {
                        try {
                            ps = conn.prepareStatement(sql);
                        } catch (SQLException ex) {
                            // A prepare failure is passed to the row's own handler with this
                            // receiver.
                            row.handleExecuteException(ex, this);
                        }
                    }
                }
                try {
                    try {
                        row.setParameters(ps);
                        // Execution goes through the provider, and the row validates the returned
                        // update count.
                        int count = dbProvider.executeUpdate(ps);
                        row.validateResult(count);
                    } finally {
                        if (closeAfterUse) {
                            // Closing in finally ensures each per-row statement is closed even
                            // when setting parameters or executing fails.
                            ps.close();
                        }
                    }
                } catch (SQLException ex) {
                    // Each row decides how its SQL failure is reported; it receives this receiver
                    // so it can build an IRE with createIRE.
                    row.handleExecuteException(ex, this);
                }
            }
        }
    }

    public static InternalRepositoryException createIRE(String prefix,
            String sql,
            IRow row,
            Connection connection,
            SQLException ex) {
        // Message layout: prefix, then exception details from SqlExceptionUtils, then the row's
        // class and, when present, its item handle.
        StringBuffer buf = new StringBuffer(prefix);
        IDbProvider provider = getDbProvider(connection);
        buf.append(SqlExceptionUtils.getExceptionString(ex, connection, provider, sql));
        buf.append(CLASS);
        buf.append(row.getClass().getName());
        if (row.getHandle() != null) {
            buf.append(ITEM_HANDLE);
            buf.append(row.getHandle());
        }
        InternalRepositoryException ire = new InternalRepositoryException(buf.toString(), ex);
        // The handle, which may be null, is also attached as data on the exception.
        ire.setData(row.getHandle());
        return ire;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.team.repository.service.internal.dataaccess.IRowReceiver#createIRE(java.lang.String,
     *      java.lang.String,
     *      IRow,
     *      java.sql.SQLException)
     */
    public InternalRepositoryException createIRE(String prefix, String sql, IRow row, SQLException ex) {
        // Uses the receiver's own connection for the exception details.
        return createIRE(prefix, sql, row, conn, ex);
    }

    static IDbProvider getDbProvider(Connection connection) {
        // The provider comes from the current repository database.
        IDbProvider provider = RepositoryDatabase.getCurrentDatabase().getDbProvider();
        return provider;
    }

    /**
     * Orders the groups in the row map: phase ascending, depth descending, then SQL text; TreeMap
     * uses only compareTo, so keys equal on all three share one entry.
     */
    private static class Key implements Comparable {
        final int phase;
        final int depth;
        final String sql;

        public Key(int phase,
                int depth,
                String sql) {
            super();
            this.phase = phase;
            this.depth = depth;
            this.sql = sql;
        }

        public int compareTo(Object o) {
            Key that = (Key) o;
            int result = this.phase - that.phase;
            if (result != 0)
                return result;
            // reverse depth order
            result = -(this.depth - that.depth);
            if (result != 0)
                return result;
            // Distinct statements in the same phase and depth get separate entries, ordered by
            // their SQL strings.
            result = this.sql.compareTo(that.sql);
            if (result != 0)
                return result;
            return 0;
        }

        @Override
        public String toString() {
            // Produces text like BatchingRowReceiver$Key(phase: 3, depth: 0, "sql"), used in
            // toString below.
            StringBuffer sb = new StringBuffer(BATCHING_ROW_RECIEVER);
            sb.append(PHASE)
                    .append(phase)
                    .append(DEPTH)
                    .append(depth)
                    .append(COMMA_SPACE)
                    .append(DOUBLE_QUOTE)
                    .append(sql)
                    .append(DOUBLE_QUOTE)
                    .append(CLOSE_PAREN);
            return sb.toString();
        }
    }

    private static boolean getConfiguredImmediateMode() {
        // Read by the field initializer for each new receiver, unless the three-argument
        // constructor overrides it.
        boolean immediateMode = RepositoryServiceProperties.INSTANCE.getBooleanProperty(
                        "com.ibm.team.repository.service.internal.immediateMode"); //$NON-NLS-1$
        return immediateMode;
    }

    public Timestamp transactionTime() {
        // Returns the shared object itself, so a value read before execute() shows the
        // construction time, not the final transaction time.
        return txnTimestamp;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(BATCHING_ROW_RECIEVER_ROWS);
        // Lists only the keys still waiting, one per tab-indented line; right after execute() the
        // list is empty until new rows arrive.
        Iterator iter = allRows.keySet().iterator();
        while (iter.hasNext()) {
            sb.append(NL).append(TAB).append(iter.next());
        }
        return sb.toString();
    }
}
