/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * a method parameter taking whether the request has the parameter of that name.
 */
package com.ibm.juno.server.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The parameter takes whether the request has the parameter of that name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface HasParam {

	String value();
}
