/*
 * Writes the group by, having and order by clauses of a query's SQL into a string builder. It also
 * builds the pivot tables that let a query sort by state extension key/value pairs.
 * stateExtensionOrderByPivotTables fills the pivot table list and the map from order by to column
 * alias, and getOrderByStateExt reads both, so it must run before any state extension order by is
 * written. Order bys that use the locale get a collation wrapper chosen per database, with the
 * collation name looked up from the locale's language. A DB2 order by registered through
 * addPosition is written as its select-list position instead.
 */
package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.OrderBy;
import com.ibm.team.repository.common.internal.queryast.OrderByStateExtensions;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.osgi.util.NLS;

/**
 * A utility for generating the SQL used for complex group by and order by
 * clauses that we support. It requires a SQL generator to have already run and
 * produced a table join specification, since the innards of this class makes
 * heavy use of that.
 * 
 */
public class GroupAndOrderByClauseGenerator extends AbstractSqlGenerator {

    /**
     * Serves two purposes: it is the collation returned when the locale has no language, and it is
     * the fallback key into the provider's language-to-collation map.
     */
    static final String UNKNOWN = "UNKNOWN";

    /**
     * Maps an OrderBy to its position in the select list, filled through addPosition; it is read
     * only for DB2 order bys that use the locale.
     */
    private HashMap fPositions = new java.util.HashMap();

    /*
     * Map of OrderBys to public facing aliases in the pivot tables
     */
    private HashMap fPivotColumnAliases;

    /**
     * The pivot tables used by this query or sub select.
     */
    private List<OrderByPivotTable> fPivotTables;

    /**
     * Pre-incremented by nextKeyColumnCount, so the first generated column alias ends in 1; the
     * count runs across every pivot table of this generator.
     */
    private int fKeyColumnCount = 0;

    /**
     * Pre-incremented by nextPivotTableCount, so the first pivot table name ends in 1.
     */
    private int fPivotTableCount = 0;

    static final String KEY_NAME_ROOT = "KEY";

    static final String PIVOT_TABLE_NAME_ROOT = "PIVOT";

    private static String NLS_UNKNOWN_COLLATION = "GroupAndOrderByClauseGenerator.UnknownCollation"; //$NON-NLS-1$

    public static final Log logger = LogFactory.getLog(GroupAndOrderByClauseGenerator.class);

    /**
     * Static, so the unknown-collation warning is logged at most once for all instances together,
     * not once per query.
     */
    private static AtomicBoolean hasWarnedForUnknownCollation = new AtomicBoolean(false);
    
    /**
     * The locale stored here decides the result of getCollation for every locale-aware order by.
     */
    public GroupAndOrderByClauseGenerator(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService, Locale aLocale) {
        super(cmpms, mappingService);
        locale(aLocale);
    }

    /**
     * Takes the first two letters of the locale's language and uppercases them, then looks that
     * code up in the database provider's collation map; for example, language "en" becomes key
     * "EN".
     */
    public String getCollation() throws InternalRepositoryException {
        String aLang = locale().getLanguage();
        if (aLang.length() == 0) {
            // use a collation for unknown language.
            String code = UNKNOWN;
            // An empty language returns the literal UNKNOWN without consulting the provider's map.
            return UNKNOWN;
        }
        String code = aLang.substring(0, 2).toUpperCase();
        String aCollation;
        try {
            aCollation = cmpms.getDbProvider().getISO639LanguageToCollationNames().get(code);
            if (aCollation == null) {
                // A language missing from the map falls back to the map's UNKNOWN entry.
                aCollation = cmpms.getDbProvider().getISO639LanguageToCollationNames().get(UNKNOWN);
                // compareAndSet lets only the first caller that misses write the warning, even
                // when threads race.
                if (hasWarnedForUnknownCollation.compareAndSet(false, true)) {
                    String message = NLS.bind(Messages.getServerString(NLS_UNKNOWN_COLLATION), locale().getDisplayLanguage(), aCollation);
                    logger.warn(message);
                }
            }
            return aCollation;
        } catch (TeamRepositoryException e) {
            // Provider lookup failures are rethrown unchecked as InternalRepositoryException, so
            // callers handle a single exception type.
            throw new InternalRepositoryException(e);
        }
    }

    /**
     * Clause order is group by, then having, then order by; with no group bys the having clause is
     * still emitted, directly followed by the order by.
     */
    @Override
    public void toSqlOn(JazzStringBuilder b) throws InternalRepositoryException {
        if (query().getGroupBys().isEmpty()) {
            addHavingClause(b);
            if (!query().getOrderBys().isEmpty()) {
                addOrderBys(b);
            }
        }
        if (!query().getGroupBys().isEmpty()) {
            b.append(GROUP_BY);
            Iterator it = query().getGroupBys().iterator();
            while (it.hasNext()) {
                QueryDataElement each = (QueryDataElement) it.next();
                addQueryDataElement(each, b);
                if (it.hasNext()) {
                    b.commaSpace();
                }
            }
            addHavingClause(b);
            if (!query().getOrderBys().isEmpty()) {
                addOrderBys(b);
            }
            return;
        }

    }

    /**
     * Does nothing when the query has no having predicate; otherwise the predicate's generator
     * writes the condition after the keyword.
     */
    private void addHavingClause(JazzStringBuilder b) throws InternalRepositoryException {

        if (query().getHaving() == null)
            return;

        b.append(" having ");
        predicateGen(query().getHaving()).toSqlOn(b);
    }

    /**
     * Each order by is written as its column expression followed by asc or desc, and entries are
     * separated by commas.
     */
    private void addOrderBys(JazzStringBuilder b) throws InternalRepositoryException {
        b.append(ORDER_BY);
        Iterator it = query().getOrderBys().iterator();
        while (it.hasNext()) {
            OrderBy each = (OrderBy) it.next();
            addOrderBy(b, each);
            if (each.isAsc()) {
                b.append(ASC);
            } else {
                b.append(DESC);
            }
            if (it.hasNext()) {
                b.commaSpace();
            }
        }
    }

    /**
     * Resolves a state extension order by to the alias it received in addPivotDefinition, then
     * finds the pivot table holding that column and qualifies the column with that table's join
     * alias.
     */
    public String getOrderByStateExt(OrderByStateExtensions anOrderBy) throws InternalRepositoryException {
        String columnName = (String)pivotColumnAliasMap().get(anOrderBy);
        String table = getCTETableFor(columnName);
        String alias = tableJoins().tableAliasForCTE(table);
        return toQualifiedName(alias, columnName);
    }

    /**
     * First match wins; the method returns null when no pivot table has the column.
     */
    private String getCTETableFor(String aColumn) {
        for(OrderByPivotTable eachTable: pivotTables()) {
            if(eachTable.hasColumn(aColumn)) {
                return eachTable.cteTable();
            }
        }
        return null;
    }

    /**
     * The collation wrapper applies only when the order by asks for the locale on DB2, SQL Server
     * or Oracle; every other case writes the plain qualified column.
     */
    private void addOrderBy(JazzStringBuilder b, OrderBy anOrderBy) throws InternalRepositoryException {
        // add collation sequence per db
        if (isDB2() && anOrderBy.isUseLocale()) {
            addDB2OrderBy(anOrderBy, b);
        } else if (isSqlServer() && anOrderBy.isUseLocale()) {
            addLanguageAwareSqlServer(anOrderBy, b);
        } else if (isOracle() && anOrderBy.isUseLocale()) {
            addLanguageAwareOracle(anOrderBy, b);
        } else {
            String aCol = getQualifiedColumnNameForOrderBy(anOrderBy);
            b.append(aCol);
        }
    }

    private void addDB2OrderBy(OrderBy anOrderBy, JazzStringBuilder b) throws InternalRepositoryException {
        // A recorded position means the value already appears in the select list, so the number is
        // written instead of repeating the collation expression.
        Integer pos = (Integer) positions().get(anOrderBy);
        if (pos == null) {  
            // add the order by using the collation_key_bit function
            addLanguageAwareDB2(anOrderBy, b);
        } else {
            b.append(pos);
        }
    }    

    /**
     * Produces, for example, "t1.NAME COLLATE <collation>".
     */
    protected void addLanguageAwareSqlServer(OrderBy orderBy, JazzStringBuilder b) throws InternalRepositoryException {
        String aCol = getQualifiedColumnNameForOrderBy(orderBy);
        b.append(aCol);
        b.append(COLLATE).append(getCollation());
    }

    /**
     * DB2i writes the bare column; DB2z writes collation_key(col, '<collation>') and other DB2
     * platforms write collation_key_bit(col, '<collation>').
     */
    protected void addLanguageAwareDB2(OrderBy orderBy, JazzStringBuilder b) throws InternalRepositoryException {
        String aCol = getQualifiedColumnNameForOrderBy(orderBy);
        // DB2i has sorting working already.
        if (isDB2i()) {
            b.append(aCol);
        } else {
            if (isDB2z()) {
                // use the collation_key function for DB2Z
                b.append(COLLATION_KEY);
            } else {
                // db2/linux NT
                b.append(COLLATION_KEY_BIT);
            }
            b.append(aCol);
            b.commaSpace().append(getDB2CollationName()).append(CLOSE_PAREN);
        }
    }

    /**
     * State extension order bys resolve through the pivot tables; all others map their feature
     * path to a join alias and a column name.
     */
    String getQualifiedColumnNameForOrderBy(OrderBy orderBy) throws InternalRepositoryException {
        if (orderBy instanceof OrderByStateExtensions) {
            OrderByStateExtensions orderByState = (OrderByStateExtensions) orderBy;
            return getOrderByStateExt(orderByState);
        }
        FeaturePath field = orderBy.getField();
        String path = field.getPath();
        String alias = getAlias(path);
        return toQualifiedName(alias, getColumnName(path));
        

    }

    /**
     * Wraps the collation in single quotes so it can be passed as a string argument to the DB2
     * collation function.
     */
    private String getDB2CollationName() throws InternalRepositoryException {
        JazzStringBuilder b = new JazzStringBuilder();
        b.singleQuote().append(getCollation()).singleQuote();
        return b.toString();
    }

    /**
     * Produces " NLSSORT(col, 'NLS_SORT=<collation>')".
     */
    protected void addLanguageAwareOracle(OrderBy orderBy, JazzStringBuilder b) throws InternalRepositoryException {
        String aCol = getQualifiedColumnNameForOrderBy(orderBy);
        b.append(NLSSORT_FUNC);
        b.append(aCol);
        b.commaSpace().append(getOracleNLSSortName()).closeParen();
    }

    private String getOracleNLSSortName() throws InternalRepositoryException {
        JazzStringBuilder b = new JazzStringBuilder();
        // NLSSORT_KEY already holds the opening quote, so only the closing quote is appended here.
        b.append(NLSSORT_KEY).append(getCollation()).singleQuote();
        return b.toString();
    }

    private Map<OrderBy, Integer> positions() {
        if (fPositions == null) {
            fPositions = new HashMap();
        }
        return fPositions;

    }

    /**
     * Callers that place a locale-aware DB2 order by in the select list register its position here
     * before the order by clause is written.
     */
    public void addPosition(OrderBy orderBy, int positionInSelectList) {
        positions().put(orderBy, positionInSelectList);
    }

    private HashMap pivotColumnAliasMap() {
        if (fPivotColumnAliases == null) {
            fPivotColumnAliases = new HashMap();
        }
        return fPivotColumnAliases;
    }
    
    /**
     * Returns the live list, so tables added by stateExtensionOrderByPivotTables are visible to
     * callers holding the list.
     */
    @SuppressWarnings("unchecked")
    public List<OrderByPivotTable> pivotTables() {
        if (fPivotTables == null) {
            fPivotTables = new ArrayList();
        }
        return fPivotTables;
    }

    /**
     * The key column is found by appending ".key" to the order by's feature path; a path "p"
     * becomes "p.key".
     */
    private Column getKeyColumn(OrderByStateExtensions orderByStateExt) throws InternalRepositoryException {
        JazzStringBuilder b1 = new JazzStringBuilder(orderByStateExt.getField().getPath());
        b1.append(KEY_PATH);
        String keyPath = b1.toString();
        return getColumn(keyPath);
    }

    /**
     * Same lookup as getKeyColumn, but with ".value" appended to the path.
     */
    private Column getValueColumn(OrderByStateExtensions orderByStateExt) throws InternalRepositoryException {
        JazzStringBuilder b1 = new JazzStringBuilder(orderByStateExt.getField().getPath());
        b1.append(VALUE_PATH);
        String keyPath = b1.toString();
        return getColumn(keyPath);
    }

    /*
     * This code is used to build the pivot tables used to order by state extensions. If the database supports the
     * "with" clause, then a separate pivot table expression is generated to process each set of state extensions
     * attached to the same Item object.
     */
    public List<String> stateExtensionOrderByPivotTables() throws InternalRepositoryException {
        // With no state extension order bys, an empty list is returned and no pivot table is
        // created.
        List<String> tempTables = new ArrayList();
        if (query().getStateExtensionOrderBys().isEmpty()) {
            return tempTables;
        }
        // Order bys are grouped by feature path, so each distinct path gets exactly one pivot
        // table holding one column per order by.
        Iterator it = getStateExtOrderBysOrganized().entrySet().iterator();

        while (it.hasNext()) {
            List eachList = (List) ((java.util.Map.Entry)it.next()).getValue();
            // we have found a set of state extensions that are shared by all keys and values that
            // are involved with the same item. get the table map of the first one;
            // any instance will work since they all share the item and client table!
            TableMap aTableMap = getTableMapFrom((OrderByStateExtensions) eachList.get(0));
            String genTableName = nextTableName();
            OrderByPivotTable aGenTable = new OrderByPivotTable(genTableName);
            // The join column is the database name of the table map's first column map; the pivot
            // query groups on it.
            aGenTable.joinColumn(((ColumnMap) aTableMap.getColumnMaps().get(0)).getDbName());
            // With temp-table query support, the returned strings are common table expressions for
            // the caller to place in a with clause; otherwise the pivot query is stored on the
            // table to be inlined. Either way the table is registered for later alias lookups.
            if (supportsTempTableQuery()) {
                String tempTable = addCommonTableExpression(aGenTable,aTableMap, eachList);
                tempTables.add(tempTable);
            } else {
                aGenTable.inlinedQuery(createPivotQuery(aGenTable, aTableMap, eachList));
            }
            pivotTables().add(aGenTable);
        }
        return tempTables;
    }

    private String addCommonTableExpression(OrderByPivotTable aGenTable, TableMap aTableMap, List eachList) throws InternalRepositoryException {
        JazzStringBuilder b = new JazzStringBuilder();
        // Produces "<cte name> as (select ...)".
        b.append(aGenTable.cteTable()).append(AS).parens(createPivotQuery(aGenTable, aTableMap, eachList));
        return b.toString();
    }

    /**
     * Produces "select <join col>, <pivot columns> from <table> group by <join col>", which
     * collapses the key/value rows for each join value into one row.
     */
    private String createPivotQuery(OrderByPivotTable aGenTable, TableMap aTableMap, List eachList) throws InternalRepositoryException {
        JazzStringBuilder b = new JazzStringBuilder();
        b.append(SELECT).append(aGenTable.joinColumn()).commaSpace();
        addPivotDefinition(eachList, aGenTable, b);
        b.append(FROM).append(aTableMap.getTable().getQualifiedName()).append(GROUP_BY).append(aGenTable.joinColumn());
        return b.toString();
    }

    /*
     * Add the pivot column definitions like:
     * max(case when KEY = 'Severity' then Value else null end) as <alias>.
     */
    private void addPivotDefinition(List<OrderByStateExtensions> aList, OrderByPivotTable aGenTable, JazzStringBuilder b) throws InternalRepositoryException {
        Iterator<OrderByStateExtensions> it = aList.iterator();
        while (it.hasNext()) {
            OrderByStateExtensions each = it.next();
            // save this order by for later.
            aGenTable.orderBys().add(each);
            // Inside a group, max keeps the single non-null value whose key matches, which turns
            // that key's rows into one column.
            b.append(MAX_CASE).append(getKeyColumn(each).getDbName()).append(EQUALS);
            addQueryDataElement(each.getKey(), b);
            // when key = something then Value.
            b.append(THEN).append(getValueColumn(each).getDbName()).append(ELSE_NULL_END).append(AS);
            // The alias is recorded both in the table's column list, used by getCTETableFor, and
            // in the alias map, used by getOrderByStateExt.
            String anAlias = nextColumnName();
            aGenTable.columns().add(anAlias);
            pivotColumnAliasMap().put(each, anAlias);
            b.append(anAlias);
            if (it.hasNext()) {
                b.commaSpace();
            }
        }
    }

    /**
     * Builds the name from the root and the next count, separated by the builder's bar, so the
     * first call yields PIVOT, the bar and 1.
     */
    private String nextTableName() {
        JazzStringBuilder b = new JazzStringBuilder(PIVOT_TABLE_NAME_ROOT);
        b.bar().append(nextPivotTableCount());
        return b.toString();
    }

    private String nextColumnName() {
        JazzStringBuilder b = new JazzStringBuilder(KEY_NAME_ROOT);
        b.bar().append(nextKeyColumnCount());
        return b.toString();
    }

    private int nextPivotTableCount() {
        return ++fPivotTableCount;
    }

    private int nextKeyColumnCount() {
        return ++fKeyColumnCount;
    }

    private TableMap getTableMapFrom(OrderByStateExtensions anOrderBy) throws InternalRepositoryException {
        String aPath = anOrderBy.getField().getPath();
        // Walks the path from the query's root item type to its terminal mapping and returns the
        // table that stores the state extension rows.
        return new Path(mappingService, aPath, query().getRootItemType()).getPathTerminalMap().getTableMap();
    }

    /**
     * Because the groups are held in a HashMap, the order in which paths receive pivot table
     * numbers follows its iteration order, not the order of the order bys.
     */
    private Map getStateExtOrderBysOrganized() {
        Map<String, List<OrderByStateExtensions>> aMap = new HashMap();
        for (OrderByStateExtensions each : query().getStateExtensionOrderBys()) {
            String eachPath = each.getField().getPath();
            List aList = (List) aMap.get(eachPath);
            if (aList == null) {
                aList = new ArrayList();
                aMap.put(eachPath, aList);
            }
            aList.add(each);
        }
        return aMap;
    }
}
