/*
 * Base class for the elements of the relational database model. It holds a logical name and a
 * database name and exposes both through typed accessors and through EMF's reflective
 * eGet/eSet/eUnset/eIsSet, keyed by feature ids 0 and 1. Each setter stores the new value first
 * and then sends a SET notification with the old and new values, but only when notification is
 * required. getDbPath climbs the containment chain to build dotted paths. Subclasses add their own
 * ids from 2 upward to the reflective switches and fall back to these cases.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.service.internal.rdbmodel.DbElement;
import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Db Element</b></em>'.
 * Feature ids: 0 = logical name, 1 = db name.
 */
public abstract class DbElementImpl extends EObjectImpl implements DbElement {
    /**
     * The null default means a new element has no logical name, and eIsSet counts any non-null
     * value as set.
     */
    protected static final String LOGICAL_NAME_EDEFAULT = null;

    protected String logicalName = LOGICAL_NAME_EDEFAULT;

    protected static final String DB_NAME_EDEFAULT = null;

    protected String dbName = DB_NAME_EDEFAULT;

    protected DbElementImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbPackage.Literals.DB_ELEMENT;
    }

    @Override
    public String getLogicalName() {
        return logicalName;
    }

    @Override
    public void setLogicalName(String newLogicalName) {
        // The old value is captured before the field is overwritten, so the notification can
        // report both values.
        String oldLogicalName = logicalName;
        logicalName = newLogicalName;
        // Building the notification is skipped when delivery is off or no adapters are attached,
        // so plain setting costs only the assignment.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldLogicalName, logicalName));
    }

    @Override
    public String getDbName() {
        return dbName;
    }

    @Override
    public void setDbName(String newDbName) {
        String oldDbName = dbName;
        dbName = newDbName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDbName, dbName));
    }

    @Override
    public String getName() {
        // The generic name is the database name, not the logical one.
        return getDbName();
    }

    /**
     * The path of the containing database elements, if any, then this element's db name.
     */
    @Override
    public String getDbPath() {
        // The prefix recurses only while the container is itself a DbElement. A column "ID" in
        // table "ITEMS" in schema "REPO", whose container is not a DbElement, yields
        // "REPO.ITEMS.ID". A null db name appears as the text "null".
        EObject container = eContainer();
        if (container instanceof DbElement) {
            return ((DbElement)container).getDbPath() + '.' + getDbName();
        }
        return getDbName();
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            return getLogicalName();
        case 1:
            return getDbName();
        }
        // Ids other than 0 and 1 belong to no feature of this class and go to EObjectImpl's
        // reflective handling.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            setLogicalName((String)newValue);
            return;
        case 1:
            setDbName((String)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            // Unsetting goes through the setter, so listeners are told when the value goes back to
            // null.
            setLogicalName(LOGICAL_NAME_EDEFAULT);
            return;
        case 1:
            setDbName(DB_NAME_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            // With a null default, "set" means non-null. An empty string therefore counts as set.
            return LOGICAL_NAME_EDEFAULT == null ? logicalName != null : !LOGICAL_NAME_EDEFAULT.equals(logicalName);
        case 1:
            return DB_NAME_EDEFAULT == null ? dbName != null : !DB_NAME_EDEFAULT.equals(dbName);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the base form, without the name fields.
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (logicalName: "); //$NON-NLS-1$
        result.append(logicalName);
        result.append(", dbName: "); //$NON-NLS-1$
        result.append(dbName);
        result.append(')');
        return result.toString();
    }

} //DbElementImpl
