package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.internal.projectmove.impl.ProjectmoveFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the concrete classes of the project move model.
 */
public interface ProjectmoveFactory extends EFactory {

	ProjectmoveFactory eINSTANCE = ProjectmoveFactoryImpl.init();

	ProjectInfo createProjectInfo();
}
