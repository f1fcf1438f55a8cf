/*
 * Wraps a pooled JDBC connection in a dynamic proxy whose ConnectionHandler answers the
 * leak-wrapper queries itself and forwards every other call to the real connection, stamping the
 * time of use. Any Statement a forwarded call returns is wrapped in a second proxy backed by
 * StatementHandler. That statement proxy stays in the connection handler's open map until its
 * close is called. reportOpenStatements drains that map, logging and closing whatever remains.
 */
package com.ibm.team.repository.service.internal.db.jdbcwrappers;

import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.db.util.QueryStatisticsCollector;
import com.ibm.team.repository.service.internal.rdb.IConnectionLeakWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps JDBC 4 connections in dynamic proxies. The wrapper passes every call to the connection,
 * records when it was last used, and wraps the statements it creates so that statements left open
 * can be reported and, while {@link QueryStatisticsCollector} collects, their runs are timed.
 */
public class JDBC4WrapperFactory implements IJDBCWrapperFactory {

	private static final Log LOGGER = LogFactory.getLog(JDBC4WrapperFactory.class);

	public IConnectionLeakWrapper createConnectionWrapper(Connection connection, IDbProvider provider, long creationStart) {
		ConnectionHandler handler = new ConnectionHandler(connection, provider, creationStart);
		IConnectionLeakWrapper wrapper = (IConnectionLeakWrapper) Proxy.newProxyInstance(IConnectionLeakWrapper.class.getClassLoader(),
				new Class<?>[] { IConnectionLeakWrapper.class }, handler);
		// The handler keeps the proxy so a wrapped statement's getConnection returns the wrapper
		// instead of the raw connection; it can only be set here, because the proxy cannot exist
		// before its handler.
		handler.proxy = wrapper;
		return wrapper;
	}

	/**
	 * Calls the method on the target, passing on the exception the target threw.
	 */
	static Object invoke(Object target, Method method, Object[] args) throws Throwable {
		try {
			// Reflection wraps anything the target throws in InvocationTargetException.
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Rethrowing the cause lets callers see the SQLException or runtime exception itself,
			// as if the target had been called directly.
			throw e.getCause();
		}
	}

	/**
	 * Handles the calls made on a wrapped connection.
	 */
	private static class ConnectionHandler implements InvocationHandler {

		private final Connection connection;
		private final IDbProvider provider;
		private final long creationStart;
		/**
		 * Written on each forwarded call and read by idleTime; volatile so a read on another
		 * thread sees the latest stamp.
		 */
		private volatile long lastUsed;
		private Connection proxy;

		/** The wrapped statements not yet closed, with the SQL they were prepared with. */
		private final Map<Statement, String> openStatements = Collections.synchronizedMap(new LinkedHashMap<Statement, String>());

		ConnectionHandler(Connection connection, IDbProvider provider, long creationStart) {
			this.connection = connection;
			this.provider = provider;
			this.creationStart = creationStart;
			this.lastUsed = System.currentTimeMillis();
		}

		public Object invoke(Object proxyObject, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			// Object methods get identity semantics on the proxy, so maps and sets key on the
			// wrapper itself; any other Object method runs against this handler.
			if (method.getDeclaringClass() == Object.class) {
				if (name.equals("equals")) { //$NON-NLS-1$
					return Boolean.valueOf(proxyObject == args[0]);
				}
				if (name.equals("hashCode")) { //$NON-NLS-1$
					return Integer.valueOf(System.identityHashCode(proxyObject));
				}
				if (name.equals("toString")) { //$NON-NLS-1$
					return "JDBCConnection@" + Integer.toHexString(System.identityHashCode(proxyObject)); //$NON-NLS-1$
				}
				return JDBC4WrapperFactory.invoke(this, method, args);
			}
			// The leak-wrapper queries below are answered here and never forwarded, so they leave
			// lastUsed unchanged and do not count as use.
			if (name.equals("getProvider") && method.getParameterTypes().length == 0) { //$NON-NLS-1$
				return provider;
			}
			if (name.equals("getCreationStart")) { //$NON-NLS-1$
				return Long.valueOf(creationStart);
			}
			if (name.equals("idleTime")) { //$NON-NLS-1$
				// For example, last used at 1000 ms and asked at 4500 ms gives an idle time of
				// 3500.
				return Long.valueOf(System.currentTimeMillis() - lastUsed);
			}
			if (name.equals("reportOpenStatements")) { //$NON-NLS-1$
				reportOpenStatements((String) args[0]);
				return null;
			}
			// Stamped before forwarding, so a call that throws still counts as use.
			lastUsed = System.currentTimeMillis();
			Object result = JDBC4WrapperFactory.invoke(connection, method, args);
			// Only a declared Statement return type is wrapped, so the proxy implements exactly
			// that interface, e.g. PreparedStatement for prepareStatement. A leading String
			// argument is kept as the SQL, so createStatement records null.
			if (result instanceof Statement && Statement.class.isAssignableFrom(method.getReturnType())) {
				String sql = (args != null && args.length > 0 && args[0] instanceof String) ? (String) args[0] : null;
				return wrapStatement((Statement) result, method.getReturnType(), sql);
			}
			return result;
		}

		private Object wrapStatement(Statement statement, Class<?> type, String sql) {
			StatementHandler handler = new StatementHandler(this, statement, sql);
			// The proxy implements only the declared type, and the map relies on the proxy's
			// identity equals and hashCode.
			Statement wrapper = (Statement) Proxy.newProxyInstance(IConnectionLeakWrapper.class.getClassLoader(), new Class<?>[] { type }, handler);
			openStatements.put(wrapper, sql);
			return wrapper;
		}

		void statementClosed(Statement wrapper) {
			openStatements.remove(wrapper);
		}

		private void reportOpenStatements(String reason) {
			List<Map.Entry<Statement, String>> open;
			// Copying and clearing under the map's lock means the closes below run outside it.
			// Each proxy close then calls statementClosed, which finds nothing left to remove.
			synchronized (openStatements) {
				open = new ArrayList<Map.Entry<Statement, String>>(openStatements.entrySet());
				openStatements.clear();
			}
			for (Map.Entry<Statement, String> entry : open) {
				LOGGER.warn(reason + ": a statement was left open: " + entry.getValue()); //$NON-NLS-1$
				try {
					entry.getKey().close();
				} catch (SQLException e) {
					LOGGER.debug("Failed to close a statement left open", e); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Handles the calls made on a wrapped statement.
	 */
	private static class StatementHandler implements InvocationHandler {

		private final ConnectionHandler connectionHandler;
		private final Statement statement;
		private final String sql;

		StatementHandler(ConnectionHandler connectionHandler, Statement statement, String sql) {
			this.connectionHandler = connectionHandler;
			this.statement = statement;
			this.sql = sql;
		}

		public Object invoke(Object proxyObject, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (method.getDeclaringClass() == Object.class) {
				if (name.equals("equals")) { //$NON-NLS-1$
					return Boolean.valueOf(proxyObject == args[0]);
				}
				if (name.equals("hashCode")) { //$NON-NLS-1$
					return Integer.valueOf(System.identityHashCode(proxyObject));
				}
				if (name.equals("toString")) { //$NON-NLS-1$
					return "Statement[" + sql + "]"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				return JDBC4WrapperFactory.invoke(this, method, args);
			}
			// Removed from the open map before the real close, so the entry is gone even if that
			// close throws.
			if (name.equals("close")) { //$NON-NLS-1$
				connectionHandler.statementClosed((Statement) proxyObject);
				return JDBC4WrapperFactory.invoke(statement, method, args);
			}
			if (name.equals("getConnection")) { //$NON-NLS-1$
				// Hands back the connection wrapper, keeping callers inside the proxy.
				return connectionHandler.proxy;
			}
			if (name.startsWith("execute") && QueryStatisticsCollector.isCollecting()) { //$NON-NLS-1$
				// An execute call given SQL text records that text; one without it, such as a
				// prepared statement's execute(), records the SQL the statement was prepared with.
				String executed = (args != null && args.length > 0 && args[0] instanceof String) ? (String) args[0] : sql;
				long start = System.nanoTime();
				try {
					return JDBC4WrapperFactory.invoke(statement, method, args);
				} finally {
					QueryStatisticsCollector.record(executed, System.nanoTime() - start);
				}
			}
			return JDBC4WrapperFactory.invoke(statement, method, args);
		}
	}
}
