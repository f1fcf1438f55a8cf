package com.ibm.team.repository.service.internal.counters;

/**
 * A counter of a single value, with the lowest and highest values it has held.
 */
public interface IScalarCounter extends ICounter {

    long getValue();

    long getMin();

    long getMax();
}
