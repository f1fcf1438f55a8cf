/*
 * Builds a plain-text table in a StringBuffer. tabulate checks its arguments, then hands the
 * buffer to a row formatter that writes a banner line, one line of column headings, one data line
 * per object and a footer line that counts the objects. Unless setRowFormatter supplies another
 * formatter, a default one is created on first use; it calls back into the private methods here,
 * which join cells with ", " and end each line with a newline. The formatter field is read and
 * written under the instance lock, and size only sets the buffer's starting capacity.
 */
package com.ibm.team.repository.service.diagnostic.util;

import java.util.Iterator;
import java.util.List;

public class Tabulator<P, T> implements ITabulator<P, T> {

	/**
	 * Starting capacity of the buffer in characters; the StringBuffer grows past it when a table
	 * is longer.
	 */
	private static final int DEFAULT_SIZE = 10000;
	private static final char NEW_LINE = '\n';
	private static final char COMMA = ',';
	private static final char SPACE = ' ';

	/**
	 * Constructs an instance with the default buffer size.
	 * 
	 * @see #Tabulator(int)
	 * @see #DEFAULT_SIZE
	 */
	public Tabulator() {
		this(DEFAULT_SIZE);
	}

	/**
	 * Constructs an instance with the given buffer size.  Any non-positive value is ignored and the default is used.
	 * 
	 * @param size
	 * @see #DEFAULT_SIZE
	 */
	public Tabulator(final int size) {
		
		super();
		
		setSize(size);
		
	}

	/**
	 * Any value that is not positive is replaced, so 0 or -5 both give a capacity of 10000.
	 */
	private int asValidSize(final int size) {
		return size > 0 ? size : DEFAULT_SIZE;
	}

	private StringBuffer createBuffer() {
		final int size = getSize();
		return new StringBuffer(size);
	}
	
	private IRowFormatter<P, T> createDefaultRowFormatter() {
		return new IRowFormatter<P, T>() {

			@Override
			public void formatDataRowOn(final StringBuffer buffer, final List<IColumn<P, T>> columns, final T object) {
				Tabulator.this.formatDefaultDataRowOn(buffer, columns, object);
			}

			@Override
			public void formatFooterRowOn(final StringBuffer buffer, final List<IColumn<P, T>> columns, final T... objects) {
				Tabulator.this.formatFooterRowOn(buffer, columns, objects);	
			}

			@Override
			public void formatHeaderRowOn(final StringBuffer buffer, final List<IColumn<P, T>> columns, final T... objects) {
				Tabulator.this.formatHeaderRowOn(buffer, columns, objects);
			}

			@Override
			public void formatHeadingRowOn(final StringBuffer buffer, final List<IColumn<P, T>> columns) {
				Tabulator.this.formatDefaultHeadingRowOn(buffer, columns);
			}
			
		};
	}
	
	private void formatDefaultDataRowOn(final StringBuffer buffer, final IColumn<P, T> column, final T object) {
		// The default formatter always passes a null printer, so a column used with it must handle
		// getData(null, object).
		final P printer = null;
		final String value = column.getData(printer, object);
		buffer.append(value);
	}
	
	/**
	 * Formats one data row as comma-separated column values.
	 * 
	 * @param buffer
	 * @param columns
	 * @param object
	 */
	private void formatDefaultDataRowOn(final StringBuffer buffer, final List<IColumn<P, T>> columns, final T object) {
		
		final Iterator<IColumn<P, T>> iterator = columns.iterator();
		while (iterator.hasNext()) {
			
			final IColumn<P, T> column = iterator.next();
			
			formatDefaultDataRowOn(buffer, column, object);
			
			// A separator is added only when another column follows, so cells "A", "B", "C" become
			// "A, B, C" and then a newline, with no trailing comma. An empty column list gives a
			// line holding just the newline.
			if (iterator.hasNext()) {
				buffer.append(COMMA);
				buffer.append(SPACE);
			}
			
		}
		
		buffer.append(NEW_LINE);
	}
	
	private void formatDefaultHeadingRowOn(final StringBuffer buffer, final IColumn<P, T> column) {
		final String heading = column.getHeading();
		buffer.append(heading);
	}
	
	/**
	 * Formats the heading row as comma-separated column headings.
	 * 
	 * @param buffer
	 * @param columns
	 */
	private void formatDefaultHeadingRowOn(final StringBuffer buffer, final List<IColumn<P, T>> columns) {
		
		final Iterator<IColumn<P, T>> iterator = columns.iterator();
		while (iterator.hasNext()) {
			
			final IColumn<P, T> column = iterator.next();
			
			formatDefaultHeadingRowOn(buffer, column);
			
			if (iterator.hasNext()) {
				buffer.append(COMMA);
				buffer.append(SPACE);
			}
			
		}
		
		buffer.append(NEW_LINE);
		
	}
	
	/**
	 * Only the length of objects is used, so three objects give "--- Data Rows: 3 ---" and an
	 * empty array gives a count of 0.
	 */
	private void formatFooterRowOn(final StringBuffer buffer, final List<IColumn<P, T>> columns, final T... objects) {

		//-- values --//
		
		final int rowCount = objects.length;
		
		//-- message --//
		
		final String message = String.format("--- Data Rows: %d ---", rowCount);

		//-- format --//
		
		buffer.append(message);
		buffer.append(NEW_LINE);
		
	}
	
	/**
	 * Writes a fixed banner and ignores both the columns and the objects.
	 */
	private void formatHeaderRowOn(final StringBuffer buffer, final List<IColumn<P, T>> columns, final T... objects) {
		
		//-- header (heading) --//

		buffer.append("--- Tabulated Data ---");
		buffer.append(NEW_LINE);
		
	}
	
	private IRowFormatter<P, T> getRowFormatter() {
		synchronized (this){
			// The default formatter is created while the lock is held, so threads calling this at
			// the same moment get the same instance. setRowFormatter takes the same lock again,
			// which Java allows because monitors are reentrant.
			if (this.rowFormatter == null) {
				final IRowFormatter<P, T> formatter = createDefaultRowFormatter();
				setRowFormatter(formatter);
				return this.rowFormatter;
			}
			return this.rowFormatter;
		}
	}

	private int getSize() {
		return size;
	}

	/**
	 * @param rowFormatter
	 * @see com.ibm.team.repository.service.diagnostic.util.ITabulator#setRowFormatter(com.ibm.team.repository.service.diagnostic.util.ITabulator.IRowFormatter)
	 */
	@Override
	public void setRowFormatter(final IRowFormatter<P, T> rowFormatter) {
		// If null is set here, the next tabulate call creates a new default formatter.
		synchronized (this) {
			this.rowFormatter = rowFormatter;
		}
	}

	/**
	 * @param size
	 */
	private void setSize(final int size) {
		this.size = asValidSize(size);
	}

	/**
	 * @param columns
	 * @param objects
	 * @see com.ibm.team.repository.service.diagnostic.util.ITabulator#tabulate(java.util.List, java.lang.Object[])
	 */
	@Override
	public String tabulate(final List<IColumn<P, T>> columns, final T... objects) {
		
		//-- parameter state --//
		
		if (columns == null) {
			// Both arguments are checked before any buffer is allocated. An empty objects array is
			// allowed.
			throw new IllegalArgumentException("columns must not be null");
		}
		if (objects == null) {
			throw new IllegalArgumentException("objects must not be null");
		}
		
		//-- state --//
		
		final StringBuffer buffer = createBuffer();
		// The formatter is read once, so every line of one table uses the same formatter even if
		// setRowFormatter runs during the call.
		final IRowFormatter<P, T> formatter = getRowFormatter();
		
		//-- header (heading) --//
		
		formatter.formatHeaderRowOn(buffer, columns, objects);

		//-- body (data) --//
		
		try {
			
			formatter.formatHeadingRowOn(buffer, columns);
			
			for (final T object : objects) {
				formatter.formatDataRowOn(buffer, columns, object);
			}
			
		}
		
		//-- footer --//
		
		finally {
			// Because this runs in finally, the footer is also written when a heading or data line
			// throws. The exception still propagates, so no string is returned in that case.
			formatter.formatFooterRowOn(buffer, columns, objects);
		}
		
		//-- translate --//
		
		return buffer.toString();
		
	}

	//-- row formatter --//
	
	private IRowFormatter<P, T> rowFormatter;
	
	//-- size --//
	
	private int size;
	
}
