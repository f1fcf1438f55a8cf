/*
 * Holds a link's name, which is its link type id, and two contained endpoints. It answers EMF's
 * reflective eGet, eSet, eUnset and eIsSet for those three features by feature id and passes other
 * ids to AuditableImpl. The endpoint setters go through setContained, which detaches the old
 * reference, attaches the new one and dispatches one chain of notifications. eInverseRemove clears
 * the matching field when an endpoint is removed from this link from the reference's side.
 */
package com.ibm.team.links.common.internal.links.impl;

import com.ibm.team.links.common.internal.links.AuditableLink;
import com.ibm.team.links.common.internal.links.LinksPackage;
import com.ibm.team.links.common.internal.links.Reference;
import com.ibm.team.repository.common.model.impl.AuditableImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Auditable Link</b></em>'. The endpoints are
 * contained references.
 */
public class AuditableLinkImpl extends AuditableImpl implements AuditableLink {

	protected String name;

	protected Reference sourceRef;

	protected Reference targetRef;

	protected AuditableLinkImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LinksPackage.Literals.AUDITABLE_LINK;
	}

	/**
	 * The type id is the name, so setName also changes the link's type.
	 */
	public String getLinkTypeId() {
		return getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// A notification is sent only when listeners need one; the old value is captured first so
		// the event carries both values.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LinksPackage.AUDITABLE_LINK__NAME, oldName, name));
	}

	public Reference getSourceRef() {
		return sourceRef;
	}

	public void setSourceRef(Reference newSourceRef) {
		sourceRef = (Reference) setContained(sourceRef, newSourceRef, LinksPackage.AUDITABLE_LINK__SOURCE_REF);
	}

	public Reference getTargetRef() {
		return targetRef;
	}

	public void setTargetRef(Reference newTargetRef) {
		targetRef = (Reference) setContained(targetRef, newTargetRef, LinksPackage.AUDITABLE_LINK__TARGET_REF);
	}

	/**
	 * Moves the new endpoint into this link and releases the old one.
	 */
	private Object setContained(Reference oldValue, Reference newValue, int featureID) {
		// Setting the same reference again changes nothing and sends no notification.
		if (newValue == oldValue) {
			return oldValue;
		}
		NotificationChain msgs = null;
		if (oldValue != null)
			msgs = ((InternalEObject) oldValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
		if (newValue != null)
			msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, featureID, oldValue, newValue);
			// The SET notice joins the chain after the container notices, so it is dispatched
			// last.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		// Any feature id other than the source id writes targetRef, so callers must pass one of
		// the two endpoint ids.
		if (featureID == LinksPackage.AUDITABLE_LINK__SOURCE_REF)
			sourceRef = newValue;
		else
			targetRef = newValue;
		// Dispatch happens only after the field holds the new value, so listeners read the new
		// state.
		if (msgs != null)
			msgs.dispatch();
		return newValue;
	}

	/**
	 * Adds a SET notification for an endpoint that is being cleared.
	 */
	private NotificationChain addClearNotice(Reference oldValue, int featureID, NotificationChain msgs) {
		// This only records the notice; the caller clears the field.
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, featureID, oldValue, null);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case LinksPackage.AUDITABLE_LINK__SOURCE_REF:
				// The notice is taken before the field is nulled, so it carries the old reference.
				msgs = addClearNotice(sourceRef, featureID, msgs);
				sourceRef = null;
				return msgs;
			case LinksPackage.AUDITABLE_LINK__TARGET_REF:
				msgs = addClearNotice(targetRef, featureID, msgs);
				targetRef = null;
				return msgs;
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LinksPackage.AUDITABLE_LINK__NAME:
				// The resolve and coreType flags do not change the result for these three
				// features.
				return getName();
			case LinksPackage.AUDITABLE_LINK__SOURCE_REF:
				return getSourceRef();
			case LinksPackage.AUDITABLE_LINK__TARGET_REF:
				return getTargetRef();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LinksPackage.AUDITABLE_LINK__NAME:
				setName((String) newValue);
				return;
			case LinksPackage.AUDITABLE_LINK__SOURCE_REF:
				setSourceRef((Reference) newValue);
				return;
			case LinksPackage.AUDITABLE_LINK__TARGET_REF:
				setTargetRef((Reference) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LinksPackage.AUDITABLE_LINK__NAME:
				// Unsetting resets the feature to null, which is the same state that eIsSet
				// reports as not set.
				setName(null);
				return;
			case LinksPackage.AUDITABLE_LINK__SOURCE_REF:
				setSourceRef(null);
				return;
			case LinksPackage.AUDITABLE_LINK__TARGET_REF:
				setTargetRef(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LinksPackage.AUDITABLE_LINK__NAME:
				return name != null;
			case LinksPackage.AUDITABLE_LINK__SOURCE_REF:
				return sourceRef != null;
			case LinksPackage.AUDITABLE_LINK__TARGET_REF:
				return targetRef != null;
		}
		return super.eIsSet(featureID);
	}
}
