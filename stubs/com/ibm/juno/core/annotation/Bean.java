/*
 * Small stand-in for the Juno serialization framework: only the bean annotation this project uses.
 */
package com.ibm.juno.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Configures how a class is serialized as a bean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Bean {

	/**
	 * @return the names of the bean properties to serialize, in this order
	 */
	String[] properties() default {};
}
