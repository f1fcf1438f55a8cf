package com.ibm.team.repository.common.internal.distributed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method whose call may be forwarded to another node of a cluster.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AllowProxyingToClusterNodes {

	/**
	 * @return the name of the request parameter naming the node
	 */
	String value() default "humanReadableNodeId"; //$NON-NLS-1$
}
