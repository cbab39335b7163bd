/*
 * Stores a context path of database objects together with their names, taken in path order when
 * the object is built. toString, equals and hashCode use only the names, and GetContextPath
 * returns a copy of the stored list.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;

public class ENOVDrivenExpandNodeContextData extends ENOVDrivenExpandNodeData
{
	private List 	m_ContextPath;

	/**
	 * One name per path element, at the same index as the element in m_ContextPath.
	 */
	private String[] 	m_PathIds;
	private int 	m_hash;

	ENOVDrivenExpandNodeContextData(List aPath)
	{
		int nLength = aPath.size();
		if (nLength == 0)		{
			throw new RuntimeException("Cannot instanciate ENOVDrivenExpandPath of zero length !");
		}
		m_ContextPath = new ArrayList(nLength);
		m_ContextPath.addAll(aPath);
		m_PathIds = new String[nLength];
		for(int idx = 0; idx < nLength; ++idx)
		{
			Object pPath = aPath.get(idx);
			if((pPath instanceof RelationshipWithSelect) || (pPath instanceof BusinessObjectWithSelect))
			{
				m_PathIds[idx] = ((ErrorObject)pPath).getName();
			}
			else
				throw new RuntimeException("ENOVDrivenExpandPath: non-Matrix object provided !");
		}
	}
	
	public String toString()
	{
		// The initial capacity of 8 characters per element is only a sizing guess; the buffer
		// grows as needed.
		StringBuffer sTest = new StringBuffer(8*m_PathIds.length);
		sTest.append("{");
		if(m_PathIds.length > 0)
		{
			sTest.append(m_PathIds[0]);
			for(int idx=1; idx<m_PathIds.length; ++idx)
			{
				sTest.append(",");
				sTest.append(m_PathIds[idx]);
			}
		}
		sTest.append("}");
		return sTest.toString();
	}

	/**
	 * Callers get a new list, so changing it does not affect the stored path.
	 */
	public List GetContextPath()
	{
		List aRet = new ArrayList();
		aRet.addAll(m_ContextPath);
		return aRet;
	}

	int size() {return m_PathIds.length;}
	boolean isEmpty() { return (0 == m_PathIds.length);}

	public boolean equals(Object rhs)
	{
		if(!(rhs instanceof ENOVDrivenExpandNodeContextData)) return false;
		ENOVDrivenExpandNodeContextData pDt = (ENOVDrivenExpandNodeContextData) rhs;
		
		if(pDt.size() != this.size()) return false;
		
		// Comparing hashes first rejects most mismatches before the name-by-name loop.
		if(pDt.hashCode() != this.hashCode()) return false;
		
		int nLength = m_PathIds.length;
		
		for(int idx = 0; idx < nLength; ++idx)
		{
			if(!m_PathIds[idx].equals(pDt.m_PathIds[idx])) return false;
		}
		return true;
	}
  
	public int hashCode()
	{
		int nLength = m_PathIds.length;
	      
		// XOR ignores element order, so {a,b} and {b,a} have the same hash, but equals still tells
		// them apart position by position.
		int hash = m_PathIds[0].hashCode();

		for(int idx = 1; idx < nLength; ++idx)
		{
			hash ^= m_PathIds[idx].hashCode();
		}
		return hash;
	}
}
