/*
 * Gives typed access to the metadata of the project move model: each getter returns the EClass,
 * EAttribute or EReference of one class or feature. The nested Literals constants keep those same
 * objects. The single instance comes from ProjectmovePackageImpl.init, and every Literals constant
 * reads it, so touching any constant first initializes the package. The item and handle classes in
 * impl use these constants to set or report their class and to name the feature each accessor
 * reads or writes.
 */
package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.internal.projectmove.impl.ProjectmovePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the project move model (namespace <code>com.ibm.team.projectmove</code>): the
 * status of project move runs, the URL mappings they make, the analysis reports and their helpers.
 */
public interface ProjectmovePackage extends EPackage {

	String eNS_URI = "com.ibm.team.projectmove"; //$NON-NLS-1$

	/**
	 * Initialized on first use of this interface; Literals and the impl classes all go through
	 * this one instance.
	 */
	ProjectmovePackage eINSTANCE = ProjectmovePackageImpl.init();

	EClass getReportItem();

	EClass getComponentAnalysisReport();

	EClass getItemStatesProcessedCount();

	EClass getItemStatesCopied();

	EClass getProjectMoveDataDescriptor();

	EClass getProjectMoveComponentDescriptor();

	EClass getProjectMoveStatus();

	EClass getURLMapping();

	EClass getURLMappingHandle();

	/**
	 * A getter named Class_Feature returns a feature of that class; its Literals constant joins
	 * the two upper-case names with a double underscore, as in URL_MAPPING__SOURCE_URL.
	 */
	EAttribute getURLMapping_SourceURL();

	EAttribute getURLMapping_TargetURL();

	/**
	 * Links a URL mapping to its run; URLMappingImpl.setProjectMoveStatus stores a status handle
	 * under this reference.
	 */
	EReference getURLMapping_ProjectMoveStatus();

	EClass getProjectMoveStatusHandle();

	EAttribute getProjectMoveStatus_SourceRepositoryURL();

	EAttribute getProjectMoveStatus_TargetRepositoryURL();

	EAttribute getProjectMoveStatus_EndPoint();

	/**
	 * The feature behind the list that ProjectMoveStatusImpl.getProjectsMoved returns.
	 */
	EReference getProjectMoveStatus_ProjectsMoved();

	EAttribute getProjectMoveStatus_Type();

	EAttribute getProjectMoveStatus_Phase();

	/**
	 * The status query model names this feature by the literal "state", so the two must stay in
	 * step.
	 */
	EAttribute getProjectMoveStatus_State();

	EClass getProjectMoveComponentDescriptorHandle();

	EClass getProjectMoveDataDescriptorHandle();

	EClass getItemStatesCopiedHandle();

	EClass getItemStatesProcessedCountHandle();

	EClass getComponentAnalysisReportHandle();

	EAttribute getComponentAnalysisReport_Name();

	/**
	 * Set through ComponentAnalysisReportImpl.setMoveStatus with the status handle of the analysed
	 * run.
	 */
	EReference getComponentAnalysisReport_MoveStatus();

	EClass getReportItemHandle();

	/**
	 * Set through ReportItemImpl.setComponentAnalysisReport to tie each item to its report.
	 */
	EReference getReportItem_ComponentAnalysisReport();

	EClass getProjectInfo();

	EAttribute getProjectInfo_Url();

	/**
	 * Holds a handle to the project's item, stored next to its URL.
	 */
	EReference getProjectInfo_Item();

	EClass getStackTrace();

	EClass getItemResolution();

	EAttribute getItemResolution_Description();

	/**
	 * The meta objects of the package.
	 */
	interface Literals {

		/**
		 * Each constant calls its getter on eINSTANCE once, when Literals is first used, and keeps
		 * the result.
		 */
		EClass REPORT_ITEM = eINSTANCE.getReportItem();

		EClass COMPONENT_ANALYSIS_REPORT = eINSTANCE.getComponentAnalysisReport();

		EClass ITEM_STATES_PROCESSED_COUNT = eINSTANCE.getItemStatesProcessedCount();

		EClass ITEM_STATES_COPIED = eINSTANCE.getItemStatesCopied();

		EClass PROJECT_MOVE_DATA_DESCRIPTOR = eINSTANCE.getProjectMoveDataDescriptor();

		EClass PROJECT_MOVE_COMPONENT_DESCRIPTOR = eINSTANCE.getProjectMoveComponentDescriptor();

		EClass PROJECT_MOVE_STATUS = eINSTANCE.getProjectMoveStatus();

		EClass URL_MAPPING = eINSTANCE.getURLMapping();

		EClass URL_MAPPING_HANDLE = eINSTANCE.getURLMappingHandle();

		EAttribute URL_MAPPING__SOURCE_URL = eINSTANCE.getURLMapping_SourceURL();

		EAttribute URL_MAPPING__TARGET_URL = eINSTANCE.getURLMapping_TargetURL();

		EReference URL_MAPPING__PROJECT_MOVE_STATUS = eINSTANCE.getURLMapping_ProjectMoveStatus();

		EClass PROJECT_MOVE_STATUS_HANDLE = eINSTANCE.getProjectMoveStatusHandle();

		EAttribute PROJECT_MOVE_STATUS__SOURCE_REPOSITORY_URL = eINSTANCE.getProjectMoveStatus_SourceRepositoryURL();

		EAttribute PROJECT_MOVE_STATUS__TARGET_REPOSITORY_URL = eINSTANCE.getProjectMoveStatus_TargetRepositoryURL();

		EAttribute PROJECT_MOVE_STATUS__END_POINT = eINSTANCE.getProjectMoveStatus_EndPoint();

		EReference PROJECT_MOVE_STATUS__PROJECTS_MOVED = eINSTANCE.getProjectMoveStatus_ProjectsMoved();

		EAttribute PROJECT_MOVE_STATUS__TYPE = eINSTANCE.getProjectMoveStatus_Type();

		EAttribute PROJECT_MOVE_STATUS__PHASE = eINSTANCE.getProjectMoveStatus_Phase();

		EAttribute PROJECT_MOVE_STATUS__STATE = eINSTANCE.getProjectMoveStatus_State();

		EClass PROJECT_MOVE_COMPONENT_DESCRIPTOR_HANDLE = eINSTANCE.getProjectMoveComponentDescriptorHandle();

		EClass PROJECT_MOVE_DATA_DESCRIPTOR_HANDLE = eINSTANCE.getProjectMoveDataDescriptorHandle();

		EClass ITEM_STATES_COPIED_HANDLE = eINSTANCE.getItemStatesCopiedHandle();

		EClass ITEM_STATES_PROCESSED_COUNT_HANDLE = eINSTANCE.getItemStatesProcessedCountHandle();

		EClass COMPONENT_ANALYSIS_REPORT_HANDLE = eINSTANCE.getComponentAnalysisReportHandle();

		EAttribute COMPONENT_ANALYSIS_REPORT__NAME = eINSTANCE.getComponentAnalysisReport_Name();

		EReference COMPONENT_ANALYSIS_REPORT__MOVE_STATUS = eINSTANCE.getComponentAnalysisReport_MoveStatus();

		EClass REPORT_ITEM_HANDLE = eINSTANCE.getReportItemHandle();

		EReference REPORT_ITEM__COMPONENT_ANALYSIS_REPORT = eINSTANCE.getReportItem_ComponentAnalysisReport();

		EClass PROJECT_INFO = eINSTANCE.getProjectInfo();

		EAttribute PROJECT_INFO__URL = eINSTANCE.getProjectInfo_Url();

		EReference PROJECT_INFO__ITEM = eINSTANCE.getProjectInfo_Item();

		EClass STACK_TRACE = eINSTANCE.getStackTrace();

		EClass ITEM_RESOLUTION = eINSTANCE.getItemResolution();

		EAttribute ITEM_RESOLUTION__DESCRIPTION = eINSTANCE.getItemResolution_Description();
	}
}
