/*
 * Opens a MyBatis session and, before returning it, runs a mapped update that passes the user name
 * stored in the current JSF HTTP session to the database session. If that setup throws a runtime
 * exception, the session is closed and the exception rethrown, so the caller gets either a
 * prepared session or nothing.
 */
package com.velmeno.myb.util;

import com.mybatis.service.MybatisSessionManager;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.log4j.Logger;

public class MybatisSessionManagerImpl extends MybatisSessionManager {
	private static Logger logger = Logger.getLogger(MybatisSessionManagerImpl.class
			.getName());
	private final String SET_CALLER_SQL_STRING = "com.mybatis.mappers.SessionLoging.setUser";

	@Override
	public SqlSession openSession(SqlSessionFactory sqlSessionFactory) {

		SqlSession session = sqlSessionFactory.openSession();
		try {
			HttpSession currSession = (HttpSession) FacesContext.getCurrentInstance().getExternalContext()
					.getSession(false);

			// Pass the logged in user to the database session
			String currLoggedUser = (String) currSession.getAttribute("logged_user_name");
			session.update(SET_CALLER_SQL_STRING, currLoggedUser);

			logger.debug("Setting user name in session call:" + currLoggedUser);
		} catch (RuntimeException e) {
			// Closing here matters because the session never reaches the caller, so nothing else
			// could release it.
			session.close();
			throw e;
		}

		return session;
	}

}
