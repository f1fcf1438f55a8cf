package com.ibm.team.repository.service.internal.schemagen;

import java.util.ArrayList;
import java.util.List;

/**
 * An index as the database holds it: its name and the names of its columns, in order.
 */
public class IndexDescriptor {

	private final String name;

	private final List<String> columns = new ArrayList<String>();

	public IndexDescriptor(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getColumns() {
		return columns;
	}
}
