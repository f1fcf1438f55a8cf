package com.ibm.team.repository.service.servermsg;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ChangeEvent;
import com.ibm.team.repository.common.model.ChangeEventHandle;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.query.BaseChangeEventQueryModel.ChangeEventQueryModel;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IDistributedOperationService.IDistributedSignal;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.servermsg.dto.ActiveServerMessages;
import com.ibm.team.repository.service.servermsg.dto.CreateServerMessage;
import com.ibm.team.repository.service.servermsg.dto.ServerMessage;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * This service creates and retrieves server messages.  Messages are stored
 * as ChangeEvent items in the repository, using a special {@link ChangeEvent#getCategory() Category}.
 * <p>
 * Server messages have the following instance variables:
 * <ul>
 * <li><b>Author</b> - ID and userId of the author of the message</li>
 * <li><b>Description</b> - The text of the message</li>
 * <li><b>Start date</b> - functions as the {@link ChangeEvent#getEventTime() EventTime} variable</li>
 * <li><b>End date</b> - functions as the {@link ChangeEvent#getEventExpiration() EventExpiration} variable</li>
 * <li><b>Level</b> - functions as the {@link ChangeEvent#getPriority() Priority} variable.</li>
 * <li><b>Subtype</b> - application specific subtype named {@value #SUBTYPE_STRING_EXTENSION} stored
 * as a {@link ChangeEvent#getStringExtension(String) String extension}
 * </ul>
 *
 */
public class ServerMessageService extends AbstractService implements IServerMessageService {

	// Maximum number of active server messages
    private static final int MAX_ACTIVE = 10;
    // Change event category for server messages
    private static final String EVENT_CATEGORY = "SystemMessage";
    // Name of server message refresh listener thread
    private static final String REFRESH_THREAD_NAME = "ServerMessage cache refresh";

    private static final Logger LOGGER = Logger.getLogger(ServerMessageService.class);

    /**
     * String extension name for the subtype of the message.
     */
    public static final String SUBTYPE_STRING_EXTENSION = "Subtype";


    // Currently active server messages.  Refreshed by updateActiveServerMessages() when the
    // cache expires or the messages change.
    private volatile ActiveServerMessages activeServerMessages = new ActiveServerMessages();
    // Number of cache rebuilds that have started their query. Only changed while holding the lock.
    private volatile int rebuildsStarted;

    // Thread to listen for server message changes from other servers
    private static Thread refreshListenerThread;
    private static boolean refreshListenerThreadDisabled;
    // Signal to broadcast refresh of the server message cache
    private static IDistributedSignal refreshSignal;

    @Override
	protected void activate() {
		super.activate();
        try {
			// short-circuit installation initialization if we aren't set up yet
			if (getPublicRepositoryURL().startsWith("local")) {
				return;
			}
			startRefreshListenerThread();
			updateActiveServerMessages();
		} catch (Exception e) {
			// Any failure is rethrown unchecked, so activation of the service fails.
			throw new RuntimeException(e);
		}
	}
    @Override
    public String getPublicRepositoryURL() {
    	// Fall back to the local server URL or a default when no public URL is configured
        String s = super.getPublicRepositoryURL();
        if (s == null) {
        	// Try local repository
        	s = getLocalServerURL();
        }
        if (s == null) {
        	s = "https://127.0.0.1:9443/jazz/";
        }
        return s;
    }
	protected void deactivate() {
		stopRefreshListenerThread();

		super.deactivate();
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#getMessages(boolean, int, String)
	 */
	public ServerMessage[] getMessages(boolean activeOnly, int maxCount,
			String subType) throws TeamRepositoryException {

    	// Query server messages
    	ChangeEventQueryModel model = ChangeEventQueryModel.ROOT;
        IItemQuery query = (IItemQuery) IItemQuery.FACTORY.newInstance(model);
        IPredicate predicate = model.eventCategory()._eq(EVENT_CATEGORY);
        if (activeOnly) {
        	Date currentTime = new Date();
        	predicate = predicate._and(model.eventTime()._ltOrEq(currentTime));
        	// Active means started at or before now, with no expiration or one strictly after now.
        	predicate = predicate._and(model.eventExpiration()._gt(currentTime)._or(model.eventExpiration()._isNull()));
        }
        if (subType != null) {
        	predicate = predicate._and(model.stringExtensions()._eqKeyValue(SUBTYPE_STRING_EXTENSION, subType));
        }
        query.filter(predicate).orderByAsc(model.eventTime());

        IItemQueryResult queryResult =
            getServerQueryService().queryItems(query, IServerQueryService.EMPTY_PARAMETERS);
        IItemHandle[] itemHandles = queryResult.toHandleArray();
    	// Truncated before fetching, so only the first maxCount handles in event-time order are
    	// fetched.
    	if (maxCount > 0 && maxCount < itemHandles.length) {
    		itemHandles = Arrays.copyOfRange(itemHandles, 0, maxCount);
    	}
        IItem[] items = getRepositoryItemService().fetchItems(itemHandles, null);

        // Convert to Server messages
        ServerMessage[] m = new ServerMessage[items.length];
        for (int i = 0; i < items.length; i++) {
        	m[i] = toServerMessage((ChangeEvent)items[i]);
        }

		return m;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#getMessage(com.ibm.team.repository.common.UUID)
	 */
	public ServerMessage getMessage(UUID itemId)
		throws TeamRepositoryException, ItemNotFoundException {

		ChangeEventHandle h = RepositoryFactory.eINSTANCE.createChangeEventHandle();
		h.setItemId(itemId);

		// Fetch server message
		ChangeEvent e = (ChangeEvent) getRepositoryItemService().fetchItem(h, null);

		return toServerMessage(e);
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#getActiveServerMessages()
	 */
	public ActiveServerMessages getActiveServerMessages()
		throws TeamRepositoryException {
		// Get active server messages, but update if cache is expired
		if (System.currentTimeMillis() > activeServerMessages.getExpireTime().getTime()) {
			updateActiveServerMessages();
		}
		return activeServerMessages;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#deleteAllMessages()
	 */
	public void deleteAllMessages()
		throws TeamRepositoryException {

		// Get all messages
		for (ServerMessage m : getMessages(false, 0, null)) {
			// Delete message by UUID
			deleteMessage(m.getItemId());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#createMessage(com.ibm.team.repository.service.servermsg.dto.CreateServerMessage)
	 */
	public ServerMessage createMessage(CreateServerMessage cm)
		throws TeamRepositoryException {

		// Create new change event for server message
		ChangeEvent ce = (ChangeEvent) IItemType.IRegistry.INSTANCE.getItemType(
        		RepositoryPackage.eINSTANCE.getChangeEvent().getName(),
                "com.ibm.team.repository").createItem();

        // Populate message variables
        ce.setCategory(EVENT_CATEGORY);
        ce.setContextId(IContext.PUBLIC);
        ce.setAuthor(getAuthenticatedContributor());
        ce.setDescription(cm.getDescription());
        // A null level is stored as a null priority and read back as no level.
        ce.setPriority(cm.getLevel() == null ? null : cm.getLevel().toString());
        if (cm.getSubType() != null) {
        	ce.setStringExtension(SUBTYPE_STRING_EXTENSION, cm.getSubType());
        }
        if (cm.getStartDate() != null) {
        	ce.setEventTime(new Timestamp(cm.getStartDate().getTime()));
        }
        if (cm.getEndDate() != null) {
        	ce.setExpiration(new Timestamp(cm.getEndDate().getTime()));
        }

        // Save message to server
        ce = (ChangeEvent) getRepositoryItemService().saveItem(ce);

        // Update active server messages
        doSignalCacheRefresh();

        return toServerMessage(ce);
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#deleteMessage(com.ibm.team.repository.common.UUID)
	 */
	public void deleteMessage(UUID id)
		throws TeamRepositoryException {
		// Delete message by UUID
		ChangeEventHandle h = RepositoryFactory.eINSTANCE.createChangeEventHandle();
		h.setItemId(id);

		getRepositoryItemService().deleteItem(h);

		// Update active server messages
		doSignalCacheRefresh();
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#cancelMessage(com.ibm.team.repository.common.UUID)
	 */
	public void cancelMessage(UUID id)
		throws TeamRepositoryException {
		// Cancel message by UUID
		ChangeEventHandle h = RepositoryFactory.eINSTANCE.createChangeEventHandle();
		h.setItemId(id);

		// Expire message
		ChangeEvent e = (ChangeEvent) getRepositoryItemService().fetchItem(h, null).getWorkingCopy();
		// The message is kept but ends now. The next rebuild drops it because its end is no longer
		// after the current time.
		e.setExpiration(new Timestamp(System.currentTimeMillis()));

		getRepositoryItemService().saveItem(e);

		// Update active server messages
		doSignalCacheRefresh();
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#updateMessage(com.ibm.team.repository.common.UUID, com.ibm.team.repository.service.servermsg.dto.CreateServerMessage)
	 */
	public ServerMessage updateMessage(UUID itemId, CreateServerMessage cm)
		throws TeamRepositoryException {
		// Get message but update contents
		ServerMessage m = getMessage(itemId);
		// Every field is overwritten. A null in cm clears the stored subtype, start or end instead
		// of keeping the old value. getMessage throws ItemNotFoundException for an unknown id.
		m.setDescription(cm.getDescription());
		m.setLevel(cm.getLevel());
		m.setSubType(cm.getSubType());
		m.setStartDate(cm.getStartDate());
		m.setEndDate(cm.getEndDate());

		// Save message
		saveMessage(m);

		// Return updated result
		return m;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.servermsg.IServerMessageService#saveMessage(com.ibm.team.repository.service.servermsg.dto.ServerMessage)
	 */
	public void saveMessage(ServerMessage m)
		throws TeamRepositoryException {
		// Save message by UUID
		ChangeEventHandle h = RepositoryFactory.eINSTANCE.createChangeEventHandle();
		h.setItemId(m.getItemId());

		// Update individual fields of server message
		ChangeEvent e = (ChangeEvent) getRepositoryItemService().fetchItem(h, null);
		// Changes go onto a working copy of the fetched item, and that copy is saved.
		e = (ChangeEvent) e.getWorkingCopy();

		e.setDescription(m.getDescription());
		e.setPriority(m.getLevel() == null ? null : m.getLevel().toString());
		if (m.getSubType() != null) {
			e.setStringExtension(SUBTYPE_STRING_EXTENSION, m.getSubType());
		}
		else {
			e.setStringExtension(SUBTYPE_STRING_EXTENSION, null);
		}
		if (m.getStartDate() != null) {
			e.setEventTime(new Timestamp(m.getStartDate().getTime()));
		}
		else {
			e.unsetEventTime();
		}
		if (m.getEndDate() != null) {
			e.setEventExpiration(new Timestamp(m.getEndDate().getTime()));
		}
		else {
			e.unsetEventExpiration();
		}

		getRepositoryItemService().saveItem(e);

		// Update active server messages and signal for cache refresh
		doSignalCacheRefresh();
	}

	/**
	 * Update the active server messages cache from the repository
	 * @throws TeamRepositoryException
	 */
	public void updateActiveServerMessages()
		throws TeamRepositoryException {
		// The snapshot and rebuild count are read before the lock is taken. If, once the lock is
		// held, the field no longer points at the snapshot and a rebuild started after the count
		// was read, that rebuild queried after this call began, and this rebuild is skipped.
		ActiveServerMessages c = activeServerMessages;
		int started = rebuildsStarted;

		// Synchronize to make sure that only one thread calls this at a time
		synchronized(this) {

			try {
				// If another thread has already updated active server messages, then we can
				// return immediately
				if (c != null && c != activeServerMessages && rebuildsStarted != started) {
					return;
				}
				rebuildsStarted++;

				// Get all server messages
				ServerMessage[] items = getMessages(false, 0, null);
				long t = System.currentTimeMillis();
				long cacheCreateTime = t;
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				df.setTimeZone(TimeZone.getTimeZone("GMT"));
				// Set the expire date to something very far in the future
				long cacheExpireTime = df.parse("3000-01-01T00:00:00Z").getTime();
				List<ServerMessage> itemArray = new LinkedList<ServerMessage>();
				for (int i=0; i < items.length; i++) {
					ServerMessage m = items[i];

					// Calculate the next time that this event could potentially change status,
					// in other words, the next time that the start or end date occurs after
					// the current time.  We can use this to determine when the cache expires.
					// We need to include start dates because we want clients to have the chance
					// to display these messages as soon as they become active.
					long startTime = m.getStartDate() == null ? Long.MAX_VALUE : m.getStartDate().getTime();
					long endTime = m.getEndDate() == null ? Long.MAX_VALUE : m.getEndDate().getTime();
					if (endTime > t) {	// event hasn't yet expired
						if (startTime <= t) {
							// Event is currently active, so add to active server messages
							itemArray.add(m);
						}
						else {
							// Event isn't active yet (but will be) so we want to recalculate
							// cache expire time on start date
							cacheExpireTime = Math.min(cacheExpireTime, startTime);
						}

						// But still want to make sure we recalculate when the event expires
						cacheExpireTime = Math.min(cacheExpireTime, endTime);
					}
				}
				// Limit number of active server messages based on MAX_ACTIVE
				if (itemArray.size() > MAX_ACTIVE) {
					itemArray = itemArray.subList(0, MAX_ACTIVE);
				}
				// The object is replaced, never mutated. Readers of the volatile field see either
				// the whole old set or the whole new one.
				activeServerMessages = new ActiveServerMessages(itemArray, new Timestamp(cacheCreateTime), new Timestamp(cacheExpireTime));
			} catch (ParseException e) {
				throw new TeamRepositoryException(e);
			}
		}
	}

	/**
	 * Signal all JVMs in the cluster to update their active server messages.
	 * @throws TeamRepositoryException
	 */
	private void doSignalCacheRefresh()
		throws TeamRepositoryException {
		// In a cluster the local cache is not rebuilt here. The rebuild is left to the listener
		// threads waiting on the shared signal.
		if (distributedOperationService().isInCluster()) {
			getRefreshSignal().trigger();
		}
		else {
			updateActiveServerMessages();
		}
	}

	/**
	 * Get the signal used to trigger server message cache refresh
	 * @return signal to refresh active server messages
	 * @throws TeamRepositoryException
	 */
	private synchronized IDistributedSignal getRefreshSignal() throws TeamRepositoryException {
		if (refreshSignal == null) {
	        // Signal to refresh cache
			String refreshSignalName = new StringBuilder(ServerMessageService.class.getName()).append(".signal").toString();
			refreshSignal = distributedOperationService().getSignal(refreshSignalName);
		}
		return refreshSignal;
	}

    private void startRefreshListenerThread() {
    	// If not in a cluster, no need for a listener thread
    	if (!distributedOperationService().isInCluster()) {
    		return;
    	}

    	// Create the listener thread
    	Runnable runnable = new Runnable() {
			public void run() {
				// Runs until stopRefreshListenerThread sets the flag. An error is logged and the
				// wait resumes.
				while (!refreshListenerThreadDisabled) {
					try {
						// Wait for the refresh signal
						IDistributedSignal signal = getRefreshSignal();
						signal.waitFor();

						// Update active server messages
						updateActiveServerMessages();
					} catch (InterruptedException e) {
						// Interrupted when the listener is stopped; the loop checks the disabled flag
					} catch (TeamRepositoryException e) {
						LOGGER.error("Error waiting for notification of server message changes", e);
					}
				}
			}
		};
    	// The thread and its flag are static, so all instances of this class share them.
    	refreshListenerThread = new Thread(runnable, REFRESH_THREAD_NAME);
    	// A daemon thread, so the blocked listener never keeps the JVM from exiting.
    	refreshListenerThread.setDaemon(true);
    	refreshListenerThreadDisabled = false;
    	refreshListenerThread.start();
    }

    private void stopRefreshListenerThread() {
    	if (refreshListenerThread != null) {
    		// The flag is set before the interrupt, so the woken loop sees it and exits.
    		refreshListenerThreadDisabled = true;
    		refreshListenerThread.interrupt();
    		refreshListenerThread = null;
    	}
    }

	/**
	 * Converts a ChangeEvent instance into a ServerMessage instance
	 * @param ce
	 * @return ServerMessage instance
	 * @throws TeamRepositoryException
	 */
	private ServerMessage toServerMessage(ChangeEvent ce)
        throws TeamRepositoryException {

		// Get author information
		IContributorHandle ah = ce.getAuthor();
		// One extra fetch per message, to resolve the author's user id.
		IContributor ac = (IContributor) getRepositoryItemService().fetchItem(ah, null);
		String authorUserId = ac.getUserId();
		ce.getContributors();

		UUID authorId = ah.getItemId();

		// Create ServerMessage instance
		ServerMessage m = new ServerMessage(getPublicRepositoryURL(), ce.getItemId(), authorId, authorUserId);

		// Copy fields
		if (ce.getPriority()!= null && !ce.getPriority().isEmpty()) {
			// The stored priority is read back by name, so it must be a string
			// ServerMessageLevel.valueOf accepts; create and save store level.toString(). A null
			// or empty priority leaves the level unset.
			m.setLevel(ServerMessageLevel.valueOf(ce.getPriority()));
		}
		m.setDescription(ce.getDescription());
		m.setStartDate(ce.getEventTime());
		m.setEndDate(ce.getEventExpiration());
		m.setSubType(ce.getStringExtension(SUBTYPE_STRING_EXTENSION));

		// determine if this is active server message.
		Date now = new Date();
		boolean isActive = true;
		// A message without a start date is inactive. One whose end equals now still counts as
		// active here, because only an end strictly before now clears the flag.
		if (m.getStartDate() == null || m.getStartDate().after(now)) {
			isActive = false;
		}
		if (m.getEndDate() != null && m.getEndDate().before(now)) {
			isActive = false;
		}
		m.setActive(isActive);

		return m;
	}

	// OSGi convenience methods

    /**
     * @return The repository item service.
     */
    private IRepositoryItemService getRepositoryItemService()
    {
        return getService(IRepositoryItemService.class);
    }

    /**
     * @return The server query service.
     */
    private IServerQueryService getServerQueryService()
    {
        return getService(IServerQueryService.class);
    }

    /**
     * @return The distributed operation service.
     */
    private IDistributedOperationService distributedOperationService()
    {
        return getService(IDistributedOperationService.class);
    }

}
