/*
 * Models a database table as an EMF object that contains lists of columns and indices, sits inside
 * a schema, and shares a two-way reference with a primary key. The setters for schema and key
 * first detach the old opposite end, then attach the new one, then update this end through the
 * basicSet methods. They gather every notification into one chain and dispatch it at the end. The
 * reflective eGet, eSet, eUnset and eIsSet route feature ids 2 to 5 to those accessors and pass
 * other ids to the superclass. Lookup of a column by logical name supports getColumnName.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
import com.ibm.team.repository.service.internal.rdbmodel.Key;
import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A representation of the model object '<em><b>Table</b></em>'.
 * Feature ids: 2 = columns, 3 = schema, 4 = primary key, 5 = indices.
 */
public class TableImpl extends DbElementImpl implements Table {
    /**
     * The cached value of the '{@link #getColumns() <em>Columns</em>}' containment reference list.
     * @see #getColumns()
     */
    protected EList<Column> columns;

    /**
     * The cached value of the '{@link #getPrimaryKey() <em>Primary Key</em>}' reference.
     * @see #getPrimaryKey()
     */
    protected Key primaryKey;

    /**
     * The cached value of the '{@link #getIndices() <em>Indices</em>}' containment reference list.
     * @see #getIndices()
     */
    protected EList<Index> indices;

    protected TableImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbPackage.Literals.TABLE;
    }

    @Override
    public EList<Column> getColumns() {
        if (columns == null) {
            // The list is created lazily on first access. It passes 2 as this side's feature and 3
            // as the opposite feature on Column, so adding a column also makes this table its
            // container, and removing it clears that.
            columns = new EObjectContainmentWithInverseEList<Column>(Column.class, this, 2, 3);
        }
        return columns;
    }

    @Override
    public Schema getSchema() {
        // The container may hold this table under a different feature; only feature 3 counts as
        // the schema, otherwise the result is null.
        if (eContainerFeatureID != 3) return null;
        return (Schema)eContainer();
    }

    public NotificationChain basicSetSchema(final Schema newSchema, NotificationChain msgs) {
        // Records the new container and feature id 3 and appends the change notification to msgs;
        // it does not touch the schema's table list, which the caller must handle.
        msgs = eBasicSetContainer((InternalEObject)newSchema, 3, msgs);
        return msgs;
    }

    @Override
    public void setSchema(final Schema newSchema) {
        // Full reparenting happens when the schema differs from the current container, or when it
        // is the same object but holds this table under another feature. A same-schema set only
        // fires a SET notification whose old and new values are equal.
        if (newSchema != eInternalContainer() || (eContainerFeatureID != 3 && newSchema != null)) {
            // Rejects a schema that is itself inside this table, since that would form a
            // containment cycle.
            if (EcoreUtil.isAncestor(this, newSchema)) throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
            NotificationChain msgs = null;
            // Order matters: the old schema drops this table first, then the new schema's feature
            // 2 list gains it, and only then is the container recorded here.
            if (eInternalContainer() != null) msgs = eBasicRemoveFromContainer(msgs);
            if (newSchema != null) msgs = ((InternalEObject)newSchema).eInverseAdd(this, 2, Schema.class, msgs);
            msgs = basicSetSchema(newSchema, msgs);
            // One dispatch after all steps means listeners see the change only once both ends
            // agree.
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 3, newSchema, newSchema));
    }

    @Override
    public Key getPrimaryKey() {
        return primaryKey;
    }

    public NotificationChain basicSetPrimaryKey(final Key newPrimaryKey, NotificationChain msgs) {
        final Key oldPrimaryKey = primaryKey;
        // Changes only this end; the caller keeps the Key side consistent.
        primaryKey = newPrimaryKey;
        if (eNotificationRequired()) {
            final ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldPrimaryKey, newPrimaryKey);
            // With no chain yet, this notification itself becomes the head of the chain.
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    @Override
    public void setPrimaryKey(final Key newPrimaryKey) {
        // Setting the same key again skips the inverse updates and only fires a notification whose
        // old and new values are equal.
        if (newPrimaryKey != primaryKey) {
            NotificationChain msgs = null;
            // The old key is told to drop its feature 3 link to this table before the new key is
            // told to point here, so no key is left referring to a table that no longer holds it.
            if (primaryKey != null) msgs = ((InternalEObject)primaryKey).eInverseRemove(this, 3, Key.class, msgs);
            if (newPrimaryKey != null) msgs = ((InternalEObject)newPrimaryKey).eInverseAdd(this, 3, Key.class, msgs);
            msgs = basicSetPrimaryKey(newPrimaryKey, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 4, newPrimaryKey, newPrimaryKey));
    }

    @Override
    public EList<Index> getIndices() {
        if (indices == null) {
            // Indices use feature 5 here and feature 4 on Index as the opposite end.
            indices = new EObjectContainmentWithInverseEList<Index>(Index.class, this, 5, 4);
        }
        return indices;
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseAdd(final InternalEObject otherEnd, final int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 2:
            // Called when the other end starts the link, so basicAdd adds without calling back
            // into the column. The double cast widens the list's Column element type.
            return ((InternalEList<InternalEObject>)(InternalEList<?>)getColumns()).basicAdd(otherEnd, msgs);
        case 3:
            // A schema adopting this table first removes it from any previous container.
            if (eInternalContainer() != null) msgs = eBasicRemoveFromContainer(msgs);
            return basicSetSchema((Schema)otherEnd, msgs);
        case 4:
            // negative id refers to the opposite end of feature 4
            if (primaryKey != null) msgs = ((InternalEObject)primaryKey).eInverseRemove(this, -5, null, msgs);
            return basicSetPrimaryKey((Key)otherEnd, msgs);
        case 5:
            return ((InternalEList<InternalEObject>)(InternalEList<?>)getIndices()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(final InternalEObject otherEnd, final int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 2:
            return ((InternalEList<?>)getColumns()).basicRemove(otherEnd, msgs);
        case 3:
            // Clears only the container fields; the schema side has already removed this table.
            return basicSetSchema(null, msgs);
        case 4:
            return basicSetPrimaryKey(null, msgs);
        case 5:
            return ((InternalEList<?>)getIndices()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
        case 3:
            // Leaving a schema means removing this table from that schema's feature 2 list.
            return eInternalContainer().eInverseRemove(this, 2, Schema.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
        case 2:
            return getColumns();
        case 3:
            return getSchema();
        case 4:
            return getPrimaryKey();
        case 5:
            return getIndices();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
        case 2:
            // Replaces the whole list. Clearing detaches the old columns before the new ones are
            // added, and newValue must be a Collection or the cast fails.
            getColumns().clear();
            getColumns().addAll((Collection<? extends Column>)newValue);
            return;
        case 3:
            setSchema((Schema)newValue);
            return;
        case 4:
            setPrimaryKey((Key)newValue);
            return;
        case 5:
            getIndices().clear();
            getIndices().addAll((Collection<? extends Index>)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
        case 2:
            getColumns().clear();
            return;
        case 3:
            setSchema((Schema)null);
            return;
        case 4:
            setPrimaryKey((Key)null);
            return;
        case 5:
            getIndices().clear();
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
        case 2:
            // A list that was never created and an empty list both count as unset.
            return columns != null && !columns.isEmpty();
        case 3:
            return getSchema() != null;
        case 4:
            return primaryKey != null;
        case 5:
            return indices != null && !indices.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String getQualifiedName() {
        // Requires the table to belong to a schema; otherwise getSchema() returns null and this
        // call throws NullPointerException.
        return getSchema().getQualifiedName(this);
    }

    @Override
    public String getColumnName(final String logicalName) {
        // findColumn throws rather than returning null, so col is never null here.
        final Column col = findColumn(logicalName);
        return col.getDbName();
    }

    /**
     * Finds a column by logical name, ignoring case.
     * @throws IllegalArgumentException if no column matches
     */
    @Override
    public Column findColumn(final String logicalName) {
        for (final Iterator iterator = getColumns().iterator(); iterator.hasNext();) {
            final Column col = (Column)iterator.next();
            // The first column in list order whose name matches wins, for example "ID" matches a
            // column named "id". A null logicalName throws NullPointerException.
            if (logicalName.equalsIgnoreCase(col.getLogicalName())) return col;
        }
        // The message names both the missing logical name and this table's logical name.
        final String message = NLS.bind(Messages.getServerString("TableImpl.ColumnNotFoundInTable"), logicalName, new Object[] {getLogicalName()}); //$NON-NLS-1$
        throw new IllegalArgumentException(message);
    }

} //TableImpl
