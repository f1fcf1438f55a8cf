package com.ibm.team.repository.migration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an asynchronous task class as safe to run while an application is being migrated. On a
 * Jazz Team Server, the scheduler only schedules tasks whose implementation class carries it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AwareOfApplicationMigrationMode {
}
