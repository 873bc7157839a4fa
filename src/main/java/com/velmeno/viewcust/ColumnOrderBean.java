/*
 * Serializable bean pairing a table name with a columns template string, both exposed as plain
 * get/set properties with no checks on their values.
 */
package com.velmeno.viewcust;

import java.io.Serializable;

public class ColumnOrderBean implements Serializable{

	private static final long serialVersionUID = -333002777202076273L;
	private String table_name;
	private String columnsTemplate;
	
	
	public String getTable_name() {
		return table_name;
	}
	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}
	public String getColumnsTemplate() {
		return columnsTemplate;
	}
	public void setColumnsTemplate(String columnsTemplate) {
		this.columnsTemplate = columnsTemplate;
	}

	
}
