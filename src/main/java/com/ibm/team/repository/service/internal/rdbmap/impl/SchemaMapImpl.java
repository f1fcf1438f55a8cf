/*
 * Maps one Ecore package to a database schema and a list of root item table maps, and exposes them
 * both through typed accessors and through EMF's reflective feature ids 0 to 2. The package
 * reference is not owned and may be a proxy that getEPackage resolves on first read. The schema
 * and the roots are owned, so setting them moves ownership and queues change notifications that
 * are dispatched together. getTableMap answers class lookups by scanning the roots in list order.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.SchemaMap;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Schema Map</b></em>'.
 * Feature ids: 0 = ePackage, 1 = schema (contained), 2 = roots (contained).
 */
public class SchemaMapImpl extends MapElementImpl implements SchemaMap {
    /**
     * Non-owned reference that may hold an unresolved proxy until getEPackage is called;
     * basicGetEPackage returns it exactly as stored.
     */
    protected EPackage ePackage;

    protected Schema schema;

    protected EList<ItemTableMap> roots;

    protected SchemaMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.SCHEMA_MAP;
    }

    @Override
    public EPackage getEPackage() {
        // Resolution replaces the proxy in the field so later reads skip it, and a RESOLVE
        // notification is sent only when resolution yields a different object.
        if (ePackage != null && ePackage.eIsProxy()) {
            InternalEObject oldEPackage = (InternalEObject)ePackage;
            ePackage = (EPackage)eResolveProxy(oldEPackage);
            if (ePackage != oldEPackage) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldEPackage, ePackage));
            }
        }
        return ePackage;
    }

    public EPackage basicGetEPackage() {
        return ePackage;
    }

    @Override
    public void setEPackage(EPackage newEPackage) {
        EPackage oldEPackage = ePackage;
        ePackage = newEPackage;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldEPackage, ePackage));
    }

    @Override
    public Schema getSchema() {
        return schema;
    }

    /**
     * Sets the field without touching the schema's container link, since callers such as setSchema
     * and eInverseRemove handle that side; the SET notification is appended to msgs, or becomes
     * the chain when msgs is null.
     */
    public NotificationChain basicSetSchema(Schema newSchema, NotificationChain msgs) {
        Schema oldSchema = schema;
        schema = newSchema;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldSchema, newSchema);
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    @Override
    public void setSchema(Schema newSchema) {
        // On a real change the old schema is detached and the new one attached under the container
        // id EMF uses for a containment with no opposite (the base constant minus feature id 1).
        // All notifications are gathered in one chain and dispatched only after the field is
        // updated. Setting the same schema again still sends a SET with equal old and new values.
        if (newSchema != schema) {
            NotificationChain msgs = null;
            if (schema != null)
                msgs = ((InternalEObject)schema).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
            if (newSchema != null)
                msgs = ((InternalEObject)newSchema).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
            msgs = basicSetSchema(newSchema, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, newSchema, newSchema));
    }

    @Override
    public EList<ItemTableMap> getRoots() {
        // Created on first access; because it is a containment list, adding a map makes this
        // object that map's container.
        if (roots == null) {
            roots = new EObjectContainmentEList<ItemTableMap>(ItemTableMap.class, this, 2);
        }
        return roots;
    }

    /**
     * The first root that maps the class itself or has a subclass contribution for it.
     */
    @Override
    public ItemTableMap getTableMap(EClass eClass) {
        // The order of roots matters: the first root matching the class itself or through a
        // subclass contribution wins, and null means no root covers the class.
        for (ItemTableMap root : getRoots()) {
            if (root.isMapForSelfOrSubclass(eClass)) {
                return root;
            }
        }
        return null;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Called when a contained schema or root leaves this map for another container; only the
        // local side is cleared here, because the other side is already being updated.
        switch (featureID) {
        case 1:
            return basicSetSchema(null, msgs);
        case 2:
            return ((InternalEList<?>)getRoots()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            // With resolve false, the stored and possibly proxy package is returned unresolved.
            if (resolve) return getEPackage();
            return basicGetEPackage();
        case 1:
            return getSchema();
        case 2:
            return getRoots();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            setEPackage((EPackage)newValue);
            return;
        case 1:
            setSchema((Schema)newValue);
            return;
        case 2:
            // Replacing the roots clears the list first and then adds every element of newValue,
            // which must be a Collection of ItemTableMap.
            getRoots().clear();
            getRoots().addAll((Collection<? extends ItemTableMap>)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            setEPackage((EPackage)null);
            return;
        case 1:
            setSchema((Schema)null);
            return;
        case 2:
            getRoots().clear();
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return ePackage != null;
        case 1:
            return schema != null;
        case 2:
            // A lazily created but empty roots list counts as unset, the same as a list never
            // read.
            return roots != null && !roots.isEmpty();
        }
        return super.eIsSet(featureID);
    }

} //SchemaMapImpl
