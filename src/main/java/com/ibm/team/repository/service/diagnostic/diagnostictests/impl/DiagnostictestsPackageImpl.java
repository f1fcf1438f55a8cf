package com.ibm.team.repository.service.diagnostic.diagnostictests.impl;

import com.ibm.team.repository.common.model.DiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.NodeDiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItemHandle;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The diagnostics model, built in code: {@link #init()} creates the classes and their features,
 * freezes the package and registers it under its namespace URI. Each class's own features are
 * listed in the order of their ids; a feature named in <code>CONTAINED</code> holds helpers.
 */
public class DiagnostictestsPackageImpl extends EPackageImpl implements DiagnostictestsPackage {

	/** Own features of the item: name and type ("S" string, "L" large string, "T" timestamp, "I" int, "C" content). */
	static final String[][] ITEM_FEATURES = { { "testId", "S" }, { "nodeId", "S" }, { "status", "S" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "shortStatusDescription", "S" }, { "longStatusDescription", "L" }, { "executionTime", "T" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "executionDuration", "I" }, { "serviceFileOutput", "C" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	static final String[][] DTO_FEATURES = { { "id", "S" }, { "title", "S" }, { "description", "S" }, { "status", "S" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			{ "invocationPeriod", "I" }, { "error", "B" }, { "warning", "B" }, { "disabled", "B" }, { "nodeScopedTest", "B" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			{ "executionTime", "T" }, { "executionDuration", "I" }, { "currentProgress", "I" }, { "nextInvocation", "T" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			{ "nodesResults", "N" } }; //$NON-NLS-1$ //$NON-NLS-2$

	static final String[][] NODE_DTO_FEATURES = { { "nodeID", "S" }, { "status", "S" }, { "error", "B" }, { "warning", "B" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			{ "executionTime", "T" }, { "executionDuration", "I" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private EClass itemEClass;

	private EClass itemHandleEClass;

	private EClass dtoEClass;

	private EClass nodeDtoEClass;

	private DiagnostictestsPackageImpl() {
		super(eNS_URI, new DiagnostictestsFactoryImpl());
	}

	private static boolean isInited = false;

	/**
	 * Creates, initializes and registers the package on the first call; later calls return the
	 * registered package.
	 */
	public static synchronized DiagnostictestsPackage init() {
		if (isInited)
			return (DiagnostictestsPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		isInited = true;
		RepositoryPackage.eINSTANCE.eClass();
		DiagnostictestsPackageImpl thePackage = new DiagnostictestsPackageImpl();
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	public EClass getDiagnosticTestResultItem() {
		return itemEClass;
	}

	public EClass getDiagnosticTestResultItemHandle() {
		return itemHandleEClass;
	}

	public EClass getDiagnosticTestResultDTO() {
		return dtoEClass;
	}

	public EClass getNodeDiagnosticTestResultDTO() {
		return nodeDtoEClass;
	}

	private void createPackageContents() {
		itemEClass = createEClass(DIAGNOSTIC_TEST_RESULT_ITEM);
		createFeatures(itemEClass, DIAGNOSTIC_TEST_RESULT_ITEM__TEST_ID, ITEM_FEATURES);
		itemHandleEClass = createEClass(DIAGNOSTIC_TEST_RESULT_ITEM_HANDLE);
		dtoEClass = createEClass(DIAGNOSTIC_TEST_RESULT_DTO);
		createFeatures(dtoEClass, DIAGNOSTIC_TEST_RESULT_DTO__ID, DTO_FEATURES);
		nodeDtoEClass = createEClass(NODE_DIAGNOSTIC_TEST_RESULT_DTO);
		createFeatures(nodeDtoEClass, NODE_DIAGNOSTIC_TEST_RESULT_DTO__NODE_ID, NODE_DTO_FEATURES);
	}

	private void createFeatures(EClass eClass, int firstId, String[][] features) {
		for (int i = 0; i < features.length; i++) {
			if (features[i][1].equals("C") || features[i][1].equals("N")) { //$NON-NLS-1$ //$NON-NLS-2$
				createEReference(eClass, firstId + i);
			} else {
				createEAttribute(eClass, firstId + i);
			}
		}
	}

	private void initializePackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		RepositoryPackage repository = RepositoryPackage.eINSTANCE;

		itemEClass.getESuperTypes().add(repository.getSimpleItem());
		itemEClass.getESuperTypes().add(itemHandleEClass);
		itemHandleEClass.getESuperTypes().add(repository.getSimpleItemHandle());
		dtoEClass.getESuperTypes().add(repository.getHelper());
		nodeDtoEClass.getESuperTypes().add(repository.getHelper());

		initEClass(itemEClass, DiagnosticTestResultItem.class, "DiagnosticTestResultItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initFeatures(itemEClass, DiagnosticTestResultItem.class, ITEM_FEATURES);
		initEClass(itemHandleEClass, DiagnosticTestResultItemHandle.class, "DiagnosticTestResultItemHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(dtoEClass, DiagnosticTestResultDTO.class, "DiagnosticTestResultDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initFeatures(dtoEClass, DiagnosticTestResultDTO.class, DTO_FEATURES);
		initEClass(nodeDtoEClass, NodeDiagnosticTestResultDTO.class, "NodeDiagnosticTestResultDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initFeatures(nodeDtoEClass, NodeDiagnosticTestResultDTO.class, NODE_DTO_FEATURES);

		createResource(eNS_URI);

		// the DTOs are not stored; descriptions may be long
		addAnnotation(dtoEClass, "teamClass", new String[] { "dbPersistable", "false" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addAnnotation(nodeDtoEClass, "teamClass", new String[] { "dbPersistable", "false" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<EStructuralFeature> own = itemEClass.getEStructuralFeatures();
		for (int i = 0; i < ITEM_FEATURES.length; i++) {
			if (ITEM_FEATURES[i][1].equals("S") || ITEM_FEATURES[i][1].equals("L")) { //$NON-NLS-1$ //$NON-NLS-2$
				addAnnotation(own.get(i), "teamAttribute", new String[] { "dbStringSize", ITEM_FEATURES[i][1].equals("L") ? "LARGE" : "MEDIUM" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
		}
	}

	private void initFeatures(EClass eClass, Class<?> instanceClass, String[][] features) {
		RepositoryPackage repository = RepositoryPackage.eINSTANCE;
		List<EStructuralFeature> own = eClass.getEStructuralFeatures();
		for (int i = 0; i < features.length; i++) {
			String name = features[i][0];
			char kind = features[i][1].charAt(0);
			if (kind == 'C' || kind == 'N') {
				EClass target = kind == 'C' ? repository.getContent() : nodeDtoEClass;
				initEReference((EReference) own.get(i), target, null, name, null, 0, kind == 'C' ? 1 : -1, instanceClass, !IS_TRANSIENT, !IS_VOLATILE,
						IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
			} else {
				EClassifier type = kind == 'T' ? repository.getTimestamp()
						: kind == 'I' ? ecorePackage.getEInt() : kind == 'B' ? ecorePackage.getEBoolean() : ecorePackage.getEString();
				initEAttribute((EAttribute) own.get(i), type, name, null, 0, 1, instanceClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
						!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
			}
		}
	}
}
