package com.ibm.team.repository.service.diagnostic.util;

import java.util.List;

/**
 * Lays objects out as a text table, one row per object and one column per {@link IColumn}.
 *
 * @param <P> the printer the columns format their values with
 * @param <T> the type of the objects tabulated
 */
public interface ITabulator<P, T> {

	/**
	 * A column: its heading and the text of its value for an object.
	 */
	interface IColumn<P, T> {

		String getHeading();

		String getData(P printer, T object);
	}

	/**
	 * Writes the rows of the table.
	 */
	interface IRowFormatter<P, T> {

		void formatHeaderRowOn(StringBuffer buffer, List<IColumn<P, T>> columns, T... objects);

		void formatHeadingRowOn(StringBuffer buffer, List<IColumn<P, T>> columns);

		void formatDataRowOn(StringBuffer buffer, List<IColumn<P, T>> columns, T object);

		void formatFooterRowOn(StringBuffer buffer, List<IColumn<P, T>> columns, T... objects);
	}

	void setRowFormatter(IRowFormatter<P, T> rowFormatter);

	String tabulate(List<IColumn<P, T>> columns, T... objects);
}
