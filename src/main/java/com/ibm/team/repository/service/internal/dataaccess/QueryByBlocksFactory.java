package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Runs a query whose statement ends in an IN list over many values. The values are split in
 * blocks; each block gets a copy of the query, and the copies are joined by UNION ALL into one
 * statement, so all rows come in one result set.
 */
public final class QueryByBlocksFactory {

	/**
	 * The most values in the IN list of one copy of the query.
	 */
	static final int BLOCK_SIZE = 500;

	private QueryByBlocksFactory() {
	}

	/**
	 * @param queryBeforeParams the statement up to the IN list, ending with "IN "
	 * @param leadingParameters the values of the markers of queryBeforeParams, or null; bound again
	 *        for each block
	 * @param inParameters the values of the IN list; a UUID is bound as its string form. No values
	 *        select no rows.
	 * @param queryAfterParams what follows the IN list, or null
	 * @return the result set; closing it closes its statement
	 */
	public static ResultSet exec(Connection conn, String queryBeforeParams, Object[] leadingParameters, Object[] inParameters,
			String queryAfterParams) throws InternalRepositoryException {
		String after = queryAfterParams == null ? "" : queryAfterParams; //$NON-NLS-1$
		int blocks = Math.max(1, (inParameters.length + BLOCK_SIZE - 1) / BLOCK_SIZE);
		StringBuilder sql = new StringBuilder();
		for (int block = 0; block < blocks; block++) {
			int size = Math.max(1, Math.min(BLOCK_SIZE, inParameters.length - block * BLOCK_SIZE));
			if (block > 0) {
				sql.append(" UNION ALL "); //$NON-NLS-1$
			}
			sql.append(queryBeforeParams).append('(');
			for (int i = 0; i < size; i++) {
				sql.append(i == 0 ? "?" : ", ?"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			sql.append(')').append(after);
		}
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql.toString());
			int index = 1;
			for (int block = 0; block < blocks; block++) {
				if (leadingParameters != null) {
					for (Object parameter : leadingParameters) {
						ps.setObject(index++, toJdbc(parameter));
					}
				}
				if (inParameters.length == 0) {
					ps.setNull(index++, Types.VARCHAR);
				}
				int end = Math.min(inParameters.length, (block + 1) * BLOCK_SIZE);
				for (int i = block * BLOCK_SIZE; i < end; i++) {
					ps.setObject(index++, toJdbc(inParameters[i]));
				}
			}
			ResultSet rs = closingStatement(ps.executeQuery(), ps);
			ps = null;
			return rs;
		} catch (SQLException e) {
			throw new InternalRepositoryException(NLS.bind("Error executing statement {0}", sql), e); //$NON-NLS-1$
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					// the failure is reported already
				}
			}
		}
	}

	/**
	 * @return the result set, which closes its statement when it is closed
	 */
	private static ResultSet closingStatement(final ResultSet rs, final PreparedStatement ps) {
		return (ResultSet) Proxy.newProxyInstance(QueryByBlocksFactory.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						try {
							return method.invoke(rs, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						} finally {
							if (method.getName().equals("close") && method.getParameterCount() == 0) { //$NON-NLS-1$
								ps.close();
							}
						}
					}
				});
	}

	private static Object toJdbc(Object value) {
		return value instanceof UUID ? ((UUID) value).getUuidValue() : value;
	}
}
