/*
 * Checks the right handling of UserInformationService and the session that carries the logged-in
 * user. Rights are granted by component type, name, role and view, then checked, revoked and
 * listed by role, by role list and by view, with the schema reloaded and alice logged in before
 * each test.
 */
package com.mybatis.service;

import static com.mybatis.service.TestHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mybatis.service.UserInformationService.ComponentType;
import com.velmeno.myb.util.MybatisSessionManagerImpl;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.Before;
import org.junit.Test;

public class UserRightsTest {

	private final UserInformationService service = new UserInformationService();

	@Before
	public void setUp() throws Exception {
		TestHost.loadSchema();
		TestHost.login("alice");
	}

	/**
	 * Gives ADMIN ORDERS.colAmount, ORDERS.btnDelete and CUSTOMERS.colName, and CLERK
	 * ORDERS.colAmount and ORDERS.colDate.
	 */
	private void grantSampleRights() {
		service.addComponentRight(ComponentType.COLUMN, "Amount", "ADMIN", "orders");
		service.addComponentRight(ComponentType.BUTTON, "Delete", "ADMIN", "orders");
		service.addComponentRight(ComponentType.COLUMN, "Name", "ADMIN", "customers");
		service.addComponentRight(ComponentType.COLUMN, "Amount", "CLERK", "orders");
		service.addComponentRight(ComponentType.COLUMN, "Date", "CLERK", "orders");
	}

	@Test
	public void updateSessionCarriesTheLoggedUser() throws Exception {
		// Logging in again replaces the FacesContext set up for alice, so the session must carry
		// carol.
		TestHost.login("carol");
		SqlSession session = MyBatisUtil.getupdateSession();
		try {
			ResultSet rs = session.getConnection().createStatement().executeQuery("SELECT @logged_user");
			rs.next();
			assertEquals("carol", rs.getString(1));
		} finally {
			session.close();
		}
	}

	@Test
	public void updateSessionIsClosedWhenNoHttpSessionExists() {
		TestHost.login(null);
		// A real session wrapped in a proxy that records a call to close and then forwards every
		// call.
		final SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		final boolean[] closed = { false };
		final SqlSession watched = (SqlSession) Proxy.newProxyInstance(SqlSession.class.getClassLoader(),
				new Class<?>[] { SqlSession.class }, (proxy, method, args) -> {
					closed[0] |= "close".equals(method.getName());
					return method.invoke(session, args);
				});
		// Every factory method returns the watched session, so the manager's openSession gets it.
		SqlSessionFactory factory = (SqlSessionFactory) Proxy.newProxyInstance(SqlSessionFactory.class.getClassLoader(),
				new Class<?>[] { SqlSessionFactory.class }, (proxy, method, args) -> watched);
		try {
			// With no HTTP session the manager throws NullPointerException; the test requires that
			// the session it opened was closed before the exception left.
			new MybatisSessionManagerImpl().openSession(factory);
			fail("no HTTP session");
		} catch (NullPointerException e) {
			assertTrue(closed[0]);
		}
	}

	@Test
	public void getRolesGivesEachRoleOfTheUser() throws Exception {
		// Bob's GUEST is left out, and alice's roles come back sorted even though CLERK was
		// inserted first.
		TestHost.execute("INSERT INTO user_roles VALUES ('alice', 'CLERK'), ('alice', 'ADMIN'), ('bob', 'GUEST')");
		assertEquals(Arrays.asList("ADMIN", "CLERK"), service.getRoles("alice"));
	}

	@Test
	public void componentRightIsGrantedCheckedAndRevoked() {
		service.addComponentRight(ComponentType.COLUMN, "Amount", "CLERK", "orders");
		service.addComponentRight(ComponentType.BUTTON, "Save", "CLERK", "orders");
		assertTrue(service.hasComponentRight(params("p_role", "CLERK", "p_component", "ORDERS.colAmount")));
		assertTrue(service.hasComponentRight(params("p_role", "CLERK", "p_component", "ORDERS.btnSave")));

		// Revoking one component leaves the role's other rights in place.
		service.removeComponentRight(params("p_role", "CLERK", "p_component", "ORDERS.colAmount"));
		assertFalse(service.hasComponentRight(params("p_role", "CLERK", "p_component", "ORDERS.colAmount")));
		assertTrue(service.hasComponentRight(params("p_role", "CLERK", "p_component", "ORDERS.btnSave")));
	}

	@Test
	public void visibleComponentsOfRoles() {
		grantSampleRights();
		// Roles are merged: ORDERS.colAmount, held by both, appears once, and the list is sorted.
		assertEquals(Arrays.asList("CUSTOMERS.colName", "ORDERS.btnDelete", "ORDERS.colAmount", "ORDERS.colDate"),
				service.getAllVisibleComponentsByRoles(Arrays.asList("ADMIN", "CLERK")));
		assertEquals(Arrays.asList("ORDERS.colAmount", "ORDERS.colDate"),
				service.getVisibleComponentsForSingleRole("CLERK"));
		// A null or empty role list yields null, not an empty list, so callers must check for
		// null.
		assertNull(service.getAllVisibleComponentsByRoles(null));
		assertNull(service.getAllVisibleComponentsByRoles(new ArrayList<String>()));
	}

	@Test
	public void visibleColumnsAreBareNamesWithoutButtons() {
		grantSampleRights();
		// Buttons are dropped and names lose their table prefix; the expected order is Name before
		// Amount, which is not alphabetical.
		assertEquals(Arrays.asList("Name", "Amount"), service.getAllVisibleColumns(Collections.singletonList("ADMIN")));
		// p_view narrows the result to one view, so CUSTOMERS' Name is left out.
		assertEquals(Arrays.asList("Amount"), service.getVisibleColumns(params("p_role", "ADMIN", "p_view", "orders")));
	}
}
