/*
 * Pairs a display title with a URI, which the HtmlLink annotation names as the link text and the
 * href, and offers an ordering by title that ignores case.
 */
package com.ibm.team.repository.service.internal.counters.rest;

import com.ibm.juno.core.html.HtmlLink;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Comparator;

@HtmlLink(nameProperty = "title", hrefProperty = "link")
public class CounterLink {
	private String title;
	private URI link;
	
	public CounterLink(String title, String link) {
		this.title = title;

		try {
			// The string must already be a valid URI, so callers encode path parts first; a syntax
			// error is rethrown as an unchecked exception.
			this.link = new URI(link);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public URI getLink() {
		return link;
	}
	
	public static Comparator<CounterLink> getComparator() {
		return new Comparator<CounterLink>() {

			public int compare(CounterLink object1, CounterLink object2) {
				return object1.getTitle().toUpperCase().compareTo(object2.getTitle().toUpperCase());
			}
			
		};
	}
}
