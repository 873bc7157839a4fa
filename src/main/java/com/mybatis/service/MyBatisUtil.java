package com.mybatis.service;

import com.velmeno.myb.util.MybatisSessionManagerImpl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * Holds the one SqlSessionFactory, built from mybatis-config.xml on the classpath, and opens the
 * sessions that writes use through the MybatisSessionManager.
 */
public class MyBatisUtil {

	private static final SqlSessionFactory sqlSessionFactory = buildSqlSessionFactory();
	private static final MybatisSessionManager sessionManager = new MybatisSessionManagerImpl();

	private static SqlSessionFactory buildSqlSessionFactory() {
		try {
			InputStream config = Resources.getResourceAsStream("mybatis-config.xml");
			return new SqlSessionFactoryBuilder().build(config);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static SqlSessionFactory getSqlSessionFactory() {
		return sqlSessionFactory;
	}

	/**
	 * Opens a session that carries the logged-in user to the database.
	 */
	public static SqlSession getupdateSession() {
		return sessionManager.openSession(sqlSessionFactory);
	}
}
