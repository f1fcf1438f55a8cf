package com.ibm.team.repository.service.internal.dataaccess.transformer;

import org.eclipse.emf.ecore.EEnum;

/**
 * Base of the transformers that turn a stored value into a literal of an enumeration.
 */
public abstract class AbstractEnumTransformer extends AbstractPropertyTransformer {

	protected final EEnum eEnum;

	protected AbstractEnumTransformer(String featurePath, int columnNumber, EEnum eEnum) {
		super(featurePath, columnNumber);
		this.eEnum = eEnum;
	}
}
