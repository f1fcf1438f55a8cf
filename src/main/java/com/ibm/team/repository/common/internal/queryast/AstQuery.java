package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.ast.IField;
import com.ibm.team.repository.common.query.ast.IPredicate;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import java.util.List;

/**
 * <!-- begin-user-doc -->
 * A query as the server runs it: the item type it starts from, the columns a data query
 * selects (none for an item query), its filter, grouping and ordering. The elements of the
 * query are referenced, not contained, so the fields of a query model can be shared.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface AstQuery extends EObject, IItemQuery, IDataQuery {
	/**
	 * Returns the value of the '<em><b>RootEClass</b></em>' reference: the item class the query starts from.
	 * @model
	 * @generated
	 */
	EClass getRootEClass();

	/**
	 * Sets the value of the '{@link AstQuery#getRootEClass() <em>RootEClass</em>}' reference.
	 * @generated
	 */
	void setRootEClass(EClass value);

	/**
	 * Returns the value of the '<em><b>Filter</b></em>' reference: the condition the rows must meet, or null for all.
	 * @model
	 * @generated
	 */
	Predicate getFilter();

	/**
	 * Sets the value of the '{@link AstQuery#getFilter() <em>Filter</em>}' reference.
	 * @generated
	 */
	void setFilter(Predicate value);

	/**
	 * Returns the value of the '<em><b>SelectList</b></em>' reference list: the columns of a data query; empty for an item query.
	 * @model
	 * @generated
	 */
	EList<SelectionElement> getSelectList();

	/**
	 * Returns the value of the '<em><b>OrderBys</b></em>' reference list: the order of the rows, first order by first.
	 * @model
	 * @generated
	 */
	EList<OrderBy> getOrderBys();

	/**
	 * Returns the value of the '<em><b>GroupBys</b></em>' reference list: the elements a data query groups its rows by.
	 * @model
	 * @generated
	 */
	EList<QueryDataElement> getGroupBys();

	/**
	 * Returns the value of the '<em><b>Having</b></em>' reference: the condition the groups must meet, or null.
	 * @model
	 * @generated
	 */
	Predicate getHaving();

	/**
	 * Sets the value of the '{@link AstQuery#getHaving() <em>Having</em>}' reference.
	 * @generated
	 */
	void setHaving(Predicate value);

	/**
	 * Returns the value of the '<em><b>TargetPath</b></em>' reference: the path to the items an item query returns in place of the root items, or null.
	 * @model
	 * @generated
	 */
	FeaturePath getTargetPath();

	/**
	 * Sets the value of the '{@link AstQuery#getTargetPath() <em>TargetPath</em>}' reference.
	 * @generated
	 */
	void setTargetPath(FeaturePath value);

	/**
	 * Returns the value of the '<em><b>Distinct</b></em>' attribute: whether each row is returned once.
	 * @model
	 * @generated
	 */
	boolean isDistinct();

	/**
	 * Sets the value of the '{@link AstQuery#isDistinct() <em>Distinct</em>}' attribute.
	 * @generated
	 */
	void setDistinct(boolean value);

	/**
	 * Returns the value of the '<em><b>ArgCount</b></em>' attribute: the number of input arguments created for the query.
	 * @model
	 * @generated
	 */
	int getArgCount();

	/**
	 * Sets the value of the '{@link AstQuery#getArgCount() <em>ArgCount</em>}' attribute.
	 * @generated
	 */
	void setArgCount(int value);

	/**
	 * Returns the value of the '<em><b>InputArgs</b></em>' reference list: the input arguments the query uses, by their number as a string.
	 * @model containment="true"
	 * @generated
	 */
	EMap<String, InputArg> getInputArgs();

	/**
	 * Limits the query to the rows the predicate holds for, in place of any filter set before.
	 *
	 * @return this query
	 */
	AstQuery filter(IPredicate predicate);

	/**
	 * Adds the field to the columns the query returns.
	 *
	 * @return this query
	 */
	AstQuery select(IField field);

	/**
	 * Makes the query return each row once.
	 *
	 * @return this query
	 */
	AstQuery distinct();

	/**
	 * @return the parameter type codes of the input arguments in the order of their numbers (0
	 *         Integer, 1 Boolean, 2 String, 3 Timestamp, 4 UUID, 5 BigDecimal, 6 Long, 7 item
	 *         type); the input arguments must have been collected in {@link #getInputArgs()}
	 */
	int[] getParameterTypes();

	/**
	 * @return the most results the query returns; 0 for all
	 */
	int getResultLimit();

	/**
	 * @return the item type the query starts from
	 */
	IItemType getRootItemType();

	/**
	 * @return the type of the items an item query returns: the root type or, with a target path,
	 *         the type the path leads to
	 */
	ItemType getReturnType();

	/**
	 * @return the same as {@link #getReturnType()}
	 */
	IItemType getReturnItemType();

	/**
	 * @return the order bys that order by state extensions, in query order
	 */
	List<OrderByStateExtensions> getStateExtensionOrderBys();

	/**
	 * @return the query in a readable SQL-like form, for logs
	 */
	String getQueryString();

	/**
	 * @return the calls that build the query, one per line, for logs
	 */
	String toJavaString();

} // AstQuery
