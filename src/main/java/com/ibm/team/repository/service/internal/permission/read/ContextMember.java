package com.ibm.team.repository.service.internal.permission.read;

import com.ibm.team.repository.common.UUID;

/**
 * A member of a read context: a contributor, or another context whose members all belong to it.
 */
public class ContextMember {

	/**
	 * The kinds of member. The ordinals are stored in the database, so the order must not change.
	 */
	public enum CONTEXT_MEMBER_TYPE {
		CONTRIBUTOR, CONTEXT
	}

	private final UUID memberId;
	private final CONTEXT_MEMBER_TYPE memberType;

	/**
	 * @param memberId the item id of the contributor, or the id of the context
	 */
	public ContextMember(UUID memberId, CONTEXT_MEMBER_TYPE memberType) {
		this.memberId = memberId;
		this.memberType = memberType;
	}

	public UUID getMemberId() {
		return memberId;
	}

	public CONTEXT_MEMBER_TYPE getMemberType() {
		return memberType;
	}
}
