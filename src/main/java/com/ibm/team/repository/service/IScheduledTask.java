package com.ibm.team.repository.service;

/**
 * A task run periodically by the task scheduler.
 */
public interface IScheduledTask extends IAsynchronousTask {

    /**
     * @return the delay before the next run, in seconds; -1 means the task is not scheduled
     */
    long getFixedDelay();

    /**
     * @return the user id the task runs as
     */
    String getRunAsUserId();

    /**
     * @return true once the task has been cancelled
     */
    boolean isCancelled();

    /**
     * A cancelled task is not scheduled again.
     */
    void setCancelled(boolean cancelled);
}
