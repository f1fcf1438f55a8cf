/*
 * Builds the Ecore metamodel for project moves and registers it. The model has 29 classes and 5
 * enumerations, covering URL mappings, the move status record, component and data descriptors,
 * copied-state records, processed counts, analysis reports with their items and resolutions, and
 * stack traces. Callers go through the static init. It obtains a single package instance, runs
 * createPackageContents to allocate every class and feature by ID, then initializePackageContents
 * to add supertypes, names, types, bounds, enum literals and annotations, and finally freezes the
 * package. The EClass and EEnum fields are the shared state: the creation step assigns them and
 * every getter reads them. Each feature getter indexes its class's feature list by position, so
 * the order of the creation calls fixes what each getter returns.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.analysisreport.IComponentAnalysisReport;
import com.ibm.team.projectmove.analysisreport.IComponentAnalysisReportHandle;
import com.ibm.team.projectmove.analysisreport.IItemResolution;
import com.ibm.team.projectmove.analysisreport.IReportItem;
import com.ibm.team.projectmove.analysisreport.IReportItemHandle;
import com.ibm.team.projectmove.common.IProjectMoveStatus;
import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.common.IStackTrace;
import com.ibm.team.projectmove.common.IURLMapping;
import com.ibm.team.projectmove.common.IURLMappingHandle;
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
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends the Ecore package base class, which supplies the createEClass, initEClass,
 * initEAttribute, initEReference, addEEnumLiteral and addAnnotation calls used below.
 */
public class ProjectmovePackageImpl extends EPackageImpl implements ProjectmovePackage {
	/**
	 * Metaclass for the URL mapping item. Like every EClass and EEnum field here, it stays null
	 * until createPackageContents assigns it and is not reassigned afterwards, so its getter
	 * returns null before that step.
	 */
	private EClass urlMappingEClass = null;

	/**
	 * Handle class paired with the URL mapping. It has no features of its own; its supertypes are
	 * the repository's SimpleItemHandle and the handle facade below.
	 */
	private EClass urlMappingHandleEClass = null;

	/**
	 * Facade classes like this one carry no features. They are declared as abstract interfaces
	 * backed by public interface types, and the matching concrete class lists them as supertypes.
	 */
	private EClass urlMappingHandleFacadeEClass = null;

	private EClass urlMappingFacadeEClass = null;

	/**
	 * Metaclass of the move status record, the class with the most features in the package
	 * (eight). Most other item classes point back to it through a reference typed by its handle
	 * facade.
	 */
	private EClass projectMoveStatusEClass = null;

	private EClass projectMoveStatusHandleEClass = null;

	private EClass projectMoveStatusHandleFacadeEClass = null;

	private EClass projectMoveStatusFacadeEClass = null;

	/**
	 * Helper metaclass. It extends the repository Helper type rather than SimpleItem, has no
	 * handle or facade class, and its instances are held by containment in a status's
	 * projectsMoved list.
	 */
	private EClass projectInfoEClass = null;

	/**
	 * This class, the data descriptor, the copied-state record and the processed count each pair
	 * with a handle class but have no facade classes.
	 */
	private EClass projectMoveComponentDescriptorEClass = null;

	private EClass projectMoveComponentDescriptorHandleEClass = null;

	private EClass projectMoveDataDescriptorEClass = null;

	private EClass projectMoveDataDescriptorHandleEClass = null;

	private EClass itemStatesCopiedEClass = null;

	private EClass itemStatesCopiedHandleEClass = null;

	private EClass itemStatesProcessedCountEClass = null;

	private EClass itemStatesProcessedCountHandleEClass = null;

	/**
	 * Analysis report metaclass. Report items refer to it through its handle facade, and it refers
	 * to a status handle.
	 */
	private EClass componentAnalysisReportEClass = null;

	private EClass componentAnalysisReportHandleEClass = null;

	private EClass componentAnalysisReportHandleFacadeEClass = null;

	private EClass componentAnalysisReportFacadeEClass = null;

	/**
	 * Report item metaclass. It is one of the two item classes, with URL mapping, whose class
	 * annotation sets hasHandle to true.
	 */
	private EClass reportItemEClass = null;

	private EClass reportItemHandleEClass = null;

	private EClass reportItemHandleFacadeEClass = null;

	private EClass reportItemFacadeEClass = null;

	/**
	 * Helper metaclass for a possible or selected resolution. It is contained by report items
	 * through references typed by its facade.
	 */
	private EClass itemResolutionEClass = null;

	private EClass itemResolutionFacadeEClass = null;

	/**
	 * Helper metaclass for a stored stack trace. It is contained by the status through the
	 * stackTraces list.
	 */
	private EClass stackTraceEClass = null;

	private EClass stackTraceFacadeEClass = null;

	/**
	 * Enumeration metaclasses are created after all classes, so their IDs 29 to 33 follow the last
	 * class ID, 28.
	 */
	private EEnum projectMoveTypeEEnum = null;

	private EEnum projectMovePhaseEEnum = null;

	private EEnum projectMoveStateEEnum = null;

	private EEnum projectMoveEndPointEEnum = null;

	private EEnum reportTypeEEnum = null;

	/**
	 * Private, so instances come only from init. The namespace URI passed to the superclass is the
	 * same key init uses for its registry lookups, and the factory becomes the package's factory
	 * instance.
	 */
	private ProjectmovePackageImpl() {
		super("com.ibm.team.projectmove", ProjectmoveFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by all instances and lives for the class's lifetime. Once it is
	 * true, init never builds again and only reads the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the package, building its contents only on the first call. Later calls return the
	 * registry entry without doing any work.
	 */
	public static com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage init() {
		// Short path: the registry value under this namespace URI is cast and returned, with no
		// check that it is non-null or of this type.
		if (isInited)
			return (com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage) EPackage.Registry.INSTANCE
					.getEPackage("com.ibm.team.projectmove");
		// Reuses a registered instance when it is already this implementation. Any other registry
		// value, including none, leads to a new instance.
		ProjectmovePackageImpl theProjectmovePackage = (ProjectmovePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.team.projectmove") instanceof ProjectmovePackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.projectmove")
						: new ProjectmovePackageImpl());
		// Set before the build steps run, so a call to init made while they run takes the short
		// path instead of building a second time.
		isInited = true;
		// Touching the repository package's eClass forces that package to initialize first.
		// initializePackageContents then looks it up in the registry by URI and uses its classes
		// and UUID type, so without this step that lookup may not find it.
		RepositoryPackage.eINSTANCE.eClass();
		// Creation must come before initialization, because initialization reads the features
		// through the getters. Freezing is last, once names, types, literals and annotations are
		// all in place.
		theProjectmovePackage.createPackageContents();
		theProjectmovePackage.initializePackageContents();
		theProjectmovePackage.freeze();
		return theProjectmovePackage;
	}

	/**
	 * Class getters return the field as is; they are only meaningful after createPackageContents
	 * has run.
	 */
	public EClass getURLMapping() {
		return urlMappingEClass;
	}

	/**
	 * Feature getters index the class's own feature list by creation position, not by the feature
	 * ID passed to createEAttribute. targetURL was created first, with ID 17, so it sits at index
	 * 0.
	 */
	public EAttribute getURLMapping_TargetURL() {
		return (EAttribute) urlMappingEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * sourceURL is the second feature created for URLMapping (ID 18), so index 1. It is the one
	 * URL mapping feature annotated as a unique queryable property.
	 */
	public EAttribute getURLMapping_SourceURL() {
		return (EAttribute) urlMappingEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2 is the third URLMapping feature (ID 19). The cast to EReference holds only because
	 * that slot was made with createEReference, so changing the creation call to an attribute
	 * would make this cast throw.
	 */
	public EReference getURLMapping_ProjectMoveStatus() {
		return (EReference) urlMappingEClass.getEStructuralFeatures().get(2);
	}

	public EClass getURLMappingHandle() {
		return urlMappingHandleEClass;
	}

	public EClass getURLMappingHandleFacade() {
		return urlMappingHandleFacadeEClass;
	}

	public EClass getURLMappingFacade() {
		return urlMappingFacadeEClass;
	}

	public EClass getProjectMoveStatus() {
		return projectMoveStatusEClass;
	}

	/**
	 * Status features were created with IDs 17 to 24, which map to indexes 0 to 7 in that order.
	 */
	public EAttribute getProjectMoveStatus_SourceRepositoryURL() {
		return (EAttribute) projectMoveStatusEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProjectMoveStatus_TargetRepositoryURL() {
		return (EAttribute) projectMoveStatusEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getProjectMoveStatus_EndPoint() {
		return (EAttribute) projectMoveStatusEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Worked example: projectsMoved is the fourth status feature, created with ID 20, hence
	 * get(3). Inserting a new feature earlier in createPackageContents would shift this index and
	 * every later one.
	 */
	public EReference getProjectMoveStatus_ProjectsMoved() {
		return (EReference) projectMoveStatusEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * type is index 4 (ID 21) even though it comes after a reference, because attributes and
	 * references share one list. It is the only optional status attribute.
	 */
	public EAttribute getProjectMoveStatus_Type() {
		return (EAttribute) projectMoveStatusEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getProjectMoveStatus_Phase() {
		return (EAttribute) projectMoveStatusEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * state is index 6 (ID 23). Its values are limited to the six ProjectMoveState literals added
	 * in initializePackageContents.
	 */
	public EAttribute getProjectMoveStatus_State() {
		return (EAttribute) projectMoveStatusEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * stackTraces is the last of the eight status features (ID 24), so index 7.
	 */
	public EReference getProjectMoveStatus_StackTraces() {
		return (EReference) projectMoveStatusEClass.getEStructuralFeatures().get(7);
	}

	public EClass getProjectMoveStatusHandle() {
		return projectMoveStatusHandleEClass;
	}

	public EClass getProjectMoveStatusHandleFacade() {
		return projectMoveStatusHandleFacadeEClass;
	}

	public EClass getProjectMoveStatusFacade() {
		return projectMoveStatusFacadeEClass;
	}

	public EClass getProjectInfo() {
		return projectInfoEClass;
	}

	/**
	 * Helper classes number their features from 1 rather than 17, yet the list index still starts
	 * at 0: url was created with ID 1 and sits at index 0.
	 */
	public EAttribute getProjectInfo_Url() {
		return (EAttribute) projectInfoEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * item (ID 2) is index 1. initializePackageContents declares it as the only derived reference
	 * in the package.
	 */
	public EReference getProjectInfo_Item() {
		return (EReference) projectInfoEClass.getEStructuralFeatures().get(1);
	}

	public EClass getProjectMoveComponentDescriptor() {
		return projectMoveComponentDescriptorEClass;
	}

	/**
	 * The component descriptor has two features, componentId (ID 17, index 0) and the status
	 * reference (ID 18, index 1).
	 */
	public EAttribute getProjectMoveComponentDescriptor_ComponentId() {
		return (EAttribute) projectMoveComponentDescriptorEClass.getEStructuralFeatures().get(0);
	}

	public EReference getProjectMoveComponentDescriptor_ProjectMoveStatus() {
		return (EReference) projectMoveComponentDescriptorEClass.getEStructuralFeatures().get(1);
	}

	public EClass getProjectMoveComponentDescriptorHandle() {
		return projectMoveComponentDescriptorHandleEClass;
	}

	public EClass getProjectMoveDataDescriptor() {
		return projectMoveDataDescriptorEClass;
	}

	/**
	 * The data descriptor adds marker between componentId and the status reference, so its status
	 * reference is index 2 while the component descriptor's is index 1.
	 */
	public EAttribute getProjectMoveDataDescriptor_ComponentId() {
		return (EAttribute) projectMoveDataDescriptorEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProjectMoveDataDescriptor_Marker() {
		return (EAttribute) projectMoveDataDescriptorEClass.getEStructuralFeatures().get(1);
	}

	public EReference getProjectMoveDataDescriptor_ProjectMoveStatus() {
		return (EReference) projectMoveDataDescriptorEClass.getEStructuralFeatures().get(2);
	}

	public EClass getProjectMoveDataDescriptorHandle() {
		return projectMoveDataDescriptorHandleEClass;
	}

	public EClass getItemStatesCopied() {
		return itemStatesCopiedEClass;
	}

	/**
	 * id, copiedItemId and copiedStateId take IDs 17 to 19 and indexes 0 to 2, and the status
	 * reference follows at index 3.
	 */
	public EAttribute getItemStatesCopied_Id() {
		return (EAttribute) itemStatesCopiedEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getItemStatesCopied_CopiedItemId() {
		return (EAttribute) itemStatesCopiedEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getItemStatesCopied_CopiedStateId() {
		return (EAttribute) itemStatesCopiedEClass.getEStructuralFeatures().get(2);
	}

	public EReference getItemStatesCopied_ProjectMoveStatus() {
		return (EReference) itemStatesCopiedEClass.getEStructuralFeatures().get(3);
	}

	public EClass getItemStatesCopiedHandle() {
		return itemStatesCopiedHandleEClass;
	}

	public EClass getItemStatesProcessedCount() {
		return itemStatesProcessedCountEClass;
	}

	/**
	 * The processed count has one attribute (index 0) and one reference (index 1).
	 */
	public EAttribute getItemStatesProcessedCount_ProcessedItemCount() {
		return (EAttribute) itemStatesProcessedCountEClass.getEStructuralFeatures().get(0);
	}

	public EReference getItemStatesProcessedCount_ProjectMoveStatus() {
		return (EReference) itemStatesProcessedCountEClass.getEStructuralFeatures().get(1);
	}

	public EClass getItemStatesProcessedCountHandle() {
		return itemStatesProcessedCountHandleEClass;
	}

	public EClass getComponentAnalysisReport() {
		return componentAnalysisReportEClass;
	}

	/**
	 * name (ID 17) is index 0 and moveStatus (ID 18) is index 1.
	 */
	public EAttribute getComponentAnalysisReport_Name() {
		return (EAttribute) componentAnalysisReportEClass.getEStructuralFeatures().get(0);
	}

	public EReference getComponentAnalysisReport_MoveStatus() {
		return (EReference) componentAnalysisReportEClass.getEStructuralFeatures().get(1);
	}

	public EClass getComponentAnalysisReportHandle() {
		return componentAnalysisReportHandleEClass;
	}

	public EClass getComponentAnalysisReportHandleFacade() {
		return componentAnalysisReportHandleFacadeEClass;
	}

	public EClass getComponentAnalysisReportFacade() {
		return componentAnalysisReportFacadeEClass;
	}

	public EClass getReportItem() {
		return reportItemEClass;
	}

	/**
	 * Report item features are interleaved: description and type are attributes, then two
	 * references, then order, then another reference. Each getter's cast must match that pattern.
	 */
	public EAttribute getReportItem_Description() {
		return (EAttribute) reportItemEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getReportItem_Type() {
		return (EAttribute) reportItemEClass.getEStructuralFeatures().get(1);
	}

	public EReference getReportItem_PossibleResolutions() {
		return (EReference) reportItemEClass.getEStructuralFeatures().get(2);
	}

	public EReference getReportItem_ComponentAnalysisReport() {
		return (EReference) reportItemEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * order was created after two references (IDs 19 and 20), so it is index 4 with ID 21.
	 * selectedResolution (ID 22) follows at index 5.
	 */
	public EAttribute getReportItem_Order() {
		return (EAttribute) reportItemEClass.getEStructuralFeatures().get(4);
	}

	public EReference getReportItem_SelectedResolution() {
		return (EReference) reportItemEClass.getEStructuralFeatures().get(5);
	}

	public EClass getReportItemHandle() {
		return reportItemHandleEClass;
	}

	public EClass getReportItemHandleFacade() {
		return reportItemHandleFacadeEClass;
	}

	public EClass getReportItemFacade() {
		return reportItemFacadeEClass;
	}

	public EClass getItemResolution() {
		return itemResolutionEClass;
	}

	/**
	 * ItemResolution is a helper, so its two attributes carry IDs 1 and 2 but sit at indexes 0 and
	 * 1.
	 */
	public EAttribute getItemResolution_Description() {
		return (EAttribute) itemResolutionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getItemResolution_NewValue() {
		return (EAttribute) itemResolutionEClass.getEStructuralFeatures().get(1);
	}

	public EClass getItemResolutionFacade() {
		return itemResolutionFacadeEClass;
	}

	public EClass getStackTrace() {
		return stackTraceEClass;
	}

	/**
	 * StackTrace is a helper as well: flattened has ID 1 at index 0 and component has ID 2 at
	 * index 1.
	 */
	public EAttribute getStackTrace_Flattened() {
		return (EAttribute) stackTraceEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getStackTrace_Component() {
		return (EAttribute) stackTraceEClass.getEStructuralFeatures().get(1);
	}

	public EClass getStackTraceFacade() {
		return stackTraceFacadeEClass;
	}

	/**
	 * Enum getters return null before createPackageContents has run, and an empty enumeration
	 * until initializePackageContents adds the literals.
	 */
	public EEnum getProjectMoveType() {
		return projectMoveTypeEEnum;
	}

	public EEnum getProjectMovePhase() {
		return projectMovePhaseEEnum;
	}

	public EEnum getProjectMoveState() {
		return projectMoveStateEEnum;
	}

	public EEnum getProjectMoveEndPoint() {
		return projectMoveEndPointEEnum;
	}

	public EEnum getReportType() {
		return reportTypeEEnum;
	}

	/**
	 * Returns the package's factory, typed for this package. The constructor hands
	 * ProjectmoveFactory.eINSTANCE to the superclass.
	 */
	public ProjectmoveFactory getProjectmoveFactory() {
		return (ProjectmoveFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard, so the body of createPackageContents runs at most once for each
	 * instance.
	 */
	private boolean isCreated = false;

	/**
	 * Allocates every metaclass and feature with its numeric ID only; names, types, bounds and
	 * supertypes are left for initializePackageContents. Class IDs run 0 to 28 in the order
	 * written, and enum IDs run 29 to 33.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		// Set before any allocation, so a second call returns at once instead of appending
		// duplicate classes and features.
		isCreated = true;
		// Each class's feature calls follow it directly. Their order sets the list positions the
		// getters read, so reordering them changes what each getter returns.
		this.urlMappingEClass = createEClass(0);
		createEAttribute(urlMappingEClass, 17);
		createEAttribute(urlMappingEClass, 18);
		createEReference(urlMappingEClass, 19);
		// Handle and facade classes take a class ID but get no features.
		this.urlMappingHandleEClass = createEClass(1);
		this.urlMappingHandleFacadeEClass = createEClass(2);
		this.urlMappingFacadeEClass = createEClass(3);
		this.projectMoveStatusEClass = createEClass(4);
		// The eight status features get consecutive IDs 17 to 24, with attributes and references
		// interleaved. The status getters depend on exactly this sequence.
		createEAttribute(projectMoveStatusEClass, 17);
		createEAttribute(projectMoveStatusEClass, 18);
		createEAttribute(projectMoveStatusEClass, 19);
		createEReference(projectMoveStatusEClass, 20);
		createEAttribute(projectMoveStatusEClass, 21);
		createEAttribute(projectMoveStatusEClass, 22);
		createEAttribute(projectMoveStatusEClass, 23);
		createEReference(projectMoveStatusEClass, 24);
		this.projectMoveStatusHandleEClass = createEClass(5);
		this.projectMoveStatusHandleFacadeEClass = createEClass(6);
		this.projectMoveStatusFacadeEClass = createEClass(7);
		this.projectInfoEClass = createEClass(8);
		// Helper class features start at ID 1 here, while the SimpleItem classes start at 17.
		createEAttribute(projectInfoEClass, 1);
		createEReference(projectInfoEClass, 2);
		this.projectMoveComponentDescriptorEClass = createEClass(9);
		createEAttribute(projectMoveComponentDescriptorEClass, 17);
		createEReference(projectMoveComponentDescriptorEClass, 18);
		this.projectMoveComponentDescriptorHandleEClass = createEClass(10);
		this.projectMoveDataDescriptorEClass = createEClass(11);
		createEAttribute(projectMoveDataDescriptorEClass, 17);
		createEAttribute(projectMoveDataDescriptorEClass, 18);
		createEReference(projectMoveDataDescriptorEClass, 19);
		this.projectMoveDataDescriptorHandleEClass = createEClass(12);
		this.itemStatesCopiedEClass = createEClass(13);
		createEAttribute(itemStatesCopiedEClass, 17);
		createEAttribute(itemStatesCopiedEClass, 18);
		createEAttribute(itemStatesCopiedEClass, 19);
		createEReference(itemStatesCopiedEClass, 20);
		this.itemStatesCopiedHandleEClass = createEClass(14);
		this.itemStatesProcessedCountEClass = createEClass(15);
		createEAttribute(itemStatesProcessedCountEClass, 17);
		createEReference(itemStatesProcessedCountEClass, 18);
		this.itemStatesProcessedCountHandleEClass = createEClass(16);
		this.componentAnalysisReportEClass = createEClass(17);
		createEAttribute(componentAnalysisReportEClass, 17);
		createEReference(componentAnalysisReportEClass, 18);
		this.componentAnalysisReportHandleEClass = createEClass(18);
		this.componentAnalysisReportHandleFacadeEClass = createEClass(19);
		this.componentAnalysisReportFacadeEClass = createEClass(20);
		this.reportItemEClass = createEClass(21);
		// Six report item features with IDs 17 to 22. Both references to resolutions and the
		// report handle reference are created between the type and order attributes.
		createEAttribute(reportItemEClass, 17);
		createEAttribute(reportItemEClass, 18);
		createEReference(reportItemEClass, 19);
		createEReference(reportItemEClass, 20);
		createEAttribute(reportItemEClass, 21);
		createEReference(reportItemEClass, 22);
		this.reportItemHandleEClass = createEClass(22);
		this.reportItemHandleFacadeEClass = createEClass(23);
		this.reportItemFacadeEClass = createEClass(24);
		this.itemResolutionEClass = createEClass(25);
		createEAttribute(itemResolutionEClass, 1);
		createEAttribute(itemResolutionEClass, 2);
		this.itemResolutionFacadeEClass = createEClass(26);
		this.stackTraceEClass = createEClass(27);
		createEAttribute(stackTraceEClass, 1);
		createEAttribute(stackTraceEClass, 2);
		this.stackTraceFacadeEClass = createEClass(28);
		// Enumerations are only allocated here; their literals are added in
		// initializePackageContents.
		this.projectMoveTypeEEnum = createEEnum(29);
		this.projectMovePhaseEEnum = createEEnum(30);
		this.projectMoveStateEEnum = createEEnum(31);
		this.projectMoveEndPointEEnum = createEEnum(32);
		this.reportTypeEEnum = createEEnum(33);
	}

	/**
	 * Per-instance guard matching isCreated, so initialization runs at most once.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in the structure allocated by createPackageContents, which must already have run.
	 * Every getter and field used here dereferences a class that is null until then, so calling
	 * this first would throw NullPointerException.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		// Set first, so a repeat call cannot add the supertypes, literals and annotations a second
		// time.
		isInitialized = true;
		setName("projectmove");

		setNsPrefix("projectmove");

		// The namespace URI matches the key the constructor and init use.
		setNsURI("com.ibm.team.projectmove");
		// Fetched from the registry rather than through its eINSTANCE, and the cast assumes init
		// has already loaded it. Its SimpleItem, SimpleItemHandle, Helper, UUID and
		// ItemHandleFacade entries are used below.
		RepositoryPackage theRepositoryPackage = (RepositoryPackage) EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.team.repository");
		// Supertypes are set before initEClass. Each item class gets SimpleItem, then its own
		// handle class, then its facade where one exists. So a URLMapping instance is also a
		// URLMappingHandle and, through it, a URLMappingHandleFacade.
		this.urlMappingEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		this.urlMappingEClass.getESuperTypes().add(getURLMappingHandle());
		this.urlMappingEClass.getESuperTypes().add(getURLMappingFacade());
		// Each handle class extends SimpleItemHandle and, where one exists, its handle facade.
		this.urlMappingHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		this.urlMappingHandleEClass.getESuperTypes().add(getURLMappingHandleFacade());
		this.projectMoveStatusEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		this.projectMoveStatusEClass.getESuperTypes().add(getProjectMoveStatusHandle());
		this.projectMoveStatusEClass.getESuperTypes().add(getProjectMoveStatusFacade());
		this.projectMoveStatusHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		this.projectMoveStatusHandleEClass.getESuperTypes().add(getProjectMoveStatusHandleFacade());
		// ProjectInfo extends Helper only, since it has no facade class.
		this.projectInfoEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
		// The two descriptors, the copied-state record and the processed count get only SimpleItem
		// and their handle as supertypes, because they have no facades.
		this.projectMoveComponentDescriptorEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		this.projectMoveComponentDescriptorEClass.getESuperTypes().add(getProjectMoveComponentDescriptorHandle());
		this.projectMoveComponentDescriptorHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		this.projectMoveDataDescriptorEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		this.projectMoveDataDescriptorEClass.getESuperTypes().add(getProjectMoveDataDescriptorHandle());
		this.projectMoveDataDescriptorHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		this.itemStatesCopiedEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		this.itemStatesCopiedEClass.getESuperTypes().add(getItemStatesCopiedHandle());
		this.itemStatesCopiedHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		this.itemStatesProcessedCountEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		this.itemStatesProcessedCountEClass.getESuperTypes().add(getItemStatesProcessedCountHandle());
		this.itemStatesProcessedCountHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		this.componentAnalysisReportEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		this.componentAnalysisReportEClass.getESuperTypes().add(getComponentAnalysisReportHandle());
		this.componentAnalysisReportEClass.getESuperTypes().add(getComponentAnalysisReportFacade());
		this.componentAnalysisReportHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		this.componentAnalysisReportHandleEClass.getESuperTypes().add(getComponentAnalysisReportHandleFacade());
		this.reportItemEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		this.reportItemEClass.getESuperTypes().add(getReportItemHandle());
		this.reportItemEClass.getESuperTypes().add(getReportItemFacade());
		this.reportItemHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		this.reportItemHandleEClass.getESuperTypes().add(getReportItemHandleFacade());
		// ItemResolution and StackTrace extend Helper plus their facade. They have no handle
		// classes, unlike the SimpleItem classes.
		this.itemResolutionEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
		this.itemResolutionEClass.getESuperTypes().add(getItemResolutionFacade());
		this.stackTraceEClass.getESuperTypes().add(theRepositoryPackage.getHelper());
		this.stackTraceEClass.getESuperTypes().add(getStackTraceFacade());
		// The flags after the name are abstract, interface and generated. Item, handle and helper
		// classes pass false, false, true; facade classes pass true, true, false and are backed by
		// the public interface types.
		initEClass(this.urlMappingEClass, URLMapping.class, "URLMapping", false, false, true);
		// Arguments after the name are the default literal, lower and upper bound, owning Java
		// class, then transient, volatile, changeable, unsettable, ID, unique, derived and
		// ordered. Both URL strings are required (1..1) and unsettable, and they pass false for
		// ordered, unlike every other attribute in the package.
		initEAttribute(getURLMapping_TargetURL(), this.ecorePackage.getEString(), "targetURL", "", 1, 1, URLMapping.class, false,
				false, true, true, false, true, false, false);
		initEAttribute(getURLMapping_SourceURL(), this.ecorePackage.getEString(), "sourceURL", "", 1, 1, URLMapping.class, false,
				false, true, true, false, true, false, false);
		// Reference arguments after the owning class are transient, volatile, changeable,
		// containment, resolve proxies, unsettable, unique, derived and ordered. This is an
		// optional (0..1) non-containment link to a status handle facade with proxy resolution on,
		// so the mapping points at a status rather than holding it.
		initEReference(getURLMapping_ProjectMoveStatus(), getProjectMoveStatusHandleFacade(), null, "projectMoveStatus", null, 0, 1,
				URLMapping.class, false, false, true, false, true, true, true, false, true);
		initEClass(this.urlMappingHandleEClass, URLMappingHandle.class, "URLMappingHandle", false, false, true);
		initEClass(this.urlMappingHandleFacadeEClass, IURLMappingHandle.class, "URLMappingHandleFacade", true, true, false);
		initEClass(this.urlMappingFacadeEClass, IURLMapping.class, "URLMappingFacade", true, true, false);
		initEClass(this.projectMoveStatusEClass, ProjectMoveStatus.class, "ProjectMoveStatus", false, false, true);
		// The repository URLs are required strings with no default literal.
		initEAttribute(getProjectMoveStatus_SourceRepositoryURL(), this.ecorePackage.getEString(), "sourceRepositoryURL", null, 1, 1,
				ProjectMoveStatus.class, false, false, true, true, false, true, false, true);
		initEAttribute(getProjectMoveStatus_TargetRepositoryURL(), this.ecorePackage.getEString(), "targetRepositoryURL", null, 1, 1,
				ProjectMoveStatus.class, false, false, true, true, false, true, false, true);
		// endPoint is typed by the ProjectMoveEndPoint enumeration, so it takes one of the two
		// literals added at the end of this method.
		initEAttribute(getProjectMoveStatus_EndPoint(), getProjectMoveEndPoint(), "endPoint", null, 1, 1, ProjectMoveStatus.class, false,
				false, true, true, false, true, false, true);
		// projectsMoved contains ProjectInfo helpers with a lower bound of 1, so a status with an
		// empty list does not meet the declared multiplicity. It is stored (not derived): the
		// projects' handles are rebuilt from their stored URLs.
		initEReference(getProjectMoveStatus_ProjectsMoved(), getProjectInfo(), null, "projectsMoved", null, 1, -1, ProjectMoveStatus.class,
				false, false, true, true, false, true, true, false, true);
		// type has a lower bound of 0, so a status is valid without either ProjectMoveType literal
		// set. Every other status attribute is required.
		initEAttribute(getProjectMoveStatus_Type(), getProjectMoveType(), "type", null, 0, 1, ProjectMoveStatus.class, false, false, true,
				true, false, true, false, true);
		// phase and state are both required and typed by their own enumerations, with eleven and
		// six literals.
		initEAttribute(getProjectMoveStatus_Phase(), getProjectMovePhase(), "phase", null, 1, 1, ProjectMoveStatus.class, false, false,
				true, true, false, true, false, true);
		initEAttribute(getProjectMoveStatus_State(), getProjectMoveState(), "state", null, 1, 1, ProjectMoveStatus.class, false, false,
				true, true, false, true, false, true);
		// stackTraces is a containment list (0..*) typed by the stack trace facade, so traces are
		// stored inside the status. As with every containment reference here, proxy resolution is
		// off.
		initEReference(getProjectMoveStatus_StackTraces(), getStackTraceFacade(), null, "stackTraces", null, 0, -1,
				ProjectMoveStatus.class, false, false, true, true, false, true, true, false, true);
		initEClass(this.projectMoveStatusHandleEClass, ProjectMoveStatusHandle.class, "ProjectMoveStatusHandle", false, false, true);
		// The facade interface for the status handle is the target type of every reference to a
		// status in this package.
		initEClass(this.projectMoveStatusHandleFacadeEClass, IProjectMoveStatusHandle.class, "ProjectMoveStatusHandleFacade", true, true,
				false);
		initEClass(this.projectMoveStatusFacadeEClass, IProjectMoveStatus.class, "ProjectMoveStatusFacade", true, true, false);
		initEClass(this.projectInfoEClass, ProjectInfo.class, "ProjectInfo", false, false, true);
		// url is the stored, required string of a moved project entry.
		initEAttribute(getProjectInfo_Url(), this.ecorePackage.getEString(), "url", null, 1, 1, ProjectInfo.class, false, false, true, true,
				false, true, false, true);
		// item is required (1..1), points to a repository item handle facade and is not contained.
		// It is the only reference in the package with the derived flag set.
		initEReference(getProjectInfo_Item(), theRepositoryPackage.getItemHandleFacade(), null, "item", null, 1, 1, ProjectInfo.class,
				false, false, true, false, true, true, true, true, true);
		initEClass(this.projectMoveComponentDescriptorEClass, ProjectMoveComponentDescriptor.class, "ProjectMoveComponentDescriptor",
				false, false, true);
		initEAttribute(getProjectMoveComponentDescriptor_ComponentId(), this.ecorePackage.getEString(), "componentId", null, 1, 1,
				ProjectMoveComponentDescriptor.class, false, false, true, true, false, true, false, true);
		// The component descriptor's status link is optional (0..1), like the data descriptor's
		// and the URL mapping's.
		initEReference(getProjectMoveComponentDescriptor_ProjectMoveStatus(), getProjectMoveStatusHandleFacade(), null,
				"projectMoveStatus", null, 0, 1, ProjectMoveComponentDescriptor.class, false, false, true, false, true, true, true, false,
				true);
		initEClass(this.projectMoveComponentDescriptorHandleEClass, ProjectMoveComponentDescriptorHandle.class,
				"ProjectMoveComponentDescriptorHandle", false, false, true);
		initEClass(this.projectMoveDataDescriptorEClass, ProjectMoveDataDescriptor.class, "ProjectMoveDataDescriptor", false, false,
				true);
		// componentId and marker are both required strings.
		initEAttribute(getProjectMoveDataDescriptor_ComponentId(), this.ecorePackage.getEString(), "componentId", null, 1, 1,
				ProjectMoveDataDescriptor.class, false, false, true, true, false, true, false, true);
		initEAttribute(getProjectMoveDataDescriptor_Marker(), this.ecorePackage.getEString(), "marker", null, 1, 1,
				ProjectMoveDataDescriptor.class, false, false, true, true, false, true, false, true);
		initEReference(getProjectMoveDataDescriptor_ProjectMoveStatus(), getProjectMoveStatusHandleFacade(), null, "projectMoveStatus",
				null, 0, 1, ProjectMoveDataDescriptor.class, false, false, true, false, true, true, true, false, true);
		initEClass(this.projectMoveDataDescriptorHandleEClass, ProjectMoveDataDescriptorHandle.class, "ProjectMoveDataDescriptorHandle",
				false, false, true);
		initEClass(this.itemStatesCopiedEClass, ItemStatesCopied.class, "ItemStatesCopied", false, false, true);
		// id is a required long, while copiedItemId and copiedStateId use the repository UUID data
		// type.
		initEAttribute(getItemStatesCopied_Id(), this.ecorePackage.getELong(), "id", null, 1, 1, ItemStatesCopied.class, false, false,
				true, true, false, true, false, true);
		initEAttribute(getItemStatesCopied_CopiedItemId(), theRepositoryPackage.getUUID(), "copiedItemId", null, 1, 1,
				ItemStatesCopied.class, false, false, true, true, false, true, false, true);
		initEAttribute(getItemStatesCopied_CopiedStateId(), theRepositoryPackage.getUUID(), "copiedStateId", null, 1, 1,
				ItemStatesCopied.class, false, false, true, true, false, true, false, true);
		// Unlike the descriptors, a copied-state record must refer to a status: its lower bound is
		// 1.
		initEReference(getItemStatesCopied_ProjectMoveStatus(), getProjectMoveStatusHandleFacade(), null, "projectMoveStatus", null, 1, 1,
				ItemStatesCopied.class, false, false, true, false, true, true, true, false, true);
		initEClass(this.itemStatesCopiedHandleEClass, ItemStatesCopiedHandle.class, "ItemStatesCopiedHandle", false, false, true);
		initEClass(this.itemStatesProcessedCountEClass, ItemStatesProcessedCount.class, "ItemStatesProcessedCount", false, false, true);
		// processedItemCount is a required long, and the status link below is also required.
		initEAttribute(getItemStatesProcessedCount_ProcessedItemCount(), this.ecorePackage.getELong(), "processedItemCount", null, 1, 1,
				ItemStatesProcessedCount.class, false, false, true, true, false, true, false, true);
		initEReference(getItemStatesProcessedCount_ProjectMoveStatus(), getProjectMoveStatusHandleFacade(), null, "projectMoveStatus",
				null, 1, 1, ItemStatesProcessedCount.class, false, false, true, false, true, true, true, false, true);
		initEClass(this.itemStatesProcessedCountHandleEClass, ItemStatesProcessedCountHandle.class, "ItemStatesProcessedCountHandle",
				false, false, true);
		initEClass(this.componentAnalysisReportEClass, ComponentAnalysisReport.class, "ComponentAnalysisReport", false, false, true);
		// The report name is optional, while its moveStatus link is required.
		initEAttribute(getComponentAnalysisReport_Name(), this.ecorePackage.getEString(), "name", null, 0, 1, ComponentAnalysisReport.class,
				false, false, true, true, false, true, false, true);
		initEReference(getComponentAnalysisReport_MoveStatus(), getProjectMoveStatusHandleFacade(), null, "moveStatus", null, 1, 1,
				ComponentAnalysisReport.class, false, false, true, false, true, true, true, false, true);
		initEClass(this.componentAnalysisReportHandleEClass, ComponentAnalysisReportHandle.class, "ComponentAnalysisReportHandle", false,
				false, true);
		initEClass(this.componentAnalysisReportHandleFacadeEClass, IComponentAnalysisReportHandle.class,
				"ComponentAnalysisReportHandleFacade", true, true, false);
		initEClass(this.componentAnalysisReportFacadeEClass, IComponentAnalysisReport.class, "ComponentAnalysisReportFacade", true, true,
				false);
		initEClass(this.reportItemEClass, ReportItem.class, "ReportItem", false, false, true);
		// description is required and gets a non-null default literal, as do the URL mapping
		// strings and the flattened stack trace.
		initEAttribute(getReportItem_Description(), this.ecorePackage.getEString(), "description", "", 1, 1, ReportItem.class, false, false,
				true, true, false, true, false, true);
		initEAttribute(getReportItem_Type(), getReportType(), "type", null, 1, 1, ReportItem.class, false, false, true, true, false, true,
				false, true);
		// possibleResolutions holds any number of resolutions by containment. selectedResolution
		// below is a separate 0..1 containment, so the selection is stored as its own contained
		// value rather than as a pointer into this list.
		initEReference(getReportItem_PossibleResolutions(), getItemResolutionFacade(), null, "possibleResolutions", null, 0, -1,
				ReportItem.class, false, false, true, true, false, true, true, false, true);
		// Every report item must refer to its report through the report's handle facade (1..1,
		// non-containment).
		initEReference(getReportItem_ComponentAnalysisReport(), getComponentAnalysisReportHandleFacade(), null, "componentAnalysisReport",
				null, 1, 1, ReportItem.class, false, false, true, false, true, true, true, false, true);
		// order is an optional long and the one attribute that passes false for unique. Its other
		// flags match its neighbours.
		initEAttribute(getReportItem_Order(), this.ecorePackage.getELong(), "order", null, 0, 1, ReportItem.class, false, false, true, true,
				false, false, false, true);
		initEReference(getReportItem_SelectedResolution(), getItemResolutionFacade(), null, "selectedResolution", null, 0, 1,
				ReportItem.class, false, false, true, true, false, true, true, false, true);
		initEClass(this.reportItemHandleEClass, ReportItemHandle.class, "ReportItemHandle", false, false, true);
		initEClass(this.reportItemHandleFacadeEClass, IReportItemHandle.class, "ReportItemHandleFacade", true, true, false);
		initEClass(this.reportItemFacadeEClass, IReportItem.class, "ReportItemFacade", true, true, false);
		initEClass(this.itemResolutionEClass, ItemResolution.class, "ItemResolution", false, false, true);
		// A resolution needs a description; newValue may be absent.
		initEAttribute(getItemResolution_Description(), this.ecorePackage.getEString(), "description", null, 1, 1, ItemResolution.class,
				false, false, true, true, false, true, false, true);
		initEAttribute(getItemResolution_NewValue(), this.ecorePackage.getEString(), "newValue", null, 0, 1, ItemResolution.class, false,
				false, true, true, false, true, false, true);
		initEClass(this.itemResolutionFacadeEClass, IItemResolution.class, "ItemResolutionFacade", true, true, false);
		initEClass(this.stackTraceEClass, StackTrace.class, "StackTrace", false, false, true);
		// flattened is required, while component is optional.
		initEAttribute(getStackTrace_Flattened(), this.ecorePackage.getEString(), "flattened", "", 1, 1, StackTrace.class, false, false,
				true, true, false, true, false, true);
		initEAttribute(getStackTrace_Component(), this.ecorePackage.getEString(), "component", null, 0, 1, StackTrace.class, false, false,
				true, true, false, true, false, true);
		initEClass(this.stackTraceFacadeEClass, IStackTrace.class, "StackTraceFacade", true, true, false);
		// Literals are added in the order written. Each literal's name and value come from the
		// Java enumerator constant passed in.
		initEEnum(this.projectMoveTypeEEnum, ProjectMoveType.class, "ProjectMoveType");
		addEEnumLiteral(this.projectMoveTypeEEnum, ProjectMoveType.ANALYZE_ONLY_LITERAL);
		addEEnumLiteral(this.projectMoveTypeEEnum, ProjectMoveType.MOVE_PROJECTS_LITERAL);
		initEEnum(this.projectMovePhaseEEnum, ProjectMovePhase.class, "ProjectMovePhase");
		// The eleven phase literals, in this sequence.
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.INIITALIZE_MOVE_IN_SOURCE_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.INIITALIZE_MOVE_IN_TARGET_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.ANALYZE_ITEMS_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.COPYING_ITEMS_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.COPYING_DATA_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.POST_PROCESSING_TARGET_ITEMS_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.POST_PROCESSING_SOURCE_ITEMS_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.DELETE_ITEMS_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.DELETE_DATA_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.FINALIZE_MOVE_IN_SOURCE_LITERAL);
		addEEnumLiteral(this.projectMovePhaseEEnum, ProjectMovePhase.FINALIZE_MOVE_IN_TARGET_LITERAL);
		initEEnum(this.projectMoveStateEEnum, ProjectMoveState.class, "ProjectMoveState");
		// Six state literals.
		addEEnumLiteral(this.projectMoveStateEEnum, ProjectMoveState.NOT_STARTED_LITERAL);
		addEEnumLiteral(this.projectMoveStateEEnum, ProjectMoveState.IN_PROGRESS_LITERAL);
		addEEnumLiteral(this.projectMoveStateEEnum, ProjectMoveState.COMPLETED_LITERAL);
		addEEnumLiteral(this.projectMoveStateEEnum, ProjectMoveState.CANCELLED_LITERAL);
		addEEnumLiteral(this.projectMoveStateEEnum, ProjectMoveState.SUSPENDED_LITERAL);
		addEEnumLiteral(this.projectMoveStateEEnum, ProjectMoveState.FAILED_LITERAL);
		initEEnum(this.projectMoveEndPointEEnum, ProjectMoveEndPoint.class, "ProjectMoveEndPoint");
		addEEnumLiteral(this.projectMoveEndPointEEnum, ProjectMoveEndPoint.SOURCE_REPO_LITERAL);
		addEEnumLiteral(this.projectMoveEndPointEEnum, ProjectMoveEndPoint.TARGET_REPO_LITERAL);
		initEEnum(this.reportTypeEEnum, ReportType.class, "ReportType");
		// Three severity literals for report items.
		addEEnumLiteral(this.reportTypeEEnum, ReportType.INFO_LITERAL);
		addEEnumLiteral(this.reportTypeEEnum, ReportType.WARNING_LITERAL);
		addEEnumLiteral(this.reportTypeEEnum, ReportType.ERROR_LITERAL);
		// Creates the package resource under its namespace URI. Each annotation call after it
		// attaches details under one source key.
		createResource("com.ibm.team.projectmove");
		createTeamPackageAnnotations();
		createTeamClassAnnotations();
		createQueryablePropertyAnnotations();
		createTeamAttributeAnnotations();
		createTeamReferenceAnnotations();
		createComAnnotations();
	}

	/**
	 * Details are alternating key and value strings under the teamPackage source. The package read
	 * policy is PUBLIC and dbMapQueryablePropertiesOnly is false.
	 */
	protected void createTeamPackageAnnotations() {
		String source = "teamPackage";
		addAnnotation(this, source, new String[] { "clientBasePackage", "com.ibm.team.projectmove.internal", "dbMapQueryablePropertiesOnly", "false", "readAccessPolicy", "PUBLIC" });
	}

	/**
	 * Each detail array alternates keys and values. Item, handle and helper classes get the full
	 * persistence set, while each facade gets only facadeForClass naming the class it fronts.
	 * hasHandle is true only for URLMapping, ReportItem and their handles. readAccessPolicy is
	 * APPLICATION_MANAGED for the status, both descriptors, the copied-state record and their
	 * handles, and USE_READ_ACCESS_POLICY_OF_PACKAGE for the rest.
	 */
	protected void createTeamClassAnnotations() {
		String source = "teamClass";
		addAnnotation(this.urlMappingEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "true", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.urlMappingHandleEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "true", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.urlMappingHandleFacadeEClass, source, new String[] { "facadeForClass", "URLMappingHandle" });
		addAnnotation(this.urlMappingFacadeEClass, source, new String[] { "facadeForClass", "URLMapping" });
		addAnnotation(this.projectMoveStatusEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "APPLICATION_MANAGED" });
		addAnnotation(this.projectMoveStatusHandleEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "APPLICATION_MANAGED" });
		addAnnotation(this.projectMoveStatusHandleFacadeEClass, source, new String[] { "facadeForClass", "ProjectMoveStatusHandle" });
		addAnnotation(this.projectMoveStatusFacadeEClass, source, new String[] { "facadeForClass", "ProjectMoveStatus" });
		addAnnotation(this.projectInfoEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.projectMoveComponentDescriptorEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "APPLICATION_MANAGED" });
		addAnnotation(this.projectMoveComponentDescriptorHandleEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "APPLICATION_MANAGED" });
		addAnnotation(this.projectMoveDataDescriptorEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "APPLICATION_MANAGED" });
		addAnnotation(this.projectMoveDataDescriptorHandleEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "APPLICATION_MANAGED" });
		addAnnotation(this.itemStatesCopiedEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "APPLICATION_MANAGED" });
		addAnnotation(this.itemStatesCopiedHandleEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "APPLICATION_MANAGED" });
		addAnnotation(this.itemStatesProcessedCountEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.itemStatesProcessedCountHandleEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.componentAnalysisReportEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.componentAnalysisReportHandleEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.componentAnalysisReportHandleFacadeEClass, source, new String[] { "facadeForClass", "ComponentAnalysisReportHandle" });
		addAnnotation(this.componentAnalysisReportFacadeEClass, source, new String[] { "facadeForClass", "ComponentAnalysisReport" });
		addAnnotation(this.reportItemEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "true", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.reportItemHandleEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "true", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.reportItemHandleFacadeEClass, source, new String[] { "facadeForClass", "ReportItemHandle" });
		addAnnotation(this.reportItemFacadeEClass, source, new String[] { "facadeForClass", "ReportItem" });
		addAnnotation(this.itemResolutionEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.itemResolutionFacadeEClass, source, new String[] { "facadeForClass", "ItemResolution" });
		addAnnotation(this.stackTraceEClass, source, new String[] { "allowsStateExtensions", "false", "dbPersistable", "true", "hasHandle", "false", "indices", "", "queryModelVisibility", "DEFAULT", "readAccessPolicy", "USE_READ_ACCESS_POLICY_OF_PACKAGE" });
		addAnnotation(this.stackTraceFacadeEClass, source, new String[] { "facadeForClass", "StackTrace" });
	}

	/**
	 * Marks features as queryable. Only URLMapping.sourceURL and ItemStatesCopied.copiedStateId
	 * are flagged unique. Features left out get no annotation, such as the report item
	 * description, the descriptors' status links, projectsMoved, stackTraces, possibleResolutions,
	 * ProjectInfo.item and all resolution and stack trace attributes.
	 */
	protected void createQueryablePropertyAnnotations() {
		String source = "queryableProperty";
		addAnnotation(getURLMapping_TargetURL(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getURLMapping_SourceURL(), source, new String[] { "unique", "true", "visibility", "DEFAULT" });
		addAnnotation(getURLMapping_ProjectMoveStatus(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveStatus_SourceRepositoryURL(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveStatus_TargetRepositoryURL(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveStatus_EndPoint(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveStatus_Type(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveStatus_Phase(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveStatus_State(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectInfo_Url(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveComponentDescriptor_ComponentId(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveDataDescriptor_ComponentId(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getProjectMoveDataDescriptor_Marker(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getItemStatesCopied_Id(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getItemStatesCopied_CopiedItemId(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getItemStatesCopied_CopiedStateId(), source, new String[] { "unique", "true", "visibility", "DEFAULT" });
		addAnnotation(getItemStatesCopied_ProjectMoveStatus(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getItemStatesProcessedCount_ProcessedItemCount(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getItemStatesProcessedCount_ProjectMoveStatus(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getComponentAnalysisReport_Name(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getComponentAnalysisReport_MoveStatus(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getReportItem_Type(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getReportItem_ComponentAnalysisReport(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getReportItem_Order(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
		addAnnotation(getReportItem_SelectedResolution(), source, new String[] { "unique", "false", "visibility", "DEFAULT" });
	}

	/**
	 * Covers every attribute; none belongs to the handle or acts as an ID. dbStringSize is MEDIUM
	 * for the two mapping URLs, targetRepositoryURL, the report item description and both
	 * resolution strings, LARGE for the flattened stack trace, and SMALL elsewhere, including
	 * non-string attributes. minRetrievalProfile is MEDIUM only for the two mapping URLs and LARGE
	 * for the rest.
	 */
	protected void createTeamAttributeAnnotations() {
		String source = "teamAttribute";
		addAnnotation(getURLMapping_TargetURL(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "MEDIUM", "id", "false", "minRetrievalProfile", "MEDIUM" });
		addAnnotation(getURLMapping_SourceURL(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "MEDIUM", "id", "false", "minRetrievalProfile", "MEDIUM" });
		addAnnotation(getProjectMoveStatus_SourceRepositoryURL(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveStatus_TargetRepositoryURL(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "MEDIUM", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveStatus_EndPoint(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveStatus_Type(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveStatus_Phase(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveStatus_State(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectInfo_Url(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveComponentDescriptor_ComponentId(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveDataDescriptor_ComponentId(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveDataDescriptor_Marker(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getItemStatesCopied_Id(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getItemStatesCopied_CopiedItemId(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getItemStatesCopied_CopiedStateId(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getItemStatesProcessedCount_ProcessedItemCount(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getComponentAnalysisReport_Name(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getReportItem_Description(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "MEDIUM", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getReportItem_Type(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getReportItem_Order(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getItemResolution_Description(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "MEDIUM", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getItemResolution_NewValue(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "MEDIUM", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getStackTrace_Flattened(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "LARGE", "id", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getStackTrace_Component(), source, new String[] { "belongsToHandle", "false", "dbStringSize", "SMALL", "id", "false", "minRetrievalProfile", "LARGE" });
	}

	/**
	 * Covers all twelve references with identical details: not part of the handle, handle typing
	 * not forced, and a LARGE retrieval profile.
	 */
	protected void createTeamReferenceAnnotations() {
		String source = "teamReference";
		addAnnotation(getURLMapping_ProjectMoveStatus(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveStatus_ProjectsMoved(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveStatus_StackTraces(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectInfo_Item(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveComponentDescriptor_ProjectMoveStatus(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getProjectMoveDataDescriptor_ProjectMoveStatus(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getItemStatesCopied_ProjectMoveStatus(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getItemStatesProcessedCount_ProjectMoveStatus(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getComponentAnalysisReport_MoveStatus(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getReportItem_PossibleResolutions(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getReportItem_ComponentAnalysisReport(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
		addAnnotation(getReportItem_SelectedResolution(), source, new String[] { "belongsToHandle", "false", "forceNonHandleType", "false", "minRetrievalProfile", "LARGE" });
	}

	/**
	 * Tags the three helper classes, and no others, with a marker annotation that has an empty
	 * detail array.
	 */
	protected void createComAnnotations() {
		String source = "com.ibm.team.codegen.helperTypeMarker";
		addAnnotation(this.projectInfoEClass, source, new String[0]);
		addAnnotation(this.itemResolutionEClass, source, new String[0]);
		addAnnotation(this.stackTraceEClass, source, new String[0]);
	}

}
