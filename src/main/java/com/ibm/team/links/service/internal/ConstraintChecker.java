package com.ibm.team.links.service.internal;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.links.common.internal.LinkTypeRegistry;
import com.ibm.team.links.common.internal.links.AuditableLink;
import com.ibm.team.links.common.internal.links.query.BaseAuditableLinkQueryModel.AuditableLinkQueryModel;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IDataQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;

/**
 * Checks that a component may write links of a type: the type's owning component and the
 * components the type names as writers may. A link type no bundle registers may not be saved, but
 * its links may be deleted.
 */
public class ConstraintChecker {

	private final String componentId;

	public ConstraintChecker(String componentId) {
		this.componentId = componentId;
	}

	/**
	 * @param save whether the links are saved (otherwise deleted)
	 * @throws PermissionDeniedException if the component may not write links of the type
	 */
	public void checkComponentPermission(String linkTypeId, boolean save) throws TeamRepositoryException {
		LinkTypeRegistry.LinkType type = LinkTypeRegistry.INSTANCE.getLinkType(linkTypeId);
		if (type == null ? save : !type.mayWrite(componentId)) {
			throw new PermissionDeniedException(NLS.bind("The component {0} may not write links of the type {1}", componentId, linkTypeId)); //$NON-NLS-1$
		}
	}

	/**
	 * Checks the type of the stored link of the item id.
	 */
	public void checkComponentPermission(UUID linkItemId, IRepositoryItemService itemService, boolean save) throws TeamRepositoryException {
		ILink link = (ILink) itemService.fetchItem(AuditableLink.ITEM_TYPE.createItemHandle(linkItemId, null), IRepositoryItemService.COMPLETE);
		checkComponentPermission(link.getLinkTypeId(), save);
	}

	/**
	 * Checks the types of the stored links of the handles, read through the query service.
	 */
	public void checkComponentPermission(ILinkHandle[] links, IServerQueryService queryService, boolean save) throws TeamRepositoryException {
		if (links.length == 0) {
			return;
		}
		AuditableLinkQueryModel model = AuditableLinkQueryModel.ROOT;
		IPredicate predicate = null;
		for (ILinkHandle link : links) {
			IPredicate byId = model.itemId()._eq(link.getItemId().getUuidValue());
			predicate = predicate == null ? byId : predicate._or(byId);
		}
		IDataQuery query = IDataQuery.FACTORY.newInstance(model).select(model.name()).filter(predicate).distinct();
		IDataQueryResult result = queryService.queryData(query, IServerQueryService.EMPTY_PARAMETERS);
		try {
			while (result.hasNext()) {
				checkComponentPermission(result.nextDataRow().getString(0), save);
			}
		} finally {
			result.close();
		}
	}
}
