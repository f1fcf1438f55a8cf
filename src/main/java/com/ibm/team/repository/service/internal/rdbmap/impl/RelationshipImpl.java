/*
 * Describes a join between a parent table map and a child table map as two ordered lists of column
 * maps plus references to both tables. All four references are non-containment, so a relationship
 * owns none of the objects it points to. The column lists are created on first access, and the
 * single references resolve proxies lazily through getParent and getChild. The reflective eGet,
 * eSet, eUnset and eIsSet methods route the feature ids 0 to 3 to these accessors.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.Relationship;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Relationship</b></em>'.
 * Feature ids: 0 = parent columns, 1 = child columns, 2 = parent, 3 = child.
 */
public class RelationshipImpl extends EObjectImpl implements Relationship {
    /**
     * Null until getParentColumns first creates it; eIsSet checks for null before it checks for
     * emptiness.
     */
    protected EList<ColumnMap> parentColumns;

    protected EList<ColumnMap> childColumns;

    protected TableMap parent;

    protected TableMap child;

    protected RelationshipImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.RELATIONSHIP;
    }

    @Override
    public EList<ColumnMap> getParentColumns() {
        if (parentColumns == null) {
            // A resolving, non-containment list: adding a column map does not change that map's
            // container, and proxies are resolved when elements are read. Its changes are reported
            // under feature id 0.
            parentColumns = new EObjectResolvingEList<ColumnMap>(ColumnMap.class, this, 0);
        }
        return parentColumns;
    }

    @Override
    public EList<ColumnMap> getChildColumns() {
        if (childColumns == null) {
            childColumns = new EObjectResolvingEList<ColumnMap>(ColumnMap.class, this, 1);
        }
        return childColumns;
    }

    @Override
    public TableMap getParent() {
        // Resolves a proxy parent in place and sends a RESOLVE notification only when the object
        // actually changed.
        if (parent != null && parent.eIsProxy()) {
            InternalEObject oldParent = (InternalEObject)parent;
            parent = (TableMap)eResolveProxy(oldParent);
            if (parent != oldParent) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldParent, parent));
            }
        }
        return parent;
    }

    /**
     * Returns the stored parent without proxy resolution.
     */
    public TableMap basicGetParent() {
        return parent;
    }

    @Override
    public void setParent(TableMap newParent) {
        TableMap oldParent = parent;
        parent = newParent;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldParent, parent));
    }

    @Override
    public TableMap getChild() {
        // Same lazy proxy resolution as getParent, reported under feature id 3.
        if (child != null && child.eIsProxy()) {
            InternalEObject oldChild = (InternalEObject)child;
            child = (TableMap)eResolveProxy(oldChild);
            if (child != oldChild) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldChild, child));
            }
        }
        return child;
    }

    /**
     * Returns the stored child without proxy resolution; eGet uses this when resolve is false.
     */
    public TableMap basicGetChild() {
        return child;
    }

    @Override
    public void setChild(TableMap newChild) {
        TableMap oldChild = child;
        child = newChild;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldChild, child));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            return getParentColumns();
        case 1:
            return getChildColumns();
        case 2:
            // The resolve flag chooses between the resolving getter and the raw field.
            if (resolve) return getParent();
            return basicGetParent();
        case 3:
            if (resolve) return getChild();
            return basicGetChild();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            // Setting a list replaces its whole contents: it is cleared, then every element of the
            // given collection is added in order, so newValue must be a collection of column maps.
            getParentColumns().clear();
            getParentColumns().addAll((Collection<? extends ColumnMap>)newValue);
            return;
        case 1:
            getChildColumns().clear();
            getChildColumns().addAll((Collection<? extends ColumnMap>)newValue);
            return;
        case 2:
            setParent((TableMap)newValue);
            return;
        case 3:
            setChild((TableMap)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            // Unsetting a list empties it but keeps the list object.
            getParentColumns().clear();
            return;
        case 1:
            getChildColumns().clear();
            return;
        case 2:
            setParent((TableMap)null);
            return;
        case 3:
            setChild((TableMap)null);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            // An empty list counts as unset, the same as a list never created.
            return parentColumns != null && !parentColumns.isEmpty();
        case 1:
            return childColumns != null && !childColumns.isEmpty();
        case 2:
            return parent != null;
        case 3:
            return child != null;
        }
        return super.eIsSet(featureID);
    }

} //RelationshipImpl
