/*
 * Declares one finalization step that may throw TeamRepositoryException, plus name and id
 * accessors a participant must carry.
 */
package com.ibm.team.repository.migration.finalize;

import com.ibm.team.repository.common.TeamRepositoryException;

public interface IFinalizeApplicationMigrationParticipant {
    
    void finalizeApplicationMigration() throws TeamRepositoryException;
    
    void setName(String name);
    String getName();
    void setId(String id);
    String getId();

}
