package com.ibm.team.repository.common.query.ast;

import com.ibm.team.repository.common.UUID;

/**
 * A UUID field of a query model.
 */
public interface IUUIDField extends IField {

	IPredicate _eq(IUUIDInputArg arg);

	IPredicate _eq(UUID value);
}
