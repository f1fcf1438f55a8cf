package com.ibm.team.repository.service.internal.rdbmap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Single Valued Feature Map</b></em>': maps a
 * single-valued feature to columns of the table of the map containing it.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface SingleValuedFeatureMap extends FeatureMap {
} // SingleValuedFeatureMap
