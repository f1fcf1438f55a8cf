package com.ibm.team.repository.service.internal.counters.rest;

import com.ibm.team.repository.common.transport.ITeamRestService;

/**
 * REST resource showing the internal counters by group and facet, as linked HTML or as JSON.
 */
public interface ICountersRestService extends ITeamRestService {
}
