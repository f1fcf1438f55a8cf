package com.ibm.team.repository.service.internal.counters;

import com.ibm.juno.core.annotation.Bean;

/**
 * This class encapsulates all the data and behavior required of an
 * {@link ICounter} that is used to count a scalar value. The {@link #increment(long)}
 * and {@link #decrement(long)} methods are used to modify the value. In addition to the
 * value itself, the minimum and maximum values are tracked.
 *
 *
 */
@Bean( properties= { "name", "value", "max", "min" } )
public class ScalarCounterImpl
        extends AbstractCounterImpl
        implements IScalarCounter {
    protected long max;

    protected long min;

    protected long value;

    public ScalarCounterImpl() {
        super();
    }
    
    public ScalarCounterImpl(String group, String name, String facet) {
        super(group, name, facet);
    }

    @Override
    public long getValue() {
        return this.value;
    }

    // Min and max only widen, so they cover every value the counter has held since the last reset.
    // For example, increment(5) and then decrement(8) leave value -3, min -3 and max 5.
    protected void setValue(long newValue) {
        this.value= newValue;
        if (this.value < this.min) {
            this.min= this.value;
        }
        if (this.value > this.max) {
            this.max= this.value;
        }
    }

    @Override
    public long getMin() {
        return this.min;
    }

    protected void setMin(long newMin) {
        this.min= newMin;
    }

    @Override
    public long getMax() {
        return this.max;
    }

    protected void setMax(long newMax) {
        this.max= newMax;
    }

    @Override
    public synchronized void reset() {
        // setValue(0) compares against the old min and max, so both are then forced to 0. After a
        // reset the tracked range starts at 0, so min stays at or below 0 and max at or above 0.
        setValue(0);
        setMax(0);
        setMin(0);
    }

    // A negative count lowers the value, which has the same effect as decrement.
    public synchronized void increment(long count) {
        setValue(getValue() + count);
    }

    public synchronized void decrement(long count) {
        setValue(getValue() - count);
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
        result.append(", min: ");
        result.append(this.min);
        result.append(", max: ");
        result.append(this.max);
        result.append(", value: ");
        result.append(getValue());
        result.append(')');
        return result.toString();
    }
}
