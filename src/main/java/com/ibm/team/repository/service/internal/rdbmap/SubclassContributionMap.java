package com.ibm.team.repository.service.internal.rdbmap;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Subclass Contribution Map</b></em>': the features
 * an immediate subclass adds to the table of its superclass.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface SubclassContributionMap extends AbstractORMap {
	/**
	 * Returns the value of the '<em><b>Sub Class</b></em>' reference.
	 * @return the value of the '<em>Sub Class</em>' reference.
	 * @see #setSubClass(EClass)
	 * @model required="true"
	 * @generated
	 */
	EClass getSubClass();

	/**
	 * Sets the value of the '{@link SubclassContributionMap#getSubClass <em>Sub Class</em>}' reference.
	 * @param value the new value of the '<em>Sub Class</em>' reference.
	 * @see #getSubClass()
	 * @generated
	 */
	void setSubClass(EClass value);

	/**
	 * Returns the value of the '<em><b>Parent</b></em>' container reference.
	 * It is bidirectional and its opposite is '{@link AbstractORMap#getSubclassContributions <em>Subclass Contributions</em>}'.
	 * @return the value of the '<em>Parent</em>' container reference.
	 * @see #setParent(AbstractORMap)
	 * @model opposite="subclassContributions"
	 * @generated
	 */
	AbstractORMap getParent();

	/**
	 * Sets the value of the '{@link SubclassContributionMap#getParent <em>Parent</em>}' container reference.
	 * @param value the new value of the '<em>Parent</em>' container reference.
	 * @see #getParent()
	 * @generated
	 */
	void setParent(AbstractORMap value);

} // SubclassContributionMap
