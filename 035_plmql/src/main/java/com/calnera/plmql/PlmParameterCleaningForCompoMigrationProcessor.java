/*
 * Repairs parameter business objects one batch at a time, driven by a data migration framework
 * that calls init, then process for each batch, then close. process reads each object's
 * attributes, vault, policy, access entries and its incoming aggregation relationships through
 * selectables, packs them into two string-keyed maps and hands them to _fixParameter.
 * _fixParameter keeps only the oldest incoming relationship, clones the parameter under every
 * other parent and disconnects those links. It then copies the kept relationship's order and usage
 * values onto the object, forces the aggregation policy and the parent's vault, moves
 * characteristic data off the relationship and rewrites access to the parent ID. init must run
 * first because it may change the relationship name used in every select, and any failure aborts
 * the context transaction and is rethrown.
 */
package com.calnera.plmql;

import com.lanvebex.parameter_interfaces.IPlmParameter;
import com.lanvebex.parameter_interfaces.IPlmParameterUtilities;
import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Policy;
import matrix.db.Relationship;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PlmParameterCleaningForCompoMigrationProcessor
  implements IDataMigrationProcessor<BusinessObjectWithSelect>
{
  private final XLogger _log = XLoggerFactory.getXLogger(getClass());
  
  /**
   * Set by init when the OS environment variable named by _ODT_DESCRIPTION is non-empty; process
   * then echoes each object and its selectables to standard output as well as the log.
   */
  private boolean _isODTMode = false;
  
  private static final String _ID = "id";
  private static final String _PID = "physicalid";
  private static final String _ACCESS = "access";
  private static final String _POLICY_ATTR = "policy";
  private static final String _TREEORDER = "TreeOrder";
  private static final String _SEQORDER = "Sequence Order";
  private static final String _PARAMUSAGEDESC = "ParameterUsageDescription";
  
  /**
   * Not final because init may replace it; every to[...] selectable built in process embeds this
   * name, so it must be settled before the first batch.
   */
  private String _AGGR_REL = "ParameterAggregation";
  private static final String _AGGREGATION_POLICY = "ParameterAggregation";

  private static final String _CHARAC_ITF_TYPE = "Characteristics";
  private static final String _CHARAC_ITF_REL = "CharacteristicAggregation";
  
  private static final String _VAULT = "vault";
  private static final String _CREATED = "originated";
  
  private static final String _CHARAC_ATTR1 = "Mandatory Characteristic";
  private static final String _CHARAC_ATTR2 = "Overwrite Allowed On Child";
  
  private static final String _ODT_DESCRIPTION = "TEST_PLM_PARAMETER_CLEANINGFORCOMPO_MIGRATION";
  
  private static final String _TEST_TYPE = "PlmParameterCleaningForCompoMigration_SubType";
  
  @Override
  public void init(Context paramContext)
    throws Exception
  {
    _log.info("init");

    // Any non-empty value switches the mode on; the content itself is never inspected.
    String envVar = System.getenv(_ODT_DESCRIPTION);
    if ( null != envVar && envVar.length() > 0 ){
      _isODTMode = true;
    }
        
    MQLCommand mql = new MQLCommand();
    try {
      // Reads a session environment variable through MQL; only the last character of the trimmed
      // result matters, and a value ending in 0 switches _AGGR_REL to "10".
      String mqlcmd = "get env $1";
      String[] inputs = new String[] { _TEST_TYPE };
      mql.executeCommand(paramContext,mqlcmd,inputs);
      String res = mql.getResult().trim();
      if ( null != res && !res.isEmpty() ){
        // A last character that is not a digit makes parseInt throw, which is swallowed here, so
        // _AGGR_REL keeps its default; a failing MQL command is likewise swallowed by the outer
        // catch.
        try {
    	  String last = res.substring(res.length()-1);
    	  if ( 0 == Integer.parseInt(last) ){
            _AGGR_REL = "10";
    	    _log.info("~~~~~~~~~~~ The relationship about to be migrated is {}", _AGGR_REL);
    	  }
        }
        catch (Exception e) {
          
        }
      }
    }
    catch (Exception e) {
      
    }
    
  }
  
  @Override
  public void close(Context paramContext)
    throws Exception
  {
    _log.info("close");
  }
  
  @Override
  public void process(Context paramContext, final List<BusinessObjectWithSelect> boList)
    throws Exception
  {
    _log.info("process");
    long idebut = System.currentTimeMillis();

    try {
      // Null entries in the batch are skipped; each other object is opened here and closed after
      // its repair, so _fixParameter sees it already open and leaves closing to this loop.
      for (BusinessObjectWithSelect bws : boList) {
        if (null != bws) {
          bws.open(paramContext);
          
          String acId = bws.getObjectId(paramContext);
          _log.info("Object TNR : "+acId+" "+ bws.getTypeName()+ " "+ bws.getName()+ " "+ bws.getRevision());
          if ( _isODTMode )
            System.out.println("Object TNR: "+acId+" "+ bws.getTypeName()+ " "+ bws.getName()+ " "+ bws.getRevision());
          
          String to = bws.getSelectData("attribute[" + _TREEORDER + "]");
          String so = bws.getSelectData("attribute[" + _SEQORDER + "]");
          String ud = bws.getSelectData("attribute[" + _PARAMUSAGEDESC + "]");
          
          String pid = bws.getSelectData(_PID);
          String policy = bws.getSelectData(_POLICY_ATTR);
          String vault = bws.getSelectData(_VAULT);
          
          // Tree and sequence order are trimmed so the equality tests in _fixParameter compare
          // against trimmed relationship values; the usage description is passed through
          // untrimmed.
          if ( null != to ){
            to = to.trim();
          }
          if ( null != so ){
            so = so.trim();
          }
          
          // Keys here must match exactly the keys read back in _fixParameter; a missing key simply
          // yields null there.
          Map attributeMap = new HashMap();
          attributeMap.put("objId",acId);
          attributeMap.put("TO",to);
          attributeMap.put("SO",so);
          attributeMap.put("UD",ud);
          attributeMap.put("pid",pid);
          attributeMap.put("policy",policy);
          attributeMap.put("vault",vault);
          
          // Each to[...] list holds one entry per incoming aggregation relationship, and
          // _fixParameter treats index i of every list as the same relationship after checking
          // that all sizes agree.
          StringList stlRT = bws.getSelectDataList("to[" + _AGGR_REL + "].attribute[" + _TREEORDER + "]");
          StringList stlRS = bws.getSelectDataList("to[" + _AGGR_REL + "].attribute[" + _SEQORDER + "]");
          StringList stlRD = bws.getSelectDataList("to[" + _AGGR_REL + "].attribute[" + _PARAMUSAGEDESC + "]");
          StringList stlFV = bws.getSelectDataList("to[" + _AGGR_REL + "].from." + _VAULT);
          StringList stlFI = bws.getSelectDataList("to[" + _AGGR_REL + "].from." + _ID);
          StringList stlRI = bws.getSelectDataList("to[" + _AGGR_REL + "]." + _ID);
          // Unlike the to[...] lists, the access list belongs to the object itself and is not
          // indexed by relationship.
          StringList stlA = bws.getSelectDataList(_ACCESS);
          StringList stlRC = bws.getSelectDataList("to[" + _AGGR_REL + "]." + _CREATED);
          
          Map relMap = new HashMap();
          relMap.put("relTO",stlRT);
          relMap.put("relSO",stlRS);
          relMap.put("relUD",stlRD);
          relMap.put("fromVault",stlFV);
          relMap.put("fromID",stlFI);
          relMap.put("relID",stlRI);
          relMap.put("access",stlA);
          relMap.put("relCreation",stlRC);
          
          // parseBoolean yields true only for the text "true" in any letter case; null or any
          // other select result counts as no Characteristics interface.
          boolean hasCharac = Boolean.parseBoolean(bws.getSelectData("interface[" + _CHARAC_ITF_TYPE + "]"));
          
          if ( _isODTMode )
            System.out.println( "Selectables: "+attributeMap.toString()+ " / "+relMap.toString());
          
          _fixParameter(paramContext, bws, attributeMap, relMap, hasCharac);
          
          bws.close(paramContext);
          
        }
      }
    }
    catch (Exception e) {
      // The first failing object aborts the transaction and the rethrow stops the rest of the
      // batch; bws.close is not reached for that object.
      _log.error("\nERROR: An error occurred \n \tNO data compromised\n \tThe process has been aborted. Please run the program again.\n STACK : {}", e.getMessage());
      paramContext.abort();
      throw e;
    }
    
    long ifin = System.currentTimeMillis();
    _log.info("::process::{}", Long.valueOf(ifin - idebut));
    
  }
  
  /**
   * Repairs one parameter from the maps built in process, and calls itself once per clone with
   * single-entry relationship lists so the clone gets the same single-parent fixes. All attribute
   * changes collect in one AttributeList and are written together at the end, while policy, vault,
   * disconnection, interface and access changes are applied immediately as each step runs.
   */
  @SuppressWarnings("unchecked")
private void _fixParameter(Context context, BusinessObject bo,Map<String,String> attributeMap,Map<String,StringList> relMap, boolean hasCharac)
    throws Exception
  { 
    // Null or empty inputs make the call a silent no-op, with no error and no update.
    if ( null == bo || null == attributeMap || attributeMap.isEmpty() || null == relMap || relMap.isEmpty() ){
      //do nothing
    } else {
        
        
        // Records whether this call opened the object, so the finally block closes only objects it
        // opened and leaves a caller's open object open.
        boolean isOpen = false;
        try {
          if (! bo.isOpen()) {
            bo.open(context);
            isOpen = true;
          }
          
          String boid = (String) attributeMap.get("objId");
          String to = (String) attributeMap.get("TO");
          String so = (String) attributeMap.get("SO");
          String ud = (String) attributeMap.get("UD");
          String pid = (String) attributeMap.get("pid");
          String policy = (String) attributeMap.get("policy");
          String vault = (String) attributeMap.get("vault");
          
          StringList stlRT = (StringList) relMap.get("relTO");
          StringList stlRS = (StringList) relMap.get("relSO");
          StringList stlRD = (StringList) relMap.get("relUD");
          StringList stlFV = (StringList) relMap.get("fromVault");
          StringList stlFI = (StringList) relMap.get("fromID");
          StringList stlRI = (StringList) relMap.get("relID");
          StringList stlA = (StringList) relMap.get("access");
          StringList stlRC = (StringList) relMap.get("relCreation");
          
          int relCount = 0;
          if ( null != stlRI ){
            relCount = stlRI.size();
          }
          
          // More than one incoming relationship is the multiparenting case handled below.
          boolean multi = ( relCount > 1);
          
          //build attribute list to modify on BO
          AttributeList al = new AttributeList();
          
          List<Map<String,String>> relDataArrayOfMap = new ArrayList<Map<String,String>>();
          
          // Zero relationships or any list whose size differs from the relationship ID count means
          // the selects returned mismatched data; the transaction is aborted before any change.
          // The access list is not part of this check.
          if( relCount == 0 || null == stlRT || relCount != stlRT.size() || null == stlRS || relCount != stlRS.size() ||
              null == stlRD || relCount != stlRD.size() || 
              null == stlFV || relCount != stlFV.size() || null == stlFI || relCount != stlFI.size() ||
              null == stlRC || relCount != stlRC.size() ){
            //Missing or inconsistent ParameterAggregation relationship data
            String logMsg = "Inconsistent data fetched by the query before the migration";
            _log.error("\nERROR: An error occurred: {} \n \tNO data compromised\n \tThe process has been aborted. Please run the program again.\n",logMsg);
            context.abort();
            throw new Exception(logMsg);
          }
          
          // Turns the parallel lists into one trimmed map per relationship so the rows can be
          // sorted together without losing the pairing across lists.
          for(int i = 0; i< relCount; i++){
            Map relDataMap = new HashMap();
            relDataMap.put("relTO",null == stlRT.get(i) ? null : stlRT.get(i).trim());
            relDataMap.put("relSO",null == stlRS.get(i) ? null : stlRS.get(i).trim());
            relDataMap.put("relUD",null == stlRD.get(i) ? null : stlRD.get(i).trim());
            relDataMap.put("fromVault",null == stlFV.get(i) ? null : stlFV.get(i).trim());
            relDataMap.put("fromID",null == stlFI.get(i) ? null : stlFI.get(i).trim());
            relDataMap.put("relID",null == stlRI.get(i) ? null : stlRI.get(i).trim());
            relDataMap.put("relCreation",null == stlRC.get(i) ? null : stlRC.get(i).trim());
            
            relDataArrayOfMap.add(relDataMap);
          }
          
          //sort the relationships by creation date, oldest first
          if ( relDataArrayOfMap.size() > 1 ){
            // Sorts ascending by creation time in epoch milliseconds, so index 0 is the oldest
            // relationship and the one kept. For two rows whose times parse to x and y with x less
            // than y, compareTo is negative and x comes first. A null row or an unparsable date
            // compares as equal, leaving that pair's relative order to the stable list sort.
            relDataArrayOfMap.sort(new Comparator<Map<String,String>>(){
              
              public int compare(Map<String,String> a, Map<String,String> b){
                if ( null == a || null == b ){
                  return 0;
                }
                try {
                  Long a1 = _parseDate(a.get("relCreation"));
                  Long a2 = _parseDate(b.get("relCreation"));
                  return a1.compareTo(a2);
                }
                catch (MatrixException e) {
                  e.printStackTrace();
                }
                return 0;
              }
            });
          }
          
          if ( multi && relDataArrayOfMap.size() > 1 ){
            /*
             * Wrong pattern: multiparenting
             * For all relationships other than the first one:
             *    -> a- Clone the Parameter under the associated parent
             *       b- Fix the clone (only)
             *    -> c- disconnect the Parameter Relationship
             */
            
            _log.info("Wrong pattern: Parameter aggregated by several parents, only the oldest relationship is kept and other PlmParameter are cloned");
            
            IPlmParameterUtilities utils = ParameterInterfacesServices.getPlmParameterUtilities();
            
            //1- Clone the parameter into relationships > 0 (0 remains the source parameter)
            IPlmParameter dad = ParameterInterfacesServices.getParameterById(context, boid);
            
            if ( null == dad ){
              //source parameter not found: nothing to clone
            }else{
              _log.info("Source parameter not null");
              _log.info("loop over the ParameterAggregation relship in case of multiparenting");
              
              //i = 1 in order to skip the first relationship (oldest)
              for(int i = 1; i<relDataArrayOfMap.size(); i++){
                Map rda = (Map) relDataArrayOfMap.get(i);
                if ( null == rda ){
                }else{
                  _log.info("Attribute map of the relship number {}:", Integer.toString(i) );
                  rda.forEach( (BiConsumer<String,String>)(k ,v) -> { _log.info(k +":"+v); } );
                  String tid = ((String) rda.get("fromID")).trim();
                  
                  if ( null == tid || tid.isEmpty() ){
                    //do nothing...
                  } else {
                    
                    IPlmParameter clone;
                    
                    try {
                      //clone the parameter under each composer
                      _log.info("About to clone the parameter {} under the composer {}",dad.getObjectName(context),tid);
                      
                      // aggregateCopy returns the copy created under parent tid; only a result
                      // that is also a BusinessObject can be repaired here.
                      clone = utils.aggregateCopy(context, tid, dad, "");
                      
                      if ( null == clone || ! (clone instanceof BusinessObject) ){
                        //cloning failed: nothing to fix
                      }else{
                    	  _log.info("Cloning succeedeed :)");
                        BusinessObject boClone = (BusinessObject) clone;
                        String boCloneId = boClone.getObjectId();
                        String boClonePid = boClone.getPhysicalId(context);

                        
                        //2- Fix the clone(only, because the others might keep several relationship)
                        Map attMap = new HashMap();
                        attMap.put("objId",boCloneId);
                        // The clone starts with neutral order and usage values so the recursive
                        // call sees them differ from the relationship's values and copies those
                        // onto the clone.
                        attMap.put("TO","0.0");
                        attMap.put("SO","0");
                        attMap.put("UD","");
                        attMap.put("pid",boClonePid);
                        
                        // The clone is given the source's policy and vault for comparison, so the
                        // recursive call corrects them only when they differ from the aggregation
                        // policy or the new parent's vault.
                        attMap.put("policy",policy);
                        attMap.put("vault",vault);
                        
                        
                        // Each list holds a single entry, so in the recursive call relCount is 1,
                        // multi is false and no further cloning or disconnection happens for the
                        // clone.
                        StringList relationshipTreeOrders = StringList.create((String)rda.get("relTO"));
                        StringList relationshipSequenceOrders = StringList.create((String)rda.get("relSO"));
                        StringList relationshipUsageDescription = StringList.create((String)rda.get("relUD"));
                        StringList fromScopeVaultArray = StringList.create((String)rda.get("fromVault"));
                        StringList fromScopeIDArray = StringList.create((String)rda.get("fromID"));
                        StringList relIDArray = StringList.create((String)rda.get("relID"));
                        StringList relAccessArray = StringList.create((String)rda.get("access"));
                        StringList relCreatedArray = StringList.create((String)rda.get("creation"));
                        
                        Map relMapArray = new HashMap();
                        relMapArray.put("relTO",relationshipTreeOrders);
                        relMapArray.put("relSO",relationshipSequenceOrders);
                        relMapArray.put("relUD",relationshipUsageDescription);
                        relMapArray.put("fromVault",fromScopeVaultArray);
                        relMapArray.put("fromID",fromScopeIDArray);
                        relMapArray.put("relID",relIDArray);
                        relMapArray.put("access",relAccessArray);
                        relMapArray.put("relCreation",relCreatedArray);
                        _log.info("About to Fix the cloning PlmParameter");
                        _fixParameter(context, boClone, attMap, relMapArray, hasCharac);
                        _log.info("Fixing the cloning parameter succeedeed");
                        
                      }
                    }
                    catch (Exception e1) {
                      String logMsg2 = "The cloning of the multi-parented Parameter "+boid+" under "+tid+" failed";
                      _log.info("\nWARNING: An error occurred: {} \n \tNO data compromised\n \tThe process has been aborted. Please run the program again.\n",logMsg2);
                      e1.printStackTrace();
                      // A failed clone stops the whole repair; the transaction abort happens in
                      // process when the exception reaches it.
                      throw e1;
                    }
                  }
                }
              }
            }
            
            //3- remove the other relationships except the first one
            int iStartDisconnection = 1;
            _log.info("In case of multiparenting disconnect the relship except the first one");
            
            // Runs after all clones are made and skips index 0 of the sorted rows, so only the
            // oldest link stays on the source parameter; relCount equals the row count here.
            for(int i = iStartDisconnection; i<relCount; i++){
              Map rmp = (Map) relDataArrayOfMap.get(i);
              
              String relID = (String)rmp.get("relID");
              _log.info("The relship id to disconnect: {}", relID);
              _log.info("Create Relationship object from ID and open the relship if needed");
              Relationship rls = new Relationship(relID);
              
              if ( null != rls && ! rls.isOpen() ){
            	rls.open(context);
              }
              try {
            	_log.info("Disconnect the relship");
            	bo.disconnect(context, rls);
              }
              catch (Exception e) {
                String logMsg = "Disconnection of relationship "+relID+" from BO "+pid+" failed";
                _log.error("\nERROR: An error occurred: {} \n \tNO data compromised\n \tThe process has been aborted. Please run the program again.\n",logMsg);
                // A failed disconnection aborts the transaction at once before rethrowing.
                context.abort();
            	e.printStackTrace();
            	throw e;
              }
              _log.info("Disconnecting the relship succeedeed");
               
            }
          }
          
          //treat the remaining relationship 0
         int i = 0; //0 is the first relationship
         // From here on only the kept relationship (the only one, or the oldest) is used.
         Map relDataArr = relDataArrayOfMap.get(i);
         
         String relTO = (String) relDataArr.get("relTO");
         // Only values that exist on the relationship and differ from the object's current value
         // are queued; a null relationship value never clears the object's attribute.
         if ( null != relTO && ! relTO.equals(to) ){
           _log.info("The TreeOrder is copied from the relationship to the BO");
           al.add(new Attribute(new AttributeType(_TREEORDER),relTO));
         }
         
         String relSO = (String) relDataArr.get("relSO");
         if ( null != relSO && ! relSO.equals(so) ){
        	_log.info("The Sequence Order is copied from the relationship to the BO"); 
            al.add(new Attribute(new AttributeType(_SEQORDER),relSO));
         }
         
         String relUD = (String) relDataArr.get("relUD");
        
         if ( null != relUD && ! relUD.equals(ud) ){
        	_log.info("The ParameterUsageDescription is copied from the relationship to the BO");  
        	al.add(new Attribute(new AttributeType(_PARAMUSAGEDESC),relUD));
         }
         
         // Any policy other than the aggregation policy, including null, is replaced.
         if (! _AGGREGATION_POLICY.equals(policy)){
           /**
            * Wrong policy: ParameterAggregation policy is mandatory for aggregated parameters
            */
           
           _log.info("Wrong policy: ParameterAggregation policy is mandatory for aggregated parameters");
           Policy plcyaggr = new Policy(_AGGREGATION_POLICY);
           bo.setPolicy(context,plcyaggr);
         }
         
         String relVault = (String) relDataArr.get("fromVault");
         // Moves the object into the vault of the kept relationship's parent when the two differ.
         if ( ! vault.equals(relVault) ){
           bo.setVault(context, new Vault(relVault));
         }

         String relID = (String) relDataArr.get("relID");
         // The kept relationship is opened because its interfaces and attributes are read and
         // changed below.
         Relationship rl = new Relationship(relID);
         rl.open(context);
        
        /**
         * FIX Characteristics interface on Relationship
         */

        BusinessInterfaceList binl = rl.getBusinessInterfaces(context, true);
        int binnb = (null != binl) ? binl.size() : 0;
        // Runs only when the object carries the Characteristics interface and the relationship has
        // interfaces; it scans until the first CharacteristicAggregation interface is found, then
        // ccfounded stops the loop.
        if ( hasCharac && binnb > 0 ){
          int bint = 0;
          boolean ccfounded = true;
          while( bint < binnb && ccfounded ){
            BusinessInterface curBi = (BusinessInterface) binl.get(bint);
            if ( null != curBi ){
              String curBiName = curBi.getName();
              if ( curBiName.equals(_CHARAC_ITF_REL) ){
                _log.info("The CharacteristicAggregation interface is moved from the connection to the BO");
                ccfounded = false;
                // The interface is added to the object in the context's vault; a failure is only
                // logged, and the attribute copy continues.
                BusinessInterface biCC = new BusinessInterface(_CHARAC_ITF_REL, context.getVault());
                
                try {
                  bo.addBusinessInterface(context,biCC);
                }
                catch (MatrixException e) {
                  _log.error("The addition of the {} interface on the BO failed",_CHARAC_ITF_REL);
                }
                
                //move attribute to BO
                AttributeList ccAL = rl.getAttributes(context);
                if ( null != ccAL ){
                  Iterator itCCa = ccAL.iterator();
                  while( itCCa.hasNext() ){
                    Attribute ca = (Attribute) itCCa.next();
                    if ( null != ca ){
                      String attNa = ca.getName();
                      if ( _CHARAC_ATTR1.equals(attNa) || _CHARAC_ATTR2.equals(attNa) ){
                        AttributeType CCatType = new AttributeType(attNa); 
                        String CCatValue = ca.getValue().trim();
                        al.add(new Attribute(CCatType, CCatValue));
                      }
                    }
                  }
                }
              }
            }
            bint++;
          }
        }
        
        /**
         * FIX other Interface on Relationship
         */

        if ( null != binl && binl.size() > 0 ){
          /**
           * Wrong pattern: interfaces on the relationship
           */
          _log.info("Wrong pattern: interfaces are not allowed on the relationship of aggregated objects");
          Iterator itbin = binl.iterator();
          
          while( itbin.hasNext() ){
            BusinessInterface curBi = (BusinessInterface) itbin.next();
            if ( null != curBi ){
              try {
                rl.removeBusinessInterface(context, curBi);
              }
              catch (MatrixException e) {
                _log.info("Removal of interface {} on ParameterAggregation relationship {} failed",curBi.getName(),relID);
              }
            }
            
          }
        }
         
         /**
          * Wrong pattern: access not declared with the ID of the parent
          */
         
         String tid = ((String) relDataArr.get("fromID")).trim();
         String tidbis = tid + "|";
         
         int accessSize = 0;
         if ( null != stlA ){
           accessSize = stlA.size();
         }
         
         if ( 1 != accessSize || (!tid.equals(stlA.get(0)) && !tidbis.equals(stlA.get(0))) ){
        	
          _log.info("Wrong access declared on the Parameter, it is updated with the ID of the parent");
          // Existing entries are all removed in one MQL command. With two entries the loop builds
          // "mod bus $1 remove $2 bus $3 remove $4 bus $5" with inputs boid, access, v1, access,
          // v2, as inputsCpt goes 2, 4, 6. A trailing "|" is stripped from each value, and empty
          // values are skipped.
          if ( accessSize > 0  ){
        	 String mqlcmd2 = "mod bus $1";
             StringList inputs2 = new StringList();
             inputs2.add(boid);
               
             int inputsCpt = 2;
             Iterator itStAc = stlA.iterator();
             while(itStAc.hasNext()){
               String value2 = (String) itStAc.next();
               if ( null == value2 || value2.isEmpty() ){
                 continue;
               }
               value2 = value2.trim();
               if ( value2.endsWith("|") ){
                 value2 = value2.substring(0, value2.length()-1);
               }
               mqlcmd2 += " remove $"+inputsCpt+" bus $"+(inputsCpt+1);
               inputsCpt += 2;
               inputs2.add("access");
               inputs2.add(value2);
             }
             // inputsCpt stays at 2 when every entry was empty, and the command is then not sent.
             if ( inputsCpt > 2 ){
               MQLCommand mqlMod2 = new MQLCommand();
               if (! mqlMod2.executeCommand(context,mqlcmd2,inputs2) ){
            	 _log.error("The removal of accesses wrongly declared on the parameter failed.\nThe mql command {} with following arguments failed {}",mqlcmd2,inputs2.toString());      
                 throw new Exception("The removal of accesses wrongly declared on the parameter failed");
               }
             }
           }
        	 
           // Grants read and show access keyed on the parent ID; a false return from
           // executeCommand is turned into an exception.
           String mqlcmd1 = "mod bus $1 add $2 bus $3 as $4,$5";
           StringList inputs1 = StringList.create(new String[] { boid, "access", tid,"read","show" });
           MQLCommand mqlMod1 = new MQLCommand();
           if (! mqlMod1.executeCommand(context,mqlcmd1,inputs1) ){
             _log.error("The addition of access wrongly declared on the parameter failed.\nThe mql command {} with following arguments failed {}",mqlcmd1,inputs1.toString());      
             throw new Exception("The addition of access wrongly declared on the parameter failed");
          }
         }
        
     
        
        // All queued attribute changes (order, usage description, characteristic attributes) are
        // written together here.
        bo.setAttributeValues(context, al);
        bo.update(context);
     
        
      }
      catch (Exception e) {
        _log.error("_fixParameter: something went wrong: {}",e.getMessage());
        throw e;
      }
      finally {
        if ( isOpen ){
        	if ( bo.isOpen() ){
        		bo.close(context);
        	}
          
        }
      }
    }




  }
  
  /**
   * Converts a relationship creation date to epoch milliseconds for sorting. The pattern is
   * month/day/year, then hour 1-12 (h), minutes and seconds, then an AM/PM marker. A parse failure
   * is rethrown as MatrixException.
   */
  private Long _parseDate(String iDate) throws MatrixException {
      // A new formatter is built on each call, so calls do not share SimpleDateFormat state.
      SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy h:mm:ss a");
      try {
          Date date = format.parse(iDate);
          return date.getTime();
      } catch (ParseException e) {
          throw new MatrixException("Could not parse "+iDate+", ErrorMessage="+e.getMessage());
      }
      
  }
    
}
