package com.ibm.team.links.common;

import java.util.Collection;

/**
 * A collection of links.
 */
public interface ILinkCollection extends Collection<ILink> {
}
