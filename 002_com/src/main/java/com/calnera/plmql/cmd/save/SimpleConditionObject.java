/*
 * Wraps a dictionary type and a map from attribute name to value, so that security conditions can
 * read the type name and attribute values through IConditionnedObject. The constructors fill the
 * map from parallel name and value lists, copy it from a map, or adopt a given HashMap. The
 * constructors that take a token fill organization, project and owner from that token when they
 * are absent or null. checkAttributes adds dictionary defaults for required policy attributes
 * missing from the map and returns the names of those that have none.
 */
package com.calnera.plmql.cmd.save;

import com.lanvebex.vplmpolicy.chooser.PLMPolicyChooser;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.lanvebex.vplmsecurity.condition.IConditionnedObject;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * 
 * Simple class to be used by Entities that wants to check attribute based rules 
 *
 */
public class SimpleConditionObject implements IConditionnedObject 
{
	private final IPLMDictionaryEntityAdapter _Type;
	//The HashMap contains attribute names as keys and their values as values.
	@SuppressWarnings("unchecked")
    private final HashMap _Attr;
	/**
	 * Resolved once at construction and returned by getType.
	 */
	private final String _Typename;
	
	
	@SuppressWarnings("unchecked")
    public SimpleConditionObject(Context cxt, PLMSecurityToken iToken, IPLMDictionaryEntityAdapter iType, List iAttributes, List iValues)
	{
		_Type = iType;
		_Attr= new HashMap();
		_Typename = _Type.getName(cxt);
		// iValues must be at least as long as iAttributes. A repeated name keeps the last value.
		for (int i = 0; i< iAttributes.size(); i++)
		{
			_Attr.put(((PLMAttribute)iAttributes.get(i)).getName(), iValues.get(i));
		}
		// A null value counts as missing here, so it is also replaced by the token's value.
		if (_Attr.get("organization")==null)
			_Attr.put("organization", iToken.getOrganizationId());
		if (_Attr.get("project")== null)
			_Attr.put("project", iToken.getProjectId());
		if (_Attr.get("owner")== null)
			_Attr.put("owner", iToken.getUserId());
	}
	
	
	@SuppressWarnings("unchecked")
    public SimpleConditionObject(Context cxt, PLMSecurityToken iToken, IPLMDictionaryEntityAdapter iType, Map<String,String> iAttributeMap/* <String name,String value>*/)
	{
		_Type = iType;
		_Attr= new HashMap();
		_Typename = _Type.getName(cxt);
		// The entries are copied, so later changes to iAttributeMap do not reach this object.
		_Attr.putAll(iAttributeMap);
		if (_Attr.get("organization")==null)	_Attr.put("organization", iToken.getOrganizationId());
		if (_Attr.get("project")== null)		_Attr.put("project", iToken.getProjectId());
		if (_Attr.get("owner")== null)			_Attr.put("owner", iToken.getUserId());
	}
	
	@SuppressWarnings("unchecked")
    public SimpleConditionObject(Context cxt, IPLMDictionaryEntityAdapter iType, List iAttributes, List iValues)
	{
		_Type = iType;
		_Attr= new HashMap();
		_Typename = _Type.getName(cxt);
		for (int i = 0; i< iAttributes.size(); i++)
		{
			_Attr.put(((PLMAttribute)iAttributes.get(i)).getName(), iValues.get(i));
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public StringBuffer checkAttributes(Context cxt) throws VPLMAbortException, MatrixException 
	{
		StringBuffer lResult=new StringBuffer();
		Set lRequired= new HashSet();
		// Fills lRequired with the required attribute names of the policy chosen for this type.
		PLMPolicyChooser.getPolicyRequiredAttributes(cxt, _Type.getName(cxt), lRequired);
		int cpt = lRequired.size();
		for (Iterator iIt= lRequired.iterator(); iIt.hasNext();)
		{
			String lAtt =(String) iIt.next();
			// A key that is present but holds null counts as present, so it gets no default.
			if (!_Attr.containsKey(lAtt))
			{
				IPLMDictionaryAttributeAdapter lAtb = _Type.getAttribute(cxt,lAtt);
				String lDefval = null;

				// Enum attributes take their integer default, which is cast to String.
				boolean isEnum = lAtb.isEnumType(cxt);
				if (! isEnum)
					lDefval = (String) lAtb.getDefaultValue(cxt);
				else
					lDefval = (String) lAtb.getIntDefaultValue(cxt);
				
				// For example, required attributes a and b missing with no defaults give "a b ",
				// with a trailing space. An empty buffer means every required attribute is now
				// set.
				if (null == lDefval) {
					lResult.append(lAtt);
					lResult.append(" ");
				}
				else
				{
					// The default is stored in the map, so getAttribute returns it afterwards.
					_Attr.put(lAtt,lDefval);
				}
			}
		}

		return lResult;
	}
	
	@SuppressWarnings("unchecked")
    public SimpleConditionObject(Context cxt, IPLMDictionaryEntityAdapter iType, HashMap iAttr)
	{
		_Type = iType;
		// The given map is shared, not copied, so checkAttributes writes its defaults into the
		// caller's map.
		_Attr=iAttr;
		_Typename = _Type.getName(cxt);
	}
	
	
	/* (non-Javadoc)
	 * @see com.lanvebex.vplmsecurity.condition.IConditionnedObject#getType()
	 */
	@Override
	public String getType() 
	{
		return _Typename;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vplmsecurity.condition.IConditionnedObject#getAttribute(java.lang.String)
	 */
	public Object getAttribute(String iAttributePhysicalName)
			throws IllegalArgumentException 
	{
		// Returns null for a name that is not in the map.
		return _Attr.get(iAttributePhysicalName);
	}

}
