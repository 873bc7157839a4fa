/*
 * Serializable bean for one entry of the column catalogue, which getAllColumnDetails returns for a
 * table.
 */
package com.velmeno.table_preferences;

import java.io.Serializable;

public class Column implements Serializable {

	private static final long serialVersionUID = -2210647592364872171L;

	/**
	 * In the test rows the id carries the table and the column together, as in ORDERS.colAmount,
	 * while column_desc holds the bare name.
	 */
	private String column_id;
	private String column_desc;
	private String table_name;

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public String getColumn_desc() {
		return column_desc;
	}

	public void setColumn_desc(String column_desc) {
		this.column_desc = column_desc;
	}

	public String getTable_name() {
		return table_name;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

}
