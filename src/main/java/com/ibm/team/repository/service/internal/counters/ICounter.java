package com.ibm.team.repository.service.internal.counters;

/**
 * A named metric. Counters are identified by group, name and facet.
 */
public interface ICounter {

    String getGroup();

    String getName();

    String getFacet();
}
