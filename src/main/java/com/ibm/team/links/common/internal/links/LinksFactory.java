/*
 * Declares creation of the three link model classes; IReferenceFactory makes every new Reference
 * through eINSTANCE.
 */
package com.ibm.team.links.common.internal.links;

import com.ibm.team.links.common.internal.links.impl.LinksFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the concrete classes of the link model.
 */
public interface LinksFactory extends EFactory {

	LinksFactory eINSTANCE = LinksFactoryImpl.init();

	AuditableLink createAuditableLink();

	AuditableLinkHandle createAuditableLinkHandle();

	Reference createReference();
}
