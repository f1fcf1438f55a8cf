/*
 * Handle class for a component analysis report; unlike the item classes, which call eSetClass in
 * their constructors, it names its model class by overriding eStaticClass.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.projectmove.internal.projectmove.ComponentAnalysisReportHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>ComponentAnalysisReport Handle</b></em>'.
 */
public class ComponentAnalysisReportHandleImpl extends SimpleItemHandleImpl implements ComponentAnalysisReportHandle {

	protected ComponentAnalysisReportHandleImpl() {
		super();
	}

	/**
	 * EMF takes this as the class of each handle instance.
	 */
	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.COMPONENT_ANALYSIS_REPORT_HANDLE;
	}
}
