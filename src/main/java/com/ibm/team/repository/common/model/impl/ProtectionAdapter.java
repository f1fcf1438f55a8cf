package com.ibm.team.repository.common.model.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;

/**
 * Guards a protected item and everything it contains: any change fails with an
 * IllegalStateException. Proxy resolution and adapter removal are not changes.
 */
final class ProtectionAdapter extends EContentAdapter {

	private static final ProtectionAdapter INSTANCE = new ProtectionAdapter();

	private ProtectionAdapter() {
	}

	/**
	 * Protects the object and its contents; protecting it again has no effect.
	 */
	static void protect(EObject eObject) {
		if (!eObject.eAdapters().contains(INSTANCE)) {
			eObject.eAdapters().add(INSTANCE);
		}
	}

	@Override
	public void notifyChanged(Notification notification) {
		switch (notification.getEventType()) {
			case Notification.RESOLVE:
			case Notification.REMOVING_ADAPTER:
				return;
			default:
				if (notification.isTouch()) {
					return;
				}
				throw new IllegalStateException("The item is protected and must not be changed: " + notification.getNotifier()); //$NON-NLS-1$
		}
	}

	@Override
	protected void setTarget(EObject target) {
		// attach to the whole containment tree at once, without reacting to later changes
		basicSetTarget(target);
		for (TreeIterator<EObject> contents = target.eAllContents(); contents.hasNext();) {
			Notifier child = contents.next();
			if (!child.eAdapters().contains(this)) {
				child.eAdapters().add(this);
			}
		}
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return type == ProtectionAdapter.class;
	}
}
