/*
 * Holds a view's select text as a plain attribute (feature 2) and its owning schema as a container
 * reference (feature 3). The setters fire notifications, and the reflective eGet, eSet, eUnset and
 * eIsSet send ids 2 and 3 to them and every other id to the superclass. Setting the schema
 * detaches the view from its old container, asks the new schema to add it, records the new
 * container, and then dispatches the gathered notifications together.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.View;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>View</b></em>'.
 * Feature ids: 2 = db select, 3 = schema (opposite: Schema feature 3, the views).
 */
public class ViewImpl extends DbElementImpl implements View {
    /**
     * Because the default is null, feature 2 counts as set exactly when dbSelect is non-null.
     */
    protected static final String DB_SELECT_EDEFAULT = null;

    protected String dbSelect = DB_SELECT_EDEFAULT;

    protected ViewImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbPackage.Literals.VIEW;
    }

    @Override
    public String getDbSelect() {
        return dbSelect;
    }

    @Override
    public void setDbSelect(String newDbSelect) {
        String oldDbSelect = dbSelect;
        dbSelect = newDbSelect;
        // The notification is only built when adapters listen, and it carries both the old and the
        // new text under feature id 2.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDbSelect, dbSelect));
    }

    @Override
    public Schema getSchema() {
        // The view may sit in some other container under a different feature, and then it has no
        // schema.
        if (eContainerFeatureID != 3) return null;
        return (Schema)eContainer();
    }

    /**
     * Records only this side (the container and feature id 3) and appends its notification to the
     * chain; the schema's list is kept consistent by setSchema and by the schema calling
     * eInverseAdd.
     */
    public NotificationChain basicSetSchema(Schema newSchema, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject)newSchema, 3, msgs);
        return msgs;
    }

    @Override
    public void setSchema(Schema newSchema) {
        // Works only when the schema differs from the current container, or matches it under
        // another feature; setting the same schema again just emits a SET with equal old and new
        // values.
        if (newSchema != eInternalContainer() || (eContainerFeatureID != 3 && newSchema != null)) {
            // Rejects a schema that lies inside this view's own containment tree, which would make
            // a cycle.
            if (EcoreUtil.isAncestor(this, newSchema))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newSchema != null)
                msgs = ((InternalEObject)newSchema).eInverseAdd(this, 3, Schema.class, msgs);
            msgs = basicSetSchema(newSchema, msgs);
            // The notifications from both sides go out together, once both ends agree.
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, newSchema, newSchema));
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 3:
            // Called from the schema's side, so any previous container is dropped first and the
            // view never belongs to two.
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            return basicSetSchema((Schema)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 3:
            return basicSetSchema(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
        case 3:
            // Under feature 3 the schema is told to drop this view from its views; other container
            // features go to the superclass.
            return eInternalContainer().eInverseRemove(this, 3, Schema.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 2:
            return getDbSelect();
        case 3:
            return getSchema();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 2:
            setDbSelect((String)newValue);
            return;
        case 3:
            setSchema((Schema)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 2:
            setDbSelect(DB_SELECT_EDEFAULT);
            return;
        case 3:
            // Unsetting feature 3 detaches the view from its schema.
            setSchema((Schema)null);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 2:
            return DB_SELECT_EDEFAULT == null ? dbSelect != null : !DB_SELECT_EDEFAULT.equals(dbSelect);
        case 3:
            return getSchema() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass form, without dbSelect.
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (dbSelect: "); //$NON-NLS-1$
        result.append(dbSelect);
        result.append(')');
        return result.toString();
    }

} //ViewImpl
