package com.ibm.team.repository.common.internal.marshal.impl;

import com.ibm.team.repository.common.internal.marshal.Marshaller;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.util.NLS;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Writes an EObject, with the objects its stored references point to, as an XML document and
 * reads it back. Every stored feature that is set is written, in the order of its class:
 *
 * <pre>
 * &lt;object type="nsURI#Class"&gt;
 *   &lt;f n="name"&gt;value&lt;/f&gt;                       an attribute value, once per value of a list
 *   &lt;f n="name" null="true"/&gt;                  a single value set to null
 *   &lt;f n="name"&gt;&lt;object type=".."&gt;..&lt;/object&gt;&lt;/f&gt;  a referenced object, once per object of a list
 * &lt;/object&gt;
 * </pre>
 *
 * A string holding characters XML cannot carry is written base64 encoded, marked enc="b64". A list
 * of EObjects is written as the object elements inside an &lt;objects&gt; element and read back as a
 * list.
 */
public class EObjectMarshaller implements Marshaller {

	public static final String UTF8_ENCODING = "UTF-8"; //$NON-NLS-1$

	private static final String OBJECT = "object"; //$NON-NLS-1$
	private static final String OBJECTS = "objects"; //$NON-NLS-1$
	private static final String TYPE = "type"; //$NON-NLS-1$
	private static final String FEATURE = "f"; //$NON-NLS-1$
	private static final String NAME = "n"; //$NON-NLS-1$
	private static final String NULL = "null"; //$NON-NLS-1$
	private static final String ENCODING = "enc"; //$NON-NLS-1$
	private static final String BASE64 = "b64"; //$NON-NLS-1$

	private final ThreadLocal<Set<EObject>> objectsBeingWritten = ThreadLocal
			.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<EObject, Boolean>()));

	/**
	 * Writes the object as an XML document in the charset.
	 */
	public void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset) throws MarshallingException {
		if (!(object instanceof EObject) && !isEObjectList(object)) {
			throw new MarshallingException(NLS.bind("Only EObjects can be marshalled, not {0}", object)); //$NON-NLS-1$
		}
		try {
			objectsBeingWritten.get().clear();
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, charset.name());
			writer.writeStartDocument(charset.name(), "1.0"); //$NON-NLS-1$
			if (object instanceof EObject) {
				writeObject(writer, (EObject) object);
			} else {
				writer.writeStartElement(OBJECTS);
				for (Object element : (List<?>) object) {
					writeObject(writer, (EObject) element);
				}
				writer.writeEndElement();
			}
			writer.writeEndDocument();
			writer.flush();
			writer.close();
		} catch (XMLStreamException e) {
			throw new MarshallingException(NLS.bind("Unable to marshal {0}", object), e); //$NON-NLS-1$
		}
	}

	/**
	 * The model of this form has a single version, so every client gets the same document.
	 */
	public void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset, Map<String, String> requestingConfiguration)
			throws MarshallingException {
		marshalObjectToOutputStream(object, out, charset);
	}

	private static boolean isEObjectList(Object object) {
		if (!(object instanceof List)) {
			return false;
		}
		for (Object element : (List<?>) object) {
			if (!(element instanceof EObject)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads an object written by {@link #marshalObjectToOutputStream(Object, OutputStream, Charset)}.
	 *
	 * @param encoding the name of the charset of the document
	 */
	public Object demarshalInputStreamToObject(InputStream in, String encoding) throws MarshallingException {
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader reader = factory.createXMLStreamReader(in, encoding);
			try {
				reader.nextTag();
				if (OBJECTS.equals(reader.getLocalName())) {
					List<EObject> objects = new ArrayList<EObject>();
					while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
						objects.add(readObject(reader));
					}
					return objects;
				}
				return readObject(reader);
			} finally {
				reader.close();
			}
		} catch (XMLStreamException e) {
			throw new MarshallingException("Unable to demarshal the object", e); //$NON-NLS-1$
		} catch (RuntimeException e) {
			throw new MarshallingException("Unable to demarshal the object", e); //$NON-NLS-1$
		}
	}

	/**
	 * @return the object's document, in UTF-8
	 */
	public String marshalObjectToString(Object object) throws MarshallingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		marshalObjectToOutputStream(object, out, StandardCharsets.UTF_8);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Reads a document in UTF-8.
	 */
	public Object demarshalInputStreamToObject(InputStream in) throws MarshallingException {
		return demarshalInputStreamToObject(in, UTF8_ENCODING);
	}

	private void writeObject(XMLStreamWriter writer, EObject eObject) throws XMLStreamException, MarshallingException {
		if (!objectsBeingWritten.get().add(eObject)) {
			throw new MarshallingException(NLS.bind("{0} refers back to itself through its references", eObject)); //$NON-NLS-1$
		}
		EClass eClass = eObject.eClass();
		writer.writeStartElement(OBJECT);
		writer.writeAttribute(TYPE, eClass.getEPackage().getNsURI() + '#' + eClass.getName());
		for (EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
			if (feature.isTransient() || feature.isDerived() || feature.isVolatile() || !eObject.eIsSet(feature)) {
				continue;
			}
			if (feature instanceof EReference && ((EReference) feature).isContainer()) {
				continue;
			}
			Object value = eObject.eGet(feature);
			if (feature.isMany()) {
				for (Object element : (List<?>) value) {
					writeValue(writer, feature, element);
				}
			} else {
				writeValue(writer, feature, value);
			}
		}
		writer.writeEndElement();
		objectsBeingWritten.get().remove(eObject);
	}

	private void writeValue(XMLStreamWriter writer, EStructuralFeature feature, Object value) throws XMLStreamException, MarshallingException {
		writer.writeStartElement(FEATURE);
		writer.writeAttribute(NAME, feature.getName());
		if (value == null) {
			writer.writeAttribute(NULL, Boolean.TRUE.toString());
		} else if (feature instanceof EAttribute) {
			EDataType type = ((EAttribute) feature).getEAttributeType();
			String text = EcoreUtil.convertToString(type, value);
			if (isXmlText(text)) {
				writer.writeCharacters(text);
			} else {
				writer.writeAttribute(ENCODING, BASE64);
				writer.writeCharacters(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
			}
		} else {
			writeObject(writer, (EObject) value);
		}
		writer.writeEndElement();
	}

	/**
	 * @return whether every character may appear in XML 1.0 text
	 */
	private static boolean isXmlText(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 && c != '\t' && c != '\n' && c != '\r' || c == '\uFFFE' || c == '\uFFFF') {
				return false;
			}
			if (c == '\r') {
				// line ends are normalised by XML readers
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the object element the reader is on, up to its end tag.
	 */
	private EObject readObject(XMLStreamReader reader) throws XMLStreamException, MarshallingException {
		if (!OBJECT.equals(reader.getLocalName())) {
			throw new MarshallingException(NLS.bind("Expected an object element, found {0}", reader.getLocalName())); //$NON-NLS-1$
		}
		EClass eClass = resolveClass(reader.getAttributeValue(null, TYPE));
		EObject eObject = EcoreUtil.create(eClass);
		while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
			String name = reader.getAttributeValue(null, NAME);
			EStructuralFeature feature = eClass.getEStructuralFeature(name);
			if (feature == null) {
				throw new MarshallingException(NLS.bind("{0} has no feature {1}", eClass.getName(), name)); //$NON-NLS-1$
			}
			Object value;
			if (Boolean.parseBoolean(reader.getAttributeValue(null, NULL))) {
				reader.nextTag();
				value = null;
			} else if (feature instanceof EAttribute) {
				boolean base64 = BASE64.equals(reader.getAttributeValue(null, ENCODING));
				String text = reader.getElementText();
				if (base64) {
					text = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
				}
				value = EcoreUtil.createFromString(((EAttribute) feature).getEAttributeType(), text);
			} else {
				reader.nextTag();
				value = readObject(reader);
				reader.nextTag();
			}
			if (feature.isMany()) {
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>) eObject.eGet(feature);
				list.add(value);
			} else {
				eObject.eSet(feature, value);
			}
		}
		return eObject;
	}

	private static EClass resolveClass(String type) throws MarshallingException {
		int hash = type == null ? -1 : type.lastIndexOf('#');
		EPackage ePackage = hash < 0 ? null : EPackage.Registry.INSTANCE.getEPackage(type.substring(0, hash));
		EClassifier classifier = ePackage == null ? null : ePackage.getEClassifier(type.substring(hash + 1));
		if (!(classifier instanceof EClass)) {
			throw new MarshallingException(NLS.bind("Unknown object type {0}", type)); //$NON-NLS-1$
		}
		return (EClass) classifier;
	}
}
