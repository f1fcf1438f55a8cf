package com.ibm.team.repository.service.internal.util;

import com.ibm.team.repository.common.internal.marshal.util.XMLEscapeUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * An HTML page with <code>${name}</code> placeholders. Templates are UTF-8 resources; values are
 * inserted as HTML text, so markup characters in them are escaped.
 */
public class Template {

	private String text;

	private Template(String text) {
		this.text = text;
	}

	/**
	 * Loads the template resource <code>name</code>, found relative to the package of
	 * <code>relativeTo</code>.
	 * 
	 * @throws FileNotFoundException if there is no such resource
	 */
	public static Template loadTemplate(String name, Class<?> relativeTo) throws IOException {
		InputStream in = relativeTo.getResourceAsStream(name);
		if (in == null) {
			throw new FileNotFoundException("Template not found: " + name); //$NON-NLS-1$
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return new Template(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}

	/**
	 * Replaces every <code>${name}</code> placeholder with the escaped <code>value</code>.
	 */
	public void substitute(String name, String value) {
		text = text.replace("${" + name + '}', XMLEscapeUtil.convert(value)); //$NON-NLS-1$
	}

	/**
	 * @return the text in the given charset
	 */
	public byte[] getBytes(String charsetName) throws UnsupportedEncodingException {
		return text.getBytes(charsetName);
	}

	@Override
	public String toString() {
		return text;
	}
}
