/*
 * Declares a creation method for each of the blackboard's five model object types, with one shared
 * instance obtained from BlackboardFactoryImpl.init().
 */
package com.ibm.team.repository.migration.internal.blackboard;

import com.ibm.team.repository.migration.internal.blackboard.impl.BlackboardFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Makes the blackboard's model objects.
 */
public interface BlackboardFactory extends EFactory {

	/**
	 * Initialized when the interface is first used, and then shared by all callers.
	 */
	BlackboardFactory eINSTANCE = BlackboardFactoryImpl.init();

	ArbitraryProperties createArbitraryProperties();

	UnknownProperties createUnknownProperties();

	DynamicItem createDynamicItem();

	DynamicItemHandle createDynamicItemHandle();

	ReferenceCollection createReferenceCollection();
}
