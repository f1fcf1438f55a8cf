/*
 * Maps one schema column into the object-relational map, recording its column, its kind and the
 * map that contains it. The parent is not a field: it is the EMF container, held through feature
 * 2, and setParent, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature keep it in
 * step with the parent's list of column maps. The reflective eGet, eSet, eUnset and eIsSet methods
 * route the feature ids 0 to 2 to the typed accessors. Name, JDBC type and nullability come from
 * the referenced column, and computeFeaturePath joins the parent's path with the column's short
 * logical name.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnKind;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmodel.Column;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Column Map</b></em>'.
 * Feature ids: 0 = column, 1 = kind, 2 = parent (opposite: the parent's column maps, ID 2).
 */
public class ColumnMapImpl extends MapElementImpl implements ColumnMap {
    /**
     * Non-containment reference to the schema column; it may hold an unresolved proxy until
     * getColumn is called.
     */
    protected Column column;

    protected static final ColumnKind KIND_EDEFAULT = ColumnKind.ATTRIBUTE_LITERAL;

    /**
     * Starts at ATTRIBUTE_LITERAL, and setKind never stores null, so this field is never null.
     */
    protected ColumnKind kind = KIND_EDEFAULT;

    protected ColumnMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.COLUMN_MAP;
    }

    @Override
    public Column getColumn() {
        // A proxy is resolved once: the field is replaced by the resolved object and a RESOLVE
        // notification is sent only if resolution produced a different object.
        if (column != null && column.eIsProxy()) {
            InternalEObject oldColumn = (InternalEObject)column;
            column = (Column)eResolveProxy(oldColumn);
            if (column != oldColumn) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldColumn, column));
            }
        }
        return column;
    }

    /**
     * Returns the stored value, proxy or not, without resolving it; eGet uses this when resolve is
     * false.
     */
    public Column basicGetColumn() {
        return column;
    }

    @Override
    public void setColumn(Column newColumn) {
        Column oldColumn = column;
        column = newColumn;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldColumn, column));
    }

    @Override
    public ColumnKind getKind() {
        return kind;
    }

    @Override
    public void setKind(ColumnKind newKind) {
        ColumnKind oldKind = kind;
        // Null falls back to the default, so after setKind(null) eIsSet reports the kind as unset.
        kind = newKind == null ? KIND_EDEFAULT : newKind;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldKind, kind));
    }

    @Override
    public AbstractORMap getParent() {
        // The container counts as the parent only when this map is held through feature 2; under
        // any other containing feature the result is null.
        if (eContainerFeatureID != 2) return null;
        return (AbstractORMap)eContainer();
    }

    public NotificationChain basicSetParent(AbstractORMap newParent, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject)newParent, 2, msgs);
        return msgs;
    }

    @Override
    public void setParent(AbstractORMap newParent) {
        // The full detach and attach path runs when the parent really changes, or when the same
        // object holds this map through another feature; otherwise only a touch notification is
        // sent.
        if (newParent != eInternalContainer() || (eContainerFeatureID != 2 && newParent != null)) {
            // Rejects a parent that lies inside this map's own subtree, since containing it would
            // form a cycle.
            if (EcoreUtil.isAncestor(this, newParent))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
            NotificationChain msgs = null;
            // Leaves the old container first, then adds this map to the new parent's column map
            // list, then records the container, so both sides agree before the batched
            // notifications go out.
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newParent != null)
                msgs = ((InternalEObject)newParent).eInverseAdd(this, 2, AbstractORMap.class, msgs);
            msgs = basicSetParent(newParent, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, newParent, newParent));
    }

    @Override
    public String getDbName() {
        // Reads from the resolved column, so a column must have been set.
        return getColumn().getDbName();
    }

    @Override
    public int getJdbcType() {
        return getColumn().getJdbcType();
    }

    @Override
    public boolean isNullable() {
        return getColumn().isNullable();
    }

    @Override
    public String computeFeaturePath() {
        AbstractORMap parent = getParent();
        String path = parent == null ? "" : parent.computeFeaturePath(); //$NON-NLS-1$
        // An attribute column held directly by a feature map adds nothing to the path, so the
        // feature map's own path is returned unchanged.
        if (getKind() == ColumnKind.ATTRIBUTE_LITERAL && parent instanceof FeatureMap) {
            return path;
        }
        // Only the text after the last dot is used, e.g. logical name "a.b.c" under parent path
        // "p" gives "p.c"; a name with no dot is used whole because lastIndexOf returns -1.
        String name = getColumn().getLogicalName();
        return path + '.' + name.substring(name.lastIndexOf('.') + 1);
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        // Reached when the parent's list adds this map; it leaves any previous container before
        // the new one is recorded.
        case 2:
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            return basicSetParent((AbstractORMap)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 2:
            return basicSetParent(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
        case 2:
            // Asks the current container to drop this map from its column map list, which keeps
            // the bidirectional link consistent.
            return eInternalContainer().eInverseRemove(this, 2, AbstractORMap.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            if (resolve) return getColumn();
            return basicGetColumn();
        case 1:
            return getKind();
        case 2:
            return getParent();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            setColumn((Column)newValue);
            return;
        case 1:
            setKind((ColumnKind)newValue);
            return;
        case 2:
            setParent((AbstractORMap)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            setColumn((Column)null);
            return;
        case 1:
            setKind(KIND_EDEFAULT);
            return;
        case 2:
            setParent((AbstractORMap)null);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return column != null;
        case 1:
            // An explicit ATTRIBUTE_LITERAL cannot be told apart from the default, so it also
            // reports false.
            return kind != KIND_EDEFAULT;
        case 2:
            return getParent() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer("ColumnMapImpl("); //$NON-NLS-1$
        result.append(kind);
        result.append(' ');
        // Prints the column's database name, or null when no column is set.
        result.append(column == null ? null : column.getDbName());
        result.append(')');
        return result.toString();
    }

} //ColumnMapImpl
