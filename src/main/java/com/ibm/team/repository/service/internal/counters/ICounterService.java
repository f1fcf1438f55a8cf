package com.ibm.team.repository.service.internal.counters;

/**
 * Creates, updates and lists counters. Creating a counter that already exists returns the
 * existing one.
 */
public interface ICounterService {

    IRangeCounter createRangeCounter(String group, String name, String facet);

    IIntegralRangeCounter createIntegralRangeCounter(String group, String name, String facet);

    IScalarCounter createScalarCounter(String group, String name, String facet);

    void incrementCounter(IScalarCounter counter, long count);

    void decrementCounter(IScalarCounter counter, long count);

    /**
     * Adds a sample; a negative value removes a sample of that size.
     */
    void updateCounter(IRangeCounter counter, double value);

    /**
     * Adds a sample; a negative value removes a sample of that size.
     */
    void updateIntegralRangeCounter(IIntegralRangeCounter counter, long value);

    void deleteCounter(ICounter counter);

    void resetCounter(ICounter counter);

    void resetAllCounters();

    /**
     * @return the counter, or null if there is none
     */
    ICounter getCounter(String group, String name, String facet);

    ICounter[] getAllCounters();

    /**
     * @return the counters of the group, sorted by name and facet
     */
    ICounter[] getCountersByGroup(String group);

    /**
     * @return the names of all groups that have counters, sorted
     */
    String[] getGroups();
}
