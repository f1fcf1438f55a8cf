/*
 * Turns EObjects, and lists of them nested to any depth, into JSON text written to a Writer. The
 * toJSON methods walk the object graph recursively, building JSONObject values and ArrayLists.
 * toText renders lists with brackets and calls toString on everything else, and indent reformats
 * the text when prettyPrint was requested. A non-containment reference to an item handle becomes
 * an object holding only a "uri" member, got from the uriSerializer with repoUri. Any other
 * referenced object is embedded in full.
 */
package com.ibm.team.repository.common.serialize;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IVirtual;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.json.JSONObject;
import com.ibm.team.repository.common.util.NLS;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Writes objects as JSON, see {@link ISerializer2}.
 */
class JSONSerializer implements ISerializer2 {

	private static final String TYPE = "type"; //$NON-NLS-1$
	private static final String URI = "uri"; //$NON-NLS-1$
	private static final String INDENT = "  "; //$NON-NLS-1$

	private final String repoUri;
	private final boolean prettyPrint;
	private final IURISerializer uriSerializer;

	/**
	 * uriSerializer may be null; then every reference is embedded as a full object rather than a
	 * URI.
	 */
	JSONSerializer(String repoUri, boolean prettyPrint, IURISerializer uriSerializer) {
		this.repoUri = repoUri;
		this.prettyPrint = prettyPrint;
		this.uriSerializer = uriSerializer;
	}

	public void serialize(Object object, Writer writer) throws IOException, TeamRepositoryException {
		String text = toText(toJSON(object));
		// Indentation is applied to the finished compact text, so the JSON structure is built once
		// either way.
		writer.write(prettyPrint ? indent(text) : text);
		writer.flush();
	}

	public void serializeVirtuals(List<IVirtual> virtuals, Writer writer) throws IOException, TeamRepositoryException {
		serialize(virtuals, writer);
	}

	/**
	 * @return the JSON text of an object or of a list of objects and lists
	 */
	private static String toText(Object json) {
		if (json instanceof List) {
			StringBuilder result = new StringBuilder("["); //$NON-NLS-1$
			for (Object element : (List<?>) json) {
				// A length above 1 means something already follows the "[", so a comma goes before
				// every element but the first, giving e.g. [a,b,c].
				if (result.length() > 1) {
					result.append(',');
				}
				result.append(toText(element));
			}
			return result.append(']').toString();
		}
		return json.toString();
	}

	private Object toJSON(Object object) throws TeamRepositoryException {
		if (object instanceof EObject) {
			return toJSON((EObject) object);
		}
		if (object instanceof List) {
			List<Object> result = new ArrayList<Object>();
			for (Object element : (List<?>) object) {
				result.add(toJSON(element));
			}
			return result;
		}
		// Anything else, null included, fails both instanceof tests and is rejected here.
		throw new IllegalArgumentException(NLS.bind("Only EObjects and lists of them can be serialized, not {0}", object)); //$NON-NLS-1$
	}

	private JSONObject toJSON(EObject eObject) throws TeamRepositoryException {
		EClass eClass = eObject.eClass();
		JSONObject json = new JSONObject();
		// The type combines the package namespace URI and the class name, e.g. namespace "ns" and
		// class "Item" give "ns#Item".
		json.put(TYPE, eClass.getEPackage().getNsURI() + '#' + eClass.getName());
		for (EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
			// Unset features are skipped, so default values are never written, and neither are
			// transient, derived or volatile ones.
			if (feature.isTransient() || feature.isDerived() || feature.isVolatile() || !eObject.eIsSet(feature)) {
				continue;
			}
			// The container reference points back at the parent; writing it would recurse into the
			// parent and from there back into this object.
			if (feature instanceof EReference && ((EReference) feature).isContainer()) {
				continue;
			}
			Object value = eObject.eGet(feature);
			// Each element of a many-valued feature is converted on its own and the results are
			// collected into a list.
			if (feature.isMany()) {
				List<Object> values = new ArrayList<Object>();
				for (Object element : (List<?>) value) {
					values.add(toJSONValue(feature, element));
				}
				json.put(feature.getName(), values);
			} else {
				json.put(feature.getName(), toJSONValue(feature, value));
			}
		}
		return json;
	}

	private Object toJSONValue(EStructuralFeature feature, Object value) throws TeamRepositoryException {
		if (value == null) {
			return null;
		}
		if (feature instanceof EAttribute) {
			// These values stay JSON primitives; any other data type is written as its EMF string
			// form.
			if (value instanceof String || value instanceof Boolean || value instanceof Number) {
				return value;
			}
			EDataType type = ((EAttribute) feature).getEAttributeType();
			return EcoreUtil.convertToString(type, value);
		}
		EReference reference = (EReference) feature;
		// Only non-containment references to item handles become URI links; contained objects are
		// always embedded.
		if (!reference.isContainment() && uriSerializer != null && value instanceof IItemHandle) {
			JSONObject json = new JSONObject();
			json.put(URI, uriSerializer.getURI(value, repoUri));
			return json;
		}
		return toJSON((EObject) value);
	}

	/**
	 * @return the JSON text with one member or element per line, indented by nesting
	 */
	private static String indent(String text) {
		StringBuilder result = new StringBuilder();
		int depth = 0;
		// True between an opening and a closing quote, so brackets, commas and colons inside
		// strings are copied unchanged.
		boolean inString = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inString) {
				result.append(c);
				if (c == '\\') {
					// The backslash and the character after it are copied together, so an escaped
					// quote does not end the string.
					result.append(text.charAt(++i));
				} else if (c == '"') {
					inString = false;
				}
				continue;
			}
			switch (c) {
			case '"':
				inString = true;
				result.append(c);
				break;
			case '{':
			case '[':
				depth++;
				result.append(c);
				newLine(result, depth);
				break;
			case '}':
			case ']':
				// Depth drops before the line break so the closing bracket lines up with its
				// opening line, e.g. {"a":1} becomes "{", "  \"a\": 1", "}".
				depth--;
				newLine(result, depth);
				result.append(c);
				break;
			case ',':
				result.append(c);
				newLine(result, depth);
				break;
			case ':':
				// A space follows each member name's colon; colons inside strings never reach this
				// case.
				result.append(": "); //$NON-NLS-1$
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Starts a new line indented by INDENT once per nesting level.
	 */
	private static void newLine(StringBuilder result, int depth) {
		result.append('\n');
		for (int i = 0; i < depth; i++) {
			result.append(INDENT);
		}
	}
}
