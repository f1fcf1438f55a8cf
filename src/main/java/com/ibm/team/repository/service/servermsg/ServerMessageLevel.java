package com.ibm.team.repository.service.servermsg;

/**
 * How important a server message is; stored by name.
 */
public enum ServerMessageLevel {
	INFO, WARNING, ERROR
}
