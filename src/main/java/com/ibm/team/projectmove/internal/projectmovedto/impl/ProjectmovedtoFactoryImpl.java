/*
 * Builds the project move DTO model at run time rather than from a generated package. init creates
 * a package under NS_URI that holds one class, ProjectMoveStatusDTO, with eight attributes. It
 * makes a new factory the package's factory, registers the package globally and keeps the class in
 * a static field. create and createProjectMoveStatusDTO build DTOs from that field, so init must
 * have run first; the interface's eINSTANCE field runs it when the interface is loaded.
 */
package com.ibm.team.projectmove.internal.projectmovedto.impl;

import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.projectmove.internal.projectmovedto.ProjectMoveStatusDTO;
import com.ibm.team.projectmove.internal.projectmovedto.ProjectmovedtoFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The factory of the project move DTO model. {@link #init()} builds the model's one class, the
 * status DTO, in the package <code>com.ibm.team.projectmovedto</code> and registers it.
 */
public class ProjectmovedtoFactoryImpl extends EFactoryImpl implements ProjectmovedtoFactory {

	/**
	 * The same string is both the package's namespace URI and its key in the global package
	 * registry.
	 */
	static final String NS_URI = "com.ibm.team.projectmovedto"; //$NON-NLS-1$

	/**
	 * Null until init has run. It is set only at the end of init, once the class has all its
	 * attributes, and create compares classes against it by identity.
	 */
	static EClass projectMoveStatusDTOEClass;

	/**
	 * Each call builds and registers a fresh package and replaces the static class. DTOs made
	 * before a later call keep the older class, and create then rejects that class because the
	 * identity check no longer matches.
	 */
	public static ProjectmovedtoFactory init() {
		ProjectmovedtoFactoryImpl factory = new ProjectmovedtoFactoryImpl();
		EcoreFactory ecore = EcoreFactory.eINSTANCE;
		EPackage dtoPackage = ecore.createEPackage();
		dtoPackage.setName("projectmovedto"); //$NON-NLS-1$
		dtoPackage.setNsPrefix("projectmovedto"); //$NON-NLS-1$
		dtoPackage.setNsURI(NS_URI);
		EClass dto = ecore.createEClass();
		dto.setName("ProjectMoveStatusDTO"); //$NON-NLS-1$
		addAttribute(dto, "id", EcorePackage.Literals.EINT); //$NON-NLS-1$
		addAttribute(dto, "sourceRepository", EcorePackage.Literals.ESTRING); //$NON-NLS-1$
		addAttribute(dto, "targetRepository", EcorePackage.Literals.ESTRING); //$NON-NLS-1$
		// The enum types come from the project move package by classifier name; getEClassifier
		// returns null for a name that package lacks, which would leave the attribute untyped.
		addAttribute(dto, "endPoint", ProjectmovePackage.eINSTANCE.getEClassifier("ProjectMoveEndPoint")); //$NON-NLS-1$ //$NON-NLS-2$
		addAttribute(dto, "phase", ProjectmovePackage.eINSTANCE.getEClassifier("ProjectMovePhase")); //$NON-NLS-1$ //$NON-NLS-2$
		addAttribute(dto, "state", ProjectmovePackage.eINSTANCE.getEClassifier("ProjectMoveState")); //$NON-NLS-1$ //$NON-NLS-2$
		addAttribute(dto, "statusItemId", RepositoryPackage.eINSTANCE.getUUID()); //$NON-NLS-1$
		addAttribute(dto, "stackTrace", EcorePackage.Literals.ESTRING); //$NON-NLS-1$
		dtoPackage.getEClassifiers().add(dto);
		// Linking this factory to the package lets generic EMF code that creates objects through a
		// class's package reach create below.
		dtoPackage.setEFactoryInstance(factory);
		EPackage.Registry.INSTANCE.put(NS_URI, dtoPackage);
		projectMoveStatusDTOEClass = dto;
		return factory;
	}

	private static void addAttribute(EClass owner, String name, EClassifier type) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		owner.getEStructuralFeatures().add(attribute);
	}

	@Override
	public EObject create(EClass eClass) {
		// Only the exact class built by the latest init is accepted; any other class, even one
		// with the same name, falls through to the exception.
		if (eClass == projectMoveStatusDTOEClass) {
			return createProjectMoveStatusDTO();
		}
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ProjectMoveStatusDTO createProjectMoveStatusDTO() {
		return new ProjectMoveStatusDTOImpl(projectMoveStatusDTOEClass);
	}
}
