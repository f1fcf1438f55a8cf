/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * a method parameter taking the path variable of that name, converted to the parameter's type.
 */
package com.ibm.juno.server.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The parameter takes the path variable of that name, converted to the parameter's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Attr {

	String value();
}
