/*
 * Mapping node for one structural feature of a model class. It holds a kind, the feature, and the
 * parent map that contains it through feature 5, the inverse of the parent's feature maps list.
 * The reflective get, set, unset and isSet methods route IDs 3 to 5 to these values and defer the
 * rest to AbstractORMapImpl. The kind's int value drives the reference, helper, abstract and URL
 * checks, and the feature path is built by recursing up the parent chain. Column lookups reuse
 * findColumnByKind from the base class.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureKind;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class FeatureMapImpl extends AbstractORMapImpl implements FeatureMap {
    /**
     * Serves both as the unset value and as the result of setKind(null), so kind is never null.
     */
    protected static final FeatureKind KIND_EDEFAULT = FeatureKind.ATTRIBUTE_LITERAL;
    protected FeatureKind kind = KIND_EDEFAULT;
    protected EStructuralFeature feature;

    protected FeatureMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.FEATURE_MAP;
    }

    // Feature IDs: 3 = kind, 4 = feature, 5 = parent (inverse of the parent's feature maps, ID 1)
    @Override
    public FeatureKind getKind() {
        return kind;
    }

    @Override
    public void setKind(FeatureKind newKind) {
        FeatureKind oldKind = kind;
        kind = newKind == null ? KIND_EDEFAULT : newKind;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldKind, kind));
    }

    @Override
    public EStructuralFeature getFeature() {
        // A proxy feature is resolved on first read and the result is cached in the field. A
        // RESOLVE notification is sent only when resolution yields a different object.
        if (feature != null && feature.eIsProxy()) {
            InternalEObject oldFeature = (InternalEObject)feature;
            feature = (EStructuralFeature)eResolveProxy(oldFeature);
            if (feature != oldFeature) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldFeature, feature));
            }
        }
        return feature;
    }

    /**
     * Returns the field as stored, possibly an unresolved proxy; eGet uses this when asked not to
     * resolve.
     */
    public EStructuralFeature basicGetFeature() {
        return feature;
    }

    @Override
    public void setFeature(EStructuralFeature newFeature) {
        EStructuralFeature oldFeature = feature;
        feature = newFeature;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldFeature, feature));
    }

    @Override
    public AbstractORMap getParent() {
        if (eContainerFeatureID != 5) return null;
        return (AbstractORMap)eContainer();
    }

    public NotificationChain basicSetParent(AbstractORMap newParent, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject)newParent, 5, msgs);
        return msgs;
    }

    @Override
    public void setParent(AbstractORMap newParent) {
        // The same container handshake as in ChildTableMapImpl, applied to the parent. The new
        // parent adds this map through its feature maps feature, ID 1, which puts this map into
        // that parent's feature maps list.
        if (newParent != eInternalContainer() || (eContainerFeatureID != 5 && newParent != null)) {
            if (EcoreUtil.isAncestor(this, newParent))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newParent != null)
                msgs = ((InternalEObject)newParent).eInverseAdd(this, 1, AbstractORMap.class, msgs);
            msgs = basicSetParent(newParent, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, newParent, newParent));
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 5:
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetParent((AbstractORMap)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 5:
                return basicSetParent(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
            case 5:
                // Asks the old parent to drop this map from its feature maps list, feature 1, with
                // any notifications collected in msgs.
                return eInternalContainer().eInverseRemove(this, 1, AbstractORMap.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 3:
                return getKind();
            case 4:
                if (resolve) return getFeature();
                return basicGetFeature();
            case 5:
                return getParent();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 3:
                setKind((FeatureKind)newValue);
                return;
            case 4:
                setFeature((EStructuralFeature)newValue);
                return;
            case 5:
                setParent((AbstractORMap)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 3:
                setKind(KIND_EDEFAULT);
                return;
            case 4:
                setFeature((EStructuralFeature)null);
                return;
            case 5:
                setParent((AbstractORMap)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 3:
                // Compared by identity with the default, so explicitly setting the default kind
                // still reads as unset.
                return kind != KIND_EDEFAULT;
            case 4:
                return feature != null;
            case 5:
                return getParent() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        // Proxies fall back to the inherited form. Otherwise the text is the eClass name plus
        // Impl, followed by the full feature path in parentheses; for example, an eClass named Foo
        // with path P gives FooImpl(P).
        StringBuffer result = new StringBuffer(eClass().getName() + "Impl");
        result.append('(');
        appendFeaturePathFull(result);
        result.append(')');
        return result.toString();
    }

    public boolean isTableMap() {
        return false;
    }

    @Override
    public EClass getEReferenceType() {
        // Kind value 0 is rejected. Every other kind casts the feature to EReference and hands it
        // to ItemUtil.getTargetClassIfFacade.
        switch (getKind().getValue()) {
            case 0:
                throw new IllegalStateException("Feature is not a reference: " + feature.getName());
        }
        return ItemUtil.getTargetClassIfFacade((EReference) feature);
    }
    @Override
    public ColumnMap getReferenceDiscriminatorColumn() {
        return findColumnByKind(2);
    }


    @Override
    public String computeFeaturePath() {
        StringBuffer sb = new StringBuffer(128);
        this.appendFeaturePathFull(sb);
        return sb.toString();
    }


    @Override
    public void appendFeaturePathFull(StringBuffer sb) {
        AbstractORMap parent = this.getParent();
        // The parents append their part first, so segments come out from root to leaf. For a
        // feature named owner under a parent whose full path is P, the result is P.owner.
        parent.appendFeaturePathFull(sb);
        this.appendFeaturePathSegment(sb);
    }

    @Override
    public void appendFeaturePathSegment(StringBuffer sb) {
        sb.append('.');
        sb.append(this.getFeature().getName());
    }

    @Override
    public boolean isAbstractReferenceType() {
        // Kind values map to the three flags as follows: 1 is an item ref only; 2 and 3 are both
        // item refs and abstract; 4 is a helper ref only; 5 is both a helper ref and abstract.
        // Kind 0, and any other value, sets none of the three.
        switch (getKind().getValue()) {
            case 2: return true;
            case 3: return true;
            case 5: return true;
            default: return false;
        }
    }

    @Override
    public boolean isItemRef() {
        switch (getKind().getValue()) {
            case 1: return true;
            case 2: return true;
            case 3: return true;
            default: return false;
        }
    }

    @Override
    public boolean isHelperRef() {
        switch (getKind().getValue()) {
            case 4: return true;
            case 5: return true;
            default: return false;
        }
    }

    @Override
    public ColumnMap getFirstAttributeColumn() {
        return findColumnByKind(0);
    }


    @Override
    public boolean isRequiredInTable() {
        // A map that owns its table is always required in it. Otherwise an optional feature is not
        // required, and a required feature is required unless it is inlined, in which case it
        // takes its parent's answer. For example, a required feature inlined under a parent that
        // answers false gives false.
        if (ownsTable()) {
            return true;
        }

        if (getFeature().isRequired()) {
            if (this.isInlined())
                return getParent().isRequiredInTable();
            else
                return true;
        }

        return false;
    }

    @Override
    public boolean isURLStringAttribute() {
        // Only kind value 0 is treated as an attribute; for any other kind the feature is not cast
        // and the answer is false.
        if (getKind().getValue() == 0) {
            EAttribute attribute = (EAttribute) getFeature();
            if (ItemUtil.isQueryable(attribute) && ItemUtil.isURLAttribute(attribute)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean isURLStringAttributeToHash() {
        if (getKind().getValue() == 0) {
            EAttribute attribute = (EAttribute) getFeature();
            boolean isQueryable = ItemUtil.isQueryable(attribute);
            boolean isURLAttribute = ItemUtil.isURLAttribute(attribute);
            // Adds a size test to the isURLStringAttribute checks: a queryable URL attribute whose
            // string size is SMALL is not hashed, while any other size is.
            boolean isNotSmallString = ItemUtil.getStringSize(attribute) != ItemUtil.StringSize.SMALL;
            if (isQueryable && isURLAttribute && isNotSmallString )
                return true;
        }
        return false;
    }
}
