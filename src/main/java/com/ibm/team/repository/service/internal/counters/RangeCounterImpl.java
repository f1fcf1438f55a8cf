/*
 * Keeps double samples as a count, total, sum of squares, minimum and maximum, and computes the
 * mean and sample standard deviation from them on demand. It follows the integral counter but
 * keeps fractions, so the average is not truncated and the deviation is not rounded.
 */
package com.ibm.team.repository.service.internal.counters;

import com.ibm.juno.core.annotation.Bean;

/**
 * This class provides support for capturing metrics that are represented as
 * double values. This provides a number of statistical numbers: count,
 * minimum, maximum, total, mean, and standard deviation.
 *
 *
 */
@Bean( properties= { "name", "count", "max", "min", "average", "stdDev", "total" } )
public class RangeCounterImpl
        extends AbstractCounterImpl
        implements IRangeCounter {

    private double max;

    private double min;

    private long count;

    private double total;

    private double totalSquared;

    public RangeCounterImpl() {
        super();
    }
    
    public RangeCounterImpl(String group, String name, String facet) {
        super(group, name, facet);
    }

    @Override
    public long getCount() {
        return this.count;
    }

    private void setCount(long newCount) {
        this.count= newCount;
    }

    @Override
    public double getTotal() {
        return this.total;
    }

    private void setTotal(double newTotal) {
        this.total= newTotal;
    }

    @Override
    public double getMin() {
        return this.min;
    }

    private void setMin(double newMin) {
        this.min= newMin;
    }

    @Override
    public double getMax() {
        return this.max;
    }

    private void setMax(double newMax) {
        this.max= newMax;
    }

    @Override
    public synchronized double getAverage() {
        if (getTotal() == 0.0) {
            return 0.0;
        }
        if (getCount() == 0) {
            return 0.0;
        }
        // Both operands are double, so total 7.0 over count 2 gives 3.5.
        return getTotal() / (double)getCount();
    }

    @Override
    public synchronized double getStdDev() {
        if (getCount() <= 1) {
            return 0.0;
        }
        // Sample variance from the running sums: samples 1, 2, 3 give (14 - 36/3) / 2 = 1.0, so
        // the deviation is 1.0.
        double d = (this.totalSquared - getTotal() * getTotal() / getCount()) / (getCount() - 1);
        // Rounding in the running sums, or removals made by negative updates, can leave the
        // variance slightly below zero, where Math.sqrt would return NaN; such cases report 0.0.
        if (d < 0.0) {
            return 0.0;
        }
        return Math.sqrt(d);
    }

    @Override
    public synchronized void reset() {
        setCount(0);
        setMax(0.0);
        setMin(0.0);
        setTotal(0.0);
        this.totalSquared= 0.0;
    }

    public synchronized void update(double value) {
        // Zero and -0.0 count as positive samples because neither is less than 0.0; any negative
        // value removes one sample and its square, as in the integral counter.
        int sign= value < 0.0 ? -1 : 1;
        setCount(getCount() + sign * 1);
        setTotal(getTotal() + value);
        this.totalSquared+= sign * (value * value);
        if (sign > 0) {
            // A count of one after this update means the counter was empty, so the value becomes
            // both min and max instead of being compared against reset's zeros.
            if (1 == getCount()) {
                setMin(value);
                setMax(value);
            } else {
                if (value < getMin()) {
                    setMin(value);
                }
                if (value > getMax()) {
                    setMax(value);
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer result= new StringBuffer(super.toString());
        result.append(" (group: ");
        result.append(getGroup());
        result.append(", name: ");
        result.append(getName());
        result.append(", facet: ");
        result.append(getFacet());
        result.append(", count: ");
        result.append(this.count);
        result.append(", total: ");
        result.append(this.total);
        result.append(", min: ");
        result.append(this.min);
        result.append(", max: ");
        result.append(this.max);
        result.append(", average: ");
        result.append(getAverage());
        result.append(", stdDev: ");
        result.append(getStdDev());
        result.append(')');
        return result.toString();
    }
}
