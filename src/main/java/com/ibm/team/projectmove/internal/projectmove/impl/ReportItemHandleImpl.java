/*
 * Handle class for a report item; it reports REPORT_ITEM_HANDLE as its class through eStaticClass,
 * not through eSetClass.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.projectmove.internal.projectmove.ReportItemHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>ReportItem Handle</b></em>'.
 */
public class ReportItemHandleImpl extends SimpleItemHandleImpl implements ReportItemHandle {

	protected ReportItemHandleImpl() {
		super();
	}

	/**
	 * EMF uses this as the class of each handle instance.
	 */
	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.REPORT_ITEM_HANDLE;
	}
}
