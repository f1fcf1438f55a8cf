package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.ItemKind;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.SubclassContributionMap;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Item Table Map</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.team.repository.service.internal.rdbmap.impl.ItemTableMapImpl#getItemClass
 * <em>Item Class</em>}</li>
 * <li>{@link com.ibm.team.repository.service.internal.rdbmap.impl.ItemTableMapImpl#getKind <em>Kind</em>}
 * </li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ItemTableMapImpl extends TableMapImpl implements ItemTableMap {
    /**
     * The cached value of the '{@link #getItemClass() <em>Item Class</em>}' reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getItemClass()
     * @generated
     * @ordered
     */
    protected EClass itemClass;

    /**
     * The default value of the '{@link #getKind() <em>Kind</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getKind()
     * @generated
     * @ordered
     */
    protected static final ItemKind KIND_EDEFAULT = ItemKind.AUDITABLE_LITERAL;

    /**
     * The cached value of the '{@link #getKind() <em>Kind</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getKind()
     * @generated
     * @ordered
     */
    protected ItemKind kind = KIND_EDEFAULT;

    protected ItemTableMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.ITEM_TABLE_MAP;
    }

    @Override
    public EClass getItemClass() {
        if (itemClass != null && itemClass.eIsProxy()) {
            InternalEObject oldItemClass = (InternalEObject)itemClass;
            itemClass = (EClass)eResolveProxy(oldItemClass);
            if (itemClass != oldItemClass) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                        5, oldItemClass, itemClass));
            }
        }
        return itemClass;
    }

    public EClass basicGetItemClass() {
        return itemClass;
    }

    @Override
    public void setItemClass(EClass newItemClass) {
        EClass oldItemClass = itemClass;
        itemClass = newItemClass;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                5, oldItemClass, itemClass));
    }

    @Override
    public ItemKind getKind() {
        return kind;
    }

    @Override
    public void setKind(ItemKind newKind) {
        ItemKind oldKind = kind;
        kind = newKind == null ? KIND_EDEFAULT : newKind;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                6, oldKind, kind));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 5:
            if (resolve)
                return getItemClass();
            return basicGetItemClass();
        case 6:
            return getKind();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 5:
            setItemClass((EClass)newValue);
            return;
        case 6:
            setKind((ItemKind)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 5:
            setItemClass((EClass)null);
            return;
        case 6:
            setKind(KIND_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 5:
            return itemClass != null;
        case 6:
            return kind != KIND_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    protected String getMapToStringLabel() {
        return getItemClass().getName();
    }

    @Override
    public String computeFeaturePath() {
        return getItemClass().getName();
    }

    @Override
    public void appendFeaturePathFull(StringBuffer sb) {
        appendFeaturePathSegment(sb);
    }

    @Override
    public void appendFeaturePathSegment(StringBuffer sb) {
        sb.append(getItemClass().getName());
    }

    @Override
    public boolean isAuditable() {
        if (getKind().getValue() == 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean isSimple() {
        if (getKind().getValue() == 2)
            return true;
        else
            return false;
    }

    @Override
    public boolean isUnmanaged() {
        if (getKind().getValue() == 1)
            return true;
        else
            return false;
    }

    @Override
    public boolean isMapForSelfOrSubclass(EClass aClass) {
        if (aClass == getItemClass())
            return true;
        List subs = getSubclassContributions();
        if (!subs.isEmpty()) {
            SubclassContributionMap subMap = null;
            for (int i = 0; i < subs.size(); i++) {
                subMap = (SubclassContributionMap)subs.get(i);
                if (subMap.getSubClass() == aClass)
                    return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isHelperCollection() {
        return false;
    }

    @Override
    public boolean isItem() {
        return true;
    }

    @Override
    public boolean isReferenceCollection() {
        return false;
    }

    @Override
    public boolean ownsTable() {
        return true;
    }

    @Override
    public boolean isRoot(EClass eClass) {
        if (isInheritanceHierarchy() && getItemClass().equals(eClass))
            return true;
        return false;
    }

    @Override
    public boolean isSubclass(EClass eClass) {
        if (isInheritanceHierarchy() && (getSubclassContribution(eClass) != null))
            return true;
        return false;
    }
}
