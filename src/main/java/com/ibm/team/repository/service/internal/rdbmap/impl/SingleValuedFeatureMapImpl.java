package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Single Valued Feature Map</b></em>'. The feature's
 * columns are inlined in the table of the containing map; it adds no features of its own.
 */
public class SingleValuedFeatureMapImpl extends FeatureMapImpl implements SingleValuedFeatureMap {
    protected SingleValuedFeatureMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.SINGLE_VALUED_FEATURE_MAP;
    }

    @Override
    public boolean isMany() {
        return false;
    }

    /**
     * The columns live in the containing map's table, so that map's table map is returned.
     */
    @Override
    public TableMap getTableMap() {
        return getParent().getTableMap();
    }

    @Override
    public boolean isInlined() {
        return true;
    }

} //SingleValuedFeatureMapImpl
