package com.ibm.team.repository.service.internal.invoke;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands objects across two class loaders that each load their own copy of the same interfaces:
 * {@link #wrap(Object)} puts an object behind a proxy made of the proxy side's copies of its
 * interfaces, and {@link #getInstanceClass(Class, Object)} maps a proxy-side type to the copy the
 * wrapped object sees.
 */
public class InvocationHandlerFactory {

	private final ClassLoader proxyLoader;

	/**
	 * @param proxyLoader the class loader of the interfaces the proxies implement
	 */
	public InvocationHandlerFactory(ClassLoader proxyLoader) {
		this.proxyLoader = proxyLoader;
	}

	/**
	 * @return a proxy of the object that implements the proxy side's copies of its interfaces; the
	 *         object itself when it is null or when the proxy side has no other copy of them
	 */
	public Object wrap(Object object) {
		if (object == null) {
			return null;
		}
		List<Class<?>> interfaces = new ArrayList<Class<?>>();
		boolean mapped = false;
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			for (Class<?> each : type.getInterfaces()) {
				Class<?> proxySide;
				try {
					proxySide = Class.forName(each.getName(), false, proxyLoader);
				} catch (ClassNotFoundException e) {
					continue; // the proxy side does not know the interface
				}
				if (!interfaces.contains(proxySide)) {
					interfaces.add(proxySide);
					mapped |= proxySide != each;
				}
			}
		}
		if (!mapped) {
			return object;
		}
		return Proxy.newProxyInstance(proxyLoader, interfaces.toArray(new Class<?>[interfaces.size()]), new DynamicInvocationHandler(object, this));
	}

	/**
	 * @return the copy of the proxy-side type that the target's class loader gives, or
	 *         <code>null</code> when it is the same type
	 * @throws ClassNotFoundException when the target's class loader has no such type
	 */
	public Class getInstanceClass(Class proxyType, Object target) throws ClassNotFoundException {
		if (proxyType.isPrimitive()) {
			return null;
		}
		Class<?> targetType = Class.forName(proxyType.getName(), false, target.getClass().getClassLoader());
		return targetType == proxyType ? null : targetType;
	}
}
