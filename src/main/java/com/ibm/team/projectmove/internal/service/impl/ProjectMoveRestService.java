/*
 * Exposes project move operations over REST by unpacking request parameter objects and passing
 * them to the project move service, which is looked up through getService on each call. Analyze
 * and move requests first pass a system property gate. They then split the comma-separated project
 * area list and read the target repository URL. A move also pings the target server before it
 * starts. Suspend, resume and cancel parse the status item id string into a UUID and forward it,
 * while the listing call returns the service's records directly; no state is kept between calls.
 */
package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.internal.projectmovedto.ProjectMoveStatusDTO;
import com.ibm.team.projectmove.service.IProjectMoveRestService;
import com.ibm.team.projectmove.service.IProjectMoveService;
import com.ibm.team.projectmove.service.IProjectMoveTargetRestService;
import com.ibm.team.projectmove.util.TargetServerAccessor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService;

/**
 * Implementation of IProjectMoveRestService.<p>
 * 
 * The REST API for the code under development functionality offered by the 
 * Project Move Service.
 */
public class ProjectMoveRestService extends AbstractService implements IProjectMoveRestService {

    /**
     * @see com.ibm.team.projectmove.service.IProjectMoveRestService#postAnalyzeProjectsToMove(com.ibm.team.projectmove.service.IProjectMoveRestService.ParmsMoveProjects)
     */
    public void postAnalyzeProjectsToMove(ParmsMoveProjects parmsAnalyzeMoveProjects) throws TeamRepositoryException {
        
        // The gate runs before any parameter parsing, so a server without the property rejects the
        // request even when its parameters are malformed.
        validateProjectMoveOperation();
        
        // For "a,b" this yields two handles, which are passed as they are to the analysis; unlike
        // postMoveProjects, no connectivity check follows.
        String[] projectAreaHandlesToMove = getProjectAreaHandlesToMove(parmsAnalyzeMoveProjects);
        String targetRepositoryURL = getTargetRepositoryURL(parmsAnalyzeMoveProjects);
        
        // The service is looked up on every call rather than cached in a field.
        IProjectMoveService projectMoveService = getService(IProjectMoveService.class);
        projectMoveService.analyzeItemsForProjectMove(projectAreaHandlesToMove, targetRepositoryURL);
    }

    /**
     * @see com.ibm.team.projectmove.service.IProjectMoveRestService#postSuspendProjectMove(com.ibm.team.projectmove.service.IProjectMoveRestService.ParmsProjectMoveStatus)
     */
    public void postSuspendProjectMove(ParmsProjectMoveStatus parmsProjectMoveStatus)  throws TeamRepositoryException {
        // The id is parsed before the service is fetched, so a request whose id fails to parse
        // never reaches the suspend call.
        UUID projectMoveItemId = getProjectMoveStatusId(parmsProjectMoveStatus);
        IProjectMoveService projectMoveService = getService(IProjectMoveService.class);
        projectMoveService.suspendProjectMove(projectMoveItemId);
    }

    /**
     * @see com.ibm.team.projectmove.service.IProjectMoveRestService#postResumeProjectMove(com.ibm.team.projectmove.service.IProjectMoveRestService.ParmsProjectMoveStatus)
     */
    public void postResumeProjectMove(ParmsProjectMoveStatus parmsProjectMoveStatus) throws TeamRepositoryException {
        UUID projectMoveItemId = getProjectMoveStatusId(parmsProjectMoveStatus);
        IProjectMoveService projectMoveService = getService(IProjectMoveService.class);
        projectMoveService.resumeProjectMove(projectMoveItemId);
    }
    
    /**
     * @see com.ibm.team.projectmove.service.IProjectMoveRestService#postCancelProjectMove(com.ibm.team.projectmove.service.IProjectMoveRestService.ParmsProjectMoveStatus)
     */
    public void postCancelProjectMove(ParmsProjectMoveStatus parmsProjectMoveStatus) throws TeamRepositoryException {
        UUID projectMoveItemId = getProjectMoveStatusId(parmsProjectMoveStatus);
        IProjectMoveService projectMoveService = getService(IProjectMoveService.class);
        projectMoveService.cancelProjectMove(projectMoveItemId);
    }

    /**
     * @see com.ibm.team.projectmove.service.IProjectMoveRestService#getAllProjectMovesAttempted()
     */
    public ProjectMoveStatusDTO[] getAllProjectMovesAttempted() throws TeamRepositoryException {
        IProjectMoveService projectMoveService = getService(IProjectMoveService.class);
        // The array comes straight from the service without filtering or copying here.
        return projectMoveService.getAllProjectMoveRecords();
    }

    /**
     * @see com.ibm.team.projectmove.service.IProjectMoveRestService#postMoveProjects(com.ibm.team.projectmove.service.IProjectMoveRestService.ParmsMoveProjects)
     */
    public void postMoveProjects(ParmsMoveProjects parmsMoveProjects) throws TeamRepositoryException {
        
        validateProjectMoveOperation();
        
        String[] projectAreasToMove = getProjectAreaHandlesToMove(parmsMoveProjects);
        String targetRepositoryURL = getTargetRepositoryURL(parmsMoveProjects);
        // The target is checked before moveProjects runs, so an unreachable target fails the
        // request with an exception instead of starting a move.
        pingTargetServer(targetRepositoryURL);
        IProjectMoveService projectMoveService = getService(IProjectMoveService.class);
        projectMoveService.moveProjects(projectAreasToMove, targetRepositoryURL);
    }
    
    /**
     * Check if the system property is set to perform project move. 
     * 
     * @throws TeamRepositoryException - if the property is not set or is false
     */
    private void validateProjectMoveOperation() throws TeamRepositoryException {
        // An unset property defaults to the text false, so the check fails unless the server was
        // started with the property set.
        String allowProjectMove = System.getProperty("com.ibm.test.projectmove", Boolean.FALSE.toString());
        // The comparison is exact and case-sensitive: only the lowercase text false blocks, and
        // any other value, for example true or FALSE, lets the operation proceed.
        if(allowProjectMove.equals(Boolean.FALSE.toString())){
            throw new TeamRepositoryException("Project move feature is not complete. To try out project move on a test server, the server must be started with 'com.ibm.test.projectmove' property");
        }
    }

    /**
     * Reads the raw id string from the request and parses it with UUID.valueOf; nothing is checked
     * before parsing.
     */
    private UUID getProjectMoveStatusId(ParmsProjectMoveStatus parmsProjectMoveStatus) {
        String projectMoveStatusItemId = parmsProjectMoveStatus.moveStatusItemId;
        return UUID.valueOf(projectMoveStatusItemId);
    }

    private String[] getProjectAreaHandlesToMove(ParmsMoveProjects parmsMoveProjects) {
        String allProjectAreas = parmsMoveProjects.projectAreas;
        // String.split drops trailing empty entries and does not trim, so "a,b," gives ["a","b"]
        // while "a, b" gives ["a"," b"]; a null list throws NullPointerException here.
        String[] projectAreasToMove = allProjectAreas.split(",");
        return projectAreasToMove;
    }

    private String getTargetRepositoryURL(ParmsMoveProjects parmsMoveProjects) {
        // The URL is returned without validation and also serves as the base of the ping URI.
        String targetRepositoryURL = parmsMoveProjects.targetRepository;
        return targetRepositoryURL;
    }

    /*
     * Try to access the target repository, so that the connectivity is checked
     * before the move is started.
     */
    private void pingTargetServer(String targetRepositoryURL) throws TeamRepositoryException {
        
        String pingRequestURI = constructPingRequestURI(targetRepositoryURL);
        
        IOAuthConsumerService consumerService = getService(IOAuthConsumerService.class);

        // A new accessor is built for each ping, using the OAuth consumer service it is given.
        TargetServerAccessor httpAccess = new TargetServerAccessor(consumerService);

        // Just to check the connectivity
        httpAccess.performGet(pingRequestURI, "application/json");
    }

    /* 
     * Build the URI of the ping interface of the target server.
     */
    private String constructPingRequestURI(String targetRepositoryURL) {
        // For target T the result is T/service/<SERVICE_NAME>/ping, with T appended verbatim, so a
        // trailing slash on T produces a double slash; the capacity of 100 only presizes the
        // buffer, and longer URIs grow it.
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(targetRepositoryURL);
        buffer.append("/service/");
        buffer.append(IProjectMoveTargetRestService.SERVICE_NAME);
        buffer.append("/");
        buffer.append("ping");
        
        return buffer.toString();
    }


}
