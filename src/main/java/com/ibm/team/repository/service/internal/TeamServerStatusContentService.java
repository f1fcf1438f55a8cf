/*
 * Serves a read-only HTML status page and its single-value fragments for the repository server.
 * get picks a generator from the URI; the chosen generator writes into a PrintWriter over a
 * StringWriter, and generateContent turns the collected text into a UTF-8 TeamContent with its
 * size and hash. The home page reuses the same fragment generators inside table rows, and each row
 * links back to this service's own URI for that value through getLink. Service links are built
 * from the repository URL and the registered service interface classes, sorted by name.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.marshal.util.XMLEscapeUtil;
import com.ibm.team.repository.common.transport.ITeamContentService;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.common.transport.ITeamRestService;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.common.transport.TeamContent;
import com.ibm.team.repository.common.transport.internal.registry.ServiceProviderActivationManagerOwner;
import com.ibm.team.repository.common.transport.services.TeamServiceRegistry;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.ITeamServerStatusContentService;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.productregistry.ProductRegistry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TeamServerStatusContentService extends AbstractService implements ITeamServerStatusContentService {

	@Override
	public TeamContent get(String uri) throws IOException {
		StringWriter stringWriter = new StringWriter();
		// PrintWriter(Writer) adds no buffer of its own, so stringWriter.toString() below sees all
		// output without a flush.
		PrintWriter pWriter = new PrintWriter(stringWriter);
		if (uri.length() == 0) {
			generateHome(pWriter);
		} else if (uri.equals("servicesAvailable")) { //$NON-NLS-1$
			generateServicesAvailable(pWriter);
		} else if (uri.equals("serverVersion")) { //$NON-NLS-1$
			generateServerVersion(pWriter);
		} else if (uri.equals("marshallingVersion")) { //$NON-NLS-1$
			generateMarshallingVersion(pWriter);
		} else if (uri.equals("currentUserid")) { //$NON-NLS-1$
			generateCurrentUserid(pWriter);
		} else if (uri.equals("uptime")) { //$NON-NLS-1$
			generateUptime(pWriter);
		} else if (uri.equals("proxyServices")) {
			generateProxyServices(pWriter);
		} else if (uri.startsWith("downloadTest")) {
			generateDownloadContent(pWriter);
		} else {
			// A null result tells the caller that this service has no content for the URI.
			return null;
		}
		return generateContent(stringWriter.toString(), "text/html");
	}

	@Override
	public void put(TeamContent storedContent) throws IOException {
		try {
			String uri = storedContent.getURI();
			if (uri == null)
				return;
			if (!uri.equals("uploadTest"))
				return;
		} catch (TeamRepositoryException e) {
		}
	}

	/**
	 * Builds the full page: a table of uptime, server version, marshalling version, current user
	 * id and proxy flag, then the service list. Each row holds a label, the live value written by
	 * the same generator that serves its own URI, and a link to that URI.
	 */
	private void generateHome(PrintWriter pWriter) {
		pWriter.println("<html>"); //$NON-NLS-1$
		pWriter.println("<head>"); //$NON-NLS-1$
		pWriter.print("<title>"); //$NON-NLS-1$
		pWriter.print(this.getClass().getName());
		pWriter.print("</title>"); //$NON-NLS-1$
		pWriter.println("</head>"); //$NON-NLS-1$
		pWriter.println("<body>"); //$NON-NLS-1$
		pWriter.println();
		pWriter.print(H1_START);
		pWriter.print(Messages.getClientString("_NoId.TeamServerStatusContentService.GeneralInformation"));
		pWriter.println(H1_END);

		pWriter.println("<table>"); //$NON-NLS-1$

		pWriter.print(TR_START);
		pWriter.print(TD_START);
		pWriter.print(Messages.getClientString("_NoId.TeamServerStatusContentService.Uptime"));
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		generateUptime(pWriter);
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		pWriter.print(getLink("uptime")); //$NON-NLS-1$
		pWriter.print(TD_END);
		pWriter.println(TR_END);

		pWriter.print(TR_START);
		pWriter.print(TD_START);
		pWriter.print(Messages.getClientString("_NoId.TeamServerStatusContentService.ServerVersion"));
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		generateServerVersion(pWriter);
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		pWriter.print(getLink("serverVersion")); //$NON-NLS-1$
		pWriter.print(TD_END);
		pWriter.println(TR_END);

		pWriter.print(TR_START);
		pWriter.print(TD_START);
		pWriter.print(Messages.getClientString("_NoId.TeamServerStatusContentService.MarshallingVersion"));
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		generateMarshallingVersion(pWriter);
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		pWriter.print(getLink("marshallingVersion")); //$NON-NLS-1$
		pWriter.print(TD_END);
		pWriter.println(TR_END);

		pWriter.print(TR_START);
		pWriter.print(TD_START);
		pWriter.print(Messages.getClientString("_NoId.TeamServerStatusContentService.CurrentUserId"));
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		// generateCurrentUserid has already printed its span. When the id is empty, the localized
		// guest marker is added after that empty span in the same cell.
		String userid = generateCurrentUserid(pWriter);
		if (userid == null || userid.length() == 0) {
			pWriter.print(I_START);
			pWriter.print(Messages.getClientString("_NoId.TeamServerStatusContentService.GUEST"));
			pWriter.print(I_END);
		}
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		pWriter.print(getLink("currentUserid")); //$NON-NLS-1$
		pWriter.print(TD_END);
		pWriter.println(TR_END);

		pWriter.print(TR_START);
		pWriter.print(TD_START);
		pWriter.print(Messages.getClientString("_NoId.TeamServerStatusContentService.ProxyServices"));
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		generateProxyServices(pWriter);
		pWriter.print(TD_END);
		pWriter.print(TD_START);
		pWriter.print(getLink("proxyServices"));
		pWriter.print(TD_END);
		pWriter.println(TR_END);

		pWriter.println("</table>"); //$NON-NLS-1$
		pWriter.println();

		pWriter.print(H1_START);
		pWriter.print(Messages.getClientString("_NoId.TeamServerStatusContentService.ServicesAvailable"));
		pWriter.println(H1_END);

		pWriter.print(P_START);
		pWriter.print(getLink("servicesAvailable")); //$NON-NLS-1$
		pWriter.println(P_END);

		// The complete service list is written inline, so the home page does not depend on
		// following the link above.
		generateServicesAvailable(pWriter);
		pWriter.println();
		pWriter.println("</body>"); //$NON-NLS-1$
		pWriter.println("</html>"); //$NON-NLS-1$
	}

	/**
	 * Prints the XML-escaped id but returns it unescaped, with null turned into an empty string.
	 * generateHome uses the return value only to decide whether to show the guest marker.
	 */
	private String generateCurrentUserid(PrintWriter pWriter) {
		ITeamServiceContext teamServiceContext = TeamServiceContext.getCurrent();
		String userid = teamServiceContext.getUserid();
		if (userid == null)
			userid = EMPTY_STRING;
		pWriter.println(SPAN_START + XMLEscapeUtil.convert(userid) + SPAN_END);
		return userid;
	}

	private void generateServerVersion(PrintWriter pWriter) {
		// Product version and build id are joined by a colon, for example a version "X" and a
		// build "Y" give "<span>X:Y</span>".
		pWriter.println(SPAN_START + ProductRegistry.getProductVersion() + ':' + ProductRegistry.getBuildId() + SPAN_END);
	}

	// The marshalling version is hard-coded.
	private void generateMarshallingVersion(PrintWriter pWriter) {
		pWriter.println("<span>0.2</span>"); //$NON-NLS-1$
	}

	private void generateUptime(PrintWriter pWriter) {
		pWriter.println(SPAN_START + getUptimeString() + SPAN_END);
	}

	private String getProxyServices() {
		// The static flag is read on every call, so the page reflects its value at request time.
		return ServiceProviderActivationManagerOwner.REGISTER_SERVICE_PROXIES
		? Messages.getClientString("_NoId.TeamServerStatusContentService.Yes")
		: Messages.getClientString("_NoId.TeamServerStatusContentService.No");
	}

	private void generateProxyServices(PrintWriter pWriter) {
		pWriter.println(SPAN_START + getProxyServices() + SPAN_END);
	}

	private static final String ENCODING = "utf-8";
	/**
	 * 4096 * 1024 = 4,194,304 characters per download test response.
	 */
	private static final int DOWNLOAD_TEST_SIZE = 4096*1024;

	/**
	 * Writes exactly DOWNLOAD_TEST_SIZE characters. The 61-character pattern fits 68,759 whole
	 * times (4,194,299 characters), and the first 5 characters fill the rest. All characters are
	 * ASCII, so the UTF-8 body has the same byte count.
	 */
	private void generateDownloadContent(PrintWriter pWriter) {
		String str = "ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz0123456789";
		int repeatTimes = DOWNLOAD_TEST_SIZE / str.length();
		for (int i = 0; i < repeatTimes; i++)
			pWriter.append(str);
		int remaining = DOWNLOAD_TEST_SIZE % str.length();
		pWriter.append(str.subSequence(0, remaining));
	}

	/**
	 * Sorting by class name gives the services list a stable alphabetical order between requests.
	 */
	private List<Class<?>> getServiceClasses() {
		List<Class<?>> list = TeamServiceRegistry.INSTANCE.getRegisteredServiceInterfaceClasses();
		Comparator comparator = createServiceInterfaceClassComparator();
		Collections.sort(list, comparator);
		return list;
	}

	/**
	 * Produces an opening anchor for "{repositoryURL}service/{class name}/{segment}". For example,
	 * the segment "uptime" with ITeamServerStatusContentService gives a link ending in
	 * "service/com.ibm.team.repository.service.ITeamServerStatusContentService/uptime".
	 */
	private String getAnchorStart(Class<?> serviceClass, String trailingPathSegment) {
		String url = getRepositoryURL();
		String name = serviceClass.getName();
		url = NLS.bind("{0}service/{1}/{2}", url, name, trailingPathSegment);
		String anchorStart = NLS.bind("<a href=\"{0}\">", url);
		return anchorStart;
	}

	private String getAnchorStart(Class<?> serviceClass) {
		// An empty segment makes the link end in "/", which addresses the service's root.
		return getAnchorStart(serviceClass, ""); //$NON-NLS-1$
	}

	/**
	 * Only services assignable to ITeamContentService, ITeamRestService or
	 * ITeamModelledRestService get a clickable link. Every other registered interface is still
	 * listed, as plain text.
	 */
	private void generateServicesAvailable(PrintWriter pWriter) {
		pWriter.println(UL_START);
		List services = getServiceClasses();
		Iterator iter = services.iterator();
		while (iter.hasNext()) {
			Class serviceClass = (Class) iter.next();
			boolean linkable = false;
			if (ITeamContentService.class.isAssignableFrom(serviceClass)) {
				linkable = true;
			} else if (ITeamRestService.class.isAssignableFrom(serviceClass)) {
				linkable = true;
			} else if (ITeamModelledRestService.class.isAssignableFrom(serviceClass)) {
				linkable = true;
			}
			String serviceName = serviceClass.getName();
			if (linkable) {
				pWriter.print(LI_START);
				pWriter.print(getAnchorStart(serviceClass));
				pWriter.print(serviceName);
				pWriter.print(A_END);
				pWriter.println(LI_END);
			} else {
				pWriter.print(LI_START);
				pWriter.print(serviceName);
				pWriter.println(LI_END);
			}
		}
		pWriter.println(UL_END);
	}

	/**
	 * Orders by fully qualified name with String.compareTo, which compares UTF-16 code units, so
	 * uppercase letters sort before lowercase ones.
	 */
	private Comparator createServiceInterfaceClassComparator() {
		return new Comparator() {
			public int compare(Object object1, Object object2) {
				Class class1 = (Class) object1;
				Class class2 = (Class) object2;
				String class1Name = class1.getName();
				String class2Name = class2.getName();
				int result = class1Name.compareTo(class2Name);
				return result;
			}
		};
	}

	/**
	 * Reports total milliseconds, then a breakdown. Days, hours and minutes appear only when
	 * nonzero, seconds always appear, and leftover milliseconds are dropped. For example,
	 * 90,061,000 ms gives 1 day (86,400,000), then 3,661,000 left gives 1 hour, then 61,000 gives
	 * 1 minute, then 1,000 gives 1 second.
	 */
	private String getUptimeString() {
		long startTime = RepoServiceBundleActivator.getStartTime();
		long uptime = System.currentTimeMillis() - startTime;
		StringBuffer result = new StringBuffer();
		result.append(NLS.bind(Messages.getClientString("_NoId.TeamServerStatusContentService.Milliseconds"), Long.valueOf(uptime))); //$NON-NLS-1$
		result.append("; "); //$NON-NLS-1$
		long remainder = uptime;
		long days = remainder / 1000 / 60 / 60 / 24;
		remainder -= days * 1000 * 60 * 60 * 24;
		if (0L != days) {
			result.append(NLS.bind(Messages.getClientString("_NoId.TeamServerStatusContentService.Days"), Long.valueOf(days))); //$NON-NLS-1$
			result.append(", "); //$NON-NLS-1$
		}
		long hours = remainder / 1000 / 60 / 60;
		remainder -= hours * 1000 * 60 * 60;
		if (0L != hours) {
			result.append(NLS.bind(Messages.getClientString("_NoId.TeamServerStatusContentService.Hours"), Long.valueOf(hours))); //$NON-NLS-1$
			result.append(", "); //$NON-NLS-1$
		}
		long minutes = remainder / 1000 / 60;
		remainder -= minutes * 1000 * 60;
		if (0L != minutes) {
			result.append(NLS.bind(Messages.getClientString("_NoId.TeamServerStatusContentService.Minutes"), Long.valueOf(minutes))); //$NON-NLS-1$
			result.append(", "); //$NON-NLS-1$
		}
		long seconds = remainder / 1000;
		remainder -= seconds * 1000;
		result.append(NLS.bind(Messages.getClientString("_NoId.TeamServerStatusContentService.Seconds"), Long.valueOf(seconds))); //$NON-NLS-1$
		result.append('.');
		return result.toString();
	}

	/**
	 * The link always targets this status service itself, with the given fragment URI as the
	 * trailing segment, and is rendered in small italics.
	 */
	private String getLink(String uri) {
		StringBuilder builder = new StringBuilder();
		builder.append(I_START);
		builder.append(SMALL_START);
		builder.append(getAnchorStart(ITeamServerStatusContentService.class, uri));
		builder.append(Messages.getClientString("_NoId.TeamServerStatusContentService.[link]"));
		builder.append(A_END);
		builder.append(SMALL_END);
		builder.append(I_END);
		return builder.toString();
	}

	/**
	 * The text is encoded once. One stream over the bytes is consumed to compute the hash, so a
	 * second, fresh stream over the same bytes is handed to the content for its reader.
	 */
	private TeamContent generateContent(String content, String contentType) throws IOException {
		TeamContent teamContent = new TeamContent();
		byte[] bytes = content.getBytes(ENCODING);
		HashCode contentHashCode = HashCode.createHashCode(new ByteArrayInputStream(bytes));
		teamContent.setContentDisposition(TeamContent.DISPOSITION_NONE);
		teamContent.setMediaType(contentType);
		teamContent.setCharacterEncoding(ENCODING);
		teamContent.setInputStream(new ByteArrayInputStream(bytes));
		teamContent.setContentHashCode(contentHashCode);
		teamContent.setSize(bytes.length);
		teamContent.setLineDelimiter(LineDelimiter.LINE_DELIMITER_NONE);
		teamContent.setCharacterEncoding(ENCODING);
		return teamContent;
	}

	/**
	 * Shared HTML tag fragments for all generators. EMPTY_STRING stands in for a null user id.
	 */
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private static final String I_END = "</i>"; //$NON-NLS-1$
	private static final String I_START = "<i>"; //$NON-NLS-1$
	private static final String SMALL_START = "<small>"; //$NON-NLS-1$
	private static final String SMALL_END = "</small>"; //$NON-NLS-1$
	private static final String UL_END = "</ul>"; //$NON-NLS-1$
	private static final String UL_START = "<ul>"; //$NON-NLS-1$
	private static final String A_END = "</a>"; //$NON-NLS-1$
	private static final String LI_END = "</li>"; //$NON-NLS-1$
	private static final String P_END = "</p>"; //$NON-NLS-1$
	private static final String P_START = "<p>"; //$NON-NLS-1$
	private static final String LI_START = "<li>"; //$NON-NLS-1$
	private static final String TR_END = "</tr>"; //$NON-NLS-1$
	private static final String TR_START = "<tr>"; //$NON-NLS-1$
	private static final String H1_START = "<h1>"; //$NON-NLS-1$
	private static final String H1_END = "</h1>"; //$NON-NLS-1$
	private static final String TD_START = "<td>"; //$NON-NLS-1$
	private static final String TD_END = "</td>"; //$NON-NLS-1$
	private static final String SPAN_START = "<span>"; //$NON-NLS-1$
	private static final String SPAN_END = "</span>"; //$NON-NLS-1$
}
