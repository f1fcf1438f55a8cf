package com.ibm.team.repository.service.internal.counters;

import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.service.internal.dto.CounterGroupDTO;
import com.ibm.team.repository.service.internal.dto.CountersInfoDTO;

/**
 * Modelled REST service answering the in-memory counters of {@link ICounterService} and
 * {@link IStateCacheCounterService}.
 */
public interface ICountersRestService extends ITeamModelledRestService {

	/**
	 * Parameters naming one counter group.
	 */
	public static final class ParamsSingleGroupName {
		public String groupName;
	}

	/**
	 * @return the group names of both counter services
	 */
	String[] getGroupNames();

	/**
	 * @return the named group's counters from both counter services, one facet per counter
	 */
	CounterGroupDTO getGroupCounters(ParamsSingleGroupName args);

	/**
	 * @return a group entry for each group of each counter service
	 */
	CountersInfoDTO getAllCounters();
}
