package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Content;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.transport.IDirectWritingContentService;
import com.ibm.team.repository.common.utils.HashCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * updateContent and updateContent2 may leave application-managed stored content changed even when
 * they throw, so a transaction rollback will not undo it. Callers own the input streams they pass
 * and must close them.
 */
public interface IInternalContentService {
    
    /**
     * Whether compression is applied follows setIsInImportMode. In import mode all content is
     * stored uncompressed; otherwise compression is applied.
     */
    public void internalPersistAndMaybeCompressStoredContent(IItem item, Content content, IRepositoryDataMediator mediator)
        throws TeamRepositoryException;

    /**
     * Updates all Content parts in a single Item (not including collections).
     * @param item The Item whose Content we need to save (or revert to ORIGINAL).
     * @param mediator The IRepositoryDataMediator used for database access.
     * @throws TeamRepositoryException
    */
    public void saveAllContent(Item item, IRepositoryDataMediator mediator) throws TeamRepositoryException;

    /**
     * Sets the low level content locator service used to find where content is located in the file system and in an object store.
     * 
     * @param contentLocator
     */
    public void setContentLocator(IContentLocator contentLocator);
    
    /**
     * Sets the mode for import: when in import mode all content is uncompressed, during normal operation
     * compression is applied.
     * 
     * @param mode
     */
    public void setIsInImportMode(boolean mode);
    
    /**
     * Read the stored content of the IContent and write to the OutputStream. This method is intended to be used to retrieve content stored
     * outside of the JFS content area.
     * @param content
     *            The managed IContent to retrieve from the store. The content must have been obtained previously using this service.
     * @param output
     *            The OutputStream receiving the stored content.
     * @throws TeamRepositoryException
     *             if the service fails to retrieve the content from the store.
     */
    public void retrieveApplicationManagedContent(IContent content, OutputStream output) throws TeamRepositoryException;
    
    
    /**
     * Reads the content from the given location in the server's local file system.
     * @param location The content's stored location.
     * @param receiver The receiver object that will handle the stream of bytes read from the source.
     * @throws IOException if the file system access fails.
     * @throws TeamRepositoryException if problems occur while consuming bytes from the stream.
     */
    public void getWithReceiverApplicationManaged(String location, IDirectWritingContentService.ITeamContentReceiver receiver) throws IOException, TeamRepositoryException;
    
    
   
    /**
      * Update the content by saving it. The application-managed stored content may have been affected (and can't
      * be rolled back) even if an exception is thrown.
      * 
      * @param contentId
      *            The Jazz-assigned id for the new content.
      * @param contentType
      *            the MIME type of the content
      * @param encoding
      *            The character encoding of the content.
      * @param lineDelimiter
      *            The line delimiter of the content.
      * @param content
      *            An InputStream to be consumed up to the <code>length</code> specified. The executing thread is responsible to
      *            close the stream.
      * @param length
      *            The content length available or -1 if unknown.
      * @param predecessorId
      *             The content predecessor id
      * @param originalHash
      *             The hash of the original content
      * @throws TeamRepositoryException
      *             if the system fails to store the content.
      *  @return An object which describes the new piece of content independent of the underlying content storage technology.
 */
     public IContent updateContent(UUID contentId, String contentType, String encoding, LineDelimiter lineDelimiter, InputStream content, long length, UUID predecessorId, HashCode originalHash) throws TeamRepositoryException;
    
    /**
     * Update the content by saving it. The application-managed stored content may have been affected (and can't
     * be rolled back) even if an exception is thrown.
     * 
     * @param contentId
     *            The Jazz-assigned id for the new content.
     * @param contentType
     *            the MIME type of the content
     * @param encoding
     *            The character encoding of the content.
     * @param content
     *            An InputStream to be consumed up to the <code>length</code> specified. The executing thread is responsible to
     *            close the stream.
     * @param length
     *            The content length available or -1 if unknown.
     * @param predecessorUUID
     *             The content predecessor id
     * @throws TeamRepositoryException
     *             if the system fails to store the content.
     *  @return An object which describes the new piece of content independent of the underlying content storage technology.
     */
    public IContent updateContent2(UUID contentId, String contentType, String encoding, InputStream content, long length, UUID predecessorUUID) throws TeamRepositoryException;
    
    /**
     * Retrieve a <code>IContent</code> previously saved. 
     * @param contentId The id of the content to retrieve
     * @return The IContent retrieved.
     * @throws TeamRepositoryException if the system failed to retrieve the stored content.
     */
    public IContent fetchContentDescriptor(UUID contentId) throws TeamRepositoryException;

    /**
     * Takes the content id, not an IContent descriptor.
     */
    public boolean contentExists(UUID content) throws TeamRepositoryException;

    /**
     * Returns a handle, not a fetched item, so reading the owner's properties needs a separate
     * fetch.
     */
    public IItemHandle getContentOwner(UUID content) throws TeamRepositoryException;

    /**
     * Takes the IContent itself despite the parameter name. IRepositoryDataMediator.unclaimContent
     * takes a UUID instead.
     */
    public void unclaimContent(IContent id) throws TeamRepositoryException;
}
