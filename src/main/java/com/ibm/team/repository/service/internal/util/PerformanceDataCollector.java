package com.ibm.team.repository.service.internal.util;

import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IRangeCounter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Measures how long the methods of wrapped objects take. Each call's time in milliseconds is
 * added to the range counter named after the object's class and the method, in the collector's
 * counter group.
 */
public class PerformanceDataCollector {

	private final ICounterService counterService;
	private final String group;

	public PerformanceDataCollector(ICounterService counterService, String group) {
		this.counterService = counterService;
		this.group = group;
	}

	/**
	 * @return a proxy implementing every interface of the target, which times each call and passes
	 *         it on to the target
	 */
	public Object wrapObject(final Object target) {
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Class<?> i : c.getInterfaces()) {
				interfaces.add(i);
			}
		}
		final String name = target.getClass().getName();
		return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class<?>[interfaces.size()]),
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						long start = System.nanoTime();
						try {
							return method.invoke(target, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						} finally {
							double millis = (System.nanoTime() - start) / 1000000.0;
							IRangeCounter counter = counterService.createRangeCounter(group, name, method.getName());
							counterService.updateCounter(counter, millis);
						}
					}
				});
	}
}
