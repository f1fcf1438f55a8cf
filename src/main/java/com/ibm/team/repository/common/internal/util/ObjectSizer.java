package com.ibm.team.repository.common.internal.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Estimates how much memory an object and everything it reaches take, counting each object once.
 * Objects are taken to have a 16 byte header, references 8 bytes, and sizes are rounded up to 8
 * bytes. Shared objects (classes, EMF metamodel, factories, resources and adapters) are not counted, and
 * neither is the inside of JDK classes whose fields cannot be read: strings, collections and maps
 * are estimated from their contents instead.
 */
public final class ObjectSizer {

	private static final int HEADER = 16;
	private static final int REFERENCE = 8;

	private ObjectSizer() {
	}

	/**
	 * @return the estimated size in bytes, 0 for null
	 */
	public static long getSize(Object object) {
		Map<Object, Object> seen = new IdentityHashMap<Object, Object>();
		Deque<Object> pending = new ArrayDeque<Object>();
		long size = 0;
		push(object, seen, pending);
		while (!pending.isEmpty()) {
			size += shallowSize(pending.pop(), seen, pending);
		}
		return size;
	}

	private static void push(Object object, Map<Object, Object> seen, Deque<Object> pending) {
		if (object == null || seen.containsKey(object) || isShared(object)) {
			return;
		}
		seen.put(object, object);
		pending.push(object);
	}

	private static boolean isShared(Object object) {
		return object instanceof Class || object instanceof ClassLoader || object instanceof Thread || object instanceof EModelElement
				|| object instanceof EFactory || object instanceof Resource || object instanceof Adapter || object.getClass().isEnum();
	}

	/**
	 * @return the size of the object itself; the objects it refers to are queued
	 */
	private static long shallowSize(Object object, Map<Object, Object> seen, Deque<Object> pending) {
		Class<?> type = object.getClass();
		if (type.isArray()) {
			Class<?> component = type.getComponentType();
			int length = Array.getLength(object);
			if (!component.isPrimitive()) {
				for (int i = 0; i < length; i++) {
					push(Array.get(object, i), seen, pending);
				}
			}
			return align(HEADER + 4 + (long) length * sizeOf(component));
		}
		if (object instanceof String) {
			return align(HEADER + 4 + REFERENCE) + align(HEADER + 4 + ((String) object).length());
		}
		if (object instanceof Number || object instanceof Boolean || object instanceof Character) {
			return HEADER + 8;
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					fields.add(field);
				}
			}
		}
		long size = HEADER;
		for (Field field : fields) {
			size += sizeOf(field.getType());
		}
		if (type.getName().startsWith("java.")) { //$NON-NLS-1$
			// the fields of JDK classes cannot be read; count the contents of the usual containers
			if (object instanceof Collection) {
				for (Object element : ((Collection<?>) object).toArray()) {
					size += REFERENCE;
					push(element, seen, pending);
				}
			} else if (object instanceof Map) {
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
					size += HEADER + 3 * REFERENCE;
					push(entry.getKey(), seen, pending);
					push(entry.getValue(), seen, pending);
				}
			}
			return align(size);
		}
		for (Field field : fields) {
			if (field.getType().isPrimitive()) {
				continue;
			}
			try {
				field.setAccessible(true);
				push(field.get(object), seen, pending);
			} catch (RuntimeException e) {
				// not readable: count the reference only
			} catch (IllegalAccessException e) {
				// not readable: count the reference only
			}
		}
		return align(size);
	}

	private static int sizeOf(Class<?> type) {
		if (type == long.class || type == double.class) {
			return 8;
		}
		if (type == int.class || type == float.class) {
			return 4;
		}
		if (type == short.class || type == char.class) {
			return 2;
		}
		if (type == byte.class || type == boolean.class) {
			return 1;
		}
		return REFERENCE;
	}

	private static long align(long size) {
		return (size + 7) & ~7L;
	}
}
