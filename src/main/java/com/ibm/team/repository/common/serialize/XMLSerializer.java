/*
 * Writes objects through the EOBJECT_LITERAL marshaller. That marshaller writes bytes, so the
 * output is collected in memory as UTF-8 and then decoded with the same charset into characters
 * for the Writer. serializeVirtuals simply serializes the list itself.
 */
package com.ibm.team.repository.common.serialize;

import com.ibm.team.repository.common.IVirtual;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.marshal.MarshalFactory;
import com.ibm.team.repository.common.internal.marshal.MarshallerType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes objects in the XML form of the EObject marshaller.
 */
class XMLSerializer implements ISerializer2 {

	public void serialize(Object object, Writer writer) throws IOException, TeamRepositoryException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Encoding and decoding use the same charset, so no character is altered between the two
		// steps.
		MarshalFactory.eINSTANCE.getMarshaller(MarshallerType.EOBJECT_LITERAL).marshalObjectToOutputStream(object, bytes, StandardCharsets.UTF_8);
		writer.write(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		writer.flush();
	}

	public void serializeVirtuals(List<IVirtual> virtuals, Writer writer) throws IOException, TeamRepositoryException {
		serialize(virtuals, writer);
	}
}
