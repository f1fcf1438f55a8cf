/*
 * Collects the SQL text, table and column names and keyword fragments that the data-access layer
 * builds its statements from. Most table and column names inside the queries are wrapped in
 * braces, with an alias inside the braces where one is used, e.g. {REPOSITORY.ITEM_STATES S}.
 * Values are passed as '?' placeholders, and some templates also carry %s slots for String.format.
 * The queries cover item states joined to item types or item currents, deleted-item bookkeeping, a
 * session temporary table holding UUID lists, content storage, and the queryable property mapping
 * table. Several strings end open, with IN, ' in ' or a bare WHERE column, and only become
 * complete once a caller appends the rest.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.service.internal.permission.read.ContextMember;

/**
 * Every field here is implicitly public, static and final. The queries above the keyword fragments
 * must name SPACE, COMMA_SPACE, EQUALS, LT and similar fragments as IDataAccessConstants.X,
 * because those fields are declared further down and a simple-name forward reference in an
 * initializer would not compile. Every part of those queries is a string constant, so the compiler
 * folds each query into one literal and never sees a fragment as null.
 */
public interface IDataAccessConstants {

    // logical names for tables and columns

    public static final String ITEM_STATES = "REPOSITORY.ITEM_STATES";
    /**
     * SELECT_ITEM_BY_KEY_UUID, SELECT_STATES and the other state queries joined on T join this
     * table to ITEM_STATES on ITEM_UUID, so they only return states whose item also has a row
     * here; InsertItemTypeRow writes these rows.
     */
    public static final String ITEM_TYPES = "REPOSITORY.ITEM_TYPES";
    public static final String ALL_TYPES = "REPOSITORY.ALL_TYPES";
    /**
     * Pairs an item with its current state through ITEM_UUID and STATE_UUID, and
     * InsertItemCurrentRow writes these rows. Joining it to ITEM_STATES returns the current
     * STATE_UUID next to each state's KEY_UUID.
     */
    public static final String ITEM_CURRENTS = "REPOSITORY.ITEM_CURRENTS";
    public static final String CONTENT_STORAGE = "REPOSITORY.CONTENT_STORAGE";
    /**
     * The bare table name, without the REPOSITORY. prefix that CONTENT_STORAGE carries; the
     * content queries in this interface use the prefixed form.
     */
    public static final String CONTENT_STORAGE_LOGICAL_TABLE_NAME = "CONTENT_STORAGE";
    public static final String DELETED_ITEMS = "REPOSITORY.DELETED_ITEMS";
    public static final String DELETED_ITEMS_LOGICAL_TABLE_NAME = "DELETED_ITEMS";
    public static final String CONTEXT_MEMBERS = "REPOSITORY.CONTEXT_MEMBERS";
    public static final String CONTEXT_SUBCONTEXTS = "REPOSITORY.CONTEXT_SUBCONTEXTS";
    public static final String CONTEXT_URL_MAPPING = "REPOSITORY.CONTEXT_URL_MAPPING";
    /**
     * Unprefixed name of the mapping table, whereas QUERYABLE_JPI_URL_MAPPING carries the
     * REPOSITORY. prefix that the mapping queries at the end of this interface use.
     */
    public static final String QUERYABLE_JPI_URL_MAPPING_TABLE = "QUERYABLE_JPI_MAPPING";
    public static final String QUERYABLE_JPI_URL_MAPPING = "REPOSITORY.QUERYABLE_JPI_MAPPING";

    /**
     * The mapping table's columns come in groups of three per value: the full value, a _TRUN
     * column and a _SHA1 column. Of these, the queries here read only JPI, URL and URL_TRUN.
     */
    public static final String QUERYABLE_JPI_URL_MAPPING_JPI_COLUMN = "JPI";
    public static final String QUERYABLE_JPI_URL_MAPPING_JPITRUN_COLUMN = "JPI_TRUN";
    public static final String QUERYABLE_JPI_URL_MAPPING_JPIHASH_COLUMN = "JPI_SHA1";
    public static final String QUERYABLE_JPI_URL_MAPPING_URL_COLUMN = "URL";
    public static final String QUERYABLE_JPI_URL_MAPPING_URLTRUN_COLUMN = "URL_TRUN";
    public static final String QUERYABLE_JPI_URL_MAPPING_URLHASH_COLUMN = "URL_SHA1";

    /**
     * Column names are spliced into braces by the queries, e.g. OPEN_BRACE + ITEM_UUID +
     * CLOSE_BRACE gives {ITEM_UUID}.
     */
    public static final String ITEM_UUID = "ITEM_UUID";
    public static final String STATE_UUID = "STATE_UUID";
    /**
     * The state key in ITEM_STATES. SELECT_ITEM_BY_KEY_UUID and UPDATE_ITEM_STATES_SQL select a
     * state by it, while ITEM_UUID groups all states of one item.
     */
    public static final String KEY_UUID = "KEY_UUID";
    public static final String MODIFIED = "MODIFIED";
    public static final String ITEM_TYPE_DBID = "ITEM_TYPE_DBID";
    public static final String VAL_ENCODING = "VAL_ENCODING";
    public static final String ITEM_VALUE = "ITEM_VALUE";
    public static final String DELETED_WHEN = "DELETED_WHEN";
    public static final String DELETED_BY = "DELETED_BY";
    /**
     * Flag columns of DELETED_ITEMS that the cleanup queries compare with 0 and 1.
     * ITEM_CLEANUP_SELECT finds rows with either flag at 0, ITEM_CLEANUP_UPDATE sets both to 1,
     * and DELETED_ITEMS_DELETE removes rows with both at 1.
     */
    public static final String CONTENT_DELETED = "CONTENT_DELETED";
    public static final String STATES_DELETED = "STATES_DELETED";
    /**
     * Lower case, unlike its neighbours; DELTA_PREDECESSOR_QUERY wraps it as {delta_parent}, and
     * READ_CONTENT_QUERY spells the same name out literally.
     */
    public static final String DELTA_PARENT = "delta_parent";
    public static final String CONTEXT_UUID = "CONTEXT_UUID";
    /**
     * The column name this constant holds is MEMBER_UUID, not CONTEXT_MEMBER_UUID, so SQL built
     * from it names MEMBER_UUID.
     */
    public static final String CONTEXT_MEMBER_UUID = "MEMBER_UUID";
    public static final String CONTEXT_OWNING_UUID = "OWNING_CONTEXT_UUID";
    public static final String CONTEXT_SUBCONTEXT_UUID = "SUBCONTEXT_UUID";

    /**
     * These values come from ordinal() when the interface is initialised, so they are not
     * compile-time constants and are not inlined into callers. Moving a constant within
     * ContextMember.CONTEXT_MEMBER_TYPE changes the integer produced for it.
     */
    public static final int CONTEXT_MEMBER_TYPE_CONTRIBUTOR = ContextMember.CONTEXT_MEMBER_TYPE.CONTRIBUTOR.ordinal();
    public static final int CONTEXT_MEMBER_TYPE_CONTEXT = ContextMember.CONTEXT_MEMBER_TYPE.CONTEXT.ordinal();

    /**
     * Keyword fragments carry their own padding so they join without extra spaces, e.g.
     * DELETE_FROM + t + WHERE + c + EQUALS_ARG yields 'DELETE FROM t WHERE c = ?'.
     */
    public static final String DELETE_FROM = "DELETE FROM ";
    public static final String WHERE = " WHERE ";
    /**
     * Includes the placeholder, so a column name followed by EQUALS_ARG adds exactly one bound
     * parameter.
     */
    public static final String EQUALS_ARG = " = ?";
    public static final String OPEN_BRACE = "{";
    public static final String CLOSE_BRACE = "}";
    public static final String OPEN_PAREN = "(";
    public static final String CLOSE_PAREN = ")";
    public static final String OPEN_BRACKET = "[";
    public static final String CLOSE_BRACKET = "]";
    public static final String EMPTY_STR = "";
    public static final String NOT = " NOT ";
    /**
     * Padded on both sides. SELECT_STATES and SELECT_CURRENT_STATE_IDS end with it, so a caller
     * must append a parenthesised list or subquery before the statement can run.
     */
    public static final String IN = " IN ";
    public static final String NL = "\n";
    public static final String HYPHEN = "-";

    // Fetch a key and its state based on the item id
    public static final String SELECT_ITEM_BY_KEY_UUID =
        "Select "
            + OPEN_BRACE + "S.VAL_ENCODING" + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + "S.ITEM_VALUE" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on "
            + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "S.KEY_UUID" + CLOSE_BRACE + EQUALS_ARG;

    // retrieve all the useful states from the specified temp table
    public static final String SELECT_STATES =
        "Select "
            + OPEN_BRACE + "S.VAL_ENCODING" + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + "S.ITEM_VALUE" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on "
            + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "S.KEY_UUID" + CLOSE_BRACE + IN;

    // retrieve all the current pointer rows for the specified temp table/column
    public static final String SELECT_CURRENT_STATE_IDS =
        "Select "
            + OPEN_BRACE + "C.STATE_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_CURRENTS + IDataAccessConstants.SPACE + "C" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "C.ITEM_UUID" + CLOSE_BRACE + IN;

    // Get all auditable and its current state
    // 1 - Item Id
    public static final String SELECT_ALL_AUDITABLE_STATES =
        "Select "
            + OPEN_BRACE + "A.KEY_UUID" + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + "C.STATE_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "A" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_CURRENTS + IDataAccessConstants.SPACE + "C" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on "
            + OPEN_BRACE + "C.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "A.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "C.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG;

    // fetch all auditable states before the specified timestamp
    // 1 - Item Id
    // 2 - Modified
    public static final String SELECT_AUDITABLE_STATES_MODIFIED_BEFORE =
        "Select "
            + OPEN_BRACE + "A.KEY_UUID" + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + "C.STATE_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "A" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_CURRENTS + IDataAccessConstants.SPACE + "C" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on "
            + OPEN_BRACE + "C.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "A.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "C.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG
            + " And " + OPEN_BRACE + "A.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.LT + IDataAccessConstants.ARG;

    // fetch all the states for the specified auditable that have a modified date between the
    // specified timestamps. This query does not return the current state.
    // 1 - Item Id
    // 2 - from timestamp
    // 3 - to timestamp
    public static final String SELECT_RECENT_STATES_OF_AUDITABLE =
        "Select "
            + OPEN_BRACE + "S.KEY_UUID" + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + "C.STATE_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_CURRENTS + IDataAccessConstants.SPACE + "C" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "On "
            + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "C.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG
            + " And " + OPEN_BRACE + "S.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.GT + IDataAccessConstants.ARG
            + " And " + OPEN_BRACE + "S.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.LT_EQ + IDataAccessConstants.ARG;

    /**
     * Returns the KEY_UUIDs of one item's states that are strictly older than the cutoff, with
     * parameters 1 item id and 2 cutoff. A state modified exactly at the cutoff is not returned.
     */
    public static final String SELECT_ITEM_STATES_MODIFIED_BEFORE =
        "Select "
            + OPEN_BRACE + "S.KEY_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on "
            + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG
            + " And " + OPEN_BRACE + "S.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.LT + IDataAccessConstants.ARG;

    // fetch all the states for the specified item that have a modified date between the
    // specified timestamps. This query does not return current states.
    // 1 - Item Id
    // 2 - from timestamp
    // 3 - to timestamp
    public static final String SELECT_RECENT_STATES_OF_ITEM =
        "Select "
            + OPEN_BRACE + "S.KEY_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on "
            + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG
            + " And " + OPEN_BRACE + "S.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.GT + IDataAccessConstants.ARG
            + " And " + OPEN_BRACE + "S.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.LT_EQ + IDataAccessConstants.ARG;

    // fetch all states for the item
    // 1 - Item Id
    public static final String SELECT_ALL_STATES =
        "Select "
            + OPEN_BRACE + "A.KEY_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "A" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on "
            + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "A.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "A.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG;

    // return item ids of rows where the deleted_when date is between the 2 parameter dates.
    // 1 - item type dbid
    // 2 - start date
    // 3 - end date
    public static final String SELECT_RECENTLY_DELETED_ITEMS =
        "Select "
            + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + DELETED_ITEMS + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + ITEM_TYPE_DBID
            + CLOSE_BRACE + EQUALS_ARG
            + " And " + OPEN_BRACE + DELETED_WHEN
            + CLOSE_BRACE + " >= " + IDataAccessConstants.ARG
            + " And " + OPEN_BRACE + DELETED_WHEN
            + CLOSE_BRACE + IDataAccessConstants.LT_EQ + IDataAccessConstants.ARG;

    /**
     * Parameters are 1 item type dbid and 2 cutoff. This query and
     * SELECT_DELETED_ITEMS_BY_TYPE_AFTER both compare inclusively, so an item deleted exactly at
     * time T is returned by both before(T) and after(T).
     */
    public static final String SELECT_DELETED_ITEMS_BY_TYPE_BEFORE =
        "Select " + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From " + OPEN_BRACE + DELETED_ITEMS + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where " + OPEN_BRACE + ITEM_TYPE_DBID + CLOSE_BRACE + EQUALS_ARG
        + " And " + OPEN_BRACE + DELETED_WHEN + CLOSE_BRACE + IDataAccessConstants.LT_EQ + IDataAccessConstants.ARG;

    /**
     * Parameters are 1 item type dbid and 2 lower bound, compared with >=.
     */
    public static final String SELECT_DELETED_ITEMS_BY_TYPE_AFTER =
        "Select " + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From " + OPEN_BRACE + DELETED_ITEMS + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where " + OPEN_BRACE + ITEM_TYPE_DBID + CLOSE_BRACE + EQUALS_ARG
        + " And " + OPEN_BRACE + DELETED_WHEN + CLOSE_BRACE + " >= " + IDataAccessConstants.ARG;

    /**
     * Closed range on DELETED_WHEN, with parameters 1 type dbid, 2 from and 3 to, both ends
     * inclusive. The text it builds is identical to SELECT_RECENTLY_DELETED_ITEMS.
     */
    public static final String SELECT_DELETED_ITEMS_BY_TYPE_RANGE =
        "Select " + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From " + OPEN_BRACE + DELETED_ITEMS + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where " + OPEN_BRACE + ITEM_TYPE_DBID + CLOSE_BRACE + EQUALS_ARG
        + " And " + OPEN_BRACE + DELETED_WHEN + CLOSE_BRACE + " >= " + IDataAccessConstants.ARG
        + " And " + OPEN_BRACE + DELETED_WHEN + CLOSE_BRACE + IDataAccessConstants.LT_EQ + IDataAccessConstants.ARG;

    // Use to get the item ids of modified items
    // 1 - Timestamp of oldest data
    // 2 - Timestamp of newest data
    // 3 - item type db id
    public static final String SELECT_RECENTLY_MODIFIED_ITEMS =
        "Select Distinct "
            + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join "
            + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on "
            + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "S.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.GT + IDataAccessConstants.ARG
            + " And " + OPEN_BRACE + "S.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.LT_EQ + IDataAccessConstants.ARG
            + IDataAccessConstants.AND + OPEN_BRACE + "S.ITEM_TYPE_DBID" + CLOSE_BRACE + EQUALS_ARG;

    // 1 - timestamp of oldest data
    // 2 - item type db id
    public static final String SELECT_MODIFIED_ITEMS_BEFORE =
        "select distinct " + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "from " + OPEN_BRACE + ITEM_STATES + " S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join " + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "on " + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
        + IDataAccessConstants.EQUALS + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "where " + OPEN_BRACE + "S.MODIFIED" + CLOSE_BRACE + IDataAccessConstants.LT + IDataAccessConstants.ARG + IDataAccessConstants.AND
        + OPEN_BRACE + "S.ITEM_TYPE_DBID" + CLOSE_BRACE + EQUALS_ARG;

    // selects a set of all ItemUUIDs for the specified type
    // 1 - item type db id
    public static final String SELECT_ALL_ITEM_IDS =
        "Select "
            + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_TYPES + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + ITEM_TYPE_DBID + CLOSE_BRACE + EQUALS_ARG;

    // 1 - item type db id
    public static final String SELECT_ALL_ITEM_AND_CONTEXT_IDS =
        "Select "
            + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + "CONTEXT_ID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_TYPES + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + ITEM_TYPE_DBID + CLOSE_BRACE + EQUALS_ARG;

    // selects a state for a specific Item
    // 1 - Item Id
    // 2 - State Id
    public static final String SELECT_ITEM_STATE =
        "Select "
            + OPEN_BRACE + "A.KEY_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From "
            + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "A" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where "
            + OPEN_BRACE + "A.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG
            + " and " + OPEN_BRACE + "A.KEY_UUID" + CLOSE_BRACE + EQUALS_ARG;

    /**
     * Counts distinct items among the states of one type, filtering on the state row's own
     * ITEM_TYPE_DBID (parameter 1). An item with three stored states adds 1 here but adds 3 to
     * FETCH_NUMBER_OF_ITEM_STATES.
     */
    public static final String FETCH_NUMBER_OF_UNIQUE_ITEMS =
        "select count(distinct " + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + ") "
        + "from " + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join " + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "on " + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
        + IDataAccessConstants.EQUALS + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "where " + OPEN_BRACE + "S.ITEM_TYPE_DBID" + CLOSE_BRACE + EQUALS_ARG;

    /**
     * Counts state rows rather than items for parameter 1, the item type dbid; the join to
     * ITEM_TYPES leaves out states whose item has no type row.
     */
    public static final String FETCH_NUMBER_OF_ITEM_STATES =
        "select count(*) "
            + "from " + OPEN_BRACE + ITEM_STATES + IDataAccessConstants.SPACE + "S" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Join " + OPEN_BRACE + ITEM_TYPES + IDataAccessConstants.SPACE + "T" + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "on " + OPEN_BRACE + "T.ITEM_UUID" + CLOSE_BRACE
            + IDataAccessConstants.EQUALS + OPEN_BRACE + "S.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "where " + OPEN_BRACE + "S.ITEM_TYPE_DBID" + CLOSE_BRACE + EQUALS_ARG;

    /**
     * Six parameters in column order: 1 item uuid, 2 key uuid, 3 modified, 4 item type dbid, 5
     * value encoding, 6 item value. Any code binding them must keep this order.
     */
    public static final String INSERT_ITEM_STATES_SQL =
       "Insert Into "
           + OPEN_BRACE + ITEM_STATES + CLOSE_BRACE + IDataAccessConstants.SPACE
           + "(" + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
           + OPEN_BRACE + KEY_UUID + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
           + OPEN_BRACE + MODIFIED + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
           + OPEN_BRACE + ITEM_TYPE_DBID + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
           + OPEN_BRACE + VAL_ENCODING + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
           + OPEN_BRACE + ITEM_VALUE + CLOSE_BRACE + ") "
           + "VALUES (?, ?, ?, ?, ?, ?)";

    /**
     * Rewrites one state in place, matched by KEY_UUID. The parameters are 1 modified, 2 encoding
     * and 3 value, and the key comes last as 4 even though it is what selects the row.
     */
    public static final String UPDATE_ITEM_STATES_SQL =
        "Update "
            + OPEN_BRACE + ITEM_STATES + CLOSE_BRACE + IDataAccessConstants.SPACE
            + "Set "
            + OPEN_BRACE + MODIFIED + CLOSE_BRACE + EQUALS_ARG + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + VAL_ENCODING + CLOSE_BRACE + EQUALS_ARG + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + ITEM_VALUE + CLOSE_BRACE + EQUALS_ARG + IDataAccessConstants.SPACE
            + "Where "
            + OPEN_BRACE + KEY_UUID + CLOSE_BRACE + EQUALS_ARG;

    /**
     * String.format template with six %s slots, filled in this order: the selected column of the
     * source table, the source table, the column joined to ITEM_CURRENTS.ITEM_UUID, the column
     * compared with the first '?', then the columns bounded by > and by <=. After formatting it
     * has four parameters: 1 the value for the equality, 2 from, 3 to, 4 the item uuid matched in
     * ITEM_CURRENTS.
     */
    public static final String TEMP_FETCH_STATES_MODIFIED_SINCE_QUERY =
        "Select a.%s"
            + IDataAccessConstants.COMMA_SPACE + OPEN_BRACE + "b.STATE_UUID" + CLOSE_BRACE
            + IDataAccessConstants.COMMA_SPACE + OPEN_BRACE + "b.CURRENT_STATE" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From %s a Join "
            + OPEN_BRACE + ITEM_CURRENTS + IDataAccessConstants.SPACE + "b" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "On a.%s  = "
            + OPEN_BRACE + "b.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where a.%s " + EQUALS_ARG
            + " And " + "a.%s " + IDataAccessConstants.GT + IDataAccessConstants.ARG
            + " And " + "a.%s " + IDataAccessConstants.LT_EQ + IDataAccessConstants.ARG
            + " And " + OPEN_BRACE + "b.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG;

    /**
     * Two %s slots, the counted column and then the table, which is aliased c. For example,
     * format(COUNT_QUERY, "ITEM_UUID", "T") gives 'select count(distinct c.ITEM_UUID) from T c'.
     */
    public static final String COUNT_QUERY =
        "select count(distinct c.%s) from %s c";

    /**
     * Four %s slots: the counted column, the table, and the two operands of the equality. The
     * operands are inserted as text rather than bound, so no '?' parameter remains.
     */
    public static final String COUNT_QUERY_IF_SHARES =
        "select count(distinct c.%s) from %s c where %s = %s";

    /**
     * Works like TEMP_FETCH_STATES_MODIFIED_SINCE_QUERY but has a single strict upper bound. It
     * has five %s slots (selected column, table, join column, equality column, timestamp column)
     * and three parameters: 1 equality value, 2 cutoff compared with <, 3 item uuid in
     * ITEM_CURRENTS.
     */
    public static final String TEMP_FETCH_AUDITABLE_STATES_MODIFIED_BEFORE_QUERY =
        "Select a.%s"
            + IDataAccessConstants.COMMA_SPACE + OPEN_BRACE + "b.STATE_UUID" + CLOSE_BRACE + IDataAccessConstants.COMMA_SPACE
            + OPEN_BRACE + "b.CURRENT_STATE" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "From %s a Join "
            + OPEN_BRACE + ITEM_CURRENTS + IDataAccessConstants.SPACE + "b" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "On a.%s = "
            + OPEN_BRACE + "b.ITEM_UUID" + CLOSE_BRACE + IDataAccessConstants.SPACE
        + "Where a.%s" + EQUALS_ARG
            + " And " + "a.%s" + IDataAccessConstants.LT + IDataAccessConstants.ARG
            + " And " + OPEN_BRACE + "b.ITEM_UUID" + CLOSE_BRACE + EQUALS_ARG;

    /**
     * The queries above reach these fragments through the qualified name. Keywords that sit
     * between words, such as FROM, are padded on both sides, while leading keywords such as SELECT
     * carry only a trailing space.
     */
    public static final String SELECT = "SELECT ";
    public static final String DISTINCT = "DISTINCT ";
    public static final String FROM = " FROM ";
    public static final String DOT = ".";
    public static final String EQUALS = " = ";
    /**
     * A bare placeholder with no padding; in these queries it follows an operator fragment such as
     * GT or LT_EQ that already ends in a space.
     */
    public static final String ARG = "?";
    public static final String GT = " > ";
    public static final String LT = " < ";
    public static final String LT_EQ = " <= ";
    public static final String AND = " AND ";
    public static final String OR = " OR ";
    public static final String COMMA_SPACE = ", ";
    public static final String SPACE = " ";
    public static final String QUOTE = "'";
    public static final String DOUBLE_QUOTE = "\"";
    public static final String ORDER_BY = " ORDER BY ";
    public static final String UPDATE = "UPDATE ";
    public static final String SET = " SET ";
    public static final String INSERT_INTO = "INSERT INTO ";
    /**
     * Closes the column list and opens the value list in one fragment, e.g. INSERT_INTO + t +
     * OPEN_PAREN + "A, B" + VALUES + "?, ?" + CLOSE_PAREN.
     */
    public static final String VALUES = ") VALUES (";
    public static final String PERCENT = "%";

    /**
     * Value column of the session temporary table that DDL_TEMP_TABLE declares. Each row pairs a
     * list id in XYZ_UUID_LIST_ID with one UUID in this column, so a list of n UUIDs is stored as
     * n rows sharing one id.
     */
    public static final String PARAM_VALUE_COLUMN_NAME = "XYZ_UUID_VALUE";
    /**
     * DDL_TEMP_TABLE declares both of its columns as char(23) using literals rather than this
     * constant, so a change in width has to be made in both places.
     */
    public static final int UUID_COLUMN_CHAR_SIZE = 23;

    // This table is session based.  That means, the description of the table will disappear when the session disconnects,
    // or the connection_id changes.
    public static final String DDL_TEMP_TABLE =
        "declare global temporary table SESSION.UUID_LIST_TEMP_TABLE "
            + "(XYZ_UUID_LIST_ID char(23) not null, "
            + PARAM_VALUE_COLUMN_NAME + " char(23) not null) "
            + "on commit delete rows not logged on rollback delete rows";

    /**
     * Adds one UUID to a list, with parameters 1 list id and 2 UUID value. The table is declared
     * 'on commit delete rows', so inserted rows last only until the transaction commits, and they
     * are also removed on rollback.
     */
    public static final String INSERT_TEMP_TABLE =
        "Insert Into SESSION.UUID_LIST_TEMP_TABLE "
            + "(XYZ_UUID_LIST_ID,"
            + SPACE + PARAM_VALUE_COLUMN_NAME + ") values (?, ?)";


    /**
     * Removes every row of the list given by parameter 1 and leaves other lists in the same
     * session untouched.
     */
    public static final String DELETE_TEMP_TABLE =
        "Delete From SESSION.UUID_LIST_TEMP_TABLE "
            + "Where XYZ_UUID_LIST_ID = ?";


    /**
     * Ends right after the list-id column with no operator, so the caller must complete it, e.g.
     * with EQUALS_ARG for one parameter. Wrapped in parentheses, the completed query can then
     * follow an IN-terminated query such as SELECT_STATES as a subquery.
     */
    public static final String SELECT_TEMP_TABLE =
        "Select " + PARAM_VALUE_COLUMN_NAME + " From "
            + "SESSION.UUID_LIST_TEMP_TABLE "
            + "Where XYZ_UUID_LIST_ID ";

    /**
     * Records a deletion with parameters 1 item uuid, 2 deleted when, 3 deleted by, 4 item type
     * dbid, 5 content-deleted flag and 6 states-deleted flag.
     */
    public static final String DELETED_ITEMS_INSERT = "Insert Into "
            + OPEN_BRACE + DELETED_ITEMS + CLOSE_BRACE + SPACE
            + "(" + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE + COMMA_SPACE
            + OPEN_BRACE + DELETED_WHEN + CLOSE_BRACE + COMMA_SPACE
            + OPEN_BRACE + DELETED_BY + CLOSE_BRACE + COMMA_SPACE
            + OPEN_BRACE + ITEM_TYPE_DBID + CLOSE_BRACE + COMMA_SPACE
            + OPEN_BRACE + CONTENT_DELETED + CLOSE_BRACE + COMMA_SPACE
            + OPEN_BRACE + STATES_DELETED + CLOSE_BRACE + ") "
            + "VALUES (?, ?, ?, ?, ?, ?)";

    /**
     * Purges deletion records whose two flags are both 1 and whose deleted_when is at or before
     * parameter 1. A row with either flag still at 0 stays, however old it is.
     */
    public static final String DELETED_ITEMS_DELETE = "DELETE FROM "
        + OPEN_BRACE + DELETED_ITEMS + CLOSE_BRACE
        + " WHERE " + OPEN_BRACE + "content_deleted" + CLOSE_BRACE + " = 1"
        + " AND " + OPEN_BRACE + "states_deleted" + CLOSE_BRACE + " = 1"
        + " AND " + OPEN_BRACE + "deleted_when" + CLOSE_BRACE + " <= ?";

    /**
     * Sets both cleanup flags to 1 for the item uuid in parameter 1. The row then drops out of
     * ITEM_CLEANUP_SELECT, and DELETED_ITEMS_DELETE can remove it once its deleted_when is at or
     * before that query's cutoff.
     */
    public static final String ITEM_CLEANUP_UPDATE = "UPDATE "
        + OPEN_BRACE + DELETED_ITEMS + CLOSE_BRACE
        + SPACE + SET + OPEN_BRACE + STATES_DELETED + CLOSE_BRACE
        + " = 1, " + OPEN_BRACE + CONTENT_DELETED + CLOSE_BRACE
        + " = 1 WHERE " + OPEN_BRACE + "item_uuid" + CLOSE_BRACE + " = ?";

    /**
     * Lists records whose cleanup is still pending, meaning either flag is 0, and returns item
     * uuid and type dbid; it takes no parameters.
     */
    public static final String ITEM_CLEANUP_SELECT = "SELECT "
        + OPEN_BRACE + "item_uuid" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "item_type_dbid" + CLOSE_BRACE
        + " FROM " + OPEN_BRACE + DELETED_ITEMS + CLOSE_BRACE
        + " WHERE " + OPEN_BRACE + "content_deleted" + CLOSE_BRACE + " = 0"
        + " OR " + OPEN_BRACE + "states_deleted" + CLOSE_BRACE + " = 0";

    /**
     * Two %s slots, the table and then the key column, leaving one '?' for the key value. For
     * example, format(GENERIC_DELETE, CONTEXT_MEMBERS, CONTEXT_UUID) gives 'DELETE FROM
     * REPOSITORY.CONTEXT_MEMBERS WHERE CONTEXT_UUID = ?', with no braces unless the caller adds
     * them.
     */
    public static final String GENERIC_DELETE = "DELETE FROM %s WHERE %s = ?";

    /**
     * Returns the delta_parent of the content row whose uuid is parameter 1; it returns no row if
     * that uuid is absent.
     */
    public static final String DELTA_PREDECESSOR_QUERY =
        "select " + OPEN_BRACE + DELTA_PARENT + CLOSE_BRACE
        + " from " + OPEN_BRACE + CONTENT_STORAGE + CLOSE_BRACE
        + " where " + OPEN_BRACE + "uuid" + CLOSE_BRACE + " = ?";

    /**
     * Returns ten columns in this order, with content_bytes last: mime_type, file_size,
     * delta_parent, owner_item_uuid, compression_method, modified, line_delimiter,
     * content_hash_code, character_encoding, content_bytes. It does not read stored_length, which
     * INSERT_CONTENT_QUERY writes.
     */
    public static final String READ_CONTENT_QUERY =
        "select " + OPEN_BRACE + "mime_type" + CLOSE_BRACE + ", " + OPEN_BRACE + "file_size" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "delta_parent" + CLOSE_BRACE + ", " + OPEN_BRACE + "owner_item_uuid" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "compression_method" + CLOSE_BRACE + ", " + OPEN_BRACE + "modified" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "line_delimiter" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "content_hash_code" + CLOSE_BRACE + ", " + OPEN_BRACE + "character_encoding" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "content_bytes" + CLOSE_BRACE + " from " + OPEN_BRACE + CONTENT_STORAGE + CLOSE_BRACE
        + " where " + OPEN_BRACE + "uuid" + CLOSE_BRACE + " = ?";

    /**
     * Selects the constant 1, so the result has a row exactly when the uuid in parameter 1 exists,
     * and no column is read.
     */
    public static final String EXISTS_CONTENT_QUERY =
        "select 1 from " + OPEN_BRACE + CONTENT_STORAGE + CLOSE_BRACE + " where "
        + OPEN_BRACE + "uuid" + CLOSE_BRACE + " = ?";

    /**
     * Changes the owner only while the current owner still matches. The parameters are 1 new
     * owner, 2 content uuid, 3 expected owner, and an update count of 0 means the uuid is missing
     * or a different owner holds it.
     */
    public static final String UPDATE_CLAIM =
        "update " + OPEN_BRACE + CONTENT_STORAGE + CLOSE_BRACE + " set " + OPEN_BRACE + "owner_item_uuid" + CLOSE_BRACE + " = ?"
        + " where " + OPEN_BRACE + "uuid" + CLOSE_BRACE + " = ? and " + OPEN_BRACE + "owner_item_uuid" + CLOSE_BRACE + " = ?";

    /**
     * Twelve columns and twelve placeholders, bound in this order: uuid, owner_item_uuid,
     * file_size, mime_type, modified, delta_parent, compression_method, line_delimiter,
     * content_hash_code, character_encoding, stored_length, content_bytes.
     */
    public static final String INSERT_CONTENT_QUERY =
        "insert into " + OPEN_BRACE + CONTENT_STORAGE + CLOSE_BRACE + " (" + OPEN_BRACE + "uuid" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "owner_item_uuid" + CLOSE_BRACE + ", " + OPEN_BRACE + "file_size" + CLOSE_BRACE
        + ", " + OPEN_BRACE + "mime_type" + CLOSE_BRACE + ", " + OPEN_BRACE + "modified" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "delta_parent" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "compression_method" + CLOSE_BRACE + ", " + OPEN_BRACE + "line_delimiter" + CLOSE_BRACE
        + ", " + OPEN_BRACE + "content_hash_code" + CLOSE_BRACE + ", " + OPEN_BRACE + "character_encoding" + CLOSE_BRACE + ", " + OPEN_BRACE + "stored_length" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "content_bytes" + CLOSE_BRACE
        + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Returns eleven metadata columns without content_bytes. uuid comes first and tells apart the
     * rows returned for several requested ids, and the query ends with ' in ' so the caller must
     * append a parenthesised uuid list.
     */
    public static final String METADATA_QUERY =
        "select " + OPEN_BRACE + "uuid" + CLOSE_BRACE + ", " + OPEN_BRACE + "mime_type" + CLOSE_BRACE + ", " + OPEN_BRACE + "file_size" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "stored_length" + CLOSE_BRACE + ", " + OPEN_BRACE + "delta_parent" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "owner_item_uuid" + CLOSE_BRACE + ", " + OPEN_BRACE + "compression_method" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "modified" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "line_delimiter" + CLOSE_BRACE + ", " + OPEN_BRACE + "content_hash_code" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "character_encoding" + CLOSE_BRACE
        + " from "+ OPEN_BRACE + CONTENT_STORAGE + CLOSE_BRACE + " where " + OPEN_BRACE + "uuid" + CLOSE_BRACE + " in ";

    /**
     * Returns the same eleven columns in the same order, adds content_bytes as the twelfth, and
     * has the same open ' in ' ending.
     */
    public static final String METADAT_QUERY_PLUS_CONTENT =
        "select " + OPEN_BRACE + "uuid" + CLOSE_BRACE + ", " + OPEN_BRACE + "mime_type" + CLOSE_BRACE + ", " + OPEN_BRACE + "file_size" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "stored_length" + CLOSE_BRACE + ", " + OPEN_BRACE + "delta_parent" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "owner_item_uuid" + CLOSE_BRACE + ", " + OPEN_BRACE + "compression_method" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "modified" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "line_delimiter" + CLOSE_BRACE + ", " + OPEN_BRACE + "content_hash_code" + CLOSE_BRACE + ", "
        + OPEN_BRACE + "character_encoding" + CLOSE_BRACE + ", " + OPEN_BRACE + "content_bytes" + CLOSE_BRACE
        + " from "+ OPEN_BRACE + CONTENT_STORAGE + CLOSE_BRACE + " WHERE " + OPEN_BRACE + "uuid" + CLOSE_BRACE + " in ";

    /**
     * Reads every JPI and URL pair with no filter, returning JPI as column 1 and URL as column 2.
     */
    public static final String QUERYABLE_PROPERTY_MAPPINGS_SELECT_ALL = "select "
        + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING_JPI_COLUMN + CLOSE_BRACE + ", "
        + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING_URL_COLUMN + CLOSE_BRACE
        + " from " + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING + CLOSE_BRACE;

    /**
     * Also returns URL_TRUN as a third column.
     */
    public static final String QUERYABLE_PROPERTY_MAPPINGS_SELECT_ALL_SQL_SERVER = "select "
        + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING_JPI_COLUMN + CLOSE_BRACE + ", "
        + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING_URL_COLUMN + CLOSE_BRACE + ", "
        + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING_URLTRUN_COLUMN + CLOSE_BRACE
        + " from " + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING + CLOSE_BRACE;

    /**
     * Returns the URL for the JPI value given in parameter 1.
     */
    public static final String QUERYABLE_PROPERTY_MAPPINGS_SELECT_BY_JPI = "select "
        + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING_URL_COLUMN + CLOSE_BRACE
        + " from " + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING + CLOSE_BRACE
        + " where " + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING_JPI_COLUMN + CLOSE_BRACE + EQUALS_ARG;

    /**
     * Has no WHERE clause, so it empties the whole mapping table.
     */
    public static final String QUERYABLE_PROPERTY_MAPPINGS_DELETE_ALL = "delete from "
        + OPEN_BRACE + QUERYABLE_JPI_URL_MAPPING + CLOSE_BRACE;
}
