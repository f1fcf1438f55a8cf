/*
 * Turns a name-to-value map into JSON text by recursing through nested maps, collections and
 * arrays, keeping the map's insertion order for the members. serialize streams the text to a
 * caller's writer, and toString collects it into a StringBuilder through the nested
 * StringBuilderWriter. writeValue picks the output form by the value's runtime type, and
 * writeString quotes and escapes every name and every plain value.
 */
package com.ibm.team.repository.common.json;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object: a map from names to values, kept in insertion order. Values may be null, strings,
 * booleans, numbers, maps, collections and arrays; any other value is written as its string.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public JSONObject() {
		super();
	}

	/**
	 * Writes this object as JSON text.
	 */
	public void serialize(Writer writer) throws IOException {
		// Passing this, a Map, means the output always starts with '{'.
		writeValue(writer, this);
		// The writer is flushed but not closed, so the caller keeps ownership of it.
		writer.flush();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		try {
			writeValue(new StringBuilderWriter(builder), this);
		} catch (IOException e) {
			// a StringBuilder does not fail
			throw new IllegalStateException(e);
		}
		return builder.toString();
	}

	/**
	 * The order of the checks decides the output: a String matches none of the earlier branches
	 * and is quoted by the last one.
	 */
	static void writeValue(Writer writer, Object value) throws IOException {
		if (value == null) {
			writer.write("null"); //$NON-NLS-1$
		} else if (value instanceof Boolean) {
			writer.write(value.toString());
		} else if (value instanceof Number) {
			// The double is only used for the NaN and infinity test. The number itself is written
			// through its own toString, so a Long such as 12345678901234567 keeps all its digits.
			double d = ((Number) value).doubleValue();
			// JSON has no NaN or infinity
			writer.write(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString()); //$NON-NLS-1$
		} else if (value instanceof Map) {
			writer.write('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					writer.write(',');
				}
				first = false;
				// Keys pass through String.valueOf, so a null key becomes the quoted name "null".
				writeString(writer, String.valueOf(entry.getKey()));
				writer.write(':');
				writeValue(writer, entry.getValue());
			}
			writer.write('}');
		} else if (value instanceof Collection) {
			writer.write('[');
			for (Iterator<?> it = ((Collection<?>) value).iterator(); it.hasNext();) {
				writeValue(writer, it.next());
				if (it.hasNext()) {
					writer.write(',');
				}
			}
			writer.write(']');
		} else if (value.getClass().isArray()) {
			writer.write('[');
			// Array.get boxes primitive elements, so int[]{1, 2} is written as [1,2].
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++) {
				if (i > 0) {
					writer.write(',');
				}
				writeValue(writer, Array.get(value, i));
			}
			writer.write(']');
		} else {
			writeString(writer, value.toString());
		}
	}

	private static void writeString(Writer writer, String s) throws IOException {
		writer.write('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				writer.write("\\\""); //$NON-NLS-1$
				break;
			case '\\':
				writer.write("\\\\"); //$NON-NLS-1$
				break;
			case '\b':
				writer.write("\\b"); //$NON-NLS-1$
				break;
			case '\f':
				writer.write("\\f"); //$NON-NLS-1$
				break;
			case '\n':
				writer.write("\\n"); //$NON-NLS-1$
				break;
			case '\r':
				writer.write("\\r"); //$NON-NLS-1$
				break;
			case '\t':
				writer.write("\\t"); //$NON-NLS-1$
				break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029') {
					writer.write(String.format("\\u%04x", Integer.valueOf(c))); //$NON-NLS-1$
				} else {
					writer.write(c);
				}
			}
		}
		writer.write('"');
	}

	/**
	 * Writes into a StringBuilder.
	 */
	static final class StringBuilderWriter extends Writer {
		private final StringBuilder builder;

		StringBuilderWriter(StringBuilder builder) {
			this.builder = builder;
		}

		@Override
		public void write(char[] cbuf, int off, int len) {
			// Writer's single-character and string writes route to this method, so it is the only
			// one that needs to append.
			builder.append(cbuf, off, len);
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	}
}
