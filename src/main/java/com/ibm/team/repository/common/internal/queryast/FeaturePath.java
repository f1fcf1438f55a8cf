package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.query.ast.IDateTimeField;
import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.IStringExtensionsField;
import com.ibm.team.repository.common.query.ast.IUUIDField;
import com.ibm.team.repository.common.query.ast.IStringField;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <!-- begin-user-doc -->
 * A field of a query: the names of the features leading from the root item class to the
 * field, joined by dots.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface FeaturePath extends SelectionElement, IStringField, INumericField, IDateTimeField, IStringExtensionsField, IUUIDField {
	/**
	 * Returns the value of the '<em><b>Path</b></em>' attribute: the feature names from the root class to the field, joined by dots.
	 * @model
	 * @generated
	 */
	String getPath();

	/**
	 * Sets the value of the '{@link FeaturePath#getPath() <em>Path</em>}' attribute.
	 * @generated
	 */
	void setPath(String value);

	/**
	 * Returns the value of the '<em><b>RootEClass</b></em>' reference: the item class the path starts from.
	 * @model
	 * @generated
	 */
	EClass getRootEClass();

	/**
	 * Sets the value of the '{@link FeaturePath#getRootEClass() <em>RootEClass</em>}' reference.
	 * @generated
	 */
	void setRootEClass(EClass value);

	/**
	 * Returns the value of the '<em><b>Kind</b></em>' attribute: the kind of value the field holds.
	 * @model
	 * @generated
	 */
	ElementType getKind();

	/**
	 * Sets the value of the '{@link FeaturePath#getKind() <em>Kind</em>}' attribute.
	 * @generated
	 */
	void setKind(ElementType value);

	/**
	 * @return the item type the path starts from
	 */
	IItemType getPathRootItemType();

	/**
	 * @return the feature the path ends at, reached by following the path's feature names from
	 *         the root class
	 * @throws IllegalArgumentException if a name of the path is no feature of the class reached
	 */
	EStructuralFeature getTerminalFeature();

} // FeaturePath
