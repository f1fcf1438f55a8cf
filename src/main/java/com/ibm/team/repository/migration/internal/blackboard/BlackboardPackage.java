/*
 * Describes the blackboard's metamodel: its name, namespace URI and prefix, the shared package
 * instance, and the EClass of each of its six model types. The nested Literals interface caches
 * those classes and selected features as constants. It looks them up by name from eINSTANCE, so
 * that instance must be initialized before any literal is read.
 */
package com.ibm.team.repository.migration.internal.blackboard;

import com.ibm.team.repository.migration.internal.blackboard.impl.BlackboardPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The model of what the blackboard keeps.
 */
public interface BlackboardPackage extends EPackage {

	String eNAME = "blackboard"; //$NON-NLS-1$

	String eNS_URI = "com.ibm.team.repository.migration.blackboard"; //$NON-NLS-1$

	String eNS_PREFIX = "blackboard"; //$NON-NLS-1$

	/**
	 * Calling init registers the package; BlackboardItemFetcher touches this instance for that
	 * reason before it reads stored documents.
	 */
	BlackboardPackage eINSTANCE = BlackboardPackageImpl.init();

	EClass getElementProperty();

	EClass getArbitraryProperties();

	EClass getUnknownProperties();

	EClass getDynamicItemHandle();

	EClass getDynamicItem();

	EClass getReferenceCollection();

	interface Literals {

		/**
		 * Each constant is read once from eINSTANCE when Literals is first loaded.
		 */
		EClass ELEMENT_PROPERTY = eINSTANCE.getElementProperty();

		EClass ARBITRARY_PROPERTIES = eINSTANCE.getArbitraryProperties();

		EClass UNKNOWN_PROPERTIES = eINSTANCE.getUnknownProperties();

		EClass DYNAMIC_ITEM_HANDLE = eINSTANCE.getDynamicItemHandle();

		EClass DYNAMIC_ITEM = eINSTANCE.getDynamicItem();

		EClass REFERENCE_COLLECTION = eINSTANCE.getReferenceCollection();

		/**
		 * Features are looked up by name, so these strings must match the feature names in the
		 * model. A mismatch makes getEStructuralFeature return null, which the cast passes through
		 * unchanged.
		 */
		EAttribute DYNAMIC_ITEM_HANDLE__ITEM_ID = (EAttribute) DYNAMIC_ITEM_HANDLE.getEStructuralFeature("itemId"); //$NON-NLS-1$

		EAttribute DYNAMIC_ITEM_HANDLE__STATE_ID = (EAttribute) DYNAMIC_ITEM_HANDLE.getEStructuralFeature("stateId"); //$NON-NLS-1$

		EAttribute DYNAMIC_ITEM_HANDLE__NAMESPACE_URI = (EAttribute) DYNAMIC_ITEM_HANDLE.getEStructuralFeature("namespaceURI"); //$NON-NLS-1$

		EAttribute DYNAMIC_ITEM_HANDLE__TYPE_NAME = (EAttribute) DYNAMIC_ITEM_HANDLE.getEStructuralFeature("typeName"); //$NON-NLS-1$

		EReference REFERENCE_COLLECTION__ITEMS = (EReference) REFERENCE_COLLECTION.getEStructuralFeature("items"); //$NON-NLS-1$
	}
}
