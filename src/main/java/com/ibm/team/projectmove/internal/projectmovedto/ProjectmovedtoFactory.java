package com.ibm.team.projectmove.internal.projectmovedto;

import com.ibm.team.projectmove.internal.projectmovedto.impl.ProjectmovedtoFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the project move DTO model.
 */
public interface ProjectmovedtoFactory extends EFactory {

	ProjectmovedtoFactory eINSTANCE = ProjectmovedtoFactoryImpl.init();

	ProjectMoveStatusDTO createProjectMoveStatusDTO();
}
