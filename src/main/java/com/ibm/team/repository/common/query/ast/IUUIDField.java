package com.ibm.team.repository.common.query.ast;

/**
 * A UUID field of a query model.
 */
public interface IUUIDField extends IField {

	IPredicate _eq(IUUIDInputArg arg);
}
