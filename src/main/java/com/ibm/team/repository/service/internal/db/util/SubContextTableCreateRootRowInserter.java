package com.ibm.team.repository.service.internal.db.util;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.SubContextMembersInserter;

/**
 * The root row of the sub-context table: the public context as its own sub-context and owner.
 */
public class SubContextTableCreateRootRowInserter extends SubContextMembersInserter {

	public SubContextTableCreateRootRowInserter() {
		super(IContext.PUBLIC, IContext.PUBLIC, IContext.PUBLIC);
	}
}
