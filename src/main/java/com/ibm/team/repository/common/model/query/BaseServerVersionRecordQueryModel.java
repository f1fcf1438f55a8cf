package com.ibm.team.repository.common.model.query;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.query.IItemQueryModel;

/**
 * The query model of server version records.
 */
public interface BaseServerVersionRecordQueryModel extends IItemQueryModel {

	/**
	 * The query model whose {@link #ROOT} queries all server version records.
	 */
	interface ServerVersionRecordQueryModel extends BaseServerVersionRecordQueryModel {

		ServerVersionRecordQueryModel ROOT = new ServerVersionRecordQueryModel() {
			public IItemType getItemType() {
				return ItemType.getItemType(RepositoryPackage.Literals.SERVER_VERSION_RECORD);
			}
		};
	}
}
