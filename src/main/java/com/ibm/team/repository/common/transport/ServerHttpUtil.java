package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.json.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helpers for writing HTTP responses on the server.
 */
public final class ServerHttpUtil {

	private static final String CHARSET_PARAMETER = "charset="; //$NON-NLS-1$

	private ServerHttpUtil() {
	}

	/**
	 * Sets the Content-Type of the response, charset included. Call it before getting the writer.
	 */
	public static void setContentType(HttpUtil.MediaType mediaType, HttpUtil.CharsetEncoding encoding, HttpServletResponse response) {
		response.setContentType(HttpUtil.contentTypeHeader(mediaType.toString(), encoding == null ? null : encoding.toString()));
	}

	/**
	 * @return the charset parameter of a Content-Type header value, or null if it has none
	 */
	public static String getContentEncoding(String contentType) {
		if (contentType == null) {
			return null;
		}
		for (String parameter : contentType.split(";")) { //$NON-NLS-1$
			String trimmed = parameter.trim();
			if (trimmed.toLowerCase(Locale.ENGLISH).startsWith(CHARSET_PARAMETER)) {
				String charset = trimmed.substring(CHARSET_PARAMETER.length()).trim();
				if (charset.length() > 1 && charset.startsWith("\"") && charset.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
					charset = charset.substring(1, charset.length() - 1);
				}
				return charset.length() == 0 ? null : charset;
			}
		}
		return null;
	}

	/**
	 * Returns an error with status 500 to the client; see
	 * {@link #serializeError(HttpServletRequest, HttpServletResponse, String, Throwable, Integer)}.
	 */
	public static void serializeError(HttpServletRequest request, HttpServletResponse response, String repositoryURL, Throwable error)
			throws IOException {
		serializeError(request, response, repositoryURL, error, null);
	}

	/**
	 * Returns an error to the client: sets the status (500 when <code>status</code> is null) and
	 * writes the error as JSON when the request accepts JSON, as plain text otherwise.
	 */
	public static void serializeError(HttpServletRequest request, HttpServletResponse response, String repositoryURL, Throwable error,
			Integer status) throws IOException {
		int code = status == null ? HttpServletResponse.SC_INTERNAL_SERVER_ERROR : status.intValue();
		writeError(request, response, repositoryURL, code, error.getClass().getName(), error.getMessage());
	}

	/**
	 * Returns an error that has no exception to the client; see
	 * {@link #serializeError(HttpServletRequest, HttpServletResponse, String, Throwable, Integer)}.
	 * 
	 * @param message the message, or null
	 */
	public static void serializeError(HttpServletRequest request, HttpServletResponse response, String repositoryURL, int status,
			String message) throws IOException {
		writeError(request, response, repositoryURL, status, null, message);
	}

	/**
	 * Sends the status alone.
	 */
	public static void sendError(HttpServletResponse response, int status) throws IOException {
		response.sendError(status);
	}

	private static void writeError(HttpServletRequest request, HttpServletResponse response, String repositoryURL, int status,
			String errorClass, String message) throws IOException {
		if (message == null) {
			message = errorClass != null ? errorClass : "HTTP status " + status; //$NON-NLS-1$
		}
		response.resetBuffer();
		response.setStatus(status);
		String accept = request == null ? null : request.getHeader("Accept"); //$NON-NLS-1$
		if (accept != null && accept.contains(HttpUtil.MediaType.JSON.toString())) {
			JSONObject json = new JSONObject();
			json.put("errorStatus", Integer.valueOf(status)); //$NON-NLS-1$
			json.put("errorMessage", message); //$NON-NLS-1$
			if (errorClass != null) {
				json.put("errorClass", errorClass); //$NON-NLS-1$
			}
			if (repositoryURL != null) {
				json.put("repositoryURL", repositoryURL); //$NON-NLS-1$
			}
			setContentType(HttpUtil.MediaType.JSON, HttpUtil.CharsetEncoding.UTF8, response);
			json.serialize(response.getWriter());
		} else {
			setContentType(HttpUtil.MediaType.TEXT_PLAIN, HttpUtil.CharsetEncoding.UTF8, response);
			PrintWriter writer = response.getWriter();
			writer.write(message);
			writer.flush();
		}
	}
}
