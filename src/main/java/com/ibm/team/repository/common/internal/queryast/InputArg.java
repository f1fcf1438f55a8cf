package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.query.ast.IIntegerInputArg;
import com.ibm.team.repository.common.query.ast.IDateTimeInputArg;
import com.ibm.team.repository.common.query.ast.IStringInputArg;
import com.ibm.team.repository.common.query.ast.IUUIDInputArg;

/**
 * <!-- begin-user-doc -->
 * An argument of a query, whose value is given when the query runs.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface InputArg extends QueryDataElement, IStringInputArg, IIntegerInputArg, IUUIDInputArg, IDateTimeInputArg {
	/**
	 * Returns the value of the '<em><b>Num</b></em>' attribute: the number of the argument, from 1; the value is the parameter of that position.
	 * @model
	 * @generated
	 */
	int getNum();

	/**
	 * Sets the value of the '{@link InputArg#getNum() <em>Num</em>}' attribute.
	 * @generated
	 */
	void setNum(int value);

	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute: the parameter type code of the value (0 Integer, 1 Boolean, 2 String, 3 Timestamp, 4 UUID,
	 * 5 BigDecimal, 6 Long, 7 item type).
	 * @model
	 * @generated
	 */
	int getType();

	/**
	 * Sets the value of the '{@link InputArg#getType() <em>Type</em>}' attribute.
	 * @generated
	 */
	void setType(int value);

} // InputArg
