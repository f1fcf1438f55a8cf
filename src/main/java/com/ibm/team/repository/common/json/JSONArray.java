package com.ibm.team.repository.common.json;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.eclipse.jetty.util.ajax.JSON;

/**
 * A JSON array: a list of values, as {@link JSONObject} holds them.
 */
public class JSONArray extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param verbose whether each element starts a line of its own
	 * @return this array as JSON text
	 */
	public String toString(boolean verbose) {
		StringBuilder builder = new StringBuilder("["); //$NON-NLS-1$
		JSONObject.StringBuilderWriter writer = new JSONObject.StringBuilderWriter(builder);
		try {
			for (int i = 0; i < size(); i++) {
				builder.append(i > 0 ? "," : "").append(verbose ? "\n" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				JSONObject.writeValue(writer, get(i));
			}
		} catch (IOException e) {
			// a StringBuilder does not fail
			throw new IllegalStateException(e);
		}
		return builder.append(verbose && !isEmpty() ? "\n]" : "]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Reads one JSON value: objects become {@link JSONObject}s, arrays {@link JSONArray}s, strings
	 * stay strings (numbers, booleans and null as Jetty's parser gives them).
	 *
	 * @throws IOException when the text is not JSON, or empty, blank or null
	 */
	public static Object parse(Reader reader) throws IOException {
		JSON json = new JSON() {
			@Override
			protected Map<String, Object> newMap() {
				return new JSONObject();
			}

			@Override
			protected Object parseArray(Source source) {
				JSONArray array = new JSONArray();
				Collections.addAll(array, (Object[]) super.parseArray(source));
				return array;
			}
		};
		Object value;
		try {
			value = json.parse(new JSON.ReaderSource(reader));
		} catch (RuntimeException e) {
			throw new IOException(e.getMessage(), e);
		}
		if (value == null) {
			throw new IOException("No JSON value"); //$NON-NLS-1$
		}
		return value;
	}
}
