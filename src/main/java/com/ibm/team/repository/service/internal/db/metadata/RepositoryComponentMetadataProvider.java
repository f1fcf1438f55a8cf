/*
 * Supplies the repository component's object-relational mapping hooks: it picks mediator services,
 * adds custom indices, defines extra tables and builds a view on top of the tables the base
 * provider maps. Mediator lookup is routed by class: an EClass named "ChangeEvent" gets the
 * standard service wrapped in a ChangeEventMediatorService, and the Contributor class gets a
 * ContributorMediatorService. When ChangeEvent is mapped, three composite indices are added to its
 * item table, built from columns looked up through the table's feature maps. addCustomTables
 * creates fixed tables in the REPOSITORY logical schema through createQualifiedTable, which
 * rejects any name qualified with a different schema. Contributor gets no table of its own; a view
 * reads its data from the ContributorRecord table and two of its child tables, using the position
 * columns that shouldPersistPosition forces on.
 */
package com.ibm.team.repository.service.internal.db.metadata;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.RdbFactory;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.rdbmodel.View;
import com.ibm.team.repository.service.internal.schemagen.DataTypeMapper;
import com.ibm.team.repository.service.internal.verticalRegistry.ComponentORMProvider;
import com.ibm.team.repository.service.internal.verticalRegistry.MappingException;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;

public class RepositoryComponentMetadataProvider extends ComponentORMProvider {

    /**
     * EClass and feature constants read once from the package instance; the hooks below compare
     * classes and features to them by identity (==).
     */
    private static final EClass CHANGE_EVENT = RepositoryPackage.eINSTANCE
	    .getChangeEvent();

	private static final EClass CONTRIBUTOR = RepositoryPackage.eINSTANCE
			.getContributor();

    private static final EReference CHANGE_EVENT_ITEM = RepositoryPackage.eINSTANCE
	    .getChangeEvent_Item();

    private static final EReference CHANGE_EVENT_PROCESS_AREA = RepositoryPackage.eINSTANCE
	    .getChangeEvent_EventProcessArea();

    private static final EReference CHANGE_EVENT_AUTHOR = RepositoryPackage.eINSTANCE
	    .getChangeEvent_EventAuthor();

    private static final EAttribute CHANGE_EVENT_CATEGORY = RepositoryPackage.eINSTANCE
	    .getChangeEvent_EventCategory();

    private static final EAttribute ITEM_ID = RepositoryPackage.eINSTANCE
	    .getItemHandle_ItemId();

	private static final EAttribute MODIFIED = RepositoryPackage.eINSTANCE.getItem_Modified();

	/**
	 * Matches a whole string of two word-character runs joined by one dot, e.g.
	 * "REPOSITORY.ALL_TYPES" gives group 1 "REPOSITORY" and group 2 "ALL_TYPES"; "ALL_TYPES" or
	 * "A.B.C" do not match.
	 */
	private static Pattern TABLE_PATTERN = Pattern.compile("(\\w+)\\.(\\w+)");


    /**
     * Both constructors only pass their arguments to ComponentORMProvider; one takes the EPackage
     * itself, the other its URI.
     */
    public RepositoryComponentMetadataProvider(
	    IComponentMetadataProviderManagerService cmpms,
	    IMappingService mappingService, EPackage epackage) {
	super(cmpms, mappingService, epackage);

    }

    public RepositoryComponentMetadataProvider(
	    IComponentMetadataProviderManagerService cmpms,
	    IMappingService mappingService, String packageURI) {
	super(cmpms, mappingService, packageURI);

    }

    /**
     * Returns a dedicated mediator service for the ChangeEvent class;
     * otherwise the standard mediator service is returned.
     */
    @Override
    public IMediatorService getMediatorService(EClass eClass) {
	// Matched by class name, not by identity with CHANGE_EVENT, so any EClass whose name is
	// "ChangeEvent" takes this path.
	if (eClass.getName().equals("ChangeEvent"))
	    return this.createChangeEventMediatorService(eClass);
	return super.getMediatorService(eClass);
    }

    @Override
    protected IMediatorService createMediatorService(EClass eClass) {
    	// Identity check against the Contributor EClass; every other class falls through to the
    	// inherited factory.
    	if (eClass == CONTRIBUTOR)
		    return createContributorMediatorService();
    	return super.createMediatorService(eClass);
    }

    /**
     * Wraps the service the superclass would return; if that is null the result stays null, so
     * callers see no service rather than a wrapper around nothing.
     */
    private IMediatorService createChangeEventMediatorService(
	    EClass changeEventClass) {
	IMediatorService standardService = super
		.getMediatorService(changeEventClass);
	if (standardService == null)
	    return null;
	return new ChangeEventMediatorService(standardService);
    }

	private IMediatorService createContributorMediatorService() {
		// Gets this provider plus the inherited cmpms and mappingService fields, not an inherited
		// service to wrap.
		return new ContributorMediatorService(
				this, cmpms, mappingService);
	}

    @Override
    protected void addCustomIndices(EClass classToMap,
	    AbstractORMap containerMap) throws MappingException {
	// Only ChangeEvent gets extra indices; for every other class this hook adds nothing.
	if (classToMap == RepositoryComponentMetadataProvider.CHANGE_EVENT)
	    this.addChangeEventCustomIndices(containerMap);

    }

    private void addChangeEventCustomIndices(AbstractORMap containerMap)
	    throws MappingException {
	// The index helpers need an ItemTableMap, so a non-item table map fails here with
	// IllegalArgumentException before the cast below can run.
	if (!containerMap.getTableMap().isItem())
	    throw new IllegalArgumentException(
		    "Parent Map must reference an item map");
	ItemTableMap parentMap = (ItemTableMap) containerMap.getTableMap();
	// All three indices go on the same ChangeEvent table; any lookup failure in one helper stops
	// the remaining ones.
	this.addChangeEventByTypeIndex1(parentMap);
	this.addChangeEventByTypeIndex2(parentMap);
	this.addChangeEventByProcessAreaIndex(parentMap);

    }

    /**
     * Builds a non-unique index on the ChangeEvent table whose columns are the changed item's type
     * discriminator, the modified time and the changed item's id, in that order.
     */
    private void addChangeEventByTypeIndex1(ItemTableMap parentMap)
	    throws MappingException {

	// The item id lives inside the Item reference's feature map, so it is read as a sub-column of
	// that reference.
	ColumnMap itemIdCol = this.getSubColumn(parentMap,
		RepositoryComponentMetadataProvider.CHANGE_EVENT_ITEM,
		RepositoryComponentMetadataProvider.ITEM_ID);
	ColumnMap typeCol = this.getDiscriminatorColumn(parentMap,
		RepositoryComponentMetadataProvider.CHANGE_EVENT_ITEM);
	ColumnMap modifiedCol = this.getColumn(parentMap,
		RepositoryComponentMetadataProvider.MODIFIED);

	// Column order matters: a composite index can serve queries that constrain its leading
	// columns, here type first, then modified time, then item id.
	ColumnMap[] cols = { typeCol, modifiedCol, itemIdCol };
	this.addIndex(parentMap, cols,
	"CHANGE_EVENT_BY_TYPE1", false);
    }

    /**
     * Second type index, led by process area and author before the item type, modified time and
     * item id.
     */
    private void addChangeEventByTypeIndex2(ItemTableMap parentMap)
	    throws MappingException {

	ColumnMap itemIdCol = this.getSubColumn(parentMap,
		RepositoryComponentMetadataProvider.CHANGE_EVENT_ITEM,
		RepositoryComponentMetadataProvider.ITEM_ID);
	ColumnMap typeCol = this.getDiscriminatorColumn(parentMap,
		RepositoryComponentMetadataProvider.CHANGE_EVENT_ITEM);
	ColumnMap processAreaCol = this.getSubColumn(parentMap,
		RepositoryComponentMetadataProvider.CHANGE_EVENT_PROCESS_AREA,
		RepositoryComponentMetadataProvider.ITEM_ID);
	ColumnMap authorCol = this.getSubColumn(parentMap,
		RepositoryComponentMetadataProvider.CHANGE_EVENT_AUTHOR,
		RepositoryComponentMetadataProvider.ITEM_ID);
	ColumnMap modifiedCol = this.getColumn(parentMap,
		RepositoryComponentMetadataProvider.MODIFIED);

	// Order is processAreaCol, authorCol, typeCol, modifiedCol, itemIdCol; the process area and
	// author are each their reference's item id column.
	ColumnMap[] cols = { processAreaCol, authorCol, typeCol, modifiedCol,
		itemIdCol };
	this.addIndex(parentMap, cols,
	"CHANGE_EVENT_BY_TYPE2", false);
    }

    /**
     * Index over process area, modified time and event category.
     */
    private void addChangeEventByProcessAreaIndex(ItemTableMap parentMap)
	    throws MappingException {

	ColumnMap processAreaCol = this.getSubColumn(parentMap,
		RepositoryComponentMetadataProvider.CHANGE_EVENT_PROCESS_AREA,
		RepositoryComponentMetadataProvider.ITEM_ID);
	ColumnMap modifiedCol = this.getColumn(parentMap,
		RepositoryComponentMetadataProvider.MODIFIED);
	ColumnMap categoryCol = this.getColumn(parentMap,
		RepositoryComponentMetadataProvider.CHANGE_EVENT_CATEGORY);

	// Category comes last, after process area and modified time.
	ColumnMap[] cols = { processAreaCol, modifiedCol, categoryCol };
	this.addIndex(parentMap, cols,
	"CHANGE_EVENT_BY_PROCESS_AREA", false);
    }

	/**
	 * Splits "SCHEMA.TABLE", compares the schema part case-insensitively with the current schema's
	 * logical name, and creates the table from the table part alone. With current schema
	 * "REPOSITORY", "repository.ITEM_TYPES" creates ITEM_TYPES, while "OTHER.ITEM_TYPES" or an
	 * unqualified "ITEM_TYPES" throws MappingException.
	 */
	protected Table createQualifiedTable(String qualifiedTableName) throws MappingException {
		Matcher matcher = TABLE_PATTERN.matcher(qualifiedTableName);

		if (matcher.matches()) {
			String logicalSchema = matcher.group(1);
			String logicalTable = matcher.group(2);
			String currentLogicalSchema = getSchemaMap().getSchema().getLogicalName();
			if (!logicalSchema.equalsIgnoreCase(currentLogicalSchema)) {
				// Placeholder {0} takes the name's schema part and {1} the current schema, passed
				// in the trailing array.
				String message = NLS.bind("The table was qualified with the \"{0}\" logical schema but was being put in the \"{1}\" logical schema", 
						                     logicalSchema, new Object[] {currentLogicalSchema });
				throw new MappingException(message);
			}

			return this.createNewTable(logicalTable);
		}
		// Reached when the whole name does not match TABLE_PATTERN; only {0} is filled, with the
		// name as given.
		String message = NLS.bind("The table \"{0}\" is not match the required pattern", qualifiedTableName, new Object[] {});
		throw new MappingException(message);
	}
	
	/**
	 * Hooks for creating custom DB objects not handled by the default algo
	 */
	@Override
	protected void addCustomTables() throws MappingException {
		// Each call creates one fixed table, except defineContributorView, which builds the
		// Contributor view and returns without one if the ContributorRecord table map is not in
		// the schema map yet.
		this.defineAllTypesTable();
		this.defineDeletedItemsTable();
		this.defineItemToTypesTable();
		this.defineCurrentsTable();
		this.defineItemStatesTable();
		this.defineContentStorageTable();
		this.defineUserContextTable();
		this.defineSubContextTable();
        this.defineContextURLMappingTable();
        this.defineContributorView();
        this.defineJpiUrlMappingTable();
        this.defineJpiMappingTable();
	}

	/**
	 * The URL mappings of server renames: each old URL prefix (JPI) with its new one (URL).
	 */
	private void defineJpiMappingTable() throws MappingException {
		// JPI is the only primary key column, so each JPI value has at most one URL row.
		Table table = this.createQualifiedTable("REPOSITORY.JPIMAPPING");
		Column jpiCol = this.createStringColumn(table, "JPI", 1000, false);
		this.createStringColumn(table, "URL", 1000, false);
		this.addPrimaryKey(table, jpiCol);
	}

	private void defineAllTypesTable() throws MappingException {
		// DBID is the integer key; ITEM_TYPE holds a string of up to 1000 characters.
		Table allTypesTable = this.createQualifiedTable("REPOSITORY.ALL_TYPES");
		Column dbidCol = this.createColumn(allTypesTable, EcorePackage.eINSTANCE.getEInt(), "DBID", false);
		this.createStringColumn(allTypesTable, "ITEM_TYPE", 1000, false);
		this.addPrimaryKey(allTypesTable, dbidCol);
	}

    private void defineDeletedItemsTable() throws MappingException {
        // One row per deleted item UUID with who deleted it, when, its type id and two boolean
        // flags.
        Table table = this.createQualifiedTable("REPOSITORY.DELETED_ITEMS");
        Column pkCol = this.createColumn(table, RepositoryPackage.eINSTANCE
                .getUUID(), "ITEM_UUID", false);
        Column deletedWhenCol = this.createColumn(table,
                RepositoryPackage.eINSTANCE.getTimestamp(), "DELETED_WHEN",
                false);
        this.createColumn(table, RepositoryPackage.eINSTANCE.getUUID(),
                "DELETED_BY", false);
        Column itemTypeDbidCol = this.createColumn(table, EcorePackage.eINSTANCE.getEInt(), "ITEM_TYPE_DBID", false);
        this.createColumn(table, EcorePackage.eINSTANCE.getEBoolean(), "CONTENT_DELETED", false);
        this.createColumn(table, EcorePackage.eINSTANCE.getEBoolean(), "STATES_DELETED", false);
        this.addPrimaryKey(table, pkCol);
        // Non-unique index on type id then deletion time.
        this.addIndex(table, new Column[] {itemTypeDbidCol, deletedWhenCol }, "DELETED_ITEMS_BY_TYPE_WHEN", false);
    }

	private void defineItemToTypesTable() throws MappingException {
		// One row per item UUID giving its type's integer id; the ITEM_TYPES_IT index serves
		// lookups by type id.
		Table table = this.createQualifiedTable("REPOSITORY.ITEM_TYPES");
		Column uuidCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "ITEM_UUID", false);
		Column dbidCol = this.createColumn(table, EcorePackage.eINSTANCE.getEInt(), "ITEM_TYPE_DBID", false);
        this.addPrimaryKey(table, uuidCol);
        this.addIndex(table, new Column[]{dbidCol}, "ITEM_TYPES_IT", false);
	}

	private void defineCurrentsTable() throws MappingException {
		// Primary key on ITEM_UUID allows one STATE_UUID row per item.
		Table table = this.createQualifiedTable("REPOSITORY.ITEM_CURRENTS");
		Column itemCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "ITEM_UUID", false);
		this.createColumn(table, RepositoryPackage.eINSTANCE.getUUID(), "STATE_UUID", false);
		this.addPrimaryKey(table, itemCol);
	}

	private void defineItemStatesTable() throws MappingException {
		// Keyed by KEY_UUID rather than ITEM_UUID, so one item can have many state rows.
		Table table = this.createQualifiedTable("REPOSITORY.ITEM_STATES");
		Column itemCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "ITEM_UUID", false);
		Column keyCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "KEY_UUID", false);
		Column modified = this.createColumn(table, RepositoryPackage.eINSTANCE.getTimestamp(), "MODIFIED", false);
		Column itemTypeDbidCol = this.createColumn(table, EcorePackage.eINSTANCE.getEInt(), "ITEM_TYPE_DBID", false);
		this.createColumn(table, EcorePackage.eINSTANCE.getEInt(), "VAL_ENCODING", false);
		this.createColumn(table, EcorePackage.eINSTANCE.getEByteArray(), "ITEM_VALUE", false);
		this.addPrimaryKey(table, keyCol);
        // ITEM_STATES_MOD orders rows by type id, modified time and item; ITEM_STATES_ITEMID
        // serves lookups of all states of one item.
        this.addIndex(table, new Column[]{itemTypeDbidCol, modified, itemCol}, "ITEM_STATES_MOD", false);
        this.addIndex(table, new Column[]{itemCol}, "ITEM_STATES_ITEMID", false);
	}

	/**
	 *
	 * The ContentStorage table for storing backed DBContent instances.
	 */
	private void defineContentStorageTable() throws MappingException {
		// Column names here are lower case, unlike the other tables; the final createColumn flag
		// is true only for mime_type, delta_parent, character_encoding and content_bytes.
		Table table = this.createQualifiedTable("REPOSITORY.CONTENT_STORAGE");
		Column uuidCol = this.createColumn(table, RepositoryPackage.eINSTANCE.getUUID(), "uuid", false);
		//boolean claimed
		this.createColumn(table, EcorePackage.eINSTANCE.getEBoolean(), "claimed", false);
		//UUID ownerItemUUID
		Column owningUUIDCol = this.createColumn(table, RepositoryPackage.eINSTANCE.getUUID(), "owner_item_uuid", false);
		//int ownerItemTypeDbid
		this.createColumn(table, EcorePackage.eINSTANCE.getEInt(), "owner_item_type_dbid", false);
		//long fileSize
		this.createColumn(table, EcorePackage.eINSTANCE.getELong(), "file_size", false);
		//String mimeType
		this.createStringColumn(table, "mime_type", 255, true);
		//Timestamp lastModifiedMillis
		this.createColumn(table, RepositoryPackage.eINSTANCE.getTimestamp(), "modified", false);
		//UUID deltaParent
		Column deltaParentCol = this.createColumn(table, RepositoryPackage.eINSTANCE.getUUID(), "delta_parent", true);
		//int compressionMethod
		this.createColumn(table, EcorePackage.eINSTANCE.getEInt(), "compression_method", false);
		//int lineDelimiter
		this.createColumn(table, EcorePackage.eINSTANCE.getEInt(), "line_delimiter", false);
		//long contentHashcode
		this.createColumn(table, EcorePackage.eINSTANCE.getELong(), "content_hash_code", false);
		//String characterEncoding
		this.createStringColumn(table, "character_encoding", 255, true);
		//long storedLength
		this.createColumn(table, EcorePackage.eINSTANCE.getELong(), "stored_length", false);
		//byte[] content
		this.createColumn(table, EcorePackage.eINSTANCE.getEByteArray(), "content_bytes", true);

		this.addPrimaryKey(table, uuidCol);
		// Indices serve lookups of content by owning item and by delta parent.
		this.addIndex(table, new Column[]{owningUUIDCol}, "content_of_item", false);
		this.addIndex(table, new Column[]{deltaParentCol}, "CONTENT_STORAGE_DELTA_PARENT", false);
	}

	private void defineUserContextTable() throws MappingException {
		// The primary key is the (context, member) pair, so a member appears once per context;
		// each side also has its own index.
		Table table = this.createQualifiedTable("REPOSITORY.CONTEXT_MEMBERS");
		Column contextIdCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "CONTEXT_UUID", false);
		Column itemIdCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "MEMBER_UUID", false);
		this.addPrimaryKey(table, contextIdCol,itemIdCol);
        this.addIndex(table, new Column[]{contextIdCol}, "CONTEXT_ITEMID", false);
        this.addIndex(table, new Column[]{itemIdCol}, "CONTEXT_MEMBER_ITEMID", false);
	}

	private void defineSubContextTable() throws MappingException {
		// Rows are unique per (context, subcontext, owning context) triple; REVISION_NUMBER is a
		// plain integer column.
		Table table = this.createQualifiedTable("REPOSITORY.CONTEXT_SUBCONTEXTS");
		Column contextIdCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "CONTEXT_UUID", false);
		Column subContextIdCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "SUBCONTEXT_UUID", false);
		Column owningContextIdCol = this.createColumn(table, RepositoryPackage.eINSTANCE
				.getUUID(), "OWNING_CONTEXT_UUID", false);

		this.createColumn(table, EcorePackage.eINSTANCE.getEInt(), "REVISION_NUMBER", false);

		this.addPrimaryKey(table, contextIdCol, subContextIdCol, owningContextIdCol);
        // Each of the three key columns gets its own single-column index so lookups on any one of
        // them alone are served.
        this.addIndex(table, new Column[]{contextIdCol}, "CONTEXT_ITEMID", false);
        this.addIndex(table, new Column[]{subContextIdCol}, "CONTEXT_SUBCONTEXT_ITEMID", false);
        this.addIndex(table, new Column[]{owningContextIdCol}, "OWNING_CONTEXT_ITEMID", false);
	}

	private void defineContextURLMappingTable() throws MappingException {
		// The primary key is the (URL, context) pair; both indices below pass true as the last
		// flag, as URL_INDEX does later, while the other indices pass false.
		Table table = this.createQualifiedTable("REPOSITORY.CONTEXT_URL_MAPPING");
		Column contextIdCol = this.createStringColumn(table, "CONTEXT_URL", 1000, false);
		Column itemIdCol = this.createColumn(table, RepositoryPackage.eINSTANCE.getUUID(), "CONTEXT_UUID", false);
		this.addPrimaryKey(table, contextIdCol, itemIdCol);
        this.addIndex(table, new Column[]{itemIdCol}, "CONTEXT_ID_INDEX", true);
        this.addIndex(table, new Column[]{contextIdCol}, "CONTEXT_URL_INDEX", true);
	}

    /**
     * Table shape depends on the database: JPI and URL columns of length 1000 are always created,
     * but only non-SQL Server databases key and index them directly.
     */
    private void defineJpiUrlMappingTable() throws MappingException {
        Table table = this.createQualifiedTable("REPOSITORY.QUERYABLE_JPI_MAPPING");
        Column jpiCol = this.createStringColumn(table, "JPI", 1000, false);
        Column urlCol = this.createStringColumn(table, "URL", 1000, false);
        // On SQL Server four more columns are added: JPI_TRUN and URL_TRUN of length 450, JPI_SHA1
        // and URL_SHA1 of length 60, each with getEmptyDefaultString() as default.
        boolean sqlServer = isSQLServer();
        if (sqlServer) {
            Column truncateJpiCol = this.createStringColumn(table, "JPI_TRUN", 450, false, getEmptyDefaultString());
            Column jpiSha1Col = this.createStringColumn(table, "JPI_SHA1", 60, false, getEmptyDefaultString());
            Column truncateUrlCol = this.createStringColumn(table, "URL_TRUN", 450, false, getEmptyDefaultString());
            Column urlSha1Col = this.createStringColumn(table, "URL_SHA1", 60, false, getEmptyDefaultString());
            // On SQL Server the primary key is the (JPI_SHA1, URL_SHA1) pair, and the long JPI and
            // URL columns get no index.
            this.addPrimaryKey(table, jpiSha1Col, urlSha1Col);
            this.addIndex(table, new Column[]{truncateJpiCol}, "JPI_TRUN_INDEX", false);
            this.addIndex(table, new Column[]{truncateUrlCol}, "URL_TRUN_INDEX", false);
            this.addIndex(table, new Column[]{jpiSha1Col}, "JPI_SHA1", false);
            this.addIndex(table, new Column[]{urlSha1Col}, "URL_SHA1", false);
        }
        // Checks the provider name again; since it is the same name, exactly one of the two blocks
        // runs.
        if (!isSQLServer()) {
            this.addPrimaryKey(table, jpiCol);
            this.addIndex(table, new Column[]{urlCol}, "URL_INDEX", true);
        }
    }

    private boolean isSQLServer() {
        // Compares the database provider's name with "SQLSERVER", ignoring case.
        return cmpms.getDbProvider().getName().equalsIgnoreCase("SQLSERVER");
    }

    public String getEmptyDefaultString() {
        // Returns the provider's conversion of the empty input string; defineJpiUrlMappingTable
        // uses it as the default value of its SQL Server-only columns.
        return cmpms.getDbProvider().convertInputStringData("");
    }

    @Override
    protected void mapItemType(EClass itemType) throws MappingException {
		// Special handling of the "Contributor" class.  Its
		// contents will be persisted into the "Contributor" view in the 
		// database.  We do not generate a table for the Contributor itself.
		if (itemType != CONTRIBUTOR) {
			super.mapItemType(itemType);
		}
    }
    
	@Override
	protected boolean shouldPersistPosition(ChildTableMap childTable) {
        // Three features, ContributorRecord's UserIds and Identities and MappingEvent's
        // URLChanges, always keep a position column; every other child table follows the inherited
        // rule. The Contributor view's WHERE clause reads the UserIds and Identities position
        // columns.
        EStructuralFeature feature = childTable.getFeatureMap().getFeature();
        // Always persist position for a list of userIds
        if(feature == RepositoryPackage.eINSTANCE.getContributorRecord_UserIds()){
        	return true;
        }
        // Always persist position for a list of user identities
        if(feature == RepositoryPackage.eINSTANCE.getContributorRecord_Identities()){
        	return true;
        }
        // Always persist position for URL changes
        if(feature == RepositoryPackage.eINSTANCE.getMappingEvent_URLChanges()){
        	return true;
        }
		return super.shouldPersistPosition(childTable);
	}

	private void defineContributorView() throws MappingException {
		// The view is built only from the already-mapped ContributorRecord table map; without it
		// no view is added and no error is raised.
		TableMap contributorTable = getSchemaMap().getTableMap(RepositoryPackage.eINSTANCE.getContributorRecord());
		if (contributorTable == null) {
			return;
		}
		// The view is registered in the current schema, its logical name is the Contributor class
		// name, and its database name comes from genContext.asValidTableName.
		View view = RdbFactory.eINSTANCE.createView();
		view.setSchema(getSchemaMap().getSchema());
		getSchemaMap().getSchema().getViews().add(view);
		view.setLogicalName(RepositoryPackage.eINSTANCE.getContributor().getName());
		view.setDbName(genContext.asValidTableName(view.getLogicalName()));
		StringBuilder q = new StringBuilder();
		DataTypeMapper mapper = genContext.getMapper();
		// Each alias is added to columnNames right after it is generated, so every mapper call
		// sees all aliases already taken by this view.
		HashSet<String> columnNames = new HashSet<String>(16);

		FeatureMap crItemId = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getItemHandle_ItemId());

		FeatureMap identities = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorRecord_Identities());
		FeatureMap identityStateId = identities.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorIdentity_StateId());
		// The alias comes from ItemHandle's stateId name, but the selected column is the
		// identity's StateId feature.
		String stateIdColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getItemHandle_StateId().getName(), columnNames);
		columnNames.add(stateIdColName);
		
		FeatureMap itemId = identities.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorIdentity_Id());
		String itemIdColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getItemHandle_ItemId().getName(), columnNames);
		columnNames.add(itemIdColName);

		FeatureMap context = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getItem_ContextId());
		String contextColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getItem_ContextId().getName(), columnNames);
		columnNames.add(contextColName);
		
		FeatureMap modified = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getItem_Modified());
		String modifiedColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getItem_Modified().getName(), columnNames);
		columnNames.add(modifiedColName);
		
		FeatureMap modifiedBy = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getItem_ModifiedBy());
		FeatureMap modifiedById = modifiedBy.getFeatureMap(RepositoryPackage.eINSTANCE.getItemHandle_ItemId());
		// Reference aliases join two feature names with a dot, e.g. ModifiedBy's name plus "."
		// plus ItemHandle's itemId name, before the mapper turns the pair into a column name.
		String modifiedByColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getItem_ModifiedBy().getName() + "." 
				+ RepositoryPackage.eINSTANCE.getItemHandle_ItemId().getName(), columnNames);
		columnNames.add(modifiedByColName);

		FeatureMap emailAddress = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorRecord_EmailAddress());
		String emailAddressColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getContributor_EmailAddress().getName(), columnNames);
		columnNames.add(emailAddressColName);

		FeatureMap userIds = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorRecord_UserIds());
		FeatureMap userId = userIds.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorUserId_UserId());
		String userIdColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getContributor_UserId().getName(), columnNames);
		columnNames.add(userIdColName);

		FeatureMap name = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorRecord_Name());
		String nameColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getContributor_Name().getName(), columnNames);
		columnNames.add(nameColName);

		FeatureMap details = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorRecord_Details());
		FeatureMap detailsId = details.getFeatureMap(RepositoryPackage.eINSTANCE.getItemHandle_ItemId());
		String detailsColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getContributor_Details().getName() + "." 
				+ RepositoryPackage.eINSTANCE.getItemHandle_ItemId().getName(), columnNames);
		columnNames.add(detailsColName);

		FeatureMap archived = contributorTable.getFeatureMap(RepositoryPackage.eINSTANCE.getContributorRecord_Archived());
		String archivedColName = mapper.asValidColumnName(RepositoryPackage.eINSTANCE.getContributor_Archived().getName(), columnNames);
		// Archived is the last alias, so it is not added to the set and the set is dropped.
		columnNames = null;

		// The query has the form SELECT i.<state> <alias>, i.<id> <alias>, cr.<col> <alias>, ...,
		// user_id.<userId> <alias>, ... FROM <contributor> cr JOIN <identities> i ON i.<parentKey>
		// = cr.<itemId> LEFT OUTER JOIN <userIds> user_id ON user_id.<parentKey> = cr.<itemId>
		// WHERE user_id.<pos> = 0 and i.<pos> = 0. Each feature uses the database name of its
		// first column map.
		q.append("SELECT i.");
		q.append(identityStateId.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(stateIdColName);
		q.append(", i.");
		q.append(itemId.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(itemIdColName);
		q.append(", cr.");
		q.append(context.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(contextColName);
		q.append(", cr.");
		q.append(modified.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(modifiedColName);
		q.append(", cr.");
		q.append(modifiedById.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(modifiedByColName);
		q.append(", cr.");
		q.append(emailAddress.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(emailAddressColName);
		q.append(", user_id.");
		q.append(userId.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(userIdColName);
		q.append(", cr.");
		q.append(name.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(nameColName);
		q.append(", cr.");
		q.append(detailsId.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(detailsColName);
		q.append(", cr.");
		q.append(archived.getColumnMaps().get(0).getDbName());
		q.append(" ");
		q.append(archivedColName);
		q.append(" FROM ");
		q.append(contributorTable.getTable().getQualifiedName());
		q.append(" cr JOIN ");
		q.append(identities.getTableMap().getQualifiedName());
		q.append(" i ON i.");
		// Identities are stored in a child table, so the cast gives access to its parent key
		// column, which is joined to the contributor's item id.
		q.append(((ChildTableMap)identities.getTableMap()).getParentKeyColumn().getDbName());
		q.append(" = cr.");
		q.append(crItemId.getColumnMaps().get(0).getDbName());
		q.append(" LEFT OUTER JOIN ");
		q.append(userIds.getTableMap().getQualifiedName());
		q.append(" user_id ON user_id.");
		// The user-id child table is joined to the contributor row the same way, through its
		// parent key column.
		q.append(((ChildTableMap)userIds.getTableMap()).getParentKeyColumn().getDbName());
		q.append(" = cr.");
		q.append(crItemId.getColumnMaps().get(0).getDbName());
		q.append(" WHERE user_id.");
		// Position column 0 is the first element of the user-id list; this column exists because
		// shouldPersistPosition returns true for UserIds.
		q.append(((ChildTableMap)userIds.getTableMap()).getPositionColumn().getDbName());
		q.append(" = 0"); //only pick up first user id
		q.append(" and i.");
		q.append(((ChildTableMap)identities.getTableMap()).getPositionColumn().getDbName());
		//this should never be necessary because this select should only pick up one identity for user.  But
		//until we can enforce this through our in-mem caches and such, lets keep the joins sane
		q.append(" = 0");
		// The view holds only this generated SELECT text; none of it is executed here.
		view.setDbSelect(q.toString());
	}
	
    /**
     * For a single-valued reference, returns the column that records the referenced item's type;
     * any other feature map throws IllegalArgumentException.
     */
    private ColumnMap getDiscriminatorColumn(ItemTableMap parentMap,
	    EReference feature) {
	FeatureMap fmap = parentMap.getFeatureMap(feature);
	if (fmap instanceof SingleValuedFeatureMap)
	    return fmap.getReferenceDiscriminatorColumn();
	throw new IllegalArgumentException(
		"Only single valued features map directly to a single column");

    }

    /**
     * For a single-valued attribute, returns its first attribute column; multi-valued ones are
     * rejected because they do not map to one column on this table.
     */
    private ColumnMap getColumn(ItemTableMap parentMap, EAttribute feature) {
	FeatureMap fmap = parentMap.getFeatureMap(feature);
	if (fmap instanceof SingleValuedFeatureMap)
	    return fmap.getFirstAttributeColumn();
	throw new IllegalArgumentException(
		"Only single valued features map directly to a single column");

    }

    /**
     * Resolves a nested feature, such as the itemId of the Item reference, by asking the
     * reference's feature map for the sub-feature, then takes its first attribute column under the
     * same single-valued rule.
     */
    private ColumnMap getSubColumn(ItemTableMap parentMap, EReference parent,
	    EAttribute feature) {
	FeatureMap parentMapF = parentMap.getFeatureMap(parent);
	FeatureMap fmap = parentMapF.getFeatureMap(feature);
	if (fmap instanceof SingleValuedFeatureMap)
	    return fmap.getFirstAttributeColumn();
	throw new IllegalArgumentException(
		"Only single valued features map directly to a single column");
    }

}
