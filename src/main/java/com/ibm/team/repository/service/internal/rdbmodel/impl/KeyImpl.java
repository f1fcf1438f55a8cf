/*
 * Primary key of the database model: a list of column references plus a link to the table that
 * holds it as its primaryKey (Table feature 4). The column list is a plain proxy-resolving
 * reference, while the table link is the container side of a containment. setTable, eInverseAdd,
 * eInverseRemove and eBasicRemoveFromContainerFeature cooperate so that the key's container
 * pointer and the table's primaryKey stay consistent. Reflective access handles ids 2 and 3 and
 * passes 0 and 1 to DbElementImpl.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Key;
import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Key</b></em>'.
 * Feature ids: 2 = columns, 3 = table (opposite: Table feature 4, the primary key).
 */
public class KeyImpl extends DbElementImpl implements Key {
    /**
     * This stays null until getColumns first creates it, which eIsSet uses to report an untouched
     * list as unset.
     */
    protected EList<Column> columns;

    protected KeyImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbPackage.Literals.KEY;
    }

    @Override
    public EList<Column> getColumns() {
        if (columns == null) {
            // The list is owned under feature 2 and is not a containment, so the referenced
            // columns stay inside their table.
            columns = new EObjectResolvingEList<Column>(Column.class, this, 2);
        }
        return columns;
    }

    @Override
    public Table getTable() {
        // Only containment under feature 3 means the container is the owning table; otherwise this
        // returns null.
        if (eContainerFeatureID != 3) return null;
        return (Table)eContainer();
    }

    public NotificationChain basicSetTable(Table newTable, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject)newTable, 3, msgs);
        return msgs;
    }

    @Override
    public void setTable(Table newTable) {
        // Work is done when the table changes, or when the same container holds the key under a
        // feature other than 3. Otherwise only a touch notification is sent.
        if (newTable != eInternalContainer() || (eContainerFeatureID != 3 && newTable != null)) {
            // A table that is this key or lies within its containment tree would create a cycle
            // and is rejected.
            if (EcoreUtil.isAncestor(this, newTable))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
            NotificationChain msgs = null;
            // Detaching first removes the key from its current table's primaryKey through
            // eBasicRemoveFromContainerFeature.
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newTable != null)
                msgs = ((InternalEObject)newTable).eInverseAdd(this, 4, Table.class, msgs);
            msgs = basicSetTable(newTable, msgs);
            // Notifications from the removal, the inverse add and the pointer change are
            // dispatched together, only after all three steps.
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, newTable, newTable));
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 3:
            // Any previous container is released before the new one is recorded, so the key has
            // only one owner.
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            return basicSetTable((Table)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 3:
            // The table side has already let go of the key, so only the pointer is cleared.
            return basicSetTable(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
        case 3:
            // When held as a primary key, the table is asked to drop this key from feature 4.
            return eInternalContainer().eInverseRemove(this, 4, Table.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 2:
            return getColumns();
        case 3:
            return getTable();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 2:
            getColumns().clear();
            // The list is cleared before the cast is applied to each element. A collection of the
            // wrong type throws a ClassCastException and leaves the list partly replaced.
            getColumns().addAll((Collection<? extends Column>)newValue);
            return;
        case 3:
            setTable((Table)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 2:
            getColumns().clear();
            return;
        case 3:
            // Unsetting routes through setTable(null), so the table's primaryKey is cleared as
            // well.
            setTable((Table)null);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 2:
            // An empty or never-created list counts as unset.
            return columns != null && !columns.isEmpty();
        case 3:
            return getTable() != null;
        }
        return super.eIsSet(featureID);
    }

} //KeyImpl
