/*
 * Holds one synchronisation record: a domain, a list of attribute specs, a recorded value and a
 * status. computeStatus checks that record against the database. It does work only for the
 * Attributes_of_last domain, where it reads the listed attributes of the last path object. It
 * joins their formatted values into a string like [v1,v2] and compares that string with the
 * recorded value to choose Synch, Unsynch or Broken. For any other domain the status stays
 * NotValuated. retrieveDicoAttributeAdapter, computeAttributeValue and ConvertDateValue are the
 * helper steps used for the lookup and the formatting.
 */
package com.calnera.vplm.SemanticRelation;

import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.bindObjects;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVSRQuadruplet {
	
	/**
	 * The only domain that computeStatus evaluates. Public so callers can build matching records.
	 */
	public final static String SYNC_DOMAIN_AOL		= "Attributes_of_last";
	private final static String SYNC_STATUS_SYNC	= "Synch";
	private final static String SYNC_STATUS_UNSYNC	= "Unsynch";
	private final static String NOT_VALUATED		= "NotValuated";
	private final static String SYNC_STATUS_BROKEN	= "Broken";
	private static final String NOT_COMPUTED			= "NotComputed";
	
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	
	final private String _domain;
	private List   _specs = new ArrayList();
	private String _status;
	private String _value;
	
	
	/**
	 * @param domain
	 * @param spec
	 * @param value
	 */
	public ENOVSRQuadruplet(final String domain, final String spec, final String value) {
		_domain    = domain;
		_specs.add(spec);
		_status    = "NOT_VALUATED";
		_value     = value;
	}
	
	
	/**
	 * @param domain
	 * @param specs
	 * @param value
	 */
	public ENOVSRQuadruplet(final String domain, final List specs, final String value) {
		_domain    = domain;
		// The caller's list itself is kept, not a copy, so later changes by the caller show up in
		// getSyncSpec.
		_specs     = specs;
		_status    = "NOT_VALUATED";
		_value     = value;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("(");
		sb.append(_domain);
		sb.append(",");
		sb.append(_specs.toString());
		sb.append(",");
		sb.append(_status);
		sb.append(",");
		sb.append(_value);
		sb.append(")");
		
		return sb.toString();
	}


    /**
     * Returns the domain for this SR.
     * @return String
     */
    public String getSyncDomain() {
        return _domain;
    }

    /**
     * Returns the specs for this SR.
     * @return List
     */
    public List getSyncSpec() {
        // Returns the internal list, so changes made through it change this record.
        return  _specs;
    }

    /**
     * Returns the recorded value for this SR.
     * @return String
     */
    public String getSyncValue() {
        return _value;
    }


    /**
     * Computes the Synch status of this SR for a given Path
     * into the database.
     * 
     * @param 	context 		the database context
     * @param 	pathElements 	a List of ENOVPathElement representing
     *               			a path in the DB; its last element is
     *               			the end-point of the Sync link
     * @throws  MatrixException 
     */
    public void computeStatus(final Context context, final List pathElements) throws MatrixException
    {
    	// Reset first, so a domain other than Attributes_of_last leaves the status NotValuated and
    	// not a result from an earlier call.
    	_status = NOT_VALUATED;
    	
    	List localPLMIDs = new ArrayList(pathElements.size());
    	
    	if (SYNC_DOMAIN_AOL.equals(_domain)) {
    		// Only the last element is read. An empty pathElements list makes get(-1) throw
    		// IndexOutOfBoundsException.
    		final PLMID plmid = ((ENOVPathElement)pathElements.get(pathElements.size()-1)).object();
    		localPLMIDs.add(plmid);
    		IPLMDictionaryEntityAdapter PLMTypeAdapter = IPLMDicoServices.PLMType2DicoType(context,plmid.getTypeName());
    		List<String> attrNames = new ArrayList<String>();
    		List<String> expressions = new ArrayList<String>();
    		IPLMDictionaryAttributeAdapter attrAdapter=null;
    		for (Iterator<String> iter = _specs.iterator(); iter.hasNext();) {
    			String spec = iter.next();
    			
    			// One spec may list several attribute names, for example "A,B" gives A then B, and
    			// their values are placed in that order.
    			String[] specs = spec.split(",");
    			for (int i=0;i<specs.length;i++) {
    				String attrName = specs[i];
    				attrAdapter = retrieveDicoAttributeAdapter(context, PLMTypeAdapter, attrName);
    				// attribute unknown to the dictionary: report as not synchronized
    				if ( null == attrAdapter) {
    					_status = SYNC_STATUS_UNSYNC;
    					return;
    				}	
    				// One attribute may have several selectables. attrNames is filled alongside
    				// expressions so that position i in both refers to the same attribute, which
    				// the value loop below depends on.
    				String[] m1Selectables = attrAdapter.getM1Selectables(context);
    				for (String selectablename: m1Selectables) {
    					expressions.add(selectablename);
    					attrNames.add(attrName);
    				}
    			}
    		}		
    		// Only one PLMID was loaded, so its data is element 0.
    		Object matrixData  = bindObjects.loadListOfObjects(context,localPLMIDs, new StringList(expressions))[0];
    		
    		if (null != matrixData ) {
    			// The status starts as Unsynch and is raised to Synch only on an exact string
    			// match. If there are no expressions it stays Unsynch.
    			_status = SYNC_STATUS_UNSYNC;
    			int attributesCount = expressions.size();
    			if(attributesCount > 0) {
    				String selectable = expressions.get(0);
    				// Builds, for example, "['it''s',42]" for a quoted text attribute holding it's
    				// and an unquoted one holding 42. The adapter is looked up again for each
    				// attribute to get its type code.
    				String dbValue = "["+computeAttributeValue(context, retrieveDicoAttributeAdapter(context, PLMTypeAdapter, attrNames.get(0)).getAttributeType(context), selectable, matrixData);
    				for (int index = 1; index<attributesCount;index++ )  {
    					dbValue += ","+computeAttributeValue(context, retrieveDicoAttributeAdapter(context, PLMTypeAdapter, attrNames.get(index)).getAttributeType(context), expressions.get(index), matrixData);
    				}
    				dbValue += "]";
    				_log.debug("DBValue = {}",dbValue);
    				_log.debug("_value = {}",_value);
    				if (dbValue.equals(_value))
    					_status = SYNC_STATUS_SYNC;
    			}
    		}
    		else
    			_status = SYNC_STATUS_BROKEN;
    	}
    }

    public IPLMDictionaryAttributeAdapter retrieveDicoAttributeAdapter(final Context context, final IPLMDictionaryEntityAdapter PLMTypeAdapter, final String attrName) throws MatrixException 
    {    	
    	IPLMDictionaryAttributeAdapter attrAdapter=null;
    	// Names of the form Ext(E).A or interface[E].A point to attribute A of extension E. Any
    	// other name is looked up directly in the type.
    	if (attrName.startsWith("Ext(") || attrName.startsWith("interface["))
    	{
    		final int closePosition 		= attrName.lastIndexOf(".");
    		// Starts just after the last "(" or "[". For "Ext(MyExt).Attr", "(" is at 3, so the
    		// extension name starts at 4.
    		final int beginMatrixTypePosition	= ((attrName.startsWith("Ext("))?attrName.lastIndexOf("("):attrName.lastIndexOf("["))+1;
    		// The last "." is found first, and the character before it (the closing bracket) is
    		// dropped. For "Ext(MyExt).Attr", "." is at 10, so substring(4,9) gives MyExt and the
    		// part after the "." gives Attr.
    		final int endMatrixTypePosition		= closePosition-1;
    		final int beginAttrNamePosition	= closePosition + 1;
    		final int endAttrNamePosition		= attrName.length();

    		String ExtensionName		       = attrName.substring(beginMatrixTypePosition,endMatrixTypePosition);
    		String matrixAttrName		       = attrName.substring(beginAttrNamePosition,endAttrNamePosition);

    		// May return null for an unknown extension or attribute, which computeStatus treats as
    		// Unsynch.
    		attrAdapter = PLMTypeAdapter.getAttributeFromExtension(context,ExtensionName,matrixAttrName);
    	}
    	else // dictionary attribute name
    		attrAdapter = PLMTypeAdapter.getAttribute(context, attrName);

    	return attrAdapter;
    }


    public String computeAttributeValue( final Context context, final int attributeType, final String selectName, final Object matrixData) throws MatrixException
	{
    	// Other type codes are returned as read from the data, with no change.
    	String stringValue = MatrixPLMQL.getSelectData(selectName, matrixData);
	    switch ( attributeType )
	    {
	     // quoted text, embedded quotes doubled
	     case 4:
	     case 10:
	    	  // For example it's becomes 'it''s'.
	    	  stringValue = "'"+stringValue.replaceAll("'","''")+"'";
	    	  break;
	     // hexadecimal literal
	     case 5:
	    	 stringValue = "x'"+stringValue+"'";
	    		 break;
	     // date, as seconds since the epoch
		 case 9:
		     	stringValue = ConvertDateValue(context,stringValue);
				break;
		}
	    return stringValue;
	}
	
    
	public String ConvertDateValue(final Context context, final String s) throws MatrixException 
	{
		String result = null;

		// This parse form returns null on bad input instead of throwing, and the method then
		// returns null. In computeStatus that null is joined into the value string as the text
		// null.
		Date dbDate = MatrixPLMQL.GetDefaultDateFormat(context).parse(s, new ParsePosition(0));
		if (dbDate!=null)
			result = Long.toString(dbDate.getTime()/1000);
		
		return result;
	}
   
    public void setNotComputed() {
    	// Sets a status separate from the NotValuated that computeStatus starts from.
    	_status = NOT_COMPUTED;
    }

}
