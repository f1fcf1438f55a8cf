package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.internal.db.filestorage.CompressionMethod;
import com.ibm.team.repository.service.internal.db.filestorage.StoredContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Copies bytes from a stream to another.
 */
public class BytePump {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * Writes the content's bytes to <code>out</code> as they were before storing, inflating them
	 * when they are stored compressed. Neither stream is closed.
	 *
	 * @param content stored content read with its stream
	 * @return the number of bytes written
	 */
	public long pumpFromContent(StoredContent content, OutputStream out) throws IOException {
		InputStream in = content.getContentStream();
		if (content.compressionMethod() != CompressionMethod.DEFLATE) {
			return pump(in, out);
		}
		Inflater inflater = new Inflater();
		try {
			return pump(new InflaterInputStream(in, inflater), out);
		} finally {
			inflater.end();
		}
	}

	/**
	 * Copies <code>in</code> to its end into <code>out</code>. Neither stream is closed.
	 *
	 * @return the number of bytes copied
	 */
	public long pump(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long total = 0;
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
			total += count;
		}
		return total;
	}
}
