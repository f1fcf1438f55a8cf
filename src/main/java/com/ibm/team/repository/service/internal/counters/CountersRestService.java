/*
 * Builds transfer objects that describe counters for REST callers, reading from two sources: the
 * ICounterService and the IStateCacheCounterService. Each public method queries both services in
 * that order and passes the counters through addCountersToGroup, which turns every counter into a
 * facet DTO attached to a counter DTO inside a group DTO. Group names and groups from the two
 * services are combined without removing duplicates.
 */
package com.ibm.team.repository.service.internal.counters;

import com.ibm.team.repository.common.internal.distributed.AllowProxyingToClusterNodes;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.dto.CounterDTO;
import com.ibm.team.repository.service.internal.dto.CounterFacetDTO;
import com.ibm.team.repository.service.internal.dto.CounterGroupDTO;
import com.ibm.team.repository.service.internal.dto.CounterType;
import com.ibm.team.repository.service.internal.dto.CountersInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;

public class CountersRestService
        extends AbstractService
        implements ICountersRestService {

    private void addCountersToGroup(CounterGroupDTO group,
                                    ICounter[] counters) {
        // Looks counter DTOs up by name within this group; each counter becomes one facet appended
        // to the DTO returned for its name.
        CounterCache counterLookup= new CounterCache(group);
        for (final ICounter counter : counters) {
            CounterDTO counterDTO= counterLookup.getCounter(counter.getName());
            CounterFacetDTO facet= DtoFactory.eINSTANCE.createCounterFacetDTO();
            facet.setName(counter.getFacet());
            // Range types are tested first; both double and integral range counters are reported
            // with the RANGE_LITERAL type and the full set of statistics.
            if (counter instanceof IRangeCounter) {
                IRangeCounter rangeCounter= (IRangeCounter)counter;
                facet.setCount(rangeCounter.getCount());
                facet.setTotal(rangeCounter.getTotal());
                facet.setStdv(rangeCounter.getStdDev());
                facet.setAverage(rangeCounter.getAverage());
                facet.setMax(rangeCounter.getMax());
                facet.setMin(rangeCounter.getMin());
                facet.setCounterType(CounterType.RANGE_LITERAL);
            } else if (counter instanceof IIntegralRangeCounter) {
                IIntegralRangeCounter rangeCounter= (IIntegralRangeCounter)counter;
                facet.setCount(rangeCounter.getCount());
                facet.setTotal(rangeCounter.getTotal());
                facet.setStdv(rangeCounter.getStdDev());
                facet.setAverage(rangeCounter.getAverage());
                facet.setMax(rangeCounter.getMax());
                facet.setMin(rangeCounter.getMin());
                facet.setCounterType(CounterType.RANGE_LITERAL);
            } else if (counter instanceof IScalarCounter) {
                // Scalar counters report their current value through the count field and set no
                // total, deviation or average.
                IScalarCounter scalarCounter= (IScalarCounter)counter;
                facet.setCount(scalarCounter.getValue());
                facet.setMax(scalarCounter.getMax());
                facet.setMin(scalarCounter.getMin());
                facet.setCounterType(CounterType.SCALAR_LITERAL);
            }
            // A counter of none of the three tested types still adds a facet that carries only its
            // name.
            counterDTO.getFacets().add(facet);
        }        
    }

    @Override
    public CounterGroupDTO getGroupCounters(ParamsSingleGroupName args) {
        final String groupName= args.groupName;
        // A null name is rejected before either service is queried.
        if (groupName == null) {
            throw new IllegalArgumentException("group name must not be null");
        }
        CounterGroupDTO group= DtoFactory.eINSTANCE.createCounterGroupDTO();
        group.setName(groupName);
        
        ICounterService service= getService(ICounterService.class);
        ICounter[] counters= service.getCountersByGroup(groupName);
        addCountersToGroup(group,  counters);

        // The assignment compiles only because IStateCacheCounterService is an ICounterService;
        // counters from a same-named group in this service are merged into the same group DTO as
        // those found above.
        service= getService(IStateCacheCounterService.class);
        counters= service.getCountersByGroup(groupName);
        addCountersToGroup(group,  counters);

        return group;
    }


    @Override
    public String[] getGroupNames() {
        ICounterService service= getService(ICounterService.class);
        final String[] counterGroups= service.getGroups();
        service= getService(IStateCacheCounterService.class);
        final String[] stateCacheGroups= service.getGroups();
        // Concatenates both name lists without removing duplicates: for example ["a","b"] and
        // ["b"] give ["a","b","b"].
        final String[] allGroups= new String[counterGroups.length + stateCacheGroups.length];
        System.arraycopy(counterGroups, 0, allGroups, 0, counterGroups.length);
        System.arraycopy(stateCacheGroups, 0, allGroups, counterGroups.length, stateCacheGroups.length);
        return allGroups;
    }

    @Override
    @AllowProxyingToClusterNodes
    public CountersInfoDTO getAllCounters() {
        // Unlike getGroupCounters, a group name present in both services yields two separate group
        // DTOs here, one per service, in service order.
        CountersInfoDTO info= DtoFactory.eINSTANCE.createCountersInfoDTO();
        ICounterService service= getService(ICounterService.class);
        addAllCountersFromService(service,  info);
        service= getService(IStateCacheCounterService.class);
        addAllCountersFromService(service,  info);
        return info;
    }

    private void addAllCountersFromService(final ICounterService service,
                                           CountersInfoDTO info) {
        // Creates one group DTO per name the service reports and fills it from that same service.
        String[] groupNames= service.getGroups();
        for (final String groupName : groupNames) {
            CounterGroupDTO group= DtoFactory.eINSTANCE.createCounterGroupDTO();
            group.setName(groupName);
            ICounter[] counters= service.getCountersByGroup(groupName);
            addCountersToGroup(group, counters);
            info.getGroups().add(group);
        }
    }

}
