package com.ibm.team.repository.service.internal.db.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Counts how often each SQL statement runs and how long it takes, while collecting is switched
 * on. The totals can be printed to the log when the virtual machine shuts down.
 */
public class QueryStatisticsCollector {

	private static final Log LOGGER = LogFactory.getLog(QueryStatisticsCollector.class);

	private static volatile boolean collect = false;

	private static boolean printAtShutdown = false;

	private static boolean hookRegistered = false;

	/** Per SQL text: the number of runs and the total nanoseconds. */
	private static final ConcurrentHashMap<String, AtomicLong[]> STATISTICS = new ConcurrentHashMap<String, AtomicLong[]>();

	private QueryStatisticsCollector() {
		// static access only
	}

	public static void setCollectTo(boolean collectStatistics) {
		collect = collectStatistics;
	}

	public static boolean isCollecting() {
		return collect;
	}

	/**
	 * Registers, once, a shutdown hook printing the totals.
	 */
	public static synchronized void setPrintAtShutdown(boolean print) {
		if (print && !hookRegistered) {
			hookRegistered = true;
			Runtime.getRuntime().addShutdownHook(new Thread("SQL statistics report") { //$NON-NLS-1$
				@Override
				public void run() {
					if (printAtShutdown) {
						LOGGER.info(report());
					}
				}
			});
		}
		printAtShutdown = print;
	}

	/**
	 * Adds one run of the statement, when collecting.
	 */
	public static void record(String sql, long nanos) {
		if (!collect || sql == null) {
			return;
		}
		AtomicLong[] entry = STATISTICS.get(sql);
		if (entry == null) {
			AtomicLong[] created = new AtomicLong[] { new AtomicLong(), new AtomicLong() };
			entry = STATISTICS.putIfAbsent(sql, created);
			if (entry == null) {
				entry = created;
			}
		}
		entry[0].incrementAndGet();
		entry[1].addAndGet(nanos);
	}

	/**
	 * @return one line per statement, the most time consuming first: runs, total milliseconds and
	 *         the SQL text
	 */
	public static String report() {
		List<Map.Entry<String, AtomicLong[]>> entries = new ArrayList<Map.Entry<String, AtomicLong[]>>(STATISTICS.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, AtomicLong[]>>() {
			public int compare(Map.Entry<String, AtomicLong[]> o1, Map.Entry<String, AtomicLong[]> o2) {
				return Long.compare(o2.getValue()[1].get(), o1.getValue()[1].get());
			}
		});
		StringBuilder report = new StringBuilder("SQL statistics (runs, total ms, statement):"); //$NON-NLS-1$
		for (Map.Entry<String, AtomicLong[]> entry : entries) {
			report.append('\n').append(entry.getValue()[0].get()).append('\t').append(entry.getValue()[1].get() / 1000000L).append('\t').append(entry.getKey());
		}
		return report.toString();
	}
}
