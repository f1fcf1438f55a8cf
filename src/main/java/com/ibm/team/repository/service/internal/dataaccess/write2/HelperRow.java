package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

import org.eclipse.emf.ecore.EObject;

/**
 * The row of one helper of a collection: the parent id, root id and position at the parameter
 * indexes the generator found for them, and the helper's features through its savers.
 */
public class HelperRow extends AbstractRow {

	private final EObject helper;
	private final HelperRowGenerator generator;
	private final UUID parentUUID;
	private final UUID rootUUID;
	private final UUID helperUUID;
	private final int position;

	public HelperRow(EObject helper, HelperRowGenerator generator, UUID parentUUID, UUID rootUUID, UUID helperUUID, int position) {
		super(helper);
		this.helper = helper;
		this.generator = generator;
		this.parentUUID = parentUUID;
		this.rootUUID = rootUUID;
		this.helperUUID = helperUUID;
		this.position = position;
	}

	public String getSQL() {
		return generator.insertStmt;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		String path = generator.getFeaturePath();
		setUUID(ps, path + ".parentId", generator.getParentColumnIndex(), parentUUID); //$NON-NLS-1$
		if (generator.getRootIdIndex() != -1) {
			setUUID(ps, path + ".rootId", generator.getRootIdIndex(), rootUUID); //$NON-NLS-1$
		}
		if (generator.getPositionIndex() != -1) {
			setInt(ps, path + ".position", generator.getPositionIndex(), position); //$NON-NLS-1$
		}
		for (ISaveFeature saver : generator.saveFeatures) {
			saver.save(ps, helper);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + generator.getFeaturePath() + ", " + parentUUID + ", " + helperUUID + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
