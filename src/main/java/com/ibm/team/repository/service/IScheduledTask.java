package com.ibm.team.repository.service;

/**
 * A task run periodically by the task scheduler.
 */
public interface IScheduledTask {

    /**
     * @return true once the task has been cancelled
     */
    boolean isCancelled();
}
