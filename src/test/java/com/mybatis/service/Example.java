/*
 * Drives RoleService and UserInformationService in sequence, each numbered line showing one call's
 * result. All steps share one database and one logged-in user, so later output depends on earlier
 * writes: GUEST is deleted before step 1, a right is revoked inside step 6, and the template and
 * width are changed before steps 9 and 10 print them.
 */
package com.mybatis.service;

import static com.mybatis.service.TestHost.params;

import com.mybatis.service.UserInformationService.ComponentType;
import com.velmeno.core.beans.Role;
import com.velmeno.table_preferences.Column;
import com.velmeno.table_preferences.Width;
import com.velmeno.viewcust.Button;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;

/**
 * Runs each job of the service layer once against MariaDB and prints what comes back. It loads
 * schema.sql and empties its tables first, then writes its own sample rows.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// login must come first: it makes the current FacesContext whose session holds alice,
		// which getupdateSession reads, as step 4 shows by printing @logged_user.
		TestHost.login("alice");
		TestHost.loadSchema();
		// Rows that no service writes: the user's roles and the column and button catalogue.
		TestHost.execute("INSERT INTO user_roles VALUES ('alice', 'ADMIN'), ('alice', 'CLERK')",
				"INSERT INTO table_columns VALUES ('ORDERS.colAmount', 'Amount', 'ORDERS'), ('ORDERS.colDate', 'Date', 'ORDERS')",
				"INSERT INTO table_buttons VALUES ('ORDERS.btnSave', 'Save', 'ORDERS')");

		RoleService roleService = new RoleService();
		roleService.showNamespace();
		// Descriptions are the lowercased ids, so after CLERK is renamed and GUEST deleted, step 1
		// prints ADMIN=admin CLERK=order clerk, in id order as RoleServiceTest expects.
		for (String id : Arrays.asList("ADMIN", "CLERK", "GUEST")) {
			Role role = new Role();
			role.setRole_id(id);
			role.setRole_desc(id.toLowerCase());
			roleService.create(role);
		}
		Role clerk = roleService.get("CLERK");
		clerk.setRole_desc("order clerk");
		roleService.update(clerk);
		roleService.delete("GUEST");
		System.out.println("1. getAllRoles: " + describe(roleService.getAllRoles()));
		// A null filter returns every row, so getAll repeats step 1 and getRowCount gives 2.
		System.out.println("2. get(CLERK): " + roleService.get("CLERK").getRole_desc() + "; getAll: "
				+ describe(roleService.getAll(null)) + "; getRowCount: " + roleService.getRowCount(null));
		// callProcedure is protected: subclasses, and this package, call it.
		Map<String, Object> right = params("p_role", "CLERK", "p_component", "ORDERS.btnSave");
		// A failure comes back in the SQLResult instead of being thrown, so this step prints false
		// rather than stopping the run.
		System.out.println("3. callProcedure(insertUserRight): success " + roleService.callProcedure("UserRoleMapper", "insertUserRight", right).isSuccess());

		// The caller owns this session and closes it in finally, even if the query throws.
		SqlSession session = MyBatisUtil.getupdateSession();
		try {
			ResultSet rs = session.getConnection().createStatement().executeQuery("SELECT @logged_user");
			rs.next();
			System.out.println("4. @logged_user: " + rs.getString(1));
		} finally {
			session.close();
		}

		UserInformationService service = new UserInformationService();
		System.out.println("5. getRoles(alice): " + service.getRoles("alice"));
		// Type, name and lowercase view become one component id: COLUMN, Amount, orders gives
		// ORDERS.colAmount, and BUTTON, Delete gives ORDERS.btnDelete, the id checked below.
		service.addComponentRight(ComponentType.COLUMN, "Amount", "ADMIN", "orders");
		service.addComponentRight(ComponentType.COLUMN, "Date", "CLERK", "orders");
		service.addComponentRight(ComponentType.BUTTON, "Delete", "ADMIN", "orders");
		Map<String, String> delete = params("p_role", "ADMIN", "p_component", "ORDERS.btnDelete");
		// Read before removal, so step 6 shows true and then false for the same map.
		boolean before = service.hasComponentRight(delete);
		service.removeComponentRight(delete);
		System.out.println("6. ADMIN may use ORDERS.btnDelete: " + before + ", after removeComponentRight: " + service.hasComponentRight(delete));
		System.out.println("7. components of ADMIN and CLERK: " + service.getAllVisibleComponentsByRoles(Arrays.asList("ADMIN", "CLERK"))
				+ "; of CLERK: " + service.getVisibleComponentsForSingleRole("CLERK"));
		// getAllVisibleColumns gives bare names with buttons left out, and getVisibleColumns
		// narrows them to one view.
		System.out.println("8. columns of ADMIN and CLERK: " + service.getAllVisibleColumns(Arrays.asList("ADMIN", "CLERK"))
				+ "; of CLERK on orders: " + service.getVisibleColumns(params("p_role", "CLERK", "p_view", "orders")));

		Map<String, String> template = params("p_username", "alice", "p_table", "ORDERS", "p_template", "Amount,Date");
		// A second insert for the same user and table fails, so the change goes through
		// updateColumnsPref, and the count for alice on ORDERS stays 1.
		service.insertColumnTemplate(template);
		template.put("p_template", "Date,Amount");
		service.updateColumnsPref(template);
		System.out.println("9. templates of alice: " + service.getColumnsTemplates("alice") + "; count for ORDERS: "
				+ service.getColumnTemplateRowCount(template));
		Map<String, Object> width = params("p_username", "alice", "p_table", "ORDERS", "p_column", "Amount", "p_width", "120");
		// The same call both stores and replaces a width, so Amount ends at 150, which both parts
		// of step 10 print.
		service.updateWidthForColumn(width);
		width.put("p_width", "150");
		service.updateWidthForColumn(width);
		StringBuilder widths = new StringBuilder();
		for (Width w : service.getWidths(params("p_username", "alice", "p_table", "ORDERS"))) {
			widths.append(w.getColumn_name()).append('=').append(w.getWidth()).append(' ');
		}
		System.out.println("10. widths: " + widths + "; getWidthForColumn(Amount): " + service.getWidthForColumn(width));
		StringBuilder catalogue = new StringBuilder();
		for (Column c : service.getAllColumnDetails("ORDERS")) {
			catalogue.append(c.getColumn_id()).append(" (").append(c.getColumn_desc()).append(") ");
		}
		// getAllButtonsDetails takes no table, so it lists every stored button, here only
		// ORDERS.btnSave.
		for (Button b : service.getAllButtonsDetails()) {
			catalogue.append(b.getButton_id()).append(" (").append(b.getButton_desc()).append(") ");
		}
		System.out.println("11. catalogue of ORDERS: " + catalogue);
	}

	/**
	 * Joins id=description pairs with spaces and trims the last one; no roles gives an empty
	 * string.
	 */
	private static String describe(Iterable<Role> roles) {
		StringBuilder text = new StringBuilder();
		for (Role role : roles) {
			text.append(role.getRole_id()).append('=').append(role.getRole_desc()).append(' ');
		}
		return text.toString().trim();
	}
}
