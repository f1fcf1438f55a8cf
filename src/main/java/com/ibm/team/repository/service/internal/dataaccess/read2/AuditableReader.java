package com.ibm.team.repository.service.internal.dataaccess.read2;

import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.service.internal.dataaccess.AuditableStateAdapter;

import java.util.Iterator;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;

/**
 * Helps the readers of auditable items.
 */
public class AuditableReader {

	private AuditableReader() {
	}

	/**
	 * Tells, through an {@link AuditableStateAdapter} on the state, whether the state read is the
	 * item's current state; it replaces an adapter attached before.
	 *
	 * @param state 1 for the current state, 0 for another state
	 */
	public static void addAuditableStateAdapter(Auditable auditable, int state) {
		EObject eObject = (EObject) auditable;
		for (Iterator<Adapter> it = eObject.eAdapters().iterator(); it.hasNext();) {
			if (it.next() instanceof AuditableStateAdapter) {
				it.remove();
			}
		}
		eObject.eAdapters().add(new AuditableStateAdapter(state));
	}
}
