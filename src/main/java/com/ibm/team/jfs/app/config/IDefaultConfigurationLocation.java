package com.ibm.team.jfs.app.config;

/**
 * OSGi service type under which an application announces that it provides the default
 * configuration location.
 */
public interface IDefaultConfigurationLocation {
}
