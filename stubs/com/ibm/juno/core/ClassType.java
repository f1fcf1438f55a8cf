/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * the type a parsed value is to take.
 */
package com.ibm.juno.core;

/**
 * The class a parser or a filter's unfilter is asked to produce.
 */
public final class ClassType<T> {

	private final Class<T> innerClass;

	public ClassType(Class<T> innerClass) {
		this.innerClass = innerClass;
	}

	public Class<T> getInnerClass() {
		return innerClass;
	}
}
