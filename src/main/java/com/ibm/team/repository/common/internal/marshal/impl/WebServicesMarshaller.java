/*
 * Turns a service answer into a neutral tree of maps, lists, strings and nulls, then into the
 * expected type. demarshalInputStreamToReturnValue parses XML or JSON into that tree, and convert
 * walks it against the expected Class: arrays entry by entry, EObject types through findClass and
 * toEObject, a few boxed or primitive types by parsing the text, anything else as text. The single
 * INSTANCE holds no state, and every exception leaves as a MarshallingException.
 */
package com.ibm.team.repository.common.internal.marshal.impl;

import com.ibm.team.repository.common.internal.marshal.MarshallingException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a modelled service's answer, as the dispatch servlet writes it, back into the expected type:
 * an EObject of the class whose instance class that is (each feature by its name), an array or
 * list of them, or a plain value. Marshal type 0 is the XML form (the features as elements of
 * <code>&lt;response&gt;</code>, list entries as <code>&lt;value&gt;</code> elements), 1 JSON.
 */
public final class WebServicesMarshaller {

	public static final WebServicesMarshaller INSTANCE = new WebServicesMarshaller();

	private WebServicesMarshaller() {
	}

	/**
	 * Any marshallType other than 0 is read as JSON; checked and unchecked exceptions alike, such
	 * as a NumberFormatException from convert, are wrapped.
	 */
	public Object demarshalInputStreamToReturnValue(InputStream in, Charset charset, Class<?> expectedType, int marshallType)
			throws MarshallingException {
		try {
			Object tree = marshallType == 0 ? readXml(in, charset) : readJson(in, charset);
			return convert(tree, expectedType);
		} catch (IOException e) {
			throw new MarshallingException(e);
		} catch (RuntimeException e) {
			throw new MarshallingException(e);
		} catch (Exception e) {
			throw new MarshallingException(e);
		}
	}

	/**
	 * @return maps for objects, lists for arrays, strings for the other values, null for null
	 */
	private Object readJson(InputStream in, Charset charset) throws IOException {
		JsonParser parser = new JsonFactory().createParser(new InputStreamReader(in, charset));
		try {
			// The parser starts before the first token, so it is advanced once to make the root
			// value current.
			parser.nextToken();
			return readJson(parser);
		} finally {
			parser.close();
		}
	}

	/**
	 * Reads the value at the current token and leaves the parser on its last token. Numbers and
	 * booleans come back as text: {"a":[1,true]} gives a map from a to the list ["1", "true"].
	 */
	private Object readJson(JsonParser parser) throws IOException {
		JsonToken token = parser.currentToken();
		if (token == JsonToken.START_OBJECT) {
			Map<String, Object> object = new LinkedHashMap<String, Object>();
			while (parser.nextToken() == JsonToken.FIELD_NAME) {
				String name = parser.getCurrentName();
				parser.nextToken();
				object.put(name, readJson(parser));
			}
			return object;
		} else if (token == JsonToken.START_ARRAY) {
			List<Object> list = new ArrayList<Object>();
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				list.add(readJson(parser));
			}
			return list;
		}
		return token == JsonToken.VALUE_NULL ? null : parser.getText();
	}

	private Object readXml(InputStream in, Charset charset) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		// Parsing fails on any document with a doctype declaration, and entity references are not
		// expanded.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
		return readXml(factory.newDocumentBuilder().parse(new InputSource(new InputStreamReader(in, charset))).getDocumentElement());
	}

	/**
	 * An element with <code>value</code> children is a list, one with other children an object,
	 * one without children its text.
	 */
	private Object readXml(Element element) {
		// Example: <response><id>7</id><tags><value>a</value><value>b</value></tags></response>
		// gives {id=7, tags=[a, b]}; an element with both value and other children returns only
		// the list.
		Map<String, Object> object = new LinkedHashMap<String, Object>();
		List<Object> list = new ArrayList<Object>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Object value = readXml((Element) child);
				if (child.getNodeName().equals("value")) { //$NON-NLS-1$
					list.add(value);
				} else {
					object.put(child.getNodeName(), value);
				}
			}
		}
		// An element without child elements gives its text, so an empty one becomes the empty
		// string that asList and asObject read as no entries and no features.
		return !list.isEmpty() ? list : !object.isEmpty() ? object : element.getTextContent();
	}

	/**
	 * A null tree gives null whatever the type.
	 */
	@SuppressWarnings("unchecked")
	private Object convert(Object tree, Class<?> type) throws MarshallingException {
		if (tree == null) {
			return null;
		}
		// An array takes a list or a single value: the lone JSON string "5" with type int[]
		// becomes an array holding 5.
		if (type.isArray()) {
			List<Object> entries = asList(tree);
			Object array = Array.newInstance(type.getComponentType(), entries.size());
			for (int i = 0; i < entries.size(); i++) {
				Array.set(array, i, convert(entries.get(i), type.getComponentType()));
			}
			return array;
		}
		if (EObject.class.isAssignableFrom(type)) {
			return toEObject(asObject(tree), findClass(type));
		}
		String text = tree.toString();
		// Text other than true, in any case, gives false; Integer and Long throw on text that is
		// not a number.
		if (type == Boolean.class || type == boolean.class) {
			return Boolean.valueOf(text);
		} else if (type == Integer.class || type == int.class) {
			return Integer.valueOf(text);
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf(text);
		}
		// Any other type, such as String, gets the text; a map or list gets its toString text.
		return text;
	}

	@SuppressWarnings("unchecked")
	private List<Object> asList(Object tree) {
		if (tree instanceof List) {
			return (List<Object>) tree;
		}
		List<Object> single = new ArrayList<Object>();
		// The empty string from an empty XML element becomes an empty list.
		if (!"".equals(tree)) { //$NON-NLS-1$
			single.add(tree);
		}
		return single;
	}

	/**
	 * An empty element is an object with no features set.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> asObject(Object tree) {
		return "".equals(tree) ? new LinkedHashMap<String, Object>() : (Map<String, Object>) tree; //$NON-NLS-1$
	}

	/**
	 * Sets each key naming a changeable feature and skips unknown names, null values and
	 * unchangeable features. Attributes are parsed from text by their data type; references are
	 * built recursively with the feature's type, so findClass is used only at the top.
	 */
	@SuppressWarnings("unchecked")
	private EObject toEObject(Map<String, Object> values, EClass eClass) throws MarshallingException {
		EObject object = EcoreUtil.create(eClass);
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			EStructuralFeature feature = eClass.getEStructuralFeature(entry.getKey());
			if (feature == null || entry.getValue() == null || !feature.isChangeable()) {
				continue;
			}
			if (feature instanceof EAttribute) {
				EClassifier type = feature.getEType();
				// A many-valued feature takes a list or a single value, each entry converted and
				// appended.
				if (feature.isMany()) {
					List<Object> list = (List<Object>) object.eGet(feature);
					for (Object each : asList(entry.getValue())) {
						list.add(EcoreUtil.createFromString((org.eclipse.emf.ecore.EDataType) type, each.toString()));
					}
				} else {
					object.eSet(feature, EcoreUtil.createFromString((org.eclipse.emf.ecore.EDataType) type, entry.getValue().toString()));
				}
			} else if (feature.isMany()) {
				List<Object> list = (List<Object>) object.eGet(feature);
				for (Object each : asList(entry.getValue())) {
					list.add(toEObject(asObject(each), (EClass) feature.getEType()));
				}
			} else {
				object.eSet(feature, toEObject(asObject(entry.getValue()), (EClass) feature.getEType()));
			}
		}
		return object;
	}

	/**
	 * @return the registered class whose instances are of the type
	 */
	private EClass findClass(Class<?> type) throws MarshallingException {
		// Walks a copy of the registry's values; entries that are not loaded EPackages, such as
		// descriptors, are skipped.
		for (Object entry : EPackage.Registry.INSTANCE.values().toArray()) {
			if (entry instanceof EPackage) {
				for (EClassifier classifier : ((EPackage) entry).getEClassifiers()) {
					// The instance class must equal the type exactly and abstract classes are
					// passed over; the first match in registry order wins.
					if (classifier instanceof EClass && classifier.getInstanceClass() == type && !((EClass) classifier).isAbstract()) {
						return (EClass) classifier;
					}
				}
			}
		}
		throw new MarshallingException("No model class is known for " + type.getName()); //$NON-NLS-1$
	}
}
