/*
 * Sums count and total over each tallied integral range counter and keeps the overall max and min,
 * reporting a whole-number average.
 */
package com.ibm.team.repository.service.internal.counters.rest;

import com.ibm.juno.core.annotation.Bean;
import com.ibm.team.repository.service.internal.counters.IIntegralRangeCounter;

@Bean(properties={"name", "count", "max", "min", "average", "stdDev", "total"}) //$NON-NLS-1$
public class IntegralRangeTotalAccumulator extends AbstractCounterTotalAccumulator implements IIntegralRangeCounter {
	long count = 0;
	long total = 0;
	// The extreme starting values let the first tally replace max and min; before any tally they
	// stay at Long.MIN_VALUE and Long.MAX_VALUE.
	long max = Long.MIN_VALUE;
	long min = Long.MAX_VALUE;

	public IntegralRangeTotalAccumulator(String group, String facet) {
		super(group, facet);
	}
	
	public void tally(IIntegralRangeCounter counter) {
		count += counter.getCount();
		total += counter.getTotal();
		max = Math.max(max, counter.getMax());
		min = Math.min(min, counter.getMin());
	}

	public long getCount() {
		return count;
	}

	public long getTotal() {
		return total;
	}

	public long getMin() {
		return min;
	}

	public long getMax() {
		return max;
	}

	public long getAverage() {
		if (count == 0) {
			return 0;
		}
		
		// Integer division truncates: a total of 10 over a count of 4 gives 2.
		return total / count;
	}

	public long getStdDev() {
		return 0;
	}
}
