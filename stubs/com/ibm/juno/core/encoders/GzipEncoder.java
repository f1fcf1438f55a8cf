/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * gzip content encoding.
 */
package com.ibm.juno.core.encoders;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses a response body with gzip.
 */
public class GzipEncoder extends Encoder {

	@Override
	public String getCoding() {
		return "gzip"; //$NON-NLS-1$
	}

	@Override
	public OutputStream getOutputStream(OutputStream out) throws IOException {
		return new GZIPOutputStream(out);
	}
}
