package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IVirtual;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the responses of a {@link ICrudService}: items and virtuals in the representation the
 * request asks for, and errors.
 */
public interface ICrudSerializer {

	Location getLocation(Object item) throws TeamRepositoryException, URISyntaxException;

	void serializeItem(HttpServletRequest request, HttpServletResponse response, Location loc, IItem item) throws IOException;

	void serializeItems(HttpServletRequest request, HttpServletResponse response, Location loc, List<IItem> items) throws IOException;

	void serializeVirtual(HttpServletRequest request, HttpServletResponse response, Location loc, IVirtual item) throws IOException;

	void serializeVirtuals(HttpServletRequest request, HttpServletResponse response, Location loc, List<IVirtual> items) throws IOException;

	/**
	 * @param items an item, a virtual or a list of them
	 */
	void serialize(HttpServletRequest request, HttpServletResponse response, Location loc, Object items) throws IOException;

	/**
	 * @param status the HTTP status, or null for 500
	 */
	void serializeError(HttpServletRequest request, HttpServletResponse response, Throwable ex, Integer status) throws IOException;
}
