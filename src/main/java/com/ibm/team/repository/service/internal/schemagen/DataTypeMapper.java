package com.ibm.team.repository.service.internal.schemagen;

import com.ibm.team.repository.service.db.provider.IDbProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Turns logical names of the model into names valid in the database: upper case letters, digits
 * and underscores, starting with a letter, at most {@link #MAX_NAME_LENGTH} characters, no SQL
 * reserved word, and not among the names already taken.
 */
public class DataTypeMapper {

	/** The longest name produced; short enough for every supported database. */
	public static final int MAX_NAME_LENGTH = 30;

	/** SQL reserved words, which cannot name a table or column without quoting. */
	private static final Set<String> RESERVED_WORDS = new HashSet<String>(Arrays.asList(
			"ADD", "ALL", "ALLOCATE", "ALTER", "AND", "ANY", "ARE", "AS", "ASC", "ASSERTION", "AT", "AUTHORIZATION", "AVG",
			"BEGIN", "BETWEEN", "BIGINT", "BIT", "BLOB", "BOOLEAN", "BOTH", "BY", "CALL", "CASCADE", "CASCADED", "CASE", "CAST",
			"CHAR", "CHARACTER", "CHECK", "CLOB", "CLOSE", "COALESCE", "COLLATE", "COLLATION", "COLUMN", "COMMIT", "CONNECT",
			"CONNECTION", "CONSTRAINT", "CONSTRAINTS", "CONTINUE", "CONVERT", "CORRESPONDING", "COUNT", "CREATE", "CROSS",
			"CURRENT", "CURRENT_DATE", "CURRENT_ROLE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "CURSOR",
			"DATE", "DAY", "DEALLOCATE", "DEC", "DECIMAL", "DECLARE", "DEFAULT", "DEFERRABLE", "DEFERRED", "DELETE", "DESC",
			"DESCRIBE", "DIAGNOSTICS", "DISCONNECT", "DISTINCT", "DOUBLE", "DROP", "ELSE", "END", "ESCAPE", "EXCEPT",
			"EXCEPTION", "EXEC", "EXECUTE", "EXISTS", "EXPLAIN", "EXTERNAL", "FALSE", "FETCH", "FIRST", "FLOAT", "FOR",
			"FOREIGN", "FOUND", "FROM", "FULL", "FUNCTION", "GET", "GLOBAL", "GO", "GOTO", "GRANT", "GROUP", "HAVING", "HOUR",
			"IDENTITY", "IMMEDIATE", "IN", "INDEX", "INDICATOR", "INITIALLY", "INNER", "INOUT", "INPUT", "INSENSITIVE",
			"INSERT", "INT", "INTEGER", "INTERSECT", "INTERVAL", "INTO", "IS", "ISOLATION", "JOIN", "KEY", "LANGUAGE", "LAST",
			"LEFT", "LEVEL", "LIKE", "LOCAL", "LOWER", "LTRIM", "MATCH", "MAX", "MIN", "MINUTE", "MODULE", "MONTH", "NAMES",
			"NATIONAL", "NATURAL", "NCHAR", "NEXT", "NO", "NONE", "NOT", "NULL", "NULLIF", "NUMBER", "NUMERIC", "NVARCHAR",
			"OF", "OFFSET", "ON", "ONLY", "OPEN", "OPTION", "OR", "ORDER", "OUTER", "OUTPUT", "OVERLAPS", "PAD", "PARTIAL",
			"POSITION", "PRECISION", "PREPARE", "PRESERVE", "PRIMARY", "PRIOR", "PRIVILEGES", "PROCEDURE", "PUBLIC", "READ",
			"REAL", "REFERENCES", "RELATIVE", "RESTRICT", "REVOKE", "RIGHT", "ROLLBACK", "ROW", "ROWS", "ROWNUM", "RTRIM",
			"SCHEMA", "SCROLL", "SECOND", "SECTION", "SELECT", "SESSION", "SESSION_USER", "SET", "SIZE", "SMALLINT", "SOME",
			"SPACE", "SQL", "SQLCODE", "SQLERROR", "SQLSTATE", "SUBSTR", "SUBSTRING", "SUM", "SYSTEM_USER", "TABLE",
			"TEMPORARY", "THEN", "TIME", "TIMESTAMP", "TO", "TRANSACTION", "TRANSLATE", "TRANSLATION", "TRIM", "TRUE",
			"UID", "UNION", "UNIQUE", "UNKNOWN", "UPDATE", "UPPER", "USAGE", "USER", "USING", "VALUE", "VALUES", "VARCHAR",
			"VARYING", "VIEW", "WHEN", "WHENEVER", "WHERE", "WITH", "WORK", "WRITE", "XML", "YEAR", "ZONE"));

	private final IDbProvider provider;

	public DataTypeMapper(IDbProvider provider) {
		this.provider = provider;
	}

	/**
	 * The name of a table in the database. When the provider keeps every schema in one database
	 * schema, the schema's logical name becomes part of the table name, so tables of different
	 * schemas do not clash.
	 *
	 * @param schemaLogicalName the logical name of the schema holding the table
	 * @param tableLogicalName the logical name of the table
	 * @param namesInUse the table names already taken; the result is not added to it
	 */
	public String asValidTableName(String schemaLogicalName, String tableLogicalName, Set<String> namesInUse) {
		String name = tableLogicalName;
		if (provider.useSingleSchema() && schemaLogicalName != null) {
			name = schemaLogicalName + '_' + tableLogicalName;
		}
		return asValidName(name, namesInUse);
	}

	/**
	 * The name of a column in the database.
	 *
	 * @param logicalName the logical name, such as a feature name or a dotted feature path
	 * @param namesInUse the column names already taken in the table; the result is not added to it
	 */
	public String asValidColumnName(String logicalName, Set<String> namesInUse) {
		return asValidName(logicalName, namesInUse);
	}

	/**
	 * Upper-cases the name, replaces other characters by underscores, shortens it and, if it is a
	 * reserved word or taken, appends a number. For example "order" becomes "ORDER_" and "item.id"
	 * becomes "ITEM_ID".
	 */
	private String asValidName(String logicalName, Set<String> namesInUse) {
		StringBuilder builder = new StringBuilder(logicalName.length());
		for (int i = 0; i < logicalName.length(); i++) {
			char c = Character.toUpperCase(logicalName.charAt(i));
			if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
				builder.append(c);
			} else {
				builder.append('_');
			}
		}
		if (builder.length() == 0 || !(builder.charAt(0) >= 'A' && builder.charAt(0) <= 'Z')) {
			builder.insert(0, 'X');
		}
		String name = builder.toString();
		if (name.length() > MAX_NAME_LENGTH) {
			name = name.substring(0, MAX_NAME_LENGTH);
		}
		if (RESERVED_WORDS.contains(name)) {
			name = name.length() < MAX_NAME_LENGTH ? name + '_' : name.substring(0, MAX_NAME_LENGTH - 1) + '_';
		}
		String candidate = name;
		for (int suffix = 1; containsIgnoreCase(namesInUse, candidate); suffix++) {
			String digits = Integer.toString(suffix);
			int keep = Math.min(name.length(), MAX_NAME_LENGTH - digits.length());
			candidate = name.substring(0, keep) + digits;
		}
		return candidate;
	}

	private static boolean containsIgnoreCase(Set<String> names, String name) {
		if (names.contains(name)) {
			return true;
		}
		for (String each : names) {
			if (each.toUpperCase(Locale.ENGLISH).equals(name)) {
				return true;
			}
		}
		return false;
	}
}
