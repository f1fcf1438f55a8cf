/*
 * Exposes the server's diagnostics over REST: listing every visible, enabled diagnostic with its
 * stored results and progress, running one now, fetching its last result after any run in progress
 * ends, and cancelling, enabling or disabling one. A fresh run on a multi-node cluster fans out
 * through RedirectToClusterNode, one blocking remote call per other node, and the per-node DTOs
 * are merged into the local result. activate must run first: it starts the registry and fills the
 * static severity list that moreSevere ranks statuses by.
 */
package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.diagnostic.IDiagnosticRestService;
import com.ibm.team.repository.common.internal.distributed.AllowProxyingToClusterNodes;
import com.ibm.team.repository.common.model.DiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.NodeDiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.diagnostic.IDiagnostic;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.distributed.IClusterMemberService;
import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DiagnosticRestService extends AbstractService implements IDiagnosticRestService {

    private static final String NLS_NODE_UNKNOWN = "DiagnosticRestService.NodeUnknown"; //$NON-NLS-1$
    private static final String COULD_NOT_FIND_DESCRIPTION = "Could not find description for id {0}"; //$NON-NLS-1$
    private static final String COULD_NOT_FIND_TEST = "Could not find test for id {0}"; //$NON-NLS-1$

    /**
     * Sorts results by priority, ascending: errors (-20), then warnings (-10), then passing tests
     * (0), then user-disabled tests (10). Disabled is checked first, so a disabled test that also
     * has an error still sorts last. For example, an error against a disabled result gives -20 vs
     * 10, so the error comes first.
     */
    private class DiagnosticTestResultDTOComparator implements Comparator<DiagnosticTestResultDTO> {
        public DiagnosticTestResultDTOComparator() {}
        
        public int compare(DiagnosticTestResultDTO o1, DiagnosticTestResultDTO o2) {
            Integer priority1 = Integer.valueOf(0);
            Integer priority2 = Integer.valueOf(0);
            if (o1.isDisabled())
            {
                priority1 = Integer.valueOf(10);
            }
            else if (o1.isError()) {
                priority1 = Integer.valueOf(-20);
            } else if (o1.isWarning()) {
                priority1 = Integer.valueOf(-10);
            }

            if (o2.isDisabled()) {
                priority2 = Integer.valueOf(10);
            }
            else if (o2.isError()) {
                priority2 = Integer.valueOf(-20);
            } else if (o2.isWarning()) {
                priority2 = Integer.valueOf(-10);
            }
            // When both results get the same priority, they are ordered by id, which keeps the
            // listing stable.
            if (priority1 == priority2) {
                return compareUsingIds(o1, o2);
            }
           return priority1.compareTo(priority2);
        }

        private int compareUsingIds(DiagnosticTestResultDTO o1, DiagnosticTestResultDTO o2) {
            return o1.getId().compareTo(o2.getId());
        }
    }
    /**
     * Starts and stops the diagnostic registry together with this service.
     */

    @Override
    protected void activate() {
        // The entries must be added in rising severity, because moreSevere ranks a status by its
        // index in this list.
        super.activate();
        ms_statusSeverity.add("OK"); //$NON-NLS-1$
        ms_statusSeverity.add("WARN"); //$NON-NLS-1$
        ms_statusSeverity.add("ERROR"); //$NON-NLS-1$
        DiagnosticRegistry.INSTANCE.start();
    }

    @Override
    protected void deactivate() {
        DiagnosticRegistry.INSTANCE.stop();
        super.deactivate();
    }
    
    /**
     * Support class whose purpose is to forward an AllowProxyingToClusterNodes
     * call to another clustered node.
     */
    class RedirectToClusterNode extends ServiceRedirectToClusterNode {
        
        /**
         * The node this redirect targets; it supplies both the URL and the node id that is
         * compared with this node's own id.
         */
        private ClusterMemberDTO m_targetClusterMemberDTO;
        private DiagnosticTestResultDTO m_diagnosticTestResultDTO;
        /**
         * Written by onProcessResponse on the response path and polled by
         * getDiagnosticTestResultDTO, so it is volatile to make the write visible to the waiting
         * thread.
         */
        private volatile boolean m_resultProcessed = false;

        /**
         * constructor that registers the calling context and the cluster member to call.
         * @param teamServiceContext TeamServiceContext
         */
        RedirectToClusterNode(TeamServiceContext teamServiceContext, ClusterMemberDTO clusterMemberDTO) {
            super(teamServiceContext, null);
            m_targetClusterMemberDTO = clusterMemberDTO;
        }

        /*
         * Set the target method name.
         * @see com.ibm.team.repository.service.internal.distributed.ServiceRedirectToClusterNode#getMethodName()
         */
        @Override
        public String getMethodName() {
            return "getNewDiagnosticResult"; //$NON-NLS-1$
        }
        
        /**
         *  Replaces the Accept-Encoding header with application/json.
         */
        @Override
        protected String shouldCopyHeader(String headerName, String headerValue) {
            // Any other header is left to the base class to decide.
            if (headerName.equalsIgnoreCase("Accept-Encoding"))
            {
                return "application/json";
            }
          else
          {
              return super.shouldCopyHeader(headerName, headerValue);
          }
      }
        
        @Override
        protected String getRequestedNodeAddress() throws TeamRepositoryException {
            // When the target member is this node, null is returned instead of the member's URL.
            if (getClusterMemberService().getNodeId().equals(getRequestedNodeId())) {
                return null;
            }
            return m_targetClusterMemberDTO.getUrl();
        }
        
        /**
         * @return the node Id we want to call
         */
        @Override
        public String getRequestedNodeId() {
            return m_targetClusterMemberDTO.getHumanReadableNodeId();
        }
        
        /*
         * targets the OnNode variant of the original call
         */
        @Override
        protected String getOriginalURI() {
            // For example, a URI ending in getNewDiagnosticResult becomes one ending in
            // getNewDiagnosticResultOnNode, which runs only on the receiving node, so that node
            // does not fan out across the cluster again.
            String uri = super.getOriginalURI();
            return uri + "OnNode"; //$NON-NLS-1$
        }

        @Override
        protected void onProcessResponse(org.apache.http.HttpResponse response, boolean complete) throws IOException {
            // Both paths set m_resultProcessed, so a reply that cannot be deserialized still
            // releases the waiting caller, with a null result.
            try {
                m_diagnosticTestResultDTO = deserialize(response, DiagnosticTestResultDTO.class);
                m_resultProcessed = true;
            }
            catch (TeamRepositoryException e) {
                m_diagnosticTestResultDTO = null;
                m_resultProcessed = true;
            }
        }
       
        /**
         * Blocks the caller, checking every 100 ms, until onProcessResponse has stored a result.
         * Interrupts are swallowed and the wait continues. A null return means the reply could not
         * be deserialized; mergeResultsDTOs skips such entries.
         */
        DiagnosticTestResultDTO getDiagnosticTestResultDTO() {
             while (!m_resultProcessed) {
                 try {
                     Thread.sleep(100);
                 }
                 catch (InterruptedException e) {
                     //ignore
                 }
             }
            return m_diagnosticTestResultDTO;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.team.repository.common.internal.diagnostic.IDiagnosticRestService#getAllDiagnosticResults()
     */
    @AllowProxyingToClusterNodes
    public DiagnosticTestResultDTO[] getAllDiagnosticResults() throws TeamServiceRegistryException, TeamRepositoryException {
        // Invisible descriptors and diagnostics that are not enabled are left out. A test the user
        // disabled is still listed, but it is flagged disabled, so the comparator puts it last.
        DiagnosticDescriptor[] descriptions = DiagnosticRegistry.INSTANCE.getAllDiagnosticDescriptions();
        List<DiagnosticTestResultDTO> dtosList  = new ArrayList<DiagnosticTestResultDTO>(descriptions.length);
        for (DiagnosticDescriptor description : descriptions) {
            if (description.isVisible()) { 
                String id = description.getId();
                IDiagnostic diag = DiagnosticRegistry.INSTANCE.getDiagnosticForId(id);      
                if (diag.isEnabled()) {
                    List<DiagnosticTestResultItem> allResults = getDiagnosticResultService().getAllResultsForTest(id);
                    DiagnosticTestResultDTO dto = convertToResultDTO(allResults, description);
                    if (diag.isDisabledByUser()) {
                        dto.setDisabled(true);
                    }
                    // -1 means no run is in progress. For a node-scoped test the highest progress
                    // reported by any node with a result wins. Otherwise the cluster-wide progress
                    // of the test is used.
                    int totalProgress = -1;
                    if (description.getClusterPolicy().equals(DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_NODE)) {
                        Iterator iter = dto.getNodesResults().iterator();
                        while (iter.hasNext()) {
                            NodeDiagnosticTestResultDTO nodeData = (NodeDiagnosticTestResultDTO)iter.next();
                            Integer nodeProgress = getDiagnosticExecutionService().getExecutionProgressForThisNode(id, nodeData.getNodeID());
                            if (nodeProgress != null) {
                                totalProgress = Math.max(totalProgress, nodeProgress);
                            }
                        }
                    }
                    else {
                        Integer testProgress = getDiagnosticExecutionService().getExecutionProgress(id);
                        if (testProgress != null) {
                            totalProgress = testProgress;
                        }
                    }
                    if (totalProgress != -1) {
                        dto.setCurrentProgress(totalProgress);
                    }
                    else {
                        // With no run in progress, the next run is the last execution time plus
                        // the period in minutes, unless the period is -1. For example, a run at
                        // 10:00 with a period of 15 adds 60 * 1000 * 15 = 900000 ms, giving 10:15.
                        int period = dto.getInvocationPeriod();
                        if (period != -1) {
                            Timestamp ts = dto.getExecutionTime();
                            if (ts != null) {
                                ts = new Timestamp(ts.getTime() + 60L * 1000L * period);
                                dto.setNextInvocation(ts);
                            }
                        }
                    }
                    dtosList.add(dto);
                }
            }
        }        
        // Sorting happens after all DTOs are built, because the comparator needs each DTO's final
        // disabled, error and warning flags.
        DiagnosticTestResultDTO[] dtos = dtosList.toArray(new DiagnosticTestResultDTO[dtosList.size()]);
        Arrays.sort(dtos, new DiagnosticTestResultDTOComparator());
        return dtos;
    }

    /**
     * Remote target of RedirectToClusterNode (see getOriginalURI). It does the same lookups as
     * getNewDiagnosticResult, then runs the test only on this node, tagged with this node's id.
     */
    public DiagnosticTestResultDTO getNewDiagnosticResultOnNode(ParamsID id)
    		throws TeamServiceRegistryException, TeamRepositoryException {
        DiagnosticDescriptor desc = DiagnosticRegistry.INSTANCE.getDescriptionForId(id.id);
        if (desc == null) {
            String message = NLS.bind(COULD_NOT_FIND_DESCRIPTION, id.id);
            throw new TeamRepositoryException(message);
        }        
        IDiagnostic test = DiagnosticRegistry.INSTANCE.getDiagnosticForId(id.id);
        if (test == null) {
            String message = NLS.bind(COULD_NOT_FIND_TEST, id.id);
            throw new TeamRepositoryException(message);
        }  
        DiagnosticTestResultDTO dto = null;
        dto = runDiagnosticOnLocalNode(test, desc,  getClusterMemberService().getNodeId());
    	return dto;
    }

    /* (non-Javadoc)
     * @see com.ibm.team.repository.common.internal.diagnostic.IDiagnosticRestService#getNewDiagnosticResult(com.ibm.team.repository.common.internal.diagnostic.IDiagnosticRestService.ParamsID)
     */
    public DiagnosticTestResultDTO getNewDiagnosticResult(ParamsID id)
            throws TeamServiceRegistryException, TeamRepositoryException {
        // An unknown id throws before anything runs. The descriptor must exist, and so must the
        // executable test.
        DiagnosticDescriptor desc = DiagnosticRegistry.INSTANCE.getDescriptionForId(id.id);
        if (desc == null) {
            String message = NLS.bind(COULD_NOT_FIND_DESCRIPTION, id.id);
            throw new TeamRepositoryException(message);
        }        
        IDiagnostic test = DiagnosticRegistry.INSTANCE.getDiagnosticForId(id.id);
        if (test == null) {
            String message = NLS.bind(COULD_NOT_FIND_TEST, id.id);
            throw new TeamRepositoryException(message);
        }  
        DiagnosticTestResultDTO dto = null;
        ClusterMemberDTO[] nodes = getClusterMemberService().getClusterMembers();
        // The fan-out happens only when there is more than one member and the test is not scoped
        // to the whole cluster. A cluster-scoped test, or a single node, runs just once, locally.
        if (nodes.length > 1 && !desc.getClusterPolicy().equals(DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_CLUSTER)) {
            ArrayList<DiagnosticTestResultDTO> otherNodesDTOList = new ArrayList<DiagnosticTestResultDTO>(nodes.length - 1);
            for (int i = 0; i < nodes.length; i++) {
                ClusterMemberDTO clusterMemberDTO = nodes[i];
                // The loop covers every member, including this one. A redirect for this node is
                // not forwarded, so the else branch runs the test locally under the member's own
                // id.
                RedirectToClusterNode r2cn = new RedirectToClusterNode(TeamServiceContext.getCurrent(),
                        clusterMemberDTO);

                if (r2cn.isRedirectedToAnotherClusterNode()) {
                    // Remote nodes are called one after another, and each call blocks until its
                    // reply has been processed.
                    otherNodesDTOList.add(r2cn.getDiagnosticTestResultDTO());
                } else {
                    dto = runDiagnosticOnLocalNode(test, desc,  clusterMemberDTO.getHumanReadableNodeId());
                } 
            }
            // If the local run produced no result, the remote results are not merged and null is
            // returned.
            if (dto != null) {
                mergeResultsDTOs(dto, otherNodesDTOList);
            }
        }
        else {
            dto = runDiagnosticOnLocalNode(test, desc,  getClusterMemberService().getNodeId());
        }
        return dto;
    }

    /**
     * Folds the other DTOs' per-node results into dto. Error and warning are OR-ed in, the latest
     * execution time is kept, and durations are summed, then divided by the number of node results
     * to give an average. For example, node durations of 40 and 20 sum to 60, and 60 / 2 gives 30.
     */
    private void mergeResultsDTOs(DiagnosticTestResultDTO dto, ArrayList<DiagnosticTestResultDTO> otherNodesDTOList)
            throws TeamRepositoryException {
        // A null status defaults to OK. A status that is already set is kept unchanged, because
        // node results do not change it here.
        if (dto.getStatus() == null) {
            dto.setStatus("OK"); //$NON-NLS-1$
        }
        for (DiagnosticTestResultDTO nodeDTO : otherNodesDTOList) {
            // a node whose response could not be read has no result
            if (nodeDTO == null)
                continue;
            Iterator<NodeDiagnosticTestResultDTO> iter = nodeDTO.getNodesResults().iterator();
            while (iter.hasNext()) {
                NodeDiagnosticTestResultDTO otherNodeDTO = iter.next();
                // Results from nodes that are no longer part of the cluster (or not this node,
                // when unclustered) are dropped before they can affect the flags, times or
                // durations.
                if (!nodeResultShouldBeIncluded(otherNodeDTO))
                    continue;
                dto.getNodesResults().add(otherNodeDTO);
                if (otherNodeDTO.isError()) {
                    dto.setError(true);
                }
                if (otherNodeDTO.isWarning()) {
                    dto.setWarning(true);
                }
                Timestamp newTs = otherNodeDTO.getExecutionTime();
                Timestamp oldTs = dto.getExecutionTime();
                if (oldTs == null || newTs.after(oldTs)) {
                    dto.setExecutionTime(newTs);
                }
                dto.setExecutionDuration(dto.getExecutionDuration() + otherNodeDTO.getExecutionDuration());
            }
        }
        if (dto.getNodesResults().size() != 0) {
            dto.setExecutionDuration(dto.getExecutionDuration()/dto.getNodesResults().size());
        }
    }

    /**
     * Checks a node id against the current membership. In a cluster the id must match some
     * member's human-readable id. Outside a cluster it must equal this node's id.
     */
    private boolean nodeResultShouldBeIncluded(NodeDiagnosticTestResultDTO nodeData) throws TeamRepositoryException {
        String resultNodeID = nodeData.getNodeID();
        if (getClusterMemberService().getIsInCluster()) {
            for (ClusterMemberDTO member : getClusterMemberService().getClusterMembers()) {
                String memberNodeId = member.getHumanReadableNodeId();
                if (memberNodeId.equals(resultNodeID)) {
                    return true;
                }
            }
            return false;
        }
        else {
            String thisNodeId = getClusterMemberService().getNodeId();
            return thisNodeId.equals(resultNodeID);
        }
    }

    /**
     * Runs the test through the execution service. A null result passes straight through as null
     * rather than becoming an empty DTO.
     */
    private DiagnosticTestResultDTO runDiagnosticOnLocalNode(IDiagnostic test, DiagnosticDescriptor desc, String nodeID) throws TeamServiceRegistryException, TeamRepositoryException {
        IDiagnosticTestResult result = getDiagnosticExecutionService().execute(test);
        if (result == null) {
            return null;
        }
        DiagnosticTestResultDTO dto = convertToResultDTO(result, desc, nodeID);
        return dto;
    }

    public DiagnosticTestResultDTO getPreviousDiagnosticResult(ParamsID id) throws TeamServiceRegistryException, TeamRepositoryException {
        /*
         * Wait for a run of this diagnostic that is already in progress
         */
        
        getDiagnosticExecutionService().joinWithDiagnosticInProgress(id.id);
        // The join comes before the lookup, so the stored results read below already include a run
        // that was in progress. The descriptor is checked only after the join.
        DiagnosticDescriptor desc = DiagnosticRegistry.INSTANCE.getDescriptionForId(id.id);
        if (desc == null) {
            String message = NLS.bind(COULD_NOT_FIND_DESCRIPTION, id.id);
            throw new TeamRepositoryException(message);
        }
        List<DiagnosticTestResultItem> allResults = getDiagnosticResultService().getAllResultsForTest(id.id);
        // Built only from stored results, so this never starts a new run.
        DiagnosticTestResultDTO dto = convertToResultDTO(allResults, desc);
        return dto;
    }

    public void getSendEmailReport() throws TeamRepositoryException {
        getDiagnosticEmailService().sendUserInitiatedAdminEmail();
    }

    public void postCancelDiagnostic(ParamsID id) throws TeamRepositoryException {
        // The cancel request is passed to the execution service by id, with no lookup in the
        // registry first.
        getDiagnosticExecutionService().cancel(id.id);
    }

    public void postDisableDiagnostic(ParamsID id) throws TeamRepositoryException,
            TeamServiceRegistryException {
        IDiagnostic test = DiagnosticRegistry.INSTANCE.getDiagnosticForId(id.id);
        if (test == null) {
            String message = NLS.bind(COULD_NOT_FIND_TEST, id.id);
            throw new TeamRepositoryException(message);
        }
        // This only sets the user flag on the test. getAllDiagnosticResults still lists the test,
        // but it marks it disabled.
        test.setDisabledByUser(true);
    }

    public void postEnableDiagnostic(ParamsID id) throws TeamRepositoryException,
            TeamServiceRegistryException {
        IDiagnostic test = DiagnosticRegistry.INSTANCE.getDiagnosticForId(id.id);
        if (test == null) {
            String message = NLS.bind(COULD_NOT_FIND_TEST, id.id);
            throw new TeamRepositoryException(message);
        }
        // Clears the flag set by postDisableDiagnostic, so the test is listed and sorted by its
        // status again.
        test.setDisabledByUser(false);
    }

    /**
     * Copies the descriptor fields, then adds one node entry for the result. A null result leaves
     * no node entries and both flags false.
     */
    private DiagnosticTestResultDTO convertToResultDTO(IDiagnosticTestResult result, DiagnosticDescriptor desc, String nodeID) {
        DiagnosticTestResultDTO dto = RepositoryFactory.eINSTANCE.createDiagnosticTestResultDTO();
        dto.setId(desc.getId());
        dto.setTitle(desc.getTitle());
        dto.setDescription(desc.getDescription());
        dto.setInvocationPeriod(desc.getPeriod());
        if (result == null) {
            dto.setError(false);
            dto.setWarning(false);           
        } else {
            if (nodeID == null) {
                // A missing node id is replaced by a localized "unknown node" label, so the node
                // entry always has an id.
                nodeID = Messages.getClientString(NLS_NODE_UNKNOWN);
            }
            // Ranking against OK maps any status missing from the severity list to OK, because
            // indexOf gives -1. For example, WARN (index 1) beats OK (index 0), so the warning
            // flag is set.
            String status = moreSevere("OK", result.getStatus()); //$NON-NLS-1$
            dto.setNodeScopedTest(desc.getClusterPolicy().equals(DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_NODE));
            NodeDiagnosticTestResultDTO nodeData = RepositoryFactory.eINSTANCE.createNodeDiagnosticTestResultDTO();
            dto.getNodesResults().add(nodeData);
            nodeData.setNodeID(nodeID);
            nodeData.setStatus(result.getLongStatusDescription());
            nodeData.setError("ERROR".equals(status)); //$NON-NLS-1$
            nodeData.setWarning("WARN".equals(status)); //$NON-NLS-1$
            // The node entry and the DTO get the same time and duration, so a single-result DTO
            // reads the same as its only node.
            nodeData.setExecutionTime(result.getExecutionTime());
            nodeData.setExecutionDuration(result.getExecutionDuration());
            dto.setError(nodeData.isError());
            dto.setWarning(nodeData.isWarning());
            Timestamp newTs = result.getExecutionTime();
            Timestamp oldTs = dto.getExecutionTime();
            if (oldTs == null || newTs.after(oldTs)) {
                dto.setExecutionTime(newTs);
            }
            dto.setExecutionDuration(dto.getExecutionDuration() + result.getExecutionDuration());
        }
        return dto;
    }
    
    /**
     * Builds a DTO from stored results. An empty list gives a passing DTO with no node entries. A
     * cluster-scoped test with exactly one stored result is converted directly, tagged with this
     * node's id rather than the stored one. Otherwise each stored result becomes its own DTO,
     * tagged with its recorded node id, and mergeResultsDTOs combines them, filtering by
     * membership and averaging durations.
     */
    private DiagnosticTestResultDTO convertToResultDTO(List<DiagnosticTestResultItem> results, DiagnosticDescriptor desc) throws TeamRepositoryException {
        DiagnosticTestResultDTO dto = RepositoryFactory.eINSTANCE.createDiagnosticTestResultDTO();
        dto.setId(desc.getId());
        dto.setTitle(desc.getTitle());
        dto.setDescription(desc.getDescription());
        dto.setInvocationPeriod(desc.getPeriod());
        dto.setStatus("OK");//$NON-NLS-1$
        dto.setNodeScopedTest(desc.getClusterPolicy().equals(DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_NODE));
        if (!results.isEmpty()) {
            if (desc.getClusterPolicy().equals(DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_CLUSTER) && results.size() == 1) {
                return convertToResultDTO(results.get(0), desc, getClusterMemberService().getNodeId());
            }
            else {
                ArrayList<DiagnosticTestResultDTO> otherDtos = new ArrayList<DiagnosticTestResultDTO>();
                for (DiagnosticTestResultItem result : results) {
                    otherDtos.add(convertToResultDTO(result, desc, result.getNodeId()));
                }
                mergeResultsDTOs(dto, otherDtos);
                return dto;
            }
        }
        else {
            dto.setError(false);
            dto.setWarning(false); 
            return dto;
        }
    }

    /**
     * Static and filled only by activate. Until then every indexOf returns -1, so moreSevere keeps
     * the previous status.
     */
    private static final ArrayList<String> ms_statusSeverity = new ArrayList<String>();

    /**
     * Returns whichever status has the higher index in ms_statusSeverity. On a tie prevStatus
     * wins, so the result only moves toward a more severe status.
     */
    private String moreSevere(String prevStatus, String newStatus) {
        return ms_statusSeverity.indexOf(newStatus) > ms_statusSeverity.indexOf(prevStatus) ? newStatus
                : prevStatus;
    }
    
    private IDiagnosticEmailService getDiagnosticEmailService()
    {
        // The service is looked up on every call rather than cached, like the other getters below.
        return getService(IDiagnosticEmailService.class);
    }

    private IClusterMemberService getClusterMemberService() {
        return getService(IClusterMemberService.class);
    }
    private IDiagnosticExecutionService getDiagnosticExecutionService()
    {
        return getService(IDiagnosticExecutionService.class);
    }
    private IDiagnosticResultService getDiagnosticResultService()
    {
        return getService(IDiagnosticResultService.class);
    }
}
