package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.MappingEvent;
import com.ibm.team.repository.common.model.MappingEventHandle;

import java.util.List;

/**
 * Mapping event service internal API
 */
public interface IInternalMappingEventService {

    /**
     * Creates a mapping event.
     * 
     * @param uriPairs
     *            the URI pairs to save
     * @param repoRootId
     *            the repository root id
     * 
     * @return the new mapping event
     * @throws TeamRepositoryException
     */
    public MappingEvent createMappingEvent(List<URIPair> uriPairs, UUID repoRootId) throws TeamRepositoryException;

    /**
     * Returns the MappingEvents for the repository root.
     * 
     * @param repoRootId
     *            the repository root id
     * 
     * @return the saved mapping events
     * @throws TeamRepositoryException
     */
    public List<MappingEvent> getMappingEvents(UUID repoRootId) throws TeamRepositoryException;

    /**
     * Returns the MappingEvents for the repository root, using read_uncommitted transaction isolation level.
     */
    public List<MappingEvent> getMappingEventsReadUncommitted(UUID repoRootId) throws TeamRepositoryException;

    /**
     * @param mappingEventId
     * @return MappingEvent
     * @throws TeamRepositoryException
     */
    public MappingEvent getMappingEvent(final UUID mappingEventId) throws TeamRepositoryException;

    /**
     * Deletes all the MappingEvents Note: This is dangerous.
     * 
     * @throws TeamRepositoryException
     */
    public void clearMappingEvents() throws TeamRepositoryException;

    /**
     * Gets mapping etag for the repo root.
     * 
     * @return the etag
     * 
     * @throws TeamRepositoryException
     */
    public String getMappingsEtag() throws TeamRepositoryException;

    /**
     * Returns the id of the latest mapping event.
     * 
     * @return id of the latest row in the MappingEventTable
     * @throws TeamRepositoryException
     * 
     */
    public UUID getLatestMappingEventId() throws TeamRepositoryException;

    /**
     * Gets mapping etag for the repo root, using read_uncommitted transaction isolation level.
     * 
     * @return the etag
     * 
     * @throws TeamRepositoryException
     */
    public String getMappingsEtagReadUncommitted() throws TeamRepositoryException;

    /**
     * Gets mapping last-modified date for the repo root.
     * 
     * @return the last-modified date string
     * 
     * @throws TeamRepositoryException
     */
    public String getMappingsLastModified() throws TeamRepositoryException;

    /**
     * Gets mapping last-modified date for the repo root, using read_uncommitted transaction isolation level.
     * 
     * @return the last-modified date
     * 
     * @throws TeamRepositoryException
     */
    public String getMappingsLastModifiedReadUncommitted() throws TeamRepositoryException;

    /**
     * Persists the given mapping event and returns a MappingEvent; deleteMappingEvent below
     * removes one.
     */
    public MappingEvent saveMappingEvent(MappingEvent mappingEvent) throws TeamRepositoryException;

    /**
     * Deletes a MappingEvent from the repository
     * 
     * @param mappingEventHandle
     *            the MappingEvent Handle
     *            <p>
     *            <b>WARNING:</b>
     *            This is extremely destructive.
     * 
     * @throws TeamRepositoryException
     */
    public void deleteMappingEvent(MappingEventHandle mappingEventHandle) throws TeamRepositoryException;

}
