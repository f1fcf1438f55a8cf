package com.ibm.team.repository.service.servermsg;

import com.ibm.juno.core.filters.DateFilter;
import com.ibm.juno.server.RestException;
import com.ibm.juno.server.RestRequest;
import com.ibm.juno.server.RestResponse;
import com.ibm.juno.server.annotation.Attr;
import com.ibm.juno.server.annotation.Content;
import com.ibm.juno.server.annotation.HasParam;
import com.ibm.juno.server.annotation.Param;
import com.ibm.juno.server.annotation.Property;
import com.ibm.juno.server.annotation.Remainder;
import com.ibm.juno.server.annotation.RestMethod;
import com.ibm.juno.server.annotation.RestResource;
import com.ibm.juno.server.converters.Traversable;
import com.ibm.juno.server.labels.BeanDescription;
import com.ibm.juno.server.labels.ResourceOptions;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.AdminGuard;
import com.ibm.team.repository.service.ClientVersion;
import com.ibm.team.repository.service.JazzDefaultRestResource;
import com.ibm.team.repository.service.JazzRestResourceUtils;
import com.ibm.team.repository.service.servermsg.dto.ActiveServerMessages;
import com.ibm.team.repository.service.servermsg.dto.CreateServerMessage;
import com.ibm.team.repository.service.servermsg.dto.ServerMessage;

import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * This defines the REST API for server message resource management.
 *
 */
@RestResource(
	messages="nls/ServerMessageRestService",
	defaultRequestHeaders={"Content-Type: text/json"},
	properties={
		@Property(name="HtmlSerializer.uriAnchorText",value="lastToken"), 
		@Property(name="HtmlDocSerializer.links",value="{options:'?method=OPTIONS',doc:'doc',active:'active'}"),
		@Property(name="HtmlSerializer.title",value="title",nls=true),
	},
	filters={DateFilter.ISO8601DTZ.class}
)
public class ServerMessageRestService extends JazzDefaultRestResource implements IServerMessageRestService {

	private static final long serialVersionUID = 1L;
	// Key of the localized text used in every 404 for a missing message.
	private static final String NLS_MessageNotFound = "RestResource.MessageNotFound";

    /**
     * GET [URL] - Retrieve a list of messages
     *
     * @param req
     * @param res
     * @param activeOnly
     *            true if only active messages should be returned
     * @param maxCount
     *            maximum number of messages to return or zero for all
     * @param subType
     *          Subtype of the messages
     * @return ServerMessage[] array of
     *         {@link com.ibm.team.repository.service.servermsg.dto.ServerMessage}
     * @throws Exception
     */
    @RestMethod(name = "GET", pattern = "/", rc = 200)
    public Object getAllMessages(RestRequest req, RestResponse res, @HasParam("activeOnly") boolean activeOnly, @Param("maxCount") int maxCount, @Param("subType") String subType)
            throws Exception {
    	IServerMessageService sms = getServerMessageService();

    	Map<String, ClientVersion> versions = JazzRestResourceUtils.getClientVersions(req);
    	ClientVersion v = versions.get("com.ibm.team.jazz.foundation");
    	// A client reporting a foundation version below 4.0.3 gets the active-message set in the
    	// older format, and activeOnly, maxCount and subType are ignored for it. A request with no
    	// such version entry takes the normal path below.
    	if (v != null && !v.isAtLeast(4, 0, 3)) {
    		// Client older than 4.0.3 -- send back the active messages in the pre-4.0.3 format
    		ActiveServerMessages m = getServerMessageService().getActiveServerMessages();
    		long headerDate = req.getDateHeader("If-Modified-Since");
    		// getDateHeader gives -1 when the header is absent, so a missing header never yields
    		// 304. The header carries whole seconds while the create time has milliseconds. A
    		// cache built at 10:00:00.400 therefore matches only a header of 10:00:01 or later.
    		if (headerDate >= m.getCreateTime().getTime()) {
    			res.setStatus(304);
    			return null;
    		}
    		return m.toPre403();
    	}

    	// A maxCount of zero or less returns every match, and a null subType applies no subtype
    	// filter.
    	return sms.getMessages(activeOnly, maxCount, subType);
    }

    /**
     * GET [URL]/{uuid} - Retrieve a single message
     *
     * @param uuid  Item ID of message to return
     * @return ServerMessage corresponding to item ID
     * @throws Exception
     */
    @RestMethod(name = "GET", pattern = "/{uuid}/*", converters=Traversable.class, rc={200, 404})
    public ServerMessage getMessage(RestRequest req, @Attr("uuid") UUID uuid)
            throws Exception {
    	// Only ItemNotFoundException becomes a 404 with the localized text; any other exception
    	// passes through unchanged.
    	try {
			return getServerMessageService().getMessage(uuid);
		} catch (ItemNotFoundException e) {
			throw new RestException(HttpServletResponse.SC_NOT_FOUND,
					req.getMessage(NLS_MessageNotFound), new Object[0]);
		}
    }

    /**
     * GET [URL]/active - Retrieve a set of active messages.
     *
     * <p>
     * This API returns a cache expire date that lets clients know how long
     * they can cache the result. This should be based on the messages in the
     * server that are currently inactive but will become active at some time
     * in the future. Using this date, each client can load the latest active
     * server messages often without taxing the server.
     *
     * @param req
     * @param res
     *
     * @return Wrapper object containing active messages and cache create and expire dates
     * @throws Exception
     */
    @RestMethod(name = "GET", pattern = "/active", rc = {200, 304})
	public ActiveServerMessages getActiveMessages(RestRequest req, RestResponse res)
	throws Exception {
		ActiveServerMessages m = getServerMessageService().getActiveServerMessages();

		// Same rule as for old clients: 304 only when the client's If-Modified-Since is at or
		// after the cache create time, and -1 for an absent header always gets the full set.
		long headerDate = req.getDateHeader("If-Modified-Since");
		if(headerDate >= m.getCreateTime().getTime()){
			res.setStatus(304);
			return null;
		}

		return m;
	}

    @RestMethod(name = "GET", pattern = "/doc/*")
    public InputStream getJavadoc(RestResponse res, @Remainder String docPath) throws Exception {
        // If nothing specified, then redirect to package.html file
        if (docPath.isEmpty()) {
            res.sendRedirect("doc/package.html");
            return null;
        }
    	// A path that escapes the package gets the same 404 as a file that does not exist.
    	if (!isRelativeDocPath(docPath)) {
    		throw new RestException(HttpServletResponse.SC_NOT_FOUND, docPath, new Object[0]);
    	}
    	InputStream is = null;
    	is = ServerMessageRestService.class.getResourceAsStream(docPath);
    	// Null means no resource of that name sits next to this class on the classpath.
    	if (is == null) {
    		throw new RestException(HttpServletResponse.SC_NOT_FOUND, docPath, new Object[0]);
    	}
    		return is;
    }

    /**
     * POST [URL] - Add a new message
     *
     * @param res
     * @param cm
     *            A {@link CreateServerMessage} description of the message to be created
     * @throws Exception
     */
    @RestMethod(name = "POST", pattern = "/", guards=AdminGuard.class, rc={200,HttpServletResponse.SC_FOUND})
    public void createMessage(RestResponse res, @Content CreateServerMessage cm)
            throws Exception {

    	// The new message's URI is sent as a 302 redirect, so there is no body; rc lists 302 for
    	// that reason.
    	ServerMessage m = getServerMessageService().createMessage(cm);
        res.sendRedirect(m.getUri());
    }

    /**
     * PUT [URL] - Modify an existing message
     *
     * @param uuid  UUID of message to change
     * @param cm
     *            A {@link CreateServerMessage} describing the new message
     * @returns ServerMessage instance of modified message
     * @throws Exception
     */
    @RestMethod(name = "PUT", pattern = "/{uuid}", guards=AdminGuard.class, rc={200, 404})
    public ServerMessage updateMessage(RestRequest req, RestResponse res, @Attr("uuid") UUID uuid, @Content CreateServerMessage cm)
            throws Exception {
    	try {
			return getServerMessageService().updateMessage(uuid, cm);
		} catch (ItemNotFoundException e) {
			throw new RestException(HttpServletResponse.SC_NOT_FOUND,
					req.getMessage(NLS_MessageNotFound), new Object[0]);
		}
    }

    /**
     * DELETE [URL] - Delete server message(s)
     *
     * @param req
     * @throws Exception
     */
    @RestMethod(name = "DELETE", pattern = "/", guards=AdminGuard.class, rc=200)
    public String deleteAllMessages(RestRequest req)
            throws Exception {
    	// Messages are deleted one at a time. If one disappears midway, the 404 is raised after
    	// the earlier ones are already gone.
    	try {
			getServerMessageService().deleteAllMessages();
			return "OK";
		} catch (ItemNotFoundException e) {
			throw new RestException(HttpServletResponse.SC_NOT_FOUND,
					req.getMessage(NLS_MessageNotFound), new Object[0]);
		}
    }

    /**
     * DELETE [URL] - Delete a specific message
     *
     * @param uuid  UUID of message to delete
     * @returns String OK if message deleted
     * @throws Exception
     */
    @RestMethod(name = "DELETE", pattern = "/{uuid}", guards=AdminGuard.class, rc={200, 404})
    public String deleteMessage(RestRequest req, @Attr("uuid") UUID uuid)
            throws Exception {
    	try {
			getServerMessageService().deleteMessage(uuid);
			return "OK";
		} catch (ItemNotFoundException e) {
			throw new RestException(HttpServletResponse.SC_NOT_FOUND,
					req.getMessage(NLS_MessageNotFound), new Object[0]);
		}
    }

    /**
     * CANCEL [URL] - Cancel a specific message
     *
     * @param uuid  UUID of message to cancel
     * @returns String OK if message cancelled
     * @throws Exception
     */
    @RestMethod(name = "CANCEL", pattern = "/{uuid}", guards=AdminGuard.class, rc={200, 404})
    public String cancelMessage(RestRequest req, @Attr("uuid") UUID uuid)
            throws Exception {
    	try {
			getServerMessageService().cancelMessage(uuid);
			return "OK";
		} catch (ItemNotFoundException e) {
			throw new RestException(HttpServletResponse.SC_NOT_FOUND,
					req.getMessage(NLS_MessageNotFound), new Object[0]);
		}
	}

	@RestMethod(name = "OPTIONS", pattern = "/*")
    public ResourceOptions doOptions(RestRequest req) {
    	return new Options(req);
    }

    // Describes this resource for OPTIONS requests: the ServerMessage bean shape, a sample POST
    // body and notes.
    public class Options extends ResourceOptions {

		private RestRequest req;

    	Options(RestRequest req) {
    		super(ServerMessageRestService.this, req);
    		this.req = req;
    	}

    	public BeanDescription getBeanDTO() {
  		return new BeanDescription(ServerMessage.class);
    	}

    	public String getExamplePostContent() {
    	  return "{description:'Test message',startDate:'2012-01-01T12:30:45Z',endDate:'2013-01-01T12:30:45Z'}";
    	}
	public String[] getOtherNotes() {
		// Splits the localized text at each period and any following whitespace. "A. B." gives
		// ["A", "B"] because String.split drops the trailing empty string.
		return req.getMessage("otherNotes").split("\\.\\s*");
	}
    }

    private IServerMessageService getServerMessageService() {
    	return getService(IServerMessageService.class);
    }

    // Accepts only paths that resolve inside this class's package. A leading slash would make
    // Class.getResourceAsStream look from the classpath root, a backslash is refused outright, and
    // any segment equal to ".." is refused. For example "img/a.gif" passes, while "/x" and
    // "img/../../x" fail. "a..b/c" passes because only whole segments are compared.
    private static boolean isRelativeDocPath(String path) {
    	if (path.startsWith("/") || path.indexOf('\\') >= 0) {
    		return false;
    	}
    	for (String segment : path.split("/")) {
    		if (segment.equals("..")) {
    			return false;
    		}
    	}
    	return true;
    }
}
