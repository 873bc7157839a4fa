/*
 * CRUD contract keyed by a primary key type PK, implemented by GenericService, which maps each
 * method to a mapper statement.
 */
package com.mybatis.service;

import java.util.ArrayList;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;

public interface IParentMapper<T, PK>
{

	T get(PK id) throws PersistenceException;
	ArrayList<T> getAll(Map<String, Object> aMap) throws PersistenceException;
	int create(T o) throws PersistenceException;
	int update(T o) throws PersistenceException;

	int delete(PK id) throws PersistenceException;

	int getRowCount(Map<String, Object> aMap);
}
