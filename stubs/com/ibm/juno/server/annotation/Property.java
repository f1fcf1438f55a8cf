/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * a serializer property of a REST resource.
 */
package com.ibm.juno.server.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A named serializer property.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Property {

	String name();

	String value();

	/** Whether the value is a key of the resource's messages bundle rather than the value itself. */
	boolean nls() default false;
}
