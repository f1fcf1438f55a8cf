/*
 * Stores 300000 pseudo-random bytes through the content service as administrator and reads them
 * back whole. Then, inside a transaction, it reads them again into a random-access extractor and
 * compares one 500-byte slice at an offset. The fixed seed 7 produces the same bytes on every run,
 * so a failure can be reproduced.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class ContentServiceTest {

	@Test
	public void storedContentReadsBackWholeAndInPart() throws Exception {
		TestServer.database();
		byte[] bytes = new byte[300000];
		new Random(7).nextBytes(bytes);
		Object content = TestServer.service("com.ibm.team.repository.service.IContentService"); //$NON-NLS-1$
		Object none = TestServer.bundleClass("com.ibm.team.repository.common.LineDelimiter").getField("LINE_DELIMITER_NONE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		// The handle returned by the store identifies the content for both reads below.
		Object stored = TestServer.asAdmin(() -> TestServer.call(content, "storeContent3", "application/octet-stream", null, none, //$NON-NLS-1$ //$NON-NLS-2$
				new ByteArrayInputStream(bytes), (long) bytes.length, null, null));

		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		TestServer.asAdmin(() -> TestServer.call(content, "retrieveContent", stored, whole)); //$NON-NLS-1$
		assertArrayEquals(bytes, whole.toByteArray());

		// The constructor is found by its exact parameter types: a long, an int and a File.
		// Passing null leaves out the file.
		Object extractor = TestServer.bundleClass("com.ibm.team.repository.service.internal.RandomAccessContentExtractor") //$NON-NLS-1$
				.getConstructor(long.class, int.class, File.class).newInstance(1024L, 4096, null);
		Object transactions = TestServer.service("com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService"); //$NON-NLS-1$
		Class<?> runnable = TestServer.bundleClass("com.ibm.team.repository.service.internal.IRepositoryRunnable"); //$NON-NLS-1$
		// IRepositoryRunnable is loaded from the bundle, so a dynamic proxy implements it. When
		// the proxy is invoked, it takes its first argument and asks it to readContent by the
		// stored content id into the extractor.
		Object read = Proxy.newProxyInstance(runnable.getClassLoader(), new Class<?>[] { runnable },
				(p, m, a) -> TestServer.call(a[0], "readContent", TestServer.call(stored, "getContentId"), extractor)); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.asAdmin(() -> TestServer.call(transactions, "runInTransaction", true, read)); //$NON-NLS-1$
		Object source = TestServer.call(extractor, "contentSource"); //$NON-NLS-1$
		// The source must report the full stored length, which shows the whole content went
		// through the extractor.
		assertEquals((long) bytes.length, TestServer.call(source, "getLength")); //$NON-NLS-1$
		byte[] part = new byte[500];
		// Offset 123456 plus 500 ends at 123956, well inside the 300000 bytes, so the read must
		// return the full 500 bytes.
		assertEquals(500, TestServer.call(source, "read", 123456L, part, 0, 500)); //$NON-NLS-1$
		assertArrayEquals(Arrays.copyOfRange(bytes, 123456, 123956), part);
		TestServer.call(source, "dispose"); //$NON-NLS-1$
	}
}
