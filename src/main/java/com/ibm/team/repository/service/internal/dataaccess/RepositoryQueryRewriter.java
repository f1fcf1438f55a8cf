package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class that converts a Logical name based query into a physical name based query.
 * 
 * This class has instances that are tied to the schemas given at construction, the query must
 * reference tables in those schemas.
 * 
 * In a query references to tables are enclosed in '{' and '}' and have three parts: the logical
 * schema name, the logical table name (which must refer to a table in that schema) and then an
 * optional alias name, e.g. {SCHEMA.TABLE T1}.
 * 
 * References to columns are enclosed in '{' and '}' as well and consist of an optional alias
 * followed by '.' followed by the logical column name, e.g. {T1.COLUMN}.
 * 
 * Matched references are replaced by the physical table and column names.
 */
public class RepositoryQueryRewriter {

    private static final String PATTERN1 = "([\\w\\._]+)";
    private static final String PATTERN2 = "(\\w+\\.)?";
    private static final String EMPTY_STR = "";
    private static final String PATTERN5 = "\\."; //$NON-NLS-1$
    private static final String DOT = "."; //$NON-NLS-1$
    private static final String SPACE = " "; //$NON-NLS-1$
    private static final String PATTERN6 = "\\{%s%s\\}";
    /**
     * Rewritten queries keyed by their logical text; entries are never removed, so each distinct
     * query is rewritten once per instance.
     */
    private final ConcurrentMap<String, String> mappedQueries = new ConcurrentHashMap<String, String>();
    private final ConcurrentMap<String, Table> tables = new ConcurrentHashMap<String, Table>();
    /**
     * One case-insensitive pattern per schema, matching any table reference in that schema.
     */
    private final Map<Pattern, Schema> tablePatterns;
    /*
     * This pattern will find ANY column referenced in a query that is of the an optional shorname
     * followed by . followed by columname. The table reference is optional in a query in the case
     * only one table is referenced in a query. The first group is the shortname followed by . or
     * null if none is used, the second is the columnname.
     * 
     * For example: {T1.creator_KEY}
     */
    private static final Pattern columnPattern = getColumnMatchingPattern(PATTERN1, PATTERN2);

    public RepositoryQueryRewriter(Schema... schemas) {
        this.tablePatterns = getTableMatchingPatterns(schemas);
    }

    public String rewriteQuery(String query) {
        String mappedQuery = this.mappedQueries.get(query);
        if (mappedQuery != null)
            return mappedQuery;
        mappedQuery = internalRewriteQuery(query);
        // Two threads may rewrite the same query at once; putIfAbsent keeps the first result so
        // every caller gets the same string.
        String oldValue = this.mappedQueries.putIfAbsent(query, mappedQuery);
        if (oldValue != null)
            return oldValue;
        return mappedQuery;
    }

    /**
     * Get the patterns used to find a table in a query. Note this code is based on the table existing
     * in a particular schema.
     * 
     * @param schemas
     * @return
     */
    private Map<Pattern, Schema> getTableMatchingPatterns(Schema... schemas) {
        Map<Pattern, Schema> m = new HashMap<Pattern, Schema>();
        for (Schema schema : schemas) {
            final String schemaName = schema.getLogicalName();
            // For schema REPOSITORY this matches {REPOSITORY.ITEM_TABLE T}, giving group 1
            // ITEM_TABLE and group 2 " T"; with no alias group 2 is null. The schema name goes
            // into the pattern unquoted.
            String pattern = new StringBuilder("\\{").append(schemaName).append("\\.([\\w\\._]+)(\\s+\\w+\\s*)?\\}").toString();
            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            m.put(p, schema);
        }
        return m;
    }

    /**
     * Get the pattern used to find a specific Table in a Schema in the query
     * 
     * @param schemaName
     * @param tableName
     * @param shortName
     * @return
     */
    private Pattern getTableMatchingPattern(String schemaName, String tableName, String shortName) {
        // Matches this table with this alias, or the same table with no alias, so every such
        // occurrence is replaced in one pass.
        return Pattern.compile(new StringBuilder("\\{").append(schemaName).append("\\.").append(tableName)
                .append("(\\s+").append(shortName).append("\\s*)?\\}").toString(), Pattern.CASE_INSENSITIVE);
    }

    /**
     * Get the pattern used to find a named Column that has an optional short name
     * 
     * @param colName
     * @param tableAlias
     * @return
     */
    private static Pattern getColumnMatchingPattern(String colName, String tableAlias) {
        // If the colName is complex then we need to escape single character matches
        if (colName.indexOf('.') != -1)
            colName = colName.replace(DOT, PATTERN5);

        // If the tableAlias cannot match an empty string, append an escaped DOT
        // so that the reference is matched literally
        if (!Pattern.matches(tableAlias, "")) {
            // An alias such as T cannot match the empty string, giving \{T\.NAME\}; the optional
            // alias group used for columnPattern can match empty, so no dot is added there.
            tableAlias = new StringBuilder(tableAlias).append(PATTERN5).toString();
        }

        // With an empty alias and column NAME this yields \{NAME\}.
        return Pattern.compile(String.format(Locale.ENGLISH, PATTERN6, tableAlias,
                colName), Pattern.CASE_INSENSITIVE);
    }

    private String internalRewriteQuery(String query) {
        Map<String, Table> tableRefs = new HashMap<String, Table>();
        // Tables must be resolved first: column references are checked against the aliases
        // collected in tableRefs.
        query = findAndReplaceTableRefs(query, tableRefs);
        query = findAndReplaceColumnRefs(query, tableRefs);
        return query;
    }

    /**
     * Find all uses of a column: This is an optional shortname for a table followed by '.' followed
     * by a columnname. When found the table short name is resolved to the existing Table Object.
     * Then the actual column reference is checked.
     * 
     * @param query
     * @param tableRefs
     * @return
     */
    private String findAndReplaceColumnRefs(String query, Map<String, Table> tableRefs) {
        String replacedQuery = query;
        // Matches are found in the unchanged query while replacements go into replacedQuery, so
        // rewritten text is never scanned again.
        final Matcher matcher = columnPattern.matcher(query);
        while (matcher.find()) {
            final String logicalColName = matcher.group(2);
            // The alias group is one or more word characters plus a dot, e.g. {T.NAME} gives "T." and then
            // T; with no alias the empty key is used, which a table reference without an alias
            // fills.
            String tableAlias = matcher.group(1);
            if (tableAlias == null) {
                tableAlias = EMPTY_STR;
            } else {
                tableAlias = tableAlias.trim();
                tableAlias = tableAlias.substring(0, tableAlias.length() - 1).toUpperCase(Locale.ENGLISH);
            }

            // Check that the tableAlias is valid (it should have a matching table alias expression
            // for that table alias)
            final Table table = tableRefs.get(tableAlias);
            if (table == null)
                throw new IllegalArgumentException(NLS.bind(
                        "The query \"{0}\" has a column reference that try to use a non-existant alias \"{1}\"", query,
                        new Object[] { tableAlias }));

            // Is the logical column name valid?
            String colName = null;
            try {
                colName = table.getColumnName(logicalColName);
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(NLS.bind(
                        "The query \"{0}\" has a non-existent column reference \"{1}\"", query,
                        new Object[] { logicalColName })); 
            }

            final Pattern specificColFinder = getColumnMatchingPattern(logicalColName, tableAlias);
            Matcher specificMatcher = specificColFinder.matcher(replacedQuery);
            StringBuilder newColRef = new StringBuilder(tableAlias.length() + colName.length() + 1);
            if (tableAlias.length() > 0) {
                newColRef.append(tableAlias);
                newColRef.append(DOT);
            }
            newColRef.append(colName);

            // replaceAll rewrites every occurrence of this reference, so a later match of the same
            // text finds nothing left to replace.
            replacedQuery = specificMatcher.replaceAll(newColRef.toString());
        }
        return replacedQuery;
    }

    /**
     * For each reference to a table in a query map to the existing logical schema/table.
     * 
     * Validate the syntax of the reference (must have logical schema and table and optionally a
     * reference letter(s))
     * 
     * @param query
     * @param tableRefs
     * @return
     */
    private String findAndReplaceTableRefs(String query, Map<String, Table> tableRefs) {
        String replacedQuery = query;
        for (Map.Entry<Pattern, Schema> e : tablePatterns.entrySet()) {
            final Pattern pattern = e.getKey();
            final Schema schema = e.getValue();
            // Same approach as for columns: scan the original query, replace in the copy.
            final Matcher matcher = pattern.matcher(query);
            while (matcher.find()) {
                final String tableName = matcher.group(1);
                String shortName = matcher.group(2);
                if (shortName == null) {
                    shortName = EMPTY_STR;
                } else {
                    shortName = shortName.trim();
                }

                // Validate that the query is valid if we have already
                // seen a logical table with this shortname then we must
                // have referenced the same logical table
                if (tableRefs.containsKey(shortName.toUpperCase(Locale.ENGLISH))
                        && !tableRefs.get(shortName.toUpperCase(Locale.ENGLISH)).getLogicalName().equalsIgnoreCase(tableName)) {
                    throw new IllegalArgumentException(NLS.bind(
                            "The query \"{0}\" has two tables that try to use the same reference letter \"{1}\"",
                            query, new Object[] { shortName }));
                }
                // Validate that the query refs. a valid table in the particular schema
                Table table = getTable(schema, tableName);
                // Keys are upper-cased, as are the column aliases looked up against them.
                tableRefs.put(shortName.toUpperCase(Locale.ENGLISH), table);

                // Now replace the match text with the actual physical schema.table name
                final Pattern specificTableFinder = getTableMatchingPattern(schema.getLogicalName(), tableName, shortName);
                final Matcher specificMatcher = specificTableFinder.matcher(replacedQuery);
                StringBuilder newTableRef = new StringBuilder(20);
                // e.g. {REPOSITORY.CONTEXT_SUBCONTEXTS} becomes the qualified physical name with
                // no alias, and its columns then resolve under the empty alias.
                newTableRef.append(table.getQualifiedName());
                if (shortName.length() > 0) {
                    newTableRef.append(SPACE);
                    newTableRef.append(shortName);
                }

                replacedQuery = specificMatcher.replaceAll(newTableRef.toString());
            }
        }
        return replacedQuery;
    }

    /**
     * Get the matching logical table or throw an error
     * 
     * @param schema
     * @param logicalName
     * @return
     */
    private Table getTable(Schema schema, String logicalName) {
        logicalName = logicalName.toUpperCase(Locale.ENGLISH);
        // Resolved tables are cached by schema and upper-cased logical name; the scan over the
        // schema's tables runs only on a cache miss.
        Table table = this.tables.get(schema + DOT + logicalName);
        if (table != null)
            return table;

        Iterator iterator = schema.getTables().iterator();
        while (iterator.hasNext()) {
            Table t = (Table) iterator.next();
            if (logicalName.equalsIgnoreCase(t.getLogicalName())) {
                this.tables.putIfAbsent(schema + DOT + logicalName, t);
                return t;
            }
        }
        // No table in the schema has that logical name
        throw new IllegalArgumentException(NLS.bind("There is no Repository table logically named \"{0}\"",
                logicalName, new Object[] {}));
    }

}
