/*
 * Base for object-relational mapping nodes that own three containment lists: subclass
 * contributions, feature maps and column maps, each created on first access by its getter. The EMF
 * reflective methods route feature IDs 0 to 2 to those lists and pass any other ID to
 * MapElementImpl, while the inverse methods keep each child's container link in step with list
 * membership. The lookup methods walk the lists in order and return the first match: feature maps
 * by feature, columns by kind or by column, and subclass contributions by subclass. Feature map
 * lookup and the per-leaf list combine this map's own maps with those of a matching subclass
 * contribution.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.SubclassContributionMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

public abstract class AbstractORMapImpl extends MapElementImpl implements AbstractORMap {
    protected EList<SubclassContributionMap> subclassContributions;
    protected EList<FeatureMap> featureMaps;
    protected EList<ColumnMap> columnMaps;

    protected AbstractORMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.ABSTRACT_OR_MAP;
    }

    // Feature IDs: 0 = subclass contributions, 1 = feature maps, 2 = column maps
    @Override
    public EList<SubclassContributionMap> getSubclassContributions() {
        if (subclassContributions == null) {
            // The last argument is the feature ID of the container reference on the contained
            // class. Adding a contribution here therefore also makes this map its container, and
            // removing it clears that link. The feature maps and column maps lists below use
            // inverse IDs 5 and 2 in the same way.
            subclassContributions = new EObjectContainmentWithInverseEList<SubclassContributionMap>(SubclassContributionMap.class, this, 0, 4);
        }
        return subclassContributions;
    }

    /**
     * Returns the first contribution whose subclass equals the argument. It returns null when
     * nothing matches, or when the list was never created, which it checks before looping.
     */
    public SubclassContributionMap getSubclassContribution(EClass subclass) {
        if (subclassContributions == null) {
            return null;
        }
        SubclassContributionMap map = null;
        for (int i = 0; i < subclassContributions.size(); i++) {
            map = (SubclassContributionMap) subclassContributions.get(i);
            if (map.getSubClass().equals(subclass)) {
                return map;
            }
        }
        return null;
    }

    @Override
    public EList<FeatureMap> getFeatureMaps() {
        if (featureMaps == null) {
            featureMaps = new EObjectContainmentWithInverseEList<FeatureMap>(FeatureMap.class, this, 1, 5);
        }
        return featureMaps;
    }

    @Override
    public EList<ColumnMap> getColumnMaps() {
        if (columnMaps == null) {
            columnMaps = new EObjectContainmentWithInverseEList<ColumnMap>(ColumnMap.class, this, 2, 2);
        }
        return columnMaps;
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 0:
                // basicAdd inserts without calling back into the child, because the caller is
                // already setting the child's side of the link; a plain add would start the
                // inverse handshake a second time.
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getSubclassContributions()).basicAdd(otherEnd, msgs);
            case 1:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getFeatureMaps()).basicAdd(otherEnd, msgs);
            case 2:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getColumnMaps()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 0:
                return ((InternalEList<?>)getSubclassContributions()).basicRemove(otherEnd, msgs);
            case 1:
                return ((InternalEList<?>)getFeatureMaps()).basicRemove(otherEnd, msgs);
            case 2:
                return ((InternalEList<?>)getColumnMaps()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getSubclassContributions();
            case 1:
                return getFeatureMaps();
            case 2:
                return getColumnMaps();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                // Clearing first detaches every old child from this container before the new
                // collection is added, so the feature is replaced rather than appended to.
                getSubclassContributions().clear();
                getSubclassContributions().addAll((Collection<? extends SubclassContributionMap>)newValue);
                return;
            case 1:
                getFeatureMaps().clear();
                getFeatureMaps().addAll((Collection<? extends FeatureMap>)newValue);
                return;
            case 2:
                getColumnMaps().clear();
                getColumnMaps().addAll((Collection<? extends ColumnMap>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                getSubclassContributions().clear();
                return;
            case 1:
                getFeatureMaps().clear();
                return;
            case 2:
                getColumnMaps().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                // An empty list counts as unset, so a list that was cleared reads the same as one
                // never created.
                return subclassContributions != null && !subclassContributions.isEmpty();
            case 1:
                return featureMaps != null && !featureMaps.isEmpty();
            case 2:
                return columnMaps != null && !columnMaps.isEmpty();
        }
        return super.eIsSet(featureID);
    }


    @Override
    public FeatureMap getFeatureMap(EStructuralFeature feature) {
        // This map's own feature maps are searched first. Only when none of them maps the feature
        // are the subclass contributions searched, in list order, returning the first hit.
        FeatureMap aMap = primGetFeatureMap(feature);
        if (aMap != null) {
            return aMap;
        }

        EList subclassContributions = this.getSubclassContributions();
        for (int i = 0; i < subclassContributions.size(); i++) {
            SubclassContributionMap subclassMap = (SubclassContributionMap) subclassContributions.get(i);
            aMap = subclassMap.primGetFeatureMap(feature);
            if (aMap != null) {
                return aMap;
            }
        }

        return null;
    }


    @Override
    public FeatureMap primGetFeatureMap(EStructuralFeature feature) {
        List maps = getFeatureMaps();
        FeatureMap aMap = null;
        for (int i = 0; i < maps.size(); i++) {
            aMap = (FeatureMap) maps.get(i);
            // Comparison is by identity, so the map must hold the very same feature object; an
            // equal feature from another copy of the model does not match.
            if (aMap.getFeature() == feature) {
                return aMap;
            }
        }
        return null;
    }


    @Override
    public ColumnMap findColumnByKind(int columnKind) {
        List cols = getColumnMaps();
        ColumnMap aCol = null;
        for (int i = 0; i < cols.size(); i++) {
            aCol = (ColumnMap) cols.get(i);
            // Matches on the enum's int value. The first column map of that kind is returned, and
            // null means no column map has that kind.
            if (aCol.getKind().getValue() == columnKind) {
                return aCol;
            }
        }
        return null;
    }


    public SubclassContributionMap getContributionForSubclass(EClass leaf) {
        SubclassContributionMap subclassContribution = null;
        // Expects the subclass contributions list to exist already; getFeatureMaps(EClass) calls
        // this only after checking that the list is non-empty.
        for (int i = 0; i < subclassContributions.size(); i++) {
            subclassContribution = (SubclassContributionMap) subclassContributions.get(i);
            if (subclassContribution.getSubClass().equals(leaf)) {
                return subclassContribution;
            }
        }
        return null;
    }

    /**
     * Return a list of FeatureMaps which includes all of our own feature maps and, if a leaf class is specified, those
     * of the subclass contribution whose subclass is the named leaf.
     *
     * @param leaf
     *            the specified leaf class, or null; returns only our own.
     * @return the list of relevant feature maps.
     */
    @Override
    public List getFeatureMaps(EClass leaf) {
        // With no contributions, callers get the live list, so changes they make reach this map;
        // in the other two cases they get a fresh copy.
        if (subclassContributions == null || subclassContributions.isEmpty()) {
            return getFeatureMaps();
        }

        List base = getFeatureMaps();
        SubclassContributionMap subclassMap = getContributionForSubclass(leaf);
        if (subclassMap == null) {
            // Also reached when leaf is null, because no contribution's subclass equals null.
            return new ArrayList(base);
        }

        List subs = subclassMap.getFeatureMaps();

        // This map's own maps come first. For example, 3 own maps and a contribution holding 2
        // give a 5-element list: the 3 own maps, then the 2 contributed ones.
        List result = new ArrayList(base.size() + subs.size());
        result.addAll(base);
        result.addAll(subs);
        return result;
    }

    @Override
    public boolean isInlined() {
        return false;
    }


    @Override
    public boolean ownsTable() {
        return false;
    }

    /**
     * Searches this map's own column maps first, then recurses depth-first into each feature map,
     * so a column mapped anywhere below is found. Returns the first map whose column is the
     * identical object, or null if there is none.
     */
    public ColumnMap columnMapFor(Column aColumn) {
        ColumnMap aMap = null;
        List colMaps = getColumnMaps();
        for (int i = 0; i < colMaps.size(); i++) {
            aMap = (ColumnMap) colMaps.get(i);
            if (aMap.getColumn() == aColumn) {
                return aMap;
            }
        }

        FeatureMap featureMap = null;
        List children = this.getFeatureMaps();
        for (int i = 0; i < children.size(); i++) {
            featureMap = (FeatureMap) children.get(i);
            aMap = ((AbstractORMapImpl) featureMap).columnMapFor(aColumn);
            if (aMap != null) {
                return aMap;
            }
        }
        return null;
    }

}
