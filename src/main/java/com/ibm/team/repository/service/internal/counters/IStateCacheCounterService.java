package com.ibm.team.repository.service.internal.counters;

/**
 * The counters of the item state caches. They are kept apart from the server's other counters,
 * so reading or resetting one set leaves the other alone.
 */
public interface IStateCacheCounterService extends ICounterService {
}
