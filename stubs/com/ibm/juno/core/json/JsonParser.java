/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * reads JSON through the Jackson streaming parser.
 */
package com.ibm.juno.core.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.parser.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON (<code>application/json</code>, <code>text/json</code>) leniently: names may be unquoted and strings single-quoted.
 */
public class JsonParser extends Parser {

	private static final JsonFactory FACTORY = JsonFactory.builder().enable(JsonReadFeature.ALLOW_SINGLE_QUOTES)
			.enable(JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES).build();

	public JsonParser() {
		super("application/json", "text/json"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the value as maps (in their order), lists, strings, numbers, booleans and nulls
	 */
	@Override
	public Object parse(String input) throws ParseException {
		try (com.fasterxml.jackson.core.JsonParser parser = FACTORY.createParser(input)) {
			parser.nextToken();
			return read(parser);
		} catch (IOException e) {
			throw new ParseException("Invalid JSON: %s", e.getMessage()); //$NON-NLS-1$
		}
	}

	private static Object read(com.fasterxml.jackson.core.JsonParser parser) throws IOException {
		JsonToken token = parser.currentToken();
		if (token == JsonToken.START_OBJECT) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			while (parser.nextToken() == JsonToken.FIELD_NAME) {
				String name = parser.currentName();
				parser.nextToken();
				map.put(name, read(parser));
			}
			return map;
		} else if (token == JsonToken.START_ARRAY) {
			List<Object> list = new ArrayList<Object>();
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				list.add(read(parser));
			}
			return list;
		} else if (token == null) {
			throw new IOException("no value"); //$NON-NLS-1$
		} else if (token.isNumeric()) {
			return parser.getNumberValue();
		} else if (token.isBoolean()) {
			return parser.getBooleanValue();
		}
		return token == JsonToken.VALUE_NULL ? null : parser.getText();
	}
}
