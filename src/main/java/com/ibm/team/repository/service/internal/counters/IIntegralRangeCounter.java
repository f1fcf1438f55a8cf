/*
 * Exposes only getters; even the average and standard deviation come back as long values.
 */
package com.ibm.team.repository.service.internal.counters;

/**
 * Statistics over long samples.
 */
public interface IIntegralRangeCounter extends ICounter {

    long getCount();

    long getTotal();

    long getMin();

    long getMax();

    long getAverage();

    long getStdDev();
}
