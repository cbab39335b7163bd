/*
 * Static helpers that connect PLMQL identifiers and dictionary types to Matrix business objects
 * and relationships. The interface add and remove methods read each target's current interfaces
 * with an MQL print command, then change only what differs. Relationships change through API
 * calls; a business object gets one combined modify command. Other helpers resolve a PLMID to a
 * database id through the dictionary's relationship or object mapping, filter relationships by PLM
 * instance kind, reject saves of read-only mapped types, build PLMIDs from select results,
 * batch-fetch objects by physical id and find a family's single best-so-far object. The only
 * shared state is the logger and a static select list holding physicalid.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.bindObjects;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMMatrixCoreServices {
	private static final XLogger		LOGGER				= XLoggerFactory.getXLogger(PLMMatrixCoreServices.class);

    /**
     * Select keys that fetchObjectsKnowingTheyExist forces into every batch fetch, so the file
     * name and format come back with each object.
     */
    public final static String _FILE_NAME_SELECTABLE_ = "format.file.name";
    public final static String _FILE_FORMAT_SELECTABLE_ = "format.file.format"; 
	
	/**
	 * Appends one BusinessInterface per name to the caller's list, each bound to the same
	 * empty-named vault. A null name list leaves the list unchanged, duplicates are not filtered
	 * and the context is not used.
	 */
	public static void addItfName2BIL(Context context, BusinessInterfaceList list2Update, List<String> itfNameList2Add)
	{
		if(itfNameList2Add != null)
		{
			Vault vault_Empty = new Vault("");
			for(String next:itfNameList2Add)
			{
				list2Update.add(new BusinessInterface(next, vault_Empty));
			}
		}

	}

    /**
     * The first element alone decides whether every target is handled as a relationship or a
     * business object, so a mixed list fails with a ClassCastException on the first element of the
     * other kind. Each target gets its own MQLCommand, which the finally block closes even when a
     * command fails.
     */
    public static void addM1Interfaces(Context context, java.util.List itfNames2Add, java.util.List target_objs) throws MatrixException 
    {
        int itf_len     = itfNames2Add.size();
        int objs_len    = target_objs.size();
        boolean isRel   = false;

        // An empty interface list or target list returns before any database call.
        if ( objs_len <=0 || itf_len <=0 )
        {
           return ;
        }

        // Anything that is not a BusinessObject is treated as a Relationship.
        if ( !(target_objs.get(0) instanceof BusinessObject) )
        {
           isRel = true;
        }


        if ( isRel )
        {
           for ( int i=0;i<objs_len; i++ )
           {
               MQLCommand mqlCmd = new MQLCommand();
               mqlCmd.open(context);
               try {

               Relationship a_rel       = (Relationship)target_objs.get(i);
               String       a_rel_name  = a_rel.getName();
               List         alist       = null;
            
               // Asks for the relationship's interfaces as one line with the names separated by a
               // pipe.
               StringBuffer qry_front_str = new StringBuffer("print connection ");
               qry_front_str.append(a_rel_name).append(" select interface dump | ;");
               mqlCmd.executeCommand(context,qry_front_str.toString());     
               String cmd_Res = mqlCmd.getResult().trim();

               // Without a pipe the whole trimmed result counts as the only existing name. For
               // example, "A|B" gives [A, B], while "A" gives [A].
               if ( cmd_Res.indexOf("|")>=0 )
               {
                  String[] afront_itfs = StringUtils.split(cmd_Res,"\\|");
                  alist = Arrays.asList(afront_itfs);
                  
               }
               else
               {
                  alist = new ArrayList();
                  alist.add(cmd_Res);
               }

               Vault vault_Empty = new Vault("");
               for ( int k=0; k<itf_len; k++ )
               {
                  // Matching is exact and case-sensitive. With existing [A, B] and names [B, C],
                  // only C is added.
                  if ( !alist.contains(itfNames2Add.get(k)) )
                  {
                     // On relationships each missing interface is added by its own API call, not
                     // through an MQL modify command.
                     a_rel.addBusinessInterface(context, new BusinessInterface((String)itfNames2Add.get(k), vault_Empty));
                     
                  }
               }
               } finally { mqlCmd.close(context); }
           }
        }
        else
        {
            for ( int i=0;i<objs_len; i++ )
            {
               MQLCommand mqlCmd = new MQLCommand();
               mqlCmd.open(context);
               try {

               BusinessObject a_obj = (BusinessObject)target_objs.get(i);
               String         a_obj_id = a_obj.getObjectId();
               List           alist = null;

               StringBuffer query_front_str = new StringBuffer("print bus ");
               query_front_str.append(a_obj_id).append(" select interface dump | ;");
               mqlCmd.executeCommand(context,query_front_str.toString());
               String cmd_Res = mqlCmd.getResult().trim();

               if (cmd_Res.indexOf("|")>=0)
               {
                  String[] afront_itfs = StringUtils.split(cmd_Res, "\\|");
                  alist = Arrays.asList(afront_itfs);
               }
               else
               {
                  alist = new ArrayList();
                  alist.add(cmd_Res);
               }

               // Collects every missing name into one modify clause. With existing "A" and names
               // [A, B, C] the command becomes "modify businessobject <id> add interface B add
               // interface C".
               StringBuffer itemModify = null;

               for (int k =0;k<itf_len; k++)
               {
                  if ( !alist.contains( itfNames2Add.get(k)) )
                  {
                     if ( itemModify == null )
                     {
                        itemModify = new StringBuffer(" add interface ");                        
                     }
                     else
                     {
                        itemModify.append(" add interface ");
                     }
                     itemModify.append(itfNames2Add.get(k));
                  }
               }

               // When every name is already present, no modify command runs.
               if ( itemModify != null )
               {
                  StringBuffer commandModify = new StringBuffer("modify businessobject ");
                  commandModify.append(a_obj_id).append(itemModify);
                  mqlCmd.executeCommand(context,commandModify.toString());


                  // A failure shows up as error text rather than a thrown exception, so non-empty
                  // text is rethrown as a MatrixException. The finally block still closes the
                  // command.
                  if ( mqlCmd.getError().length() != 0 )
                  {   throw new MatrixException(mqlCmd.getError().trim());   }
               }
               } finally { mqlCmd.close(context); }
            }
        }
      }

    /**
     * Mirror of addM1Interfaces: it removes only names that are currently present, and the first
     * element again picks the relationship or business object path for the whole list.
     */
    public static void deleteM1Interfaces(Context context, java.util.List itfNames2Del, java.util.List objs2Del) throws MatrixException 
    {
        int itf_len     = itfNames2Del.size();
        int objs_len    = objs2Del.size();
        boolean isRel   = false;

        if ( objs_len <=0 || itf_len <=0 )
          return ;

        if ( !(objs2Del.get(0) instanceof BusinessObject) )
        {
           isRel = true;
        }


        if ( isRel )
        {
           for ( int i=0;i<objs_len; i++ )
           {
               MQLCommand mqlCmd = new MQLCommand();
               mqlCmd.open(context);
               try {

               Relationship a_rel       = (Relationship)objs2Del.get(i);
               String       a_rel_name  = a_rel.getName();
               List         alist       = null;

               StringBuffer qry_front_str = new StringBuffer("print connection ");
               qry_front_str.append(a_rel_name).append(" select interface dump | ;");
               mqlCmd.executeCommand(context,qry_front_str.toString());
               String cmd_Res = mqlCmd.getResult().trim();

               if ( cmd_Res.indexOf("|")>=0 )
               {
                  String[] afront_itfs = StringUtils.split(cmd_Res, "\\|");
                  alist = Arrays.asList(afront_itfs);
               }
               else
               {
                  alist = new ArrayList();
                  alist.add(cmd_Res);
               }

               Vault vault_Empty = new Vault("");
               for ( int k=0; k<itf_len; k++ )
               {
                  // Only names found among the current interfaces are removed. With existing [A,
                  // B] and names [B, C], only B is removed.
                  if ( alist.contains(itfNames2Del.get(k)) )
                  {
                     a_rel.removeBusinessInterface(context, new BusinessInterface((String)itfNames2Del.get(k), vault_Empty));
                     
                  }
               }
               } finally { mqlCmd.close(context); }
           }
        }
        else
        {
            for ( int i=0;i<objs_len; i++ )
            {
               MQLCommand mqlCmd = new MQLCommand();
               mqlCmd.open(context);
               try {

               BusinessObject a_obj     = (BusinessObject)objs2Del.get(i);
               String         a_obj_id  = a_obj.getObjectId();
               List           alist     = null;

               StringBuffer query_front_str = new StringBuffer("print bus ");
               query_front_str.append(a_obj_id).append(" select interface dump | ;");
               mqlCmd.executeCommand(context,query_front_str.toString());
               String cmd_Res = mqlCmd.getResult().trim();

               if (cmd_Res.indexOf("|")>=0)
               {
                  String[] afront_itfs = StringUtils.split(cmd_Res, "\\|");
                  alist = Arrays.asList(afront_itfs);
               }
               else
               {
                  alist = new ArrayList();
                  alist.add(cmd_Res);
               }

               // All present names go into one clause, for example "modify businessobject <id>
               // remove interface B".
               StringBuffer itemModify = null;

               for (int k =0;k<itf_len; k++)
               {
                  if ( alist.contains(itfNames2Del.get(k)) )
                  {
                     if ( itemModify == null )
                     {
                        itemModify = new StringBuffer(" remove interface ");
                     }
                     else
                     {
                        itemModify.append(" remove interface ");
                     }
                     itemModify.append(itfNames2Del.get(k));
                  }
               }

               if ( itemModify != null )
               {
                  StringBuffer commandModify = new StringBuffer("modify businessobject ");
                  commandModify.append(a_obj_id).append(itemModify);
                  mqlCmd.executeCommand(context, commandModify.toString());

                   // Error text from the modify command is rethrown as a MatrixException, and the
                   // finally block still closes the command.
                   if ( mqlCmd.getError().length() != 0 )
                   {   throw new MatrixException(mqlCmd.getError().trim());   }
               }
               } finally { mqlCmd.close(context); }
            }
        } 
      }

    /**
     * Shared select list that getOid's relationship query uses; the static block fills it once
     * with physicalid.
     */
    private static final StringList _getoid_selectstatement = new StringList();
    static final int NB_OBJECTS_IN_CHUNK = 60;
    static final String _STREAM_HOLDER_PREFIX_ = "TempNameForStreamHolder_";
    static final String _STREAM_HOLDER_SUFFIX_ = "StrHolder";
    static {
        _getoid_selectstatement.add("physicalid");
    }
    /**
     * For types the dictionary maps onto relationships, this queries all relationships whose
     * physicalid equals the PLMID's pid, bound as $1, and returns the first match's name. Other
     * types are loaded through bindObjects and return the object id. Every MatrixException,
     * including the message-less one raised when no relationship matches, gets the PLMID appended
     * before it is rethrown.
     */
    public static String getOid(Context context, PLMID plmid) throws MatrixException 
    { 
        String                  input_oid = null;
        
        try {
            String type_name = plmid.getTypeName();

            StringBuffer where_str = new StringBuffer("physicalid");
            where_str.append(" == $1");

            if ( IPLMDicoServices.isPLMTypeMappedOnRel(context, type_name) )
            {
               StringList  bindingsPid    = new StringList();
               bindingsPid.add(plmid.getPid());
               RelationshipWithSelectList aRws = Relationship.query(context,"*","*", where_str.toString(),(short)0,_getoid_selectstatement,bindingsPid);
               if ( aRws.size()>0 )
                    {
                       input_oid = ((RelationshipWithSelect)aRws.elementAt(0)).getName();
                    }
               else
               {
                  throw new MatrixException();
               }
            }
            else
            {
                StringList selectStatements = new StringList();
                // An empty select list is passed because only the object id is needed here.
                BusinessObject bof = bindObjects.loadObject(context,plmid,selectStatements);
                input_oid = bof.getObjectId();
            }
        }
        catch (MatrixException e) 
        {
            e.addMessage("getOid parameters:" + plmid);
            throw e;
        }

        return input_oid;   
    }
    /**
     * Resolves the id first, so a failed lookup throws before any object is built.
     */
    public static ErrorObject newMatrixObject(Context context, PLMID plmid) throws MatrixException 
    {
        String oid = getOid(context, plmid);
        
        return newMatrixObject(context, oid, plmid.getTypeName());
    }
    
    /**
     * Picks the wrapper class from the dictionary mapping of the PLM type. The object is only
     * constructed from the id and is not opened.
     */
    public static ErrorObject newMatrixObject(Context context, String oid, String plmType) throws MatrixException 
    {
        if (IPLMDicoServices.isPLMTypeMappedOnRel(context, plmType)) 
             return (ErrorObject) new Relationship(oid);
             
        return (ErrorObject) new BusinessObject(oid);
    }
    
    /**
     * Uses returnAll false, so only relationships that isPLMInstance accepts are returned.
     */
    public static List getInstances(Context context, BusinessObject object) throws MatrixException 
    {
        return getInstances(context, object, false);
    }
    
    /**
     * Collects incoming relationships that are PLM instances, or all of them when returnAll is
     * true. A null context or object, or a null relationship list, returns null rather than an
     * empty list.
     */
    public static List getInstances(Context context, BusinessObject object, boolean returnAll) throws MatrixException 
    { 
        List coll = null;
        
        if (null != context && null != object) 
        { 
            RelationshipList rels = object.getToRelationship(context);
            
            if (rels != null) 
            {
                coll = new ArrayList(rels.size());
                Relationship curRel;
                
                for (int i = 0; i < rels.size(); i++) 
                {
                    curRel = (Relationship) rels.get(i);
                    
                    // In filtered mode, incoming relationships of unknown, non-instance or CBP
                    // types are dropped.
                    if (returnAll || isPLMInstance(context, curRel)) 
                        coll.add(curRel);
                }
            }
        }
        
        return coll;
    }
    
    /**
     * Walks outgoing relationships. PLM instance relationships go into the list as Relationship
     * objects, while the two V_Owner port and connection types contribute their target business
     * object, so callers get a mixed list. A null context, object or relationship list gives null.
     */
    public static List getAggregatedObjects(Context context, BusinessObject object) throws MatrixException 
    { 
        List coll = null;
        
        if (null != context && null != object) 
        { 
            RelationshipList rels = object.getFromRelationship(context);
            
            if (rels != null) 
            {
                coll = new ArrayList(rels.size());
                Relationship relationship = null;
                
                for (int i = 0; i < rels.size(); i++) 
                {
                    relationship = (Relationship) rels.get(i);
                    
                    if (isPLMInstance(context, relationship)) 
                        coll.add(relationship);
                    else if ("VPLMrel/PLMPort/V_Owner".equals(relationship.getTypeName())
                            || "VPLMrel/PLMConnection/V_Owner".equals(relationship.getTypeName())) 
                        coll.add(relationship.getTo());
                }
            }
        }
        
        return coll;
    }

    /**
     * Resolves PLM type name, then dictionary type, then entity mapping, then checks read-only;
     * each overload feeds the next one down this chain.
     */
    public static void validateWritability(Context context, PLMID plmid) throws MatrixException 
    {
        validateWritability(context, PLMDicoServices.PLMType2dicoType(context, plmid.getTypeName()));
    }
    
    public static void validateWritability(Context context, IVPLMCoreDictionaryBaseClass type) throws MatrixException 
    { 
        validateWritability(context, (Mapping_VPLM_ENTITY) Initializer.getMappingManager().getEntityMapping(context, type));
    }
    
    public static void validateWritability(Context context, BusinessType type) throws MatrixException 
    { 
        validateWritability(context, (Mapping_VPLM_ENTITY) Initializer.getMappingManager().getEntityMapping(context, type));
    }
    
    /**
     * A null mapping passes without error, so types with no mapping are treated as writable.
     */
    public static void validateWritability(Context context, Mapping_VPLM_ENTITY type) throws MatrixException 
    {
        if (type != null && type.isReadOnly(context)) 
        {
            throw new MatrixException("Error : attempting to save an object of read-only type (" + type.getVplmObject(context).getName(context) + ")");
        }
    }
    
    public static boolean isCBPType(Context context, PLMID plmid) 
    {
        return PLMDicoServices.isCBPType(context, plmid.getTypeName());
    }

    /**
     * True only when the relationship type resolves in the dictionary, is a kind of PLMInstance
     * and is not a CBP type.
     */
    public static boolean isPLMInstance(Context context, Relationship relationship) 
    {
        IVPLMCoreDictionaryType type = PLMDicoServices.M1Type2dicoType(context, relationship.getTypeName());
        return type != null && type.isKindOf(context, "PLMInstance") && !PLMDicoServices.isCBPType(context, type);
    }

    /**
     * Derives the PLM type from the select result's admin objects and reads physicalid, logicalid
     * and majorid from its select data, so those keys must have been selected. A null input throws
     * a RuntimeException.
     */
    public static PLMID buildFromBows(Context context, BusinessObjectWithSelect bows) 
    {
        if (bows == null)
        {
            throw new RuntimeException("plmid is null");
        }

        return new PLMID(
                PLMDicoServices.M1AdminObjs2PLMType(context, MatrixObject.getM1AdminObjects(bows)),
                MatrixPLMQL.getSelectData("physicalid", bows),
                MatrixPLMQL.getSelectData("logicalid", bows),
                MatrixPLMQL.getSelectData("majorid", bows));
    }

    /**
     * Relationship counterpart of buildFromBows, with the same required selects and the same null
     * rule.
     */
    public static PLMID buildFromRws(Context context, RelationshipWithSelect rws) 
    {
    	   if (rws == null)
    	   {
    	       throw new RuntimeException("plmid is null");
    	   }

    	   return new PLMID(
    	   PLMDicoServices.M1AdminObjs2PLMType(context, MatrixObject.getM1AdminObjects(rws)),
    	   MatrixPLMQL.getSelectData("physicalid", rws),
    	   MatrixPLMQL.getSelectData("logicalid", rws),
    	   MatrixPLMQL.getSelectData("majorid", rws));
    }
    /**
     * Adds the required selectables to the caller's StringList in place, so the caller sees them
     * afterwards. The PLMID map only removes duplicate pids before one batched fetch; for example,
     * pids p1, p2, p1 fetch two objects. The result maps each returned physicalid to its select
     * result, not to the PLMID.
     */
    public static Map fetchObjectsKnowingTheyExist(Context context, List list, StringList attribs_to_get) throws MatrixException 
    {
        // Makes sure we get the type, physicalid, logicalid and file name/format
        if ( !attribs_to_get.contains("type") )
            attribs_to_get.add("type");
        if ( !attribs_to_get.contains("physicalid") )
            attribs_to_get.add("physicalid");
        if ( !attribs_to_get.contains("logicalid") )
            attribs_to_get.add("logicalid");
    
        if ( !attribs_to_get.contains(_FILE_NAME_SELECTABLE_) )
            attribs_to_get.add(_FILE_NAME_SELECTABLE_);
        if ( !attribs_to_get.contains(_FILE_FORMAT_SELECTABLE_) )
            attribs_to_get.add(_FILE_FORMAT_SELECTABLE_);
        
        Map pid_to_plmid_map = new HashMap(list.size());
        PLMID plmid = null;
        
        for (Iterator i = list.iterator(); i.hasNext(); ) 
        {
            plmid = (PLMID) i.next();
            pid_to_plmid_map.put(plmid.getPid(), plmid);
        }
        
        Set keyset = pid_to_plmid_map.keySet();
        String strray[] = new String[keyset.size()];
        keyset.toArray(strray);
        
        // Fetches every id in a single server call rather than one call per object.
        BusinessObjectWithSelectList bows_list = BusinessObject.getSelectBusinessObjectData(context, strray, attribs_to_get);

        Map pid_to_bows_map = new HashMap(bows_list.size());
        BusinessObjectWithSelect bows;
        
        for (Iterator i = bows_list.iterator(); i.hasNext(); ) 
        {
            bows = (BusinessObjectWithSelect) i.next();
            // If two results share a physicalid, the later one overwrites the earlier.
            pid_to_bows_map.put(bows.getSelectData("physicalid"), bows);
        }
        
        return pid_to_bows_map;
    }

    /**
     * Finds the one best-so-far object of the family with the given major id, bound as $1. No
     * match or more than one match throws a MatrixException. The returned BusinessObject is built
     * from the physical id and is not opened.
     */
    public static BusinessObject getBSF(Context context, String type_name, String majorid, String select_string) throws MatrixException 
    {
        StringBuffer where_str_bu = new StringBuffer("majorid == $1");
        where_str_bu.append(" and isbestsofar==TRUE");
        String where_str =  where_str_bu.toString();

        Query query = new Query();

        query.open(context);
        query.setBusinessObjectType(type_name);
        query.setWhereExpression(where_str.toString());
        QueryIterator qitr = null;
        StringList bindingsMajorid = new StringList();
        bindingsMajorid.add(majorid);
        StringList _BSFMODE_selectstatement    = new StringList();
        _BSFMODE_selectstatement.add("physicalid");

        try
        {
           qitr = query.getIterator(context,_BSFMODE_selectstatement,(short)30,bindingsMajorid,false);

           if ( qitr.hasNext())
           {
              BusinessObjectWithSelect bows = (BusinessObjectWithSelect)qitr.next();
              // A second hit means the family has more than one best-so-far object, which is
              // treated as an error.
              if (qitr.hasNext()) 
              {   throw new MatrixException("Family with majorid " + majorid + " has multiple BSF !");   }
              String bsf_physical_id = bows.getSelectData("physicalid");
              BusinessObject bsf_bo = new BusinessObject(bsf_physical_id);
              return bsf_bo;
           }
           else
           {  throw new MatrixException("Family with majorid " + majorid + " has no BSF !");  }
        }
        finally
        {
           // The iterator is closed on every path, including the thrown cases.
           if (qitr != null)
           {
              qitr.close();
           }
        }
    }
}
