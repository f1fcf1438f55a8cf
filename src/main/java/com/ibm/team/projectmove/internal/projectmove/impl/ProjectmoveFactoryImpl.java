/*
 * Creates instances of the project-move model classes and converts the model's enumeration data
 * types to and from strings, for EMF to call when it builds objects reflectively or reads and
 * writes attribute values as text. init returns the factory registered in the global package
 * registry under the namespace URI com.ibm.team.projectmove, or a new instance when none can be
 * obtained. create, createFromString and convertToString each switch on the classifier ID that the
 * package assigns, so their case values must stay in step with ProjectmovePackage. Each typed
 * create method just constructs the matching Impl class, and each enum parser rejects text its
 * enum does not recognise.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.internal.projectmove.ComponentAnalysisReport;
import com.ibm.team.projectmove.internal.projectmove.ComponentAnalysisReportHandle;
import com.ibm.team.projectmove.internal.projectmove.ItemResolution;
import com.ibm.team.projectmove.internal.projectmove.ItemStatesCopied;
import com.ibm.team.projectmove.internal.projectmove.ItemStatesCopiedHandle;
import com.ibm.team.projectmove.internal.projectmove.ItemStatesProcessedCount;
import com.ibm.team.projectmove.internal.projectmove.ItemStatesProcessedCountHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectInfo;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveComponentDescriptor;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveComponentDescriptorHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveDataDescriptor;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveDataDescriptorHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveEndPoint;
import com.ibm.team.projectmove.internal.projectmove.ProjectMovePhase;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveState;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveStatus;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveStatusHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveType;
import com.ibm.team.projectmove.internal.projectmove.ProjectmoveFactory;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.projectmove.internal.projectmove.ReportItem;
import com.ibm.team.projectmove.internal.projectmove.ReportItemHandle;
import com.ibm.team.projectmove.internal.projectmove.ReportType;
import com.ibm.team.projectmove.internal.projectmove.StackTrace;
import com.ibm.team.projectmove.internal.projectmove.URLMapping;
import com.ibm.team.projectmove.internal.projectmove.URLMappingHandle;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class ProjectmoveFactoryImpl extends EFactoryImpl implements ProjectmoveFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static ProjectmoveFactory init() {
		// The lookup can return null, and the cast throws ClassCastException if a factory of
		// another type is registered under that URI; in both cases the method falls through and
		// returns a new factory.
		try {
			ProjectmoveFactory theProjectmoveFactory = (ProjectmoveFactory)EPackage.Registry.INSTANCE.getEFactory("com.ibm.team.projectmove"); 
			if (theProjectmoveFactory != null) {
				return theProjectmoveFactory;
			}
		}
		catch (Exception exception) {
			// The exception is logged through the Ecore plugin and not rethrown, so init does not
			// pass lookup failures on to its caller.
			EcorePlugin.INSTANCE.log(exception);
		}
		// This method does not put the new instance into the registry.
		return new ProjectmoveFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public ProjectmoveFactoryImpl() {
		// Nothing here links the factory to a package; getProjectmovePackage reads whatever
		// EPackage the EFactoryImpl base holds.
		super();
	}

	public EObject create(EClass eClass) {
		// Only the classifier IDs listed have concrete classes to build; any other ID, including
		// those of the enumeration data types, throws IllegalArgumentException naming the class.
		// For example, an EClass whose getClassifierID() returns 25 yields a new
		// ItemResolutionImpl.
		switch (eClass.getClassifierID()) {
			case 0: return (EObject)createURLMapping();
			case 1: return (EObject)createURLMappingHandle();
			case 4: return (EObject)createProjectMoveStatus();
			case 5: return (EObject)createProjectMoveStatusHandle();
			case 8: return (EObject)createProjectInfo();
			case 9: return (EObject)createProjectMoveComponentDescriptor();
			case 10: return (EObject)createProjectMoveComponentDescriptorHandle();
			case 11: return (EObject)createProjectMoveDataDescriptor();
			case 12: return (EObject)createProjectMoveDataDescriptorHandle();
			case 13: return (EObject)createItemStatesCopied();
			case 14: return (EObject)createItemStatesCopiedHandle();
			case 15: return (EObject)createItemStatesProcessedCount();
			case 16: return (EObject)createItemStatesProcessedCountHandle();
			case 17: return (EObject)createComponentAnalysisReport();
			case 18: return (EObject)createComponentAnalysisReportHandle();
			case 21: return (EObject)createReportItem();
			case 22: return (EObject)createReportItemHandle();
			case 25: return (EObject)createItemResolution();
			case 27: return (EObject)createStackTrace();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue) {
		// IDs 29 to 33 each route to one enumeration parser; any other data type throws
		// IllegalArgumentException naming it.
		switch (eDataType.getClassifierID()) {
			case 29:
				return createProjectMoveTypeFromString(eDataType, initialValue);
			case 30:
				return createProjectMovePhaseFromString(eDataType, initialValue);
			case 31:
				return createProjectMoveStateFromString(eDataType, initialValue);
			case 32:
				return createProjectMoveEndPointFromString(eDataType, initialValue);
			case 33:
				return createReportTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Uses the same IDs as createFromString, so text written here can be read back there
		// whenever the enum's get accepts its own toString output.
		switch (eDataType.getClassifierID()) {
			case 29:
				return convertProjectMoveTypeToString(eDataType, instanceValue);
			case 30:
				return convertProjectMovePhaseToString(eDataType, instanceValue);
			case 31:
				return convertProjectMoveStateToString(eDataType, instanceValue);
			case 32:
				return convertProjectMoveEndPointToString(eDataType, instanceValue);
			case 33:
				return convertReportTypeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed creator returns a newly constructed Impl with no attributes set, and the factory
	 * keeps no reference to it.
	 */
	public URLMapping createURLMapping() {
		URLMappingImpl urlMapping = new URLMappingImpl();
		return urlMapping;
	}

	public URLMappingHandle createURLMappingHandle() {
		URLMappingHandleImpl urlMappingHandle = new URLMappingHandleImpl();
		return urlMappingHandle;
	}

	public ProjectMoveStatus createProjectMoveStatus() {
		ProjectMoveStatusImpl projectMoveStatus = new ProjectMoveStatusImpl();
		return projectMoveStatus;
	}

	public ProjectMoveStatusHandle createProjectMoveStatusHandle() {
		ProjectMoveStatusHandleImpl projectMoveStatusHandle = new ProjectMoveStatusHandleImpl();
		return projectMoveStatusHandle;
	}

	public ProjectInfo createProjectInfo() {
		ProjectInfoImpl projectInfo = new ProjectInfoImpl();
		return projectInfo;
	}

	public ProjectMoveComponentDescriptor createProjectMoveComponentDescriptor() {
		ProjectMoveComponentDescriptorImpl projectMoveComponentDescriptor = new ProjectMoveComponentDescriptorImpl();
		return projectMoveComponentDescriptor;
	}

	public ProjectMoveComponentDescriptorHandle createProjectMoveComponentDescriptorHandle() {
		ProjectMoveComponentDescriptorHandleImpl projectMoveComponentDescriptorHandle = new ProjectMoveComponentDescriptorHandleImpl();
		return projectMoveComponentDescriptorHandle;
	}

	public ProjectMoveDataDescriptor createProjectMoveDataDescriptor() {
		ProjectMoveDataDescriptorImpl projectMoveDataDescriptor = new ProjectMoveDataDescriptorImpl();
		return projectMoveDataDescriptor;
	}

	public ProjectMoveDataDescriptorHandle createProjectMoveDataDescriptorHandle() {
		ProjectMoveDataDescriptorHandleImpl projectMoveDataDescriptorHandle = new ProjectMoveDataDescriptorHandleImpl();
		return projectMoveDataDescriptorHandle;
	}

	public ItemStatesCopied createItemStatesCopied() {
		ItemStatesCopiedImpl itemStatesCopied = new ItemStatesCopiedImpl();
		return itemStatesCopied;
	}

	public ItemStatesCopiedHandle createItemStatesCopiedHandle() {
		ItemStatesCopiedHandleImpl itemStatesCopiedHandle = new ItemStatesCopiedHandleImpl();
		return itemStatesCopiedHandle;
	}

	public ItemStatesProcessedCount createItemStatesProcessedCount() {
		ItemStatesProcessedCountImpl itemStatesProcessedCount = new ItemStatesProcessedCountImpl();
		return itemStatesProcessedCount;
	}

	public ItemStatesProcessedCountHandle createItemStatesProcessedCountHandle() {
		ItemStatesProcessedCountHandleImpl itemStatesProcessedCountHandle = new ItemStatesProcessedCountHandleImpl();
		return itemStatesProcessedCountHandle;
	}

	public ComponentAnalysisReport createComponentAnalysisReport() {
		ComponentAnalysisReportImpl componentAnalysisReport = new ComponentAnalysisReportImpl();
		return componentAnalysisReport;
	}

	public ComponentAnalysisReportHandle createComponentAnalysisReportHandle() {
		ComponentAnalysisReportHandleImpl componentAnalysisReportHandle = new ComponentAnalysisReportHandleImpl();
		return componentAnalysisReportHandle;
	}

	public ReportItem createReportItem() {
		ReportItemImpl reportItem = new ReportItemImpl();
		return reportItem;
	}

	public ReportItemHandle createReportItemHandle() {
		ReportItemHandleImpl reportItemHandle = new ReportItemHandleImpl();
		return reportItemHandle;
	}

	/**
	 * The factory shares a package with ItemResolutionImpl, which is why it can call that class's
	 * protected constructor.
	 */
	public ItemResolution createItemResolution() {
		ItemResolutionImpl itemResolution = new ItemResolutionImpl();
		return itemResolution;
	}

	public StackTrace createStackTrace() {
		StackTraceImpl stackTrace = new StackTraceImpl();
		return stackTrace;
	}

	public ProjectMoveType createProjectMoveTypeFromString(EDataType eDataType, String initialValue) {
		// get returns null when the text matches none of the enum's literals, and that null
		// becomes an IllegalArgumentException naming both the text and the data type; a null
		// initialValue is handed to get as is.
		ProjectMoveType result = ProjectMoveType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertProjectMoveTypeToString(EDataType eDataType, Object instanceValue) {
		// Null maps to null, so an absent value stays absent; any other object is written as its
		// toString text, without checking that it belongs to this enum.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ProjectMovePhase createProjectMovePhaseFromString(EDataType eDataType, String initialValue) {
		// Same lookup and rejection as createProjectMoveTypeFromString, applied to
		// ProjectMovePhase.
		ProjectMovePhase result = ProjectMovePhase.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertProjectMovePhaseToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ProjectMoveState createProjectMoveStateFromString(EDataType eDataType, String initialValue) {
		// Same lookup and rejection as the other enum parsers, applied to ProjectMoveState.
		ProjectMoveState result = ProjectMoveState.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertProjectMoveStateToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ProjectMoveEndPoint createProjectMoveEndPointFromString(EDataType eDataType, String initialValue) {
		// Same lookup and rejection as the other enum parsers, applied to ProjectMoveEndPoint.
		ProjectMoveEndPoint result = ProjectMoveEndPoint.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertProjectMoveEndPointToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ReportType createReportTypeFromString(EDataType eDataType, String initialValue) {
		// Same lookup and rejection as the other enum parsers, applied to ReportType.
		ReportType result = ReportType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * Like the other converters, it returns null for null and otherwise uses toString with no type
	 * check.
	 */
	public String convertReportTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ProjectmovePackage getProjectmovePackage() {
		// Casts the package held by the EFactoryImpl base; a null package casts to null without
		// failing.
		return (ProjectmovePackage)getEPackage();
	}

	public static ProjectmovePackage getPackage() {
		// Static access that needs no factory instance and returns the package singleton directly.
		return ProjectmovePackage.eINSTANCE;
	}

} //ProjectmoveFactoryImpl
