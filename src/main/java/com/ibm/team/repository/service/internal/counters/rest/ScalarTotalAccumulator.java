/*
 * Adds up the values of each tallied scalar counter and keeps the largest max and the smallest min
 * among them.
 */
package com.ibm.team.repository.service.internal.counters.rest;

import com.ibm.juno.core.annotation.Bean;
import com.ibm.team.repository.service.internal.counters.IScalarCounter;

@Bean(properties={"name", "value", "max", "min"}) //$NON-NLS-1$
public class ScalarTotalAccumulator extends AbstractCounterTotalAccumulator implements IScalarCounter {
	private long value = 0;
	// The sentinel starting values let the first tally set max and min; with no tally they remain
	// Long.MIN_VALUE and Long.MAX_VALUE.
	private long max = Long.MIN_VALUE;
	private long min = Long.MAX_VALUE;

	public ScalarTotalAccumulator(String group, String facet) {
		super(group, facet);
	}
	
	public void tally(IScalarCounter counter) {
		value += counter.getValue();
		max = Math.max(max, counter.getMax());
		min = Math.min(min, counter.getMin());
	}

	public long getValue() {
		return value;
	}

	public long getMin() {
		return min;
	}

	public long getMax() {
		return max;
	}
}
