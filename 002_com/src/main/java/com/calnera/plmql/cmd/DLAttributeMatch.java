/*
 * Builds two parallel lists for a PLM type: the PLM attribute names and the selectable used to
 * read each one, so index i of one list pairs with index i of the other. The lists come from one
 * of three sources: lists passed in, dictionary adapters for the EKL operation, or the dictionary
 * and mapping of the type for a named operation. Unicorn classes and relation classes get fixed
 * selectable lists instead. getSelectableFrom then turns a queried attribute name into its
 * selectable.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmrestricteddictionaryitf.IVPLMRestrictedDictionaryType;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_BASIC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

 /**
 *<B>DLAttributeMatch</B> maps the PLM attributes of a PLMType to their selectables.
 *  
 */
public final class DLAttributeMatch {

    private String PLMType = null;
    private String Operation = null;
	private StringList thePLMAttributes = null;
	private StringList theSelectables = null;
	private boolean isERObject = false;
	
	/**
	 * Stores the given lists as they are, and PLMType and Operation stay null; both lists must
	 * have the same length for the pairs to line up.
	 */
	public DLAttributeMatch(StringList psPLMAttributes, StringList psSelectables) {
        thePLMAttributes = psPLMAttributes;
        theSelectables = psSelectables;
	}
	
	/**
	 * Operation is fixed to EKL. An adapter without an M1 selectable is dropped from both lists,
	 * so they stay aligned, and a null list leaves both lists empty.
	 */
	public DLAttributeMatch(Context ctx, String sPLMType, List<IPLMDictionaryAttributeAdapter> mappableAttrs) throws MatrixException {
        this.PLMType = sPLMType;
        this.Operation = "EKL";
        this.thePLMAttributes = new StringList();
        this.theSelectables = new StringList();
        if (null != mappableAttrs) {
            for (IPLMDictionaryAttributeAdapter attr : mappableAttrs) {
                String[] m1Selectables = attr.getM1Selectables(ctx);
                //only attributes with a selectable are kept, mapped on their first selectable
                if (null != m1Selectables && m1Selectables.length != 0) {
                    thePLMAttributes.add(attr.getPLMQLName(ctx));
                    // When there are several selectables, only the first is kept.
                    theSelectables.add(m1Selectables[0]);
                }
            }
        }
    }
			
    
    //we have the PLMType, the operation, we search the mapping of the match
    public DLAttributeMatch(Context ctx, String sPLMType, String sOperation) {
        this.PLMType = sPLMType;
        Operation = sOperation;
        
        // For unicorn types, the attribute names are the selectables themselves, filled by two
        // separate calls so that the two lists are distinct objects.
        if (IPLMDicoServices.isUnicornClass(ctx, sPLMType)){
        	thePLMAttributes = getERTypeSelectables();
        	theSelectables = getERTypeSelectables();
        	isERObject = true;
        } else if(IPLMDicoServices.isUnicornRelationClass(ctx, sPLMType)){
        	thePLMAttributes = getERConnexionSelectables();
        	theSelectables = getERConnexionSelectables();
        	isERObject = true;
        } else{
        	// Other types go through the dictionary, looked up by the core type name extracted
        	// from sPLMType.
        	String sEkl = PLMDicoServices.extractPLMCoreTypeName(sPLMType);
    		IVPLMCoreDictionaryType vplmType = Initializer.getDictionary().getType(ctx, sEkl);
            IVPLMRestrictedDictionaryType vplmRestrictedType = (IVPLMRestrictedDictionaryType) vplmType;
            if (null == vplmRestrictedType) {
            	// When no restricted type is found, both lists stay null and isERObject stays
            	// false, so the list getters return null.
            	return;
            }
            List myMappableAttrs = vplmRestrictedType.getDownloadableAttributesForOperation(ctx, sOperation);        
            String sattributearray[] = new String[myMappableAttrs.size()];
            String sselectablesarray[] = new String[myMappableAttrs.size()];
            Mapping_VPLM_ENTITY mapEntity = (Mapping_VPLM_ENTITY) Initializer.getMappingManager().getEntityMapping(ctx, vplmType);
            
            int iCPT = 0;
            for (Iterator it = myMappableAttrs.iterator(); it.hasNext();) {
            
                IVPLMCoreDictionaryAttribute att = (IVPLMCoreDictionaryAttribute) it.next();
                sattributearray[iCPT] = att.getName(ctx);       	
                Mapping map = mapEntity.getAttributeMapping(ctx, att);
                // Pattern 7 uses the basic name from the mapping, and pattern 5 wraps the M1
                // attribute name, so an M1 attribute named Weight gives attribute[Weight]; any
                // other pattern falls back to the PLM attribute name.
                if (7 == map.getPattern(ctx)) {
                	sselectablesarray[iCPT] = ((Mapping_VPLM_SIMPLE_BASIC) (Object) map).getM1Basic(ctx);
                } else if (5 == map.getPattern(ctx)) {
                    sselectablesarray[iCPT] = "attribute[" + ((Mapping_VPLM_SIMPLE) (Object) map).getM1Attribute(ctx).getName() + "]";
                } else {
                	sselectablesarray[iCPT] = att.getName(ctx);
                }
                iCPT++;
            }
            // Both arrays are wrapped into StringLists in the same order, which keeps the pairs
            // aligned.
            ArrayList myAttrList = new ArrayList(Arrays.asList(sattributearray));
            ArrayList selectablesList = new ArrayList(Arrays.asList(sselectablesarray));
            thePLMAttributes = new StringList(myAttrList);
            theSelectables = new StringList(selectablesList);    
        }
    }
    
    public String getPLMType() {
        return PLMType;
    }
    
    public String getOperation() {
        return Operation;
    }

    
    public StringList getPLMAttributes() {
        return thePLMAttributes;
    }
    
    public StringList getSelectables() {
        return theSelectables;
    }

    /**
     * The attribute must be in the list, because a missing name gives index -1 and get then
     * throws; when a name appears twice, indexOf picks the first entry.
     */
    public String getSelectableFrom(String attributeFromQuery) {
        int index = thePLMAttributes.indexOf(attributeFromQuery);
        String selectable = theSelectables.get(index).toString();
        return selectable;
    }

    
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append("PLMType = ");
	    sb.append(PLMType);
	    sb.append("\t");
	    sb.append("Operation = ");
	    sb.append(Operation);
	    sb.append("\n");
	    // Loops over the count of selectables and reads the same index from both lists.
	    int size = theSelectables.size();
	    for (int i = 0; i < size; i++) {
	        sb.append("{ ");
	        sb.append((String)thePLMAttributes.get(i));
	        sb.append("  --> ");
	        sb.append((String)theSelectables.get(i));
	        sb.append("  }\n");
	    }
	    return sb.toString();
	}

	/**
	 * Twelve fixed selectables for unicorn classes.
	 */
	private static StringList getERTypeSelectables(){
		StringList list = new StringList();
		list.add("owner");
		list.add("project");
		list.add("organization");
		list.add("originated");
		list.add("modified");
		list.add("reserved");
		list.add("reservedby");
		list.add("current");
		list.add("policy");
		list.add("revision");
		list.add("majororder");
		list.add("minororder");
		return list;
	}
	
	/**
	 * Seven fixed selectables for unicorn relation classes, the same as the first seven of the
	 * class list.
	 */
	private static StringList getERConnexionSelectables(){
		StringList list = new StringList();
		list.add("owner");
		list.add("project");
		list.add("organization");
		list.add("originated");
		list.add("modified");
		list.add("reserved");
		list.add("reservedby");
		return list;
	}
	
	/**
	 * Returns true, if the PLMQL Object denotes an ER object
	 */
	public boolean isERObject() {
		return isERObject;
	}
}
