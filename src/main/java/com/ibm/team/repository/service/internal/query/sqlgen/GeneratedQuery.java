package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.internal.queryast.InputArg;
import com.ibm.team.repository.common.internal.queryast.Literal;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.ReadAccessHelper;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.dataaccess.QueryFetchRows;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.common.util.Enumerator;

/**
 * A query translated to SQL for the current user, with its placeholder values and the types of
 * its result columns, ready to run on a connection.
 * <p>
 * An item query returns the item id and the state id of each item (UUIDs) and, for types that
 * share their table, the database id of the item's type. A data query returns its selected
 * values, typed by their query elements.
 */
public class GeneratedQuery {

	private static final Log LOG = LogFactory.getLog(GeneratedQuery.class);

	private final String sql;

	/** The most rows the query returns; 0 for all. */
	private final int resultLimit;

	private final int[] parameterTypes;

	private final Object[] parameterValues;

	private final int[] outputShape;

	private final IDbProvider provider;

	/**
	 * @param parameters the query's parameter values by argument number (from 1), handles and
	 *            enumerators already turned into ids and values
	 * @param overrideReadAccessControl whether read access is controlled, or null to decide by the
	 *            current user (controlled anyway when contexts are given)
	 * @param contextIds the contexts whose items alone the query may find, or null
	 */
	public GeneratedQuery(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService, AstQuery query, Object[] parameters,
			Boolean overrideReadAccessControl, UUID[] contextIds) throws TeamRepositoryException {
		this.provider = cmpms.getDbProvider();
		boolean readAccessControl;
		if (overrideReadAccessControl != null) {
			readAccessControl = overrideReadAccessControl.booleanValue();
		} else {
			readAccessControl = contextIds != null || new ReadAccessHelper().isReadAccessControlled(query);
		}
		IMappingService queryMapping = new QueryMappingService(cmpms, mappingService);
		QueryGenerator generator = new QueryGenerator(cmpms, queryMapping, requestLocale());
		generator.query(query);
		generator.readAccessControl(readAccessControl);
		generator.userSuppliedContextInfo(contextIds);
		this.sql = generator.toSqlQuery();
		this.resultLimit = query.getResultLimit();

		List<QueryDataElement> positions = generator.argPositionMap();
		parameterTypes = new int[positions.size()];
		parameterValues = new Object[positions.size()];
		UUID[] identities = readAccessIdentities();
		int nextIdentity = 0;
		for (int i = 0; i < positions.size(); i++) {
			QueryDataElement each = positions.get(i);
			parameterTypes[i] = AbstractSqlGenerator.getDataType(each);
			if (each instanceof InputArg && ((InputArg) each).getNum() > 0) {
				int num = ((InputArg) each).getNum();
				if (num > parameters.length) {
					throw new InternalRepositoryException(NLS.bind("The query uses argument {0} but has {1} parameters", //$NON-NLS-1$
							Integer.valueOf(num), Integer.valueOf(parameters.length)));
				}
				parameterValues[i] = parameters[num - 1];
			} else if (each instanceof InputArg) {
				parameterValues[i] = identities[nextIdentity++ % identities.length];
			} else {
				Object value = ((Literal) each).getValue();
				parameterValues[i] = value instanceof Enumerator ? Integer.valueOf(((Enumerator) value).getValue()) : value;
			}
		}

		if (query.getSelectList().isEmpty()) {
			ItemTableMap tableMap = queryMapping.getTableMapFor(query.getReturnType());
			outputShape = tableMap.isInheritanceHierarchy() ? new int[] { 4, 4, 7 } : new int[] { 4, 4 };
		} else {
			outputShape = new int[query.getSelectList().size()];
			for (int i = 0; i < outputShape.length; i++) {
				outputShape[i] = AbstractSqlGenerator.getDataType(query.getSelectList().get(i));
			}
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug(sql);
		}
	}

	/**
	 * @return the public context followed by the identities of the current contributor, the values
	 *         of the read access placeholders
	 */
	private static UUID[] readAccessIdentities() {
		UUID[] identities = TeamServiceContext.getCurrent().getContributorIdentities();
		UUID[] result = new UUID[identities.length + 1];
		result[0] = IContext.PUBLIC;
		System.arraycopy(identities, 0, result, 1, identities.length);
		return result;
	}

	/**
	 * @return the first locale of the current request, or the default locale
	 */
	private static Locale requestLocale() {
		Enumeration<Locale> locales = TeamServiceContext.getCurrent().getLocales();
		if (locales != null && locales.hasMoreElements()) {
			return locales.nextElement();
		}
		return Locale.getDefault();
	}

	public String getSql() {
		return sql;
	}

	/**
	 * @return the number of columns of a result row that belong to the query; columns added to
	 *         order by come after them
	 */
	public int getColumnCount() {
		return outputShape.length;
	}

	/**
	 * @return the statement, prepared with its parameters on the connection, not run yet
	 */
	public QueryFetchRows prepare(Connection connection) throws InternalRepositoryException {
		try {
			QueryFetchRows fetch = new QueryFetchRows(connection, sql, parameterTypes, parameterValues, outputShape, provider);
			if (resultLimit > 0) {
				fetch.execute(resultLimit);
			}
			return fetch;
		} catch (SQLException e) {
			throw new InternalRepositoryException(NLS.bind("Error preparing the query {0}", sql), e); //$NON-NLS-1$
		}
	}

	/**
	 * Runs the query.
	 *
	 * @return the rows, each holding the query's columns only
	 */
	public List<Object[]> run(Connection connection) throws InternalRepositoryException {
		QueryFetchRows fetch = prepare(connection);
		if (!fetch.isExecuted()) {
			fetch.execute();
		}
		List<Object[]> rows = new ArrayList<Object[]>(fetch.getRows().size());
		for (Object[] row : fetch.getRows()) {
			if (row.length > outputShape.length) {
				Object[] trimmed = new Object[outputShape.length];
				System.arraycopy(row, 0, trimmed, 0, trimmed.length);
				row = trimmed;
			}
			rows.add(row);
		}
		return rows;
	}
}
