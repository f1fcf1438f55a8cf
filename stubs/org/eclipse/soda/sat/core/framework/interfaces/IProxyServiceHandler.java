// A small stand-in for the SAT activation toolkit: only what this project uses.
package org.eclipse.soda.sat.core.framework.interfaces;

import java.lang.reflect.Method;

/**
 * Handles the calls made on an exported proxy service.
 */
public interface IProxyServiceHandler {

	Object invoke(Object proxy, Method method, Object[] args) throws Throwable;
}
