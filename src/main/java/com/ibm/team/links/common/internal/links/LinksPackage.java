package com.ibm.team.links.common.internal.links;

import com.ibm.team.links.common.internal.links.impl.LinksPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the link model (schema LINKS): the auditable link item, its handle and the
 * reference helper of its endpoints. Inherited features keep their ids in subclasses.
 */
public interface LinksPackage extends EPackage {

	String eNAME = "links"; //$NON-NLS-1$

	String eNS_URI = "com.ibm.team.links"; //$NON-NLS-1$

	String eNS_PREFIX = "links"; //$NON-NLS-1$

	LinksPackage eINSTANCE = LinksPackageImpl.init();

	int AUDITABLE_LINK = 0;

	int AUDITABLE_LINK__NAME = 12;

	int AUDITABLE_LINK__SOURCE_REF = 13;

	int AUDITABLE_LINK__TARGET_REF = 14;

	int AUDITABLE_LINK_FEATURE_COUNT = 15;

	int AUDITABLE_LINK_HANDLE = 1;

	int AUDITABLE_LINK_HANDLE_FEATURE_COUNT = 3;

	int REFERENCE = 2;

	int REFERENCE__URI = 1;

	int REFERENCE__REFERENCED_ITEM = 2;

	int REFERENCE_FEATURE_COUNT = 3;

	EClass getAuditableLink();

	EAttribute getAuditableLink_Name();

	EReference getAuditableLink_SourceRef();

	EReference getAuditableLink_TargetRef();

	EClass getAuditableLinkHandle();

	EClass getReference();

	EAttribute getReference_Uri();

	EReference getReference_ReferencedItem();

	/**
	 * The meta objects of the package.
	 */
	interface Literals {

		EClass AUDITABLE_LINK = eINSTANCE.getAuditableLink();

		EAttribute AUDITABLE_LINK__NAME = eINSTANCE.getAuditableLink_Name();

		EReference AUDITABLE_LINK__SOURCE_REF = eINSTANCE.getAuditableLink_SourceRef();

		EReference AUDITABLE_LINK__TARGET_REF = eINSTANCE.getAuditableLink_TargetRef();

		EClass AUDITABLE_LINK_HANDLE = eINSTANCE.getAuditableLinkHandle();

		EClass REFERENCE = eINSTANCE.getReference();

		EAttribute REFERENCE__URI = eINSTANCE.getReference_Uri();

		EReference REFERENCE__REFERENCED_ITEM = eINSTANCE.getReference_ReferencedItem();
	}
}
