/*
 * Builds the Ecore metamodel of links in code: a link class with a required name and two contained
 * Reference features, a link handle class, and a reference class with a URI string and a
 * referenced item handle. init runs the two build steps in a fixed order. createPackageContents
 * makes the classes and features by id. initializePackageContents then names them, sets supertypes
 * from the repository package and adds annotations. init then freezes and registers the package.
 * The feature getters read by position in each class's feature list, so they depend on the
 * creation order in createPackageContents.
 */
package com.ibm.team.links.common.internal.links.impl;

import com.ibm.team.links.common.internal.links.AuditableLink;
import com.ibm.team.links.common.internal.links.AuditableLinkHandle;
import com.ibm.team.links.common.internal.links.LinksFactory;
import com.ibm.team.links.common.internal.links.LinksPackage;
import com.ibm.team.links.common.internal.links.Reference;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The link model, built in code: {@link #init()} creates the classes and features, freezes the
 * package and registers it under its namespace URI.
 */
public class LinksPackageImpl extends EPackageImpl implements LinksPackage {

	/**
	 * Set by createPackageContents and null until then, so getAuditableLink returns null and the
	 * feature getters throw on a package that has not been built.
	 */
	private EClass auditableLinkEClass = null;

	private EClass auditableLinkHandleEClass = null;

	private EClass referenceEClass = null;

	/**
	 * Private, so instances come only from init, which also builds and registers them.
	 */
	private LinksPackageImpl() {
		super(eNS_URI, LinksFactory.eINSTANCE);
	}

	/**
	 * Static, so the build runs once per class loader. It is set before the contents are built, so
	 * a nested init call made during the build returns the registry's entry rather than starting a
	 * second build.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, initializes and registers the package on the first call; later calls return the
	 * registered package.
	 */
	public static LinksPackage init() {
		if (isInited)
			return (LinksPackage) EPackage.Registry.INSTANCE.getEPackage(LinksPackage.eNS_URI);

		// A LinksPackageImpl already in the registry under the URI is reused. Anything else there,
		// or nothing, leads to a new instance.
		LinksPackageImpl thePackage = (LinksPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof LinksPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI)
				: new LinksPackageImpl());

		isInited = true;

		// the repository package holds the base classes this package uses
		RepositoryPackage.eINSTANCE.eClass();

		// The order matters: initializePackageContents reads, by position, the classes and
		// features that createPackageContents made, and freeze follows only once the metamodel is
		// complete.
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();

		// Registration comes last, after the contents are built and frozen.
		EPackage.Registry.INSTANCE.put(LinksPackage.eNS_URI, thePackage);
		return thePackage;
	}

	public EClass getAuditableLink() {
		return auditableLinkEClass;
	}

	/**
	 * Index 0 follows the creation order in createPackageContents: name at 0, sourceRef at 1,
	 * targetRef at 2. Reordering the create calls would make these casts fail or return the wrong
	 * feature.
	 */
	public EAttribute getAuditableLink_Name() {
		return (EAttribute) auditableLinkEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAuditableLink_SourceRef() {
		return (EReference) auditableLinkEClass.getEStructuralFeatures().get(1);
	}

	public EReference getAuditableLink_TargetRef() {
		return (EReference) auditableLinkEClass.getEStructuralFeatures().get(2);
	}

	public EClass getAuditableLinkHandle() {
		return auditableLinkHandleEClass;
	}

	public EClass getReference() {
		return referenceEClass;
	}

	/**
	 * Reference uses the same positional scheme: uri at 0, referencedItem at 1.
	 */
	public EAttribute getReference_Uri() {
		return (EAttribute) referenceEClass.getEStructuralFeatures().get(0);
	}

	public EReference getReference_ReferencedItem() {
		return (EReference) referenceEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Guards per instance, unlike the static isInited, so a second call on the same package does
	 * nothing.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta objects; guarded so only the first call has an effect.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Features are created with the LinksPackage feature id constants, and the positional
		// getters above rely on them being added in exactly this order.
		auditableLinkEClass = createEClass(AUDITABLE_LINK);
		createEAttribute(auditableLinkEClass, AUDITABLE_LINK__NAME);
		createEReference(auditableLinkEClass, AUDITABLE_LINK__SOURCE_REF);
		createEReference(auditableLinkEClass, AUDITABLE_LINK__TARGET_REF);

		auditableLinkHandleEClass = createEClass(AUDITABLE_LINK_HANDLE);

		referenceEClass = createEClass(REFERENCE);
		createEAttribute(referenceEClass, REFERENCE__URI);
		createEReference(referenceEClass, REFERENCE__REFERENCED_ITEM);
	}

	private boolean isInitialized = false;

	/**
	 * Completes the meta objects; guarded so only the first call has an effect.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// The repository package must already be registered under its URI, which is why init
		// touches RepositoryPackage.eINSTANCE before building. Without that, this lookup could
		// return null and the supertype lines below would fail.
		RepositoryPackage theRepositoryPackage = (RepositoryPackage) EPackage.Registry.INSTANCE.getEPackage(RepositoryPackage.eNS_URI);

		auditableLinkEClass.getESuperTypes().add(theRepositoryPackage.getAuditable());
		// AuditableLink has two supertypes, repository Auditable and this package's
		// AuditableLinkHandle, so every link is also an instance of the handle class.
		auditableLinkEClass.getESuperTypes().add(getAuditableLinkHandle());
		auditableLinkHandleEClass.getESuperTypes().add(theRepositoryPackage.getAuditableHandle());
		referenceEClass.getESuperTypes().add(theRepositoryPackage.getHelper());

		initEClass(auditableLinkEClass, AuditableLink.class, "AuditableLink", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// name is required (bounds 1..1). sourceRef and targetRef are optional single composite
		// references to Reference, so each link contains its own endpoint objects, and proxies are
		// not resolved on them.
		initEAttribute(getAuditableLink_Name(), ecorePackage.getEString(), "name", null, 1, 1, AuditableLink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getAuditableLink_SourceRef(), getReference(), null, "sourceRef", null, 0, 1, AuditableLink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getAuditableLink_TargetRef(), getReference(), null, "targetRef", null, 0, 1, AuditableLink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(auditableLinkHandleEClass, AuditableLinkHandle.class, "AuditableLinkHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEClass(referenceEClass, Reference.class, "Reference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getReference_Uri(), ecorePackage.getEString(), "uri", null, 0, 1, Reference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// referencedItem points at a repository item handle outside the link, so unlike the two
		// endpoint references it is non-composite and resolves proxies.
		initEReference(getReference_ReferencedItem(), theRepositoryPackage.getItemHandle(), null, "referencedItem", null, 0, 1, Reference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Places the package in a resource named by its namespace URI.
		createResource(eNS_URI);

		// The teamAttribute annotations give database string columns a size class: SMALL for the
		// link name and MEDIUM for the reference URI.
		String source = "teamAttribute"; //$NON-NLS-1$
		addAnnotation(getAuditableLink_Name(), source, new String[] { "dbStringSize", "SMALL" }); //$NON-NLS-1$ //$NON-NLS-2$
		addAnnotation(getReference_Uri(), source, new String[] { "dbStringSize", "MEDIUM" }); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
