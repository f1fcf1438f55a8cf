/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * marks a method of a REST resource that answers requests.
 */
package com.ibm.juno.server.annotation;

import com.ibm.juno.server.RestConverter;
import com.ibm.juno.server.RestGuard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method answers requests of its HTTP method whose path below the resource matches its pattern:
 * <code>/</code>-separated literals and <code>{variables}</code>, a trailing <code>/*</code> taking the rest of
 * the path. The method takes the request ({@link com.ibm.juno.server.RestRequest}) and the
 * path variables (Strings, in order); its result is serialized.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RestMethod {

	/** The HTTP method. */
	String name();

	String pattern() default "/*"; //$NON-NLS-1$

	/** The statuses the method answers; the first is that of a successful answer. */
	int[] rc() default 200;

	/** The guards that must allow a request. */
	Class<? extends RestGuard>[] guards() default {};

	/** The converters the result goes through before it is written. */
	Class<? extends RestConverter>[] converters() default {};
}
