package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.config.IDefaultConfigurationLocation;

/**
 * Registered by {@link RepoServiceBundleActivator#registerDefaultConfigurationLocationService()}
 * to announce that this repository provides the default configuration location.
 */
public class DefaultRepoConfigLocation implements IDefaultConfigurationLocation {
}
