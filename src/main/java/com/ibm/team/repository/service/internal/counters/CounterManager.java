/*
 * Holds the counters in a concurrent map keyed by group, name and facet, so threads can create,
 * update and list them without a lock. A create method returns the stored counter when it already
 * has the requested kind. Otherwise put stores a new one, dropping any counter of another kind
 * under the same key. The update methods cast to the concrete counter classes, so they accept only
 * counters of the classes this manager creates. Listings copy the map's values and sort them with
 * ORDER.
 */
package com.ibm.team.repository.service.internal.counters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps all counters of the server. Counters are identified by group, name and facet; creating a
 * counter that exists with the same kind returns the existing one.
 */
public class CounterManager {

    /**
     * Shared manager; the protected constructor lets others, such as the state cache one, keep a
     * separate set.
     */
    public static final CounterManager INSTANCE= new CounterManager();

    /**
     * Sorts by group, then name, then facet, each compared with compareStrings so null parts come
     * first.
     */
    private static final Comparator<ICounter> ORDER= new Comparator<ICounter>() {
        public int compare(ICounter c1, ICounter c2) {
            int result= compareStrings(c1.getGroup(), c2.getGroup());
            if (result == 0) {
                result= compareStrings(c1.getName(), c2.getName());
            }
            if (result == 0) {
                result= compareStrings(c1.getFacet(), c2.getFacet());
            }
            return result;
        }
    };

    /**
     * One counter per key; a later create of another kind replaces the entry.
     */
    private final ConcurrentMap<Key, ICounter> counters= new ConcurrentHashMap<Key, ICounter>();

    protected CounterManager() {
    }

    public IRangeCounter createRangeCounter(String group, String name, String facet) {
        Key key= new Key(group, name, facet);
        ICounter counter= this.counters.get(key);
        // An exact kind match is returned without allocating; a missing entry or one of another
        // kind falls through to put.
        if (counter instanceof RangeCounterImpl) {
            return (IRangeCounter)counter;
        }
        return (IRangeCounter)put(key, counter, new RangeCounterImpl(group, name, facet));
    }

    public IIntegralRangeCounter createIntegralRangeCounter(String group, String name, String facet) {
        Key key= new Key(group, name, facet);
        ICounter counter= this.counters.get(key);
        if (counter instanceof IntegralRangeCounterImpl) {
            return (IIntegralRangeCounter)counter;
        }
        return (IIntegralRangeCounter)put(key, counter, new IntegralRangeCounterImpl(group, name, facet));
    }

    public IScalarCounter createScalarCounter(String group, String name, String facet) {
        Key key= new Key(group, name, facet);
        ICounter counter= this.counters.get(key);
        if (counter instanceof ScalarCounterImpl) {
            return (IScalarCounter)counter;
        }
        return (IScalarCounter)put(key, counter, new ScalarCounterImpl(group, name, facet));
    }

    /**
     * Stores the new counter in place of the one seen (none, or one of another kind). If another
     * thread stored a counter of the same kind first, that one is returned.
     */
    private ICounter put(Key key, ICounter seen, ICounter created) {
        while (true) {
            // A null seen means no entry was read, so insert only if still absent; otherwise swap
            // only if the entry is still the one read, so a counter stored meanwhile is not
            // overwritten blindly.
            boolean stored= seen == null ? this.counters.putIfAbsent(key, created) == null : this.counters.replace(key, seen, created);
            if (stored) {
                return created;
            }
            // Another thread changed the entry first: reuse its counter if it has the same class,
            // else retry against the new entry, which may be null again after a delete.
            seen= this.counters.get(key);
            if (seen != null && seen.getClass() == created.getClass()) {
                return seen;
            }
        }
    }

    public void incrementCounter(IScalarCounter counter, long count) {
        ((ScalarCounterImpl)counter).increment(count);
    }

    public void decrementCounter(IScalarCounter counter, long count) {
        ((ScalarCounterImpl)counter).decrement(count);
    }

    public void updateCounter(IRangeCounter counter, double value) {
        ((RangeCounterImpl)counter).update(value);
    }

    public void updateCounter(IIntegralRangeCounter counter, long value) {
        ((IntegralRangeCounterImpl)counter).update(value);
    }

    /**
     * Removes the counter if it is the one stored under its group, name and facet.
     */
    public void deleteCounter(ICounter counter) {
        // The two-argument remove leaves a newer counter stored under the same key in place.
        this.counters.remove(new Key(counter.getGroup(), counter.getName(), counter.getFacet()), counter);
    }

    public void resetCounter(ICounter counter) {
        // Counters without a reset are left unchanged.
        if (counter instanceof IResettableCounter) {
            ((IResettableCounter)counter).reset();
        }
    }

    public void resetAllCounters() {
        // The map's iteration tolerates concurrent creates and deletes, so counters added
        // meanwhile may or may not be reset.
        for (ICounter counter : this.counters.values()) {
            resetCounter(counter);
        }
    }

    public ICounter getCounter(String group, String name, String facet) {
        return this.counters.get(new Key(group, name, facet));
    }

    /**
     * @return all counters, sorted by group, name and facet
     */
    public ICounter[] getAllCounters() {
        // Copying first gives a list that sorting cannot disturb while other threads change the
        // map.
        List<ICounter> result= new ArrayList<ICounter>(this.counters.values());
        Collections.sort(result, ORDER);
        return result.toArray(new ICounter[result.size()]);
    }

    /**
     * @return the counters of the group, sorted by name and facet
     */
    public ICounter[] getCountersByGroup(String group) {
        List<ICounter> result= new ArrayList<ICounter>();
        for (ICounter counter : this.counters.values()) {
            // Objects.equals lets a null group select the counters that have no group, though
            // getGroups leaves them out.
            if (Objects.equals(group, counter.getGroup())) {
                result.add(counter);
            }
        }
        Collections.sort(result, ORDER);
        return result.toArray(new ICounter[result.size()]);
    }

    /**
     * @return the sorted names of the groups that have counters
     */
    public String[] getGroups() {
        // The tree set drops duplicate group names and keeps them in natural order.
        TreeSet<String> groups= new TreeSet<String>();
        for (ICounter counter : this.counters.values()) {
            if (counter.getGroup() != null) {
                groups.add(counter.getGroup());
            }
        }
        return groups.toArray(new String[groups.size()]);
    }

    private static int compareStrings(String s1, String s2) {
        if (s1 == null) {
            // Nulls sort first: compareStrings(null, "a") is -1 and compareStrings(null, null) is
            // 0.
            return s2 == null ? 0 : -1;
        }
        return s2 == null ? 1 : s1.compareTo(s2);
    }

    private static final class Key {
        private final String group;
        private final String name;
        private final String facet;

        Key(String group, String name, String facet) {
            this.group= group;
            this.name= name;
            this.facet= facet;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Key)) {
                return false;
            }
            Key other= (Key)obj;
            return Objects.equals(this.group, other.group) && Objects.equals(this.name, other.name) && Objects.equals(this.facet, other.facet);
        }

        @Override
        public int hashCode() {
            // All three parts feed equals and the hash, and each may be null, so (g, n, null) is a
            // key of its own.
            return Objects.hash(this.group, this.name, this.facet);
        }
    }
}
