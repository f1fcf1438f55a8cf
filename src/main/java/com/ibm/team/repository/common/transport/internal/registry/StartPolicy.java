package com.ibm.team.repository.common.transport.internal.registry;

/**
 * When a service provider is activated: as soon as its required services are present (EARLY), or
 * when its service is first asked for (LAZY).
 */
public enum StartPolicy {
	EARLY, LAZY
}
