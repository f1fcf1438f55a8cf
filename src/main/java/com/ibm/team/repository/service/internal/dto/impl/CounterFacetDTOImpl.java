/*
 * Holds the statistics for one facet of a counter as an EMF model object: a name, a long count,
 * double min, max, standard deviation, total and average, and a counter type. Each of the eight
 * attributes can be unset, with its set state in its own bit of ALL_FLAGS, from bit value 1 for
 * name up to 128 for average, so an explicit 0 or null is told apart from the default. Values are
 * stored exactly as given; nothing here derives one attribute from another. Typed setters and
 * unsetters keep each value and its flag in step and notify adapters, and the reflective eGet,
 * eSet, eUnset and eIsSet forward to them by feature id.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.CounterFacetDTO;
import com.ibm.team.repository.service.internal.dto.CounterType;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Counter Facet DTO</b></em>'.
 */
public class CounterFacetDTOImpl extends EObjectImpl implements CounterFacetDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The flag representing whether the Name attribute has been set.
	 */
	protected static final int NAME_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getCount() <em>Count</em>}' attribute.
	 */
	protected static final long COUNT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getCount() <em>Count</em>}' attribute.
	 */
	protected long count = COUNT_EDEFAULT;

	/**
	 * The flag representing whether the Count attribute has been set.
	 */
	protected static final int COUNT_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getMin() <em>Min</em>}' attribute.
	 */
	protected static final double MIN_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMin() <em>Min</em>}' attribute.
	 */
	protected double min = MIN_EDEFAULT;

	/**
	 * The flag representing whether the Min attribute has been set.
	 */
	protected static final int MIN_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getMax() <em>Max</em>}' attribute.
	 */
	protected static final double MAX_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMax() <em>Max</em>}' attribute.
	 */
	protected double max = MAX_EDEFAULT;

	/**
	 * The flag representing whether the Max attribute has been set.
	 */
	protected static final int MAX_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getStdv() <em>Stdv</em>}' attribute.
	 */
	protected static final double STDV_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getStdv() <em>Stdv</em>}' attribute.
	 */
	protected double stdv = STDV_EDEFAULT;

	/**
	 * The flag representing whether the Stdv attribute has been set.
	 */
	protected static final int STDV_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #getTotal() <em>Total</em>}' attribute.
	 */
	protected static final double TOTAL_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getTotal() <em>Total</em>}' attribute.
	 */
	protected double total = TOTAL_EDEFAULT;

	/**
	 * The flag representing whether the Total attribute has been set.
	 */
	protected static final int TOTAL_ESETFLAG = 1 << 5;

	/**
	 * The default value of the '{@link #getCounterType() <em>Counter Type</em>}' attribute.
	 */
	protected static final CounterType COUNTER_TYPE_EDEFAULT = CounterType.RANGE_LITERAL;

	/**
	 * The cached value of the '{@link #getCounterType() <em>Counter Type</em>}' attribute.
	 */
	protected CounterType counterType = COUNTER_TYPE_EDEFAULT;

	/**
	 * The flag representing whether the Counter Type attribute has been set.
	 */
	protected static final int COUNTER_TYPE_ESETFLAG = 1 << 6;

	/**
	 * The default value of the '{@link #getAverage() <em>Average</em>}' attribute.
	 */
	protected static final double AVERAGE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getAverage() <em>Average</em>}' attribute.
	 */
	protected double average = AVERAGE_EDEFAULT;

	/**
	 * The flag representing whether the Average attribute has been set.
	 */
	protected static final int AVERAGE_ESETFLAG = 1 << 7;

	/**
	 * Instances come from DtoFactoryImpl.createCounterFacetDTO.
	 */
	protected CounterFacetDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The reflective EMF machinery in the superclass uses this class to look up the object's
		// features.
		return DtoPackage.Literals.COUNTER_FACET_DTO;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// Captured before the flag is raised, so the notification reports an unset-to-set change
		// only on the first set.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		// setName(null) still raises the flag, so isSetName is true while getName returns null.
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_FACET_DTO__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_FACET_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long newCount) {
		long oldCount = count;
		count = newCount;
		// Example on a fresh object: setCount(3) stores 3, ALL_FLAGS goes from 0 to 2, and a
		// listening adapter gets SET with old 0, new 3 and a set-state change of true; a later
		// setCount(4) reports false.
		boolean oldCountESet = (ALL_FLAGS & COUNT_ESETFLAG) != 0;
		ALL_FLAGS |= COUNT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_FACET_DTO__COUNT, oldCount, count, !oldCountESet));
	}

	public void unsetCount() {
		long oldCount = count;
		boolean oldCountESet = (ALL_FLAGS & COUNT_ESETFLAG) != 0;
		// This restores 0 and clears bit value 2. A count set explicitly to 0 and an unset count
		// read the same through getCount and differ only in isSetCount.
		count = COUNT_EDEFAULT;
		ALL_FLAGS &= ~COUNT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_FACET_DTO__COUNT, oldCount, COUNT_EDEFAULT, oldCountESet));
	}

	public boolean isSetCount() {
		return (ALL_FLAGS & COUNT_ESETFLAG) != 0;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double newMin) {
		double oldMin = min;
		// Any double is stored, including NaN or a value above max; no ordering between min and
		// max is checked here.
		min = newMin;
		boolean oldMinESet = (ALL_FLAGS & MIN_ESETFLAG) != 0;
		ALL_FLAGS |= MIN_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_FACET_DTO__MIN, oldMin, min, !oldMinESet));
	}

	public void unsetMin() {
		double oldMin = min;
		boolean oldMinESet = (ALL_FLAGS & MIN_ESETFLAG) != 0;
		min = MIN_EDEFAULT;
		ALL_FLAGS &= ~MIN_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_FACET_DTO__MIN, oldMin, MIN_EDEFAULT, oldMinESet));
	}

	public boolean isSetMin() {
		return (ALL_FLAGS & MIN_ESETFLAG) != 0;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double newMax) {
		double oldMax = max;
		// Stored without comparing it to min; only bit value 8 is raised.
		max = newMax;
		boolean oldMaxESet = (ALL_FLAGS & MAX_ESETFLAG) != 0;
		ALL_FLAGS |= MAX_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_FACET_DTO__MAX, oldMax, max, !oldMaxESet));
	}

	public void unsetMax() {
		double oldMax = max;
		boolean oldMaxESet = (ALL_FLAGS & MAX_ESETFLAG) != 0;
		max = MAX_EDEFAULT;
		ALL_FLAGS &= ~MAX_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_FACET_DTO__MAX, oldMax, MAX_EDEFAULT, oldMaxESet));
	}

	public boolean isSetMax() {
		return (ALL_FLAGS & MAX_ESETFLAG) != 0;
	}

	public double getStdv() {
		return stdv;
	}

	public void setStdv(double newStdv) {
		double oldStdv = stdv;
		// Stored as given rather than computed from the other statistics.
		stdv = newStdv;
		boolean oldStdvESet = (ALL_FLAGS & STDV_ESETFLAG) != 0;
		ALL_FLAGS |= STDV_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_FACET_DTO__STDV, oldStdv, stdv, !oldStdvESet));
	}

	public void unsetStdv() {
		double oldStdv = stdv;
		boolean oldStdvESet = (ALL_FLAGS & STDV_ESETFLAG) != 0;
		stdv = STDV_EDEFAULT;
		ALL_FLAGS &= ~STDV_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_FACET_DTO__STDV, oldStdv, STDV_EDEFAULT, oldStdvESet));
	}

	public boolean isSetStdv() {
		return (ALL_FLAGS & STDV_ESETFLAG) != 0;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double newTotal) {
		double oldTotal = total;
		// Stored independently of count and average; changing it updates neither.
		total = newTotal;
		boolean oldTotalESet = (ALL_FLAGS & TOTAL_ESETFLAG) != 0;
		ALL_FLAGS |= TOTAL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_FACET_DTO__TOTAL, oldTotal, total, !oldTotalESet));
	}

	public void unsetTotal() {
		double oldTotal = total;
		boolean oldTotalESet = (ALL_FLAGS & TOTAL_ESETFLAG) != 0;
		total = TOTAL_EDEFAULT;
		ALL_FLAGS &= ~TOTAL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_FACET_DTO__TOTAL, oldTotal, TOTAL_EDEFAULT, oldTotalESet));
	}

	public boolean isSetTotal() {
		return (ALL_FLAGS & TOTAL_ESETFLAG) != 0;
	}

	public CounterType getCounterType() {
		return counterType;
	}

	public void setCounterType(CounterType newCounterType) {
		CounterType oldCounterType = counterType;
		// A null argument is replaced by the default RANGE_LITERAL, yet the flag is still raised.
		// So setCounterType(null) makes isSetCounterType true and sends RANGE_LITERAL as the new
		// value, and getCounterType never returns null.
		counterType = newCounterType == null ? COUNTER_TYPE_EDEFAULT : newCounterType;
		boolean oldCounterTypeESet = (ALL_FLAGS & COUNTER_TYPE_ESETFLAG) != 0;
		ALL_FLAGS |= COUNTER_TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_FACET_DTO__COUNTER_TYPE, oldCounterType, counterType, !oldCounterTypeESet));
	}

	public void unsetCounterType() {
		CounterType oldCounterType = counterType;
		boolean oldCounterTypeESet = (ALL_FLAGS & COUNTER_TYPE_ESETFLAG) != 0;
		// Unsetting also restores RANGE_LITERAL, the same value a null set stores; only the flag
		// tells the two cases apart.
		counterType = COUNTER_TYPE_EDEFAULT;
		ALL_FLAGS &= ~COUNTER_TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_FACET_DTO__COUNTER_TYPE, oldCounterType, COUNTER_TYPE_EDEFAULT, oldCounterTypeESet));
	}

	public boolean isSetCounterType() {
		return (ALL_FLAGS & COUNTER_TYPE_ESETFLAG) != 0;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double newAverage) {
		double oldAverage = average;
		// Stored as given; nothing here recomputes it from total and count.
		average = newAverage;
		boolean oldAverageESet = (ALL_FLAGS & AVERAGE_ESETFLAG) != 0;
		ALL_FLAGS |= AVERAGE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_FACET_DTO__AVERAGE, oldAverage, average, !oldAverageESet));
	}

	public void unsetAverage() {
		double oldAverage = average;
		boolean oldAverageESet = (ALL_FLAGS & AVERAGE_ESETFLAG) != 0;
		average = AVERAGE_EDEFAULT;
		ALL_FLAGS &= ~AVERAGE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_FACET_DTO__AVERAGE, oldAverage, AVERAGE_EDEFAULT, oldAverageESet));
	}

	public boolean isSetAverage() {
		return (ALL_FLAGS & AVERAGE_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.COUNTER_FACET_DTO__NAME:
				return getName();
			case DtoPackage.COUNTER_FACET_DTO__COUNT:
				// count is boxed as a Long and the other numbers as Double, matching the casts
				// eSet expects.
				return Long.valueOf(getCount());
			case DtoPackage.COUNTER_FACET_DTO__MIN:
				return Double.valueOf(getMin());
			case DtoPackage.COUNTER_FACET_DTO__MAX:
				return Double.valueOf(getMax());
			case DtoPackage.COUNTER_FACET_DTO__STDV:
				return Double.valueOf(getStdv());
			case DtoPackage.COUNTER_FACET_DTO__TOTAL:
				return Double.valueOf(getTotal());
			case DtoPackage.COUNTER_FACET_DTO__COUNTER_TYPE:
				return getCounterType();
			case DtoPackage.COUNTER_FACET_DTO__AVERAGE:
				return Double.valueOf(getAverage());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.COUNTER_FACET_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.COUNTER_FACET_DTO__COUNT:
				// Requires a Long: an Integer value throws ClassCastException, and null throws
				// NullPointerException when unboxed.
				setCount(((Long)newValue).longValue());
				return;
			case DtoPackage.COUNTER_FACET_DTO__MIN:
				// Each double feature requires a Double object; a Float or Integer value fails the
				// cast.
				setMin(((Double)newValue).doubleValue());
				return;
			case DtoPackage.COUNTER_FACET_DTO__MAX:
				setMax(((Double)newValue).doubleValue());
				return;
			case DtoPackage.COUNTER_FACET_DTO__STDV:
				setStdv(((Double)newValue).doubleValue());
				return;
			case DtoPackage.COUNTER_FACET_DTO__TOTAL:
				setTotal(((Double)newValue).doubleValue());
				return;
			case DtoPackage.COUNTER_FACET_DTO__COUNTER_TYPE:
				// A null value passes the cast and ends up as RANGE_LITERAL through
				// setCounterType.
				setCounterType((CounterType)newValue);
				return;
			case DtoPackage.COUNTER_FACET_DTO__AVERAGE:
				setAverage(((Double)newValue).doubleValue());
				return;
		}
		// Ids not matched above go to the superclass.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Each case resets one attribute to its default and clears its bit; the other attributes
		// keep their values.
		switch (featureID) {
			case DtoPackage.COUNTER_FACET_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.COUNTER_FACET_DTO__COUNT:
				unsetCount();
				return;
			case DtoPackage.COUNTER_FACET_DTO__MIN:
				unsetMin();
				return;
			case DtoPackage.COUNTER_FACET_DTO__MAX:
				unsetMax();
				return;
			case DtoPackage.COUNTER_FACET_DTO__STDV:
				unsetStdv();
				return;
			case DtoPackage.COUNTER_FACET_DTO__TOTAL:
				unsetTotal();
				return;
			case DtoPackage.COUNTER_FACET_DTO__COUNTER_TYPE:
				unsetCounterType();
				return;
			case DtoPackage.COUNTER_FACET_DTO__AVERAGE:
				unsetAverage();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Each case reports only the flag and never compares the value against its default.
		switch (featureID) {
			case DtoPackage.COUNTER_FACET_DTO__NAME:
				return isSetName();
			case DtoPackage.COUNTER_FACET_DTO__COUNT:
				return isSetCount();
			case DtoPackage.COUNTER_FACET_DTO__MIN:
				return isSetMin();
			case DtoPackage.COUNTER_FACET_DTO__MAX:
				return isSetMax();
			case DtoPackage.COUNTER_FACET_DTO__STDV:
				return isSetStdv();
			case DtoPackage.COUNTER_FACET_DTO__TOTAL:
				return isSetTotal();
			case DtoPackage.COUNTER_FACET_DTO__COUNTER_TYPE:
				return isSetCounterType();
			case DtoPackage.COUNTER_FACET_DTO__AVERAGE:
				return isSetAverage();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without any attribute values.
		if (eIsProxy()) return super.toString();

		// Example: after only setCount(3) and setTotal(7.5), the suffix reads (name: <unset>,
		// count: 3, min: <unset>, max: <unset>, stdv: <unset>, total: 7.5, counterType: <unset>,
		// average: <unset>).
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", count: ");
		if ((ALL_FLAGS & COUNT_ESETFLAG) != 0) result.append(count); else result.append("<unset>");
		result.append(", min: ");
		if ((ALL_FLAGS & MIN_ESETFLAG) != 0) result.append(min); else result.append("<unset>");
		result.append(", max: ");
		if ((ALL_FLAGS & MAX_ESETFLAG) != 0) result.append(max); else result.append("<unset>");
		result.append(", stdv: ");
		if ((ALL_FLAGS & STDV_ESETFLAG) != 0) result.append(stdv); else result.append("<unset>");
		result.append(", total: ");
		if ((ALL_FLAGS & TOTAL_ESETFLAG) != 0) result.append(total); else result.append("<unset>");
		result.append(", counterType: ");
		// When set, the counter type prints through the enum value's toString.
		if ((ALL_FLAGS & COUNTER_TYPE_ESETFLAG) != 0) result.append(counterType); else result.append("<unset>");
		result.append(", average: ");
		if ((ALL_FLAGS & AVERAGE_ESETFLAG) != 0) result.append(average); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //CounterFacetDTOImpl
