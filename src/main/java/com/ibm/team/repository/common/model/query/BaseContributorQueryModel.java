package com.ibm.team.repository.common.model.query;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IStringField;

/**
 * The query model of contributors.
 */
public interface BaseContributorQueryModel extends IItemQueryModel {

	/**
	 * @return the user id of the contributor
	 */
	IStringField userId();

	/**
	 * @return the name of the contributor
	 */
	IStringField name();

	/**
	 * @return the email address of the contributor
	 */
	IStringField emailAddress();

	/**
	 * The query model whose {@link #ROOT} queries all contributors.
	 */
	interface ContributorQueryModel extends BaseContributorQueryModel {

		ContributorQueryModel ROOT = new ContributorQueryModel() {

			private final IStringField userId = QueryastFactory.eINSTANCE.createFeaturePath(RepositoryPackage.Literals.CONTRIBUTOR, "userId"); //$NON-NLS-1$

			private final IStringField name = QueryastFactory.eINSTANCE.createFeaturePath(RepositoryPackage.Literals.CONTRIBUTOR, "name"); //$NON-NLS-1$

			private final IStringField emailAddress = QueryastFactory.eINSTANCE.createFeaturePath(RepositoryPackage.Literals.CONTRIBUTOR,
					"emailAddress"); //$NON-NLS-1$

			public IItemType getItemType() {
				return ItemType.getItemType(RepositoryPackage.Literals.CONTRIBUTOR);
			}

			public IStringField userId() {
				return userId;
			}

			public IStringField name() {
				return name;
			}

			public IStringField emailAddress() {
				return emailAddress;
			}
		};
	}
}
