package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;

import java.sql.PreparedStatement;

import org.eclipse.emf.ecore.EObject;

/**
 * The row of one element of a collection of item references. Its parameters follow the columns of
 * the insert statement: the parent id, the root id when the table has one, the position when the
 * collection is ordered, the item type when the reference type is abstract, and the item id.
 */
public class HandleRow extends AbstractRow {

	private final ItemHandle element;
	private final HandleRowGenerator generator;
	private final UUID parentUUID;
	private final UUID rootUUID;
	private final int position;

	public HandleRow(EObject element, HandleRowGenerator generator, UUID parentUUID, UUID rootUUID, int position) {
		super(element);
		this.element = (ItemHandle) element;
		this.generator = generator;
		this.parentUUID = parentUUID;
		this.rootUUID = rootUUID;
		this.position = position;
	}

	public String getSQL() {
		return generator.insertStmt;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		String path = generator.featurePath();
		int index = 1;
		setUUID(ps, path + ".parentId", index++, parentUUID); //$NON-NLS-1$
		if (generator.usesRootId()) {
			setUUID(ps, path + ".rootId", index++, rootUUID); //$NON-NLS-1$
		}
		if (generator.isOrdered()) {
			setInt(ps, path + ".position", index++, position); //$NON-NLS-1$
		}
		if (!generator.isConcrete()) {
			setInt(ps, path + ".itemType", index++, ItemTypesToDBIDs.INSTANCE.getDBID(((EObject) element).eClass()).intValue()); //$NON-NLS-1$
		}
		setUUID(ps, path + ".itemId", index, element.getItemId()); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + generator.featurePath() + ", " + parentUUID + ", " + element + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
