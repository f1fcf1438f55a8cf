package com.ibm.team.repository.service.internal.rdbmap;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Abstract OR Map</b></em>': a map that holds
 * feature maps, column maps and subclass contributions.
 * <!-- end-user-doc -->
 *
 * @model abstract="true"
 * @generated
 */
public interface AbstractORMap extends MapElement {
	/**
	 * Returns the value of the '<em><b>Subclass Contributions</b></em>' containment reference list.
	 * It is bidirectional and its opposite is '{@link SubclassContributionMap#getParent <em>Parent</em>}'.
	 * @return the value of the '<em>Subclass Contributions</em>' containment reference list.
	 * @model type="SubclassContributionMap" opposite="parent" containment="true"
	 * @generated
	 */
	EList<SubclassContributionMap> getSubclassContributions();

	/**
	 * Returns the value of the '<em><b>Feature Maps</b></em>' containment reference list.
	 * It is bidirectional and its opposite is '{@link FeatureMap#getParent <em>Parent</em>}'.
	 * @return the value of the '<em>Feature Maps</em>' containment reference list.
	 * @model type="FeatureMap" opposite="parent" containment="true"
	 * @generated
	 */
	EList<FeatureMap> getFeatureMaps();

	/**
	 * Returns the value of the '<em><b>Column Maps</b></em>' containment reference list.
	 * It is bidirectional and its opposite is '{@link ColumnMap#getParent <em>Parent</em>}'.
	 * @return the value of the '<em>Column Maps</em>' containment reference list.
	 * @model type="ColumnMap" opposite="parent" containment="true"
	 * @generated
	 */
	EList<ColumnMap> getColumnMaps();

	/**
	 * The map of the feature, from this map's own feature maps or, failing that, from those of
	 * its subclass contributions; null if none.
	 * @model
	 * @generated
	 */
	FeatureMap getFeatureMap(EStructuralFeature feature);

	/**
	 * The map of the feature among this map's own feature maps only; null if none.
	 * @model
	 * @generated
	 */
	FeatureMap primGetFeatureMap(EStructuralFeature feature);

	/**
	 * The first column map whose kind has the given {@link ColumnKind} value; null if none.
	 * @model
	 * @generated
	 */
	ColumnMap findColumnByKind(int columnKind);

	/**
	 * This map's own feature maps followed by those the subclass contribution for the given leaf
	 * class adds.
	 * @model
	 * @generated
	 */
	List<FeatureMap> getFeatureMaps(EClass leaf);

	/**
	 * True when the map's columns are held in the table of the map containing it.
	 * @model kind="operation"
	 * @generated
	 */
	boolean isInlined();

	/**
	 * True when the map has a table of its own.
	 * @model
	 * @generated
	 */
	boolean ownsTable();

	/**
	 * The map of the table that holds this map's columns.
	 * @model kind="operation"
	 * @generated
	 */
	TableMap getTableMap();

	/**
	 * True when a row of the table must always carry a value for this map.
	 * @model kind="operation"
	 * @generated
	 */
	boolean isRequiredInTable();

	/**
	 * The dotted path of the features leading to this map, starting at the class name.
	 * @model
	 * @generated
	 */
	String computeFeaturePath();

	/**
	 * Appends this map's own segment of the feature path.
	 * @model
	 * @generated
	 */
	void appendFeaturePathSegment(StringBuffer sb);

	/**
	 * Appends the full feature path of this map.
	 * @model
	 * @generated
	 */
	void appendFeaturePathFull(StringBuffer sb);

} // AbstractORMap
