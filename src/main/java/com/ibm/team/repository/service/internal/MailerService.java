/*
 * Sends the server's mail over SMTP: sendMail and sendMultipartMail build a message in send, and
 * the raw variants parse a complete MIME stream in sendRaw. Both paths then call transmit, which
 * connects with the current settings or reuses a connection kept from an earlier send. That
 * connection, in the kept field, is the only state shared between sends, and deactivate closes it.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IMailerService;
import com.ibm.team.repository.service.MailSender;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.sun.mail.smtp.SMTPMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;

/**
 * Sends the server's mail over SMTP with the server named by the notification.mail.* properties.
 * When mail is disabled nothing is sent; with restrict_to_whitelist, sendMail and sendMultipartMail
 * leave out the recipients that the whitelist does not name.
 */
public class MailerService extends AbstractService implements IMailerService {

	/**
	 * A connected transport kept for the next mail when reuse_transport_noop is set, with the settings
	 * it was connected with. A send takes it out, so no two sends share it.
	 */
	private static final class KeptTransport {
		final Transport transport;
		final String settings;

		KeptTransport(Transport transport, String settings) {
			this.transport = transport;
			this.settings = settings;
		}
	}

	/**
	 * Holds at most one idle connection; transmit takes it out with getAndSet(null) before use, so
	 * a send running at the same time opens its own.
	 */
	private final AtomicReference<KeptTransport> kept = new AtomicReference<KeptTransport>();

	@Override
	protected void deactivate() {
		close(kept.getAndSet(null));
		super.deactivate();
	}

	public boolean isMailEnabled() {
		return Boolean.TRUE.equals(getBooleanConfigProperty(PROP_MAIL_ENABLED));
	}

	public MailSender getDefaultSender() {
		return new MailSender(getStringConfigProperty(PROP_FROM_NAME), getStringConfigProperty(PROP_FROM));
	}

	public void sendMultipartMail(MailSender sender, String to, String subject, Multipart content, String replyTo) throws MessagingException {
		send(sender, to, subject, content, replyTo);
	}

	public void sendMail(MailSender sender, String to, String subject, String content, String replyTo) throws MessagingException {
		send(sender, to, subject, content, replyTo);
	}

	public void sendRawMail(InputStream mimeBody) throws MessagingException, IOException {
		sendRaw(mimeBody, true);
	}

	public void sendRawMailAllOrNone(InputStream mimeBody) throws MessagingException, IOException {
		sendRaw(mimeBody, false);
	}

	private void send(MailSender sender, String to, String subject, Object content, String replyTo) throws MessagingException {
		if (!isMailEnabled()) {
			getLog().info(NLS.bind(Messages.getServerString("MailerService.MailDisabled"), subject)); //$NON-NLS-1$
			return;
		}
		List<Address> recipients = new ArrayList<Address>();
		// A malformed address list makes parse throw an AddressException, a MessagingException,
		// before anything is sent.
		for (InternetAddress address : InternetAddress.parse(to)) {
			if (isAllowed(address)) {
				recipients.add(address);
			} else {
				getLog().warn(NLS.bind(Messages.getServerString("MailerService.NotInWhitelist"), subject, address.getAddress())); //$NON-NLS-1$
			}
		}
		if (recipients.isEmpty()) {
			return;
		}
		// A null sender falls back to the configured from name and address.
		if (sender == null) {
			sender = getDefaultSender();
		}
		Session session = newSession();
		SMTPMessage message = new SMTPMessage(session);
		if (sender.getAddress() != null) {
			try {
				message.setFrom(new InternetAddress(sender.getAddress(), sender.getName(), ENCODING));
			} catch (UnsupportedEncodingException e) {
				throw new MessagingException(e.getMessage(), e);
			}
		} else {
			// With no argument, JavaMail derives the From address from the session.
			message.setFrom();
		}
		// An explicit replyTo overrides the configured one; a null or empty result sets no
		// Reply-To header.
		String reply = replyTo != null ? replyTo : getStringConfigProperty(PROP_REPLY);
		if (reply != null && reply.length() > 0) {
			message.setReplyTo(InternetAddress.parse(reply));
		}
		message.setRecipients(Message.RecipientType.TO, recipients.toArray(new Address[recipients.size()]));
		message.setSubject(subject, ENCODING);
		message.setSentDate(new Date());
		if (content instanceof Multipart) {
			message.setContent((Multipart) content);
		} else {
			message.setText((String) content, ENCODING);
		}
		// Updates the derived headers, such as Message-ID, before sending.
		message.saveChanges();
		transmit(session, message);
	}

	/**
	 * Sends a complete MIME message to its own recipients. With partial, the valid recipients get it
	 * even when others are refused; without, one refused recipient makes the server discard the
	 * message for all of them.
	 */
	private void sendRaw(InputStream mimeBody, boolean partial) throws MessagingException {
		Session session = newSession();
		// The stream is parsed before the enabled check so the disabled message can log its
		// subject; the stream is consumed either way.
		SMTPMessage message = new SMTPMessage(session, mimeBody);
		if (!isMailEnabled()) {
			getLog().info(NLS.bind(Messages.getServerString("MailerService.MailDisabled"), message.getSubject())); //$NON-NLS-1$
			return;
		}
		message.setSendPartial(partial);
		transmit(session, message);
	}

	private boolean isAllowed(InternetAddress address) {
		if (!Boolean.TRUE.equals(getBooleanConfigProperty(PROP_RESTRICT_TO_WHITELIST))) {
			return true;
		}
		String whitelist = getStringConfigProperty(PROP_WHITELIST);
		if (whitelist != null) {
			for (String entry : whitelist.split("[,;\\s]+")) { //$NON-NLS-1$
				if (entry.equalsIgnoreCase(address.getAddress())) {
					return true;
				}
			}
		}
		return false;
	}

	private Session newSession() {
		Properties properties = new Properties();
		String server = getStringConfigProperty(PROP_SMTP_SERVER);
		if (server != null) {
			properties.setProperty("mail.smtp.host", server); //$NON-NLS-1$
		}
		Integer port = getIntegerConfigProperty(PROP_SMTP_SERVER_PORT);
		if (port != null) {
			properties.setProperty("mail.smtp.port", port.toString()); //$NON-NLS-1$
		}
		String user = getStringConfigProperty(PROP_SMTP_USER);
		// Auth is requested only for a non-empty user, the same test transmit uses to choose
		// connect(user, password).
		properties.setProperty("mail.smtp.auth", String.valueOf(user != null && user.length() > 0)); //$NON-NLS-1$
		String starttls = String.valueOf(Boolean.TRUE.equals(getBooleanConfigProperty(PROP_SMTP_STARTTLS)));
		properties.setProperty("mail.smtp.starttls.enable", starttls); //$NON-NLS-1$
		// Enable and required take the same value, so with STARTTLS on, a server that does not
		// offer it fails the connection.
		properties.setProperty("mail.smtp.starttls.required", starttls); //$NON-NLS-1$
		Session session = Session.getInstance(properties);
		session.setDebug(Boolean.TRUE.equals(getBooleanConfigProperty(PROP_DEBUG_MAIL_API)));
		return session;
	}

	private void transmit(Session session, Message message) throws MessagingException {
		String user = getStringConfigProperty(PROP_SMTP_USER);
		String password = getStringConfigProperty(PROP_SMTP_PASSWORD);
		// Combines session properties, user and password, so any configuration change makes the
		// kept connection mismatch and be replaced.
		String settings = session.getProperties() + "\n" + user + "\n" + password; //$NON-NLS-1$ //$NON-NLS-2$
		KeptTransport connection = kept.getAndSet(null);
		// isConnected() asks the server with a NOOP whether the kept connection still holds.
		if (connection == null || !connection.settings.equals(settings) || !connection.transport.isConnected()) {
			// Closes the mismatched or dropped connection; close does nothing for null.
			close(connection);
			Transport transport = session.getTransport("smtp"); //$NON-NLS-1$
			if (user != null && user.length() > 0) {
				transport.connect(user, password);
			} else {
				transport.connect();
			}
			connection = new KeptTransport(transport, settings);
		}
		boolean keep = false;
		try {
			connection.transport.sendMessage(message, message.getAllRecipients());
			// keep becomes true only after a successful send, so a failed send's connection is
			// closed in finally.
			keep = Boolean.TRUE.equals(getBooleanConfigProperty(PROP_REUSE_TRANSPORT_NOOP));
		} finally {
			// Storing returns any connection another send kept in the meantime, which is closed,
			// so at most one stays kept.
			close(keep ? kept.getAndSet(connection) : connection);
		}
	}

	private void close(KeptTransport connection) {
		if (connection != null) {
			try {
				connection.transport.close();
			} catch (MessagingException e) {
				// A failed close is only logged, so it never replaces the send's own result or
				// exception.
				getLog().debug("Failed to close the SMTP connection", e); //$NON-NLS-1$
			}
		}
	}
}
