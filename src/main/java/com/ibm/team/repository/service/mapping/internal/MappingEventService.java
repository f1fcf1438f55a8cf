/*
 * Stores mapping events as repository items, each holding a list of URL changes (old URL, new URL,
 * derived flag), and answers queries over them ordered by modified time. Reads come in a normal
 * form and a read-uncommitted form that differ only in which query or transaction service they
 * call. A summary of the newest event (its item id used as the etag, and its modified time) is
 * cached in a distributed value holder. activate creates that holder, and it must run before any
 * etag or last-modified call. Every save or delete clears the cached summary, and the next etag or
 * last-modified request queries it again.
 */
package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.distributed.SerializeableSerializer;
import com.ibm.team.jfs.app.http.util.DateFormatterUtil;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AppRenameStatus;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.MappingEvent;
import com.ibm.team.repository.common.model.MappingEventHandle;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.URLChangeEvent;
import com.ibm.team.repository.common.model.query.BaseMappingEventQueryModel;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IDataRow;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDataQueryResult;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryItemCrudService;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.mapping.NonexistentMappingEventId;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.osgi.util.NLS;

/**
 * Provides persistent access to mapping events.
 */
public class MappingEventService 
extends AbstractService
implements IInternalMappingEventService {
    
    private static final boolean IS_DEBUG_MODE = false;
    
    /**
     * The {0} placeholder is filled by NLS.bind with the name of the null argument.
     */
    private static final String ERROR_NULL_ARGUMENT = "The {0} argument must not be null."; //$NON-NLS-1$
    
    private static final String URL_MAPPINGS = "urlMappings"; //$NON-NLS-1$
    
    private static final String MAPPING_EVENT_ID_ARGUMENT = "mappingEventId"; //$NON-NLS-1$
    
    /**
     * Combined with the class name to form the key of the distributed metadata holder.
     */
    private static final String METADATA_NAME = "mappingMetaData"; //$NON-NLS-1$
    
    /**
     * Serializes computing and clearing the cached metadata within this service object; the
     * holder's compareAndSet loops still handle values changed outside this lock.
     */
    private Object metaDataLock = new Object();
    
    /**
     * A null value inside the holder means the metadata is not computed or has been cleared; the
     * field itself is null before activate and after deactivate.
     */
    private IDistributedOperationService.IDistributedValue<MappingMetaData> mappingMetaData;
    
    private static final Logger LOGGER = Logger.getLogger(MappingEventService.class);

    static {
        // Sets INFO only when no level has been configured for this logger, so an explicit
        // configuration is kept.
        if (LOGGER.getLevel() == null) {
            LOGGER.setLevel(Level.INFO);
        }
    }
    
    @Override
    protected void activate() {
        super.activate();
        
        IDistributedOperationService distributedOperationService = getService(IDistributedOperationService.class);
        try {
            // The serializer uses this class's class loader so that stored MappingMetaData values
            // can be deserialized again.
            ClassLoader classloader = getClass().getClassLoader();
            mappingMetaData = distributedOperationService
                                                         .getValueHolder(getDistributedValueName(METADATA_NAME),
                                                                         new SerializeableSerializer(classloader));
        } catch (TeamRepositoryException e) {
            LOGGER.error(e);
            // Rethrown unchecked so activation fails, rather than leaving the service without a
            // metadata holder.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    protected void deactivate() {
        super.deactivate();
        
        // A failure to destroy the holder is only logged, and the field is cleared either way.
        if (mappingMetaData != null) {
            try {
                mappingMetaData.destroy();
            } catch (TeamRepositoryException e) {
                LOGGER.error(NLS.bind("Could not destroy distributed value holder {0}", METADATA_NAME), e);
            }
            mappingMetaData = null;
        }
    }

    /**
     * Both arguments are checked before anything is built, and the saved event is returned with
     * the cached metadata already cleared.
     */
    @Override
    public MappingEvent createMappingEvent(List<URIPair> urlMappings,
                                                    UUID mappingEventId)
            throws TeamRepositoryException {
        checkNotNull(urlMappings, URL_MAPPINGS);
        checkNotNull(mappingEventId, MAPPING_EVENT_ID_ARGUMENT);
        
        MappingEvent newMappingEvent = getUnsavedMappingEvent(urlMappings, mappingEventId);
        return saveMappingEventInTxn(newMappingEvent);
    }
    
    @Override
    public MappingEvent saveMappingEvent(MappingEvent mappingEvent) throws TeamRepositoryException{
        return saveMappingEventInTxn(mappingEvent);
    }
    
    @Override
    public List<MappingEvent> getMappingEvents(UUID mappingEventId) throws TeamRepositoryException {
        return doGetMappingEvents(mappingEventId, false);
    }
    
    @Override
    public List<MappingEvent> getMappingEventsReadUncommitted(UUID mappingEventId) throws TeamRepositoryException{
        return doGetMappingEvents(mappingEventId, true);
    }
    
    /**
     * With an id, this returns only the events modified strictly after that event, oldest first.
     * For example, with A at 10, B at 20 and C at 30, passing B's id gives [C], and an event also
     * modified at 20 would be left out. With a null id, it returns every event in ascending order.
     * An unknown id throws NonexistentMappingEventId from getModifiedTime.
     */
    private List<MappingEvent> doGetMappingEvents(UUID mappingEventId, boolean shouldUseReadUncommitted) throws TeamRepositoryException {
        BaseMappingEventQueryModel.MappingEventQueryModel model = BaseMappingEventQueryModel.MappingEventQueryModel.ROOT;
        IItemQuery query = (IItemQuery)IItemQuery.FACTORY.newInstance(model);
        Timestamp modified = null;
        
        if (mappingEventId != null) {
            modified = getModifiedTime(mappingEventId, shouldUseReadUncommitted);
            // The date-time argument is a placeholder; its value is the single element of the
            // parameter array built below, so the two must stay in step.
            query.filter(model.modified()._gt(query.newDateTimeArg()));
        }
        
        query.orderByAsc(model.modified());
        
        if (shouldUseReadUncommitted){
            return doFetchMappingEventsReadUncommitted(query, modified == null ? IQueryService.EMPTY_PARAMETERS : new Object[] {modified });
        }
        
        return doFetchMappingEvents(query, modified == null ? IQueryService.EMPTY_PARAMETERS : new Object[] {modified });
    }
    
    @Override
    public MappingEvent getMappingEvent(UUID mappingEventId) throws TeamRepositoryException {
        if (mappingEventId == null) {
            throw new IllegalArgumentException("Mapping event id must not be null"); //$NON-NLS-1$
        }
        
        BaseMappingEventQueryModel.MappingEventQueryModel model = BaseMappingEventQueryModel.MappingEventQueryModel.ROOT;
        IItemQuery query = (IItemQuery)IItemQuery.FACTORY.newInstance(model);
        
        query.filter(model.eventId()._eq(query.newUUIDArg()));
        
        // The query has no ordering, so if several items share this event id, which one is
        // returned is not fixed. Null is returned when none match.
        List<MappingEvent> mappingEvents = doFetchMappingEvents(query, new Object[] {mappingEventId});
        
        if (mappingEvents.size() > 0) {
            return mappingEvents.get(0);
        }
        
        return null;
    }
    
    /**
     * Returns the modified time stamp of the mapping event with the given event id.
     */
    private Timestamp getModifiedTime(UUID mappingEventId, boolean shouldUseReadUncommitted) throws TeamRepositoryException {
        Timestamp modified = null;
        
        BaseMappingEventQueryModel.MappingEventQueryModel model = BaseMappingEventQueryModel.MappingEventQueryModel.ROOT;
        IDataQuery query = (IDataQuery)IDataQuery.FACTORY.newInstance(model);
        
        query.select(model.modified());
        query.distinct();
        query.filter(model.eventId()._eq(query.newUUIDArg()));
        
        IDataQueryResult result;
        
        if (shouldUseReadUncommitted){
            result = getServerQueryService().uncommittedQueryData(query, new Object[] { mappingEventId });
        } else {
            result = getServerQueryService().queryData(query, new Object[] { mappingEventId });
        }
        
        try {
            if (!result.hasNext()) {
                String message = NLS.bind("The mapping event for eventId {0} does not exist", mappingEventId.getUuidValue()); //$NON-NLS-1$
                throw new NonexistentMappingEventId(message);
            }
            
            IDataRow row = result.nextDataRow();
            modified = row.getTimestamp(0);
        } finally {
            result.close(); 
        }
        
        return modified;
    }
    
    /**
     * Delete this mapping event.
     */
    @Override
    public void deleteMappingEvent(MappingEventHandle mappingEventHandle) throws TeamRepositoryException {
        if (mappingEventHandle == null) {
            throw new IllegalArgumentException("Mapping event handle must not be null"); //$NON-NLS-1$
        }
        
        // The item is deleted first and the cache is cleared only after that succeeds.
        getItemService().deleteItem(mappingEventHandle);
        invalidateMetaDataCache();
    }

    @Override
    public void clearMappingEvents() throws TeamRepositoryException {
        BaseMappingEventQueryModel.MappingEventQueryModel model = BaseMappingEventQueryModel.MappingEventQueryModel.ROOT;
        // The query has no filter, so it matches every mapping event.
        IItemQuery query = (IItemQuery)IItemQuery.FACTORY.newInstance(model);
        doDeleteMappingEventHandles(query);
    }
    
    /**
     * The query yields only handles, and each is then fetched completely through the item service,
     * one call per handle. An empty result gives an empty list, and the query result is always
     * closed.
     */
    private List<MappingEvent> doFetchMappingEvents(IItemQuery query, Object[] parameters) throws TeamRepositoryException {
        List<MappingEvent> mappingEvents = new ArrayList<MappingEvent>();
        IItemQueryResult result = getServerQueryService().queryItems(query, parameters);
                
        try {
            IItemHandle[] handles = result.toHandleArray();
            
            if (handles.length > 0) {
                for (IItemHandle handle : handles) {
                    MappingEvent mappingEvent = (MappingEvent)getItemService().fetchItem(handle, IRepositoryItemService.COMPLETE);
                    mappingEvents.add(mappingEvent);
                }

                return mappingEvents;
            } 
        } finally {
            result.close(); 
        }       
        return mappingEvents;        
    }
    
    private List<MappingEvent> doFetchMappingEventsReadUncommitted(IItemQuery query, Object[] parameters) throws TeamRepositoryException{
        List<MappingEvent> mappingEvents = new ArrayList<MappingEvent>();
        IItemQueryResult result = getServerQueryService().uncommittedQueryItems(query, parameters);
        
        try {
            final IItemHandle[] handles = result.toHandleArray();
            
            if (handles.length > 0) {
                // All handles are fetched together by the mediator inside one read-uncommitted
                // transaction, not item by item as in doFetchMappingEvents.
                List<Item> returnedMappingEvents = getInternalPrimitiveTransactionService().runReadUncommittedTransaction(new IRepositoryRunnable<List<Item>>() {
                    @Override
                    public List<Item> run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                        List<Item> items = txMediator.fetchItems(Arrays.asList(handles));
                        return items;
                    }});
                for (Item item : returnedMappingEvents){
                    mappingEvents.add((MappingEvent)item);
                }
                
                return mappingEvents;
            } 
        } finally {
            result.close(); 
        }      
        
        return mappingEvents;        
    }
    
    private void doDeleteMappingEventHandles(IItemQuery query) throws TeamRepositoryException {
        IItemQueryResult result = getServerQueryService().queryItems(query, IQueryService.EMPTY_PARAMETERS);
               
        try {
            IItemHandle[] handles = result.toHandleArray();
            
            if (handles.length > 0) {
                for (IItemHandle handle : handles) {
                    getItemService().deleteItem(handle);
                }
            } 
            
            // The cache is cleared even when no events matched, because this runs after the handle
            // check.
            invalidateMetaDataCache();
        } finally {
            result.close(); 
        } 
    }
    
    /**
     * The event is created public with status NOT_STARTED, and it gets one URL change per pair in
     * iteration order: source becomes the old URL and target the new URL, with the derived flag
     * copied. A null id leaves the event id unset.
     */
    private MappingEvent getUnsavedMappingEvent(Iterable<URIPair> urlMappings, UUID mappingEventId) {
        MappingEvent newMappingEvent = (MappingEvent)MappingEvent.ITEM_TYPE.createItem();
        
        newMappingEvent.setContextId(IContext.PUBLIC);
        newMappingEvent.setAppRenameStatus(AppRenameStatus.NOT_STARTED_LITERAL);
        
        if (mappingEventId != null) {
            newMappingEvent.setEventId(mappingEventId);
        }
        
        for (URIPair urlPair : urlMappings) {
            URLChangeEvent newChangeEvent = RepositoryFactory.eINSTANCE.createURLChangeEvent();
            
            newChangeEvent.setOldURL(urlPair.sourceUri);
            newChangeEvent.setNewURL(urlPair.targetUri);
            newChangeEvent.setDerived(urlPair.derived);
            newMappingEvent.getURLChanges().add(newChangeEvent);
        }
        
        return newMappingEvent;
    }
    
    private MappingEvent saveMappingEventInTxn(final MappingEvent mappingEventWorkingCopy) throws TeamRepositoryException {
        // The false argument differs from the true passed for the mapping-table read in this
        // package. The cache is cleared inside the same runnable, right after the save.
        return getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<MappingEvent>() {
            @Override
            public MappingEvent run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
        MappingEvent mappingEvent =
        getItemService().saveItem(mappingEventWorkingCopy);
        invalidateMetaDataCache();
        return mappingEvent;
            }});
    
    }
    
    /**
     * Each accessor looks the service up on every call instead of keeping a reference.
     */
    private IInternalPrimitiveTransactionService getInternalPrimitiveTransactionService() {
        return getService(IInternalPrimitiveTransactionService.class);
    }
    
    private IServerQueryService getServerQueryService() {
        return getService(IServerQueryService.class);
    }

    private IRepositoryItemCrudService getItemService() {
        return getService(IRepositoryItemCrudService.class);
    }
    
    private void checkNotNull(Object argument, String argumentName) {
        if (argument == null) {
            String message = NLS.bind(ERROR_NULL_ARGUMENT, argumentName);
            throw new IllegalArgumentException(message);
        }
    }
    
    @SuppressWarnings("unused")
    private void dumpMappingEvent(MappingEvent mappingEvent) {
        List<MappingEvent> mappingEvents = new ArrayList<MappingEvent>();
        mappingEvents.add(mappingEvent);
        dumpMappingEvents(mappingEvents);
    }

    @SuppressWarnings("unused")
    private void dumpMappingEvents(Iterable<MappingEvent> mappingEvents) {
        StringBuffer sb = new StringBuffer();
        
        for (MappingEvent mappingEvent : mappingEvents) {
            UUID mappingEventId = mappingEvent.getEventId();
            sb.append("MappingEvent");
            sb.append("\n\tItemID ").append(mappingEvent.getItemId().getUuidValue());
            
            if (mappingEventId != null) {
                sb.append("\n\tEventID ").append(mappingEventId.getUuidValue());
            } else {
                sb.append("\n\tEventID ").append("NOT SET");
            }
            
            List<URLChangeEvent> urlEvents = mappingEvent.getURLChanges();
            
            for (URLChangeEvent urlEvent : urlEvents) {
                sb.append("\n\tChangeEvent ");
                sb.append("\n\t\tInternalId ").append(urlEvent.getInternalId());
                sb.append("\n\t\tOld URL ").append(urlEvent.getOldURL());
                sb.append("\n\t\tNew URL ").append(urlEvent.getNewURL());
            }
        }
        
        System.out.println(sb.toString());
    }

    @Override
    public String getMappingsEtag() throws TeamRepositoryException {
        return doGetMappingsEtag(false);
    }
    
    @Override
    public String getMappingsEtagReadUncommitted() throws TeamRepositoryException{
        return doGetMappingsEtag(true);
    }

    private String doGetMappingsEtag(boolean shouldUseReadUncommitted) throws TeamRepositoryException {
        // Holding the lock across compute and read keeps this object's own invalidation from
        // clearing the value between the two steps.
        synchronized (metaDataLock) {
            computeMetaData(shouldUseReadUncommitted);
            MappingMetaData metaData = mappingMetaData.get();
            return metaData.getEtag();
        }
    }

    @Override
    public String getMappingsLastModified() throws TeamRepositoryException {
        return doGetMappingsLastModified(false);
    }
    
    @Override
    public String getMappingsLastModifiedReadUncommitted() throws TeamRepositoryException{
        return doGetMappingsLastModified(true);
    }
    
    private String doGetMappingsLastModified(boolean shouldUseReadUncommitted) throws TeamRepositoryException {
        synchronized (metaDataLock) {
            computeMetaData(shouldUseReadUncommitted);
            MappingMetaData metaData = mappingMetaData.get();
            Long lastModified = metaData.getLastModified();
            // The stored value is treated as milliseconds since the epoch and formatted as an RFC
            // 822 date; null means there are no events.
            return lastModified == null ? null : DateFormatterUtil.formatTimeRFC822(new Date(lastModified));
        }
    }
    
    /**
     * This does nothing while a value is cached. Otherwise it queries once and tries to store the
     * result, keeping any already stored value that is at least as recent. Example: the query
     * gives 100; if another writer stored 120, the loop stops and keeps 120; if it stored 90, the
     * next compareAndSet against that 90 replaces it with 100. A stored value with a null time is
     * also replaced. Once the thread is interrupted, the loop stops without storing.
     */
    private void computeMetaData(boolean shouldUseReadUncommitted) throws TeamRepositoryException {
        MappingMetaData oldMetaData = mappingMetaData.get();
        
        // If the metadata is not yet computed, then query for it
        if (oldMetaData == null) {
            MappingMetaData newMetaData = queryForMetaData(shouldUseReadUncommitted);
            // Keep trying to set the new metadata unless either:
            // 1. The update was accepted or the already-set value is at least as recent
            // 2. The current thread is interrupted
            do {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                // Succeeds only if the holder still contains exactly the value read last, so a
                // concurrent change forces the comparison below.
                boolean isUpdated = mappingMetaData.compareAndSet(oldMetaData, newMetaData);
                if (isUpdated) {
                    break;
                }
                
                // Update unsuccessful
                oldMetaData = mappingMetaData.get();
                // Cleared again since the compareAndSet, so retry against the empty holder
                if (oldMetaData == null) {
                    continue;
                }
                Long oldLastModified = oldMetaData.getLastModified();
                Long newLastModified = newMetaData.getLastModified();
                
                // If both old and new modified times are null, then we've effectively succeeded
                if (oldLastModified == null && newLastModified == null) {
                    break;
                }
                
                // If the new time is null, then we've effectively succeeded
                if (oldLastModified != null && newLastModified == null) {
                    break;
                }
                
                // If the old time is null, then we retry since the new modified is set
                // If the new modified time has the same value, then we've effectively succeeded
                // If the old modified time is newer, then we've effectively succeeded
                if (oldLastModified != null && newLastModified != null && oldLastModified >= newLastModified) {
                    break;
                }
            } while (true);
        }
    }
    
    /**
     * Takes the single newest row by modified time. Its item id becomes the etag and its modified
     * value is read as a long for the last-modified time. With no events, both values are null, so
     * an empty store still gets a cacheable entry.
     */
    private MappingMetaData queryForMetaData(boolean shouldUseReadUncommitted) throws TeamRepositoryException {
        MappingMetaData metaData = null;
        
        BaseMappingEventQueryModel.MappingEventQueryModel model = BaseMappingEventQueryModel.MappingEventQueryModel.ROOT;
        IDataQuery query = (IDataQuery)IDataQuery.FACTORY.newInstance(model);
        
        query.select(model.itemId());
        query.select(model.modified());
        query.orderByDsc(model.modified());
        query.setResultLimit(1);
        
        IDataQueryResult result;
        
        if (shouldUseReadUncommitted){
            result = getServerQueryService().uncommittedQueryData(query, IQueryService.EMPTY_PARAMETERS);
        } else {
            result = getServerQueryService().queryData(query,  IQueryService.EMPTY_PARAMETERS);
        }
        
        try {
            if (result.hasNext()) {
                IDataRow row = result.nextDataRow();
                // The item id column is read as a string and parsed back to a UUID, and its plain
                // value becomes the etag.
                UUID itemId = UUID.valueOf(row.getString(0));
                long modified = row.getLong(1);
                metaData = new MappingMetaData(itemId.getUuidValue(), modified);
            } else {
                metaData = new MappingMetaData(null, null);
            }
        } finally {
            result.close(); 
        }
        
        return metaData;
    }
    
    private void invalidateMetaDataCache() throws TeamRepositoryException {
        synchronized (metaDataLock) {
            boolean isUpdated;
            // The loop sets the holder to null against whatever it currently holds, and repeats
            // only if another writer changed it between the get and the compareAndSet. It stops
            // early once the thread is interrupted.
            do {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                MappingMetaData oldMetaData = mappingMetaData.get();
                isUpdated = mappingMetaData.compareAndSet(oldMetaData, null);
            } while (!isUpdated);
        }
    }
    
    /**
     * Prefixes the simple name with this class's fully qualified name, giving
     * com.ibm.team.repository.service.mapping.internal.MappingEventService.mappingMetaData for
     * METADATA_NAME.
     */
    private String getDistributedValueName( String simpleName)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(MappingEventService.class.getName());
        sb.append('.');
        sb.append(simpleName);
        return sb.toString();
    }

    @Override
    public UUID getLatestMappingEventId() throws TeamRepositoryException {
        // Returns the event id of the most recently modified mapping event
        BaseMappingEventQueryModel.MappingEventQueryModel model = BaseMappingEventQueryModel.MappingEventQueryModel.ROOT;
        // The newest event is found by descending modified time with a limit of one, fetched
        // completely, and only its event id is returned. Null is returned when there are no
        // events.
        IItemQuery query = (IItemQuery)IItemQuery.FACTORY.newInstance(model);
        
        query.orderByDsc(model.modified());
        query.setResultLimit(1);
        
        List<MappingEvent> events = doFetchMappingEvents(query, IQueryService.EMPTY_PARAMETERS);
        if (events.size() == 0){
            return null;
        }
        return events.get(0).getEventId();
    }

 
}
