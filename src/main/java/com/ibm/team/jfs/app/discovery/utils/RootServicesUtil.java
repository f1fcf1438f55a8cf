package com.ibm.team.jfs.app.discovery.utils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a server's root services document, the RDF/XML document at <code>&lt;server&gt;/rootservices</code>
 * that points to the server's other discovery documents.
 */
public class RootServicesUtil {

	private static final String RDF_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"; //$NON-NLS-1$

	/**
	 * The outcome of reading the document.
	 */
	public interface IStatus {
		boolean isOK();
	}

	private final String rootServicesUri;
	private Document document;

	private RootServicesUtil(String rootServicesUri) {
		this.rootServicesUri = rootServicesUri;
	}

	/**
	 * @param rootServicesUri the URI of the root services document
	 * @return a reader of that document; it is fetched by {@link #initRootServicesDoc()}
	 */
	public static RootServicesUtil instance(String rootServicesUri) {
		return new RootServicesUtil(rootServicesUri);
	}

	/**
	 * Fetches and parses the document.
	 *
	 * @return OK if the document was read, an error status if it could not be fetched or is not XML
	 */
	public IStatus initRootServicesDoc() {
		try {
			document = fetch(rootServicesUri);
			return new Status(true);
		} catch (IOException e) {
			return new Status(false);
		}
	}

	/**
	 * @return the URL of the server's about services document, or null if the document does not
	 *         name one or has not been read
	 */
	public String getAboutServicesUrl() {
		return getResource(document, "aboutServices"); //$NON-NLS-1$
	}

	/**
	 * @return the URL of the server's OAuth request token service; the document is read first if
	 *         it has not been
	 */
	public String getOauthRequestTokenUrl() {
		return getOAuthResource("oauthRequestTokenUrl"); //$NON-NLS-1$
	}

	public String getOauthUserAuthorizationUrl() {
		return getOAuthResource("oauthUserAuthorizationUrl"); //$NON-NLS-1$
	}

	public String getOauthAccessTokenUrl() {
		return getOAuthResource("oauthAccessTokenUrl"); //$NON-NLS-1$
	}

	private String getOAuthResource(String localName) {
		if (document == null) {
			initRootServicesDoc();
		}
		return getResource(document, localName);
	}

	/**
	 * @return the rdf:resource, or else the text, of the first element with the local name, or
	 *         null if there is none
	 */
	static String getResource(Document document, String localName) {
		if (document == null) {
			return null;
		}
		NodeList elements = document.getElementsByTagNameNS("*", localName); //$NON-NLS-1$
		if (elements.getLength() == 0) {
			return null;
		}
		Element element = (Element) elements.item(0);
		String resource = element.getAttributeNS(RDF_NAMESPACE, "resource"); //$NON-NLS-1$
		if (resource.length() > 0) {
			return resource;
		}
		String text = element.getTextContent().trim();
		return text.length() > 0 ? text : null;
	}

	/**
	 * Gets the XML document at the URI.
	 *
	 * @throws IOException if it cannot be fetched or parsed
	 */
	static Document fetch(String uri) throws IOException {
		HttpGet get = new HttpGet(uri);
		get.setHeader("Accept", "application/rdf+xml, application/xml, text/xml"); //$NON-NLS-1$ //$NON-NLS-2$
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			try {
				int status = response.getStatusLine().getStatusCode();
				if (status != 200 || entity == null) {
					throw new IOException("GET " + uri + " answered " + response.getStatusLine()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setExpandEntityReferences(false);
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
				DocumentBuilder builder = factory.newDocumentBuilder();
				try (InputStream in = entity.getContent()) {
					return builder.parse(in, uri);
				}
			} catch (ParserConfigurationException e) {
				throw new IOException(e);
			} catch (SAXException e) {
				throw new IOException("The document at " + uri + " is not XML", e); //$NON-NLS-1$ //$NON-NLS-2$
			} finally {
				EntityUtils.consumeQuietly(entity);
			}
		}
	}

	private static class Status implements IStatus {
		private final boolean ok;

		Status(boolean ok) {
			this.ok = ok;
		}

		public boolean isOK() {
			return ok;
		}
	}
}
