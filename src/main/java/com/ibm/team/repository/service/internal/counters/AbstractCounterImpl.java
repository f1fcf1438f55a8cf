/*
 * Holds the group, name and facet that identify a counter and leaves the statistics to subclasses,
 * whose reset() the constructor calls once those three fields are set.
 */
package com.ibm.team.repository.service.internal.counters;

/**
 * This class provides generic behavior for an {@link ICounter}.
 *
 *
 */
public abstract class AbstractCounterImpl implements IResettableCounter {

    private String group;

    private String name;

    private String facet;

    public AbstractCounterImpl() {
        this(null, null, null);
    }
    
    public AbstractCounterImpl(String group, String name, String facet) {
        setGroup(group);
        setName(name);
        setFacet(facet);
        // This runs the subclass reset() before the subclass constructor body, so an override may
        // touch only its own fields, which still hold their default values here.
        reset();
    }

    @Override
    public String getGroup() {
        return this.group;
    }

    public void setGroup(String newGroup) {
        this.group= newGroup;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String newName) {
        this.name= newName;
    }

    @Override
    public String getFacet() {
        return this.facet;
    }

    public void setFacet(String newFacet) {
        this.facet= newFacet;
    }

    @Override
    abstract public void reset();
}
