/*
 * Runs a caller-supplied SELECT and collects its rows into a map, with column 1 as the key and
 * column 2 as the value. The SQL is logged at debug level and passed through the mediator's query
 * rewriter before it is prepared. Each string read from a row is passed through the provider's
 * output conversion before it is used. When a key repeats, the first value is kept and an error is
 * logged. The result set and statement are closed in a finally block, and a failure from preparing
 * or running the query is rethrown as an InternalRepositoryException.
 */
package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class QueryableJPIMappingUpdaterForDebug {

	protected final static Logger LOGGER = Logger.getLogger(QueryableJPIMappingUpdaterForDebug.class);
	static {
		if (LOGGER.getLevel() == null) {
			// INFO is set only when no level was configured for this logger, so external
			// configuration wins; while INFO is in effect, the debug line in execute is not
			// written.
			LOGGER.setLevel(Level.INFO);
		}
	}

	/**
	 * Raw SQL before rewriting; execute reads column 1 as the key and column 2 as the value of
	 * each row.
	 */
	protected String selectStatement;

	public QueryableJPIMappingUpdaterForDebug(String selectStatement) {
		this.selectStatement = selectStatement;
	}

	private String getSQL() {
		return selectStatement;
	}

	public Map<String, String> execute(IDbProvider dbProvider, Connection connection, MediatorDependencies mediatorDependencies) throws TeamRepositoryException {
    	final String cmd = getSQL();
    	LOGGER.debug(cmd);
        // The rewritten query, not the logged cmd, is what the driver prepares, so the two can
        // differ.
        final String query = mediatorDependencies.getQueryRewriter().rewriteQuery(cmd);
        PreparedStatement ps;
        try {
            // A failure here is thrown before the try/finally, which is fine because no statement
            // exists yet to close.
            ps = connection.prepareStatement(query);
        } catch (SQLException e1) {
            throw new InternalRepositoryException(e1);
        }

        Map<String, String> jpiToQueryableJPIMappingRow = new HashMap<>(100);

        ResultSet rs = null;
        try {
            rs = ps.executeQuery();
            if (rs == null) {
                return jpiToQueryableJPIMappingRow;
            }

            while (rs.next()) {
				String jpi = dbProvider.convertOutputStringData(rs.getString(1));
				String url = dbProvider.convertOutputStringData(rs.getString(2));
            	
            	// The first row wins: rows (a, u1) then (a, u2) give a -> u1, and u2 appears only
            	// in the error log.
            	if (jpiToQueryableJPIMappingRow.containsKey(jpi)) {
            		LOGGER.error(new StringBuilder("URL already present").append(url).toString());
            	}
            	else {
            		jpiToQueryableJPIMappingRow.put(jpi, url);            	
            	}
            }
        } 
        catch (Exception e) {
			throw new InternalRepositoryException(e);
		}
        finally {
            closeResultSet(rs);
            closePreparedStatement(ps);
        }

        return jpiToQueryableJPIMappingRow;
    }

    /**
     * Close failures are swallowed, so they cannot replace a result already built or an exception
     * already thrown.
     */
    protected static void closeResultSet(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                rs = null;
            }
        }
    }

    protected static void closePreparedStatement(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException e) {
                ps = null;
            }
        }
    }    
}
