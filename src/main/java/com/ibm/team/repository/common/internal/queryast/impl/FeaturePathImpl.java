package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.Comparison;
import com.ibm.team.repository.common.internal.queryast.ComparisonOperator;
import com.ibm.team.repository.common.internal.queryast.ElementType;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.InputArg;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.ast.IIntegerInputArg;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.query.ast.IDateTimeInputArg;
import com.ibm.team.repository.common.query.ast.IStringInputArg;
import com.ibm.team.repository.common.query.ast.IUUIDInputArg;
import com.ibm.team.repository.common.util.NLS;

import java.sql.Timestamp;
import java.util.Date;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>FeaturePath</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class FeaturePathImpl extends SelectionElementImpl implements FeaturePath {
	/**
	 * @generated
	 * @ordered
	 */
	protected static final String PATH_EDEFAULT = null;

	/**
	 * @generated
	 * @ordered
	 */
	protected String path = PATH_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected EClass rootEClass;

	/**
	 * @generated
	 * @ordered
	 */
	protected static final ElementType KIND_EDEFAULT = ElementType.STRING_LITERAL;

	/**
	 * @generated
	 * @ordered
	 */
	protected ElementType kind = KIND_EDEFAULT;

	/**
	 * @generated
	 */
	protected FeaturePathImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.FEATURE_PATH;
	}

	/**
	 * @generated
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @generated
	 */
	public void setPath(String newPath) {
		String oldPath = path;
		path = newPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.FEATURE_PATH__PATH, oldPath, path));
	}

	/**
	 * @generated
	 */
	public EClass getRootEClass() {
		return rootEClass;
	}

	/**
	 * @generated
	 */
	public void setRootEClass(EClass newRootEClass) {
		EClass oldRootEClass = rootEClass;
		rootEClass = newRootEClass;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.FEATURE_PATH__ROOT_ECLASS, oldRootEClass, rootEClass));
	}

	/**
	 * @generated
	 */
	public ElementType getKind() {
		return kind;
	}

	/**
	 * @generated
	 */
	public void setKind(ElementType newKind) {
		ElementType oldKind = kind;
		kind = newKind == null ? KIND_EDEFAULT : newKind;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.FEATURE_PATH__KIND, oldKind, kind));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.FEATURE_PATH__PATH:
				return getPath();
			case QueryastPackage.FEATURE_PATH__ROOT_ECLASS:
				return getRootEClass();
			case QueryastPackage.FEATURE_PATH__KIND:
				return getKind();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case QueryastPackage.FEATURE_PATH__PATH:
				setPath((String) newValue);
				return;
			case QueryastPackage.FEATURE_PATH__ROOT_ECLASS:
				setRootEClass((EClass) newValue);
				return;
			case QueryastPackage.FEATURE_PATH__KIND:
				setKind((ElementType) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case QueryastPackage.FEATURE_PATH__PATH:
				setPath(PATH_EDEFAULT);
				return;
			case QueryastPackage.FEATURE_PATH__ROOT_ECLASS:
				setRootEClass((EClass) null);
				return;
			case QueryastPackage.FEATURE_PATH__KIND:
				setKind(KIND_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case QueryastPackage.FEATURE_PATH__PATH:
				return PATH_EDEFAULT == null ? path != null : !PATH_EDEFAULT.equals(path);
			case QueryastPackage.FEATURE_PATH__ROOT_ECLASS:
				return rootEClass != null;
			case QueryastPackage.FEATURE_PATH__KIND:
				return kind != KIND_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}


	public IItemType getPathRootItemType() {
		return ItemType.getItemType(getRootEClass());
	}

	public EStructuralFeature getTerminalFeature() {
		EClass eClass = getRootEClass();
		EStructuralFeature feature = null;
		for (String segment : getPath().split("\\.")) { //$NON-NLS-1$
			if (feature != null) {
				if (!(feature instanceof EReference)) {
					throw new IllegalArgumentException(NLS.bind("The path {0} goes on after the attribute {1}", getPath(), feature.getName())); //$NON-NLS-1$
				}
				eClass = ((EReference) feature).getEReferenceType();
			}
			feature = eClass.getEStructuralFeature(segment);
			if (feature == null) {
				throw new IllegalArgumentException(NLS.bind("{0} has no feature {1} (path {2})", eClass.getName(), segment, getPath())); //$NON-NLS-1$
			}
		}
		return feature;
	}

	@Override
	public String toSelectionNameString() {
		return getPath();
	}

	public IPredicate _eq(int value) {
		return equalTo(QueryastFactory.eINSTANCE.createLiteral(Integer.valueOf(value), ElementType.INT_LITERAL));
	}

	public IPredicate _eq(String value) {
		return equalTo(QueryastFactory.eINSTANCE.createLiteral(value, ElementType.STRING_LITERAL));
	}

	public IPredicate _eq(IStringInputArg arg) {
		return equalTo((InputArg) arg);
	}

	public IPredicate _eq(IIntegerInputArg arg) {
		return equalTo((InputArg) arg);
	}

	public IPredicate _like(IStringInputArg arg) {
		return compareTo(ComparisonOperator.LIKE_LITERAL, (InputArg) arg);
	}

	public IPredicate _ltOrEq(Date value) {
		return compareTo(ComparisonOperator.LT_OR_EQ_LITERAL, QueryastFactory.eINSTANCE.createLiteral(new Timestamp(value.getTime()), ElementType.DATE_TIME_LITERAL));
	}

	public IPredicate _gt(Date value) {
		return compareTo(ComparisonOperator.GT_LITERAL, QueryastFactory.eINSTANCE.createLiteral(new Timestamp(value.getTime()), ElementType.DATE_TIME_LITERAL));
	}

	public IPredicate _isNull() {
		return equalTo(QueryastFactory.eINSTANCE.createLiteral(null, ElementType.DATE_TIME_LITERAL));
	}

	public IPredicate _eqKeyValue(String key, String value) {
		return new KeyValueComparisonImpl(this, key, value);
	}

	public IPredicate _eq(IUUIDInputArg arg) {
		return equalTo((InputArg) arg);
	}

	public IPredicate _eq(UUID value) {
		return equalTo(QueryastFactory.eINSTANCE.createLiteral(value, ElementType.UUID_LITERAL));
	}

	public IPredicate _gt(IDateTimeInputArg arg) {
		return compareTo(ComparisonOperator.GT_LITERAL, (InputArg) arg);
	}

	private IPredicate equalTo(QueryDataElement value) {
		return compareTo(ComparisonOperator.EQ_LITERAL, value);
	}

	private IPredicate compareTo(ComparisonOperator operator, QueryDataElement value) {
		Comparison comparison = QueryastFactory.eINSTANCE.createComparison();
		comparison.setLeft(this);
		comparison.setOperator(operator);
		comparison.setRight(value);
		return comparison;
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return getPath();
	}

} //FeaturePathImpl
