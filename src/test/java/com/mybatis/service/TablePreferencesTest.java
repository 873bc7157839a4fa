/*
 * Checks the per-user table settings of UserInformationService: column templates keyed by user and
 * table, column widths stored as strings, and the column and button catalogue filled by direct
 * inserts. Each test reloads the schema and logs in alice first.
 */
package com.mybatis.service;

import static com.mybatis.service.TestHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velmeno.table_preferences.Column;
import com.velmeno.table_preferences.Width;
import com.velmeno.viewcust.Button;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class TablePreferencesTest {

	private final UserInformationService service = new UserInformationService();

	@Before
	public void setUp() throws Exception {
		TestHost.loadSchema();
		TestHost.login("alice");
	}

	@Test
	public void columnTemplateIsInsertedCountedAndChanged() {
		Map<String, String> template = params("p_username", "alice", "p_table", "ORDERS", "p_template", "Amount,Date");
		assertTrue(service.insertColumnTemplate(template).isSuccess());
		assertTrue(service.insertColumnTemplate(params("p_username", "bob", "p_table", "ORDERS", "p_template", "Date")).isSuccess());
		// Bob's template on the same table is not counted, because the count takes both user and
		// table.
		assertEquals(1, service.getColumnTemplateRowCount(params("p_username", "alice", "p_table", "ORDERS")));
		// Repeating the insert for alice and ORDERS fails, and the failure is reported in the
		// result rather than thrown; changes must use updateColumnsPref.
		assertFalse(service.insertColumnTemplate(template).isSuccess());

		template.put("p_template", "Date,Amount");
		assertTrue(service.updateColumnsPref(template).isSuccess());
		// The map goes from table name to its comma-separated template, one entry per table of the
		// user.
		Map<String, String> templates = service.getColumnsTemplates("alice");
		assertEquals(1, templates.size());
		assertEquals("Date,Amount", templates.get("ORDERS"));
	}

	@Test
	public void columnWidthIsStoredThenChanged() {
		Map<String, Object> width = params("p_username", "alice", "p_table", "ORDERS", "p_column", "Amount", "p_width", "120");
		// Called with no width stored it stores one, and called again it replaces it, so one
		// method covers both cases.
		assertTrue(service.updateWidthForColumn(width).isSuccess());
		width.put("p_width", "150");
		assertTrue(service.updateWidthForColumn(width).isSuccess());
		assertEquals("150", service.getWidthForColumn(width));
		service.updateWidthForColumn(params("p_username", "alice", "p_table", "ORDERS", "p_column", "Date", "p_width", "80"));
		service.updateWidthForColumn(params("p_username", "alice", "p_table", "CUSTOMERS", "p_column", "Name", "p_width", "90"));

		// Only ORDERS rows come back, leaving out CUSTOMERS' Name, and Amount is listed before
		// Date.
		ArrayList<Width> widths = service.getWidths(params("p_username", "alice", "p_table", "ORDERS"));
		assertEquals(2, widths.size());
		assertEquals("Amount", widths.get(0).getColumn_name());
		assertEquals("150", widths.get(0).getWidth());
		assertEquals("Date", widths.get(1).getColumn_name());
		// A column with no stored width gives null.
		assertNull(service.getWidthForColumn(params("p_username", "alice", "p_table", "ORDERS", "p_column", "Status")));
	}

	@Test
	public void columnAndButtonCatalogue() throws Exception {
		TestHost.execute("INSERT INTO table_columns VALUES ('ORDERS.colAmount', 'Amount', 'ORDERS'),"
				+ " ('ORDERS.colDate', 'Date', 'ORDERS'), ('CUSTOMERS.colName', 'Name', 'CUSTOMERS')",
				"INSERT INTO table_buttons VALUES ('ORDERS.btnSave', 'Save', 'ORDERS')");
		// Filtered by table: CUSTOMERS.colName is excluded, leaving the two ORDERS columns.
		ArrayList<Column> columns = service.getAllColumnDetails("ORDERS");
		assertEquals(2, columns.size());
		assertEquals("ORDERS.colAmount", columns.get(0).getColumn_id());
		assertEquals("Date", columns.get(1).getColumn_desc());
		ArrayList<Button> buttons = service.getAllButtonsDetails();
		assertEquals(1, buttons.size());
		assertEquals("Save", buttons.get(0).getButton_desc());
		Button save = new Button();
		save.setButton_id("orders.btnsave");
		// The lowercase id still matches ORDERS.btnSave in the set, so the test expects Button
		// equality and hashing to ignore the case of the id.
		assertTrue(new HashSet<Button>(buttons).contains(save));
	}
}
