package com.ibm.team.repository.service;

import java.io.IOException;
import java.io.InputStream;

import javax.mail.MessagingException;
import javax.mail.Multipart;

/**
 * Every property key is built on TASK_ID_PROP_PREFIX, so changing the prefix renames all keys at
 * once. For example, PROP_SMTP_SERVER_PORT is "notification.mail.smtp.server.port". The constants
 * name properties only and hold no default values; PROP_SMTP_PASSWORD and PROP_SMTP_USER name
 * where credentials are configured. ENCODING is a charset name for building message content. The
 * raw send methods take an already complete MIME message and skip the checks that sendMail
 * applies, so the caller is responsible for the message's recipients and headers. Of these, only
 * sendRawMailAllOrNone rolls back messages already sent when a MessagingException occurs.
 */
public interface IMailerService {

	/** Prefix for task specific properties */
	public static final String TASK_ID_PROP_PREFIX = "notification.mail.";

	/** Name of the property for enabling sending of mail */
	public static final String PROP_MAIL_ENABLED = TASK_ID_PROP_PREFIX
			+ "enabled";

	/** Use to whitelist addresses that should be allowed to receive mail */
	public static final String PROP_WHITELIST = TASK_ID_PROP_PREFIX
			+ "whitelist";

	/** If true, mail must be in white list to be sent. */
	public static final String PROP_RESTRICT_TO_WHITELIST = TASK_ID_PROP_PREFIX
			+ "restrict_to_whitelist";

	/** Name of the property for the smtp server */
	public static final String PROP_SMTP_SERVER = TASK_ID_PROP_PREFIX
			+ "smtp.server";

	/**
	 * Name of the property for the smtp server port.
	 */
	public static final String PROP_SMTP_SERVER_PORT = TASK_ID_PROP_PREFIX
			+ "smtp.server.port";

	/**
	 * Name of the property for the smtp server password.
	 */
	public static final String PROP_SMTP_PASSWORD = TASK_ID_PROP_PREFIX
			+ "smtp.password";

	/**
	 * Name of the property for the smtp server user.
	 */
	public static final String PROP_SMTP_USER = TASK_ID_PROP_PREFIX
			+ "smtp.user";

	/** Whether or not we are required to use starttls */
	public static final String PROP_SMTP_STARTTLS = TASK_ID_PROP_PREFIX
			+ "smtp.starttls";

	 /** Name of the property for the reply-to email address */
    public static final String PROP_REPLY = TASK_ID_PROP_PREFIX + "reply";

	/** Name of the property for the from name */
	public static final String PROP_FROM_NAME = TASK_ID_PROP_PREFIX
			+ "from_name";

	/** Name of the property for the from email address */
	public static final String PROP_FROM = TASK_ID_PROP_PREFIX + "from";
	
	/** Name of the property for the debug flag */
	public static final String PROP_DEBUG_MAIL_API = TASK_ID_PROP_PREFIX + "debug";
	
    /**
     * True enables transport caching and reuse.
     */
    public static final String PROP_REUSE_TRANSPORT_NOOP = TASK_ID_PROP_PREFIX + "reuse_transport_noop";
	
	/** The email character encoding */
	public static final String ENCODING = "UTF-8";

	/**
	 * Should mail sending be enabled
	 * 
	 * @return true if sending of mail is enabled
	 */
	public abstract boolean isMailEnabled();

	/**
	 * Gets a default MailSender.
	 * 
	 * @return a new, default, mail sender.
	 */
	public abstract MailSender getDefaultSender();

	
	/**
	 * Sends a Multipart e-mail to an e-mail address using the specified sender
	 * @param sender The sender of the e-mail message
	 * @param to     An email address to receive the e-mail message
	 * @param subject The subject of the e-mail
	 * @param content The MIME content of the e-mail
	 * @param replyTo the e-mail address to which the recipient is to reply
	 */
    public abstract void sendMultipartMail(MailSender sender, String to, String subject, Multipart content, String replyTo) throws MessagingException;
    
	/**
	 * Sends a Text e-mail to an e-mail address using the specified sender
	 * @param sender The sender of the e-mail message
	 * @param to     An email address to receive the e-mail message
	 * @param subject The subject of the e-mail
	 * @param content The content of the e-mail
	 * @param replyTo the e-mail address to which the recipient is to reply
	 */
	public abstract void sendMail(MailSender sender, String to, String subject, String content, String replyTo) throws MessagingException;

    /**
     * Sends an email using the raw mail data provided as input. Does not perform validations like the
     *  {@link #sendMail} method and other, it simply delivers the mail passed as the parameter.
     * @param mimeBody The fully formed e-mail in MIME format
     * @throws MessagingException
     * @throws IOException
     */
    public void sendRawMail(InputStream mimeBody) throws MessagingException,
            IOException;

    /**
     * Sends an email using the raw mail data provided as input. Does not perform validations like the
     *  {@link #sendMail} method and other, it simply delivers the mail passed as the parameter.
     *  If a MessagingException is thrown any message sent thus far is rolled back
     * @param mimeBody The fully formed e-mail in MIME format
     * @throws MessagingException
     * @throws IOException
     */
	public void sendRawMailAllOrNone(InputStream mimeBody) throws MessagingException, IOException;
}
