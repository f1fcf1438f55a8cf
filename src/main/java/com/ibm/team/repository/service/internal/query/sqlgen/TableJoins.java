package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * The tables of the FROM clause of a query: the table of the root item type, the JPI mapping
 * table joined to each URL column the query reads while JPI mappings exist, and the order-by pivot
 * tables. Aliases are the alias prefix followed by the position of the step: t0, t1, ...
 */
public class TableJoins implements ISqlGenerator {

	private final IMappingService mappingService;

	private final boolean hasJPIMappings;

	private final boolean needsUrlHashes;

	private final AstQuery query;

	private final String aliasPrefix;

	private final List<IJoinStep> joins = new ArrayList<IJoinStep>();

	private final Map<String, IJoinStep> stepsByPath = new HashMap<String, IJoinStep>();

	private final Map<String, IJoinStep> stepsByCTETable = new HashMap<String, IJoinStep>();

	/**
	 * @param hasJPIMappings whether stored URLs are JPIs that the JPI mapping table maps to URLs
	 * @param extraPaths more feature paths (strings) the query reads besides those in its tree
	 * @param aliasPrefix the prefix of the aliases, or null for {@link ISqlGenerator#ALIAS_PREFIX}
	 * @param needsUrlHashes whether the JPI joins also compare URL hashes, written by the
	 *            provider of the current database
	 */
	public TableJoins(IMappingService mappingService, boolean hasJPIMappings, AstQuery query, List extraPaths, String aliasPrefix,
			boolean needsUrlHashes) throws InternalRepositoryException {
		this.mappingService = mappingService;
		this.hasJPIMappings = hasJPIMappings;
		this.needsUrlHashes = needsUrlHashes;
		this.query = query;
		this.aliasPrefix = aliasPrefix == null ? ALIAS_PREFIX : aliasPrefix;
		ItemTableMap rootMap = mappingService.getTableMapFor(query.getRootItemType());
		if (rootMap == null) {
			throw new InternalRepositoryException(NLS.bind("The item type {0} is not mapped to a table", query.getRootItemType())); //$NON-NLS-1$
		}
		joins.add(new RootJoinStep(mappingService, rootMap, nextAlias(), query.getRootEClass().getName()));
		// the steps of all paths of the query exist before its clauses are written
		for (TreeIterator<EObject> it = allElements(query); it.hasNext();) {
			EObject each = it.next();
			if (each instanceof FeaturePath && ((FeaturePath) each).getRootEClass() == query.getRootEClass()) {
				stepFor(((FeaturePath) each).getPath());
			}
		}
		if (extraPaths != null) {
			for (Iterator<?> it = extraPaths.iterator(); it.hasNext();) {
				stepFor((String) it.next());
			}
		}
	}

	private static TreeIterator<EObject> allElements(EObject root) {
		return new org.eclipse.emf.common.util.AbstractTreeIterator<EObject>(root, false) {
			private static final long serialVersionUID = 1L;

			/**
			 * The children are the query elements an element contains or refers to, not the model
			 * classes it names.
			 */
			@Override
			protected Iterator<? extends EObject> getChildren(Object object) {
				List<EObject> children = new ArrayList<EObject>();
				for (EObject each : ((EObject) object).eContents()) {
					if (each.eClass().getEPackage() == QueryastPackage.eINSTANCE) {
						children.add(each);
					}
				}
				for (EObject each : ((EObject) object).eCrossReferences()) {
					if (each.eClass().getEPackage() == QueryastPackage.eINSTANCE) {
						children.add(each);
					}
				}
				return children.iterator();
			}
		};
	}

	private String nextAlias() {
		return aliasPrefix + joins.size();
	}

	/**
	 * @return all steps, the root first
	 */
	public List<IJoinStep> joins() {
		return joins;
	}

	/**
	 * @return the aliases of all steps, in step order
	 */
	public List<String> aliases() {
		List<String> result = new ArrayList<String>(joins.size());
		for (IJoinStep each : joins) {
			result.add(each.alias());
		}
		return result;
	}

	public IJoinStep root() {
		return joins.get(0);
	}

	/**
	 * @return the step holding the value of the path: the JPI mapping join of a URL column while
	 *         JPI mappings exist, else the root; created on first use
	 */
	public IJoinStep stepFor(String path) throws InternalRepositoryException {
		if (path.length() == 0) {
			return root();
		}
		IJoinStep step = stepsByPath.get(path);
		if (step != null) {
			return step;
		}
		step = root();
		if (hasJPIMappings) {
			Path resolved = new Path(mappingService, path, query.getRootItemType());
			if (resolved.isURLStringAttribute()) {
				String joinedColumn = root().alias() + DOT + resolved.getColumnMap().getDbName();
				IDbProvider hashProvider = needsUrlHashes ? RepositoryDatabase.getCurrentDatabase().getDbProvider() : null;
				step = new JpiJoinStep(mappingService, root(), jpiTable(resolved), nextAlias(), path, joinedColumn, hashProvider);
				// the query reads the path, wherever in its clauses
				step.markInclusion();
				joins.add(step);
			}
		}
		stepsByPath.put(path, step);
		return step;
	}

	/**
	 * The JPI mapping table is a table of the repository schema, that of the repository's items.
	 */
	private Table jpiTable(Path resolved) throws InternalRepositoryException {
		ItemTableMap repositoryMap = mappingService.getTableMapForEClass(RepositoryPackage.Literals.CONTRIBUTOR);
		Table table = repositoryMap == null ? null : repositoryMap.getTable().getSchema().getTable("QUERYABLE_JPI_MAPPING"); //$NON-NLS-1$
		if (table == null) {
			throw new InternalRepositoryException(NLS.bind("The JPI mapping table needed to query {0} is not mapped", resolved.getPath())); //$NON-NLS-1$
		}
		return table;
	}

	/**
	 * Adds the join of an order-by pivot table to the root item rows.
	 */
	public void addCTEJoin(OrderByPivotTable pivotTable) throws InternalRepositoryException {
		Path itemId = new Path(mappingService, ITEM_ID, query.getRootItemType());
		String rootColumn = root().alias() + DOT + itemId.getColumnMap().getDbName();
		IJoinStep step = new CTEJoinStep(mappingService, root(), pivotTable, nextAlias(), rootColumn);
		joins.add(step);
		stepsByCTETable.put(pivotTable.cteTable(), step);
	}

	/**
	 * @return the alias of the pivot table of the given name, or null if it is not joined
	 */
	public String tableAliasForCTE(String cteTable) {
		IJoinStep step = stepsByCTETable.get(cteTable);
		return step == null ? null : step.alias();
	}

	@Override
	public String toString() {
		return joins.toString();
	}
}
