package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.internal.projectmove.ItemStatesCopied;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

/**
 * The implementation of the model object '<em><b>ItemStatesCopied</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class ItemStatesCopiedImpl extends SimpleItemImpl implements ItemStatesCopied {

	protected ItemStatesCopiedImpl() {
		super();
		eSetClass(ProjectmovePackage.Literals.ITEM_STATES_COPIED);
	}
}
