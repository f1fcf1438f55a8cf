package com.ibm.team.repository.service.internal.counters;

import com.ibm.team.repository.service.internal.dto.CounterDTO;
import com.ibm.team.repository.service.internal.dto.CounterGroupDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a group's counters by name, adding a new counter to the group the first time a name is
 * asked for.
 */
public class CounterCache {
	private final CounterGroupDTO group;
	private final Map<String, CounterDTO> counters = new HashMap<String, CounterDTO>();

	public CounterCache(CounterGroupDTO group) {
		this.group = group;
		for (CounterDTO counter : group.getCounters()) {
			counters.put(counter.getName(), counter);
		}
	}

	public CounterDTO getCounter(String name) {
		CounterDTO counter = counters.get(name);
		if (counter == null) {
			counter = DtoFactory.eINSTANCE.createCounterDTO();
			counter.setName(name);
			group.getCounters().add(counter);
			counters.put(name, counter);
		}
		return counter;
	}
}
