package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.AggregateFunction;
import com.ibm.team.repository.common.internal.queryast.AggregateFunctionType;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.internal.queryast.ElementType;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.InputArg;
import com.ibm.team.repository.common.internal.queryast.Literal;
import com.ibm.team.repository.common.internal.queryast.NumericScalarFunction;
import com.ibm.team.repository.common.internal.queryast.Predicate;
import com.ibm.team.repository.common.internal.queryast.PseudoVariable;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.internal.queryast.ScalarFunction;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/**
 * The state and helpers the generators of the parts of a query's SQL share: the query, its table
 * joins, the arguments in the order of their placeholders, whether read access is controlled and
 * the database dialect.
 * <p>
 * Every value the SQL compares with is a placeholder. The argument position map lists, in
 * placeholder order, what each placeholder takes: an {@link InputArg} numbered from 1 takes the
 * query parameter of that number, an {@link InputArg} numbered 0 (made by
 * {@link #newInputArg(int)}) takes the next of the read access identities (the public context,
 * then the contributor's identities, over and over), and a {@link Literal} takes its value.
 */
public abstract class AbstractSqlGenerator implements ISqlGenerator {

	protected final IComponentMetadataProviderManagerService cmpms;

	protected final IMappingService mappingService;

	private AstQuery fQuery;

	private Locale fLocale;

	private TableJoins fTableJoins;

	private boolean fReadAccessControl;

	private UUID[] fUserSuppliedContextInfo;

	private List<QueryDataElement> fArgPositionMap;

	private List<String> fTempTables;

	private final Set<String> fAliasesUsed = new LinkedHashSet<String>();

	private final Map<String, Path> fPaths = new HashMap<String, Path>();

	protected AbstractSqlGenerator(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService) {
		this.cmpms = cmpms;
		this.mappingService = mappingService;
	}

	/**
	 * Writes this generator's part of the SQL.
	 */
	public abstract void toSqlOn(JazzStringBuilder b) throws InternalRepositoryException;

	// ------------------------------------------------------------------ shared state

	public AstQuery query() {
		return fQuery;
	}

	public void query(AstQuery aQuery) {
		fQuery = aQuery;
	}

	/**
	 * @return the locale strings are ordered by; the default locale if none was given
	 */
	public Locale locale() {
		return fLocale == null ? Locale.getDefault() : fLocale;
	}

	public void locale(Locale aLocale) {
		fLocale = aLocale;
	}

	protected TableJoins tableJoins() throws InternalRepositoryException {
		return fTableJoins;
	}

	public void tableJoins(TableJoins joins) {
		fTableJoins = joins;
	}

	/**
	 * @return whether the query returns only rows of items in contexts the contributor may read
	 */
	public boolean readAccessControl() {
		return fReadAccessControl;
	}

	public void readAccessControl(boolean aFlag) {
		fReadAccessControl = aFlag;
	}

	/**
	 * @return the contexts the caller gave, whose items alone the query may return under read
	 *         access control, or null to find the readable contexts in the database
	 */
	public UUID[] userSuppliedContextInfo() {
		return fUserSuppliedContextInfo;
	}

	public void userSuppliedContextInfo(UUID[] contextIds) {
		fUserSuppliedContextInfo = contextIds;
	}

	/**
	 * @return what each placeholder written so far takes, in placeholder order
	 */
	public List<QueryDataElement> argPositionMap() {
		if (fArgPositionMap == null) {
			fArgPositionMap = new ArrayList<QueryDataElement>();
		}
		return fArgPositionMap;
	}

	public void argPositionMap(List<QueryDataElement> aMap) {
		fArgPositionMap = aMap;
	}

	/**
	 * @return the common table expressions of the query
	 */
	public List<String> tempTables() {
		if (fTempTables == null) {
			fTempTables = new ArrayList<String>();
		}
		return fTempTables;
	}

	public void tempTables(List<String> tables) {
		fTempTables = tables;
	}

	protected void resetAliasesUsed() {
		fAliasesUsed.clear();
	}

	/**
	 * @return the aliases of the tables the SQL written since the last reset reads
	 */
	protected Set<String> aliasesUsed() {
		return fAliasesUsed;
	}

	// ------------------------------------------------------------------ dialect

	private String dbName() {
		return cmpms.getDbProvider().getName().toUpperCase(Locale.ENGLISH);
	}

	/**
	 * @return whether the database is a DB2 of any platform
	 */
	protected boolean isDB2() {
		return dbName().startsWith(DB2);
	}

	/**
	 * @return whether the database is DB2 for Linux, UNIX and Windows
	 */
	protected boolean isDB2UDB() {
		return isDB2() && !isDB2z() && !isDB2i();
	}

	protected boolean isDB2z() {
		return DB2Z.equals(dbName());
	}

	protected boolean isDB2i() {
		return DB2I.equals(dbName());
	}

	protected boolean isOracle() {
		return ORACLE.equals(dbName());
	}

	protected boolean isSqlServer() {
		return SQLSERVER.equals(dbName());
	}

	protected boolean isDerby() {
		return DERBY.equals(dbName());
	}

	/**
	 * @return whether the database has common table expressions ("with" queries); Derby has none
	 */
	protected boolean supportsTempTableQuery() {
		return isDB2() || isOracle() || isSqlServer();
	}

	// ------------------------------------------------------------------ tables, paths and columns

	/**
	 * @return the table of the repository schema with the logical name
	 */
	protected Table getRepoTable(String logicalName) throws InternalRepositoryException {
		Schema schema;
		try {
			schema = cmpms.getSchema(RepositoryPackage.eNS_URI);
		} catch (TeamRepositoryException e) {
			throw new InternalRepositoryException(e);
		}
		Table table = schema == null ? null : schema.getTable(logicalName);
		if (table == null) {
			throw new InternalRepositoryException(NLS.bind("The repository has no table {0}", logicalName)); //$NON-NLS-1$
		}
		return table;
	}

	/**
	 * @return the path resolved from the root item type of the query
	 */
	protected Path getPath(String path) throws InternalRepositoryException {
		Path result = fPaths.get(path);
		if (result == null) {
			result = new Path(mappingService, path, query().getRootItemType());
			fPaths.put(path, result);
		}
		return result;
	}

	/**
	 * @return the alias of the table holding the value of the path, which the SQL now reads
	 */
	protected String getAlias(String path) throws InternalRepositoryException {
		IJoinStep step = tableJoins().stepFor(path);
		step.markInclusion();
		fAliasesUsed.add(step.alias());
		return step.alias();
	}

	/**
	 * @return the column holding the value of the path in the table of its alias
	 */
	protected Column getColumn(String path) throws InternalRepositoryException {
		IJoinStep step = tableJoins().stepFor(path);
		if (step instanceof JpiJoinStep) {
			return ((JpiJoinStep) step).table().findColumn("URL"); //$NON-NLS-1$
		}
		return getPath(path).getColumnMap().getColumn();
	}

	protected String getColumnName(String path) throws InternalRepositoryException {
		return getColumn(path).getDbName();
	}

	protected String toQualifiedName(String alias, String column) {
		return alias + DOT + column;
	}

	protected ItemTableMap rootTableMap() throws InternalRepositoryException {
		return getPath(ITEM_ID).getRootTableMap();
	}

	/**
	 * The items at the end of a target path live in another table, which the joins of a query do
	 * not reach.
	 */
	protected ItemTableMap targetTableMap() throws InternalRepositoryException {
		throw new InternalRepositoryException(NLS.bind("The items the path {0} leads to cannot be queried in place of the root items", //$NON-NLS-1$
				query().getTargetPath()));
	}

	protected EClass targetEClass() throws InternalRepositoryException {
		return targetTableMap().getItemClass();
	}

	/**
	 * @return the item id column of the items the query returns
	 */
	protected String resultItemIdColumnName() throws InternalRepositoryException {
		Path path = new Path(mappingService, ITEM_ID, query().getReturnType());
		return path.getColumnMap().getDbName();
	}

	// ------------------------------------------------------------------ elements and arguments

	/**
	 * @return a new argument whose value the read access identities give (see the class comment)
	 */
	protected InputArg newInputArg(int type) {
		InputArg arg = QueryastFactory.eINSTANCE.createInputArg();
		arg.setNum(0);
		arg.setType(type);
		return arg;
	}

	/**
	 * Writes a placeholder for the argument.
	 */
	protected void addInputArg(InputArg arg, JazzStringBuilder b) {
		b.append(ARG);
		argPositionMap().add(arg);
	}

	/**
	 * Writes a placeholder for the constant.
	 */
	protected void addLiteral(Literal literal, JazzStringBuilder b) {
		b.append(ARG);
		argPositionMap().add(literal);
	}

	/**
	 * Writes a placeholder for a value the generator supplies.
	 */
	protected void addValue(Object value, ElementType kind, JazzStringBuilder b) {
		addLiteral(QueryastFactory.eINSTANCE.createLiteral(value, kind), b);
	}

	/**
	 * Writes the SQL of a value of the query: a column, a placeholder or an aggregate.
	 */
	protected void addQueryDataElement(QueryDataElement element, JazzStringBuilder b) throws InternalRepositoryException {
		if (element instanceof FeaturePath) {
			String path = ((FeaturePath) element).getPath();
			b.append(toQualifiedName(getAlias(path), getColumnName(path)));
		} else if (element instanceof InputArg) {
			addInputArg((InputArg) element, b);
		} else if (element instanceof Literal) {
			addLiteral((Literal) element, b);
		} else if (element instanceof AggregateFunction) {
			AggregateFunction function = (AggregateFunction) element;
			b.append(function.getFunction().getLiteral().toLowerCase(Locale.ENGLISH)).openParen();
			if (function.getField() == null) {
				b.append(STAR);
			} else {
				addQueryDataElement(function.getField(), b);
			}
			b.closeParen();
		} else {
			throw new InternalRepositoryException(NLS.bind("The query element {0} cannot be written as SQL", element)); //$NON-NLS-1$
		}
	}

	/**
	 * @return a generator of the SQL of the predicate, sharing this generator's state
	 */
	protected PredicateGenerator predicateGen(Predicate predicate) throws InternalRepositoryException {
		PredicateGenerator generator = new PredicateGenerator(cmpms, mappingService, predicate);
		generator.query(query());
		generator.locale(fLocale);
		generator.tableJoins(tableJoins());
		generator.argPositionMap(argPositionMap());
		generator.readAccessControl(readAccessControl());
		generator.userSuppliedContextInfo(userSuppliedContextInfo());
		return generator;
	}

	// ------------------------------------------------------------------ types

	/**
	 * @return the JDBC type of the values of the element
	 */
	protected int getJdbcType(QueryDataElement element) throws InternalRepositoryException {
		if (element instanceof FeaturePath) {
			return getColumn(((FeaturePath) element).getPath()).getJdbcType();
		}
		if (element instanceof AggregateFunction && ((AggregateFunction) element).getFunction() != AggregateFunctionType.COUNT_LITERAL) {
			return getJdbcType(((AggregateFunction) element).getField());
		}
		return toJdbcType(getDataType(element));
	}

	/**
	 * @return the JDBC type of the column of the path from the class
	 */
	protected int getJdbcType(EClass aClass, String path) throws InternalRepositoryException {
		return new Path(mappingService, path, ItemType.getItemType(aClass)).getColumnMap().getColumn().getJdbcType();
	}

	/**
	 * @return the JDBC type as the result types list it
	 */
	protected int getJdbcType(int jdbcType) {
		return jdbcType;
	}

	/**
	 * @return the parameter type code (0 Integer, 1 Boolean, 2 String, 3 Timestamp, 4 UUID, 5
	 *         BigDecimal, 6 Long) of the values of the kind
	 */
	public static int getDataType(ElementType kind) {
		switch (kind.getValue()) {
			case ElementType.STRING:
				return 2;
			case ElementType.DATE_TIME:
				return 3;
			case ElementType.INT:
			case ElementType.ENUMERATION:
				return 0;
			case ElementType.UUID:
				return 4;
			case ElementType.LONG:
				return 6;
			case ElementType.BIG_DECIMAL:
				return 5;
			case ElementType.BOOLEAN:
				return 1;
			default:
				return 2;
		}
	}

	/**
	 * @return the parameter type code of the values of the element; a count is an Integer
	 */
	public static int getDataType(QueryDataElement element) {
		if (element instanceof FeaturePath) {
			return getDataType(((FeaturePath) element).getKind());
		}
		if (element instanceof Literal) {
			return getDataType(((Literal) element).getKind());
		}
		if (element instanceof InputArg) {
			return ((InputArg) element).getType();
		}
		if (element instanceof AggregateFunction) {
			AggregateFunction function = (AggregateFunction) element;
			if (function.getFunction() == AggregateFunctionType.COUNT_LITERAL || function.getField() == null) {
				return 0;
			}
			return getDataType(function.getField());
		}
		if (element instanceof NumericScalarFunction || element instanceof PseudoVariable) {
			return 0;
		}
		if (element instanceof ScalarFunction) {
			return 2;
		}
		return 2;
	}

	private static int toJdbcType(int dataType) {
		switch (dataType) {
			case 0:
			case 7:
				return Types.INTEGER;
			case 1:
				return Types.BOOLEAN;
			case 3:
				return Types.TIMESTAMP;
			case 4:
				return Types.CHAR;
			case 5:
				return Types.DECIMAL;
			case 6:
				return Types.BIGINT;
			default:
				return Types.VARCHAR;
		}
	}
}
