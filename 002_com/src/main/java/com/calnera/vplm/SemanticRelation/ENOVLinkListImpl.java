/*
 * Keeps an ordered list of semantic links and turns each one into PLMQL output. Each entry is
 * either a SimpleItem, which is one semantic relationship with its owner, or a LinkItem, which is
 * a main and a secondary relationship under one owner. Both implement ILinkItem. Its two marshall
 * forms either return a RELATIONSHIP text fragment or stream the owner's PLMID and the
 * relationships to a PLMDataSetWriter. ENOVLinkList forwards its calls here, and ENOVLinkIterator
 * reads entries by index through Size and Current.
 */
package com.calnera.vplm.SemanticRelation;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

public final class ENOVLinkListImpl{
	/**
	 * Raw ArrayList whose append overloads are chosen at compile time. A LinkItem uses
	 * append(LinkItem), a ListOfItems is copied element by element, and anything else, SimpleItem
	 * included, is added as one Object.
	 */
	private static final class ListOfItems extends ArrayList {
		public ListOfItems(){}
		
		public void append(final Object o)
		{
			add(o);
		}
		
		public void append(final LinkItem sr)
		{
			add(sr);
		}
		
		public void append(final ListOfItems coll)
		{
			final int size = coll.size();
			for(int i = 0; i < size; ++i)
			{
				add(coll.at(i));
			}
		}
		public Object at(final int nIndex)
		{
			return get(nIndex);
		}
		
		public  ListOfItems duplicate()
		{
			// This is a shallow copy: the new list holds the same item objects, not copies of
			// them.
			final ListOfItems newElement = new ListOfItems();
			for(int i = 0; i < size(); ++i)
			{
				newElement.append(at(i));
			}
			return newElement;
		}
	}

	public interface ILinkItem
	{
	    /**
	     * Text form: the implementations return <RELATIONSHIP OWNER="owner id">...</RELATIONSHIP>,
	     * with the body produced by SemanticRelationship.marshallSR.
	     */
	    public  String marshall( Context  ctx ,
	    						 String   dtdURI,
	            	             Map      oidMap, 
	            	             java.text.SimpleDateFormat dF,
	            	             boolean  lookup_target,
	            	             SR       ctxMainResource, boolean bRetrieveDataSet) throws IOException, MatrixException;
	    
	    /**
	     * Streaming form: the implementations write the owner's PLMID to the writer first, then
	     * the relationship data.
	     */
	    public void marshall(final Context  ctx, 
	                            final String agencyURI, 
	                            final PLMDataSetWriter w,
	                            final Map oidMap,
	                            final java.text.SimpleDateFormat dF, 
	                            boolean retrieve_agencyName ,
	                            final SR mainResource)throws IOException, MatrixException ;
	    
	    
	    public ErrorObject Owner();
		
		/**
		 * Returns the main semantic relationship
		 * @return the main semantic relationship
		 */
		public SemanticRelationship getMainSR();
	}
	/* SimpleItem : a single semantic relationship and its owner */
	public static final class SimpleItem implements ILinkItem {
		public final ErrorObject _owner;
		SemanticRelationship    _sr;
		public SimpleItem(final int nIDRel,
          final int nKey,
          final IVPLMCoreDictionaryEnumerator right,
          final IVPLMCoreDictionaryEnumerator center,
          final ENOVPathDescriptor path,
          final List<ENOVSRQuadruplet> translation,
          final ErrorObject owner )
		{
			// right and center must be non-null, and only their getValue results are kept in the
			// new SemanticRelationship.
			_sr = new SemanticRelationship(path,nIDRel,right.getValue(),center.getValue(),nKey,translation);
			_owner = owner;
		}
		
		public SimpleItem(final ErrorObject owner,final SemanticRelationship sr)
		{	_owner = owner;
		   _sr = sr;
		}
		
		/**
		 * Owner
		 * @return the owner of the semantic relationship
		 * 
		 */
		public ErrorObject Owner()
		{
			return _owner;
		}
		
		public SemanticRelationship getMainSR()
		{
			return _sr;
		}
		
		public  String marshall(final Context  ctx, 
				final String dtdURI, 
				final Map oidMap,
				final java.text.SimpleDateFormat dF, 
				boolean fulltrack_refs,
				final SR mainResource, boolean bRetrieveDataSet) throws IOException, MatrixException //@ nowarn
	    { 
		final StringBuffer buffer = new StringBuffer(1024);	
		buffer.append("<RELATIONSHIP OWNER=\"");
		
		// The owner is either a business object or a relationship. Any other ErrorObject subtype
		// fails the cast to RelationshipWithSelect with ClassCastException.
		final PLMID sourceID = _owner instanceof BusinessObjectWithSelect ? PLMMatrixCoreServices.buildFromBows(ctx, (BusinessObjectWithSelect)_owner) : 
																       PLMMatrixCoreServices.buildFromRws(ctx, (RelationshipWithSelect)_owner);
			
			

		buffer.append(sourceID.toPLMQLFormat());
		buffer.append("\">"); 
		buffer.append(_sr.marshallSR(ctx,dtdURI,oidMap,dF,fulltrack_refs, mainResource, bRetrieveDataSet));
		buffer.append("</RELATIONSHIP>");
		return buffer.toString();
	    }
		
	    //@ nowarn
	    public void marshall(final Context  ctx, 
				 final String agencyURI, 
				 final PLMDataSetWriter w,
				 final Map oidMap,
				 final java.text.SimpleDateFormat dF, 
				 boolean retrieve_agencyName ,
				 final SR ctxResult)throws IOException, MatrixException //@ nowarn
	    {
	    	// Uses the same owner dispatch as the text form, and writes the PLMID before the
	    	// relationship data.
	    	w.writePLMID( _owner instanceof BusinessObjectWithSelect? PLMMatrixCoreServices.buildFromBows(ctx, (BusinessObjectWithSelect)_owner) : 
			    	                         PLMMatrixCoreServices.buildFromRws(ctx, (RelationshipWithSelect)_owner));
	    	                                        
			_sr.marshallSR(ctx,
		    		           	      	agencyURI,
		    		           	        w,
		    		           	        oidMap,
		    		           	        dF, 
		    		           	        retrieve_agencyName,
		    		           	        ctxResult);
			
	    }
	
	    public  IVPLMCoreDictionaryEnumerator Role(final Context ctx)//@ nowarn
	    { 
	    	// Builds a fresh SR from the context on each call. Pass an existing SR to the
	    	// two-argument form to reuse one.
	    	return Role(ctx, new SR(ctx));
	    }
	    
		/**
		 * Maps the stored role string against ctxResult with SemanticRelationship.mapRoleStr, then
		 * looks up the result with findRole.
		 */
		public  IVPLMCoreDictionaryEnumerator  Role(final Context ctx, final SR ctxResult)//@ nowarn
	    { 
		  // returns the role enumerator given to the semantic relationship
		  // at its creation
	      return ctxResult.findRole(SemanticRelationship.mapRoleStr(ctx,ctxResult,_sr.role));
	      
	    }
	    
	    /**
	     * Returns the mapped role string itself, which is the same string Role passes to findRole.
	     */
	    public  String RoleName(final Context ctx, final SR ctxResult)//@ nowarn
	    { 
	      // returns the role name given to the semantic relationship
	      // at its creation
	      return SemanticRelationship.mapRoleStr(ctx,ctxResult,_sr.role);
	    }
	    
	    public  IVPLMCoreDictionaryEnumerator Category(final Context ctx)//@ nowarn
	    { 
	    	return Category(ctx, new SR(ctx));
	    }
	    
	    /**
	     * Maps the stored semantics string with mapCategoryStr and looks up the result with
	     * findCategory.
	     */
	    public  IVPLMCoreDictionaryEnumerator Category(final Context ctx, final SR ctxResult)//@ nowarn
	    { 
		  // returns the category enumerator given to the semantic relationship
		  // at its creation
	      return ctxResult.findCategory(SemanticRelationship.mapCategoryStr(ctx,ctxResult,_sr.semantics));
	    
	  }
	    public int IDRel()
	    {
	    	return _sr.idrel;
	    }
	    
	    public int AppIndex()
	    {
	    	return _sr.appIndex;
	    }
	    
	    public ENOVPathDescriptor PathDesc()
	    {
	    	return _sr.GetPathDesc();
	    }
	    
	    public List getPathElements()
	    {
	    	return _sr.getPathElements();
	    }
	    
	    /**
	     * Returns the PLMID of the last path element, or null when the path is empty. Each element
	     * is cast to ENOVPathElement.
	     */
	    public PLMID lastPLMID()
	    {
	    	List pe = _sr.getPathElements();
	    	final int nSize = pe.size();
	    	if( 0 == nSize)
	    		return null;
	    	return ((ENOVPathElement)pe.get(nSize-1)).object();
	    }
	    public List SRQuadruplet()
	    {
	    	return _sr.GetSRQuadruplet();
	    }
	}
	
	/**
	 * Contextual link that pairs a main and a secondary semantic relationship under one owner. For
	 * both marshall forms that owner must be a BusinessObjectWithSelect.
	 */
	public static final class LinkItem implements ILinkItem
	{
		public LinkItem(final ErrorObject owner,final SemanticRelationship mainSR,final SemanticRelationship secondarySR)
		{
			_mainSR 	  = mainSR;
			_secondarySR  = secondarySR;
			_owner 		  = owner;
		}
			
		public final ErrorObject _owner;
		public final SemanticRelationship _mainSR;
		public final SemanticRelationship _secondarySR;
		
		public ErrorObject Owner()
		{
			return _owner;
		}
		public SemanticRelationship getMainSR()//@ nowarn
		{
			return _mainSR;
		}
		public SemanticRelationship getSecondarySR()//@ nowarn
		{
			return _secondarySR;
		}
		// The "Input" relationship is written first inside CTXREL[...]
		public  String marshall(final Context  ctx, 
				 final String dtdURI, 
				 final Map oidMap,
		 		 final java.text.SimpleDateFormat dF, 
		 		 boolean  fulltrack_refs,
		 		 final SR mainResource, boolean bRetrieveDataset) throws IOException, MatrixException
		{
			final StringBuffer sb = new StringBuffer(2048);
			sb.append("<RELATIONSHIP OWNER=\"");
			
			// Unlike SimpleItem, this always casts the owner to BusinessObjectWithSelect, so a
			// relationship owner throws ClassCastException.
			final PLMID sourceID = 	PLMMatrixCoreServices.buildFromBows(ctx, (BusinessObjectWithSelect)_owner);	

			sb.append(sourceID.toPLMQLFormat());
			sb.append("\">"); 
			sb.append("CTXREL[");
			
			// Both sides are marshalled before the order is chosen, so each one is computed once
			// whatever the role.
			final String leftSide = _mainSR.marshallSR(ctx,dtdURI,oidMap,dF,fulltrack_refs, mainResource, bRetrieveDataset); 
			final String rightSide = _secondarySR.marshallSR(ctx,dtdURI,oidMap,dF,fulltrack_refs, mainResource, bRetrieveDataset); 
			
			// When the main role is Input in any letter case, the output is
			// CTXREL[main,secondary]. For any other role it is CTXREL[secondary,main]. A null role
			// throws NullPointerException.
			if( _mainSR.role.equalsIgnoreCase("Input") )
			{
				sb.append(leftSide);
				sb.append(",");
				sb.append(rightSide);
			}
			else
			{
				sb.append(rightSide);
				sb.append(",");
				sb.append(leftSide);
			}
		    sb.append("]");
		    sb.append("</RELATIONSHIP>");
			return sb.toString();
		}
		
		//@ nowarn
		public  void marshall(final Context  ctx,
				final String dtdURI,
				final PLMDataSetWriter dsWriter,
				final Map oidMap,
				final java.text.SimpleDateFormat dF, boolean fulltrack_refs, final SR mainResource)throws IOException, MatrixException
		{
			final PLMID sourceID = 	PLMMatrixCoreServices.buildFromBows(ctx, (BusinessObjectWithSelect)_owner);
			
			dsWriter.writePLMID(sourceID);
			// Applies the same ordering as the text form to the stream, after the owner's PLMID.
			if( _mainSR.role.equalsIgnoreCase("Input") )
			{
				_mainSR.marshallSR(ctx,dtdURI,dsWriter,oidMap,dF,fulltrack_refs, mainResource);
				_secondarySR.marshallSR(ctx,dtdURI,dsWriter,oidMap,dF,fulltrack_refs, mainResource);
			}
			else
			{
				_secondarySR.marshallSR(ctx,dtdURI,dsWriter,oidMap,dF,fulltrack_refs, mainResource);
				_mainSR.marshallSR(ctx,dtdURI,dsWriter,oidMap,dF,fulltrack_refs, mainResource);
			}
		}
	}
	
	/**
	 * Assigned only in the constructors. Its entries are SimpleItem or LinkItem objects, which
	 * other lists may share after a copy or an Append.
	 */
	private ListOfItems items;

	public  ENOVLinkListImpl()
	{
		items = new ListOfItems();
	}
	public  ENOVLinkListImpl(final ENOVLinkListImpl sl)
	{
		// Copies the list but not the items, so both instances then refer to the same item
		// objects.
		this.items = sl.items.duplicate();
	}
	public int Size() {
		return items.size();
	}
	
	public Object Current(final int nIndex)
	{
		// nIndex must lie between 0 and Size minus 1. Other values throw IndexOutOfBoundsException
		// from ArrayList.get.
		return items.at(nIndex);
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
		items.append(new SimpleItem(nIDRel,nKey,right,center,path,translation,owner));
	}
	
	public void Append(final ENOVLinkListImpl si)
	{
		// Adds the source's entries in order after the existing ones. The item objects are shared,
		// not copied.
		items.append(si.items.duplicate());
	}

	public void AppendContextualLink(final ErrorObject owner,
			                      final  SemanticRelationship mainSR, 
			                      final  SemanticRelationship secondarySR)
	{
		// Current returns either kind of entry as Object, so callers cast it to ILinkItem or to
		// the concrete class.
		items.append(new LinkItem(owner,mainSR,secondarySR));
	}
	
	public void Append(final ErrorObject owner,final SemanticRelationship sr) {
		items.append(new SimpleItem(owner,sr));
	}
}
