package com.ibm.team.repository.service.feed.internal;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ChangeEvent;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.feed.IFeedCategory;
import com.ibm.team.repository.service.feed.IFeedEntry;
import com.ibm.team.repository.service.feed.IFeedLink;
import com.ibm.team.repository.service.feed.IFeedPerson;
import com.ibm.team.repository.service.feed.IFeedText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A default implementation of a feed entry.
 *
 * This class has package-visible constructors and methods: toAtom and toRSS write the entry.
 */
class FeedEntry implements IFeedEntry {

	private String _id;

	private IFeedText _title;

	private Date _updated;

	private final List<IFeedPerson> _authors = new ArrayList<IFeedPerson>();

	private final List<IFeedLink> _links = new ArrayList<IFeedLink>();

	private final List<IFeedCategory> _categories = new ArrayList<IFeedCategory>();

	private static Log _logger = LogFactory.getLog(FeedEntry.class);

	FeedEntry() {
		return;
	}

	/**
	 * An entry describing the event: its location (moved onto the public URI root) as id and link,
	 * its description as title, its event time (else its modification time) as update time, its
	 * author and its category.
	 */
	FeedEntry(ChangeEvent event, FeedFactory factory, FeedService feedService, IRepositoryItemService itemService) {
		IFeedLink link = factory.createLink(Location.itemLocation(event.getItemHandle(), feedService.getRepositoryURL()).toString());
		link.setRelation(IFeedLink.Relation.ALTERNATE);
		_links.add(link);
		_id = link.getHref();
		_title = factory.createText(event.getDescription() != null ? event.getDescription() : String.valueOf(event.getEventCategory()), IFeedText.Type.TEXT);
		_updated = event.getEventTime() != null ? event.getEventTime() : event.getModified();
		if (event.getEventCategory() != null) {
			_categories.add(factory.createCategory(event.getEventCategory()));
		}
		if (event.getEventAuthor() != null) {
			try {
				_authors.add(factory.createPerson((IContributor) itemService.fetchItem(event.getEventAuthor(), IRepositoryItemService.COMPLETE)));
			} catch (TeamRepositoryException e) {
				_logger.error(Messages.getServerString("FeedEntry.ERROR_AUTHOR"), e); //$NON-NLS-1$
			}
		}
	}

	@Override
	public String toString() {
		return XMLFormatter.format(toAtom());
	}

	/**
	 * Generate the Atom entry element of this entry, not formatted; parts not set are left out.
	 */
	String toAtom() {
		StringBuffer buf = new StringBuffer(512);
		buf.append("<entry>"); //$NON-NLS-1$
		if (_id != null) {
			buf.append(String.format("<id>%s</id>", FeedUtils.quote(_id))); //$NON-NLS-1$
		}
		if (_title != null) {
			buf.append(((FeedText) _title).toAtom("title")); //$NON-NLS-1$
		}
		if (_updated != null) {
			buf.append(String.format("<updated>%s</updated>", format("yyyy-MM-dd'T'HH:mm:ss'Z'", _updated))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (IFeedPerson author : _authors) {
			buf.append(((FeedPerson) author).toAtom("author")); //$NON-NLS-1$
		}
		for (IFeedLink link : _links) {
			buf.append(((FeedLink) link).toAtom());
		}
		for (IFeedCategory category : _categories) {
			buf.append(((FeedCategory) category).toAtom());
		}
		buf.append("</entry>"); //$NON-NLS-1$
		return buf.toString();
	}

	/**
	 * Generate the RSS item element of this entry, not formatted; RSS takes the first link and the
	 * first author's email only.
	 */
	String toRSS() {
		StringBuffer buf = new StringBuffer(512);
		buf.append("<item>"); //$NON-NLS-1$
		if (_title != null) {
			buf.append(((FeedText) _title).toRSS("title")); //$NON-NLS-1$
		}
		if (!_links.isEmpty()) {
			buf.append(((FeedLink) _links.get(0)).toRSS());
		}
		if (_id != null) {
			buf.append(String.format("<guid>%s</guid>", FeedUtils.quote(_id))); //$NON-NLS-1$
		}
		if (_updated != null) {
			buf.append(String.format("<pubDate>%s</pubDate>", format("EEE, dd MMM yyyy HH:mm:ss 'GMT'", _updated))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!_authors.isEmpty()) {
			buf.append(((FeedPerson) _authors.get(0)).toRSS("author")); //$NON-NLS-1$
		}
		for (IFeedCategory category : _categories) {
			buf.append(((FeedCategory) category).toRSS());
		}
		buf.append("</item>"); //$NON-NLS-1$
		return buf.toString();
	}

	private static String format(String pattern, Date date) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
		return format.format(date);
	}
}
