package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.internal.projectmove.ItemStatesProcessedCount;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

/**
 * The implementation of the model object '<em><b>ItemStatesProcessedCount</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class ItemStatesProcessedCountImpl extends SimpleItemImpl implements ItemStatesProcessedCount {

	protected ItemStatesProcessedCountImpl() {
		super();
		eSetClass(ProjectmovePackage.Literals.ITEM_STATES_PROCESSED_COUNT);
	}
}
