/*
 * REST entry points for cluster membership that delegate to the cluster member service and the
 * member details service. Both services are looked up in activate and cleared in deactivate, so
 * the endpoints only work while the service is active. postDeleteInactiveNode turns a node
 * deletion result into an array of StatusDTOs for the client.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.distributed.AllowProxyingToClusterNodes;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;
import com.ibm.team.repository.service.internal.dto.ClusterMemberInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.StatusCode;
import com.ibm.team.repository.service.internal.dto.StatusDTO;

public class ClusterMemberRestService extends AbstractService implements IClusterMemberRestService {

	private IClusterMemberDetailsService memberDetailsService;
	private IClusterMemberService memberService;

	@Override
	protected void activate() {
		super.activate();
		memberDetailsService = getService(IClusterMemberDetailsService.class); 
		memberService = getService(IClusterMemberService.class);
	}

	@Override
	protected void deactivate() {
		memberService = null;
		memberDetailsService = null;
		super.deactivate();
	}

	
	/**
	 * Returns one StatusDTO per error, each carrying the deletion result code's ordinal as its id.
	 * With no errors, a single OK status carries that ordinal. Ordinals depend on the enum's
	 * declaration order, so clients reading the id rely on that order.
	 */
	public StatusDTO[] postDeleteInactiveNode(ParamsID params) throws TeamRepositoryException {
		com.ibm.team.jfs.app.distributed.members.IClusterMemberService.NodeDeleteStatus status = memberService.deleteInactiveNode(params.id);
		Throwable[] errors = status.getErrors();
		StatusDTO[] statuses;
		if (errors != null && errors.length > 0) {
			statuses = new StatusDTO[errors.length];
			for (int i = 0; i < errors.length; i++) {
				statuses[i] = DtoFactory.eINSTANCE.createStatusDTO();
				statuses[i].setErrorStatus(errors[i]);
				statuses[i].setId(status.getCode().ordinal());
			}
		}
		else {
			statuses = new StatusDTO[1];
			statuses[0] = DtoFactory.eINSTANCE.createStatusDTO();
			statuses[0].setCode(StatusCode.OK_LITERAL);
			statuses[0].setId(status.getCode().ordinal());
		}
		return statuses;
	}

	public ClusterMemberDTO[] getClusterMembers() throws TeamRepositoryException {
		return memberService.getClusterMembers() ;
	};
	
	@AllowProxyingToClusterNodes
	public ClusterMemberInfoDTO getClusterMemberInfo() {
		return memberDetailsService.getClusterMemberInfo(); 
	};	
	
	public Boolean getIsInCluster() throws TeamRepositoryException {
		return new Boolean(memberService.getIsInCluster()); 
	};
	
	public Integer getNodeStatus(ParamsID params) throws TeamRepositoryException {
		// Sends the node status as its enum ordinal, so the number changes if the enum's constants
		// are reordered.
		return new Integer(memberService.getNodeStatus(params.id).ordinal()); 
	}

}
