/*
 * Holds one link endpoint, either a repository item handle or a URI string. Both are exposed
 * through the reflective eGet, eSet, eUnset and eIsSet dispatch keyed by the package feature ids,
 * which falls through to the superclass for any other id. Each setter stores the value first and
 * then, when listeners need it, sends a SET notification carrying the old and new values.
 */
package com.ibm.team.links.common.internal.links.impl;

import com.ibm.team.links.common.internal.links.LinksPackage;
import com.ibm.team.links.common.internal.links.Reference;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.model.impl.HelperImpl;

import java.net.URI;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Reference</b></em>'.
 */
public class ReferenceImpl extends HelperImpl implements Reference {

	protected String uri;

	protected IItemHandle referencedItem;

	protected ReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LinksPackage.Literals.REFERENCE;
	}

	/**
	 * An endpoint counts as an item reference as soon as referencedItem is non-null, whatever uri
	 * holds.
	 */
	public boolean isItemReference() {
		return referencedItem != null;
	}

	/**
	 * Parses the stored string on each call. A null string gives null, and a malformed one makes
	 * URI.create throw IllegalArgumentException.
	 */
	public URI getURI() {
		return uri == null ? null : URI.create(uri);
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String newUri) {
		String oldUri = uri;
		uri = newUri;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LinksPackage.REFERENCE__URI, oldUri, uri));
	}

	public IItemHandle getReferencedItem() {
		return referencedItem;
	}

	public void setReferencedItem(IItemHandle newReferencedItem) {
		IItemHandle oldReferencedItem = referencedItem;
		referencedItem = newReferencedItem;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LinksPackage.REFERENCE__REFERENCED_ITEM, oldReferencedItem, referencedItem));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LinksPackage.REFERENCE__URI:
				return getUri();
			case LinksPackage.REFERENCE__REFERENCED_ITEM:
				return getReferencedItem();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LinksPackage.REFERENCE__URI:
				setUri((String) newValue);
				return;
			case LinksPackage.REFERENCE__REFERENCED_ITEM:
				setReferencedItem((IItemHandle) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LinksPackage.REFERENCE__URI:
				// Unsetting means setting to null, which eIsSet then reports as not set, since
				// null is the default for both features.
				setUri(null);
				return;
			case LinksPackage.REFERENCE__REFERENCED_ITEM:
				setReferencedItem(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LinksPackage.REFERENCE__URI:
				return uri != null;
			case LinksPackage.REFERENCE__REFERENCED_ITEM:
				return referencedItem != null;
		}
		return super.eIsSet(featureID);
	}
}
