/*
 * Wraps one dictionary extension, held either as an IPLMDictionaryCoreInterfaceItf (the unicorn
 * form) or as an IVPLMCoreDictionaryExtensionType, and sends each query to whichever field is set.
 * Each constructor fills only one field, and isUnicorn picks the branch by testing the
 * core-interface field alone. Name, "package/name" type strings, attribute lookups and kind-of
 * checks all switch on that test, and attributes come back wrapped in
 * IPLMDictionaryAttributeAdapter with this adapter as owner. The four is...Interface queries
 * resolve a core interface on demand and keep it in a private cache field.
 */
package com.calnera.plmql.cmd.unicorn.dictionary;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class allows to handle an extension on a type whatever it is: a legacy one or a unicorn. 
 *
 */
public class IPLMDictionaryExtensionAdapter {
	
	/**
	 * A non-null value marks the unicorn path; the other constructor leaves it null.
	 */
	IPLMDictionaryCoreInterfaceItf _iPLMDictionaryExtension = null;
	IVPLMCoreDictionaryExtensionType _iVPLMCoreDictionaryExtension = null;
	 //Unicorn
	private IPLMDictionaryCoreInterfaceItf _myDicoCoreItfExtProxy = null;

	
	/**
	 * Passing null leaves both fields null, so isUnicorn is false and the non-unicorn branches see
	 * a null extension.
	 */
	public IPLMDictionaryExtensionAdapter(IPLMDictionaryCoreInterfaceItf pIPLMDictionaryExtension) {
		super();
		_iPLMDictionaryExtension = pIPLMDictionaryExtension;
	}
	
	/**
	 * Package-private, so only code in this package can build the non-unicorn form.
	 */
	IPLMDictionaryExtensionAdapter(IVPLMCoreDictionaryExtensionType pIVPLMCoreDictionaryExtension) {
		super();
		_iVPLMCoreDictionaryExtension = pIVPLMCoreDictionaryExtension;
	}
	
	public IPLMDictionaryCoreInterfaceItf getIPLMDictionaryExtension() {
		return _iPLMDictionaryExtension;
	}
	
	public IVPLMCoreDictionaryExtensionType getIVPLMCoreDictionaryExtension() {
		return _iVPLMCoreDictionaryExtension;
	}
	
	public boolean isUnicorn() 
	{
		// Only the core-interface field is tested; the other field plays no part in the choice.
		return _iPLMDictionaryExtension != null ?  true : false;
	}
	
	public String getName(Context ctxt) 	{
		String name = null;
		
		// The unicorn name needs no context, while the other form reads its name through the
		// context.
		if (true == isUnicorn())
		    	name = _iPLMDictionaryExtension.getName();
		else	name = _iVPLMCoreDictionaryExtension.getName(ctxt);
				
		return name;
	}
	
	//PLMTypeDef = ModelerName/TypeName
	public final String getPLMType(Context ctxt) 		{
		String PLMType = null;
		
		if (true == isUnicorn()) 	
		{
			try 
			{
				// Looks up the public interface by this extension's name to read its package. For
				// a name "E" with package "P" the result is "P/E"; with no interface found or a
				// null package it is "Interface/E".
				IPLMDictionaryPublicInterfaceItf ipp = new IPLMDictionaryPublicFactory().getDictionary().getInterface(ctxt, getName(ctxt));
				if ( ipp != null && ipp.getPackageName(ctxt) != null )
					PLMType = ipp.getPackageName(ctxt) + "/" + getName(ctxt);
				else PLMType = "Interface/" + getName(ctxt);
			} 
			catch (MatrixException e) {
			    // Wrapped unchecked because getPLMType declares no checked exception.
			    throw new RuntimeException(e);
			}

		}
	    else if (null != _iVPLMCoreDictionaryExtension)   
	    {
	        // Modeler name plus extension name, so modeler "M" and extension "E" give "M/E"; if
	        // both fields are null, PLMType stays null.
	        PLMType = _iVPLMCoreDictionaryExtension.getModeler(ctxt).getName(ctxt) + "/" + _iVPLMCoreDictionaryExtension.getName(ctxt);
	    }
	    
	    return PLMType;
	}
	
	/**
	 * Always returns a new list, never null; it is empty when the dictionary returns null or
	 * neither field is set.
	 */
	public List<IPLMDictionaryAttributeAdapter> getAttributes(Context ctxt, boolean pWithInherited) throws MatrixException 
	{
		List<IPLMDictionaryAttributeAdapter> attributes = new ArrayList<IPLMDictionaryAttributeAdapter>();
		
		if (true == isUnicorn()) 
	    {
			List<IPLMDictionaryCoreAttributeItf> coreAttributes = _iPLMDictionaryExtension.getAttributes(ctxt, pWithInherited);
			
			if (null != coreAttributes)
			{
				for (Iterator<IPLMDictionaryCoreAttributeItf> iterator = coreAttributes.iterator(); iterator.hasNext();)
				{
					attributes.add(new IPLMDictionaryAttributeAdapter(this, iterator.next()));
				}
			}
	    }
	    else if (_iVPLMCoreDictionaryExtension instanceof IVPLMCoreDictionaryExtensionType) 
	    {
	    		// The instanceof test above is false for null, so this branch runs only when the
	    		// non-unicorn field is set.
	    		List<IVPLMCoreDictionaryAttribute> v6Attributes = _iVPLMCoreDictionaryExtension.getAttributes(ctxt, pWithInherited);
	    		if (null != v6Attributes)
	    		{
	    			for (Iterator<IVPLMCoreDictionaryAttribute> iterator = v6Attributes.iterator(); iterator.hasNext();)
	    			{
	    				attributes.add(new IPLMDictionaryAttributeAdapter(this, iterator.next()));
	    			}
	    		}
	    }
		
		return attributes;
	}
	
	/**
	 * Returns null when the attribute is not found or neither field is set.
	 */
	public IPLMDictionaryAttributeAdapter getAttribute(Context ctxt, String pPhysicalId) throws MatrixException
	{
		IPLMDictionaryAttributeAdapter cfgAttr = null;
		
		if (true == isUnicorn()) 
	    	{
		    		IPLMDictionaryCoreAttributeItf coreAttr = _iPLMDictionaryExtension.getAttribute(ctxt, pPhysicalId);
		    		if (coreAttr != null)
		    		{
		    			cfgAttr = new IPLMDictionaryAttributeAdapter(this, coreAttr);
		    		}
	    	}
	    	else if (_iVPLMCoreDictionaryExtension instanceof IVPLMCoreDictionaryExtensionType) 
	    	{
	    		IVPLMCoreDictionaryAttribute v6Attr = _iVPLMCoreDictionaryExtension.getAttribute(ctxt, pPhysicalId);
	    		if (v6Attr != null)
	    		{
	    			// Unlike the list path, this adapter also receives the owning extension type.
	    			cfgAttr = new IPLMDictionaryAttributeAdapter(this, v6Attr, _iVPLMCoreDictionaryExtension);
	    		}
	    	}
		
		return cfgAttr;
	}

	public boolean isAKindOf(Context ctxt, String pKindOfToCheck) throws MatrixException {
		
		// The name is first converted with PLMExt2M1Itf and then wrapped through the unicorn
		// constructor, so a non-unicorn receiver always gets false from this overload.
		IPLMDictionaryCoreInterfaceItf lKindOfItf = new IPLMDictionaryCoreFactory().getDictionary().getInterface(ctxt, IPLMDicoServices.PLMExt2M1Itf(ctxt, pKindOfToCheck));
		return isAKindOf(ctxt, new IPLMDictionaryExtensionAdapter(lKindOfItf));
	}
	
	public boolean isAKindOf(Context ctxt, IPLMDictionaryExtensionAdapter pKindOfToCheck) throws MatrixException 
	{
		boolean isAKindOf = false;
		
		if (null != pKindOfToCheck)
		{
			// Pairs of mixed forms, one unicorn and one not, fall through and yield false.
			if (isUnicorn() && pKindOfToCheck.isUnicorn())
				isAKindOf = internalIsAKindOf(ctxt, _iPLMDictionaryExtension, pKindOfToCheck._iPLMDictionaryExtension);
			else if (!isUnicorn() && !pKindOfToCheck.isUnicorn() && null != _iVPLMCoreDictionaryExtension)
				isAKindOf = internalIsAKindOf(ctxt, _iVPLMCoreDictionaryExtension, pKindOfToCheck._iVPLMCoreDictionaryExtension);
		}
		
		return isAKindOf;
	}
	
	/**
	 * Climbs pExt1's parent chain, comparing names with pExt2 at each step until a match or a null
	 * parent. With C whose parent is B whose parent is A, checking against A compares C, then B,
	 * then A, and returns true.
	 */
	private boolean internalIsAKindOf(Context ctxt, IPLMDictionaryCoreInterfaceItf pExt1, IPLMDictionaryCoreInterfaceItf pExt2) throws MatrixException
	{
		boolean isAKindOf = false;
		
		if (null != pExt1 && null != pExt2)
		{
			if (pExt1.getName().equals(pExt2.getName()))
				isAKindOf = true;
			else isAKindOf = internalIsAKindOf(ctxt, (IPLMDictionaryCoreInterfaceItf) pExt1.getParent(ctxt), pExt2);
		}
		
		return isAKindOf;
	}
	
	/**
	 * Same upward walk, here following getSuperType; the recursion depth equals the depth of the
	 * hierarchy.
	 */
	private boolean internalIsAKindOf(Context ctxt, IVPLMCoreDictionaryExtensionType pExt1, IVPLMCoreDictionaryExtensionType pExt2)
	{
		boolean isAKindOf = false;
		
		if (null != pExt1 && null != pExt2)
		{
			if (pExt1.getName(ctxt).equals(pExt2.getName(ctxt)))
				isAKindOf = true;
			else isAKindOf = internalIsAKindOf(ctxt, pExt1.getSuperType(ctxt), pExt2);
		}
		
		return isAKindOf;
	}
	
	/**
	 * Exclusive property: OOTB, CST, DP or SPEC
	 * @param pContext
	 * @param pInterfaceName
	 * @return whether the interface is an OOTB one
	 * @throws MatrixException
	 */
	public boolean isOOTBInterface(Context pContext, String pInterfaceName) throws MatrixException 
	{
		// pInterfaceName is used only when no core interface is held and none is cached yet.
		return getPLMDicoCoreItfProxy(pContext, pInterfaceName).isOOTBInterface(pContext);
	}
	
	/**
	 * Exclusive property: OOTB, CST, DP or SPEC
	 * @param pContext
	 * @param pInterfaceName
	 * @return whether the interface is a specialization one
	 * @throws MatrixException
	 */
	public boolean isSpecializationInterface(Context pContext, String pInterfaceName) throws MatrixException 
	{
		return getPLMDicoCoreItfProxy(pContext, pInterfaceName).isSpecializationInterface(pContext);
	}
	
	/**
	 * Exclusive property: OOTB, CST, DP or SPEC
	 * @param pContext
	 * @param pInterfaceName
	 * @return whether the interface is a customer one
	 * @throws MatrixException
	 */
	public boolean isCustomerInterface(Context pContext, String pInterfaceName) throws MatrixException 
	{
		return getPLMDicoCoreItfProxy(pContext, pInterfaceName).isCustomerInterface(pContext);
	}
	
	/**
	 * Exclusive property: OOTB, CST, DP or SPEC
	 * @param pContext
	 * @param pInterfaceName
	 * @return whether the interface is a deployment one
	 * @throws MatrixException
	 */
	public boolean isDeploymentInterface(Context pContext, String pInterfaceName) throws MatrixException 
	{
		return getPLMDicoCoreItfProxy(pContext, pInterfaceName).isDeploymentInterface(pContext);
	}
	
	/**
	 * Resolution order: the adapter's own core interface, then the cached one, then a fresh
	 * dictionary lookup.
	 */
	private IPLMDictionaryCoreInterfaceItf getPLMDicoCoreItfProxy(Context pContext, String pInterfaceName) throws MatrixException 
	{
		IPLMDictionaryCoreInterfaceItf lPLMDictionaryCoreItfProxy = null;
		
		if (_iPLMDictionaryExtension != null)
    		lPLMDictionaryCoreItfProxy = _iPLMDictionaryExtension;
    	else if (_myDicoCoreItfExtProxy != null)
    		lPLMDictionaryCoreItfProxy = _myDicoCoreItfExtProxy;
    	else
    	{
    		String interfaceName = IPLMDicoServices.PLMExt2M1Itf(pContext, pInterfaceName);
    		// A null lookup result leaves the cache empty, so the next call repeats the lookup.
    		_myDicoCoreItfExtProxy = new IPLMDictionaryCoreFactory().getDictionary().getInterface(pContext, interfaceName);
    		lPLMDictionaryCoreItfProxy = _myDicoCoreItfExtProxy;
    	}
		
		return lPLMDictionaryCoreItfProxy;
	}
}
