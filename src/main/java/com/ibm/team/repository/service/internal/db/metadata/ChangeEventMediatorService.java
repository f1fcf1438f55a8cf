/*
 * Finds change events that match optional filters by building one parameterised SQL statement
 * against the tables the mapping service gives for change events, then loads the matching items
 * and filters them by read permission. findByQuery validates and normalizes its input and picks
 * one of two builders. Each builder appends SQL text to a shared StringBuffer and, for each
 * placeholder, adds one type code and one value to two parallel lists in the same order.
 * addParameters writes the predicates both builders share, and the small helpers resolve table and
 * column names from the feature maps. The ids come back newest first, are trimmed to maxResults
 * and loaded in full, and an item is kept only when the current user may read its context.
 */
package com.ibm.team.repository.service.internal.db.metadata;

import com.ibm.team.repository.common.IChangeEvent;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.dataaccess.FetchRows;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.dataaccess.MediatorServiceDelegator;
import com.ibm.team.repository.service.internal.permission.read.ContextManagerUtil;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;

/**
 * Passes the base mediator service to MediatorServiceDelegator; this class adds change-event
 * querying and rejects the state-update and deleted-item calls.
 */
public class ChangeEventMediatorService extends MediatorServiceDelegator {
    public ChangeEventMediatorService(IMediatorService baseService) {
        super(baseService);
    }

    /**
     * Returns at most maxResults readable change events, newest modification first. A null author
     * or contributor means no filter on that role, and null categories means no category filter. A
     * null mediator or a negative maxResults throws IllegalArgumentException, and zero returns an
     * empty list without touching the database.
     */
    public List findByQuery(IRdbRepositoryDataMediator mediator, IMappingService mappingService, List categories, 
            IItemType itemType, IContributorHandle author, IContributorHandle contributor, 
            boolean authorOrContrib, UUID processAreaId, Timestamp since, int maxResults) throws TeamRepositoryException {
        if (mediator == null) {
            throw new IllegalArgumentException("mediator must not be null");
        }
        if (maxResults < 0) {
            throw new IllegalArgumentException("maxResults must not be negative");
        }
        if (maxResults == 0) {
            return new ArrayList();
        }
        
        //normalize
        if(categories == null) {
            // An empty list lets the builders test categories.size() without null checks.
            categories = Collections.EMPTY_LIST;
        }
        
        UUID authorId = null;
        if(author != null) {
            authorId = author.getItemId();
        }
        UUID contribId = null;
        if(contributor != null) {
            contribId = contributor.getItemId();
        }
        
        StringBuffer buf = new StringBuffer(1024);        
        List<Integer> queryTypes = new LinkedList<Integer>();
        List<Object> queryParams = new LinkedList<Object>();

        // A null contributor always takes this branch whatever authorOrContrib says, and the OR
        // builder then writes only its first branch. Example: authorOrContrib false, author A,
        // contributor null gives a single SELECT filtered by author = ?.
        if (authorOrContrib || (contribId == null)) {
            // Use Author OR Contrib logic
            buildAuthorOrContribMatchQuery(mediator, mappingService, categories, itemType, authorId, contribId,
                    processAreaId, since, buf, queryTypes, queryParams);
        } else {
            // Use Author AND Contrib logic
            buildAuthorAndContribMatchQuery(mediator, mappingService, categories, itemType, authorId, contribId,
                    processAreaId, since, buf, queryTypes, queryParams);
        }
        
        String sql = buf.toString();
        // Copies the type codes into an int array in list order, so entry i still describes
        // queryParams[i] and the i-th placeholder in the SQL.
        int[] queryTypesArray = new int[queryTypes.size()];
        int index = 0;
        for (Iterator i = queryTypes.iterator(); i.hasNext();) {
            Integer type = (Integer)i.next();
            queryTypesArray[index] = type.intValue();
            index++;
        }

        // Runs on the mediator's transaction connection and keeps only the item id of each row.
        // maxResults goes to the fetcher and is also applied by the trim below.
        List<UUID> results = fetchWithQuery(mediator.getTxConnection(), sql, queryTypesArray, queryParams.toArray(new Object[queryParams.size()]), maxResults);
        
        // Trim any results beyond maxResults
        if(results.size() > maxResults) {
            // subList returns a view of the first maxResults ids, not a copy.
            results = results.subList(0, maxResults);
        }

        // Loads the complete change-event items for the ids. The permission filter runs after the
        // limit, so a caller can receive fewer than maxResults items even when more readable
        // events exist.
        List<ManagedItem> items = mediator.fetchItems((ItemType) IChangeEvent.ITEM_TYPE, results, IRepositoryDataMediator.COMPLETE);
        List<ManagedItem> itemsUserHasAccessToRead = getItemsUserCanRead(items);
        return itemsUserHasAccessToRead;
    }

    /**
     * Writes a query for events whose author and one contributor both match, plus the other
     * filters. The LEFT OUTER JOIN yields one row per event contributor, so DISTINCT collapses an
     * event with several joined rows to one; the modified column is selected too so the result can
     * be ordered on it.
     */
    private void buildAuthorAndContribMatchQuery(IRdbRepositoryDataMediator mediator, IMappingService mappingService, List categories, 
            IItemType itemType, UUID authorId, UUID contribId, UUID processAreaId, Timestamp since, StringBuffer buf, 
            List<Integer> queryTypes, List<Object> queryParams)
            throws InternalRepositoryException {
        
        RepositoryPackage repoPackage = RepositoryPackage.eINSTANCE;        
        ItemTableMap map = mappingService.getTableMapForEClass(repoPackage.getChangeEvent());
        
        String changeEventTable = map.getQualifiedName();
        String itemIdColumn = getColumnName(map, repoPackage.getItemHandle_ItemId());
        String modifiedColumn = getColumnName(map, repoPackage.getItem_Modified());
        String eventContributorsTable = getTableName(map,repoPackage.getChangeEvent_EventContributors());
        String eventContributorsParent = getParentColumn(map,repoPackage.getChangeEvent_EventContributors());
        
        buf.append("SELECT distinct q1." + itemIdColumn + ", q1." + modifiedColumn + " ");
        buf.append("FROM " + changeEventTable + " q1 ");
        buf.append("  LEFT OUTER JOIN " + eventContributorsTable + " q2 ");
        buf.append("    ON q2." + eventContributorsParent + " = q1." + itemIdColumn + " ");

        // On the call path from findByQuery contribId is non-null, so this condition always holds
        // there and WHERE is always written.
        if (((processAreaId != null) || (itemType != null) || 
            (categories.size() > 0) || (authorId != null) || (contribId != null) || (since != null))) {
            buf.append("WHERE ");
        }
        
        // The q1. prefix qualifies every column, and andNeeded is false because nothing follows
        // WHERE yet. The returned count decides whether the contributor test needs a leading AND.
        int addedParams = addParameters(repoPackage, map, mediator, authorId, categories, itemType, processAreaId, 
            since, buf, queryTypes, queryParams, "q1.", false);
      
        if(contribId != null) {
            String contribIdColumn = getSubColumnName(map, repoPackage.getChangeEvent_EventContributors(), repoPackage.getItemHandle_ItemId());
            if (addedParams > 0) {
                buf.append(" AND ");
            }
            buf.append(" q2." + contribIdColumn + " = ? ");
            // Type code 4 is the same code used for the other UUID parameters.
            queryTypes.add(Integer.valueOf(4));
            queryParams.add(contribId);
        }
        
        // Appended last so it follows every predicate, putting the newest modification first.
        buf.append("order by q1." + modifiedColumn + " desc");
     }

                
    /**
     * Writes an outer SELECT over a derived table C. C holds the events that match the author
     * branch, the contributor branch, or both joined by UNION, and each branch carries the shared
     * filters. C is then ordered by modification time, newest first. Placeholders in the first
     * branch come first in the text, so their values are added first as well.
     */
    private void buildAuthorOrContribMatchQuery(IRdbRepositoryDataMediator mediator, IMappingService mappingService, List categories, 
        IItemType itemType, UUID authorId, UUID contribId, UUID processAreaId, Timestamp since, StringBuffer buf, 
        List<Integer> queryTypes, List<Object> queryParams)
        throws InternalRepositoryException {
        
        RepositoryPackage repoPackage = RepositoryPackage.eINSTANCE;        
        ItemTableMap map = mappingService.getTableMapForEClass(repoPackage.getChangeEvent());
        
        String changeEventTable = map.getQualifiedName();
        String itemIdColumn = getColumnName(map, repoPackage.getItemHandle_ItemId());
        String modifiedColumn = getColumnName(map, repoPackage.getItem_Modified());
        String eventContributorsTable = getTableName(map,repoPackage.getChangeEvent_EventContributors());
        String eventContributorsParent = getParentColumn(map,repoPackage.getChangeEvent_EventContributors());
        
        buf.append("SELECT C." + itemIdColumn + ", C." + modifiedColumn + " ");
        buf.append("FROM (");
        // Leaves out contribId because the first branch never tests the contributor; the flag only
        // decides whether that branch needs WHERE.
        boolean parameterExists = (processAreaId != null) || (itemType != null) || (categories.size() > 0) || (authorId != null) || (since != null);
        // The first branch is written when an author is given, or when there is no contributor
        // at all. With no filters and no contributor it has no WHERE and
        // selects every change event.
        if ((authorId != null) || (contribId == null)) {
            buf.append(" SELECT ");
            buf.append(itemIdColumn);
            buf.append(",");
            buf.append(modifiedColumn);
            
            buf.append(" FROM ");
            buf.append(changeEventTable);
            buf.append(" ");

            if (parameterExists) {
                buf.append("WHERE ");
            }

            // Columns are unqualified here because this branch reads a single table, and andNeeded
            // is false because WHERE was just written.
            addParameters(repoPackage, map, mediator, authorId, categories, itemType, processAreaId, 
                since, buf, queryTypes, queryParams, "",false);
        }
      
        //append the parameters for eventContributors
        if(contribId != null) {
            // UNION goes in only when the first branch was written for an author. Without an
            // author, the contributor branch stands alone inside the
            // parentheses. UNION also drops duplicates, so an event matched by both branches
            // appears once.
            if(authorId != null) {
                buf.append(" UNION ");
            }
            
            // Alias A is the change-event table and B is the contributor child table; they are
            // joined in the WHERE clause through the parent key column.
            String tableADot = "A.";
            buf.append("SELECT ");
            buf.append(tableADot + itemIdColumn);
            buf.append(", ");
            buf.append(tableADot + modifiedColumn);
            
            buf.append(" FROM ");
            buf.append(changeEventTable + " A, ");
            buf.append(eventContributorsTable + " B");
            buf.append(" WHERE ");
            buf.append(tableADot + itemIdColumn + " = B." + eventContributorsParent + " ");
            
            // Author is passed as null so this branch matches on the contributor alone. andNeeded
            // is true because the join condition already follows WHERE. Example: since plus one
            // category gives the join, then AND A.modified >= ?, then AND A.category IN (?), then
            // the contributor test.
            addParameters(repoPackage, map, mediator, null, categories, itemType, processAreaId, 
                    since, buf, queryTypes, queryParams, tableADot, true);
          
            String contribIdColumn = getSubColumnName(map, repoPackage.getChangeEvent_EventContributors(), repoPackage.getItemHandle_ItemId());
            buf.append(" AND ");
            buf.append(" B." + contribIdColumn + " = ? ");
            
            queryTypes.add(Integer.valueOf(4));
            queryParams.add(contribId);                   
        }
        
        // Closes the derived table before its alias C.
        buf.append(")");
        if (!isOracle(mediator.getProvider())) {
            //every database except oracle gets an 'as' before the subquery alias
            buf.append(" AS ");
        }
        buf.append(" C order by C." + modifiedColumn + " desc");
    }

    private boolean isOracle(IDbProvider iDbProvider) {
        // Matches the provider name case-insensitively. Oracle does not accept AS before a table
        // alias, which is why the caller leaves it out.
        return "ORACLE".equalsIgnoreCase(iDbProvider.getName());
    }
    
    /**
     * Appends the shared predicates in a fixed order: since, process area, item type, categories,
     * author. Each is prefixed by tableName and preceded by AND once one has been written, or from
     * the start when andNeeded arrives true. Returns how many predicates it wrote, not how many
     * placeholders: since plus three categories returns 2 while adding four values.
     */
    private int addParameters(RepositoryPackage repoPackage, ItemTableMap map, IRdbRepositoryDataMediator mediator, UUID authorId, List categories, 
            IItemType itemType, UUID processAreaId, Timestamp since, StringBuffer buf, 
            List<Integer> queryTypes, List<Object> queryParams, String tableName, boolean andNeeded) throws InternalRepositoryException {
        
        int paramCount = 0;
        String and = " AND ";
        
        if ((since != null)) {
            if (andNeeded) {
                buf.append(and);
            }
            buf.append(tableName);
            // The same modified column the builders order by.
            String modifiedColumn = getColumnName(map, repoPackage.getItem_Modified());
            addSinceParameter(mediator, buf, queryTypes, queryParams, modifiedColumn, since);
            andNeeded = true;
            paramCount++;
           
        }
        
        if (processAreaId != null) {
            if (andNeeded) {
                buf.append(and);
            }
            String processColumn = getSubColumnName(map, repoPackage.getChangeEvent_EventProcessArea(), repoPackage.getItemHandle_ItemId());
            buf.append(tableName);
            addProcessAreaParameter(buf, queryTypes, queryParams, processColumn, processAreaId);
            andNeeded = true;
            paramCount++;
        }
        
        if (itemType != null) {
            if (andNeeded) {
                buf.append(and);
            }
            // Item type is tested through the discriminator column of the change event's item
            // reference, not through an attribute column.
            String nameColumn = getDiscriminatorColumnName(map, repoPackage.getChangeEvent_Item());
            buf.append(tableName);
            addItemTypeParameter(buf, queryTypes, queryParams, nameColumn, itemType);
            andNeeded = true;
            paramCount++;
        }

        if (categories.size() > 0) {
            if (andNeeded) {
                buf.append(and);
            }
            String categoryColumn = getColumnName(map, repoPackage.getChangeEvent_EventCategory());
            buf.append(tableName);
            addCategoryParameter(mediator, buf, queryTypes, queryParams, categoryColumn, categories);
            andNeeded = true;
            paramCount++;
        }

        if (authorId != null) {
            if (andNeeded) {
                buf.append(and);
            }
            String authorIdColumn = getSubColumnName(map, repoPackage.getChangeEvent_EventAuthor(), repoPackage.getItemHandle_ItemId());
            buf.append(tableName);
            addAuthorParameter(buf, queryTypes, queryParams, authorIdColumn, authorId);
            andNeeded = true;
            paramCount++;
        }
        
        return paramCount;
    }

    private void addAuthorParameter(StringBuffer buf, List<Integer> queryTypes, List<Object> queryParams, String authorIdColumn, UUID authorId) {
        // Only the order relative to the other placeholders matters, so adding the value before
        // the text is harmless.
        queryTypes.add(Integer.valueOf(4));
        queryParams.add(authorId);
        buf.append(authorIdColumn + " = ? ");

    }

    /**
     * Writes one placeholder per category; for example, two categories give col IN (?,?). Each
     * value passes through the provider's convertOutputStringData. Elements are cast to String, so
     * any other element type throws ClassCastException. addParameters calls this only with a
     * non-empty list.
     */
    private void addCategoryParameter(IRdbRepositoryDataMediator mediator, StringBuffer buf, List<Integer> queryTypes, List<Object> queryParams, String categoryColumn, List<String> categories) throws InternalRepositoryException {
        buf.append(categoryColumn + " IN (");
        for(int index = 0; index < categories.size(); index++) {
            String category = (String)categories.get(index);
            queryTypes.add(Integer.valueOf(2));
            queryParams.add(mediator.getProvider().convertOutputStringData(category));
            buf.append("?");
            if (index < categories.size()-1) {
                buf.append(",");
            }
        }
        buf.append(") ");
    }

    private void addItemTypeParameter(StringBuffer buf, List<Integer> queryTypes, List<Object> queryParams, String nameColumn, IItemType itemType) throws InternalRepositoryException {
        queryTypes.add(Integer.valueOf(0));
        // Binds the database id that ItemTypesToDBIDs gives for the item type.
        queryParams.add(ItemTypesToDBIDs.INSTANCE.getDBID(itemType));
        buf.append(nameColumn+" "+" = ? ");
    }

    private void addProcessAreaParameter(StringBuffer buf, List<Integer> queryTypes, List<Object> queryParams, String processColumn, UUID processAreaId) {
        queryTypes.add(Integer.valueOf(4));
        queryParams.add(processAreaId);
        buf.append(processColumn + " = ? ");
    }

    private void addSinceParameter(IRdbRepositoryDataMediator mediator, StringBuffer buf, List<Integer> queryTypes, List<Object> queryParams, String modifiedColumn, Timestamp since) throws InternalRepositoryException {
        buf.append(modifiedColumn+" >= ? ");
        // Providers that store timestamps as longs get the millisecond value, so a since one
        // second after the epoch binds 1000L. Other providers bind the Timestamp itself, each case
        // with its own type code.
        if(mediator.getProvider().storesLongsForTimestamps()) {
            queryTypes.add(Integer.valueOf(6));
            queryParams.add(Long.valueOf(since.getTime()));
        } else {
            queryTypes.add(Integer.valueOf(3));
            queryParams.add(since);
        }
    }
    
    /**
     * Throws IllegalArgumentException unless the reference maps to a single-valued feature map.
     */
    private String getDiscriminatorColumnName(ItemTableMap map, EReference feature) {
        FeatureMap featureMap = map.getFeatureMap(feature);
        if(featureMap instanceof SingleValuedFeatureMap) {
            return featureMap.getReferenceDiscriminatorColumn().getDbName();
        }
        throw new IllegalArgumentException("Only single valued features map directly to a single column");
    }

    /**
     * Returns the first attribute column of a single-valued feature; any other kind of map throws
     * IllegalArgumentException.
     */
    private String getColumnName(ItemTableMap map, EAttribute feature) {
        FeatureMap featureMap = map.getFeatureMap(feature);
        if(featureMap instanceof SingleValuedFeatureMap) {
            return featureMap.getFirstAttributeColumn().getDbName();
        }
        throw new IllegalArgumentException("Only single valued features map directly to a single column");
    }

    /**
     * Looks up the reference's map, then the nested map for the sub-attribute, such as the item id
     * column inside the event author reference.
     */
    private String getSubColumnName(ItemTableMap map, EReference ref, EAttribute subFeature) {
        FeatureMap featureMap = map.getFeatureMap(ref);
        FeatureMap subFeatureMap = featureMap.getFeatureMap(subFeature);
        if(subFeatureMap instanceof SingleValuedFeatureMap) {
            return subFeatureMap.getFirstAttributeColumn().getDbName();
        }
        throw new IllegalArgumentException("Only single valued features map directly to a single column");
    }

    /**
     * Returns the qualified name of the child table that holds a multi-valued feature, such as
     * event contributors; any other kind of map throws IllegalArgumentException.
     */
    private String getTableName(ItemTableMap map, EReference feature) {
        FeatureMap featureMap = map.getFeatureMap(feature);
        if(featureMap instanceof MultivaluedFeatureMap) {
            MultivaluedFeatureMap mvMap = (MultivaluedFeatureMap)featureMap;
            return mvMap.getChildTableMap().getQualifiedName();
        }
        throw new IllegalArgumentException("Only mutli-valued features map directly to a single column");
    }
    
    /**
     * Returns the child table's column that points back at the owning event, which the builders
     * join to the event's item id.
     */
    private String getParentColumn(ItemTableMap map, EReference feature) {
        FeatureMap featureMap = map.getFeatureMap(feature);
        if(featureMap instanceof MultivaluedFeatureMap) {
            MultivaluedFeatureMap mvMap = (MultivaluedFeatureMap)featureMap;
            return mvMap.getChildTableMap().getParentKeyColumn().getDbName();
        }
        throw new IllegalArgumentException("Only mutli-valued features have parent columns");
    }


    /**
     * Runs the statement with the parallel types and values and collects one UUID per row, in row
     * order. A SQLException is rethrown as InternalRepositoryException carrying the SQL text.
     */
    public List<UUID> fetchWithQuery(Connection conn, String sqlQuery, int[] parmTypes, Object[] parameters, int maxResults) throws InternalRepositoryException {
        try {
            final ArrayList<UUID> results = new ArrayList<UUID>();
            FetchRows fetcher = new FetchRows(conn, sqlQuery, parmTypes, parameters) {
                protected void processRow() throws SQLException {
                    // Column 1 is the item id in both query shapes, since each selects it first.
                    UUID itemId = UUID.valueOf(this.getString(1));
                    results.add(itemId);
                }
            };
            fetcher.execute(maxResults);
            return results;
        } catch (SQLException e) {
            throw new InternalRepositoryException("Error executing statement " + sqlQuery, e);
        }
    }

    /**
     * Returns the input list itself when it is null or empty, or when read permission is off, so
     * any null entries stay in those cases. Otherwise it builds a new list, in input order, of the
     * items whose context the current user is in.
     */
    private List getItemsUserCanRead(List<ManagedItem> items) throws TeamRepositoryException {
        if (items == null || items.size()==0) {
            return items;
        }
     
        boolean readPermissionEnabled = ContextManagerUtil.INSTANCE.isReadPermissionEnabled();

        if (!readPermissionEnabled) {
            return items;
        }

        List<ManagedItem> itemsUserCanRead = new ArrayList<ManagedItem>(items.size());
        for (Iterator<ManagedItem> it = items.iterator(); it.hasNext();) {
            ManagedItem item = it.next();
            if (item == null) {
                // skip null entries
                continue;
            }
            UUID contextId = item.getContextId();
            boolean canRead = ContextManagerUtil.INSTANCE.isUserInContext(contextId);
            if (canRead) {
                itemsUserCanRead.add(item);
            }
        }
        return itemsUserCanRead;
    }
    
    /** Not supported by this mediator */
    public void updateState(Connection conn, Item item) throws TeamRepositoryException  {
        // Any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /** This is not implemented in this implementation */
    public Iterator<ItemHandle> getDeletedItems(IItemType itemType, Timestamp since) throws TeamRepositoryException {
        throw new UnsupportedOperationException();
    }


}
