package com.ibm.team.repository.migration.internal.blackboard;

import com.ibm.team.repository.migration.blackboard.IArbitraryProperties;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object of {@link IArbitraryProperties}: its values as a map of strings.
 */
public interface ArbitraryProperties extends IArbitraryProperties, EObject {

	@SuppressWarnings("rawtypes")
	EMap getProperties();
}
