package com.ibm.team.repository.common.transport;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * HTTP constants and header helpers.
 */
public final class HttpUtil {

	/**
	 * Media types; {@link #toString()} gives the MIME type.
	 */
	public enum MediaType {
		TEXT_PLAIN("text/plain"), //$NON-NLS-1$
		HTML("text/html"), //$NON-NLS-1$
		XML("application/xml"), //$NON-NLS-1$
		TEXT("text/xml"), //$NON-NLS-1$
		JSON("application/json"), //$NON-NLS-1$
		ANY("*/*"); //$NON-NLS-1$

		private final String mimeType;

		private MediaType(String mimeType) {
			this.mimeType = mimeType;
		}

		@Override
		public String toString() {
			return mimeType;
		}

		/**
		 * @return the media type of the MIME type, ignoring case and surrounding blanks, or
		 *         <code>null</code> if none has it
		 */
		public static MediaType fromString(String mimeType) {
			for (MediaType type : values()) {
				if (type.mimeType.equalsIgnoreCase(mimeType.trim())) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * Character encodings; {@link #toString()} gives the charset name.
	 */
	public enum CharsetEncoding {
		UTF8("UTF-8"); //$NON-NLS-1$

		private final String charset;

		private CharsetEncoding(String charset) {
			this.charset = charset;
		}

		@Override
		public String toString() {
			return charset;
		}

		public Charset toCharset() {
			return Charset.forName(charset);
		}
	}

	private HttpUtil() {
	}

	/**
	 * @return the URL without the slash it ends with, if any
	 */
	public static String trimTrailingSlash(String url) {
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url; //$NON-NLS-1$
	}

	/**
	 * @return a writer of the characters to the stream in the encoding
	 */
	public static Writer createWriter(OutputStream stream, CharsetEncoding encoding) {
		return new OutputStreamWriter(stream, encoding.toCharset());
	}

	/**
	 * @return the value of a Content-Type header, e.g. <code>text/html; charset=UTF-8</code>; without
	 *         the charset parameter when <code>charset</code> is null
	 */
	public static String contentTypeHeader(String mediaType, String charset) {
		if (charset == null) {
			return mediaType;
		}
		return mediaType + "; charset=" + charset; //$NON-NLS-1$
	}
}
