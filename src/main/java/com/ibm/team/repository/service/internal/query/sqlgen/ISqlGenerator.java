/*
 * Shared constants for building query SQL: keywords and fragments with their surrounding spaces
 * already included, so generators can join them without adding whitespace. It also holds database
 * type names and strings of whitespace-separated pairs that map query functions to database
 * functions or to JDBC type codes.
 */
package com.ibm.team.repository.service.internal.query.sqlgen;

/**
 * Constants useful for generating SQL for queries.
 * 
 */
public interface ISqlGenerator {

    /**
     * Spacing is built into the fragments, so SELECT + "a" + FROM + "T" gives "select a from T"
     * with no extra spaces.
     */
    String SELECT = "select "; //$NON-NLS-1$

    String FROM = " from "; //$NON-NLS-1$

    String JOIN = " join "; //$NON-NLS-1$

    String COMMA_SPACE = ", "; //$NON-NLS-1$

    String ITEM_ID = "itemId"; //$NON-NLS-1$

    String STATE_ID = "stateId"; //$NON-NLS-1$

    String DOT = "."; //$NON-NLS-1$

    String AS = " as "; //$NON-NLS-1$

    String OPEN_PAREN = "("; //$NON-NLS-1$

    String CLOSE_PAREN = ")"; //$NON-NLS-1$

    String SPACE = " "; //$NON-NLS-1$

    String DISTINCT = "distinct "; //$NON-NLS-1$

    String STAR = "*"; //$NON-NLS-1$

    String ARG = "?"; //$NON-NLS-1$

    String WHERE = " where "; //$NON-NLS-1$

    String AND = " and "; //$NON-NLS-1$

    String IN = " in"; //$NON-NLS-1$

    String SINGLE_QUOTE = "'"; //$NON-NLS-1$

    /**
     * Two single quotes are the SQL escape for one quote inside a string literal.
     */
    String SINGLE_QUOTE_2 = "''"; //$NON-NLS-1$

    String NOT = "not"; //$NON-NLS-1$

    String LIKE = "like"; //$NON-NLS-1$

    String EMPTY = "empty"; //$NON-NLS-1$

    String GROUP_BY = " group by "; //$NON-NLS-1$

    String ORDER_BY = " order by "; //$NON-NLS-1$

    String ASC = " asc"; //$NON-NLS-1$

    String DESC = " desc"; //$NON-NLS-1$

    String ESCAPE = " escape "; //$NON-NLS-1$

    String IS = " is"; //$NON-NLS-1$

    String EXISTS = " exists ("; //$NON-NLS-1$

    String NULL = " null"; //$NON-NLS-1$

    /**
     * The JDBC escape forms for time, date and timestamp are opened by these prefixes and closed
     * by CLOSE_BRACKETT around a quoted value.
     */
    String TIME_LITERAL = "{t ";

    String DATE_LITERAL = "{d ";

    String TIMESTAMP_LITERAL = "{ts ";

    String CLOSE_BRACKETT = "}";

    String LOJ = " left outer join ";

    String ON = " on ";

    String EQUALS = " = ";

    String NOT_EQUAL = " <> ";

    String OR = " or ";

    String INNER_JOIN = " inner join ";

    /**
     * Alias used for an inlined table.
     */
    String IN_LINE_TABLE_ALIAS = "z1";

    /*
     * Common prefix for creating sub select aliases.
     */
    String SUBSELECT_ALIAS_PREFIX = "x";

    /**
     * Derived from the prefix, so the two sub select aliases are "x1" and "x2".
     */
    String SUBSELECT_ALIAS1 = SUBSELECT_ALIAS_PREFIX + "1";

    String SUBSELECT_ALIAS2 = SUBSELECT_ALIAS_PREFIX + "2";

    String ITEM = "Item"; //$NON-NLS-1$

    String AUDITABLE = "Auditable"; //$NON-NLS-1$

    String SIMPLEITEM = "SimpleItem"; //$NON-NLS-1$

    String VERSIONABLE = "Versionable"; //$NON-NLS-1$

    String UNMANAGEDITEM = "UnmanagedItem"; //$NON-NLS-1$

    String REPO_NAME_SPACE_URI = "com.ibm.team.repository"; //$NON-NLS-1$

    String POUND_SIGN = "#"; //$NON-NLS-1$

    String QUOTE = "'"; //$NON-NLS-1$

    String HAVING = " having ";

    String CAST = "cast(";

    String VARCHAR32K = "varchar(32000)";

    String VARCHAR4K = "varchar(4000)";

    String CHARUUID = "char(23)";

    String INTEGER = "integer";

    String CONCAT_OP = " || ";

    /**
     * Followed by the column, COMMA_SPACE and NLSSORT_KEY plus the collation and a quote, and
     * closed with a paren.
     */
    String NLSSORT_FUNC = " NLSSORT(";

    /**
     * Holds only the opening quote; the closing quote is appended after the collation name.
     */
    String NLSSORT_KEY = "'NLS_SORT=";

    String UTC_MARKER = "Z";

    String WITH = "with ";

    String CTX = "ctx";

    String CTX_UUID = "ctx_uuid";

    String DB_DATE = "DATE";

    /**
     * Combined as MAX_CASE + key column + EQUALS + key + THEN + value column + ELSE_NULL_END, this
     * gives max(case when K = k then V else null end).
     */
    String MAX_CASE = "max(case when ";

    String THEN = " then ";

    String ELSE_NULL_END = " else null end)";

    String UNION = " union ";

    String VALUES = " values ";

    String DUAL = " dual ";

    String SYSDUMMY1 = " sysibm.sysdummy1 ";

    String CONTEXTID = "contextId";

    String HYPHEN = "-";

    /**
     * A predicate that never holds, usable wherever a condition must select no rows.
     */
    String FALSE_PREDICATE = "(1 <> 1)";

    String SUBSTRING = " substr(";

    /**
     * Completes the substring call, so SUBSTRING + col + this fragment gives substr(col, 2, 1),
     * the one character at position 2.
     */
    String SUBSTRING_START_LEN = ", 2, 1)";

    String ITEM_TYPE_TABLE = "ITEM_TYPES";

    String CONTEXT_MEMBERS_TABLE = "CONTEXT_MEMBERS";

    String CONTEXT_SUBCONTEXT_TABLE = "CONTEXT_SUBCONTEXTS";

    String CONTEXT_UUID = "CONTEXT_UUID";

    String MEMBER_UUID = "MEMBER_UUID";

    String SUBCONTEXT_UUID = "SUBCONTEXT_UUID";
    
    // Column for item type table id
    String ITEM_TYPE_DBID_COL = "ITEM_TYPE_DBID";
    
    // Column for item type UUID
    String ITEM_TYPE_ITEM_ID_COL = "ITEM_UUID";

    /**
     * Left open; callers append the column, a comma, the quoted collation name and CLOSE_PAREN.
     */
    String COLLATION_KEY_BIT = "collation_key_bit(";

    String COLLATION_KEY = "collation_key(";

    String UNDER = "_";

    String COLLATE = " COLLATE ";

    String HANDLE = "Handle";

    /**
     * Prefixes for generated table and join aliases; the read-access aliases below are fixed
     * names.
     */
    String ALIAS_PREFIX = "t";

    String JOIN_ALIAS_PREFIX = "j";

    String READ_ACCESS_ALIAS_1 = "r1";

    String READ_ACCESS_ALIAS_2 = "r2";

    String UPPER = "upper(";

    String LOWER = "lower(";

    String INSTR = "jazz_instr";

    String MOD_OP = " % ";

    // sql server functions

    String CHARINDEX = "charindex(";

    String CONCAT_OP_SQLSERVER = " + ";

    /**
     * Prefix that marks a SQL Server string literal as a national (Unicode) literal, as used in
     * the REPLACE fragments that follow.
     */
    String SQLSERVER_NCHAR = "N";

    String REPLACE1 = "REPLACE(";

    String REPLACE2 = ", N'[', N'";

    String REPLACE3 = "[') ESCAPE N'";

    String OPEN_BRACKET = "[";

    String EMPTY_STR = "";

    /**
     * Appended to a state extension feature path to address its key part; VALUE_PATH addresses its
     * value part.
     */
    String KEY_PATH = ".key";

    String VALUE_PATH = ".value";

    /*
     * Start of database specific strings.
     */
    String DB2 = "DB2";

    String ORACLE = "ORACLE";

    String SQLSERVER = "SQLSERVER";

    String DERBY = "DERBY";

    String MYSQL = "MYSQL";

    // zOS needs the collation_key function
    String DB2I = "DB2I";

    /**
     * Database identifiers used to choose dialect-specific SQL, such as the DB2 collation function
     * variants.
     */
    String DB2Z = "DB2Z";

    /**
     * Laid out as alternating tokens, a query function name followed by the database function
     * name; for example "substring substr" maps substring to DB2's substr.
     */
    String DB2_FUNCTION_MAP = "abs abs "
            + "indexof locate " //$NON-NLS-1$ //$NON-NLS-2$
            + "locate locate " //$NON-NLS-1$
            + "mod mod " //$NON-NLS-1$
            + "sqrt sqrt " //$NON-NLS-1$
            + "count count " //$NON-NLS-1$
            + "sum sum " //$NON-NLS-1$
            + "avg avg " //$NON-NLS-1$
            + "min min " //$NON-NLS-1$
            + "max max " //$NON-NLS-1$
            + "concat concat " //$NON-NLS-1$
            + "substring substr " //$NON-NLS-1$
            + "upper upper " //$NON-NLS-1$
            + "lower lower " + "length length"; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Same layout as the DB2 map, with several functions mapped to jazz_ routines, such as locate
     * to jazz_instr.
     */
    String ORACLE_FUNCTION_MAP = "abs abs "
            + "indexof jazz_instr "
            + "locate jazz_instr "
            + "mod mod "
            + "sqrt sqrt "
            + "count count "
            + "sum sum "
            + "avg avg "
            + "min min "
            + "max max "
            + "concat jazz_concat "
            + "substring jazz_substr "
            + "upper upper "
            + "lower lower "
            + "length jazz_length";

    String SQLSERVER_FUNCTION_MAP = "abs abs "
            + "indexof charindex "
            + "locate charindex "
            + "mod null "
            + "sqrt sqrt "
            + "count count "
            + "sum sum "
            + "avg avg "
            + "min min "
            + "max max "
            + "concat null "
            + "substring substring "
            + "upper upper "
            + "lower lower "
            + "length len";

    /**
     * Each function name is followed by a numeric type code; 12 and -5 match VARCHAR and BIGINT in
     * JDBCTYPES below.
     */
    String DB2FUNCTION_TYPE_MAP = "abs -1000 "
            + "locate 4 " // java.sql.Types.INTEGER
            + "mod -1000 "
            + "sqrt 8 "
            + "count -5 " // java.sql.Types.BIGINT
            + "sum -1000 "
            + "avg -1000 "
            + "min -1000 "
            + "max -1000 "
            + "concat 12 "
            + "substring 12  "
            + "upper 12 "
            + "lower 12 "
            + "length -5";

    // jdbc types.
    String JDBCTYPES = "BIT -7 "
            + "TINYINT -6 "
            + "SMALLINT 5 "
            + "INTEGER 4 "
            + "BIGINT -5 "
            + "FLOAT 6 "
            + "REAL 7 "
            + "DOUBLE 8 "
            + "NUMERIC 2 "
            + "DECIMAL 3 "
            + "CHAR 1 "
            + "VARCHAR 12 "
            + "LONGVARCHAR -1 "
            + "DATE 91 "
            + "TIME 92 "
            + "TIMESTAMP 93 "
            + "BINARY -2 "
            + "VARBINARY -3 "
            + "LONGVARBINARY -4 "
            + "NULL 0 "
            + "OTHER 1111 "
            + "JAVA_OBJECT 2000 "
            + "DISTINCT 2001 "
            + "STRUCT 2002 "
            + "ARRAY 2003 "
            + "BLOB 2004 "
            + "CLOB 2005 "
            + "REF 2006";

    /**
     * Oracle NLSSORT idiom for generic "Multilingual" language.
     */
    String ORACLE_NLSSORT_DEFAULT = "GENERIC_M";
}
