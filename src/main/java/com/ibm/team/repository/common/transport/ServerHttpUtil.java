package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.StaleDataException;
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
	 * Sets the Content-Type of the response to the representation and charset the request asks
	 * for; JSON when it accepts any representation.
	 */
	public static void setContentType(HttpServletRequest request, HttpServletResponse response) {
		HttpUtil.MediaType mediaType = getRequestedRepresentation(request);
		setContentType(mediaType == HttpUtil.MediaType.ANY ? HttpUtil.MediaType.JSON : mediaType, getCharset(request), response);
	}

	/**
	 * @return the first media type of the Accept header that is known, in the order given; ANY when
	 *         the header is missing, accepts anything or names no known type
	 */
	public static HttpUtil.MediaType getRequestedRepresentation(HttpServletRequest request) {
		String accept = request.getHeader("Accept"); //$NON-NLS-1$
		if (accept == null) {
			return HttpUtil.MediaType.ANY;
		}
		for (String range : accept.split(",")) { //$NON-NLS-1$
			String type = range.split(";")[0].trim().toLowerCase(Locale.ENGLISH); //$NON-NLS-1$
			for (HttpUtil.MediaType mediaType : HttpUtil.MediaType.values()) {
				if (mediaType.toString().equals(type)) {
					return mediaType;
				}
			}
		}
		return HttpUtil.MediaType.ANY;
	}

	/**
	 * @return the charset of the Accept-Charset header that is known; UTF-8 when there is none
	 */
	public static HttpUtil.CharsetEncoding getCharset(HttpServletRequest request) {
		String accept = request.getHeader("Accept-Charset"); //$NON-NLS-1$
		if (accept != null) {
			for (String range : accept.split(",")) { //$NON-NLS-1$
				String name = range.split(";")[0].trim(); //$NON-NLS-1$
				for (HttpUtil.CharsetEncoding encoding : HttpUtil.CharsetEncoding.values()) {
					if (encoding.toString().equalsIgnoreCase(name)) {
						return encoding;
					}
				}
			}
		}
		return HttpUtil.CharsetEncoding.UTF8;
	}

	/**
	 * @return whether the request asks for indented output: its parameter prettyPrint is true
	 */
	public static boolean prettyPrintRequested(HttpServletRequest request) {
		return Boolean.parseBoolean(request.getParameter("prettyPrint")); //$NON-NLS-1$
	}

	/**
	 * @return the HTTP status that reports the failure: 404 for a missing item, 403 for a refused
	 *         permission, 409 for stale data, 400 for a bad argument and 500 for anything else
	 */
	public static int toHttpStatusCode(Throwable failure) {
		if (failure instanceof ItemNotFoundException) {
			return HttpServletResponse.SC_NOT_FOUND;
		}
		if (failure instanceof PermissionDeniedException) {
			return HttpServletResponse.SC_FORBIDDEN;
		}
		if (failure instanceof StaleDataException) {
			return HttpServletResponse.SC_CONFLICT;
		}
		if (failure instanceof IllegalArgumentException) {
			return HttpServletResponse.SC_BAD_REQUEST;
		}
		return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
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

	/**
	 * Sends the status with a message.
	 */
	public static void sendError(HttpServletResponse response, int status, String message) throws IOException {
		response.sendError(status, message);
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
