/*
 * Accumulates long samples into a running count, sum, sum of squares, minimum and maximum, from
 * which the average and sample standard deviation are computed on request. update, reset and the
 * derived getters lock the instance; the plain getters and toString read fields without locking.
 */
package com.ibm.team.repository.service.internal.counters;

import com.ibm.juno.core.annotation.Bean;

/**
 * This class provides support for capturing metrics that are represented as
 * integral values. This provides a number of statistical numbers: count,
 * minimum, maximum, total, mean, and standard deviation.
 *
 *
 */
@Bean( properties= { "name", "count", "max", "min", "average", "stdDev", "total" } )
public class IntegralRangeCounterImpl
        extends AbstractCounterImpl
        implements IIntegralRangeCounter {

    private long max;

    private long min;

    private long count;

    private long sumOfValues;

    private long sumOfSquaredValues;

    public IntegralRangeCounterImpl() {
        super();
    }
    
    public IntegralRangeCounterImpl(String group, String name, String facet) {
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
    public long getTotal() {
        return this.sumOfValues;
    }

    private void setTotal(long newTotal) {
        this.sumOfValues= newTotal;
    }

    @Override
    public long getMin() {
        return this.min;
    }

    private void setMin(long newMin) {
        this.min= newMin;
    }

    @Override
    public long getMax() {
        return this.max;
    }

    private void setMax(long newMax) {
        this.max= newMax;
    }

    @Override
    public synchronized long getAverage() {
        // Returns 0 both when no samples are held and whenever the sum is zero.
        if (getTotal() == 0) {
            return 0;
        }
        if (getCount() == 0) {
            return 0;
        }
        // Long division truncates toward zero: total 8 over count 3 gives 2.
        return getTotal() / getCount();
    }

    @Override
    public synchronized long getStdDev() {
        long N= getCount();
        // At most one sample has no sample deviation, and this also keeps the N - 1 divisor below
        // from being zero.
        if (N <= 1) {
            return 0;
        }
        long X= this.sumOfValues;
        long Xsquared= this.sumOfSquaredValues;
        // The cast applies to X before multiplying, so the square of the sum is formed in double.
        // With samples 2, 4, 6: N 3, X 12, Xsquared 56, tmp 56 - 48 = 8, tmp2 4, result 2.
        double tmp= Xsquared - (double) X * X / N;
        double tmp2= tmp / (N - 1);
        double tmp3= Math.sqrt(tmp2);
        return Math.round(tmp3);
    }

    @Override
    public synchronized void reset() {
        setCount(0);
        setMax(0);
        setMin(0);
        setTotal(0);
        this.sumOfSquaredValues= 0;
    }

    public synchronized void update(long value) {
        // A negative value takes a sample out: count drops by one, the total falls and the value's
        // square is subtracted. After update(5) and update(3), a call to update(-3) leaves count
        // 1, total 5 and squares 25. Min and max change only for non-negative values.
        int sign= value < 0 ? -1 : 1;
        setCount(getCount() + sign * 1);
        setTotal(getTotal() + value);
        this.sumOfSquaredValues+= sign * (value * value);
        if (sign > 0) {
            // The first sample after an empty state replaces the zeros left by reset, so min does
            // not stay at 0 for all-positive input.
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
        result.append(this.sumOfValues);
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
