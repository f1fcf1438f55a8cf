/*
 * Builds one text summary of all stored diagnostic results and mails it separately to each
 * administrator address in the configured list. The summary is assembled once, before any mail
 * goes out. It is then sent unchanged to every non-blank address, using the mailer's default
 * sender.
 */
package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IMailerService;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;
import com.ibm.team.repository.service.internal.nls.Messages;

import javax.mail.MessagingException;

/**
 * Mails a summary of the stored diagnostic results, one line per registered diagnostic, to the
 * administrators' addresses of the property <code>diagnostics.adminEmailAddresses</code>
 * (comma-separated). Nothing is sent while mail is disabled.
 */
public class DiagnosticEmailService extends AbstractService implements IDiagnosticEmailService {

	private static final String PROP_ADMIN_ADDRESSES = "diagnostics.adminEmailAddresses"; //$NON-NLS-1$

	public void sendUserInitiatedAdminEmail() throws TeamRepositoryException {
		IMailerService mailer = getService(IMailerService.class);
		String addresses = getStringConfigProperty(PROP_ADMIN_ADDRESSES);
		// If mail is disabled, or the address list is missing or blank, the method returns before
		// any result is read, so nothing is sent and no error is raised.
		if (!mailer.isMailEnabled() || addresses == null || addresses.trim().length() == 0) {
			return;
		}
		StringBuilder summary = new StringBuilder();
		for (DiagnosticTestResultItem result : getService(IDiagnosticResultService.class).getAllResults()) {
			// Results whose test id matches no registered diagnostic are left out of the summary.
			DiagnosticDescriptor descriptor = DiagnosticRegistry.INSTANCE.getDescriptionForId(result.getTestId());
			if (descriptor == null) {
				continue;
			}
			// A null node id or null long description is replaced by an empty string before
			// binding, so every line gets all four fields.
			summary.append(NLS.bind(Messages.getServerString("DiagnosticEmailService.ResultLine"), //$NON-NLS-1$
					new Object[] { result.getStatus(), descriptor.getTitle(), result.getNodeId() == null ? "" : result.getNodeId(), //$NON-NLS-1$
							result.getLongStatusDescription() == null ? "" : result.getLongStatusDescription() })); //$NON-NLS-1$
			summary.append('\n');
		}
		String subject = Messages.getServerString("DiagnosticEmailService.Subject"); //$NON-NLS-1$
		// An entry made only of spaces between two commas is skipped, and each kept entry is
		// trimmed. A messaging failure ends the loop by throwing, so addresses after the failing
		// one get no mail.
		for (String address : addresses.split(",")) { //$NON-NLS-1$
			if (address.trim().length() == 0) {
				continue;
			}
			try {
				mailer.sendMail(mailer.getDefaultSender(), address.trim(), subject, summary.toString(), null);
			} catch (MessagingException e) {
				throw new TeamRepositoryException(e);
			}
		}
	}
}
