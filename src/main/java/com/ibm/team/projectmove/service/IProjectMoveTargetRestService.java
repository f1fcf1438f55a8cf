package com.ibm.team.projectmove.service;

/**
 * The REST service of the target repository of a project move, at
 * <code>&lt;target&gt;/service/{@link #SERVICE_NAME}/</code>: <code>GET ping</code> answers when the
 * target is reachable, <code>POST storeItem</code> takes a marshalled item (XML) and
 * <code>POST storeData</code> the data of the component named by the
 * <code>X-Jazz-ProjectMove-ComponentId</code> header (plain text).
 */
public interface IProjectMoveTargetRestService {

	String SERVICE_NAME = IProjectMoveTargetRestService.class.getName();
}
