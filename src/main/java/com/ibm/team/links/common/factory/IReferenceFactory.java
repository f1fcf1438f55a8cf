/*
 * Declares the factory of link endpoints and its shared implementation. Each method makes a
 * Reference through LinksFactory.eINSTANCE and fills in either its referenced item or its URI.
 */
package com.ibm.team.links.common.factory;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.internal.links.LinksFactory;
import com.ibm.team.links.common.internal.links.Reference;
import com.ibm.team.repository.common.IItemHandle;

import java.net.URI;

/**
 * Makes link endpoints.
 */
public interface IReferenceFactory {

	/**
	 * Both methods reject null with IllegalArgumentException instead of making an endpoint that
	 * has neither an item nor a URI.
	 */
	IReferenceFactory INSTANCE = new IReferenceFactory() {

		public IItemReference createReferenceToItem(IItemHandle item) {
			if (item == null) {
				throw new IllegalArgumentException("item must not be null"); //$NON-NLS-1$
			}
			Reference reference = LinksFactory.eINSTANCE.createReference();
			reference.setReferencedItem(item);
			return reference;
		}

		public IReference createReferenceFromURI(URI uri) {
			if (uri == null) {
				throw new IllegalArgumentException("uri must not be null"); //$NON-NLS-1$
			}
			Reference reference = LinksFactory.eINSTANCE.createReference();
			// Only the string form of the URI is stored on the reference.
			reference.setUri(uri.toString());
			return reference;
		}
	};

	IItemReference createReferenceToItem(IItemHandle item);

	IReference createReferenceFromURI(URI uri);
}
