/**
 * Puts every XML-annotated bean in this package under the sm namespace prefix.
 */
@Xml(ns = "sm", nsUri = "http://jazz.net/xmlns/repository/servermessage/1.0/")
package com.ibm.team.repository.service.servermsg.dto;

import com.ibm.juno.core.xml.annotation.Xml;
