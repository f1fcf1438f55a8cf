/*
 * Collects the counters of one facet for display, kept sorted by name with a single running totals
 * entry first. addCounter stores each counter and feeds it to a totals accumulator whose kind is
 * picked by the first range, integral range or scalar counter seen, and that accumulator is
 * inserted into the same set. getTitle turns the facet into a link built from the first entry's
 * group and facet, and getComparator orders facets by title, ignoring case.
 */
package com.ibm.team.repository.service.internal.counters.rest;

import com.ibm.team.repository.service.internal.counters.ICounter;
import com.ibm.team.repository.service.internal.counters.IIntegralRangeCounter;
import com.ibm.team.repository.service.internal.counters.IRangeCounter;
import com.ibm.team.repository.service.internal.counters.IScalarCounter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public class CounterFacet {
	private String title;
	/**
	 * The comparator also decides duplicates: a counter whose name matches one already stored is
	 * not added, though addCounter still tallies it into the totals.
	 */
	private final Set<ICounter> counters = new TreeSet<ICounter>(getCounterComparator());
	private ICounter totals;

	public CounterFacet(String title) {		
		this.title = title;
	}
	
	public void addCounter(ICounter counter) {
		counters.add(counter);
		updateTotals(counter);
	}
	
	public CounterLink getTitle() {
		String url;
		String facet;
		String group;
		String field;
		
		try {
			field = "UTF-8"; //$NON-NLS-1$

			if (counters.isEmpty()) {
				url = URLEncoder.encode(title, field);
			} else {
				// Whenever a totals accumulator exists it is this first entry, because the
				// comparator sorts accumulators ahead of the rest; its group and facet come from
				// the first tallied counter.
				ICounter aCounter = counters.toArray(new ICounter[0])[0];
				
				// URLEncoder writes spaces as "+", which is swapped for "%20" to suit a path
				// segment, so "Web Service" becomes "Web%20Service".
				group = URLEncoder.encode(aCounter.getGroup(), field).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
				facet = URLEncoder.encode(aCounter.getFacet(), field).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
				
				url = "internalCounters/" + group + "/" + facet; //$NON-NLS-1$ //$NON-NLS-2$
			}
			
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 unsupported?", e); //$NON-NLS-1$
		}
		
		return new CounterLink(title, url);
	}
	
	public ICounter[] getCounters() {
		return counters.toArray(new ICounter[0]);
	}
	
	private void updateTotals(ICounter counter) {
		if (counter instanceof IRangeCounter) {
			updateRangeTotals((IRangeCounter)counter);
		} else if (counter instanceof IIntegralRangeCounter) {
			updateIntegralRangeTotals((IIntegralRangeCounter)counter);
		} else if (counter instanceof IScalarCounter) {
			updateScalarTotals((IScalarCounter)counter);
		}
	}
	
	private void updateRangeTotals(IRangeCounter counter) {
		// The accumulator kind is fixed by the first counter to reach any update method; later
		// counters of another kind fail the instanceof check below and are not tallied.
		if (totals == null) {
			totals = new RangeTotalAccumulator(counter.getGroup(), counter.getFacet());
			counters.add(totals);
		}
		
		if (totals instanceof RangeTotalAccumulator) {
			((RangeTotalAccumulator)totals).tally(counter);
		}
	}
	
	private void updateIntegralRangeTotals(IIntegralRangeCounter counter) {
		if (totals == null) {
			totals = new IntegralRangeTotalAccumulator(counter.getGroup(), counter.getFacet());
			counters.add(totals);
		}
		
		if (totals instanceof IntegralRangeTotalAccumulator) {
			((IntegralRangeTotalAccumulator)totals).tally(counter);
		}		
	}
	
	private void updateScalarTotals(IScalarCounter counter) {
		if (totals == null) {
			totals = new ScalarTotalAccumulator(counter.getGroup(), counter.getFacet());
			counters.add(totals);
		}
		
		if (totals instanceof ScalarTotalAccumulator) {
			((ScalarTotalAccumulator)totals).tally(counter);
		}		
	}

	public static Comparator<CounterFacet> getComparator() {
		return new Comparator<CounterFacet>() {

			public int compare(CounterFacet object1, CounterFacet object2) {
				return object1.getTitle().getTitle().toUpperCase().compareTo(object2.getTitle().getTitle().toUpperCase());
			}
		};
	}
	
	private Comparator<ICounter> getCounterComparator() {
		return new Comparator<ICounter>() {

			public int compare(ICounter object1, ICounter object2) {

				if (isAccumulator(object1)) {
					return -1;
				}

				if (isAccumulator(object2)) {
					return 1;
				}

				return object1.getName().compareTo(object2.getName());
			}
			
			private boolean isAccumulator(ICounter obj) {
				return (obj instanceof AbstractCounterTotalAccumulator);
			}
		};
	}
}
