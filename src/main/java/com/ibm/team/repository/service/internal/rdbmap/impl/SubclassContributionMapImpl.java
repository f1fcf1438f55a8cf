/*
 * Maps the features that an immediate subclass adds on top of its parent object-relational map, as
 * an EMF object with two features: the subClass reference (feature ID 3) and the containing parent
 * (feature ID 4). The reflective eGet, eSet, eUnset and eIsSet dispatch on those IDs to the typed
 * accessors. The parent link is kept in step with the parent's containment list through EMF's
 * inverse add and remove calls. Path segments and toString use the subclass name, the table map
 * comes from the parent, and feature-map lookup falls back to the parent when this contribution
 * has no map for a feature.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.SubclassContributionMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * This is the container for all features introduced by an immediate subclass.
 */
public class SubclassContributionMapImpl extends AbstractORMapImpl implements SubclassContributionMap {
	/**
	 * The cached value of the '{@link #getSubClass() <em>Sub Class</em>}' reference.
	 * @see #getSubClass()
	 */
	protected EClass subClass;

    protected SubclassContributionMapImpl() {
		super();
	}

    @Override
    protected EClass eStaticClass() {
    	return RdbmapPackage.Literals.SUBCLASS_CONTRIBUTION_MAP;
    }

	@Override
	public EClass getSubClass() {
		// Resolves a proxy lazily on first read and stores the result back in the field. A RESOLVE
		// notification is sent only when resolution actually produced a different object.
		if (subClass != null && subClass.eIsProxy()) {
			InternalEObject oldSubClass = (InternalEObject)subClass;
			subClass = (EClass)eResolveProxy(oldSubClass);
			if (subClass != oldSubClass) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldSubClass, subClass));
			}
		}
		return subClass;
	}

	/**
	 * Returns the stored reference without proxy resolution; eGet uses it when the resolve flag is
	 * false.
	 */
	public EClass basicGetSubClass() {
		return subClass;
	}

	@Override
	public void setSubClass(EClass newSubClass) {
		// A SET notification is sent even when the new value equals the old one.
		EClass oldSubClass = subClass;
		subClass = newSubClass;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldSubClass, subClass));
	}

	@Override
    public AbstractORMap getParent() {
		
        // The container counts as the parent only when this object is held through feature 4;
        // under any other containment feature the result is null.
        if (eContainerFeatureID != 4) {
            return null;
        }
        return (AbstractORMap)eContainer();
	}

	/**
	 * Only updates this side's container pointer and queues its notification; the caller must
	 * already have updated the parent's list and must dispatch the returned chain.
	 */
	public NotificationChain basicSetParent(AbstractORMap newParent, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newParent, 4, msgs);
		return msgs;
	}

	@Override
	public void setParent(AbstractORMap newParent) {
	       // Does real work when the container changes, or when the same container holds this
	       // object under a different feature. Otherwise, including setting null when already
	       // null, it only fires a SET notification whose old and new values are equal.
	       if (newParent != eInternalContainer() || (eContainerFeatureID != 4 && newParent != null)) {
	            // Rejects making this object its own ancestor, which would create a containment
	            // cycle.
	            if (EcoreUtil.isAncestor(this, newParent))
	                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
	            NotificationChain msgs = null;
	            // Order matters: detach from the old container, add to the new parent's feature 0
	            // list, then set the container pointer. All notifications are gathered and
	            // dispatched once at the end.
	            if (eInternalContainer() != null)
	                msgs = eBasicRemoveFromContainer(msgs);
	            if (newParent != null)
	                msgs = ((InternalEObject)newParent).eInverseAdd(this, 0, AbstractORMap.class, msgs);
	            msgs = basicSetParent(newParent, msgs);
	            if (msgs != null) msgs.dispatch();
	        }
	        else if (eNotificationRequired())
	            eNotify(new ENotificationImpl(this, Notification.SET, 4, newParent, newParent));
	}

	@Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				// Reached when the parent side adds this object. Detaching from any previous
				// container first keeps the object in a single container.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetParent((AbstractORMap)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				// The parent has already removed this object from its list, so only the container
				// pointer is cleared here.
				return basicSetParent(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID) {
			case 4:
				// Asks the container to drop this object from its feature 0 list, which is the
				// opposite end of the parent link.
				return eInternalContainer().eInverseRemove(this, 0, AbstractORMap.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 3:
                if (resolve) return getSubClass();
                return basicGetSubClass();
            case 4:
                return getParent();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 3:
                setSubClass((EClass)newValue);
                return;
            case 4:
                setParent((AbstractORMap)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 3:
                setSubClass((EClass)null);
                return;
            case 4:
                setParent((AbstractORMap)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 3:
                // Checks the raw field, so an unresolved proxy still counts as set.
                return subClass != null;
            case 4:
                return getParent() != null;
        }
        return super.eIsSet(featureID);
    }
   
    @Override
    public String computeFeaturePath() {
        // The path segment is just the subclass name; subClass must be set or this throws.
        return getSubClass().getName();
    }
    
    @Override
    public void appendFeaturePathSegment(StringBuffer sb) {
        sb.append(getSubClass().getName());
    }

    @Override
    public void appendFeaturePathFull(StringBuffer sb) {
        sb.append(getSubClass().getName());
    }
    /**
     * The value returned for the '{@link #isInlined() <em>Inlined</em>}' attribute.
     * @see #isInlined()
     */
    private static final boolean INLINED_EDEFAULT = true;

    @Override
    public boolean isInlined() {
        // Always true; the value is a constant and is never stored.
        return INLINED_EDEFAULT;
    }

    @Override
    public boolean isRequiredInTable() {
        return false;
    }

    @Override
    public TableMap getTableMap() {
        // Requires a parent. If the parent is a TableMapImpl, this resolves to that parent, since
        // it returns itself.
        return getParent().getTableMap();
    }
    
    
    @Override
    public String toString() {
        // Produces for example "SubclassContributionMapImpl(Sub extends Base)". It requires a
        // subclass and a parent that is an ItemTableMap.
        StringBuffer sb = new StringBuffer("SubclassContributionMapImpl(");
        sb.append(getSubClass().getName());
        sb.append(" extends ");
        sb.append(((ItemTableMap)getParent()).getItemClass().getName());
        sb.append(')');
        return sb.toString();
    }
    
    @Override
    public FeatureMap getFeatureMap(EStructuralFeature feature) {
        // Looks one level up only, through the parent's primGetFeatureMap rather than its
        // getFeatureMap. It returns null when neither map has the feature.
        FeatureMap aMap = primGetFeatureMap(feature);
        if (aMap == null) {
            aMap = getParent().primGetFeatureMap(feature);      // fall back to the parent's own feature maps
        }
        return aMap;
    }

} //SubclassContributionMapImpl
