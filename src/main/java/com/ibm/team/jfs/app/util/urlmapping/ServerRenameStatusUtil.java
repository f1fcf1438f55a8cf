package com.ibm.team.jfs.app.util.urlmapping;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.ibm.team.jfs.app.util.urlmapping.ServerRenameApplicationStatus.MappingEventStatus;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Statuses of a server rename, and their RDF form: one resource of type <code>MappingEventStatus</code>
 * per mapping event with its id, percent complete, state, status severity and message.
 */
public class ServerRenameStatusUtil {

	static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$

	/** The namespace of the rename status and the mapping event feed. */
	public static final String NS = "urn:com.ibm.team.repository:serverRename#"; //$NON-NLS-1$

	private ServerRenameStatusUtil() {
	}

	public static IStatus createStatus(int severity, String message) {
		return new Status(severity, PLUGIN_ID, message);
	}

	public static IStatus createErrorStatus(String message, Throwable exception) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message, exception);
	}

	public static Model generateStatusUpdateModel(ServerRenameApplicationStatus appStatus) {
		Model model = ModelFactory.createDefaultModel();
		model.setNsPrefix("rename", NS); //$NON-NLS-1$
		Resource type = model.createResource(NS + "MappingEventStatus"); //$NON-NLS-1$
		Property id = model.createProperty(NS, "mappingEventId"); //$NON-NLS-1$
		Property percent = model.createProperty(NS, "percentComplete"); //$NON-NLS-1$
		Property state = model.createProperty(NS, "state"); //$NON-NLS-1$
		Property status = model.createProperty(NS, "status"); //$NON-NLS-1$
		Property message = model.createProperty(NS, "statusMessage"); //$NON-NLS-1$
		for (MappingEventStatus each : appStatus.getMappingEventStatuses()) {
			IStatus eventStatus = each.getStatus();
			Resource event = model.createResource().addProperty(RDF.type, type).addProperty(id, each.getMappingEventId())
					.addLiteral(percent, each.getPercentComplete()).addProperty(state, each.getState().name())
					.addProperty(status, eventStatus.isOK() ? "OK" : eventStatus.matches(IStatus.ERROR) ? "ERROR" : "WARNING"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (eventStatus.getMessage() != null && eventStatus.getMessage().length() > 0) {
				event.addProperty(message, eventStatus.getMessage());
			}
		}
		return model;
	}
}
