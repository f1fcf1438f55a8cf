/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * marks a bean shown in HTML as a link.
 */
package com.ibm.juno.core.html;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The bean is written in HTML as an anchor: the text is its <code>nameProperty</code>, the href its
 * <code>hrefProperty</code>.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HtmlLink {

	String nameProperty();

	String hrefProperty();
}
