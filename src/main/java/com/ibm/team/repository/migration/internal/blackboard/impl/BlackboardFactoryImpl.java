/*
 * Makes blackboard model objects from their EClass. create maps each of the six classes of
 * BlackboardPackage.eINSTANCE to its implementation class and stamps the new object with that
 * class. The typed creators call create with the package literals and cast the result. The
 * implementation classes declare no fields for their features, so the stamped class is what eGet
 * and eSet resolve features against.
 */
package com.ibm.team.repository.migration.internal.blackboard.impl;

import com.ibm.team.repository.migration.internal.blackboard.ArbitraryProperties;
import com.ibm.team.repository.migration.internal.blackboard.BlackboardFactory;
import com.ibm.team.repository.migration.internal.blackboard.BlackboardPackage;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItem;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItemHandle;
import com.ibm.team.repository.migration.internal.blackboard.ReferenceCollection;
import com.ibm.team.repository.migration.internal.blackboard.UnknownProperties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Makes the blackboard's model objects; each knows its class, and keeps the features its
 * implementation class does not hold itself.
 */
public class BlackboardFactoryImpl extends EFactoryImpl implements BlackboardFactory {

	/**
	 * Returns a new factory on every call; unlike BlackboardPackageImpl.init, nothing is cached or
	 * registered.
	 */
	public static BlackboardFactory init() {
		return new BlackboardFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// Classes are matched by identity against the registered package's classes, so an equally
		// named EClass from another package instance reaches the exception.
		BlackboardPackage p = BlackboardPackage.eINSTANCE;
		EObjectImpl object;
		if (eClass == p.getElementProperty()) {
			object = new ElementPropertyImpl();
		} else if (eClass == p.getArbitraryProperties()) {
			object = new ArbitraryPropertiesImpl();
		} else if (eClass == p.getUnknownProperties()) {
			object = new UnknownPropertiesImpl();
		} else if (eClass == p.getDynamicItem()) {
			object = new DynamicItemImpl();
		} else if (eClass == p.getDynamicItemHandle()) {
			object = new DynamicItemHandleImpl();
		} else if (eClass == p.getReferenceCollection()) {
			object = new ReferenceCollectionImpl();
		} else {
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Without this, eClass() would report the plain EObject class, and features such as key or
		// typeName would not resolve on the object.
		object.eSetClass(eClass);
		return object;
	}

	public ArbitraryProperties createArbitraryProperties() {
		return (ArbitraryProperties) create(BlackboardPackage.Literals.ARBITRARY_PROPERTIES);
	}

	public UnknownProperties createUnknownProperties() {
		return (UnknownProperties) create(BlackboardPackage.Literals.UNKNOWN_PROPERTIES);
	}

	/**
	 * The result is a DynamicItemImpl: it gets its property map from ArbitraryPropertiesImpl and
	 * reaches its handle attributes through eGet and eSet.
	 */
	public DynamicItem createDynamicItem() {
		return (DynamicItem) create(BlackboardPackage.Literals.DYNAMIC_ITEM);
	}

	public DynamicItemHandle createDynamicItemHandle() {
		return (DynamicItemHandle) create(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE);
	}

	public ReferenceCollection createReferenceCollection() {
		return (ReferenceCollection) create(BlackboardPackage.Literals.REFERENCE_COLLECTION);
	}
}
