package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.MapElement;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Map Element</b></em>'. It declares no features.
 */
public abstract class MapElementImpl extends EObjectImpl implements MapElement {
    protected MapElementImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.MAP_ELEMENT;
    }

} //MapElementImpl
