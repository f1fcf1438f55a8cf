/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * a method parameter taking the query or form parameter of that name, converted to the parameter's type (absent: null, 0 or false).
 */
package com.ibm.juno.server.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The parameter takes the query or form parameter of that name, converted to the parameter's type (absent: null, 0 or false).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {

	String value();
}
