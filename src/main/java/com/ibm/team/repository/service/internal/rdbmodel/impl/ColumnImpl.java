/*
 * Holds a database column's type text, JDBC type code, nullability and default literal, plus its
 * link to the owning table, and sends a change notification on every set. The table is not a field
 * but the EMF container, and it counts only when the container feature id is 3. setTable,
 * eInverseAdd and eBasicRemoveFromContainerFeature keep that link in step with the table's column
 * list, which is feature 2 on the table side. The reflective eGet, eSet, eUnset and eIsSet map
 * feature ids 2 to 6 onto these accessors, and eIsSet compares each attribute with its default.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Column</b></em>'.
 * Feature ids: 2 = db type, 3 = table (opposite: Table feature 2), 4 = jdbc type, 5 = nullable,
 * 6 = default value literal.
 */
public class ColumnImpl extends DbElementImpl implements Column {
    /**
     * Each attribute has a default constant; eUnset restores it, and eIsSet reports true only when
     * the value differs from it.
     */
    protected static final String DB_TYPE_EDEFAULT = null;

    protected String dbType = DB_TYPE_EDEFAULT;

    protected static final int JDBC_TYPE_EDEFAULT = 0;

    protected int jdbcType = JDBC_TYPE_EDEFAULT;

    /**
     * Columns start nullable, so eIsSet for feature 5 is true only after nullable is set to false.
     */
    protected static final boolean NULLABLE_EDEFAULT = true;

    protected boolean nullable = NULLABLE_EDEFAULT;

    protected static final String DEFAULT_VALUE_LITERAL_EDEFAULT = null;

    protected String defaultValueLiteral = DEFAULT_VALUE_LITERAL_EDEFAULT;

    protected ColumnImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbPackage.Literals.COLUMN;
    }

    @Override
    public String getDbType() {
        return dbType;
    }

    @Override
    public void setDbType(String newDbType) {
        String oldDbType = dbType;
        dbType = newDbType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDbType, dbType));
    }

    @Override
    public Table getTable() {
        // An object held by its container through any other feature has no table here.
        if (eContainerFeatureID != 3) return null;
        return (Table)eContainer();
    }

    /**
     * Only updates the container link and queues its notification; adding the column to the
     * table's list is the caller's job.
     */
    public NotificationChain basicSetTable(Table newTable, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject)newTable, 3, msgs);
        return msgs;
    }

    @Override
    public void setTable(Table newTable) {
        // A move happens when the table differs from the current container, or when it is the same
        // object but holds this column through another feature. Example: for a column in table A,
        // setTable(B) removes it from A's columns, has B add it to feature 2 via eInverseAdd,
        // records B as container, and then dispatches all queued notifications at once. Setting
        // the current table again only sends a SET with equal values.
        if (newTable != eInternalContainer() || (eContainerFeatureID != 3 && newTable != null)) {
            // Refuses to place the column inside one of its own descendants, which would form a
            // containment cycle.
            if (EcoreUtil.isAncestor(this, newTable))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newTable != null)
                msgs = ((InternalEObject)newTable).eInverseAdd(this, 2, Table.class, msgs);
            msgs = basicSetTable(newTable, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, newTable, newTable));
    }

    @Override
    public int getJdbcType() {
        return jdbcType;
    }

    @Override
    public void setJdbcType(int newJdbcType) {
        int oldJdbcType = jdbcType;
        jdbcType = newJdbcType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldJdbcType, jdbcType));
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }

    @Override
    public void setNullable(boolean newNullable) {
        boolean oldNullable = nullable;
        nullable = newNullable;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldNullable, nullable));
    }

    @Override
    public String getDefaultValueLiteral() {
        return defaultValueLiteral;
    }

    @Override
    public void setDefaultValueLiteral(String newDefaultValueLiteral) {
        String oldDefaultValueLiteral = defaultValueLiteral;
        defaultValueLiteral = newDefaultValueLiteral;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDefaultValueLiteral, defaultValueLiteral));
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 3:
            // Reached when a table's column list adds this column; the column leaves any previous
            // container first, because it can have only one.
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
            // Reached when the table's list drops this column; clearing the container is enough,
            // because the list is already removing it.
            return basicSetTable(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
        case 3:
            // Asks the owning table to drop this column from its columns feature, so both sides
            // stay in step.
            return eInternalContainer().eInverseRemove(this, 2, Table.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 2:
            return getDbType();
        case 3:
            return getTable();
        case 4:
            // Primitive attributes are boxed for the reflective API and unboxed in eSet, which
            // therefore expects an Integer for feature 4 and a Boolean for feature 5.
            return Integer.valueOf(getJdbcType());
        case 5:
            return isNullable() ? Boolean.TRUE : Boolean.FALSE;
        case 6:
            return getDefaultValueLiteral();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 2:
            setDbType((String)newValue);
            return;
        case 3:
            setTable((Table)newValue);
            return;
        case 4:
            setJdbcType(((Integer)newValue).intValue());
            return;
        case 5:
            setNullable(((Boolean)newValue).booleanValue());
            return;
        case 6:
            setDefaultValueLiteral((String)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 2:
            setDbType(DB_TYPE_EDEFAULT);
            return;
        case 3:
            // Unsetting the table detaches the column from its current table.
            setTable((Table)null);
            return;
        case 4:
            setJdbcType(JDBC_TYPE_EDEFAULT);
            return;
        case 5:
            setNullable(NULLABLE_EDEFAULT);
            return;
        case 6:
            setDefaultValueLiteral(DEFAULT_VALUE_LITERAL_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 2:
            // With a null default, set means non-null; for jdbcType, an explicit 0 reads as unset
            // because 0 is the default.
            return DB_TYPE_EDEFAULT == null ? dbType != null : !DB_TYPE_EDEFAULT.equals(dbType);
        case 3:
            return getTable() != null;
        case 4:
            return jdbcType != JDBC_TYPE_EDEFAULT;
        case 5:
            return nullable != NULLABLE_EDEFAULT;
        case 6:
            return DEFAULT_VALUE_LITERAL_EDEFAULT == null ? defaultValueLiteral != null : !DEFAULT_VALUE_LITERAL_EDEFAULT.equals(defaultValueLiteral);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy shows only the inherited text, because its attributes are not loaded.
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (dbType: "); //$NON-NLS-1$
        result.append(dbType);
        result.append(", jdbcType: "); //$NON-NLS-1$
        result.append(jdbcType);
        result.append(", nullable: "); //$NON-NLS-1$
        result.append(nullable);
        result.append(", defaultValueLiteral: "); //$NON-NLS-1$
        result.append(defaultValueLiteral);
        result.append(')');
        return result.toString();
    }

} //ColumnImpl
