package com.ibm.team.jfs.app.distributed.objectgrid.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners that receive the statistics of the distributed cache.
 */
public class Cache {

	/**
	 * Receives cache statistics as integral range counter values.
	 */
	public interface ICounterListener {

		void reportIntegralRangeCounter(String name, String facet, long value);
	}

	private static final List<ICounterListener> LISTENERS = new CopyOnWriteArrayList<ICounterListener>();

	private Cache() {
	}

	public static void register(ICounterListener listener) {
		LISTENERS.add(listener);
	}

	public static void unregister(ICounterListener listener) {
		LISTENERS.remove(listener);
	}
}
