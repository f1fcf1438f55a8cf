package com.ibm.team.projectmove.target;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the target repository of a project move (another server, which this project does
 * not contain). It serves, under its context path (<code>/jts</code> by default), the
 * <code>rootservices</code> document a trusted friend is known by, and the target REST service
 * <code>service/com.ibm.team.projectmove.service.IProjectMoveTargetRestService/</code>:
 * <code>GET ping</code>, <code>POST storeItem</code> and <code>POST storeData</code>, answering 200 and
 * keeping the bodies it got (the data with the component id of its
 * <code>X-Jazz-ProjectMove-ComponentId</code> header) and printing each on a line of its own. It
 * stores nothing in any repository.
 * <p>
 * Run it with <code>java -cp target/classes com.ibm.team.projectmove.target.ProjectMoveTargetStandIn [port]</code>.
 */
public class ProjectMoveTargetStandIn {

	private static final String SERVICE = "/service/com.ibm.team.projectmove.service.IProjectMoveTargetRestService/"; //$NON-NLS-1$

	private final HttpServer server;

	private final String contextPath;

	private final List<String> items = Collections.synchronizedList(new ArrayList<String>());

	private final List<String> data = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Starts answering on the loopback address.
	 * 
	 * @param port the port, 0 for a free one
	 */
	public ProjectMoveTargetStandIn(int port, String contextPath) throws IOException {
		this.contextPath = contextPath;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); //$NON-NLS-1$
		server.createContext(contextPath + "/rootservices", x -> reply(x, "<rdf:Description xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" " //$NON-NLS-1$ //$NON-NLS-2$
				+ "xmlns:jfs=\"http://jazz.net/xmlns/prod/jazz/jfs/1.0/\"><jfs:oauthRequestTokenUrl rdf:resource=\"" + getURL() + "/request\"/>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<jfs:oauthUserAuthorizationUrl rdf:resource=\"" + getURL() + "/authorize\"/><jfs:oauthAccessTokenUrl rdf:resource=\"" //$NON-NLS-1$ //$NON-NLS-2$
				+ getURL() + "/access\"/></rdf:Description>")); //$NON-NLS-1$
		server.createContext(contextPath + SERVICE + "ping", x -> reply(x, "{}")); //$NON-NLS-1$ //$NON-NLS-2$
		server.createContext(contextPath + SERVICE + "storeItem", x -> { //$NON-NLS-1$
			items.add(received("storeItem", body(x))); //$NON-NLS-1$
			reply(x, "{}"); //$NON-NLS-1$
		});
		server.createContext(contextPath + SERVICE + "storeData", x -> { //$NON-NLS-1$
			String componentId = x.getRequestHeaders().getFirst("X-Jazz-ProjectMove-ComponentId"); //$NON-NLS-1$
			data.add(componentId + '\n' + received("storeData " + componentId, body(x))); //$NON-NLS-1$
			reply(x, "{}"); //$NON-NLS-1$
		});
		server.start();
	}

	private static String body(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Prints the body on a line of its own, after what it was sent to, so a user sees what was copied.
	 */
	private static String received(String what, String body) {
		System.out.println(what + ": " + body.replace('\n', ' ').replace('\r', ' ')); //$NON-NLS-1$
		return body;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * @return the URL of the target repository, to point a move at
	 */
	public String getURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + contextPath; //$NON-NLS-1$
	}

	/**
	 * @return the items posted, each as the body it came in
	 */
	public List<String> getItems() {
		return new ArrayList<String>(items);
	}

	/**
	 * @return the data posted, each as its component id, a line break and its body
	 */
	public List<String> getData() {
		return new ArrayList<String>(data);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ProjectMoveTargetStandIn standIn = new ProjectMoveTargetStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 9444, "/jts"); //$NON-NLS-1$
		System.out.println("Project move target stand-in at " + standIn.getURL()); //$NON-NLS-1$
	}
}
