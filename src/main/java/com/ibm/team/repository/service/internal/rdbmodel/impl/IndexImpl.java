/*
 * Index of the database model: a list of column references, a uniqueness flag and a link to the
 * table that contains it. The columns are plain proxy-resolving references, while the table link
 * is the container side of the table's indices containment (Table feature 5). setTable,
 * eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature work together so that the
 * index's container pointer and the table's indices list stay in step. Reflective access handles
 * ids 2 to 4 and passes ids 0 and 1 to DbElementImpl.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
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
 * An implementation of the model object '<em><b>Index</b></em>'.
 * Feature ids: 2 = columns, 3 = unique, 4 = table (opposite: Table feature 5, the indices).
 */
public class IndexImpl extends DbElementImpl implements Index {
    /**
     * This stays null until getColumns first creates it. eIsSet relies on that to treat a
     * never-touched list as unset.
     */
    protected EList<Column> columns;

    protected static final boolean UNIQUE_EDEFAULT = false;

    protected boolean unique = UNIQUE_EDEFAULT;

    protected IndexImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbPackage.Literals.INDEX;
    }

    @Override
    public EList<Column> getColumns() {
        if (columns == null) {
            // The list belongs to this index under feature 2 and is not a containment, so adding a
            // column does not take it away from its table.
            columns = new EObjectResolvingEList<Column>(Column.class, this, 2);
        }
        return columns;
    }

    @Override
    public boolean isUnique() {
        return unique;
    }

    @Override
    public void setUnique(boolean newUnique) {
        boolean oldUnique = unique;
        unique = newUnique;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldUnique, unique));
    }

    @Override
    public Table getTable() {
        // The container may hold this index under another feature. Only containment under feature
        // 4 makes it a table; otherwise this returns null even though a container exists.
        if (eContainerFeatureID != 4) return null;
        return (Table)eContainer();
    }

    public NotificationChain basicSetTable(Table newTable, NotificationChain msgs) {
        // Only the container pointer and feature id change here, with the notification added to
        // the chain. The table's own list is left to the caller.
        msgs = eBasicSetContainer((InternalEObject)newTable, 4, msgs);
        return msgs;
    }

    @Override
    public void setTable(Table newTable) {
        // Real work is needed when the new table differs from the current container, or is the
        // same object but holds the index under a feature other than 4. Otherwise only a touch
        // notification with equal old and new values is sent.
        if (newTable != eInternalContainer() || (eContainerFeatureID != 4 && newTable != null)) {
            // A table that is this index or lies inside its containment tree would form a cycle,
            // so it is refused.
            if (EcoreUtil.isAncestor(this, newTable))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
            NotificationChain msgs = null;
            // The index is detached first. If it sits in a table, this removes it from that
            // table's indices list through eBasicRemoveFromContainerFeature.
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newTable != null)
                msgs = ((InternalEObject)newTable).eInverseAdd(this, 5, Table.class, msgs);
            msgs = basicSetTable(newTable, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, newTable, newTable));
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        // The other end is adding this index under feature 4. Any previous container is released
        // first, so the index never has two containers.
        case 4:
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            return basicSetTable((Table)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 4:
            // The other end has already dropped the index from its list, so only the container
            // pointer is cleared.
            return basicSetTable(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
        case 4:
            // Leaving a table: the table is asked to remove this index from its indices list
            // (feature 5), rather than just clearing the pointer here.
            return eInternalContainer().eInverseRemove(this, 5, Table.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 2:
            return getColumns();
        case 3:
            // The flag is boxed for reflective callers, which expect an Object.
            return isUnique() ? Boolean.TRUE : Boolean.FALSE;
        case 4:
            return getTable();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 2:
            // The whole list is replaced. newValue must be a Collection of Column; any other type
            // fails with a ClassCastException after the list has already been cleared.
            getColumns().clear();
            getColumns().addAll((Collection<? extends Column>)newValue);
            return;
        case 3:
            setUnique(((Boolean)newValue).booleanValue());
            return;
        case 4:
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
            setUnique(UNIQUE_EDEFAULT);
            return;
        case 4:
            // Unsetting the table goes through setTable(null), so the index also leaves the
            // table's indices list.
            setTable((Table)null);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 2:
            // An empty list counts as unset, the same as a list never created.
            return columns != null && !columns.isEmpty();
        case 3:
            // The default is false, so only true counts as set.
            return unique != UNIQUE_EDEFAULT;
        case 4:
            return getTable() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (unique: "); //$NON-NLS-1$
        result.append(unique);
        result.append(')');
        return result.toString();
    }

} //IndexImpl
