/*
 * Serializable bean describing a button by id, description and table name, whose identity rests
 * only on its id, compared without regard to case.
 */
package com.velmeno.viewcust;

import java.io.Serializable;

public class Button implements Serializable {

	private static final long serialVersionUID = -7916193363636593886L;

	// Buttons are equal when their ids match, ignoring case
	@Override
	public boolean equals(Object o) {
		// A null argument fails instanceof, so equals(null) returns false.
		if (!(o instanceof Button)) {
			return false;
		}
		Button btn = (Button)o;
		// For example, ids "Save" and "SAVE" make two buttons equal.
		if (this.button_id.equalsIgnoreCase(btn.getButton_id())) {
			return true;
		} else {
			return false;
		}
	}

	// Case-folded as equalsIgnoreCase compares, so equal buttons share a hash.
	@Override
	public int hashCode() {
		// For example, "Ab" folds to 'a' and 'b', so the hash is 31*97+98 = 3105, the same as for
		// "AB".
		return button_id == null ? 0 : button_id.codePoints()
				.map(c -> Character.toLowerCase(Character.toUpperCase(c))).reduce(0, (h, c) -> 31 * h + c);
	}

	private String button_id;
	private String button_desc;
	private String table_name;

	public String getButton_id() {
		return button_id;
	}

	public void setButton_id(String button_id) {
		this.button_id = button_id;
	}

	public String getButton_desc() {
		return button_desc;
	}

	public void setButton_desc(String button_desc) {
		this.button_desc = button_desc;
	}

	public String getTable_name() {
		return table_name;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

}
