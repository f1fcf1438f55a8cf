/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * configures a REST resource class.
 */
package com.ibm.juno.server.annotation;

import com.ibm.juno.core.encoders.Encoder;
import com.ibm.juno.core.filter.PojoFilter;
import com.ibm.juno.core.parser.Parser;
import com.ibm.juno.core.serializer.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Configures a {@link com.ibm.juno.server.RestServlet}. The annotations of a class and its superclasses are
 * merged: lists add up, and a subclass's messages and properties override its superclasses'.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestResource {

	/** The serializers the resource answers with, chosen by the request's Accept header; the first is the default. */
	Class<? extends Serializer>[] serializers() default {};

	/** The parsers the resource reads request bodies with. */
	Class<? extends Parser>[] parsers() default {};

	/** The filters applied to values of their type while serializing. */
	Class<? extends PojoFilter<?, ?>>[] filters() default {};

	/** The content encodings the resource answers with, chosen by the request's Accept-Encoding header. */
	Class<? extends Encoder>[] encoders() default {};

	/** The name of the messages bundle beside the class. */
	String messages() default ""; //$NON-NLS-1$

	/** Headers a request is taken to have when it lacks them, as <code>Name: value</code>. */
	String[] defaultRequestHeaders() default {};

	/** Serializer properties. */
	Property[] properties() default {};
}
