/*
 * Exposes only getters; the statistics are doubles while the sample count stays a long.
 */
package com.ibm.team.repository.service.internal.counters;

/**
 * Statistics over double samples.
 */
public interface IRangeCounter extends ICounter {

    long getCount();

    double getTotal();

    double getMin();

    double getMax();

    double getAverage();

    double getStdDev();
}
