/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * turns the result of a REST method before it is written.
 */
package com.ibm.juno.server;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.serializer.SerializeException;

/**
 * Turns the result of a REST method into what is written.
 */
public interface RestConverter {

	Object convert(RestRequest req, Object o, BeanContext beanContext) throws SerializeException;
}
