/*
 * Table map held inside a multivalued feature map through container feature 5, a two-way link
 * whose other side is feature 7 on MultivaluedFeatureMap. The set, inverse and reflective methods
 * keep both sides of that link consistent. The owning feature map answers most queries: the
 * feature path and label, the helper and reference flags, and the feature map list. The parent
 * key, root key and position columns are looked up among this map's column maps by kind.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ChildTableMapImpl extends TableMapImpl implements ChildTableMap {
    protected ChildTableMapImpl() {
        super();
    }


    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.CHILD_TABLE_MAP;
    }

    // Feature ID 5 is the containing feature map; 7 is its inverse on MultivaluedFeatureMap
    @Override
    public MultivaluedFeatureMap getFeatureMap() {
        // Only a container reached through feature 5 counts; if this map is held some other way,
        // or not at all, the result is null.
        if (eContainerFeatureID != 5) return null;
        return (MultivaluedFeatureMap)eContainer();
    }

    public NotificationChain basicSetFeatureMap(MultivaluedFeatureMap newFeatureMap, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject)newFeatureMap, 5, msgs);
        return msgs;
    }

    @Override
    public void setFeatureMap(MultivaluedFeatureMap newFeatureMap) {
        // The full handshake runs only when the container actually changes. It rejects a cycle,
        // detaches this map from the old container, has the new one add it through inverse feature
        // 7, records the container, and then dispatches all queued notifications together. Setting
        // the same container again sends only a touch notification.
        if (newFeatureMap != eInternalContainer() || (eContainerFeatureID != 5 && newFeatureMap != null)) {
            if (EcoreUtil.isAncestor(this, newFeatureMap))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newFeatureMap != null)
                msgs = ((InternalEObject)newFeatureMap).eInverseAdd(this, 7, MultivaluedFeatureMap.class, msgs);
            msgs = basicSetFeatureMap(newFeatureMap, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, newFeatureMap, newFeatureMap));
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 5:
                // A map has only one container, so it is removed from any current one before the
                // new link is recorded.
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetFeatureMap((MultivaluedFeatureMap)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 5:
                return basicSetFeatureMap(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
            case 5:
                return eInternalContainer().eInverseRemove(this, 7, MultivaluedFeatureMap.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 5:
                return getFeatureMap();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 5:
                setFeatureMap((MultivaluedFeatureMap)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 5:
                setFeatureMap((MultivaluedFeatureMap)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 5:
                return getFeatureMap() != null;
        }
        return super.eIsSet(featureID);
    }


    /**
     * These delegating methods assume this map is held through feature 5, because each one reads
     * from getFeatureMap().
     */
    @Override
    public boolean isHelperCollection() {
        return getFeatureMap().isHelperRef();
    }


    @Override
    public boolean isItem() {
        return false;
    }


    @Override
    public boolean isReferenceCollection() {
        return getFeatureMap().isItemRef();
    }

    @Override
    public String computeFeaturePath() {
        return getFeatureMap().computeFeaturePath();
    }


    @Override
    public void appendFeaturePathSegment(StringBuffer sb) {
        getFeatureMap().appendFeaturePathSegment(sb);
    }


    @Override
    public void appendFeaturePathFull(StringBuffer sb) {
        getFeatureMap().appendFeaturePathFull(sb);
    }

    @Override
    public ColumnMap getParentKeyColumn() {
        // The columns are found by kind value: 3 for the parent key, 6 for the root key and 5 for
        // the position, taking the first match in each case.
        return findColumnByKind(3);
    }

    @Override
    public ColumnMap getRootKeyColumn() {
        return findColumnByKind(6);
    }

    @Override
    public ColumnMap getPositionColumn() {
        return findColumnByKind(5);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    protected String getMapToStringLabel() {
        // Labels the map by the owning feature map's full path rather than by any name of its own.
        return getFeatureMap().computeFeaturePath();
    }


    @Override
    public EList getFeatureMaps() {
        return getFeatureMap().getFeatureMaps();
    }

}
