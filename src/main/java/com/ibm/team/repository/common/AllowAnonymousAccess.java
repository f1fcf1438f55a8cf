package com.ibm.team.repository.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service interface whose requests are served without authentication.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowAnonymousAccess {

	/**
	 * @return true if credentials that come with a request should still be used to authenticate
	 */
	boolean attemptOptionalAuthentication() default false;

	/**
	 * @return false if the contributor of the request should not be fetched
	 */
	boolean fetchContributor() default true;
}
