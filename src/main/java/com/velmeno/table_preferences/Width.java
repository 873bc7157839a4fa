/*
 * Serializable bean pairing a column name with its stored width, both as strings; getWidths
 * returns one per stored column of a user's table.
 */
package com.velmeno.table_preferences;

import java.io.Serializable;

public class Width implements Serializable {

	private static final long serialVersionUID = 3091571938874652304L;

	private String column_name;
	private String width;

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

}
