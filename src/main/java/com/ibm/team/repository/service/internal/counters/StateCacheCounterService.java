package com.ibm.team.repository.service.internal.counters;

/**
 * Keeps the item state cache counters in a manager of their own.
 */
public class StateCacheCounterService extends CounterService implements IStateCacheCounterService {

    private static final CounterManager STATE_CACHE_MANAGER= new CounterManager();

    @Override
    protected CounterManager getManager() {
        return STATE_CACHE_MANAGER;
    }
}
