package com.ibm.team.repository.common.transport;

/**
 * Marks a REST service described by its Java interface: a <code>get</code>, <code>post</code>,
 * <code>put</code> or <code>delete</code> method followed by a resource name answers that HTTP
 * method on <code>.../&lt;service interface name&gt;/&lt;resource name&gt;</code>, and its result is
 * sent back serialized.
 */
public interface ITeamModelledRestService {
}
