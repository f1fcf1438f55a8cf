/*
 * Deletes database rows in batches for a subclass that supplies the select, delete and optional
 * done SQL. run sets autocommit and read-uncommitted isolation, then calls doIt. doIt keeps asking
 * selectKeys for up to 64 keys, deletes each key with deleteWithKey, and runs markWorkDone once a
 * select finds nothing. The keys list and the numDeleted counter live on the instance and persist
 * across retries. Keys from a failed batch are reused by the next attempt, and a higher count
 * tells run that a failed attempt still made progress.
 */
package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.UncheckedRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;

public abstract class AbstractBackgroundDeleter {

    /**
     * Caps each select through setMaxRows and sizes the keys list, so one batch holds at most 64
     * keys.
     */
    private final int MAX_ROWS = 64;
    /**
     * Number of consecutive failed attempts with no progress after which run gives up and returns
     * false.
     */
    private final int MAX_LOOPS = 10;
    
    /**
     * sleep duration in milliseconds
     */
    private final int LOOP_DELAY = 1000;

    /**
     * SQLSTATE class prefixes matched with startsWith. Classes 40 and 57 make run retry, and class
     * 02 on a single delete is logged and skipped in doIt.
     */
    static final String SQLSTATE40 = "40";
    static final String SQLSTATE57 = "57";
    static final String SQLSTATE02 = "02";
    
    /**
     * Bound as parameter 1 of the default select and of the done statement; may be null when a
     * subclass binds its own select parameters.
     */
    private final String ownerIdValue;
    /**
     * Counts processed keys plus one per completed done step; it is read only to detect progress
     * between retries.
     */
    private int numDeleted = 0;
    /**
     * Cleared only after a whole batch succeeds, so a batch cut short by an exception is picked up
     * again from its first key.
     */
    private final List<String> keys = new ArrayList<String>(MAX_ROWS);

    protected AbstractBackgroundDeleter(String ownerIdValue) {
        this.ownerIdValue = ownerIdValue;
    }

    /**
     * Does nothing while getDeletionLogger returns null, which is the default here.
     */
    protected void logDebugMessage(String message, Throwable t) {
        Log logger = getDeletionLogger();
        if (logger != null) {
            if (t == null) {
                logger.debug(message);
            }
            else {
                logger.debug(message, t);
            }
        }
    }
    
    protected Log getDeletionLogger() {
        return null;
    }
    
    /**
     * Executes SQL delete statements.
     * The three SQL statement methods need to be over-ridden by subclasses.
     * There is an optional method to set subclass specific parameters on the
     * select statement. 
     * 
     * @param conn
     * @param rewriter
     * @return true if successful, false if deletable objects still remain
     * @throws SQLException
     * @throws InternalRepositoryException
     */
    public boolean run(Connection conn, RepositoryQueryRewriter rewriter) throws SQLException, InternalRepositoryException {

        // Each delete commits on its own, so rows removed before a failure stay removed and a
        // retry resumes rather than repeats.
        conn.setAutoCommit(true);

        IDbProvider dbProvider = RepositoryDatabase.getCurrentDatabase().getDbProvider();
        conn.setTransactionIsolation(dbProvider.readUncommitted());

        for (int loop = 1; loop <= MAX_LOOPS; loop++) {

            // Snapshot compared after a failure to tell whether this attempt deleted anything.
            final int initialNumDeleted = numDeleted;

            try {
                doIt(conn, rewriter, dbProvider);
                return true;
            }
            catch (SQLException e) {
                
                // A null SQLSTATE falls into the unexpected branch and is rethrown.
                final String sqlState = e.getSQLState();
                if (sqlState != null && sqlState.startsWith(SQLSTATE40)) {
                    //  SQL Class 40 is "roll back"
                    logDebugMessage("AbstractBackgroundDeleter sql class 40 error", e);
                }
                else if (sqlState != null && sqlState.startsWith(SQLSTATE57)) {
                   // SQL Class 57 is "Operator intervention"
                    logDebugMessage("AbstractBackgroundDeleter sql class 57 error", e);
                }
                else {
                    logDebugMessage("AbstractBackgroundDeleter unexpected sql error", e);
                    throw e;
                }
                
                // The delay grows linearly, so ten attempts without progress wait 1+2+…+10 = 55
                // seconds in total.
                try {
                    // wait before retrying
                    Thread.sleep(LOOP_DELAY * loop);
                }
                catch (InterruptedException ex) {
                    // don't swallow interrupted exception
                    Thread.currentThread().interrupt();
                    logDebugMessage("AbstractBackgroundDeleter interrupted", ex);
                    // The interrupt flag is restored, and false reports that deletable rows may
                    // remain.
                    return false;
                }
                
                // Setting loop to 0 makes the for-increment restart at 1, so the delay drops back
                // to 1000 ms and retries continue as long as every failed attempt makes progress.
                if (initialNumDeleted < numDeleted) {
                  // We are making progress deleting stuff.
                  // Reset the loop counter; don't count
                  // this failure.
                  loop = 0;
                }
            }
        }

        return false;
    }

    private void doIt(Connection conn, RepositoryQueryRewriter rewriter, IDbProvider dbProvider) throws SQLException {

        for (;;) {
            // Returns true without querying while leftover keys remain from an earlier failed
            // attempt.
            if (selectKeys(conn, rewriter)) {
                logDebugMessage(new StringBuilder("AbstractBackgroundDeleter numKeys: " ).append( keys.size()).toString(), null);
                for (Iterator<String> itr = keys.iterator(); itr.hasNext();) {
                    String key = itr.next();
                    try {
                        deleteWithKey(conn, rewriter, dbProvider, key);
                    }
                    catch (SQLException e) {
                        // A class 02 failure for one key is logged and skipped, the counter is
                        // still incremented, and the batch continues.
                        if (e.getSQLState() != null && e.getSQLState().startsWith(SQLSTATE02)) {
                            logDebugMessage("AbstractBackgroundDeleter sql class 2 error", e);
                        }
                        else {
                            throw e;
                        }
                    }
                    numDeleted++;
                }
                // Clearing the batch forces the next selectKeys to query again, which returns only
                // rows not yet deleted.
                keys.clear();
            }
            else {
                break;
            }
        }

        // Reached only after a select returns no keys; the done step then counts as progress.
        markWorkDone(conn, rewriter, dbProvider);
        numDeleted++;
    }

    // Mark items as done; implemented in specific deleters
    private void markWorkDone(Connection conn, RepositoryQueryRewriter rewriter, IDbProvider dbProvider) throws SQLException {
        // A null statement means the subclass has no done step.
        String sql = getDoneStatement();
        if (sql == null) {
            return;
        }

        sql = rewriter.rewriteQuery(sql);
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            // All deleters have a first parameter that is the ownerIdValue
            ps.setString(1, ownerIdValue);
            dbProvider.executeUpdate(ps);
            ps.close();
            ps = null;
        }
        catch (UncheckedRepositoryException e) {

            // Unwraps a nested SQLException and throws it directly, so that run can classify it by
            // SQLSTATE.
            TeamRepositoryException tre = e.getCause();

            if (tre != null && tre.getCause() instanceof SQLException) {
                SQLException e2 = (SQLException) tre.getCause();
                throw e2;
            }
            throw e;
        }
        finally {
            // Closes the statement only on the exception path, because success already set ps to
            // null; close errors are ignored.
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                }
                catch (SQLException ignored) {
                    // NOP
                }
            }
        }
    }

    private int deleteWithKey(Connection conn, RepositoryQueryRewriter rewriter, IDbProvider dbProvider, String key) throws SQLException {
        // The statement is rewritten and prepared again for every key.
        String sql = rewriter.rewriteQuery(getDeleteStatement());
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            deleteWithKeySetParameters(ps, key);
            final int rows = dbProvider.executeUpdate(ps);
            ps.close();
            ps = null;
            return rows;
        }
        catch (UncheckedRepositoryException e) {
            TeamRepositoryException tre = e.getCause();
            if (tre != null && tre.getCause() instanceof SQLException) {
                SQLException e2 = (SQLException) tre.getCause();
                throw e2;
            }
            throw e;
        }
        finally {
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                }
                catch (SQLException ignored) {
                    // NOP
                }
            }
        }
    }

    private boolean selectKeys(Connection conn, RepositoryQueryRewriter rewriter) throws SQLException {
        // A non-empty list is reused as is, which lets doIt resume an interrupted batch.
        if (keys.size() > 0) {
            return true;
        }

        String query = rewriter.rewriteQuery(getSelectStatement());
        PreparedStatement ps = conn.prepareStatement(query);
        try {
            selectKeysSetParameters(ps);
            ps.setMaxRows(MAX_ROWS);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Only the first column is read as the key.
                final String key = rs.getString(1);
                keys.add(key);
            }
            ps.close();
            ps = null;
            return keys.size() > 0;
        }
        catch (UncheckedRepositoryException e) {
            TeamRepositoryException tre = e.getCause();
            if (tre != null && tre.getCause() instanceof SQLException) {
                SQLException e2 = (SQLException) tre.getCause();
                throw e2;
            }
            throw e;
        }
        catch (SQLException e) {
            throw e;
        }
        finally {
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                }
                catch (SQLException ignored) {
                    // NOP
                }
            }
        }
    }

    /* Subclasses must implement the following methods */

    protected abstract String getSelectStatement();

    protected abstract String getDeleteStatement();

    /**
     * Returning null skips markWorkDone.
     */
    protected abstract String getDoneStatement();

    /* Subclasses may override the following methods. 
     * They are called before the prepared statement is executed.
     */
    protected void selectKeysSetParameters(PreparedStatement ps) throws SQLException {
        // Binds the owner id; subclasses whose select takes other parameters override this.
        ps.setString(1, ownerIdValue); // by default only need to set first parameter
    }

    protected void deleteWithKeySetParameters(PreparedStatement ps, String key) throws SQLException {
        // The delete statement is expected to take the key as its first parameter.
        ps.setString(1, key); // by default only need to set first parameter
    }

}
