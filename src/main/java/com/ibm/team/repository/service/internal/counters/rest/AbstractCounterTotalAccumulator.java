/*
 * Base of the total accumulators: holds the group and facet given at construction and always
 * reports the name "totals", and CounterFacet recognizes totals entries by this type.
 */
package com.ibm.team.repository.service.internal.counters.rest;

public class AbstractCounterTotalAccumulator {
	private String group;
	private String facet;
	
	public AbstractCounterTotalAccumulator(String group, String facet) {
		this.group = group;
		this.facet = facet;
	}

	public String getGroup() {
		return group;
	}
	
	public String getFacet() {
		return facet;
	}
	
	public String getName() {
		return "totals"; //$NON-NLS-1$
	}
}
