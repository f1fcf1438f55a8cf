/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * turns Java objects into the plain tree the serializers write.
 */
package com.ibm.juno.core;

import com.ibm.juno.core.annotation.Bean;
import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.juno.core.filter.PojoFilter;
import com.ibm.juno.core.html.HtmlLink;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.serializer.SerializeException;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a value into a tree of maps, lists, strings, numbers, booleans and nulls: filters first swap
 * values of their type, beans become maps of their getters' values (in {@link Bean#properties()}
 * order, else by name; a getter's {@link BeanProperty} filter comes before the context's), arrays
 * and collections become lists, other values their text. {@link #toBean(Object, Class)} reads such
 * trees back.
 */
public class BeanContext {

	/**
	 * An {@link HtmlLink} bean, kept as such for the HTML serializer.
	 */
	public static final class Link {
		public final String name;
		public final String href;

		Link(String name, String href) {
			this.name = name;
			this.href = href;
		}
	}

	private final List<PojoFilter<?, ?>> filters;

	public BeanContext(List<PojoFilter<?, ?>> filters) {
		this.filters = filters;
	}

	/**
	 * @param links whether {@link HtmlLink} beans become {@link Link}s rather than maps
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object toTree(Object o, boolean links) throws SerializeException {
		if (o == null) {
			return null;
		}
		for (PojoFilter filter : filters) {
			if (filter.getNormalClass().isInstance(o)) {
				o = filter.filter(o, this);
				break;
			}
		}
		if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) {
			return o;
		}
		if (o instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				map.put(String.valueOf(e.getKey()), toTree(e.getValue(), links));
			}
			return map;
		}
		if (o instanceof Collection || o.getClass().isArray()) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : o instanceof Collection ? ((Collection<?>) o).toArray() : toArray(o)) {
				list.add(toTree(element, links));
			}
			return list;
		}
		Map<String, Method> getters = getters(o.getClass());
		if (getters.isEmpty() || o instanceof CharSequence || o instanceof Enum || o instanceof URI) {
			return o.toString();
		}
		HtmlLink link = o.getClass().getAnnotation(HtmlLink.class);
		if (links && link != null) {
			return new Link(String.valueOf(get(o, getters.get(link.nameProperty()))), String.valueOf(get(o, getters.get(link.hrefProperty()))));
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Method> e : getters.entrySet()) {
			Object value = get(o, e.getValue());
			PojoFilter filter = propertyFilter(e.getValue());
			map.put(e.getKey(), toTree(value != null && filter != null ? filter.filter(value, this) : value, links));
		}
		return map;
	}

	/**
	 * @return the filter a getter's {@link BeanProperty} names, or <code>null</code>
	 */
	@SuppressWarnings("rawtypes")
	private static PojoFilter propertyFilter(Method getter) {
		BeanProperty property = getter == null ? null : getter.getAnnotation(BeanProperty.class);
		if (property == null || property.filter() == PojoFilter.class) {
			return null;
		}
		try {
			return property.filter().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Turns a plain tree, as parsers give, into a value of the type: beans are made by their
	 * no-argument constructor and setters, through the filters of the getters and of the context.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> T toBean(Object o, Class<T> type) throws ParseException {
		if (o == null) {
			return type == boolean.class ? (T) Boolean.FALSE : type.isPrimitive() ? (T) toBean(0, type) : null;
		}
		if (type.isInstance(o) && !(o instanceof Map)) {
			return (T) o;
		}
		for (PojoFilter filter : filters) {
			if (filter.getNormalClass() == type) {
				return (T) filter.unfilter(o, new ClassType(type), this);
			}
		}
		String text = String.valueOf(o);
		try {
			if (type.isEnum()) {
				return (T) Enum.valueOf((Class<Enum>) type, text);
			} else if (type == int.class || type == Integer.class) {
				return (T) Integer.valueOf(o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(text));
			} else if (type == boolean.class || type == Boolean.class) {
				return (T) Boolean.valueOf(text);
			} else if (type == String.class) {
				return (T) text;
			} else if (o instanceof Map) {
				T bean = type.getDeclaredConstructor().newInstance();
				Map<String, Method> getters = getters(type);
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					String name = String.valueOf(e.getKey());
					Method getter = getters.get(name);
					Method setter = getter == null ? null : type.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), getter.getReturnType()); //$NON-NLS-1$
					PojoFilter filter = propertyFilter(getter);
					Object value = e.getValue() != null && filter != null ? filter.unfilter(e.getValue(), new ClassType(getter.getReturnType()), this)
							: toBean(e.getValue(), getter.getReturnType());
					setter.invoke(bean, value);
				}
				return bean;
			}
		} catch (ParseException e) {
			throw e;
		} catch (RuntimeException | ReflectiveOperationException e) {
			throw new ParseException("Can't read %s as %s: %s", text, type.getName(), e); //$NON-NLS-1$
		}
		throw new ParseException("Can't read %s as %s", text, type.getName()); //$NON-NLS-1$
	}

	private static Object[] toArray(Object array) {
		Object[] copy = new Object[Array.getLength(array)];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = Array.get(array, i);
		}
		return copy;
	}

	private static Object get(Object bean, Method getter) throws SerializeException {
		try {
			return getter.invoke(bean);
		} catch (ReflectiveOperationException e) {
			throw new SerializeException("Can't read " + getter, e); //$NON-NLS-1$
		}
	}

	/**
	 * The public getters of a class by property name (<code>is</code> for booleans), in
	 * {@link Bean#properties()} order when given, else by name.
	 */
	public static Map<String, Method> getters(Class<?> c) {
		Map<String, Method> all = new TreeMap<String, Method>();
		for (Method m : c.getMethods()) {
			String name = m.getName();
			int prefix = name.startsWith("get") ? 3 : name.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0; //$NON-NLS-1$ //$NON-NLS-2$
			if (prefix == 0 || name.length() == prefix || m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
					|| m.getDeclaringClass() == Object.class) {
				continue;
			}
			m.trySetAccessible();
			all.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), m);
		}
		Bean bean = c.getAnnotation(Bean.class);
		if (bean == null || bean.properties().length == 0) {
			return all;
		}
		Map<String, Method> ordered = new LinkedHashMap<String, Method>();
		for (String property : bean.properties()) {
			if (all.containsKey(property)) {
				ordered.put(property, all.get(property));
			}
		}
		return ordered;
	}
}
