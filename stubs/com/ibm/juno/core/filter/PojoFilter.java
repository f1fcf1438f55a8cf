/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * a filter that swaps values of one type for another form while serializing.
 */
package com.ibm.juno.core.filter;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.ClassType;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.serializer.SerializeException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Writes values of type <code>T</code> in the form <code>S</code>, and reads them back from it.
 */
public abstract class PojoFilter<T, S> {

	public abstract S filter(T o, BeanContext beanContext) throws SerializeException;

	public T unfilter(S o, ClassType<?> hint, BeanContext beanContext) throws ParseException {
		throw new ParseException("%s does not read values back as %s", getClass().getName(), hint.getInnerClass().getName()); //$NON-NLS-1$
	}

	/**
	 * @return the type <code>T</code> of the values this filter applies to
	 */
	public Class<?> getNormalClass() {
		Class<?> c = getClass();
		while (c.getSuperclass() != PojoFilter.class) {
			c = c.getSuperclass();
		}
		Type t = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
		return (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
	}
}
