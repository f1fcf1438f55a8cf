package com.ibm.team.repository.service.internal.dataaccess;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;

/**
 * Finds the {@link AuditableStateAdapter} of an auditable. The state is only known when the
 * auditable is read, so none is made for an auditable that has none; adapt then answers null.
 */
public class AuditableStateAdapterFactory extends AdapterFactoryImpl {

	public static final AuditableStateAdapterFactory INSTANCE = new AuditableStateAdapterFactory();

	@Override
	public boolean isFactoryForType(Object type) {
		return type == AuditableStateAdapter.class;
	}

	@Override
	protected Adapter createAdapter(Notifier target) {
		return null;
	}
}
