/*
 * Identifies a counter by group, name and facet, putting the shared default in place of any null
 * or empty part so that no field is ever null. Equality and ordering both compare all three parts,
 * ordering by group, then name, then facet. The hash is computed once, in the constructor.
 */
package com.ibm.team.repository.service.internal.counters.contentservice;

import com.ibm.team.repository.service.internal.counters.ICounter;

public class CounterKey implements Comparable {
	private static final String Default = "???"; //$NON-NLS-1$
	
	public static final String DefaultGroup = Default;
	public static final String DefaultName = Default;
	public static final String DefaultFacet = Default;
	
	private String group;
	private String name;
	private String facet;
	/**
	 * Cached by the constructor, which is only correct because group, name and facet are never
	 * reassigned after construction.
	 */
	private int hashCode;
	
	public CounterKey(ICounter counter) {
		this(counter.getGroup(), counter.getName(), counter.getFacet());
	}
	
	public CounterKey(String group, String name, String facet) {
		// Null and empty inputs become the same default, so a key built from (null, a, b) equals
		// one built from ("", a, b).
		this.group = isValidParameter(group) ? group : DefaultGroup;
		this.name = isValidParameter(name) ? name : DefaultName;
		this.facet = isValidParameter(facet) ? facet : DefaultFacet;
		hashCode = computeHashCode();
	}

	@Override
	public int compareTo(Object object) {
		CounterKey that = (CounterKey)object;
		
		int rc = group.compareTo(that.getGroup());
		
		if (rc != 0) {
			return rc;
		}

		rc = name.compareTo(that.getName());
		
		if (rc != 0) {
			return rc;
		}

		rc = facet.compareTo(that.getFacet());
		
		if (rc != 0) {
			return rc;
		}

		return 0;
	}
	
	private int computeHashCode() {
		// Adding the three hashes ignores which field each came from, so keys holding the same
		// parts in different fields share a hash; equals still tells them apart.
		int hashCode = name.hashCode() + group.hashCode() + facet.hashCode();
		return (hashCode * 31);
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		
		if (!(object instanceof CounterKey)) {
			return false;
		}
		
		CounterKey that = (CounterKey)object;
		
		boolean result = that.getGroup().equals(getGroup()) &&
						 that.getName().equals(getName()) &&
						 that.getFacet().equals(getFacet());

		return result;
	}
	
	public String getFacet() {
		return facet;
	}
	
	public String getGroup() {
		return group;
	}
	
	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}
	
	private boolean isValidParameter(String parameter) {
		if (parameter == null || parameter.length() == 0) {
			return false;
		}
		
		return true;
	}
}
