package com.ibm.team.repository.service.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service whose content may be fetched directly, even by a request that could be forged.
 * 
 * @see SecurityHelper#isSafeToAllowDirectContentFetch(Class)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowDirectContentFetch {
}
