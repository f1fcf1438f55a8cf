/*
 * Builds the text of one SQL SELECT statement for the query held by the base generator. toSqlOn
 * first gathers common table expressions: a read-access context table and any state-extension
 * order-by pivot tables. It then writes a "with" prefix when there are any, followed by the
 * projection. For item queries the projection is item id, state id and an optional discriminator;
 * for data queries it is the selected data elements. FROM, WHERE and GROUP BY/ORDER BY come from
 * helper generators that share this generator's table joins, argument position map and read-access
 * settings. The table joins, item projection set and group/order-by generator are built lazily and
 * cached, so settings that feed them must be applied before the first SQL is generated.
 */
package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.OrderBy;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.emf.ecore.EClass;

/**
 * QueryGenerator <p>
 * Handle top-level query processing. This is where we generate the SELECT part 
 * of the query and then use other objects to generate the FROM, WHERE, GROUP BY and
 * ORDER BY clauses. The main entry point is the toSqlQuery() method.
 *
 */
public class QueryGenerator extends AbstractSqlGenerator {

    /**
     * Holds the select-list feature paths of a data query, plus the qualified item id and state id
     * columns added by the item projection; order-by handling uses it to skip columns already
     * selected, and group-by checking uses it to find select-list paths.
     */
    private HashSet fItemProjection;
    /**
     * Handed to TableJoins when the joins are first built in tableJoins(), so paths added after
     * that are not part of the construction call.
     */
    private List fExtraPaths;
    /**
     * Read only when tableJoins() first builds the TableJoins, so it must be set before any SQL is
     * generated.
     */
    private String fTableAliasPrefix;
    /**
     * Cached so the projection step, pivot-table registration and the final clause generation all
     * work on one instance and share its recorded order-by positions.
     */
    private GroupAndOrderByClauseGenerator fGroupAndOrderByGen;

    
    /**
     * The locale is passed on to the group/order-by generator, which uses it for locale-aware
     * sorting.
     */
    public QueryGenerator(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService, Locale aLocale) {
        super(cmpms, mappingService);
        locale(aLocale);
    }

    public List extraPaths() {
    	if (fExtraPaths == null)
    		fExtraPaths = new ArrayList();
    	return fExtraPaths;
    }
    
    public HashSet itemProjection() {
    	if (fItemProjection == null)
    		fItemProjection = defaultItemProjection();
    	return fItemProjection;
    }
    
    public String toSqlQuery() throws InternalRepositoryException {

        JazzStringBuilder b = new JazzStringBuilder();
        toSqlOn(b);
        return b.toString();
    }

    /**
     * A query with an empty select list returns items rather than data, so its result columns are
     * the item identity columns instead of the select-list elements.
     */
    public List outputTypes() throws InternalRepositoryException {

        // Item query
        if (query().getSelectList().isEmpty())
            return outputTypesForItemQuery();
        
        // Data query
        return outputTypesForDataQuery();
    }

    
    /**
     * Writes the name of the read-access CTE. DB2 and SQL Server declare the column here as
     * ctx(ctx_uuid), while Oracle gets only ctx and names the column with "as ctx_uuid" inside the
     * select. Other databases get nothing written.
     */
    private void contextTableDefOn(JazzStringBuilder b) throws InternalRepositoryException {

    	if (isDB2() || isSqlServer()) {
    		b.append("ctx").openParen().append("ctx_uuid").closeParen();
    	}
    	
    	if (isOracle()) {
    		b.append("ctx");
    	}
    }
    
    /**
     * Appends userIdentities.length + 1 constant rows, each holding one newInputArg(4)
     * placeholder, written in each database's own row-constructor form. For example, with 2
     * identities, DB2 z or i gets three "(select cast(? as char(23)) from sysibm.sysdummy1)" rows
     * joined by two " union ".
     */
    private void readAccessConstantValuesConstructionOn(JazzStringBuilder b) throws InternalRepositoryException {

    	UUID[] userIdentities = TeamServiceContext.getCurrent().getContributorIdentities();

    	if (isDB2UDB()) {
    		b.append(" values ");
    		
    		// Each identity row is followed by a comma, and the last row is written after the loop
    		// without one, so the values list is never left with a trailing comma.
    		for (int i = 0; i < userIdentities.length; i++) {
    			b.openParen();
    			addInputArg(newInputArg(4), b);
    			b.closeParen().comma();
    		}
    		
    		b.openParen();
    		addInputArg(newInputArg(4), b);
    		b.closeParen();
    		
    		return;
    	}

    	if (isDB2z() || isDB2i()) {

    		for (int i = 0; i < userIdentities.length + 1; i++) {
    			b.openParen().append("select ").append("cast(");
    			addInputArg(newInputArg(4), b);
    			b.append(" as ").append("char(23)").closeParen();
    			b.append(" from ").append(" sysibm.sysdummy1 ").closeParen();
    			// Union goes only between rows: with i running 0..length, it is skipped when i
    			// equals length.
    			if (i < userIdentities.length)
    				b.append(" union ");
    		}
    		return;
    	}
    	
    	if (isOracle()) {

    		for (int i = 0; i < userIdentities.length + 1; i++) {
    			b.openParen().append("select ");
    			addInputArg(newInputArg(4), b);
    			b.append(" from ").append(" dual ").closeParen();
    			if (i < userIdentities.length)
    				b.append(" union ");
    		}
    		return;
    	}
    	
    	if (isSqlServer()) {

    		for (int i = 0; i < userIdentities.length + 1; i++) {
    			b.openParen().append("select ");
    			addInputArg(newInputArg(4), b);
    			b.closeParen();
    			if (i < userIdentities.length)
    				b.append(" union ");
    		}
    		return;
    	}
    }
    
    /**
     * Returns null when no read-access temp table applies. Otherwise it returns a CTE whose body
     * unions three parts: contexts having a subcontext that lists one of the members, contexts
     * that list a member directly, and the constant rows. It writes three groups of
     * userIdentities.length + 1 placeholders, in that order.
     */
    private String readAccessControlTempTableOn() throws InternalRepositoryException {

    	if (!hasReadAccessControlTempTable())
    		return null;
    	
    	Table contextMemberTable = getRepoTable("CONTEXT_MEMBERS");
    	Table subContextTable = getRepoTable("CONTEXT_SUBCONTEXTS");
    	
    	String contextUuidCol = contextMemberTable.getColumnName("CONTEXT_UUID");
    	String memberUuidCol = contextMemberTable.getColumnName("MEMBER_UUID");
    	String subContextUuidCol = subContextTable.getColumnName("SUBCONTEXT_UUID");

    	UUID[] userIdentities = TeamServiceContext.getCurrent().getContributorIdentities();
		
    	JazzStringBuilder b = new JazzStringBuilder();
    	contextTableDefOn(b);
		// This parenthesis opens the CTE body and stays open until the closeParen at the end of
		// the method.
		b.append(" as ").openParen().append("select ").append("distinct ").append(subContextTable.getQualifiedName()).append(".").append(contextUuidCol);
		
		if (isOracle())
			b.append(" as ").append("ctx_uuid");
			
		b.append(" from ").append(subContextTable.getQualifiedName()).
			append(" join ").append(contextMemberTable.getQualifiedName()).
			append(" on ").append(contextMemberTable.getQualifiedName()).append(".").append(contextUuidCol).
			append(" = ").append(subContextTable.getQualifiedName()).append(".").append(subContextUuidCol).
			append(" where ").append(contextMemberTable.getQualifiedName()).append(".").append(memberUuidCol).append(" in").
			openParen();
		
		// One placeholder always comes before the identity loop, so the IN list has length + 1
		// entries and still has one entry when there are no identities.
		addInputArg(newInputArg(4), b);
		b.commaSpace();
		
		for (int i = 0; i < userIdentities.length; i++) {
			addInputArg(newInputArg(4), b);
			// The separator is skipped after the last identity; with 3 identities the list reads
			// "?, ?, ?, ?".
			if (i < userIdentities.length - 1)
				b.commaSpace();
		}
		
		// Closes the first IN list and starts the second branch of the union, which reads the
		// member table alone.
		b.closeParen().
			append().space().append(" union ").space().
			append("select ").append("distinct ").append(contextUuidCol).
			append(" from ").append(contextMemberTable.getQualifiedName()).
			append(" where ").append(memberUuidCol).append(" in").
				openParen();
		
		addInputArg(newInputArg(4), b);
		b.commaSpace();
		
		for (int i = 0; i < userIdentities.length; i++) {
			addInputArg(newInputArg(4), b);
			if (i < userIdentities.length - 1)
				b.commaSpace();
		}
		
		b.closeParen().
			space().append(" union ");
		
		readAccessConstantValuesConstructionOn(b);

		// Closes the CTE body opened by the "as (" before the first select.
		b.closeParen();
		return b.toString();
	}
    
	/**
	 * A new generator is built on each call, so any state it holds lasts only for one clause.
	 */
	protected FromClauseGenerator fromClause() throws InternalRepositoryException {

        FromClauseGenerator f = new FromClauseGenerator(cmpms, mappingService);
        f.tableJoins(tableJoins());
        f.readAccessControl(readAccessControl());
        f.userSuppliedContextInfo(userSuppliedContextInfo());
        f.argPositionMap(argPositionMap());
        f.query(query());
        return f;
    }

    /**
     * The WHERE generator also gets this generator as its parent and the base class's temp tables.
     */
    protected WhereClauseGenerator whereClause() throws InternalRepositoryException {

        WhereClauseGenerator w = new WhereClauseGenerator(cmpms, mappingService);
        w.query(query());
        w.tableJoins(tableJoins());
        w.argPositionMap(argPositionMap());
        w.readAccessControl(readAccessControl());
        w.parentQueryGenerator(this);
        w.tempTables(tempTables());
        return w;
    }

    protected GroupAndOrderByClauseGenerator groupAndOrderBy() throws InternalRepositoryException {
        if (fGroupAndOrderByGen == null)
            fGroupAndOrderByGen = defaultGroupAndOrderBy();
        return fGroupAndOrderByGen;
    }

    private GroupAndOrderByClauseGenerator defaultGroupAndOrderBy() throws InternalRepositoryException {

        GroupAndOrderByClauseGenerator aClause = new GroupAndOrderByClauseGenerator(cmpms, mappingService, locale());
        aClause.query(query());
        aClause.tableJoins(tableJoins());
        aClause.readAccessControl(readAccessControl());
        aClause.argPositionMap(argPositionMap());
        aClause.userSuppliedContextInfo(userSuppliedContextInfo());
        return aClause;
    }

	/**
	 * Only emits the keyword; toSqlOn supplies the comma-separated table definitions that follow
	 * it.
	 */
	private void beginTempTableQuery(JazzStringBuilder b) throws InternalRepositoryException {
		
		if (isTempTableQuery())
			b.append("with ");
    }
    
	private boolean isTempTableQuery() throws InternalRepositoryException {

		if (!hasReadAccessControlTempTable() && !hasStateExtensionOrderByTempTable()) 
    		return false;

		return true;
	}

    private boolean hasReadAccessControlTempTable() throws InternalRepositoryException {

		// The read-access CTE is used only when read access is enforced, the database supports
		// temp-table queries, and no context information was supplied by the caller; that supplied
		// information is passed on to the FROM and ORDER BY generators instead.
		if (readAccessControl() && supportsTempTableQuery() && userSuppliedContextInfo() == null)
			return true;

		return false;
    }

	private boolean hasStateExtensionOrderByTempTable() throws InternalRepositoryException {

		if (supportsTempTableQuery() && !query().getStateExtensionOrderBys().isEmpty())
    		return true;
    	
    	return false;
    }

    @Override
    public void toSqlOn(JazzStringBuilder b) throws InternalRepositoryException {

    	List<String> tempTables = new ArrayList<String>();
    	

    	// The read-access CTE goes first, and the pivot-table CTEs follow it in the order the
    	// order-by generator gives them.
    	String readAccessTempTable = readAccessControlTempTableOn();
    	if (readAccessTempTable != null)
    		tempTables.add(readAccessTempTable);
    	
    	List<String> stateExtensionTempTables = groupAndOrderBy().stateExtensionOrderByPivotTables(); 
    	tempTables.addAll(stateExtensionTempTables);
    	
    	// Register these tables with the table joiner so it can construct the from clause properly.
    	addJoinsForOrderByPivotTables();
    	
    	if (tempTables.size() > 0) {
    		beginTempTableQuery(b);
    		b.commaList(tempTables.iterator());
    		b.space();
    	}
    	
    	b.append("select ");

    	if (query().isDistinct())
            b.append("distinct ");
        
    	// Clearing the used-alias record here means setInnerOuterJoins sees only the aliases the
    	// projection touched. The second reset gives the FROM, WHERE and ORDER BY generation a
    	// fresh record.
    	resetAliasesUsed();
        createProjectionClause(b);
        
        setInnerOuterJoins();

        resetAliasesUsed();
        
        fromClause().toSqlOn(b);
        whereClause().toSqlOn(b);
        groupAndOrderBy().toSqlOn(b);
    }

    /**
     * Add join predicates for the Order By Pivot Tables.
     */
    private void addJoinsForOrderByPivotTables() throws InternalRepositoryException {
        for (OrderByPivotTable pivotTable: 
                this.groupAndOrderBy().pivotTables()) {
            // Each pivot table is registered as a CTE join in the shared TableJoins that the FROM
            // generator reads.
            tableJoins().addCTEJoin(pivotTable);
        }
    }

    /**
     * Handle the inner / outer joins selection. Finds the earliest join step (starting
     * from the root) whose alias is used in the query; if that is not the root, all
     * steps up to it become inner joins.
     */
    private void setInnerOuterJoins() throws InternalRepositoryException {

        // Item queries keep their joins unchanged.
        if (query().getSelectList().isEmpty())
            return;
        
        List<String> l = tableJoins().aliases();
        // Starts at the last join index; if the root is the only join there is nothing to change.
        // For example, with aliases [r, a, b] and only b used, min stays 2 and steps 0 to 2 become
        // inner joins. An alias missing from the list gives indexOf -1, which leaves min at -1, so
        // no step is changed.
        int min = l.size() -1;
        if (min == 0)
            return;
        
        for (String each : aliasesUsed()) {
            min = Math.min(min, l.indexOf(each));
            if (min == 0) {
                return;
            }
        }

        // Make all join steps up to the given one inner joins.
        for (int i = 0; i < min+1; i++) {
            ((IJoinStep) tableJoins().joins().get(i)).setToInnerJoin();
        }
    }

	private void createProjectionClause(JazzStringBuilder b) throws InternalRepositoryException {

		int n;
    	
        if (query().getSelectList().isEmpty()) {
            // Query selects items and not data, throw in the item id and state id columns.
            n = createItemProjectionClause(b);
        } else {
            // Query select data fields
            n = createDataProjectionClause(b);
        }

        // The count of projected columns is passed on so any extra order-by columns get the next
        // 1-based select positions.
        addExtraOrderByColumns(n, b);
        
        checkGroupByColumns();
	}

	private void addExtraOrderByColumns(int selectListSize, JazzStringBuilder b) throws InternalRepositoryException {

		// Extra columns are added only for DISTINCT queries with ORDER BY, where the ordered
		// expressions are put into the select list.
		if (!query().isDistinct() || query().getOrderBys().isEmpty())
			return;

		int n = selectListSize;
		
		// Add a column for each unique order by column not already part of the explicitly defined select list.
		for (Iterator it = query().getOrderBys().iterator(); it.hasNext();) {
			OrderBy eachOrderBy = (OrderBy) it.next();
			String aCol = groupAndOrderBy().getQualifiedColumnNameForOrderBy(eachOrderBy);
			// Locale-aware orderings always add a column, even if it is already projected. Only
			// the DB2 branch records the position; for example, after two item columns, the first
			// such order-by is recorded at position 3.
			if (isDB2() && eachOrderBy.isUseLocale()) {
				n++;
				b.commaSpace();
				groupAndOrderBy().addPosition(eachOrderBy, n);
				groupAndOrderBy().addLanguageAwareDB2(eachOrderBy, b);
			} else if (isSqlServer() && eachOrderBy.isUseLocale()) {
				n++;
				b.commaSpace();
				groupAndOrderBy().addLanguageAwareSqlServer(eachOrderBy, b);
			}else if (!itemProjection().contains(aCol)) {
				n++;
				b.commaSpace();
				b.append(aCol);
			}
		}
	}

	private void checkGroupByColumns() throws InternalRepositoryException {

		// Only data queries are checked. Every group-by path must match a FeaturePath in the
		// select list, or an InternalRepositoryException is thrown.
		if (query().getGroupBys().isEmpty())
        	return;
        
        // Also check that if the query is grouped the group by attributes 
		// are in the select list.
        if (!query().getSelectList().isEmpty()) {
			for (Iterator it = query().getGroupBys().iterator(); it.hasNext();) {
				FeaturePath eachPath = (FeaturePath) it.next();
				if (!itemProjection().contains(eachPath.getPath()))
					throw new InternalRepositoryException("A data query with \"group bys\" must include them in the select list.");
			}
        }
	}

	/**
	 * Only FeaturePath elements of the select list are recorded; other data elements are left out
	 * of the set.
	 */
	private HashSet defaultItemProjection() {

		HashSet aSet = new HashSet();
        for (Iterator it = query().getSelectList().iterator(); it.hasNext();) {
        	Object each = it.next();
        	if (each instanceof FeaturePath)
        		aSet.add(((FeaturePath) each).getPath());
        }
        return aSet;
	}

	/**
	 * Returns the number of select-list elements written, separated by ", ", for use as the base
	 * for extra order-by positions.
	 */
	protected int createDataProjectionClause(JazzStringBuilder b) throws InternalRepositoryException {

		int n = 0;
		for (Iterator it = query().getSelectList().iterator(); it.hasNext();) {
            QueryDataElement each = (QueryDataElement) it.next();
            addQueryDataElement(each, b);
            n++;
            if (it.hasNext())
                b.append(", ");
        }
		return n;
	}

    /**
     * Gives one JDBC type per select-list element, in select-list order.
     */
    protected List outputTypesForDataQuery() throws InternalRepositoryException {

        Iterator it = query().getSelectList().iterator();
        List out = new ArrayList();
        while (it.hasNext()) {
            QueryDataElement each = (QueryDataElement) it.next();
            out.add(getJdbcType(each));
        }
        return out;
    }
    
    /**
     * Uses the target path's class and table map when a target path is set, otherwise the root's,
     * and adds the discriminator column's type only for inheritance hierarchies.
     */
    private List outputTypesForItemQuery() throws InternalRepositoryException {

        
        EClass aClass =  query().getTargetPath() == null ? query().getRootEClass() :  targetEClass();
        ItemTableMap aTableMap = query().getTargetPath() == null ? rootTableMap() : targetTableMap(); 

        List out = new ArrayList();
        out.add(getJdbcType(aClass, "stateId"));
        out.add(getJdbcType(aClass, "itemId"));
        
        if (aTableMap.isInheritanceHierarchy()) 
            out.add(getJdbcType(aTableMap.getInheritanceDiscriminatorColumn().getJdbcType()));
        
        return out;
    }
    
	/**
	 * Writes item id, then state id, then the discriminator for inheritance hierarchies, and
	 * returns 2 or 3. The root is looked up under an empty-string alias when there is no target
	 * path. Only the two id columns are recorded in the item projection set.
	 */
	private int createItemProjectionClause(JazzStringBuilder b) throws InternalRepositoryException {

		int n = 0;
        ItemTableMap aTableMap = query().getTargetPath() == null ? rootTableMap() : targetTableMap();
        String alias = getAlias(query().getTargetPath() == null ? new String() : query().getTargetPath().getPath());
        
        // itemId
        String aCol = toQualifiedName(alias, resultItemIdColumnName());
        b.append(aCol);
		n++;
		itemProjection().add(aCol);
        
        // stateId
        aCol = toQualifiedName(alias, resultStateIdColumnName());
        b.append(", ").append(aCol);
		n++;
        itemProjection().add(aCol);
        
        if (aTableMap.isInheritanceHierarchy()) {
        	b.append(", ").append(toQualifiedName(alias, aTableMap.getInheritanceDiscriminatorColumn().getDbName()));
			n++;
		}
		return n;
	}

	protected String tableAliasPrefix() {
        return fTableAliasPrefix;
    }

    public void tableAliasPrefix(String anAlias) {
        fTableAliasPrefix = anAlias;
    }
    
    
    /**
     * Resolves the "stateId" feature of the query's return type through a Path and takes the
     * database name of the first mapped column.
     */
    private String resultStateIdColumnName() throws InternalRepositoryException {
        Path path = new Path(
                mappingService,
                "stateId",
                query().getReturnType());          
        List colMaps = path.getColumnMapsForPath();
        return ((ColumnMap) colMaps.get(0)).getColumn().getDbName();
    }
    
    @Override
    protected TableJoins tableJoins() throws InternalRepositoryException {
        // The joins are built on first use from the query, extraPaths(), tableAliasPrefix(), the
        // JPI-mapping flag and the provider's URL-hash setting, and then cached in the base class.
        if (super.tableJoins() == null)
            tableJoins( new TableJoins(mappingService, cmpms.getMediatorDependencies().hasJPIMappings(), query(), extraPaths(), tableAliasPrefix(),
                cmpms.getDbProvider().needsUrlHashes() ));
        return super.tableJoins();
    }


}
