/*
 * Makes instances of the link model's three classes. create maps an EClass's classifier id to one
 * of the three create methods, each of which returns a new implementation object, and throws
 * IllegalArgumentException for any other id. init returns the factory already registered under the
 * package namespace URI and makes a new one only when the registry holds none.
 */
package com.ibm.team.links.common.internal.links.impl;

import com.ibm.team.links.common.internal.links.AuditableLink;
import com.ibm.team.links.common.internal.links.AuditableLinkHandle;
import com.ibm.team.links.common.internal.links.LinksFactory;
import com.ibm.team.links.common.internal.links.LinksPackage;
import com.ibm.team.links.common.internal.links.Reference;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the objects of the link model by their class id.
 */
public class LinksFactoryImpl extends EFactoryImpl implements LinksFactory {

	public static LinksFactory init() {
		LinksFactory theFactory = (LinksFactory) EPackage.Registry.INSTANCE.getEFactory(LinksPackage.eNS_URI);
		// When a factory is registered, callers get that same instance, so a fresh factory is made
		// only when nothing is registered.
		return theFactory != null ? theFactory : new LinksFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case LinksPackage.AUDITABLE_LINK: return createAuditableLink();
			case LinksPackage.AUDITABLE_LINK_HANDLE: return createAuditableLinkHandle();
			case LinksPackage.REFERENCE: return createReference();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public AuditableLink createAuditableLink() {
		return new AuditableLinkImpl();
	}

	public AuditableLinkHandle createAuditableLinkHandle() {
		return new AuditableLinkHandleImpl();
	}

	public Reference createReference() {
		return new ReferenceImpl();
	}
}
