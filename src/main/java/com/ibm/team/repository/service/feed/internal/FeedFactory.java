/*
 * Creates the feed building blocks (entries, links, categories, texts and persons) on top of a
 * feed service and an item service. The constructor resolves the authenticated contributor through
 * the item service and turns the raw parameter map into a typed map, and both are kept for later
 * reads. createEntry hands this factory and both services to each entry, so entries can call back
 * into it. createLink moves absolute URIs that point into this repository onto the service's
 * public root.
 */
package com.ibm.team.repository.service.feed.internal;

import com.ibm.team.repository.common.IChangeEvent;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ChangeEvent;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.feed.IFeedCategory;
import com.ibm.team.repository.service.feed.IFeedEntry;
import com.ibm.team.repository.service.feed.IFeedFactory;
import com.ibm.team.repository.service.feed.IFeedLink;
import com.ibm.team.repository.service.feed.IFeedPerson;
import com.ibm.team.repository.service.feed.IFeedText;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An object that produces internal representations for both 
 * ATOM and RSS feeds, and the entries therein.
 * 
 * This class has package-visible APIs. Its public methods are documented 
 * in the IFeedFactory interface.
 * 
 * @see com.ibm.team.repository.service.feed.IFeed 
 * @see com.ibm.team.repository.service.feed.IFeedEntry
 */
class FeedFactory implements IFeedFactory {
	
	/**
	 * Constructor.
	 * feedService must not be null.
	 */
	FeedFactory(FeedService feedSvc, IRepositoryItemService itemService, Map feedParms){
		if (feedSvc == null) {
			throw new IllegalArgumentException("feedService must not be null");
		}
		this.feedService = feedSvc;
		this.itemService = itemService;
		
		IContributorHandle contribHandle = this.feedService.getAuthenticatedContributor();
		_contrib = null;
		try {
			// If the fetch fails, the error is only logged and _contrib stays null, so
			// construction still succeeds and getAuthenticatedContributor throws
			// IllegalStateException later.
			_contrib =  (IContributor) itemService.fetchItem(contribHandle, IRepositoryItemService.COMPLETE);
		} catch (TeamRepositoryException e) {
			_logger.error(Messages.getServerString("FeedFactory.ERROR_AUTH_USER"));
		}
		if (feedParms != null){
			_feedParameters = convertParmsToSafe(feedParms);
		} else {
			_feedParameters = new HashMap<String, String[]>();
		}
	
	}
	
	public IFeedEntry createEntry(IChangeEvent event)
	{
		FeedEntry entry = null;
		// A null event gives an empty FeedEntry that holds no factory or services.
		if (event == null) {
			entry = new FeedEntry();
		} else {
			entry = new FeedEntry((ChangeEvent) event, this, this.feedService, this.itemService);
		}
		return entry;
	}

	public IFeedLink createLink(String uri)
	{
		// With no public root set, every URI is returned exactly as given.
		String publicUriRoot = feedService.getPublicUri();
		if (publicUriRoot == null) {
			return new FeedLink(uri);
		}
		Location loc = null;
		try {
			// Any parse failure, such as a malformed URI string, is swallowed and leaves loc null,
			// so the original string becomes the href.
			loc = Location.location(new URI(uri));
		} catch (Exception e) {
			// leave loc == null and return an unmodified link...
		}
		if (loc == null) {
			return new FeedLink(uri);
		}
		// absolute URIs within this repository are rewritten onto the public root
		String newUri = uri;
		if (loc.isAbsolute()) {
			// Only a prefix test: the link is rewritten when the repository URL begins with the
			// location's repository URI. Relative locations never get here.
			if (feedService.getRepositoryURL().startsWith(
					loc.getRepoUri())) {
				// The new location is built from the old one plus the public root, and its
				// absolute form replaces the href.
				loc = Location.location(loc, publicUriRoot, null);
				newUri = loc.toAbsoluteUri().toString();
			}
		}
		return new FeedLink(newUri);
	}
	
	/**
	 * Only the term is set; the other two category values are null.
	 */
	public IFeedCategory createCategory(String term) {
		return new FeedCategory(term, null, null);
	}

	/**
	 * Create and return an instance of an IFeedText object. 
	 * 
	 * @return an IFeedText instance.
	 */
	public IFeedText createText(String text, IFeedText.Type type) {
		return new FeedText(text, type);
	}

	/**
	 * Builds an HTML-typed text through the one-argument constructor.
	 */
	public IFeedText FeedText(String text) {
		return new FeedText(text);
	}
	
	/**
	 * The cast needs a Contributor instance. A null contributor yields a person with no name and
	 * no email.
	 */
	public IFeedPerson createPerson(IContributor contributor){
		return new FeedPerson((Contributor) contributor);
	}
	
	public IContributor getAuthenticatedContributor(){
		if (_contrib == null) {
			throw new IllegalStateException("Contributor not initialized");
		}
		return _contrib;
	}
	
	/**
	 * Callers get a read-only view of the map, but the String[] values inside it can still be
	 * changed.
	 */
	public Map<String, String[]> getFeedParameters(){
		if (_feedParameters == null){
			return Collections.unmodifiableMap(new HashMap<String, String[]>());
		} else {
			return Collections.unmodifiableMap(_feedParameters);
		}
	}
	
	/**
	 * Keys must be Strings and values must be String[] or null. For example, {"q": null} becomes
	 * {"q": []}. Any other key or value type throws IllegalArgumentException and so makes the
	 * constructor fail.
	 */
	private Map<String, String[]> convertParmsToSafe(Map parms){
		HashMap<String, String[]> newParms = new HashMap<String, String[]>();
		Object key, value;
		for (Iterator keys = parms.keySet().iterator(); keys.hasNext();){
			key = keys.next();
			if (key instanceof String){
				value = parms.get(key);
				if (value != null ) {
					if (value instanceof String[]){
						// The caller's array is stored as is, with no copy.
						newParms.put((String) key, (String[])value);
					} else {
					throw new IllegalArgumentException("feed parameter map" +
							" must use String[] for values");
					}
				} else {
				// a null value becomes an empty array
				newParms.put((String)key, new String[0]);
				}
			} else {
				throw new IllegalArgumentException("parameter map must use Strings for keys");
			}
		}
		return newParms;
	}
	
	/**
	 * The feed service.
	 */
	private final FeedService feedService;
	
	private final IRepositoryItemService itemService;
	
	/**
	 * Not final because it is assigned inside the try; it stays null when the contributor lookup
	 * failed.
	 */
	private IContributor _contrib;
	
	private final Map<String, String[]> _feedParameters;
	
	/**
	 * Shared logger instance.
	 */
	private static Log _logger = LogFactory.getLog(FeedFactory.class);
}
