package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IPredicate;

/**
 * An item query, as run by the server: the query model naming the item type, and the predicate
 * tree the items must satisfy (none: all items of the type).
 */
public class AstQuery implements IItemQuery {

	public static final IItemQuery.IFactory FACTORY = new IItemQuery.IFactory() {
		public IItemQuery newInstance(IItemQueryModel queryModel) {
			return new AstQuery(queryModel);
		}
	};

	private final IItemQueryModel queryModel;

	private Predicate filter;

	public AstQuery(IItemQueryModel queryModel) {
		if (queryModel == null) {
			throw new IllegalArgumentException("queryModel must not be null"); //$NON-NLS-1$
		}
		this.queryModel = queryModel;
	}

	public IItemQueryModel getQueryModel() {
		return queryModel;
	}

	public IItemQuery filter(IPredicate predicate) {
		this.filter = (Predicate) predicate;
		return this;
	}

	/**
	 * @return the root of the predicate tree, or null if the query has no filter
	 */
	public Predicate getFilter() {
		return filter;
	}

	public IPredicate not(IPredicate predicate) {
		return new Not((Predicate) predicate);
	}

	@Override
	public String toString() {
		return "AstQuery(" + queryModel.getItemType() + (filter == null ? "" : " where " + filter) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
