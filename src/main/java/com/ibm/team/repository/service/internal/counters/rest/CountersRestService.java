/*
 * Serves the counters from ICounterService over REST: the root lists one relative link per group,
 * /all builds a CounterGroup for every group, /{group} and /{group}/{facet} narrow that down, and
 * OPTIONS describes the resource. Each request fetches the counters from the service again and
 * regroups them into CounterGroup and CounterFacet objects. Long and Double values are serialized
 * as locale-formatted strings through one shared NumberFormat.
 */
package com.ibm.team.repository.service.internal.counters.rest;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.filter.PojoFilter;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.juno.server.RestRequest;
import com.ibm.juno.server.annotation.Property;
import com.ibm.juno.server.annotation.RestMethod;
import com.ibm.juno.server.annotation.RestResource;
import com.ibm.juno.server.labels.ResourceOptions;
import com.ibm.team.repository.service.JazzDefaultRestResource;
import com.ibm.team.repository.service.internal.counters.ICounter;
import com.ibm.team.repository.service.internal.counters.ICounterService;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * REST resource that exposes the internal counters, grouped by group and facet.
 */
@RestResource(
	filters={
		CountersRestService.LongFilter.class,
		CountersRestService.DoubleFilter.class
	},
	messages = "CountersRestService",
	properties={
		@Property(name="HtmlDocSerializer.links", value="{options:'?method=OPTIONS',all:'all'}"),
		
		@Property(name="HtmlSerializer.title",	value="title", nls=true)
	}
)

public class CountersRestService extends JazzDefaultRestResource implements ICountersRestService {

	private static final long serialVersionUID = 1L;

	public static class DoubleFilter extends PojoFilter<Double,String> {
		@Override
		public String filter(Double o, BeanContext beanContext) throws SerializeException {
			// NumberFormat instances are not thread-safe, and FORMAT is shared by both filters
			// across requests, so every format call holds its lock.
			synchronized (FORMAT) {
				return FORMAT.format(o);
			}
		}
	}

	public static class LongFilter extends PojoFilter<Long,String> {
		@Override
		public String filter(Long o, BeanContext beanContext) throws SerializeException {
			synchronized (FORMAT) {
				return FORMAT.format(o);
			}
		}
	}
	
	// Uses the default locale's grouping and decimal symbols, so in an English locale 1234567
	// renders as "1,234,567".
	private static final NumberFormat FORMAT = NumberFormat.getInstance();

	
	@RestMethod(
	    name="GET",
	    pattern="/",
	    rc=200
	)
	public List<CounterLink> getAllCounterLinks(RestRequest req) throws Exception {
		List<CounterLink> l = new ArrayList<CounterLink>(1);

		for (String group : getCounterService().getGroups()) {
			// Encoded the same way as in CounterFacet.getTitle, with spaces as %20, so the
			// relative link stays a valid URI for CounterLink.
			String encodedGroup = URLEncoder.encode(group, "UTF-8").replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			l.add(new CounterLink(group, "internalCounters/" + encodedGroup)); //$NON-NLS-1$
		}
		
		// The service's group order is replaced by a sort on title that ignores case.
		Collections.sort(l, CounterLink.getComparator());
		
		return l;
	}

	@RestMethod(
	    name="GET",
	    pattern="/all",
	    rc=200
	)	
	public List<CounterGroup> getAllCounters() throws Exception {
		String[] groups = getCounterService().getGroups();
		List<CounterGroup> groupList = new ArrayList<CounterGroup>(groups.length);

		for (String group : groups) {
			ICounter[] counters = getCounterService().getCountersByGroup(group);
			groupList.add(new CounterGroup(group, counters));
		}
		
		return groupList;
	}
	
	@RestMethod(
	    name="GET",
	    pattern="/{group}",
	    rc=200
	)	
	public CounterGroup getCounterGroup(String group) throws Exception {
		ICounter[] counters = getCounterService().getCountersByGroup(group);
				
		if (counters.length == 0) {
			return null;
		}
		
		return new CounterGroup(group, counters);
	}
	
	@RestMethod(
		name="GET",
		pattern="/{group}/{facet}",
		rc=200
	)	
	public CounterFacet getCounterFacet(String group, final String facetName) throws Exception {
		ICounter[] counters = getCounterService().getCountersByGroup(group);
		
		// Unlike getCounterGroup, an unknown group or facet still yields a facet, only an empty
		// one, whose title link then falls back to the encoded facet name.
		CounterFacet facet = new CounterFacet(facetName);
		
		for (ICounter counter : counters) {
			// Calling equals on the requested name lets counters with a null facet through without
			// error; they simply don't match.
			if (facetName.equals(counter.getFacet())) {
				facet.addCounter(counter);
			}
		}

		return facet;
	}
	
	@RestMethod(
		name="OPTIONS",
		pattern="/*"
	)				
	public ResourceOptions doOptions(RestRequest req){
		return new ResourceOptions(this, req);
	}
	
	private ICounterService getCounterService() {
		return getService(ICounterService.class);
	}
}
