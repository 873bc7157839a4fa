package com.mybatis.service;

import java.lang.reflect.Proxy;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContextWrapper;
import javax.servlet.http.HttpSession;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.session.SqlSession;

/**
 * Does the host's part for the tests and the example: the JSF container's current FacesContext
 * whose HTTP session holds logged_user_name, and a database loaded from schema.sql.
 */
public class TestHost {

	private static final String[] TABLES = { "roles", "user_roles", "role_rights", "column_templates", "column_widths",
			"table_columns", "table_buttons" };

	/**
	 * Makes a current FacesContext whose external context returns an HTTP session holding
	 * logged_user_name; a null user name gives a request with no HTTP session.
	 */
	public static void login(final String userName) {
		final HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
				new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName())
						&& "logged_user_name".equals(args[0]) ? userName : null);
		final ExternalContext externalContext = new ExternalContextWrapper(null) {
			@Override
			public Object getSession(boolean create) {
				return userName == null ? null : httpSession;
			}
		};
		new FacesContextWrapper(null) {
			{
				setCurrentInstance(this);
			}

			@Override
			public ExternalContext getExternalContext() {
				return externalContext;
			}
		};
	}

	/**
	 * Loads schema.sql and empties its tables.
	 */
	public static void loadSchema() throws Exception {
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession(true);
		try {
			ScriptRunner runner = new ScriptRunner(session.getConnection());
			runner.setLogWriter(null);
			runner.runScript(Resources.getResourceAsReader("schema.sql"));
		} finally {
			session.close();
		}
		for (String table : TABLES) {
			execute("DELETE FROM " + table);
		}
	}

	/**
	 * Runs each SQL statement and commits; for the rows that no service writes.
	 */
	public static void execute(String... statements) throws Exception {
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession(true);
		try {
			Statement statement = session.getConnection().createStatement();
			for (String sql : statements) {
				statement.executeUpdate(sql);
			}
			statement.close();
		} finally {
			session.close();
		}
	}

	/**
	 * A parameter map from keys and values given in turn, e.g. params("p_role", "ADMIN").
	 */
	@SuppressWarnings("unchecked")
	public static <V> Map<String, V> params(String... keysAndValues) {
		Map<String, V> params = new HashMap<String, V>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], (V) keysAndValues[i + 1]);
		}
		return params;
	}
}
