/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * writes JSON through the Jackson streaming generator.
 */
package com.ibm.juno.core.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.juno.core.serializer.Serializer;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Writes values as JSON (<code>application/json</code>).
 */
public class JsonSerializer extends Serializer {

	/**
	 * Writes simple JSON (<code>text/json+simple</code>): names are not quoted.
	 */
	public static class Simple extends JsonSerializer {
		public Simple() {
			super("text/json+simple", JsonFactory.builder().disable(JsonWriteFeature.QUOTE_FIELD_NAMES).build()); //$NON-NLS-1$
		}
	}

	private final JsonFactory factory;

	public JsonSerializer() {
		this("application/json", new JsonFactory()); //$NON-NLS-1$
	}

	JsonSerializer(String mediaType, JsonFactory factory) {
		super(mediaType);
		this.factory = factory;
	}

	@Override
	public void serialize(Object o, Writer out, BeanContext beanContext, Map<String, String> properties) throws IOException, SerializeException {
		JsonGenerator generator = factory.createGenerator(out);
		write(generator, beanContext.toTree(o, false));
		generator.flush();
	}

	private static void write(JsonGenerator generator, Object o) throws IOException {
		if (o instanceof Map) {
			generator.writeStartObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				generator.writeFieldName((String) e.getKey());
				write(generator, e.getValue());
			}
			generator.writeEndObject();
		} else if (o instanceof List) {
			generator.writeStartArray();
			for (Object element : (List<?>) o) {
				write(generator, element);
			}
			generator.writeEndArray();
		} else {
			generator.writeObject(o);
		}
	}
}
