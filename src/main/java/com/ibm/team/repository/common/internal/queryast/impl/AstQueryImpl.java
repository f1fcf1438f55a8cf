package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.AggregateFunction;
import com.ibm.team.repository.common.internal.queryast.AggregateFunctionType;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.InputArg;
import com.ibm.team.repository.common.internal.queryast.Not;
import com.ibm.team.repository.common.internal.queryast.OrderBy;
import com.ibm.team.repository.common.internal.queryast.OrderByStateExtensions;
import com.ibm.team.repository.common.internal.queryast.Predicate;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.internal.queryast.SelectionElement;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.IQuery;
import com.ibm.team.repository.common.query.ast.IField;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.query.ast.IIntegerInputArg;
import com.ibm.team.repository.common.query.ast.IDateTimeInputArg;
import com.ibm.team.repository.common.query.ast.IStringInputArg;
import com.ibm.team.repository.common.query.ast.IUUIDInputArg;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>AstQuery</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class AstQueryImpl extends MinimalEObjectImpl.Container implements AstQuery {
	/**
	 * @generated
	 * @ordered
	 */
	protected EClass rootEClass;

	/**
	 * @generated
	 * @ordered
	 */
	protected Predicate filter;

	/**
	 * @generated
	 * @ordered
	 */
	protected EList<SelectionElement> selectList;

	/**
	 * @generated
	 * @ordered
	 */
	protected EList<OrderBy> orderBys;

	/**
	 * @generated
	 * @ordered
	 */
	protected EList<QueryDataElement> groupBys;

	/**
	 * @generated
	 * @ordered
	 */
	protected Predicate having;

	/**
	 * @generated
	 * @ordered
	 */
	protected FeaturePath targetPath;

	/**
	 * @generated
	 * @ordered
	 */
	protected static final boolean DISTINCT_EDEFAULT = false;

	/**
	 * @generated
	 * @ordered
	 */
	protected boolean distinct = DISTINCT_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected static final int ARG_COUNT_EDEFAULT = 0;

	/**
	 * @generated
	 * @ordered
	 */
	protected int argCount = ARG_COUNT_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected EMap<String, InputArg> inputArgs;

	/**
	 * @generated
	 */
	protected AstQueryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.AST_QUERY;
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
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AST_QUERY__ROOT_ECLASS, oldRootEClass, rootEClass));
	}

	/**
	 * @generated
	 */
	public Predicate getFilter() {
		return filter;
	}

	/**
	 * @generated
	 */
	public void setFilter(Predicate newFilter) {
		Predicate oldFilter = filter;
		filter = newFilter;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AST_QUERY__FILTER, oldFilter, filter));
	}

	/**
	 * @generated
	 */
	public EList<SelectionElement> getSelectList() {
		if (selectList == null) {
			selectList = new EObjectEList<SelectionElement>(SelectionElement.class, this, QueryastPackage.AST_QUERY__SELECT_LIST);
		}
		return selectList;
	}

	/**
	 * @generated
	 */
	public EList<OrderBy> getOrderBys() {
		if (orderBys == null) {
			orderBys = new EObjectEList<OrderBy>(OrderBy.class, this, QueryastPackage.AST_QUERY__ORDER_BYS);
		}
		return orderBys;
	}

	/**
	 * @generated
	 */
	public EList<QueryDataElement> getGroupBys() {
		if (groupBys == null) {
			groupBys = new EObjectEList<QueryDataElement>(QueryDataElement.class, this, QueryastPackage.AST_QUERY__GROUP_BYS);
		}
		return groupBys;
	}

	/**
	 * @generated
	 */
	public Predicate getHaving() {
		return having;
	}

	/**
	 * @generated
	 */
	public void setHaving(Predicate newHaving) {
		Predicate oldHaving = having;
		having = newHaving;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AST_QUERY__HAVING, oldHaving, having));
	}

	/**
	 * @generated
	 */
	public FeaturePath getTargetPath() {
		return targetPath;
	}

	/**
	 * @generated
	 */
	public void setTargetPath(FeaturePath newTargetPath) {
		FeaturePath oldTargetPath = targetPath;
		targetPath = newTargetPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AST_QUERY__TARGET_PATH, oldTargetPath, targetPath));
	}

	/**
	 * @generated
	 */
	public boolean isDistinct() {
		return distinct;
	}

	/**
	 * @generated
	 */
	public void setDistinct(boolean newDistinct) {
		boolean oldDistinct = distinct;
		distinct = newDistinct;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AST_QUERY__DISTINCT, oldDistinct, distinct));
	}

	/**
	 * @generated
	 */
	public int getArgCount() {
		return argCount;
	}

	/**
	 * @generated
	 */
	public void setArgCount(int newArgCount) {
		int oldArgCount = argCount;
		argCount = newArgCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AST_QUERY__ARG_COUNT, oldArgCount, argCount));
	}

	/**
	 * @generated
	 */
	public EMap<String, InputArg> getInputArgs() {
		if (inputArgs == null) {
			inputArgs = new EcoreEMap<String, InputArg>(QueryastPackage.Literals.STRING_TO_INPUT_ARG_MAP_ENTRY, StringToInputArgMapEntryImpl.class, this, QueryastPackage.AST_QUERY__INPUT_ARGS);
		}
		return inputArgs;
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case QueryastPackage.AST_QUERY__INPUT_ARGS:
				return ((InternalEList<?>) getInputArgs()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.AST_QUERY__ROOT_ECLASS:
				return getRootEClass();
			case QueryastPackage.AST_QUERY__FILTER:
				return getFilter();
			case QueryastPackage.AST_QUERY__SELECT_LIST:
				return getSelectList();
			case QueryastPackage.AST_QUERY__ORDER_BYS:
				return getOrderBys();
			case QueryastPackage.AST_QUERY__GROUP_BYS:
				return getGroupBys();
			case QueryastPackage.AST_QUERY__HAVING:
				return getHaving();
			case QueryastPackage.AST_QUERY__TARGET_PATH:
				return getTargetPath();
			case QueryastPackage.AST_QUERY__DISTINCT:
				return isDistinct();
			case QueryastPackage.AST_QUERY__ARG_COUNT:
				return getArgCount();
			case QueryastPackage.AST_QUERY__INPUT_ARGS:
				if (coreType) return getInputArgs();
				else return getInputArgs().map();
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
			case QueryastPackage.AST_QUERY__ROOT_ECLASS:
				setRootEClass((EClass) newValue);
				return;
			case QueryastPackage.AST_QUERY__FILTER:
				setFilter((Predicate) newValue);
				return;
			case QueryastPackage.AST_QUERY__SELECT_LIST:
				getSelectList().clear();
				getSelectList().addAll((Collection<? extends SelectionElement>) newValue);
				return;
			case QueryastPackage.AST_QUERY__ORDER_BYS:
				getOrderBys().clear();
				getOrderBys().addAll((Collection<? extends OrderBy>) newValue);
				return;
			case QueryastPackage.AST_QUERY__GROUP_BYS:
				getGroupBys().clear();
				getGroupBys().addAll((Collection<? extends QueryDataElement>) newValue);
				return;
			case QueryastPackage.AST_QUERY__HAVING:
				setHaving((Predicate) newValue);
				return;
			case QueryastPackage.AST_QUERY__TARGET_PATH:
				setTargetPath((FeaturePath) newValue);
				return;
			case QueryastPackage.AST_QUERY__DISTINCT:
				setDistinct((Boolean) newValue);
				return;
			case QueryastPackage.AST_QUERY__ARG_COUNT:
				setArgCount((Integer) newValue);
				return;
			case QueryastPackage.AST_QUERY__INPUT_ARGS:
				((EStructuralFeature.Setting) getInputArgs()).set(newValue);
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
			case QueryastPackage.AST_QUERY__ROOT_ECLASS:
				setRootEClass((EClass) null);
				return;
			case QueryastPackage.AST_QUERY__FILTER:
				setFilter((Predicate) null);
				return;
			case QueryastPackage.AST_QUERY__SELECT_LIST:
				getSelectList().clear();
				return;
			case QueryastPackage.AST_QUERY__ORDER_BYS:
				getOrderBys().clear();
				return;
			case QueryastPackage.AST_QUERY__GROUP_BYS:
				getGroupBys().clear();
				return;
			case QueryastPackage.AST_QUERY__HAVING:
				setHaving((Predicate) null);
				return;
			case QueryastPackage.AST_QUERY__TARGET_PATH:
				setTargetPath((FeaturePath) null);
				return;
			case QueryastPackage.AST_QUERY__DISTINCT:
				setDistinct(DISTINCT_EDEFAULT);
				return;
			case QueryastPackage.AST_QUERY__ARG_COUNT:
				setArgCount(ARG_COUNT_EDEFAULT);
				return;
			case QueryastPackage.AST_QUERY__INPUT_ARGS:
				getInputArgs().clear();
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
			case QueryastPackage.AST_QUERY__ROOT_ECLASS:
				return rootEClass != null;
			case QueryastPackage.AST_QUERY__FILTER:
				return filter != null;
			case QueryastPackage.AST_QUERY__SELECT_LIST:
				return selectList != null && !selectList.isEmpty();
			case QueryastPackage.AST_QUERY__ORDER_BYS:
				return orderBys != null && !orderBys.isEmpty();
			case QueryastPackage.AST_QUERY__GROUP_BYS:
				return groupBys != null && !groupBys.isEmpty();
			case QueryastPackage.AST_QUERY__HAVING:
				return having != null;
			case QueryastPackage.AST_QUERY__TARGET_PATH:
				return targetPath != null;
			case QueryastPackage.AST_QUERY__DISTINCT:
				return distinct != DISTINCT_EDEFAULT;
			case QueryastPackage.AST_QUERY__ARG_COUNT:
				return argCount != ARG_COUNT_EDEFAULT;
			case QueryastPackage.AST_QUERY__INPUT_ARGS:
				return inputArgs != null && !inputArgs.isEmpty();
		}
		return super.eIsSet(featureID);
	}


	/**
	 * Creates item queries over the type of a query model.
	 */
	public static final IItemQuery.IFactory ITEM_QUERY_FACTORY = new IItemQuery.IFactory() {
		public IItemQuery newInstance(IItemQueryModel queryModel) {
			return newQuery(queryModel);
		}
	};

	/**
	 * Creates data queries over the type of a query model.
	 */
	public static final IDataQuery.IFactory DATA_QUERY_FACTORY = new IDataQuery.IFactory() {
		public IDataQuery newInstance(IItemQueryModel queryModel) {
			return newQuery(queryModel);
		}
	};

	private static AstQuery newQuery(IItemQueryModel queryModel) {
		if (queryModel == null) {
			throw new IllegalArgumentException("queryModel must not be null"); //$NON-NLS-1$
		}
		AstQuery query = QueryastFactory.eINSTANCE.createAstQuery();
		query.setRootEClass(queryModel.getItemType().getAdapter(EClass.class));
		return query;
	}

	public AstQuery filter(IPredicate predicate) {
		setFilter((Predicate) predicate);
		return this;
	}

	public AstQuery select(IField field) {
		getSelectList().add((SelectionElement) field);
		return this;
	}

	public IField count() {
		AggregateFunction count = QueryastFactory.eINSTANCE.createAggregateFunction();
		count.setFunction(AggregateFunctionType.COUNT_LITERAL);
		return count;
	}

	public AstQuery distinct() {
		setDistinct(true);
		return this;
	}

	public IPredicate not(IPredicate predicate) {
		Not not = QueryastFactory.eINSTANCE.createNot();
		not.setPredicate((Predicate) predicate);
		return not;
	}

	/**
	 * The arguments are numbered from 1 in the order they are created, and kept by number for
	 * {@link #getParameterTypes()}.
	 */
	public IStringInputArg newStringArg() {
		return newArg(2);
	}

	public IUUIDInputArg newUUIDArg() {
		return newArg(4);
	}

	public IDateTimeInputArg newDateTimeArg() {
		return newArg(3);
	}

	private InputArg newArg(int type) {
		InputArg arg = QueryastFactory.eINSTANCE.createInputArg();
		setArgCount(getArgCount() + 1);
		arg.setNum(getArgCount());
		arg.setType(type);
		getInputArgs().put(String.valueOf(arg.getNum()), arg);
		return arg;
	}

	public IIntegerInputArg newIntegerArg() {
		return newArg(0);
	}

	public AstQuery orderByAsc(IField field) {
		return orderBy(field, true);
	}

	public AstQuery orderByDsc(IField field) {
		return orderBy(field, false);
	}

	private AstQuery orderBy(IField field, boolean asc) {
		OrderBy orderBy = QueryastFactory.eINSTANCE.createOrderBy();
		orderBy.setField((FeaturePath) field);
		orderBy.setAsc(asc);
		getOrderBys().add(orderBy);
		return this;
	}

	private int resultLimit;

	public void setResultLimit(int limit) {
		resultLimit = limit;
	}

	public int getResultLimit() {
		return resultLimit;
	}

	public int[] getParameterTypes() {
		int[] types = new int[getInputArgs().size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = getInputArgs().get(String.valueOf(i + 1)).getType();
		}
		return types;
	}

	public IItemType getRootItemType() {
		return ItemType.getItemType(getRootEClass());
	}

	public ItemType getReturnType() {
		if (getTargetPath() == null) {
			return ItemType.getItemType(getRootEClass());
		}
		return ItemType.getItemType(((EReference) getTargetPath().getTerminalFeature()).getEReferenceType());
	}

	public IItemType getReturnItemType() {
		return getReturnType();
	}

	public List<OrderByStateExtensions> getStateExtensionOrderBys() {
		List<OrderByStateExtensions> result = new ArrayList<OrderByStateExtensions>();
		for (OrderBy each : getOrderBys()) {
			if (each instanceof OrderByStateExtensions) {
				result.add((OrderByStateExtensions) each);
			}
		}
		return result;
	}

	public String getQueryString() {
		StringBuilder b = new StringBuilder("select "); //$NON-NLS-1$
		if (isDistinct()) {
			b.append("distinct "); //$NON-NLS-1$
		}
		if (getSelectList().isEmpty()) {
			b.append(getTargetPath() == null ? "item" : getTargetPath().getPath()); //$NON-NLS-1$
		} else {
			join(b, getSelectList());
		}
		b.append(" from ").append(getRootEClass() == null ? null : getRootEClass().getName()); //$NON-NLS-1$
		if (getFilter() != null) {
			b.append(" where ").append(getFilter()); //$NON-NLS-1$
		}
		if (!getGroupBys().isEmpty()) {
			b.append(" group by "); //$NON-NLS-1$
			join(b, getGroupBys());
		}
		if (getHaving() != null) {
			b.append(" having ").append(getHaving()); //$NON-NLS-1$
		}
		if (!getOrderBys().isEmpty()) {
			b.append(" order by "); //$NON-NLS-1$
			join(b, getOrderBys());
		}
		return b.toString();
	}

	private static void join(StringBuilder b, List<?> elements) {
		for (int i = 0; i < elements.size(); i++) {
			if (i > 0) {
				b.append(", "); //$NON-NLS-1$
			}
			b.append(elements.get(i));
		}
	}

	public String toJavaString() {
		StringBuilder b = new StringBuilder();
		String root = getRootEClass() == null ? null : getRootEClass().getName();
		b.append("query = FACTORY.newInstance(").append(root).append("QueryModel.ROOT);\n"); //$NON-NLS-1$ //$NON-NLS-2$
		if (isDistinct()) {
			b.append("query.distinct();\n"); //$NON-NLS-1$
		}
		for (SelectionElement each : getSelectList()) {
			b.append("query.select(").append(each).append(");\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (getFilter() != null) {
			b.append("query.filter(").append(getFilter()).append(");\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (OrderBy each : getOrderBys()) {
			b.append("query.orderBy(").append(each).append(");\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return b.toString();
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return getQueryString();
	}

} //AstQueryImpl
