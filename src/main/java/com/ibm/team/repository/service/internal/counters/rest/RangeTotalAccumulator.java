/*
 * Sums count and total over each tallied range counter and keeps the overall max and min as
 * doubles.
 */
package com.ibm.team.repository.service.internal.counters.rest;

import com.ibm.juno.core.annotation.Bean;
import com.ibm.team.repository.service.internal.counters.IRangeCounter;

@Bean(properties={"name", "count", "max", "min", "average", "stdDev", "total"}) //$NON-NLS-1$
public class RangeTotalAccumulator extends AbstractCounterTotalAccumulator implements IRangeCounter {
	long count = 0;
	double total = 0;
	// Double.MIN_VALUE is the smallest positive value, so start from the most negative one
	double max = -Double.MAX_VALUE;
	// Starts at the largest double so that the first tallied min replaces it.
	double min = Double.MAX_VALUE;

	public RangeTotalAccumulator(String group, String facet) {
		super(group, facet);
	}
	
	public void tally(IRangeCounter counter) {
		count += counter.getCount();
		total += counter.getTotal();
		max = Math.max(max, counter.getMax());
		min = Math.min(min, counter.getMin());
	}
	
	public long getCount() {
		return count;
	}

	public double getMax() {
		return max;
	}

	public double getMin() {
		return min;
	}

	public double getAverage() {
		if (count == 0) {
			// Avoids dividing 0.0 by zero, which would give NaN; otherwise a total of 7.5 over a
			// count of 3 gives 2.5.
			return 0.0;
		}
		
		return total / count;
	}

	public double getStdDev() {
		return 0.0;
	}
	
	public double getTotal() {
		return total;
	}
}
