/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * names the filter of one bean property.
 */
package com.ibm.juno.core.annotation;

import com.ibm.juno.core.filter.PojoFilter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a getter: the filter that writes and reads this property's value in place of the resource's
 * filters, and whether the property is the bean's own URI.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BeanProperty {

	@SuppressWarnings("rawtypes")
	Class<? extends PojoFilter> filter() default PojoFilter.class;

	boolean beanUri() default false;
}
