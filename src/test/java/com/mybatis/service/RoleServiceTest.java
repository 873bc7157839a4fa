/*
 * Checks RoleService against a schema reloaded before each test: the role listing, the generic
 * create, get, update, delete and count calls, and callProcedure reporting either success or the
 * caught exception through SQLResult.
 */
package com.mybatis.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mybatis.config.SQLResult;
import com.velmeno.core.beans.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class RoleServiceTest {

	/** A subclass, as the project's services would be, that runs named statements. */
	private static class ProcedureService extends RoleService {
		private static final long serialVersionUID = 1L;

		/**
		 * Package-level wrapper so the test can reach the protected callProcedure, fixed to the
		 * RoleMapper namespace.
		 */
		SQLResult run(String procedureName, Map<String, Object> params) {
			return callProcedure("RoleMapper", procedureName, params);
		}
	}

	private final RoleService service = new RoleService();

	@Before
	public void setUp() throws Exception {
		TestHost.loadSchema();
	}

	@Test
	public void getAllRolesListsStoredRoles() throws Exception {
		// CLERK is inserted first, yet ADMIN is expected at index 0, so the listing must come back
		// ordered by id.
		TestHost.execute("INSERT INTO roles VALUES ('CLERK', 'Clerk'), ('ADMIN', 'Administrator')");
		ArrayList<Role> roles = service.getAllRoles();
		assertEquals(2, roles.size());
		assertEquals("ADMIN", roles.get(0).getRole_id());
		assertEquals("Clerk", roles.get(1).getRole_desc());
	}

	@Test
	public void genericCrudRunsThroughRoleStatements() {
		Role role = new Role();
		role.setRole_id("ADMIN");
		role.setRole_desc("Administrator");
		// Each write returns its affected row count, 1 for one role.
		assertEquals(1, service.create(role));
		assertEquals("Administrator", service.get("ADMIN").getRole_desc());
		assertEquals(1, service.getRowCount(null));

		role.setRole_desc("Admins");
		assertEquals(1, service.update(role));
		ArrayList<Role> all = service.getAll(null);
		assertEquals(1, all.size());
		assertEquals("Admins", all.get(0).getRole_desc());

		assertEquals(1, service.delete("ADMIN"));
		// get returns null for a missing id rather than throwing.
		assertNull(service.get("ADMIN"));
		assertEquals(0, service.getRowCount(null));
	}

	@Test
	public void callProcedureReportsSuccessOrTheException() {
		TestHost.login("alice");
		Map<String, Object> params = new HashMap<String, Object>();
		// Keys are named as Role's properties, and createRole stores them as one role, which get
		// then reads back.
		params.put("role_id", "AUDITOR");
		params.put("role_desc", "Auditor");
		ProcedureService procedures = new ProcedureService();

		SQLResult ok = procedures.run("createRole", params);
		assertTrue(ok.isSuccess());
		assertNull(ok.getException());
		assertEquals("Auditor", service.get("AUDITOR").getRole_desc());

		// An unknown statement id fails inside callProcedure and comes back as success false with
		// the exception kept.
		SQLResult failed = procedures.run("noSuchStatement", params);
		assertFalse(failed.isSuccess());
		assertNotNull(failed.getException());
	}
}
