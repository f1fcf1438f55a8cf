/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * XML names of a class or package.
 */
package com.ibm.juno.core.xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The XML element name of a bean class, or the namespace of a package's beans.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.PACKAGE })
public @interface Xml {

	String elementName() default ""; //$NON-NLS-1$

	String ns() default ""; //$NON-NLS-1$

	String nsUri() default ""; //$NON-NLS-1$
}
