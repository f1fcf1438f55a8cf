/*
 * Exposes counter creation, lookup, update and reset as a service by forwarding every counter call
 * unchanged to the CounterManager returned by getManager(). The manager is captured once in a
 * field when the object is built, so all calls on one instance share that manager and its state.
 * The binding and configuration callbacks do nothing, and the component id comes from the service
 * provider registry.
 */
package com.ibm.team.repository.service.internal.counters;

import com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry;
import com.ibm.team.repository.common.transport.services.IService;

import java.util.Map;

public class CounterService
implements ICounterService, IService {

    /**
     * Set by calling the overridable getManager() during construction, before any subclass field
     * initializer or constructor body has run, so an override must not depend on subclass instance
     * state.
     */
    private CounterManager manager= getManager();

    /**
     * The default delegate is the shared CounterManager singleton, so every CounterService
     * instance reads and writes the same counters unless a subclass returns another manager.
     */
    protected CounterManager getManager() {
        return CounterManager.INSTANCE;
    }

    @Override
    public IRangeCounter createRangeCounter(String group,
                                            String name,
                                            String facet) {
        return this.manager.createRangeCounter(group,
                                               name,
                                               facet);
    }

    @Override
    public IIntegralRangeCounter createIntegralRangeCounter(String group,
                                                            String name,
                                                            String facet) {
        return this.manager.createIntegralRangeCounter(group,
                                                       name,
                                                       facet);
    }

    @Override
    public IScalarCounter createScalarCounter(String group,
                                              String name,
                                              String facet) {
        return this.manager.createScalarCounter(group,
                                                name,
                                                facet);
    }

    @Override
    public void decrementCounter(IScalarCounter counter,
                                 long count) {
        this.manager.decrementCounter(counter,
                                      count);
    }

    @Override
    public void deleteCounter(ICounter counter) {
        this.manager.deleteCounter(counter);
    }

    @Override
    public ICounter[] getAllCounters() {
        return this.manager.getAllCounters();
    }

    @Override
    public ICounter getCounter(String group,
                               String name,
                               String facet) {
        return this.manager.getCounter(group,
                                       name,
                                       facet);
    }

    /**
     * The parameter holds a group name, not a counter name.
     */
    @Override
    public ICounter[] getCountersByGroup(String name) {
        return this.manager.getCountersByGroup(name);
    }

    @Override
    public String[] getGroups() {
        return this.manager.getGroups();
    }

    @Override
    public void incrementCounter(IScalarCounter counter,
                                 long count) {
        this.manager.incrementCounter(counter,
                                      count);
    }

    @Override
    public void resetAllCounters() {
        this.manager.resetAllCounters();
    }

    @Override
    public void resetCounter(ICounter counter) {
        this.manager.resetCounter(counter);
    }

    @Override
    public void updateCounter(IRangeCounter counter,
                              double value) {
        this.manager.updateCounter(counter,
                                   value);

    }

    @Override
    public void updateIntegralRangeCounter(IIntegralRangeCounter counter,
                                           long value) {
        // Integral counters also go through the manager's updateCounter; Java picks the overload
        // from the IIntegralRangeCounter and long argument types.
        this.manager.updateCounter(counter,
                                   value);

    }

    /**
     * This and the other bind, unbind and configuration callbacks are left empty; the forwarding
     * methods use only the manager and no injected service or property.
     */
    public void bindDetectedService(String name,
                                    Object service) {
    }

    @Override
    public void bindOptionalService(String name,
                                    Object service) {
    }

    @Override
    public void bindRequiredServices(Map<String, Object> services) {
    }

    public void unbindDetectedService(String name,
                                      Object service) {
    }

    @Override
    public void unbindOptionalService(String name,
                                      Object service) {
    }

    @Override
    public void unbindRequiredServices() {
    }

    @Override
    public void updateConfigurationProperties(Map<String, Object> configProps) {
    }

    @Override
    public String getComponentId() {
        // Asks the registry for the id under which this instance is registered.
        return ServiceProviderRegistry.INSTANCE.getComponentId(this);
    }

}
