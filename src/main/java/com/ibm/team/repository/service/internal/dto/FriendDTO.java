package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

/**
 * A representation of the model object '<em><b>Friend DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface FriendDTO extends Helper {

	String getTitle();

	void setTitle(String value);

	void unsetTitle();

	boolean isSetTitle();

	String getRootServicesURL();

	void setRootServicesURL(String value);

	void unsetRootServicesURL();

	boolean isSetRootServicesURL();

	String getOAuthConsumerKey();

	void setOAuthConsumerKey(String value);

	void unsetOAuthConsumerKey();

	boolean isSetOAuthConsumerKey();

	boolean isInternal();

	void setInternal(boolean value);

	void unsetInternal();

	boolean isSetInternal();

	String getId();

	void setId(String value);

	void unsetId();

	boolean isSetId();

	String getOAuthConsumerSecret();

	void setOAuthConsumerSecret(String value);

	void unsetOAuthConsumerSecret();

	boolean isSetOAuthConsumerSecret();

	String getScrURL();

	void setScrURL(String value);

	void unsetScrURL();

	boolean isSetScrURL();

} //FriendDTO
