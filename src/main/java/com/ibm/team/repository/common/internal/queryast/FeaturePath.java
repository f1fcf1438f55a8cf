package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.IPredicate;

/**
 * A field of a query: the names of the features leading from the item type of a query model to
 * the field, joined by dots.
 */
public class FeaturePath implements INumericField {

	private final IItemQueryModel root;

	private final String path;

	public FeaturePath(IItemQueryModel root, String path) {
		this.root = root;
		this.path = path;
	}

	/**
	 * @return the feature names from the root item type to the field, joined by dots
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @return the item type the path starts from
	 */
	public IItemType getPathRootItemType() {
		return root.getItemType();
	}

	public IPredicate _eq(int value) {
		return new Comparison(this, Comparison.Operator.EQ, new Literal(Integer.valueOf(value)));
	}

	@Override
	public String toString() {
		return path;
	}
}
