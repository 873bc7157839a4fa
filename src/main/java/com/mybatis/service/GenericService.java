/*
 * Generic MyBatis CRUD base: each operation opens its own session from one shared static factory,
 * builds a statement id from the namespace, a verb prefix and a class name, runs it and closes the
 * session in finally. Writes commit before closing; reads do not. The typed constructor fixes both
 * type and the namespace that every id is built on.
 */
package com.mybatis.service;

import com.mybatis.config.SQLResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.log4j.Logger;

public abstract class GenericService<Bean , PK> implements IParentMapper<Bean , PK>  
{
	/**
	 * One factory shared by every subclass and instance, fetched once when the class loads.
	 */
	private static SqlSessionFactory sf = MyBatisUtil.getSqlSessionFactory();
	
	private Class<Bean> type;
	/**
	 * Base package of the mapper statements; the typed constructor appends the mapper name, so
	 * Role gives com.mybatis.mappers.RoleMapper.
	 */
	private String NAMESPACE = "com.mybatis.mappers.";
	protected boolean isOk;
	
	private static Logger logger = Logger.getLogger(GenericService.class.getName());

	/**
	 * Leaves type null and NAMESPACE at its base prefix; get, getAll, delete and getRowCount read
	 * type, so they need the typed constructor.
	 */
	public GenericService() {
	
	}
	
	public GenericService(Class<Bean> type) {
		this.type = type;
		
		NAMESPACE = NAMESPACE + type.getSimpleName().concat("Mapper");
	}
	
	
	protected SqlSessionFactory getSessionFactory() {
		return sf;
	}
	
	public static final String PREFIX_SELECT_QUERY = "get";
	public static final String PREFIX_INSERT_QUERY = "create";
	public static final String PREFIX_UPDATE_QUERY = "update";
	public static final String PREFIX_DELETE_QUERY = "delete";
	
	@Override
	public Bean get(PK id) throws PersistenceException {
		SqlSession session = sf.openSession();
		Bean obj = null;
		try 
		{
			// For Role the id is com.mybatis.mappers.RoleMapper.getRole; selectOne returns null
			// when no row matches.
			String query = NAMESPACE + "." + PREFIX_SELECT_QUERY + type.getSimpleName();
			logger.debug("ServiceGet:" + query);
			obj = session.selectOne(query, id);
			
		} finally {
			session.close();
		}

		return obj;
	}
	
	@Override
	public ArrayList<Bean> getAll(Map<String, Object> aMap) {
		long timeStart = new Date().getTime();
		
		SqlSession session = sf.openSession();
		ArrayList<Bean> list = null;
		try 
		{	
			logger.info("class: " + type.getSimpleName());
			// The id is the namespace plus getAll plus the class name, e.g. getAllRole; on a
			// PersistenceException the trace is printed and list stays null, so callers can
			// receive null.
			String query = NAMESPACE + "." + PREFIX_SELECT_QUERY + "All" + type.getSimpleName();
			list = (ArrayList<Bean>) session.selectList(query, aMap);
			
		} catch (PersistenceException e) {
			e.printStackTrace();
		} finally {
			session.close();
		}
		long timeEnd = new Date().getTime();
		logger.info("For " + this.getClass().getName() + " Getall Lasted :" + (timeEnd-timeStart) + " ms");
		return list;
		
	}
	
	@Override
	public int create(Bean o) throws PersistenceException {
		SqlSession session = sf.openSession();
		Integer status = null;
		try 
		{
			// Uses the runtime class of o, not type, so a subclass instance selects a statement
			// named after that subclass; the returned count is the rows inserted.
			String query = NAMESPACE + "." + PREFIX_INSERT_QUERY + o.getClass().getSimpleName();
			status = session.insert(query, o);
			session.commit();

		} finally {
			session.close();
		}
		return status;
	}
	
	@Override
	public int update(Bean o) throws PersistenceException {
		SqlSession session = sf.openSession();
		Integer status  = null;
		try 
		{
			String query = NAMESPACE + "." + PREFIX_UPDATE_QUERY + o.getClass().getSimpleName();
			status = session.update(query, o);
			session.commit();

		} finally {
			session.close();

		}
		return status;
	}

	
	@Override
	public int delete(PK id) throws PersistenceException {
		SqlSession session = sf.openSession();
		Integer status  = null;
		try 
		{
			String query = NAMESPACE + "." + PREFIX_DELETE_QUERY + type.getSimpleName();
			status = session.delete(query, id);
			session.commit();

		} finally {
			session.close();
		}
		return status;
	}
	
	@Override
	public int getRowCount(Map<String, Object> aMap) throws PersistenceException {
		SqlSession session = sf.openSession();
		int rowCount = 0;
		try 
		{	
			String query = NAMESPACE + "." + PREFIX_SELECT_QUERY + "RowCount" + type.getSimpleName();
			// toString then parseInt accepts whatever numeric type the count statement returns,
			// e.g. a Long 42 becomes the int 42.
			rowCount = Integer.parseInt(session.selectOne(query, aMap).toString());
			
		} finally {
			session.close();
		}

		return rowCount;
	}
	
	
	/**
	 * Runs the named statement through update on a session from MyBatisUtil.getupdateSession,
	 * ignoring NAMESPACE; any exception is caught, not thrown, and passed to sqlProcState with
	 * false, while success passes true and null.
	 */
	protected SQLResult callProcedure(String mapperName, String procedureName, Map<String, Object> paramMap)
	{
		SQLResult results = new SQLResult();
		SqlSession session = MyBatisUtil.getupdateSession();

		try
		{
			String query = "com.mybatis.mappers." + mapperName + "." + procedureName;
			session.update(query, paramMap);
			session.commit();

			results.sqlProcState(true, null);
			return results;

		} catch (Exception e) {
			
			results.sqlProcState(false, e);
			return results;
		}
        finally {
            session.close();
        }
    } 
		
	public void showNamespace() {
		System.out.println("NAMESPACE IS: " + NAMESPACE);
	}
	
	public boolean isOk() {
		return isOk;
	}

	public void setOk(boolean isOk) {
		this.isOk = isOk;
	}
	
}
