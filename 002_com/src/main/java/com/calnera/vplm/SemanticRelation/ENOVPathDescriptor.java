/*
 * Wraps an optional ENOVPathDescriptorImpl and forwards to it. Without an implementation, most
 * accessors return neutral results: size 0, an empty list, null or false. FormatPrivateData builds
 * an agency tag independently of any instance.
 */
package com.calnera.vplm.SemanticRelation;

import com.calnera.plmql.cmd.PLMID;

import java.util.ArrayList;
import java.util.List;

public final class ENOVPathDescriptor {
	
	private ENOVPathDescriptorImpl _impl;
	
	public ENOVPathDescriptor(final ENOVPathDescriptor desc)
	{
		// Shares the other descriptor's implementation instead of copying it.
		_impl = desc._impl;
	}
	
	public ENOVPathDescriptor()
	{
		_impl = null;
	}
	
	public ENOVPathDescriptor(List l,String agencyID)
	{
		_impl = ENOVPathDescriptorImpl.newENOVPathDescriptorImpl(l,agencyID);
	}
	
	public int Size() {
		return _impl == null ? 0 : _impl.Size();
	}
	
	public List GetPathElements()
	{
		if( _impl == null)
			return new ArrayList<>();
		return _impl.GetPathElements();
	}
	
	public PLMID lastPLMID()
	{
		if(_impl == null)
			return null;
		return _impl.lastPLMID();
	}
	
	public boolean IsRelevant(int syntax)
	{
		return _impl == null ? false : _impl.IsRelevant(syntax);
	}
	
	public String GetSynchroStamp(int syntax)
	{
		// This has no null check, so on a descriptor from the no-argument constructor it throws
		// NullPointerException.
		return _impl.GetSynchroStamp(syntax);
	}
	
	public String GetPrivateData()
	{
		return null == _impl ? null : _impl.GetPrivateData(); 
	}
	public static String FormatPrivateData(String agencyID)
	{
		StringBuffer sb = new StringBuffer();
		
		// Example: @A1 gives z'A1', A1 gives x'A1', and null gives x''.
		if( null != agencyID && agencyID.startsWith("@"))
		{
			sb.append("z'");
			sb.append(agencyID.substring(1));
		}
		else
		{
			sb.append("x'");
			if(null != agencyID)
			{
				sb.append(agencyID);
			}
		}
		sb.append("'");
		return sb.toString();
			
	}
}
