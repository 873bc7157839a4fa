/*
 * Role service: the typed constructor points the inherited CRUD methods at the RoleMapper
 * namespace, and getAllRoles adds an unparameterised select of all roles.
 */
package com.mybatis.service;

import com.velmeno.core.beans.Role;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.SqlSession;

public class RoleService extends GenericService<Role, String> implements Serializable
{

    private static final long serialVersionUID = 2965308216234622962L;

    public RoleService()
    {
        super(Role.class);
    }

    public ArrayList<Role> getAllRoles()
    {
        // Copies the selected roles into a new list; on a PersistenceException the trace is
        // printed and that list is returned empty.
        SqlSession session = MyBatisUtil.getSqlSessionFactory().openSession();
        List<Role> temp;
        ArrayList<Role> returnList = new ArrayList<Role>();
        try
        {
            String query = "com.mybatis.mappers.RoleMapper.getAllRoles";
            temp = session.selectList(query);

            for (Role role : temp) 
            {
                returnList.add(role);

            }
        } catch (PersistenceException e) {
            e.printStackTrace();
        } finally {
            session.close();
        }
        return returnList;
    }
}
