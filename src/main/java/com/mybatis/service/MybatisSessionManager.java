/*
 * Abstract hook for subclasses that open a SqlSession from a given factory.
 */
package com.mybatis.service;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

public abstract class MybatisSessionManager {

	public abstract SqlSession openSession(SqlSessionFactory sessionFactory);
}
