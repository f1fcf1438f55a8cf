package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.counters.CounterManager;
import com.ibm.team.repository.service.internal.counters.IIntegralRangeCounter;
import com.ibm.team.repository.service.internal.counters.IRangeCounter;
import com.ibm.team.repository.service.internal.counters.IScalarCounter;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Pool of reusable entries. An entry is either idle in the queue or recorded in
 * currentlyAllocated, and new entries are created only while fewer than fMaxEntries are allocated.
 */
public abstract class AbstractPool<E> {

    // strings used for statistics counts
    static final String RESOURCE_USAGE  = "resource usage"; //$NON-NLS-1$
    static final String USAGE           = "usage (pct)"; // IRangeCounter //$NON-NLS-1$

    static final String ATTEMPT   = "Attempt = "; //$NON-NLS-1$
    static final String IMMEDIATE = "; Immediate = "; //$NON-NLS-1$
    static final String WAIT      = "; Wait = "; //$NON-NLS-1$
    static final String EXPIRE    = "; Expire = "; //$NON-NLS-1$
    static final String OOPS      = "; Oops = "; //$NON-NLS-1$
    static final String INTERRUPT = "; Interrupt = "; //$NON-NLS-1$

    private final ArrayBlockingQueue<E> pool;
    private final Map<E,AllocatedPoolEntry<E>> currentlyAllocated;

    private int fMaxWait = 30000;
    private int fMaxEntries = 128;

    // resource usage accounting

    private String poolName;
    private boolean initializedCounters = false;
    private IRangeCounter poolUsageCounter;
    private IScalarCounter poolQueueLengthCounter;
    private IIntegralRangeCounter poolWaitCounter;
    private boolean enablePoolTraces = false;

    // semaphore statistics
    private int attempts;
    private int immediate;
    private int wait;
    private int expire;
    private int oops;
    private int interrupt;

    public AbstractPool() {
        this(0, 0, null);
    }

    /**
     * Non-positive arguments keep the defaults of 128 entries and 30000 ms. poolName may be null.
     */
    public AbstractPool(int maxEntries, int maxWaitMs, String poolName) {
        if (maxEntries > 0)
            fMaxEntries = maxEntries;
        if (maxWaitMs > 0)
            fMaxWait = maxWaitMs;

        this.poolName = poolName;
        // The capacity matches fMaxEntries, so the queue can hold every entry the pool is allowed
        // to create.
        pool = new ArrayBlockingQueue<E>(fMaxEntries, true); //the Fair Factor is intended to prevent thread starvation
        currentlyAllocated = new ConcurrentHashMap<E, AllocatedPoolEntry<E>>(fMaxEntries);
    }

    /**
     * Call with a value of true to enable additional debugging traces in order to
     * diagnose resource exhaustion
     * Default value is false
     * @param enablePoolTraces
     */
    public void setEnablePoolTraces(boolean enablePoolTraces) {
        this.enablePoolTraces = enablePoolTraces;
    }

    protected abstract E createEntry() throws TeamRepositoryException;
    public interface VoidFunction<E>
    {
      void value(E theResult) throws TeamRepositoryException;
    }
    /**
     * Get an entry from the pool.
     * Note that this may return null, in case no entry could be obtained.
     *
     * @return
     * @throws TeamRepositoryException
     */
    protected final E getEntry() throws TeamRepositoryException {
        E entry;
        synchronized (this) { attempts++; }
        entry = pool.poll();
        if (entry!=null) {
            synchronized (this) { immediate++; }
            AllocatedPoolEntry<E> ape = new AllocatedPoolEntry<E>(entry,Thread.currentThread(),enablePoolTraces);
            currentlyAllocated.put(entry, ape);
            return entry;
        }
        // conditional entry creation
        synchronized (currentlyAllocated) {
            int ca = currentlyAllocated.size();
            if (ca < fMaxEntries) {
                synchronized (this) { immediate++; }
                entry = createEntry();
                // When createEntry returns null, this falls through to waiting instead of
                // returning null at once.
                if (entry!=null) {
                    // Usage is computed from the count before this entry. For example, ca = 64
                    // with 128 entries gives 50.
                    countUsage(ca);
                    AllocatedPoolEntry<E> ape = new AllocatedPoolEntry<E>(entry,Thread.currentThread(),enablePoolTraces);
                    currentlyAllocated.put(entry, ape);
                    return entry;
                }
            }
        }
        // Note that we need to wait
        long startTime = System.currentTimeMillis();
        // The queue-length increment here is matched by the decrement in the finally block, so it
        // stays balanced on timeout or interrupt.
        countStartWaiting();
        try {
          entry = pool.poll(fMaxWait, TimeUnit.MILLISECONDS);
          if (entry!=null) {
              synchronized (this) { wait++; }
              AllocatedPoolEntry<E> ape = new AllocatedPoolEntry<E>(entry,Thread.currentThread(),enablePoolTraces);
              currentlyAllocated.put(entry, ape);
              return entry;
          }
          else  {
              synchronized (this) { expire++; }
              return null; // We have timed out
          }
        }  catch (InterruptedException e) {
             synchronized (this) { interrupt++; }
             throw new TeamRepositoryException(e);
        }
        finally {
            countEndWaiting(startTime);
        }
    }

    /**
     * Release an entry to the pool.
     *
     * @param entry
     */
    protected final void releaseEntry(E entry) {
        if (entry == null) {
            return;
        }
        // Only entries handed out by this pool are offered back. A second release, or an entry the
        // pool never allocated, does nothing.
        boolean wasAllocated =  currentlyAllocated.remove(entry)!=null;
        if (wasAllocated) { //or the queue will overflow
            boolean accepted = pool.offer(entry);
            // offer fails only when the queue is already full. The entry is then flushed rather
            // than kept.
            if (!accepted) {
                synchronized (this) { oops++; }
                flushEntry(entry);
            }
        }
    }
    /**
     * Discard an entry from the pool.
     *
     * @param entry
     */
    protected final void discardEntry(E entry) {
        if (entry == null) {
            return;
        }
        // The entry is not flushed or requeued. Dropping it frees a slot, so getEntry may create a
        // replacement.
        currentlyAllocated.remove(entry);
    }
    /**
     * Clear the pool.
     */
    public final int flushAll() {
    	int numEntries = 0;
        E entry;
        // This lock is shared with apply and getPoolTrackingReport. getEntry and releaseEntry do
        // not take it.
        synchronized (pool) {
        	numEntries = pool.size();
            while ((entry = pool.poll())!=null) {
                flushEntry(entry);
            }
            return numEntries;
        }		
    }
    
    public String getPoolTrackingReport() {
        synchronized (pool) {
            StringBuilder sb = new StringBuilder();
            sb.append(new StringBuilder("GetPoolStackTraces:  Pool contains ").append(currentlyAllocated.size()).append(" currently allocated entries.").toString());
            int i = 1;
            for (AllocatedPoolEntry ape : currentlyAllocated.values()) {
                sb.append(new StringBuilder("\nGetEntry item ").append(i++).append(" - ").append(ape.getEntry().toString()).append(":").toString());

                sb.append(new StringBuilder("\nThread: ").append(ape.getThreadName()).toString());

                for (StackTraceElement ste : ape.getStackTrace()) {
                    sb.append(new StringBuilder("\n\tat ").append(ste).toString());
                }
            }
            return sb.toString();
        }
    }
    /**
     * Flush/Destroy the given entry, to be overridden in a subclass.
     *
     * @param entry
     */
    protected void flushEntry(E entry) {
        // by default does nothing
    }
    /**
     * Get the maximum time to wait.
     *
     * @return
     */
    public int getMaxWaitMilliseconds() {
        return fMaxWait;
    }
    /**
     * Get the maximum number of pool entries.
     *
     * @return
     */
    public int getMaxPoolSize() {
        return fMaxEntries;
    }
    /**
     * Get the current number of allocated entries.
     *
     * @return
     */
    public int getAllocatedCount() {
        return currentlyAllocated.size();
    }
    /**
     * Get the current size of the pool.
     *
     * @return
     */
    public int getCurrentPoolSize() {
        return pool.size();
    }
    /**
     * Get the pool name.
     *
     * @return
     */
    public String getPoolName() {
        return poolName;
    }
    /**
     * Set the pool name.
     *
     * @param poolName
     */
    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }
    /**
     * Initialize the resource usage counters.
     */
    private synchronized void initCounters() {
        if (initializedCounters) {
            return;
        }
        poolUsageCounter = CounterManager.INSTANCE.createRangeCounter(RESOURCE_USAGE, poolName, USAGE);
        poolQueueLengthCounter = CounterManager.INSTANCE.createScalarCounter(RESOURCE_USAGE, poolName, "queue length"); //$NON-NLS-1$
        poolWaitCounter = CounterManager.INSTANCE.createIntegralRangeCounter(RESOURCE_USAGE, poolName, "wait time (ms)"); //$NON-NLS-1$
        initializedCounters = true;
    }
    /**
     * Update the resource usage for the pool.
     *
     * @param currentlyAllocatedSize
     */
    private void countUsage(int currentlyAllocatedSize) {
        initCounters();
        // Counting is skipped when the counter manager supplied no counter.
        if (poolUsageCounter != null) {
            // fMaxEntries is always positive here, because the constructor accepts only positive
            // values.
            int pct = (100 * currentlyAllocatedSize) / fMaxEntries;
            CounterManager.INSTANCE.updateCounter(poolUsageCounter, pct);
        }
    }
    /**
     * Handle the counts and resource usage when waiting starts.
     */
    private void countStartWaiting() {
        initCounters();
        if (poolQueueLengthCounter != null) {
            CounterManager.INSTANCE.incrementCounter(poolQueueLengthCounter,1L);
        }
    }
    /**
     * Handle the counts and resource usage when waiting ends.
     */
    private void countEndWaiting(long startTime) {
        initCounters();
        if (poolQueueLengthCounter != null) {
            CounterManager.INSTANCE.decrementCounter(poolQueueLengthCounter,1L);
        }
        if (poolWaitCounter != null) {
            long waited = System.currentTimeMillis() - startTime;
            // The wait is clamped to zero in case the wall clock stepped backward.
            if (waited < 0) waited = 0;
            CounterManager.INSTANCE.updateCounter(poolWaitCounter, waited);
        }
    }

    public String getSemaphoreStatsReport() {
        StringBuffer b = new StringBuffer(128);
        synchronized (this) {
            b.append(ATTEMPT);
            b.append(attempts);
            b.append(IMMEDIATE);
            b.append(immediate);
            b.append(WAIT);
            b.append(wait);
            b.append(EXPIRE);
            b.append(expire);
            b.append(OOPS);
            b.append(oops);
            b.append(INTERRUPT);
            b.append(interrupt);
        }
        return b.toString();
    }

    
    /**
     * This method acquires synchronization on the pool and applies the
     * given function to each of the entries from the pool.
     * This is intended to allow parallel operations on the pool without
     * race conditions.
     *
     * @param aFunction
     * @throws TeamRepositoryException
     */
    public void apply(VoidFunction<E> aFunction) throws TeamRepositoryException {
        synchronized (pool) {
           Iterator<E> iter =  pool.iterator();
            while(iter.hasNext()) {
                aFunction.value(iter.next());
            }
        }
    }
}
