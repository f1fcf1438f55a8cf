package com.ibm.team.repository.common.internal.marshal.impl;

/**
 * Writes item states into migration archives and reads them back. The document does not depend
 * on the versions of a requesting client, so an archive reads the same on every server.
 */
public class EObjectMigrationMarshaller extends EObjectMarshaller {
}
