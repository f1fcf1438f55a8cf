/*
 * Builds the blackboard's Ecore model in code and registers it. init returns the package already
 * registered under eNS_URI if there is one. Otherwise it creates the package, adds six classes
 * with their attributes and references, freezes the package and registers it. The getters return
 * the classes stored by createContents, so on a package built without createContents they would
 * return null.
 */
package com.ibm.team.repository.migration.internal.blackboard.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.migration.internal.blackboard.BlackboardFactory;
import com.ibm.team.repository.migration.internal.blackboard.BlackboardPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the blackboard model and registers it under its namespace URI, so that stored values
 * read back as its objects.
 */
public class BlackboardPackageImpl extends EPackageImpl implements BlackboardPackage {

	private EClass elementPropertyEClass;

	private EClass arbitraryPropertiesEClass;

	private EClass unknownPropertiesEClass;

	private EClass dynamicItemHandleEClass;

	private EClass dynamicItemEClass;

	private EClass referenceCollectionEClass;

	private BlackboardPackageImpl() {
		super(eNS_URI, BlackboardFactory.eINSTANCE);
	}

	public static BlackboardPackage init() {
		// Reusing the registered instance keeps one package per namespace URI, so identity checks
		// such as those in BlackboardFactoryImpl.create keep matching.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		if (registered instanceof BlackboardPackage) {
			return (BlackboardPackage) registered;
		}
		BlackboardPackageImpl thePackage = new BlackboardPackageImpl();
		thePackage.setName(eNAME);
		thePackage.setNsURI(eNS_URI);
		thePackage.setNsPrefix(eNS_PREFIX);
		// Contents are built before freeze and before registration, so a package found through the
		// registry already has all its classes.
		thePackage.createContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	private void createContents() {
		EcorePackage ecore = EcorePackage.eINSTANCE;
		elementPropertyEClass = newClass("ElementProperty"); //$NON-NLS-1$
		newAttribute(elementPropertyEClass, "key", ecore.getEString()); //$NON-NLS-1$
		newAttribute(elementPropertyEClass, "value", ecore.getEString()); //$NON-NLS-1$

		arbitraryPropertiesEClass = newClass("ArbitraryProperties"); //$NON-NLS-1$
		EReference properties = newReference(arbitraryPropertiesEClass, "properties", elementPropertyEClass); //$NON-NLS-1$
		properties.setContainment(true);

		unknownPropertiesEClass = newClass("UnknownProperties"); //$NON-NLS-1$
		// UnknownProperties declares no features of its own; it inherits the properties reference
		// from ArbitraryProperties.
		unknownPropertiesEClass.getESuperTypes().add(arbitraryPropertiesEClass);

		dynamicItemHandleEClass = newClass("DynamicItemHandle"); //$NON-NLS-1$
		newAttribute(dynamicItemHandleEClass, "itemId", RepositoryPackage.eINSTANCE.getUUID()); //$NON-NLS-1$
		newAttribute(dynamicItemHandleEClass, "stateId", RepositoryPackage.eINSTANCE.getUUID()); //$NON-NLS-1$
		newAttribute(dynamicItemHandleEClass, "namespaceURI", ecore.getEString()); //$NON-NLS-1$
		newAttribute(dynamicItemHandleEClass, "typeName", ecore.getEString()); //$NON-NLS-1$

		// the properties come first, as ArbitraryPropertiesImpl finds them by feature id 0
		dynamicItemEClass = newClass("DynamicItem"); //$NON-NLS-1$
		dynamicItemEClass.getESuperTypes().add(arbitraryPropertiesEClass);
		// With the supertypes in this order, DynamicItem's features run properties, then itemId,
		// stateId, namespaceURI and typeName.
		dynamicItemEClass.getESuperTypes().add(dynamicItemHandleEClass);

		referenceCollectionEClass = newClass("ReferenceCollection"); //$NON-NLS-1$
		// items may hold any EObject and is not containment, so the collection refers to objects
		// without owning them; with proxy resolution off, eGet returns the stored objects
		// unchanged.
		newReference(referenceCollectionEClass, "items", ecore.getEObject()); //$NON-NLS-1$
	}

	/**
	 * Adding the class to this package's classifiers makes the package its owner, so the class
	 * belongs to the eNS_URI namespace.
	 */
	private EClass newClass(String name) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		getEClassifiers().add(eClass);
		return eClass;
	}

	/**
	 * Every attribute is unsettable, so eIsSet tells a value set to null apart from one never set;
	 * multiplicity stays the default single value.
	 */
	private static void newAttribute(EClass owner, String name, EClassifier type) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		attribute.setUnsettable(true);
		owner.getEStructuralFeatures().add(attribute);
	}

	/**
	 * Every reference is many-valued (upper bound -1, unbounded), so eGet yields a list;
	 * containment is off unless the caller sets it, as it does only for properties.
	 */
	private static EReference newReference(EClass owner, String name, EClass type) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setUpperBound(-1);
		reference.setResolveProxies(false);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}

	public EClass getElementProperty() {
		return elementPropertyEClass;
	}

	public EClass getArbitraryProperties() {
		return arbitraryPropertiesEClass;
	}

	public EClass getUnknownProperties() {
		return unknownPropertiesEClass;
	}

	public EClass getDynamicItemHandle() {
		return dynamicItemHandleEClass;
	}

	public EClass getDynamicItem() {
		return dynamicItemEClass;
	}

	public EClass getReferenceCollection() {
		return referenceCollectionEClass;
	}
}
