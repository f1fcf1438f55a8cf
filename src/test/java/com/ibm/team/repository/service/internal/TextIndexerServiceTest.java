/*
 * Installs the test bundle, waits until the text indexer registry lists at least two indexers,
 * then runs the service's rebuild while a root log4j appender captures output. The recorded calls
 * must show every pre-rebuild step before any rebuild step, and the failing indexer's exceptions
 * must appear as ERROR log lines while the run still reaches the other indexer.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class TextIndexerServiceTest {

	@Test
	public void everyMatchingPreRebuildRunsBeforeEveryRebuildAndAThrowingIndexerGivesAnError() throws Exception {
		TestServer.installTestBundle();
		// the registry hears of the bundle's extensions asynchronously
		Object registry = TestServer.bundleClass("com.ibm.team.repository.migration.internal.textindex.TextIndexerRegistry").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		// Polls up to 100 times at 50 ms, so about five seconds; if the indexers never arrive the
		// loop just ends and the assertions below fail.
		for (int i = 0; i < 100 && ((java.util.List<?>) TestServer.call(registry, "getTextIndexers", true)).size() < 2; i++) { //$NON-NLS-1$
			Thread.sleep(50);
		}
		Object service = TestServer.service("com.ibm.team.repository.migration.textindex.ITextIndexerService"); //$NON-NLS-1$
		// RecordingTextIndexer appends to this property, so calls from an earlier run in this JVM
		// would otherwise prefix the expected string.
		System.clearProperty("test.textIndexer.calls"); //$NON-NLS-1$
		StringWriter log = new StringWriter();
		// With "%p %m%n" each line starts with the level, which is what the "ERROR ..." checks
		// match.
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log); //$NON-NLS-1$
		Logger.getRootLogger().addAppender(appender);
		try {
			TestServer.call(service, "rebuildTextIndexes", true); //$NON-NLS-1$
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		// Each call appends its step, the indexer's name and a space, so this string records the
		// exact order of calls.
		assertEquals("pre:failing pre:online rebuild:failing rebuild:online ", System.getProperty("test.textIndexer.calls")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(log.toString(), log.toString().contains("ERROR Prepared the text index rebuild of failing")); //$NON-NLS-1$
		assertTrue(log.toString(), log.toString().contains("ERROR Rebuilt the text index of failing")); //$NON-NLS-1$
	}
}
