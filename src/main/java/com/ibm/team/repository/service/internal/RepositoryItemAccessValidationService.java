package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.MigrationInProgressException;
import com.ibm.team.repository.common.ServerRenameInProgressException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.migration.ItemWriteAccessController;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IReadOnlyModeService;
import com.ibm.team.repository.service.IRepositoryItemAccessValidationService;
import com.ibm.team.repository.service.IRepositoryItemAccessValidator;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Class to check if read and write access for current server mode is allowed
 */
public class RepositoryItemAccessValidationService extends AbstractService implements IRepositoryItemAccessValidationService {

	private static final String READ_NOT_ALLOWED_MIGRATION = "RepositoryItemAccessValidationService.ReadNotAllowedMigration"; //$NLS-1$
	private static final String WRITE_NOT_ALLOWED_MIGRATION = "RepositoryItemAccessValidationService.WriteNotAllowedMigration"; //$NLS-1$
	
	private static final String READ_NOT_ALLOWED_SERVER_RENAME = "RepositoryItemAccessValidationService.ReadNotAllowedServerRename"; //$NLS-1$
	private static final String WRITE_NOT_ALLOWED_SERVER_RENAME = "RepositoryItemAccessValidationService.WriteNotAllowedServerRename"; //$NLS-1$
	
	/**
	 * Only the migration and server rename modes have entries, so looking up any other mode
	 * returns null.
	 */
	private static Map<ServerMode, String> readModeStringMap = new HashMap<ServerMode, String>(1);
	private static Map<ServerMode, String> writeModeStringMap = new HashMap<ServerMode, String>(1);
	
	private RepositoryItemAccessValidatorRegistry registry = null;
	
	static {
		readModeStringMap.put(ServerMode.APPLICATION_MIGRATION_MODE, READ_NOT_ALLOWED_MIGRATION);
		readModeStringMap.put(ServerMode.SERVER_RENAME_MODE, READ_NOT_ALLOWED_SERVER_RENAME);
		
		writeModeStringMap.put(ServerMode.APPLICATION_MIGRATION_MODE, WRITE_NOT_ALLOWED_MIGRATION);
		writeModeStringMap.put(ServerMode.SERVER_RENAME_MODE, WRITE_NOT_ALLOWED_SERVER_RENAME);
	}
	
	protected void activate() {
		super.activate();
		// The registry exists only between activate and deactivate. Before activate it is null.
		registry = new RepositoryItemAccessValidatorRegistry();
	    registry.start();
	}
	
	protected void deactivate() {
		super.deactivate();
		registry.stop();
	}
	
    /**
     * Reads are accepted in every server mode.
     */
    public void assertRead(IItemHandle item) throws TeamRepositoryException {
    	// All reads are allowed
	}
	
	/**
	 * If the server is in a read only mode, determines if write access to the item is allowed based on the item type.
	 *  
	 * @param item the item corresponding to the handle
	 * @throws ServerRenameInProgressException if write mode is not allowed for the item type as the server is in rename mode
	 * @throws MigrationInProgressException if write mode is not allowed for the item type as the server is in migration mode
	 * @throws TeamRepositoryException if the read-only mode cannot be determined
	 */
    public void assertWrite(IItemHandle item) throws TeamRepositoryException {
		
		// Outside read-only mode every write is allowed and no validator is consulted.
		if (!getReadOnlyModeService().isReadOnlyMode()) {
			
			return;
		}
		
		//If service not in the read only mode, there is no need to check the item type and its access permission.
		
		if (ItemWriteAccessController.isCurrentThreadAllowedAccess()) {
			
			// A thread that ItemWriteAccessController has granted access may write even in
			// read-only mode.
			return;
		}
		
		//Otherwise the registered validator for the current mode and component decides.
				
		ServerMode currentMode = getServerMode();
		
		// Validators are keyed by mode and by the component that owns the item's type.
		String componentId = ComponentRegistry.INSTANCE.getComponentId(item.getItemType());
		
		// If no validator is registered for this mode and component, the write is refused. A
		// validator can only grant access, never widen what the early returns allow.
		IRepositoryItemAccessValidator validator = this.registry.getValidator(currentMode, componentId);
		
		//Determine write access permission using the validator
		
		if (validator != null) {
			
			if (validator.isWriteAllowed(currentMode, item)) {
				
				return;
			}
		}
		
		// The message key depends on the mode, and the item type name is substituted into the
		// message.
		String message = constructWriteErrorMessage(currentMode, item.getItemType().getName());
		
		// If write access not allowed, throw corresponding error
		
		throwException(currentMode, message);
	}
	
    /**
     * Gets the corresponding server mode from internal read-only mode service
     */
    private ServerMode getServerMode() throws TeamRepositoryException {
            
        // Every read-only mode other than server rename is treated as migration mode, so such
        // writes fail with MigrationInProgressException.
        IInternalReadOnlyModeService.ReadOnlyMode readOnlyMode = getInternalReadOnlyModeService().getReadOnlyMode();

        switch (readOnlyMode) {
            case READ_ONLY_MIGRATION_MODE:
                return ServerMode.APPLICATION_MIGRATION_MODE;
            case READ_ONLY_SERVER_RENAME_MODE:
                return ServerMode.SERVER_RENAME_MODE;
            default:
                return ServerMode.APPLICATION_MIGRATION_MODE;
       }
    }
    
    private String constructWriteErrorMessage(ServerMode mode, String itemName){
    	return NLS.bind(Messages.getClientString(writeModeStringMap.get(mode)), itemName);
    }

	// Create the exception from the error message and throw it
    private void throwException(ServerMode mode, String message) throws TeamRepositoryException {
    	// The exception type follows the mode: migration gives MigrationInProgressException,
    	// anything else gives ServerRenameInProgressException.
    	if (mode.equals(ServerMode.APPLICATION_MIGRATION_MODE))
    		throw new MigrationInProgressException(message);
    	else
    		throw new ServerRenameInProgressException(message);
    }
    
    private IReadOnlyModeService getReadOnlyModeService() {
    	return getService(IReadOnlyModeService.class);
    }
    
    private IInternalReadOnlyModeService getInternalReadOnlyModeService() {
    	return getService(IInternalReadOnlyModeService.class);
    }
}
