/*
 * Declares an EMF model object for an OAuth consumer registration, holding its key, name, user id,
 * trust flag, secret with its type, registration status and the reasons its deletion is refused.
 * Each single-valued feature has get, set, unset and isSet methods.
 */
package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the model object '<em><b>OAuth Consumer Registration DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface OAuthConsumerRegistrationDTO extends Helper {

	String getKey();

	void setKey(String value);

	void unsetKey();

	boolean isSetKey();

	/**
	 * A primitive boolean reads false when unset, so only isSetTrusted tells an explicit false
	 * apart from no value.
	 */
	boolean isTrusted();

	void setTrusted(boolean value);

	void unsetTrusted();

	boolean isSetTrusted();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	String getUserId();

	void setUserId(String value);

	void unsetUserId();

	boolean isSetUserId();

	Enumerator getSecretType();

	void setSecretType(Enumerator value);

	void unsetSecretType();

	boolean isSetSecretType();

	String getSecret();

	void setSecret(String value);

	void unsetSecret();

	boolean isSetSecret();

	/**
	 * No setter exists for this list; callers change the returned list in place.
	 */
	EList<String> getReasonsToDenyDeletion();

	void unsetReasonsToDenyDeletion();

	boolean isSetReasonsToDenyDeletion();

	ConsumerRegistrationStatus getRegistrationStatus();

	void setRegistrationStatus(ConsumerRegistrationStatus value);

	void unsetRegistrationStatus();

	boolean isSetRegistrationStatus();

} //OAuthConsumerRegistrationDTO
