/*
 * Splits an array of counters into facets keyed by facet name, then sorts the facets by title,
 * ignoring case; the other constructor keeps a given facet array as it is, unsorted.
 */
package com.ibm.team.repository.service.internal.counters.rest;

import com.ibm.team.repository.service.internal.counters.ICounter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CounterGroup {
	private String title;
	private CounterFacet[] facets;

	public CounterGroup(String title, CounterFacet[] facets) {
		this.title = title;
		this.facets = facets;
	}
	
	public CounterGroup(String title, ICounter[] counters) {
		this.title = title;
		
		// Sized so that every facet fits under HashMap's default 0.75 load factor without
		// rehashing; for example, 9 counters give 9*4/3+1 = 13.
		final int mapSize = (counters.length * 4) / 3 + 1;
		
		Map<String, CounterFacet> facetMap = new HashMap<String, CounterFacet>(mapSize);
		
		for (ICounter counter : counters) {
			String facetName = counter.getFacet();
			CounterFacet facet = facetMap.get(facetName);
			
			if (facet == null) {
				facet = new CounterFacet(facetName);
				facetMap.put(facetName, facet);
			}
			
			facet.addCounter(counter);
		}

		facets = facetMap.values().toArray(new CounterFacet[facetMap.values().size()]);
		Arrays.sort(facets, CounterFacet.getComparator());
	}
	
	public String getTitle() {
		return title;
	}

	public CounterFacet[] getFacets() {
		return facets;
	}
}
