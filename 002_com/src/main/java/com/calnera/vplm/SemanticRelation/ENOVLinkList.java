/*
 * Public handle over ENOVLinkListImpl. It forwards appends of simple and contextual semantic
 * links, size queries and iterator creation to the implementation it holds.
 */
package com.calnera.vplm.SemanticRelation;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.calnera.plmql.cmd.SemanticRelationship;

import java.util.ArrayList;

import matrix.db.ErrorObject;

public final class ENOVLinkList {
	
	private final ENOVLinkListImpl _impl;
	public ENOVLinkList()
	{
		_impl = new ENOVLinkListImpl();
	}
	public ENOVLinkList(final ENOVLinkList sl)
	{
		// Shares the source's implementation instead of copying it, so appends through either list
		// show up in both.
		_impl = sl._impl;
	}
	
	public boolean equals(final Object rhs)
	{
		if(rhs instanceof ENOVLinkList)
		{
			// ENOVLinkListImpl does not override equals, so two lists are equal only when they
			// share one implementation, as after the copy constructor.
			return _impl.equals(((ENOVLinkList)rhs)._impl);
		}
		return false;
	}
	
	public int Size() {
		return _impl.Size();
	}
	
	public void Append(final int nIDRel,
			   final int nKey,
			   final IVPLMCoreDictionaryEnumerator right,
			   final IVPLMCoreDictionaryEnumerator center,
			   final ENOVPathDescriptor path,
			   final ArrayList translation,
			   final ErrorObject owner
			   )
	{
		_impl.Append(nIDRel,nKey,right,center,path,translation,owner);
	}
	
	public void Append(final ErrorObject owner,final SemanticRelationship sr)
	{
		_impl.Append(owner,sr);
	}

	public void AppendContextualLink(final ErrorObject owner,
                              final  SemanticRelationship mainSR, 
                              final  SemanticRelationship secondarySR)
	{
		_impl.AppendContextualLink(owner,mainSR, secondarySR);
	}
	
	public void addAll(ENOVLinkList link){
		// Appends a shallow copy of the other list's entries, so passing this list itself doubles
		// its contents.
		_impl.Append(link._impl);
	}
	
	public ENOVLinkIterator GetIterator()
	{
		return  new ENOVLinkIterator(_impl);
	}
}
