/*
 * Reads and writes per-user and per-role UI settings (column widths, visible columns, column
 * templates, component rights) through statements in the UserRoleMapper namespace. Every method
 * opens and closes its own session: reads use the shared factory, while writes and
 * hasComponentRight use MyBatisUtil.getupdateSession and commit before closing. Failures surface
 * differently per method: some print the trace and return an empty list, null or zero, some return
 * an SQLResult, and the rest let the PersistenceException propagate.
 */
package com.mybatis.service;

import com.mybatis.config.SQLResult;
import com.velmeno.table_preferences.Column;
import com.velmeno.table_preferences.Width;
import com.velmeno.viewcust.Button;
import com.velmeno.viewcust.ColumnOrderBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.SqlSession;

public class UserInformationService implements Serializable 
{

	private static final long serialVersionUID = -7557325551588061773L;


	
	/**
	 * Chooses the prefix addComponentRight puts before a component name: col for COLUMN, btn for
	 * BUTTON.
	 */
	public enum ComponentType
	{
		COLUMN, BUTTON
	}

	/**
	 * Returns the empty list on a PersistenceException, otherwise the selectList result cast to
	 * ArrayList.
	 */
	public ArrayList<Width> getWidths(Map<String, String> params) {
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		List<Width> temp;
		ArrayList<Width> returnList = new ArrayList<Width>();
		try {
			String query = "com.mybatis.mappers.UserRoleMapper.getWidths";
			temp = session.selectList(query, params);
			returnList = (ArrayList<Width>) temp;

		} catch (PersistenceException e) {
			e.printStackTrace();
		} finally {
			session.close();
		}
		return returnList;
	}
	
	/**
	 * Copies each role name found for username into a new list, which stays empty when the select
	 * fails.
	 */
	public ArrayList<String> getRoles(String username) 
	{
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		List<String> temp;
		ArrayList<String> returnList = new ArrayList<String>();
		try 
		{
			String query = "com.mybatis.mappers.UserRoleMapper.getRoles";
			temp = session.selectList(query, username);

			for (String c : temp)
			{
				returnList.add(c);
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} finally {
			session.close();
		}

		return returnList;
	}
	
	/**
	 * Passes aList as the statement parameter and strips each returned id to its bare column name;
	 * a PersistenceException propagates after the session closes.
	 */
	public ArrayList<String> getAllVisibleColumns(List<String> aList)
			throws PersistenceException 
	{
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		List<String> temp = null;

		ArrayList<String> returnList = new ArrayList<String>();
		try
		{
			String query = "com.mybatis.mappers.UserRoleMapper.getAllVisibleColumns";
			temp = session.selectList(query, aList);

			// For VIEW.colName, indexOf(".col") is 4, so the substring starts at 8 and yields
			// Name; an id without .col gives -1 and a start index of 3.
			for (String c : temp) 
			{
				// VIEW.colName -> Name
				c = c.substring(c.indexOf(".col") + 4, c.length());

				returnList.add(c);
			}
		} finally 
		{
			session.close();
		}

		return returnList;
	}
	
	/**
	 * Same stripping as getAllVisibleColumns, with a parameter map instead of a list.
	 */
	public ArrayList<String> getVisibleColumns(Map<String, String> params)
			throws PersistenceException 
	{
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		List<String> temp = null;

		ArrayList<String> returnList = new ArrayList<String>();
		try 
		{
			String query = "com.mybatis.mappers.UserRoleMapper.getVisibleColumns";
			temp = session.selectList(query, params);

			for (String c : temp) {
				// VIEW.colName -> Name
				c = c.substring(c.indexOf(".col") + 4, c.length());

				returnList.add(c);
			}
		} finally {
			session.close();
		}

		return returnList;
	}
	
	/**
	 * Maps each table name to its columns template; a later row with the same table name replaces
	 * the earlier one, and a failure leaves the map empty.
	 */
	public Map<String, String> getColumnsTemplates(String username) 
	{
		Map<String, String> templates = new HashMap<String, String>();
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();

		try 
		{
			String query = "com.mybatis.mappers.UserRoleMapper.getColumnsTemplates";
			List<ColumnOrderBean> results = session.selectList(query, username);

			for (ColumnOrderBean colOrd : results) 
			{
				templates.put(colOrd.getTable_name(), colOrd.getColumnsTemplate());
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} finally 
		{
			session.close();
		}

		return templates;
	}
	
	public ArrayList<String> getAllVisibleComponentsByRoles(List<String> roles)
	{
		// A null or empty roles list returns null without opening a session.
		if(roles == null || roles.size() == 0)
			return null;

		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		List<String> temp = null;
		ArrayList<String> returnList = null;

		try
		{
			String query = "com.mybatis.mappers.UserRoleMapper.getAllVisibleComponentsByRoles";
			
			temp = session.selectList(query, roles);
			returnList = (ArrayList<String>) temp;

		} finally
		{
			session.close();
		}

		return returnList;
	}
	
	/**
	 * Runs updateColumnsPref through insert and commits; a PersistenceException is reported
	 * through the SQLResult instead of thrown.
	 */
	public SQLResult updateColumnsPref(Map<String, String> paramMap) 
	{
		SQLResult results = new SQLResult();

		SqlSession session = MyBatisUtil.getupdateSession();

		try 
		{
			String query = "com.mybatis.mappers.UserRoleMapper.updateColumnsPref";
			session.insert(query, paramMap);
			session.commit();

			results.sqlProcState(true, null);

		} catch (PersistenceException e) 
		{
			results.sqlProcState(false, e);
		}

        finally {
            session.close();
        }

		return results;
	}

	/**
	 * Returns null when the select fails, otherwise the result list cast to ArrayList.
	 */
	public ArrayList<Column> getAllColumnDetails(String name) 
	{
	   SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
       ArrayList<Column> returnList = null;
       try
       {
          String query = "com.mybatis.mappers.UserRoleMapper.getAllColumnDetails";
          List<Column> temp = session.selectList(query, name);

          returnList = (ArrayList<Column>) temp;
        } catch (PersistenceException e)
        {
            e.printStackTrace();
        } finally 
        {
            session.close();
        }
        return returnList;
	}


	/**
	 * Same null-on-failure contract as getAllColumnDetails, for one role.
	 */
	public ArrayList<String> getVisibleComponentsForSingleRole(String role) 
	{
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		ArrayList<String> returnList = null;
		try
		{
			String query = "com.mybatis.mappers.UserRoleMapper.getVisibleComponentsForSingleRole";
			
			List<String> temp = session.selectList(query, role);
			
			returnList = (ArrayList<String>) temp;
		} catch (PersistenceException e) 
		{
			e.printStackTrace();
		} finally {
			session.close();
		}

		return returnList;
	}

	public void addComponentRight(ComponentType component_Type,
			String component, String role, String view) 
	{
		// p_component joins the upper-cased view, a dot, the type prefix and the name, e.g. view
		// orders, COLUMN and Name give ORDERS.colName; a null type leaves p_component unset.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("p_role", role);
		
		if(component_Type == ComponentType.COLUMN)
			paramMap.put("p_component", view.toUpperCase() + "." + "col" + component);
		else if(component_Type == ComponentType.BUTTON)
			paramMap.put("p_component", view.toUpperCase() + "." + "btn" + component);
		
		// Commits the insert; any PersistenceException propagates after the session closes.
		SqlSession session = MyBatisUtil.getupdateSession();
		try
		{
			String query = "com.mybatis.mappers.UserRoleMapper.insertUserRight";
			session.insert(query, paramMap);
			session.commit();
		} finally
		{
			session.close();
		}
	}

	/**
	 * Counts matching rights; the result is parsed through toString, and a failed select leaves
	 * count at 0 so the answer is false.
	 */
	public boolean hasComponentRight(Map<String, String> params)
	{
		SqlSession session = MyBatisUtil.getupdateSession();
		String query;
		int count = 0;
		try 
		{
			query = "com.mybatis.mappers.UserRoleMapper.hasComponentRight";

			count = Integer.parseInt(session.selectOne(query,params).toString());
		} catch (PersistenceException e)
		{
			e.printStackTrace();
		} finally
		{
			session.close();
		}
		
		return count > 0;
	}

	/**
	 * Deletes the right through update and commits; errors propagate.
	 */
	public void removeComponentRight(Map<String, String> params)
	{
		SqlSession session = MyBatisUtil.getupdateSession();
		try
		{
			String query = "com.mybatis.mappers.UserRoleMapper.removeComponentRight";
			session.update(query,params);
			session.commit();
		} finally 
		{
			session.close();
		}

	}
	
	public int getColumnTemplateRowCount(Map<String, String> params) 
	{
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		int rowCount = 0;
		try 
		{
			String query = "com.mybatis.mappers.UserRoleMapper.getColumnTemplateRowCount";
			// Casts the result straight to Integer rather than parsing its text; on a
			// PersistenceException zero is returned.
			rowCount = (Integer) session.selectOne(query, params);
		} catch (PersistenceException e) 
		{
			e.printStackTrace();
		} finally {
			session.close();
		}

		return rowCount;
	}
	
	/**
	 * Inserts a template and reports success or the PersistenceException through SQLResult.
	 */
	public SQLResult insertColumnTemplate(Map<String, String> params)
	{
		SQLResult results = new SQLResult();
		SqlSession session = MyBatisUtil.getupdateSession();
		try 
		{
			String query = "com.mybatis.mappers.UserRoleMapper.insertColumnTemplate";
			session.insert(query, params);
			session.commit();
			results.sqlProcState(true, null);

		} 
		catch (PersistenceException e) 
		{
			results.sqlProcState(false, e);
		}
		finally 
		{
			session.close();
		}
		return results;
	}

	/**
	 * Takes no parameter and returns null when the select fails.
	 */
	public ArrayList<Button> getAllButtonsDetails() 
	{
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		ArrayList<Button> returnList = null;
		try
		{
			String query = "com.mybatis.mappers.UserRoleMapper.getAllButtonsDetails";
			List<Button> temp = session.selectList(query);

			returnList = (ArrayList<Button>) temp;
		} 
		catch (PersistenceException e)
		{
			e.printStackTrace();
        }
		finally 
        {
            session.close();
        }
        return returnList;
	}

	
	/**
	 * Returns the width text, or null when no row matches; errors propagate.
	 */
	public String getWidthForColumn(Map<String, Object> params)
			throws PersistenceException {
		SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
		String temp;

		try {
			String query = "com.mybatis.mappers.UserRoleMapper.getWidthForColumn";
			temp = session.selectOne(query, params);
		} finally {
			session.close();
		}

		return temp;
	}
	
	/**
	 * Writes the width via insert and commit, reporting the outcome through SQLResult as
	 * updateColumnsPref does.
	 */
	public SQLResult updateWidthForColumn(Map<String, Object> paramMap)
	{
		SQLResult results = new SQLResult();

		SqlSession session = MyBatisUtil.getupdateSession();

		try
		{
			String query = "com.mybatis.mappers.UserRoleMapper.updateWidthForColumn";
			session.insert(query, paramMap);
			session.commit();

			results.sqlProcState(true, null);

		} catch (PersistenceException e)
		{
			results.sqlProcState(false, e);
		}

        finally {
            session.close();
        }

		return results;
	}
}
