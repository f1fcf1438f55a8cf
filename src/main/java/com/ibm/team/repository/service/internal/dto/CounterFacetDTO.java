package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Counter Facet DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface CounterFacetDTO extends EObject {

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	long getCount();

	void setCount(long value);

	void unsetCount();

	boolean isSetCount();

	double getMin();

	void setMin(double value);

	void unsetMin();

	boolean isSetMin();

	double getMax();

	void setMax(double value);

	void unsetMax();

	boolean isSetMax();

	double getStdv();

	void setStdv(double value);

	void unsetStdv();

	boolean isSetStdv();

	double getTotal();

	void setTotal(double value);

	void unsetTotal();

	boolean isSetTotal();

	CounterType getCounterType();

	void setCounterType(CounterType value);

	void unsetCounterType();

	boolean isSetCounterType();

	double getAverage();

	void setAverage(double value);

	void unsetAverage();

	boolean isSetAverage();

} //CounterFacetDTO
