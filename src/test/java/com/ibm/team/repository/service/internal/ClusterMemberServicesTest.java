/*
 * Checks the cluster-member services of the running single-node test server, both through the REST
 * service with admin credentials and directly through service objects. The node id from
 * IClusterMemberService is the reference every answer is compared with. A second test builds the
 * redirect helpers reflectively and checks that neither redirects, outside a cluster or to this
 * node. The third fetches the member list as XML and then as JSON and reads each back with the
 * client marshaller, the way one node would read another's answer.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The cluster member services of the started single-node server, and the redirect of a call to another node.
 */
public class ClusterMemberServicesTest {

	/**
	 * Base path of the REST service; each operation name is appended to it.
	 */
	private static final String C = "/service/com.ibm.team.repository.service.internal.distributed.IClusterMemberRestService/"; //$NON-NLS-1$

	private static String nodeId() throws Exception {
		return (String) TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.distributed.IClusterMemberService"), "getNodeId"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void restServiceReportsThisNodeAsTheOnlyMember() throws Exception {
		String node = nodeId();
		assertEquals("false", TestServer.request("GET", C + "isInCluster", TestServer.ADMIN).body); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String members = TestServer.request("GET", C + "clusterMembers", TestServer.ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$
		// The single member is this node, addressed on loopback where the test server listens.
		assertTrue(members, members.startsWith("[{\"humanReadableNodeId\":\"" + node + "\",\"url\":\"http://127.0.0.1:")); //$NON-NLS-1$ //$NON-NLS-2$
		String info = TestServer.request("GET", C + "clusterMemberInfo", TestServer.ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$
		// The (?s) flag lets .* span line breaks; the [1-9] digit only matches a positive
		// totalMemory.
		assertTrue(info, info.contains("\"onlineState\":true") && info.contains("\"humanReadableNodeId\":\"" + node + "\"") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				&& info.contains("\"ip\":\"127.0.0.1\"") && info.matches("(?s).*\"totalMemory\":[1-9].*") && info.contains("\"hostName\":\"")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// This node's own id answers "0", while an id no member has, "other", answers "2".
		assertEquals("0", TestServer.request("GET", C + "nodeStatus?id=" + node, TestServer.ADMIN).body); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("2", TestServer.request("GET", C + "nodeStatus?id=other", TestServer.ADMIN).body); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Asking to delete the active node answers a list whose entry has id 1 and says the node
		// is active.
		String deleted = TestServer.request("POST", C + "deleteInactiveNode?id=" + node, TestServer.ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(deleted, deleted.startsWith("[{") && deleted.contains("\"id\":1") && deleted.contains("is active")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// outside a request the node's own URL is unknown: its address stays unset, the rest is reported
		Object details = TestServer.service("com.ibm.team.repository.service.internal.distributed.IClusterMemberDetailsService"); //$NON-NLS-1$
		Object unaddressed = TestServer.call(details, "getClusterMemberInfo"); //$NON-NLS-1$
		assertNull(TestServer.call(unaddressed, "getIp")); //$NON-NLS-1$
		assertEquals(node, TestServer.call(unaddressed, "getHumanReadableNodeId")); //$NON-NLS-1$
	}

	@Test
	public void callsAreNotRedirectedOutsideAClusterNorToThisNode() throws Exception {
		TestServer.database();
		Object context = TestServer.bundleClass("com.ibm.team.repository.service.internal.TeamServiceContext").getMethod("getCurrent").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
		Class<?> redirect = TestServer.bundleClass("com.ibm.team.repository.service.internal.diagnostic.ServiceRedirectToClusterNode"); //$NON-NLS-1$
		// Takes the first public constructor; setAccessible keeps the call working if the class
		// itself is not public.
		Constructor<?> constructor = redirect.getConstructors()[0];
		constructor.setAccessible(true);
		// Built with no target member, the helper reports no redirect.
		Object plain = constructor.newInstance(context, null);
		assertFalse((Boolean) TestServer.call(plain, "isRedirectedToAnotherClusterNode")); //$NON-NLS-1$

		Object member = TestServer.call(TestServer.bundleClass("com.ibm.team.repository.service.internal.dto.DtoFactory").getField("eINSTANCE").get(null), "createClusterMemberDTO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestServer.call(member, "setHumanReadableNodeId", nodeId()); //$NON-NLS-1$
		// The URL uses an address reserved for documentation; the check below still answers false,
		// because the member's node id is this node's own.
		TestServer.call(member, "setUrl", "http://192.0.2.1:1/"); //$NON-NLS-1$ //$NON-NLS-2$
		// RedirectToClusterNode is built with this service implementation as its first constructor
		// argument, ahead of the context and the member.
		Object rest = TestServer.implementation("com.ibm.team.repository.common.internal.diagnostic.IDiagnosticRestService"); //$NON-NLS-1$
		Class<?> toNode = TestServer.bundleClass("com.ibm.team.repository.service.internal.diagnostic.DiagnosticRestService$RedirectToClusterNode"); //$NON-NLS-1$
		Constructor<?> nodeConstructor = toNode.getDeclaredConstructors()[0];
		nodeConstructor.setAccessible(true);
		Object toThisNode = nodeConstructor.newInstance(rest, context, member);
		assertFalse((Boolean) TestServer.call(toThisNode, "isRedirectedToAnotherClusterNode")); //$NON-NLS-1$
	}

	@Test
	public void anotherNodesAnswerIsReadBackInXmlAndJson() throws Exception {
		Object marshaller = TestServer.bundleClass("com.ibm.team.repository.common.internal.marshal.impl.WebServicesMarshaller").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		// A zero-length array only supplies the array class that the marshaller is asked to
		// produce.
		Class<?> members = Array.newInstance(TestServer.bundleClass("com.ibm.team.repository.service.internal.dto.ClusterMemberDTO"), 0).getClass(); //$NON-NLS-1$
		// type 0 is XML and 1 is JSON; the same value picks the Accept header and is passed as the
		// marshaller's format argument.
		for (int type = 0; type < 2; type++) {
			// Sends the admin header pair plus an Accept header for the chosen format.
			String body = TestServer.request("GET", C + "clusterMembers", TestServer.ADMIN[0], TestServer.ADMIN[1], "Accept", type == 0 ? "text/xml" : "application/json").body; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			Object[] read = (Object[]) TestServer.call(marshaller, "demarshalInputStreamToReturnValue", new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), //$NON-NLS-1$
					StandardCharsets.UTF_8, members, type);
			// Exactly one member is read back from either format.
			assertEquals(body, 1, read.length);
			assertEquals(nodeId(), TestServer.call(read[0], "getHumanReadableNodeId")); //$NON-NLS-1$
			assertTrue(((String) TestServer.call(read[0], "getUrl")).startsWith("http://127.0.0.1:")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
