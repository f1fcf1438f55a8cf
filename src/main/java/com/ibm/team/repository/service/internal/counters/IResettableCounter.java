package com.ibm.team.repository.service.internal.counters;

/**
 * A counter that can be set back to its initial state.
 */
public interface IResettableCounter extends ICounter {

    void reset();
}
