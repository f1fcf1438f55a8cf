/*
 * Fetches the rename feed over HTTP and parses it into a Jena model on each call, then reads
 * either the rename status of the feed or its mapping events. Both public methods go through read,
 * so each call makes a new GET, and asking for the status and then the events makes two requests.
 * Transport, HTTP and parse failures reach the caller as URLMappingException.
 */
package com.ibm.team.jfs.app.util.urlmapping;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Reads the team server's mapping event feed, an RDF/XML document in the namespace
 * {@link ServerRenameStatusUtil#NS}: a <code>MappingEventFeed</code> with its <code>status</code>
 * (a {@link IURLMappingEvent.RenameStatus} name), and <code>MappingEvent</code>s, each with its
 * <code>eventId</code>, <code>sequence</code> (the order of the events) and <code>mapping</code>s of
 * a <code>source</code> and a <code>target</code> URL prefix.
 */
public class URLMappingServiceFactory {

	private URLMappingServiceFactory() {
	}

	public static IURLMappingEvent.RenameStatus getMappingEventFeedStatus(String feedURL) throws URLMappingException {
		Model model = read(feedURL);
		// Only the first MappingEventFeed resource the iterator yields is used, and any others are
		// ignored.
		ResIterator feeds = model.listResourcesWithProperty(RDF.type, model.createResource(ServerRenameStatusUtil.NS + "MappingEventFeed")); //$NON-NLS-1$
		if (!feeds.hasNext()) {
			throw new URLMappingException("The document at " + feedURL + " is no mapping event feed"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The statement is null when the feed has no status property; status.getString() then
		// throws, and the catch turns this into URLMappingException. The same happens when the
		// string names no RenameStatus, because valueOf is case-sensitive: "IN_PROGRESS" maps to
		// IN_PROGRESS, but "in_progress" fails.
		Statement status = feeds.next().getProperty(model.createProperty(ServerRenameStatusUtil.NS, "status")); //$NON-NLS-1$
		try {
			return IURLMappingEvent.RenameStatus.valueOf(status.getString());
		} catch (RuntimeException e) {
			throw new URLMappingException("The mapping event feed at " + feedURL + " has no known status", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @return the events of the feed in their order
	 */
	public static List<IURLMappingEvent> getMappingEvents(String feedURL) throws URLMappingException {
		Model model = read(feedURL);
		Property eventId = model.createProperty(ServerRenameStatusUtil.NS, "eventId"); //$NON-NLS-1$
		Property sequence = model.createProperty(ServerRenameStatusUtil.NS, "sequence"); //$NON-NLS-1$
		Property mapping = model.createProperty(ServerRenameStatusUtil.NS, "mapping"); //$NON-NLS-1$
		Property source = model.createProperty(ServerRenameStatusUtil.NS, "source"); //$NON-NLS-1$
		Property target = model.createProperty(ServerRenameStatusUtil.NS, "target"); //$NON-NLS-1$
		List<Event> events = new ArrayList<Event>();
		// Each MappingEvent resource needs an eventId, and each of its mapping values must be a
		// resource with a source and a target. If one is missing, a runtime exception is thrown
		// from this loop.
		ResIterator resources = model.listResourcesWithProperty(RDF.type, model.createResource(ServerRenameStatusUtil.NS + "MappingEvent")); //$NON-NLS-1$
		while (resources.hasNext()) {
			Resource resource = resources.next();
			List<URIPair> pairs = new ArrayList<URIPair>();
			StmtIterator mappings = resource.listProperties(mapping);
			while (mappings.hasNext()) {
				Resource each = mappings.next().getResource();
				pairs.add(new URIPair(each.getProperty(source).getString(), each.getProperty(target).getString()));
			}
			Statement order = resource.getProperty(sequence);
			// An event without a sequence sorts as 0.
			events.add(new Event(resource.getProperty(eventId).getString(), order == null ? 0 : order.getInt(), pairs));
		}
		// Collections.sort is stable, so events with equal sequence numbers keep the order the
		// iterator listed them in. For example, sequences 2, none and 1 come out as none (0), 1,
		// 2.
		Collections.sort(events, (a, b) -> Integer.compare(a.sequence, b.sequence));
		// The list is copied to widen its element type to IURLMappingEvent.
		return new ArrayList<IURLMappingEvent>(events);
	}

	/**
	 * Sends a GET that accepts RDF/XML and reads the whole body as UTF-8. It then checks for
	 * status 200 and parses the body with feedURL as the base for relative URIs. The client is
	 * closed on every path by try-with-resources.
	 */
	private static Model read(String feedURL) throws URLMappingException {
		// The HttpGet is built before the try, so an IllegalArgumentException from a malformed URL
		// reaches the caller unwrapped.
		HttpGet get = new HttpGet(feedURL);
		get.setHeader("Accept", "application/rdf+xml"); //$NON-NLS-1$ //$NON-NLS-2$
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			HttpResponse response = client.execute(get);
			// An absent entity gives an empty body; the body is read before the status is checked.
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			if (response.getStatusLine().getStatusCode() != 200) {
				// The catch below takes only IOException and RuntimeException, so this
				// URLMappingException reaches the caller with its own message.
				throw new URLMappingException("GET " + feedURL + " answered " + response.getStatusLine()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Model model = ModelFactory.createDefaultModel();
			model.read(new java.io.StringReader(body), feedURL, "RDF/XML"); //$NON-NLS-1$
			return model;
		} catch (IOException | RuntimeException e) {
			throw new URLMappingException("The mapping event feed at " + feedURL + " could not be read", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * The sequence is used only for sorting in getMappingEvents and is not exposed, and the
	 * mapping list is handed out as it is.
	 */
	private static final class Event implements IURLMappingEvent {
		private final String id;
		private final int sequence;
		private final List<URIPair> mappings;

		Event(String id, int sequence, List<URIPair> mappings) {
			this.id = id;
			this.sequence = sequence;
			this.mappings = mappings;
		}

		public String getEventId() {
			return id;
		}

		public List<URIPair> getURLMappings() {
			return mappings;
		}
	}
}
