/*
 * Normalises parameter objects that are aggregated under parents, working through a batch of
 * bookmarked business objects. process reads each object's own TreeOrder, Sequence Order,
 * ParameterUsageDescription, policy, vault and access, plus the same data for every incoming
 * relationship named by _AGGR_REL, and hands the result to _fixParameter as two maps.
 * _fixParameter sorts the incoming relationships by creation date, oldest first, and does three
 * things. When there are several parents, it asks the parameter utilities for an aggregate copy
 * under each younger parent and disconnects those relationships. It then copies the oldest
 * relationship's values onto the object, forces the aggregation policy and the parent's vault,
 * moves characteristic data off the relationship, and rewrites access to the parent. init must run
 * before process, because it may replace the relationship name used in every select, and any hard
 * failure aborts the context transaction and is rethrown.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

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

/**
 * Holds two pieces of mutable state, _isODTMode and _AGGR_REL, which init sets and every later
 * process call reads.
 */
public class PlmParameterCleaningForCompoMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
	  private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	  /**
	   * Becomes true when the environment variable named by _ODT_DESCRIPTION is non-empty;
	   * selected data is then also echoed to standard output.
	   */
	  private boolean _isODTMode = false;
	  
	// Constants
	  private static final String _M1ID_PATTERN = "^\\d{1,5}(\\.\\d{1,5}){3}$";
	  /**
	   * Select keys: "id" for object or relationship ids, "physicalid" for the physical id, and
	   * "access" for the access entries declared on the object.
	   */
	  private static final String _ID = "id";
	  private static final String _PID = "physicalid";
	  private static final String _ACCESS = "access";

	  private static final String _POLICY_ATTR = "policy";
	  private static final String _TREEORDER = "TreeOrder";
	  private static final String _SEQORDER = "Sequence Order";
	  private static final String _PARAMUSAGEDESC = "ParameterUsageDescription";
	  /**
	   * Not final because init may overwrite it. It is spliced into every to[...] select in
	   * process, so its value decides which incoming relationships are read and repaired.
	   */
	  private String _AGGR_REL = "ParameterAggregation";
	  private static final String _AGGREGATION_POLICY = "ParameterAggregation";
	  private static final String _USAGE_POLICY = "Parameter";
	  
	  /**
	   * Interface looked up on the object itself; process turns it into the inHasChar flag.
	   */
	  private static final String _CHARAC_ITF_TYPE = "Characteristics";
	  /**
	   * Interface name searched for on the relationship, and then added to the object when
	   * inHasChar is true.
	   */
	  private static final String _CHARAC_ITF_REL = "CharacteristicAggregation";
	  private static final String _VAULT = "vault";
	  private static final String _CREATED = "originated";
	  /**
	   * Only these two relationship attributes are carried over to the object when the
	   * characteristic interface is moved.
	   */
	  private static final String _CHARAC_ATTR1 = "Mandatory Characteristic"; 
	  private static final String _CHARAC_ATTR2 = "Overwrite Allowed On Child";

	  
	  /**
	   * Name of the OS environment variable that switches on _isODTMode.
	   */
	  private static final String _ODT_DESCRIPTION = "TEST_PLM_PARAMETER_CLEANINGFORCOMPO_MIGRATION";
	  /**
	   * Name of the MQL environment variable that init reads to decide whether _AGGR_REL is
	   * replaced.
	   */
	  private static final String _TEST_TYPE = "PlmParameterCleaningForCompoMigration_SubType";
	  
		
	@Override
	public void init(Context context) throws Exception {
		_log.info("init");
		
		// A missing variable yields null, which leaves _isODTMode false.
		String odtDescription = System.getenv(_ODT_DESCRIPTION);
		if (null != odtDescription && odtDescription.length() > 0)
			_isODTMode = true;
			
		MQLCommand mql = new MQLCommand();
		try {
			// Reads an MQL environment variable through a bound $1 argument. Any exception is
			// swallowed by the outer catch, so init never fails because of this lookup.
			mql.executeCommand(context,"get env $1",new String[] {_TEST_TYPE});
			String testtypeResult = mql.getResult().trim();
			if (null != testtypeResult && !testtypeResult.isEmpty()) {
				try {
					// Only the last character of the result is parsed; a non-digit makes parseInt
					// throw, and the empty catch leaves _AGGR_REL at its default.
					int testFlag = Integer.parseInt(testtypeResult.substring(testtypeResult.length()-1));
					if (0 == testFlag)
					{
						// Example: a result ending in the character 0 gives testFlag 0, so
						// _AGGR_REL becomes "10" and all relationship selects in process use that
						// name.
						_AGGR_REL = "10";
						_log.info("~~~~~~~~~~~ The relationship about to be migrated is {}", _AGGR_REL);
					}
				}
				catch (Exception e) {}
			} 
		}
		catch (Exception e) {} 
	}

	@Override
	public void close(Context context) throws Exception {
		_log.info("close");

	}

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> bookmarks) throws Exception {
		_log.info("process");
		long start = System.currentTimeMillis();

		try {
			for(BusinessObjectWithSelect bookmark : bookmarks) {
				if(bookmark != null) {
					// The object is opened here. It is closed at the end of the loop only on
					// success, so _fixParameter finds it already open.
					bookmark.open(context);
					// Object Tnr
	            	String objId = bookmark.getObjectId(context);
	            	_log.info("Object TNR : " + objId + " " + bookmark.getTypeName() + " " + bookmark.getName() + " " + bookmark.getRevision());
	            	if (_isODTMode)
	            		System.out.println("Object TNR: " + objId + " " + bookmark.getTypeName() + " " + bookmark.getName() + " " + bookmark.getRevision());
	            	// These select values come from whatever the bookmark query fetched and may be
	            	// null. _fixParameter treats a null relationship value as "nothing to copy".
	            	String treeOrder = (String)bookmark.getSelectData("attribute["+_TREEORDER+"]");
	            	String seqOrder = (String)bookmark.getSelectData("attribute["+_SEQORDER+"]");
	            	String paramUsageDesc = (String)bookmark.getSelectData("attribute["+_PARAMUSAGEDESC+"]");
	            	String pId = (String)bookmark.getSelectData(_PID);
	            	String boPolicy = (String)bookmark.getSelectData(_POLICY_ATTR);
	            	String boVault = (String)bookmark.getSelectData(_VAULT);
	            	// Only TreeOrder and Sequence Order are trimmed. The usage description is
	            	// stored as read, so surrounding whitespace alone makes it differ from the
	            	// trimmed relationship value.
	            	if (null != treeOrder)
	            		treeOrder = treeOrder.trim();
 	            	if (null != seqOrder)
	            		seqOrder = seqOrder.trim();
	            	// The short keys ("objId", "TO", "SO", "UD", "pid", "policy", "vault") are the
	            	// contract read back by _fixParameter and rebuilt for clones. A key renamed on
	            	// one side would silently give null on the other.
	            	Map<String, String> attrData = new HashMap<String, String>();
	            	attrData.put("objId", objId);
	            	attrData.put("TO", treeOrder);
	            	attrData.put("SO", seqOrder);
	            	attrData.put("UD", paramUsageDesc);
	            	attrData.put("pid", pId);
	            	attrData.put("policy", boPolicy);
	            	attrData.put("vault", boVault);
	            	// On the relationship
	            	StringList relTreeOrderList = (StringList)bookmark.getSelectDataList("to["+_AGGR_REL+"].attribute["+_TREEORDER+"]");
	            	StringList relSeqOrderList = (StringList)bookmark.getSelectDataList("to["+_AGGR_REL+"].attribute["+_SEQORDER+"]");
	            	StringList relParamUsageDescList = (StringList)bookmark.getSelectDataList("to["+_AGGR_REL+"].attribute["+_PARAMUSAGEDESC+"]");
	            	StringList fromVaultList = (StringList)bookmark.getSelectDataList("to["+_AGGR_REL+"].from."+_VAULT);
	            	StringList fromIdList = (StringList)bookmark.getSelectDataList("to["+_AGGR_REL+"].from."+_ID);
	            	StringList relIdList = (StringList)bookmark.getSelectDataList("to["+_AGGR_REL+"]."+_ID);
		      		// Access entries belong to the object, not to the relationships, so this list
		      		// is neither paired by index nor size-checked.
		      		StringList accessList = (StringList)bookmark.getSelectDataList(_ACCESS);
			      	StringList relCreatedList = (StringList)bookmark.getSelectDataList("to["+_AGGR_REL+"]."+_CREATED);
	            	// On the relationship
	            	Map<String, StringList> attrRelData = new HashMap<String, StringList>();
	            	attrRelData.put("relTO", relTreeOrderList);
	            	attrRelData.put("relSO", relSeqOrderList);
	            	attrRelData.put("relUD", relParamUsageDescList);
	            	attrRelData.put("fromVault", fromVaultList);
	            	attrRelData.put("fromID", fromIdList);
	            	attrRelData.put("relID", relIdList);
	            	attrRelData.put("access", accessList);
	            	attrRelData.put("relCreation", relCreatedList);

					// A null or non-"TRUE" value parses as false, which disables the
					// characteristic-moving step.
					boolean hasCharacteristics = Boolean.parseBoolean(bookmark.getSelectData("interface["+_CHARAC_ITF_TYPE+"]"));

					if (_isODTMode)
						System.out.println("Selectables: " + attrData.toString() + " / " + attrRelData.toString());

					_fixParameter(context, bookmark, attrData, attrRelData, hasCharacteristics);
					
					bookmark.close(context);
				}
			}
		} catch(Exception e) {
			// Aborting the context rolls back the current transaction. Rethrowing makes the caller
			// see the failure, and any remaining bookmarks in this batch are left unprocessed.
			_log.error("\nERROR: An error occurred \n"
					+ " \tNO data compromised\n"
					+ " \tThe process has been aborted. Please run the program again.\n"
					+ " STACK : {}", e.getMessage());
			context.abort();
			throw e;
		}
		long end = System.currentTimeMillis();
		_log.info("::process::{}", end-start);
	}
	
	/**
	 * Repairs one object from the data prepared by process. inAttrSet holds its own values and
	 * inRelSet holds parallel lists for its incoming relationships. Changes to attributes are
	 * collected in attrList and written in one call at the end. Policy, vault, interface, access
	 * and disconnect changes are applied as they are reached.
	 */
	private void _fixParameter(Context inContext, BusinessObject inBO, Map<String, String>inAttrSet, Map<String, StringList>inRelSet, boolean inHasChar) throws Exception {

		// Missing or empty input is a silent no-op, not an error.
		if (null == inBO || null == inAttrSet || inAttrSet.isEmpty() || null == inRelSet || inRelSet.isEmpty())
		{
			return;
		} 
		
		// Records whether this call opened the object, so the finally block closes only what it
		// opened itself.
		boolean _isOpen = false;
		try {
			if (!inBO.isOpen())
			{
				inBO.open(inContext);
				_isOpen = true;
			}

			String objId = inAttrSet.get("objId"); 
            String treeOrder = inAttrSet.get("TO");
            String seqOrder = inAttrSet.get("SO"); 
            String paramUsageDesc = inAttrSet.get("UD"); 
            String pId = inAttrSet.get("pid");
            String boPolicy = inAttrSet.get("policy");
            String boVault = inAttrSet.get("vault");
 	    	StringList relTreeOrderList = inRelSet.get("relTO");
	    	StringList relSeqOrderList = inRelSet.get("relSO");
	    	StringList relParamUsageDescList = inRelSet.get("relUD");
	    	StringList fromVaultList = inRelSet.get("fromVault");
	    	StringList fromIdList = inRelSet.get("fromID");
	    	StringList relIdList = inRelSet.get("relID");
      		StringList accessList = inRelSet.get("access");
	      	StringList relCreatedList = inRelSet.get("relCreation");
	      	
	    	// More than one incoming relationship means the parameter has several parents.
	    	boolean hasDuplicatedParent = (null != relIdList && relIdList.size() > 1);
	    	AttributeList attrList = new AttributeList();
	    	List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	      	int relobjsize = (null == relIdList) ? 0 : relIdList.size();
	      	
	      	// sanity check
	      	if ((0 == relobjsize) || (null == relTreeOrderList) || (relobjsize != relTreeOrderList.size())
	      			|| (null == relSeqOrderList) || (relobjsize != relSeqOrderList.size())
	          		|| (null == relParamUsageDescList) || (relobjsize != relParamUsageDescList.size())
	      			|| (null == fromVaultList) || (relobjsize != fromVaultList.size())
	      			|| (null == fromIdList) || (relobjsize != fromIdList.size())
				    || (null == relCreatedList) || (relobjsize != relCreatedList.size()))
	      	{
					// Reached when there are no relationships or any parallel list has a different
					// length. Example: two relationship ids but one TreeOrder value would mis-pair
					// the data, so the transaction is aborted instead.
					String errmsg = "Inconsistent data fetched by the query before the migration";
					_log.error("\nERROR: An error occurred: {} "
							+ "\n \tNO data compromised\n"
							+ " \tThe process has been aborted. Please run the program again.\n", errmsg);
					inContext.abort();
					throw new Exception(errmsg);
	      	}	
	      	
	      	// Turns the parallel lists into one row per relationship, so that sorting moves all of
	      	// a relationship's values together. Values are trimmed and nulls are kept as null.
	      	for (int i=0; i<relobjsize; i++)
	      	{
	      		Map<String, String> row = new HashMap<String, String>();
	      		row.put("relTO", (null != relTreeOrderList.get(i)) ? relTreeOrderList.get(i).trim() : null);
	      		row.put("relSO", (null != relSeqOrderList.get(i)) ? relSeqOrderList.get(i).trim() : null);
	      		row.put("relUD", (null != relParamUsageDescList.get(i)) ? relParamUsageDescList.get(i).trim() : null);
	      		row.put("fromVault", (null != fromVaultList.get(i)) ? fromVaultList.get(i).trim() : null);
	      		row.put("fromID", (null != fromIdList.get(i)) ? fromIdList.get(i).trim() : null);
	      		row.put("relID", (null != relIdList.get(i)) ? relIdList.get(i).trim() : null);
	      		row.put("relCreation", (null != relCreatedList.get(i)) ? relCreatedList.get(i).trim() : null);
	      		maplist.add(row);
	      	}
	      	
	      	int mapsize = maplist.size();
	      	if (mapsize > 1)
		      	maplist.sort(new Comparator<Map<String, String>>(){
	                public int compare(Map<String, String> m1, Map<String, String> m2) {
	    				try {
	    					return (null == m1 || null == m2) ? 0 : _parseDate(m1.get("relCreation")).compareTo(_parseDate(m2.get("relCreation")));
	    				} catch (MatrixException e1) {
	    					e1.printStackTrace();
	    					return 0;
	    				}
	                }
		      	});
	      	
	      	// Both conditions hold together, since mapsize equals the relationship count.
	      	if (hasDuplicatedParent && mapsize > 1)
	      	{
	      		_log.info("Wrong pattern: Parameter aggregated by several parents, only the oldest relationship is kept and other PlmParameter are cloned");

	      		IPlmParameterUtilities parUtils = ParameterInterfacesServices.getPlmParameterUtilities();
	      		IPlmParameter plmp = ParameterInterfacesServices.getParameterById(inContext, objId);
	      		
	      		// For each other relationship, create a new m:m aggregation
	      		boolean[] cloned = new boolean[mapsize];
	      		if (null != plmp)
	      		{
		      		// Starts at 1 so that the oldest parent keeps the original parameter.
		      		for (int j=1; j < mapsize; j++)
		      		{
					    Map<String, String> relmap = maplist.get(j);
					    if (null != relmap)
					    {
							String id2 = (relmap.get("fromID")).trim();
					    	if (null != id2 && !id2.isEmpty())
					    	{
									  try {
									        // Creates a copy of the parameter aggregated under
									        // parent id2. Only a result that is a BusinessObject
									        // is processed further.
									        IPlmParameter parnew = parUtils.aggregateCopy(inContext, id2, plmp,"");
									        if (null != parnew && parnew instanceof BusinessObject)
									        {
									        	BusinessObject boNew = (BusinessObject)parnew;
									        	cloned[j] = true;
									            String objId2 = boNew.getObjectId();
									            String pId2 = boNew.getPhysicalId(inContext);
	
									      		Map<String, String> attrData2 = new HashMap<String, String>();
									        	attrData2.put("objId", objId2);
									        	// The clone's own values start at "0.0", "0" and "",
									        	// so the recursive call copies the relationship
									        	// values onto it unless they already equal these.
									        	attrData2.put("TO", "0.0");
									        	attrData2.put("SO", "0");
									        	attrData2.put("UD", "");
									        	attrData2.put("pid", pId2);
									        	attrData2.put("policy", boPolicy);
									        	attrData2.put("vault", boVault);

									      		// Single-element lists built from row j, so the
									      		// recursive call sees exactly one relationship and
									      		// does not enter the multi-parent branch again.
									      		StringList relTreeOrderList2 = StringList.create(new String[]{(String) relmap.get("relTO")});
									        	StringList relSeqOrderList2 = StringList.create(new String[]{(String) relmap.get("relSO")});
									        	StringList relParamUsageDescList2 = StringList.create(new String[]{(String) relmap.get("relUD")});
									        	StringList fromVaultList2 = StringList.create(new String[]{(String) relmap.get("fromVault")});
									        	StringList fromIdList2 = StringList.create(new String[]{(String) relmap.get("fromID")});
									        	StringList relIdList2 = StringList.create(new String[]{(String) relmap.get("relID")});
									          	StringList accessList2 = StringList.create(new String[]{(String) relmap.get("access")});
								            	StringList relCreatedList2 = StringList.create(new String[]{(String) relmap.get("creation")});

								            	Map<String, StringList> attrRelData2 = new HashMap<String, StringList>();
								            	attrRelData2.put("relTO", relTreeOrderList2);
								            	attrRelData2.put("relSO", relSeqOrderList2);
								            	attrRelData2.put("relUD", relParamUsageDescList2);
								            	attrRelData2.put("fromVault", fromVaultList2);
								            	attrRelData2.put("fromID", fromIdList2);
								            	attrRelData2.put("relID", relIdList2);
								            	attrRelData2.put("access", accessList2);
								            	attrRelData2.put("relCreation", relCreatedList2);

								            	// Recursion depth is one. The clone gets the same
								            	// policy, vault, attribute, interface and access
								            	// treatment as the original.
								            	_fixParameter(inContext, boNew, attrData2, attrRelData2, inHasChar);
									        }
									} catch (Exception e) {
										// A failed copy is only logged and the loop moves on.
										// cloned[j] stays false, so that parent's relationship is
										// not disconnected below.
										String errmsg = "The cloning of the multi-parented Parameter " + objId +" under " + id2 +" failed";
										_log.info("\nWARNING: An error occurred: {} \n"
												+ " \tNO data compromised\n"
												+ " \tThe process has been aborted. Please run the program again.\n", errmsg);
										e.printStackTrace();
									}
					    	}
					    }
		      		}
	      		}
            
	            // disconnect other m:m relationships
			    for (int k=1; k<mapsize; k++)
			    {
			        // A relationship is disconnected only when its parent got a clone and its id
			        // matches the four-part numeric id pattern.
			        Map<String, String> relmap = maplist.get(k);
			        String relid = (String)relmap.get("relID");
			        if (cloned[k] && _isAnID(relid))
			        {
						Relationship plmparamrel = new Relationship(relid);
						if (null != plmparamrel && !plmparamrel.isOpen())
						{
							plmparamrel.open(inContext);
						}
						try {
							// Unlike a failed clone, a failed disconnect aborts the transaction
							// and stops processing.
							inBO.disconnect(inContext, plmparamrel);
						}
						catch (Exception e)
						{
							String errmsg = "Disconnection of relationship " + relid + " from BO " + pId +" failed";
							_log.error("\nERROR: An error occurred: {} "
									+ "\n \tNO data compromised\n"
									+ " \tThe process has been aborted. Please run the program again.\n", errmsg);
							// The transaction is aborted and the error is rethrown.
							inContext.abort();
							e.printStackTrace();
							throw e;
						}
					}
			    }
	      	}
		
            // check data and calculate the diff with the migrated relationship to copy them on the object

            // TreeOrder
	    	Map<String, String> relmap = maplist.get(0);
	        // From here on only row 0, the oldest relationship, is used. Each value is queued for
	        // the object only when it is non-null and differs from the object's current value.
	        String relTO = (String)relmap.get("relTO");
            if ((null != relTO) && !relTO.equals(treeOrder))
            {
            	_log.info("The TreeOrder is copied from the relationship to the BO");
            	attrList.add(new Attribute(new AttributeType(_TREEORDER),relTO));
            }
            
            // SequenceOrder
            String relSO = (String)relmap.get("relSO");
            if ((null != relSO) && !relSO.equals(seqOrder))
            {
            	_log.info("The Sequence Order is copied from the relationship to the BO");
                attrList.add(new Attribute(new AttributeType(_SEQORDER),relSO));
            }
            
            // ParameterUsageDescription
            String relUD = (String)relmap.get("relUD");
            if ((null != relUD) && !relUD.equals(paramUsageDesc))
            {
            	_log.info("The ParameterUsageDescription is copied from the relationship to the BO");
                attrList.add(new Attribute(new AttributeType(_PARAMUSAGEDESC),relUD));
            }
            
            // Policy
            if (!_AGGREGATION_POLICY.equals(boPolicy))
            {
            	// Every object reaching this point gets the ParameterAggregation policy, whatever
            	// policy it had before.
            	_log.info("Wrong policy: ParameterAggregation policy is mandatory for aggregated parameters");
            	inBO.setPolicy(inContext, new Policy(_AGGREGATION_POLICY));
            }
            
            // Vault (same vault)
            String fromVault = (String)relmap.get("fromVault");
            // Moves the object into the vault of its kept parent when the two differ.
            if (!boVault.equals(fromVault))
            {
            	inBO.setVault(inContext, new Vault(fromVault));
            }
            
        	String relID = (String)relmap.get("relID");
            // The kept relationship is opened once. Its interface list is used both for moving the
            // characteristic data and for the removal step below.
            Relationship plmparamrel = new Relationship(relID);
			plmparamrel.open(inContext);
            BusinessInterfaceList bitfList = plmparamrel.getBusinessInterfaces(inContext, true);
            // CharacteristicAggregation interface
            if (inHasChar)
            {
	            int bitflistsize = ((null == bitfList) ? 0 : bitfList.size());
	            boolean loop = true;
	            // The loop stops after the first CharacteristicAggregation interface is handled,
	            // via the loop flag.
	            for (int l=0; l<bitflistsize && loop; l++)
	            {
	            	BusinessInterface bitf = (BusinessInterface)bitfList.get(l);
	            	if (null != bitf)
	            	{
	            		String itfName = bitf.getName();
	            		if (itfName.equals(_CHARAC_ITF_REL))
	            		{
	            			_log.info("The CharacteristicAggregation interface is moved from the connection to the BO");
	            			// The interface is created in the context's vault. A failure to add it
	            			// is only logged, and the two attributes are still queued.
	            			BusinessInterface boitf = new BusinessInterface(_CHARAC_ITF_REL, inContext.getVault());
	            			try {
	            				inBO.addBusinessInterface(inContext, boitf);
	            			} catch (MatrixException e) {
	            				_log.error("The addition of the {} interface on the BO failed", _CHARAC_ITF_REL);
	            			}
	                		AttributeList alist = plmparamrel.getAttributes(inContext);
	                		if (null != alist)
	                		{
	        					Iterator<Attribute> itList = alist.iterator();
	        					while (itList.hasNext()) {
	        						Attribute attr = itList.next();
	        						if (null != attr)
	        						{
										String attrName = attr.getName();
										if (_CHARAC_ATTR1.equals(attrName) || _CHARAC_ATTR2.equals(attrName))
										{
											// Values are trimmed and queued with the other
											// attribute changes, so they are written together at
											// the end.
											attrList.add(new Attribute(new AttributeType(attrName),attr.getValue().trim()));
										}
	        						}
	        					}
	                		} 
	    		            	loop = false;
	            		}
	            	}
	            }
            }
            
            // If there are any business interfaces on the relationship, they are removed directly
            if (null != bitfList && bitfList.size() > 0)
            {
            	// Every interface is removed from the kept relationship, including
            	// CharacteristicAggregation after its data was copied. A failed removal is logged
            	// and the next interface is tried.
            	_log.info("Wrong pattern: interfaces are not allowed on the relationship of aggregated objects");
				Iterator bitfitr = bitfList.iterator();

				while (bitfitr.hasNext()) {
					BusinessInterface itf = (BusinessInterface) bitfitr.next();
					if (null != itf)
					{
						try {
							plmparamrel.removeBusinessInterface(inContext,itf);
						} catch (MatrixException e) {
							_log.info("Removal of interface {} on ParameterAggregation relationship {} failed", itf.getName(), relID);
						}
					}
				}
            }
            
            // remove all declared accesses on Parameter and add access on parent with read + show
            
            relmap = maplist.get(0);
            // The kept parent, taken from the oldest relationship, is the only object that should
            // appear in the parameter's access.
            String idToModify = ((String)relmap.get("fromID")).trim();
            String idToModifyBar = idToModify+"|";
            int accsize = (null == accessList) ? 0 : accessList.size();
            // Nothing changes when there is exactly one access entry and it equals the parent id,
            // with or without a trailing "|". Example: for parent P, the single entry "P|" is
            // accepted, while ["P", "Q"] or no entries at all trigger the rewrite.
            if (!(accsize == 1 && (idToModify.equals(accessList.get(0)) || idToModifyBar.equals(accessList.get(0)))))
            {
            	_log.info("Wrong access declared on the Parameter, it is updated with the ID of the parent");

            	// remove
                if (accsize > 0)
                {
		        	String mqlCmd2 = "mod bus $1";
		            StringList args2 = StringList.create(new String[] {objId});
		            // Next free placeholder number, since $1 is the object id. Example: entries
		            // "A" and "B|" build "mod bus $1 remove $2 bus $3 remove $4 bus $5" with
		            // arguments [objId, access, A, access, B].
		            int count = 2;
		    		Iterator<String> accItList = accessList.iterator();
		    		while (accItList.hasNext()) {
		    			String accItId = (String)accItList.next();
		    			if (null != accItId && !accItId.isEmpty())
		    			{
			    			accItId = accItId.trim();
			    			if (accItId.endsWith("|"))
			    				accItId = accItId.substring(0, accItId.length()-1);
			    			mqlCmd2 += " remove $"+count+" bus $"+(count+1);
			    			count = count + 2;
			    			args2.add(_ACCESS);
			    			args2.add(accItId);
		    			}
		    		}
		    		// count is above 2 only when at least one non-empty entry was added. The
		    		// command is skipped when every entry was empty.
		    		if (count > 2)
		    			if (!new MQLCommand().executeCommand(inContext, mqlCmd2, args2))
		    			{
			    			_log.error("The removal of accesses wrongly declared on the parameter failed.\nThe mql command {} with following arguments failed {}", mqlCmd2, args2.toString());
			            	throw new Exception("The removal of accesses wrongly declared on the parameter failed");
		    			}
                }

                // add
            	String mqlCmd = "mod bus $1 add $2 bus $3 as $4,$5";
	            // Grants read and show access on the parent through bound arguments. A false
	            // result stops processing with an exception.
	            StringList args = StringList.create(new String[] {objId,_ACCESS,idToModify,"read","show"});
	            if (!new MQLCommand().executeCommand(inContext, mqlCmd, args))
	    		{
	            	_log.error("The addition of access wrongly declared on the parameter failed.\nThe mql command {} with following arguments failed {}", mqlCmd, args.toString());
	            	throw new Exception("The addition of access wrongly declared on the parameter failed");
	    		}
            }
            
            // perform actions on BO
            inBO.setAttributeValues(inContext, attrList);
            // Writes all queued attribute changes and then updates the object. Both calls run even
            // when attrList is empty.
            inBO.update(inContext);
        } catch (Exception e) {
			_log.error("_fixParameter: something went wrong: {}", e.getMessage());
			throw e;
		} finally {
			// Closes only an object this call opened, so the object process opened stays open
			// until process closes it.
			if (_isOpen && inBO.isOpen()) {
				inBO.close(inContext);
			}
		}  
	}
	
	/**
	 * True for four dot-separated groups of one to five digits. For example "1.22.333.4444"
	 * matches, while "1.2.3" or an id with letters does not.
	 */
	private boolean _isAnID (String inString)
	{
		return (Pattern.matches(_M1ID_PATTERN, inString));
	}
    

    // Date Format (example) 3/20/2018 9:43:26 PM
    private Long _parseDate(String date) throws matrix.util.MatrixException
    {
        // Format for values like "3/20/2018 9:43:26 PM". h is the 1-12 hour, and "a" reads AM/PM
        // in the default locale. A new formatter is created on every call, so calls do not share
        // state.
        SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy h:mm:ss a");
    	
        try {
             // Returns epoch milliseconds for the sort. A ParseException is rethrown as
             // MatrixException, which the comparator turns into 0.
             return formatter.parse(date).getTime();
        } catch (ParseException e) {
             throw new MatrixException("Could not parse " + date + ", ErrorMessage=" + e.getMessage());
        }
    }
}
