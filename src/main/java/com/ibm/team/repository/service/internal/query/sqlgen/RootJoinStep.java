package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;

/**
 * RootJoinStep
 * 
 *  Represents a table join that starts the join path. There is no previous step;
 *  this is the "root."
 */

public class RootJoinStep extends AbstractJoinStep {

    /**
     * The root's path is the root class name rather than a feature path.
     */
    public RootJoinStep(IMappingService mappingService, TableMap aMap, String alias, String rootClassName) throws InternalRepositoryException {
        super(mappingService);
        table(aMap.getTable());
        alias(alias);
        path(rootClassName);
    }

    /**
     * Always null, so a walk back along previous() ends at this step.
     */
    @Override
    public IJoinStep previous() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    public void markInclusion() {
        // Nothing to do
    }
}
