package com.ibm.team.repository.service.internal.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An {@link Enumeration} over the elements of an {@link Iterator}.
 */
public class IteratorEnumeration<T> implements Enumeration<T> {

	private final Iterator<T> iterator;

	public IteratorEnumeration(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	public boolean hasMoreElements() {
		return iterator.hasNext();
	}

	public T nextElement() {
		return iterator.next();
	}
}
