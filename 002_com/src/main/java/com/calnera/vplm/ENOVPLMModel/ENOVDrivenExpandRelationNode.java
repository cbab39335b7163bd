/*
 * Represents one node of a driven expand that carries either a semantic-relation link item or a
 * relation category and role; the two constructors each set one and null the other. Equality
 * compares the wrapped object, then the link item's owner and main SR idrel, and hashing uses only
 * the wrapped object. marshall serializes the link item, streaming into a route-set writer or
 * appending generated text to any other writer.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.calnera.plmql.cmd.stream.PLMRouteSetWriter;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.SR;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

public final class ENOVDrivenExpandRelationNode extends ENOVDrivenExpandNode
{

	/**
	 * Null when built through the category/role constructor; hasSrData reports which constructor
	 * was used.
	 */
	private final ENOVLinkListImpl.ILinkItem m_linkData;

	@Override
	public boolean equals(Object paramObject)
	{
		boolean bResult = false;
		// Two nodes are equal only when their wrapped objects are equal and either both link items
		// are null, or both have equal owners and either equal main SR idrel values or both main
		// SRs null.
		if(paramObject instanceof ENOVDrivenExpandRelationNode)
		{
			ENOVDrivenExpandRelationNode doh = (ENOVDrivenExpandRelationNode)paramObject;
			if( doh.GetObject().equals(GetObject()) )
			{
				if( (doh.m_linkData!=null) && (m_linkData!=null) )
				{
					if( doh.m_linkData.Owner().equals(m_linkData.Owner()) )
					{
						if( (doh.m_linkData.getMainSR()!=null) && (m_linkData.getMainSR()!=null) )
						{
							if( doh.m_linkData.getMainSR().idrel==m_linkData.getMainSR().idrel )
							{
								bResult= true;
							}
						}
						else if( (doh.m_linkData.getMainSR()==null) && (m_linkData.getMainSR()==null) )
						{
							bResult = true;
						}
					}
				}
				else if( (doh.m_linkData==null) && (m_linkData==null) )
				{
					bResult = true;
				}

			}
		}
		return bResult;
	}

	public final boolean hasSrData(){return m_linkData!=null;}
	/**
	 * Returns null without link data; otherwise a new list holding object() of each path element
	 * of the main SR, in path order, so a path of three elements yields three entries.
	 */
	public final List getTargetPLMIDs()
	{
		List result = null;
		 if( m_linkData!=null )
		 {
			List elts = m_linkData.getMainSR()._PathDescriptor.GetPathElements();
			int sz = elts.size();
			List tmp = new ArrayList(sz);
			for(int i=0; i<sz; i++)
			{
				ENOVPathElement elt = (ENOVPathElement)elts.get(i);
				tmp.add(elt.object());
			}
			result = tmp;
		 }
		 return result;
	}

    public void marshall(Context ctx, String selectable, Writer w, Map mRecurred, SimpleDateFormat df, boolean bRecurse, SR sr, boolean isRootType) throws IOException, MatrixException
	{
		// A route-set wrapper gets the link item written straight into its underlying writer, and
		// isRootType is not passed on that path; other writers receive the text the link item
		// builds.
		if( w instanceof PLMRouteSetWriter.Wrapper )
		{
			final PLMRouteSetWriter.Wrapper wrapper = (PLMRouteSetWriter.Wrapper)w;
			m_linkData.marshall(ctx,selectable,wrapper.getPLMRouteSetWriter(),mRecurred,df,bRecurse,sr);
		}
		else
		{
			CharSequence cs = m_linkData.marshall(ctx,selectable,mRecurred,df,bRecurse,sr,isRootType);
			w.append(cs);
		}
	}

	ENOVDrivenExpandRelationNode(ENOVDrivenExpandNode paramENOVDrivenExpandNode, ErrorObject paramErrorObject, boolean paramBoolean, ENOVLinkListImpl.ILinkItem linkItem)
	{
		super(paramENOVDrivenExpandNode, paramErrorObject, paramBoolean);
		m_linkData = linkItem;
		m_RelCategory=null;
		m_RelRole=null;
	}

	/**
	 * Hashes only the wrapped object, which equals also requires to match, so nodes equal by
	 * equals share a hash code.
	 */
	@Override
    public int hashCode()
	{
		int i = this.GetObject().hashCode();
		return i;
	}

	private final IVPLMCoreDictionaryEnumerator m_RelCategory;
	private final IVPLMCoreDictionaryEnumerator m_RelRole;
	protected ENOVDrivenExpandRelationNode(ENOVDrivenExpandNode paramENOVDrivenExpandNode, ErrorObject paramErrorObject,	boolean paramBoolean,
	                                       List pathInstance, IVPLMCoreDictionaryEnumerator relCategory, IVPLMCoreDictionaryEnumerator relRole)
	{
		super(paramENOVDrivenExpandNode, paramErrorObject, paramBoolean);
		m_RelCategory = relCategory;
		m_RelRole = relRole;
		m_linkData=null;
	}

}
