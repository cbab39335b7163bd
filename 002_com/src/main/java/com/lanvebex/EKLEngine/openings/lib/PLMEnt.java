/*
 * Wraps one stored business object or relationship, loaded as an ErrorObject with the physicalid,
 * logicalid, majorid, type and interface selects, as a PLMQLEnt so rule code can read and write
 * its dictionary attributes. Every constructor first sets _M1obj and then calls addExtensions,
 * which rebuilds the extension wrappers from the extension IDs passed in plus those found on the
 * object's interfaces. getValueInternal sends Children, Owner and InstantiatedBy to
 * PLMEnt_Accessor and resolves any other member through the dictionary and a fresh select on the
 * PID. setValueInternal writes through open, setAttributeValues and update, then records the
 * attribute for getModifiedAttributes.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.i3dx.kwe.util.ConvertServices;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter;
import com.calnera.vplm.bindObjects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMEnt extends PLMQLEnt {
  private final XLogger _log = XLoggerFactory.getXLogger(getClass());
  /**
   * Stays null until a constructor sets it; retrieveAttrValue, setValueInternal and the extension
   * wrappers all read this object.
   */
  private ErrorObject   _M1obj              = null;

  public static final String EKL_TYPENAME = "PLMEnt";

  /**
   *  attributes modified by triggering EKL rule.
   */
  private List<IPLMDictionaryAttributeAdapter> _modifiedAttributes = new ArrayList<IPLMDictionaryAttributeAdapter>();
  /**
   * PLMEnt Constructor
   * @param context M1 Context
   * @param plmid
   * @throws MatrixException
   */
  public PLMEnt(Context context, PLMID plmid) throws MatrixException {
	    // With null attribute lists and no extension IDs, addExtensions only adds extensions found
	    // on the object's interfaces.
	    this(context, plmid, null, null, null);
  }
/**
 * PLMEnt Constructor
 * @param context M1 Context
 * @param object
 * @param physicalid
 * @param typeName
 * @throws MatrixException
 */
public PLMEnt(Context context,UObjectWithSelect object,String physicalid,String typeName) throws MatrixException {
    this(context, object, physicalid, typeName,null,null,null);
}


/**
 * PLMEnt Constructor
 * @param context M1 Context
 * @param plmid
 * @param extNames
 * @throws MatrixException
 */
  public PLMEnt(Context context, PLMID plmid, List iAttrNames, List iAttrValues, List<String> extNames) throws MatrixException {
	  // Extension IDs are not passed up; they are handled below by addExtensions once the object
	  // is loaded.
	  super(context,plmid,iAttrNames, iAttrValues,null);
    List plmIds = new ArrayList(1);
    plmIds.add(plmid);
    StringList sel = new StringList(5);
    sel.add("physicalid");
    sel.add("logicalid");
    sel.add("majorid");
    sel.add("type");
    sel.add("interface");
    // Exactly one result is expected for the single PLMID; any other count throws a
    // RuntimeException naming the id in PLMQL form.
    Object[] objs = bindObjects.loadListOfObjects(context, plmIds, sel);
    if(objs.length == 1){
        _M1obj = (ErrorObject) objs[0];
    }
    else {
      throw new RuntimeException("error retrieving object : "+plmid.toPLMQLFormat());
    }

    // Must run after _M1obj is set, because both the extension wrappers and the interface lookup
    // read it.
    addExtensions(extNames);
  }

  public PLMEnt(Context context,UObjectWithSelect object,String physicalid,String typeName,List iAttrNames, List iAttrValues, List<String> extNames) throws MatrixException {
 	  // The parent gets a null PLMID; _plmid is built below from the given type name and physical
 	  // id plus the logicalid and majorid read from the object's selects.
 	  super(context,null,iAttrNames, iAttrValues,null);
 	  ErrorObject o_errorObjet = object.getErrorObject();
 	  String logicalId  =  MatrixPLMQL.getSelectData("logicalid", o_errorObjet);
 	  String majorId  =  MatrixPLMQL.getSelectData("majorid", o_errorObjet);

 	  _plmid =new PLMID(typeName,physicalid,logicalId,majorId);
 	  List plmIds = new ArrayList(1);
 	  plmIds.add(_plmid);
 	  StringList sel = new StringList(5);
 	  sel.add("physicalid");
 	  sel.add("logicalid");
 	  sel.add("majorid");
 	  sel.add("type");
 	  sel.add("interface");
 	  Object[] objs = bindObjects.loadListOfObjects(context, plmIds, sel);
 	  if(objs.length == 1){ _M1obj = (ErrorObject) objs[0];  }
 	  else { throw new RuntimeException("error retrieving object : "+_plmid.toPLMQLFormat()); }
     addExtensions(extNames);
   }

/**
 * Takes the given ErrorObject without reloading it, and adds only interface-derived extensions.
 */
public PLMEnt(Context context, ErrorObject M1Obj,PLMID plmid) throws MatrixException {
	  super(context,plmid,null, null,null);
	  _plmid = plmid;
	  _M1obj=M1Obj;
	  addExtensions(null);
	  }

  /**
   * Replaces _extNames on each call, so extensions built by an earlier call are dropped. Requested
   * IDs are built first; the interface scan then adds only extensions whose type name is not
   * already in names.
   */
  public void addExtensions( List<String> extensionIDs) throws MatrixException
{
	Set<String> names=new HashSet<String>() ;
	_extNames = new ArrayList<PLMQLExtensionEnt>();

	if (extensionIDs!=null && !extensionIDs.isEmpty()) {
		List addnames=new ArrayList();
		List addvalues=new ArrayList();
		// extract add ext attributes
		if (null!= _attrNames) {
			// _attrNames and _attrValues are read in parallel by index, so they must have matching
			// lengths; only attributes that carry an extension are collected.
			for (int i=0;i< _attrNames.size();i++)
				{SimpleAttribute att =  (SimpleAttribute)_attrNames.get(i);
					if (att.getExtension()!=null)
					{addnames.add(att.getName());
					addvalues.add(_attrValues.get(i));}
				}
	for (String Ext : extensionIDs){
		String extensionID = Ext;
		// An ID such as "Pkg/Ext" is looked up as "Ext"; IDs without a slash are used unchanged.
		int slash=extensionID.indexOf('/');
		if( -1 != slash)
	        extensionID=extensionID.substring(slash+1);

		IPLMDictionaryCoreInterfaceItf interf = (new IPLMDictionaryCoreFactory()).getDictionary().getInterface(_context, extensionID);

        PLMExtensionEnt ent = new PLMExtensionEnt(_context,_M1obj , new IPLMDictionaryExtensionAdapter(interf));
        List attrNames=ent.getAttrNames();

        for (int i=0 ;i< addnames.size();i++)
        {
     	   String nm= (String)addnames.get(i);
     	   // A collected value is set only on an extension that declares that attribute name;
     	   // other extensions ignore it.
     	   if (attrNames.contains(nm))  ent.setAttrValue(nm, addvalues.get(i));
        }

        _extNames.add(ent);
		  _log.debug("PLMEnt::addExtensions {}",Ext);
        // Records the ID as passed, prefix included, and this is the string the interface scan
        // compares against.
        names.add(Ext);

	}
		}
}
// The lookup runs with kind 1 first and repeats with kind 0 only when that returns nothing.
try {	  List  ext =
IPLMDicoServices.M1Itf2DicoType(_context, _M1obj, 1);
	  // fall back to the other interface kind when none is found
	  if(null == ext || ext.isEmpty()) {
		  ext = IPLMDicoServices.M1Itf2DicoType(_context, _M1obj, 0);
	  }
	  if(null != ext && !ext.isEmpty()){
		  for(Object iter : ext) {
			String extensionName=((IPLMDictionaryExtensionAdapter)iter).getPLMType(_context);
			 _log.debug("adding extension : {}", extensionName);
			// Skips an extension whose dictionary type name matches a requested ID, so it is not
			// wrapped twice.
			if(!names.contains(extensionName)) {
		    	  _extNames.add(new PLMExtensionEnt(_context, _M1obj, (IPLMDictionaryExtensionAdapter)iter));
		    	}
		    }
	  }else{
		  if ( _log.isDebugEnabled()) _log.debug( "no extension to add on {}", _plmid.getTypeName());
	  }
  }catch(MatrixException e) {
		  _log.catching(e);
		 throw new RuntimeException(" addExtensions : failed",e);
  }
}
@Override
public ErrorObject getObject() {
	if(_M1obj != null) return _M1obj;
	return null;
}
  public List<IPLMDictionaryAttributeAdapter> getModifiedAttributes() {
	  // Returns a new list, this entity's own attributes first, then each extension's in _extNames
	  // order, so callers cannot alter the stored lists.
	  List<IPLMDictionaryAttributeAdapter> retour = new ArrayList<IPLMDictionaryAttributeAdapter>(_modifiedAttributes);
	  if(_extNames!=null)
		    for(PLMQLExtensionEnt ent: _extNames) {
		      List<IPLMDictionaryAttributeAdapter> extAtts = ent.getModifiedAttributes();
		      retour.addAll(extAtts);
		    }
	return retour;
  }
 
  @Override
  @SuppressWarnings("unchecked")
  public IKweValue getValueInternal(Object who, String member) {
	  	 PLMEnt_Accessor acc= new PLMEnt_Accessor();
	  	 IKweValue retour = null;
	  	    try {
	  		    // These three members bypass the dictionary; every other member is resolved
	  		    // against the dictionary entity of getTypeName().
	  		    if ("Children".equals(member)||"Owner".equals(member)||"InstantiatedBy".equals(member)) {
	  		    	 retour = acc.getValue(who,this,member);
	  		    }
	  		    else {

			      IPLMDictionaryCoreAttributeItf attrItf = IPLMDicoServices.retrieveDicoEntityFromType(_context,getTypeName()).getAttribute(_context, member);
			      // An unknown member is logged at debug level and yields null rather than an
			      // error.
			      if(null == attrItf) {
			        if (_log.isDebugEnabled()) _log.debug("PLMEnt::getValueInternal dicoEntity.getAttribute({}) returns null", member);
			      } else {
			        String[] value;
			        if(attrItf.isMultiValuated(_context)) {
			            @SuppressWarnings("unused")
						String sep = null;

			        	String[] selects = null;
			        	String multiName = (String) attrItf.getFullName(_context);
			        	// A full name such as ".Name" becomes "Name"; basic attributes are
			        	// selected by bare name, others as attribute[Name].
			        	if(multiName.startsWith("."))
			        	     multiName = multiName.substring(1);
			        	if(attrItf.isBasicAttribute())
	        	             selects = new String[] {multiName};
	        	        else
	        	             selects = new String[] {"attribute["+multiName+"]"};
		        	        // The value comes from a fresh database select, not from the attribute
		        	        // lists given to the constructor.
		        	        value = retrieveAttrMultiValue(selects);
			            retour = ConvertServices.convertListValueToIKweValue(_context, value, attrItf);
			        } else {

		        	        String attName =  attrItf.getFullName(_context);
		        	        // Drops a leading dot, as the multi-value branch above also
		        	        // does.
		        	        if(attName.startsWith("."))
		        	              attName = attName.substring(1);
		        	        if(!attrItf.isBasicAttribute())
		        	             attName = "attribute["+attName+"]";
	        	        String strValue = retrieveAttrValue(attName);
		            retour = ConvertServices.convertAttrValueToIKweValue(_context, strValue, attrItf);
			        }
		    }}
	  		    }
	  		    catch (Exception e) {
		  		    _log.catching(e);
		  	        throw new RuntimeException(" PLMEnt:getValueInternal : "+member+ " failed",e);
		  		  }
		  return retour;  }

	  private String retrieveAttrValue(String attName) {
	    String __ret_val = null,noTypeData=null;
	    BusinessObjectWithSelect    busSel    = null;
	    RelationshipWithSelect      relSel    = null;

	    try {
	      // Anything that is not a BusinessObject is treated as a relationship; both paths select
	      // by getPID() and use the first row returned.
	      if(_M1obj instanceof BusinessObject) {
	        StringList selects = new StringList();
	        selects.add(attName);

	        //-- get object on which value is set
	        busSel = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(
	                                  _context,
	                                  new String[] {getPID()},
	                                  selects).firstElement();
	        __ret_val  = MatrixPLMQL.getSelectData(attName, busSel);
	      } else {
	        StringList selects = new StringList();
	        selects.add(attName);

	        //-- get object on which value is set
	        relSel = (RelationshipWithSelect) Relationship.getSelectRelationshipData(
	                                            _context,
	                                            new String[] {getPID()},
	                                            selects).firstElement();
	        __ret_val  = MatrixPLMQL.getSelectData(attName, relSel);
	      }
	    }catch(Exception e) {
	      _log.catching(e);
	      throw new RuntimeException("Failed to retrieve " + attName + " value", e);
	    }


	    return __ret_val;
	  }




	  private String[] retrieveAttrMultiValue(String[] attsName) {


		    StringList __ret_val = null;
		    String[] values  = null;
		    BusinessObjectWithSelect    busSel    = null;
		    RelationshipWithSelect      relSel    = null;

		    try {
		      StringList selects = new StringList();
		      String type = null;
		      for(String str : attsName) {
		        selects.add(str);
		      }
		      //-- get object on which value is set
		      if(_M1obj instanceof BusinessObject) {
		        busSel = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(
		                                    _context,
		                                    new String[] {getPID()},
		                                    selects).firstElement();
		        // Only the first select name is read back, and a null result list leaves the
		        // returned array null.
		        __ret_val  = MatrixPLMQL.getSelectDataList(attsName[0], busSel);
		      } else {
		        relSel = (RelationshipWithSelect) Relationship.getSelectRelationshipData(
		                                            _context,
		                                            new String[] {getPID()},
		                                            selects).firstElement();
		        __ret_val = MatrixPLMQL.getSelectDataList(attsName[0], relSel);
		      }

		      if (__ret_val !=null)
		    	  values = (String[]) __ret_val.toArray(new String[0]);

		    }catch(Exception e) {
		      _log.catching(e);
		      throw new RuntimeException("Failed to retrieve " + attsName[0] + " value", e);
		      }
		    return values;


	  }

  @Override
  @SuppressWarnings("unchecked")
public int setValueInternal(Object who, String member, IKweValue value) {
	// Returns 0 only after the database update completes; an unknown member leaves the result at 1
	// without any write.
	int ret_val = 1;
	boolean isFillSuccess = false;
	try {
		IPLMDictionaryCoreAttributeItf attrItf = IPLMDicoServices.retrieveDicoEntityFromType(_context,getTypeName()).getAttribute(_context,member);

		if(null == attrItf) {
			if (_log.isDebugEnabled()) {
				_log.debug("PLMEnt::setValueInternal dicoEntity.getAttribute({}) returns null", member);
			}
			} else{
		          // Basic attributes are rejected with a RuntimeException before anything is
		          // written.
		          if(attrItf.isBasicAttribute())
		        	  throw new RuntimeException("SetAttributeFailed  '"+member+"' value with '"+value.asString()+"' : Cannot set basic attribute");

           
		        String strAttName =  attrItf.getFullName(_context);
		        //To remove the . on all members
		        if(strAttName.startsWith("."))
		        	strAttName = strAttName.substring(1);

		        AttributeList attrList = new AttributeList(1);

			        // Multi-valued attributes are written as one StringList of converted values;
			        // single-valued ones as one string.
			        if(attrItf.isMultiValuated(_context)) {
				String[] valueStr = ConvertServices.convertListKweValueToM1Value(_context, attrItf, value);
				AttributeType attrType = new AttributeType(strAttName);
				Attribute attr = new Attribute(attrType, new StringList(valueStr));
				attrList.addElement(attr);
			        } else {
			            String valueStr = ConvertServices.convertKweValueToM1Value(_context, attrItf, value);
				AttributeType attrType = new AttributeType(strAttName);
				Attribute attr = new Attribute(attrType, valueStr);
				attrList.addElement(attr);
		        }

					// Each kind is opened, given the new values and then updated, in that order.
					if (_M1obj instanceof BusinessObject) {
						BusinessObject busObj = (BusinessObject) _M1obj;
	               busObj.open(_context);
					busObj.setAttributeValues(_context, attrList);
		               busObj.update(_context); 
					} else {
						Relationship relObj = (Relationship) _M1obj;
					relObj.open(_context);
					relObj.setAttributeValues(_context, attrList);
					relObj.update(_context);
					}
					isFillSuccess = true;
					// Recorded only after the update succeeded, so a failed write never shows up
					// in getModifiedAttributes.
					_modifiedAttributes.add( new IPLMDictionaryAttributeAdapter(attrItf));
			      }
	    } catch (KweValueException e) {
	      _log.catching(e);
	      throw new RuntimeException("SetAttributeFailed  '"+member+"' value with '"+value.asString()+"'",e);
	    } catch (MatrixException e) {
	      _log.catching(e);
	      throw new RuntimeException("SetAttributeFailed  '"+member+"' value with '"+value.asString()+"'",e);
	    }
	    if (isFillSuccess)
	      ret_val = 0;

	 return ret_val;
	  }
  
  /**
   * These four overrides delegate unchanged to PLMQLEnt.
   */
  @Override
  public List getExtensionsInternal() {
	return super.getExtensionsInternal();
  }
  @Override
  public IKweType getTypeInternal() {
	return super.getTypeInternal();
  }
  @Override
  public boolean isSupportingTypeInternal(IKweType type) {
	  return super.isSupportingTypeInternal(type);
  }
  @Override
  public IKweType[] listSupportedTypesInternal() {
	return super.listSupportedTypesInternal();
  }
}
