package com.ibm.team.repository.service;

/**
 * The sender of a mail: the name shown to its recipients and the address it comes from.
 */
public class MailSender {

	private final String name;

	private final String address;

	/**
	 * @param name the name shown as the sender, or <code>null</code>
	 * @param address the sender's e-mail address
	 */
	public MailSender(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
