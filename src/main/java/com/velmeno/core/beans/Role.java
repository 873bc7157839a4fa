/*
 * Serializable bean for one role, an id and a description, that RoleService creates, reads,
 * updates, deletes and lists in the tests and example.
 */
package com.velmeno.core.beans;

import java.io.Serializable;

public class Role implements Serializable {

	private static final long serialVersionUID = 6482087361140328345L;

	private String role_id;
	private String role_desc;

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getRole_desc() {
		return role_desc;
	}

	public void setRole_desc(String role_desc) {
		this.role_desc = role_desc;
	}

}
