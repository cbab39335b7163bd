/*
 * Clones or versions the objects met during a model traversal, acting as the processor callbacks
 * of a visitor. For each object, PreProcess picks a clone name, a revision and an attribute list
 * and passes them to the factory's CloneLocal. For each relationship, it checks that an
 * instantiated object belongs to a PLM copy and records reroutes. The cloning input is shared
 * state: PreProcess reads entries from it and, for once-instantiable representations, adds entries
 * before cloning. Errors are reported by opening a record on the factory writer, posting a fatal
 * error to its error manager and closing the record, in that order, before returning false.
 */
package com.calnera.vplm.CloningServices;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryIdentifierSet;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.save.NamingManagement;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandServices;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.RelationshipInfo.AggregationRelInfo;
import com.calnera.vplm.RelationshipInfo.RelationshipInfo;
import com.calnera.vplm.computeLinks;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Policy;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each callback returns a status to its caller. Every false produced here comes from CloneLocal,
 * from finding no last version on site, or from a failed instance check in the relationship
 * precondition.
 */
public class VPLMCloningProcessor implements VPLMObjectProcessor {
    /**
     * Performs the actual clone and supplies the writer and error manager used to write error
     * records.
     */
    private final VPLMCloningFactory m_Factory;

    /**
     * Entries are looked up per object to supply clone names, revisions and attributes.
     * Once-instantiable representations are added to it during PreProcess.
     */
    private final VPLMCloningInput m_CloningInput;

    /**
     * Passed to CloneLocal and to port/connection naming, and decides which relationships are
     * ignored.
     */
    private final VPLMCloningPerimeter m_Perimeter;

    /**
     * Receives the reroutes logged by relationship post-processing.
     */
    private final VPLMPendingReroutes m_Reroutes;

    /**
     * Selects clone versus new version, major versus minor version, PLM copy, keep family and
     * workspace operation.
     */
    private final VPLMCloneVersionOptions m_Options;

    private final XLogger _log
        = XLoggerFactory.getXLogger( getClass() );

    private static final String MX_APPLICABILITY_DATE_ATTR
        = "PLMReference.V_ApplicabilityDate";
    /**
     * Plain select keys, read back with the same string from getSelectData. The order values are
     * parsed as integers, so a non-numeric value throws NumberFormatException.
     */
    private static final String MX_MAJORORDER_ATTR = "majororder";
    private static final String MX_MINORORDER_ATTR = "minororder";
    /**
     * Used to match an instantiated object that is missing from the input against the origins
     * sharing its major id.
     */
    private static final String MX_MAJORID_ATTR = "majorid";
    private static final String MX_V_ISLASTVERSION_ATTR
        = "PLMReference.V_isLastVersion";
    private static final String MX_V_ISLASTMINORVERSION_ATTR
        = "PLMReference.V_isLastMinorVersion";
    
    /**
     * The last-version flags are selected through the attribute[...] expression and must be read
     * back under that same expression string.
     */
    private static final String MX_V_ISLASTVERSION_SELECTABLE= "attribute["+MX_V_ISLASTVERSION_ATTR+"]";
    private static final String MX_V_ISLASTMINORVERSION_SELECTABLE="attribute["+MX_V_ISLASTMINORVERSION_ATTR+"]";

    
    
    /**
     * Stores the collaborators as given, with no null checks. The callbacks dereference them
     * directly.
     */
    public VPLMCloningProcessor( VPLMCloningFactory factory,
                                 VPLMCloningInput cloningInput,
                                 VPLMCloningPerimeter perimeter,
                                 VPLMPendingReroutes reroutes,
                                 VPLMCloneVersionOptions options )
    {
        m_Factory = factory;
        m_CloningInput = cloningInput;
        m_Perimeter = perimeter;
        m_Reroutes = reroutes;
        m_Options = options;
    }
    
    /**
     * Check the precondition for an object
     *
     * @param  context    the context to evaluate the condition
     * @param  bus        the object to enumerate
     * @return    false to abort this branch of the traversal
     * @exception  MatrixException    from matrix ObjectAPI
     * @exception  IOException
     */
    public boolean CheckPrecondition(matrix.db.Context context,
                                     BusinessObject bus)
    		throws MatrixException, IOException {
    	// There is no object-level filter: every object passes, so the visitor always goes on to
    	// PreProcess.
    	return true;
	}

    public boolean PreProcess( matrix.db.Context context, BusinessObject bus )
        throws MatrixException, IOException
    {
        // Used when no port/connection relation is being expanded, so no relation id is given.
        return PreProcess(context, bus, false, null );
    }

    /**
     * Tries three cases in order: an object already in the cloning input, a port or connection,
     * and a once-instantiable representation. Any other object is left untouched. The status is
     * the result of CloneLocal, or false when a new version finds no last version on site.
     */
    public boolean PreProcess( matrix.db.Context context,
                               BusinessObject bus,
                               boolean isPortCnxRel,
                               final String expd_rel_id //Only for regular aggregation rel
                               )
        throws MatrixException, IOException
    {
        boolean status = true;
        
        // The object is opened before its type name, name, policy and attributes are read below.
        bus.open( context );
        
        // An input entry takes priority, so a listed port or representation is cloned with its
        // listed values rather than with a computed name and revision.
        if ( m_CloningInput.FindEntry( bus ) != null )
        {
            // Name, revision and attributes all come from the matched input entry.
            AttributeList list = m_CloningInput.GetAttributeListOf( bus );
            
            String cloneName = m_CloningInput.GetCloneNameOf( bus );
            String cloneRevision = m_CloningInput.GetCloneRevisionOf( bus );
            status = m_Factory.CloneLocal( context,
                                           bus,
                                           cloneName,
                                           cloneRevision,
                                           list,
                                           m_Perimeter );
        }
        else if ( ENOVDrivenExpandServices.IsAKindOf( context,
        				                              "PLMPort",
        				                              bus.getTypeName()) ||
        		  ENOVDrivenExpandServices.IsAKindOf( context,
                                                      "PLMConnection",
				                                      bus.getTypeName()) )
        {
            // Ports and connections get no attribute overrides and an empty revision. Their name
            // is derived from the object and the perimeter, and only this case forwards
            // expd_rel_id to CloneLocal.
            AttributeList list = new AttributeList();
            
            String cloneName = NamingManagement.computePortOrConnectionNameForClone(context, bus, m_Perimeter);
            String cloneRevision = "";
            status = m_Factory.CloneLocal( context,
                                           bus,
                                           cloneName,
                                           cloneRevision,
                                           list,
                                           m_Perimeter,
                                           expd_rel_id );
        }
        else if (ENOVDrivenExpandServices.IsAKindOf(context,
					                                "PLMCoreRepReference",
					                                bus.getTypeName()) &&
			     bus.getAttributeValues(context,
			    		                "PLMCoreRepReference.V_isOnceInstantiable",
			    		                true). getValue().equalsIgnoreCase("true"))
		{
            // Reached only by representations whose V_isOnceInstantiable value equals "true",
            // ignoring case. The list gets the identifier attribute in the clone case and stays
            // empty for a new version.
            AttributeList list = new AttributeList();
            
            String cloneName;
            String cloneRevision;
            
            // A clone gets a fresh unique name. Otherwise a new version keeps the name and bumps
            // the revision.
            if (m_Options.isClone())
            {
                StringBuffer sbName = new StringBuffer();
                // indexOf returns -1 when the marker is absent.
                int pos = -1;
                String name = bus.getName();
                if (m_Options.KeepFamily())
                {
                	// An earlier DraftId marker and everything after it are dropped, so repeated
                	// clones do not stack markers. A marker at index 0 gives pos 0, so the full
                	// name is kept. Example: "Rep(DraftId:X)" becomes "Rep(DraftId:" followed by a
                	// new hex id and ")".
                	pos = name.indexOf("(DraftId:");
                    if (pos > 0)
                    	sbName.append(name.substring(0, pos));
                    else
                    	sbName.append(name);
                    sbName.append("(DraftId:");
                    
                }
                else
                {
                	// When the family is not kept, the CloneId marker is stripped and re-added in
                	// the same way.
                	pos = name.indexOf("(CloneId:");
                    if (pos > 0)
                    	sbName.append(name.substring(0, pos));
                    else
                    	sbName.append(name);
                    sbName.append("(CloneId:");
                    
                }
                // A new UUID hex string per call makes each clone name distinct.
                sbName.append(UUID.getNewUUIDHEXString());
                sbName.append(")");
                
                cloneName = sbName.toString();
                // The source policy names the revision sequence used to format the revision
                // string.
                Policy policy = bus.getPolicy(context);
                policy.open(context);
                if (m_Options.isPLMCopy())
                {
	                // Under PLM copy with kept versioning, the clone reuses the source's major and
	                // minor order. In every other clone case it starts at orders 0 and 0 of the
	                // policy.
	                if (m_CloningInput.GetOptionsForPLMCopy( context,
	                			                             (ErrorObject)bus).KeepVersioning())
	                {
	                	StringList slSelect = new StringList();
	                    slSelect.add(MX_MAJORORDER_ATTR);
	                    slSelect.add(MX_MINORORDER_ATTR);
	                    String[] oids = new String[1];
	                    oids[0] = bus.getObjectId(context);
	                    // A select query on a single object id, so its one result is read at index
	                    // 0.
	                    BusinessObjectWithSelectList bosl =
	                        BusinessObject.getSelectBusinessObjectData(context,
	                                                                   oids,
	                                                                   slSelect );
	                    BusinessObjectWithSelect bs = (BusinessObjectWithSelect) bosl.get(0);
	                    String sMajorOrder =
	                    	bs.getSelectData(MX_MAJORORDER_ATTR);
	                    String sMinorOrder =
	                    	bs.getSelectData(MX_MINORORDER_ATTR);
	                    
	                    cloneRevision =
	                    	PLMAdmin.getRevisionString(context,
	                    			                   policy.getName(),
	                    			                   Integer.parseInt(sMajorOrder),
	                    			                   Integer.parseInt(sMinorOrder));
	                }
	                else
	                {
	                    cloneRevision =
	                    	PLMAdmin.getRevisionString(context,
	                    			                   policy.getName(),
                    			                       0,
                    			                       0);
	                }
                }
                else
                {
                    cloneRevision =
                    	PLMAdmin.getRevisionString(context,
                    			                   policy.getName(),
                    			                   0,
                    			                   0);
                }
                
                // Maps the object's type to its dictionary class to find the identifier
                // attributes. The cast through Object throws ClassCastException if the mapping is
                // of another kind.
                Mapping_VPLM_CLASS mst =
                	(Mapping_VPLM_CLASS) (Object) Initializer.getMappingManager().getEntityMapping(
                			  context,
                			  bus.getBusinessType(context));

                IVPLMCoreDictionaryType iRepType = mst.getVplmClass(context);
                IVPLMCoreDictionaryIdentifierSet iDSet =
                	iRepType.getIdentifierSet(context, true);
                
                // Any failure while filling the identifier attribute is only logged, leaving the
                // list without it. The object is still added to the input and cloned with the
                // computed name.
                try
                {                   
                    _log.info("IDSet processing on OnceInst Rep Type={} ; IDSet={}", iRepType, iDSet);
                    
                    List lIDSAtts = iDSet.getAttributes(context, true);
                    
                    _log.info("IDSet attributes={}", lIDSAtts);
                    
                    // Only the first String attribute of the identifier set receives the clone name
                    Iterator itAtt = lIDSAtts.iterator();
                    while (itAtt.hasNext())
                    {
                        IVPLMCoreDictionaryAttribute iAtt =
                        	(IVPLMCoreDictionaryAttribute)itAtt.next();
                        
                        _log.info("att={}", iAtt);
                        
                        // The type name must equal "String" exactly, case included.
                        if ("String".equals(iAtt.getAttributeType(context)))
                        {
                        	_log.info("Setting value on String att={}", cloneName);
                        	
                            // Maps the dictionary attribute to its database attribute type so the
                            // clone name can be stored as an Attribute.
                            Mapping_VPLM_SIMPLE simpleImpl = (Mapping_VPLM_SIMPLE) (Object) (mst.getAttributeMapping(context, iAtt));
    	                    AttributeType iAttType4M1 = simpleImpl.getM1Attribute(context);
    	                    Attribute val_Att = new Attribute(iAttType4M1, cloneName);
    	                    list.addElement(val_Att);
    	                    break;
    	                }
                    }
                }
                catch (Exception Ex)
                {
                  	_log.catching(Ex);
                }
                
                // The new entry holds the source object in both the source and version slots and
                // carries the identifier attribute list.
                PLMID sourcePLMID = computeLinks.PlmIdOf(context,bus);
                m_CloningInput.Add(sourcePLMID, bus, bus, cloneName, cloneRevision, list);                
            }
            else // New Version operation 
            {                
            	// A new version keeps the source name; only the revision changes.
            	cloneName = bus.getName();
               
                // Test whether the current selected object is indeed the latest on site.
                StringList slobjSelect = new StringList();
                slobjSelect.add(MX_V_ISLASTVERSION_SELECTABLE);
                slobjSelect.add(MX_V_ISLASTMINORVERSION_SELECTABLE);
                String[] oids = new String[1];
                oids[0] = bus.getObjectId(context);
                BusinessObjectWithSelectList bosl = BusinessObject.getSelectBusinessObjectData(context,
                                                                                               oids,
                                                                                               slobjSelect );
                BusinessObjectWithSelect bs = (BusinessObjectWithSelect) bosl.get(0);
               
                // Boolean.parseBoolean returns false for anything but "true" (ignoring case),
                // including a missing value. A flag that does not read as true therefore forces a
                // search for the latest version.
                boolean isMajLastVersion = Boolean.parseBoolean(bs.getSelectData(MX_V_ISLASTVERSION_SELECTABLE));
                boolean isMinLastVersion = Boolean.parseBoolean(bs.getSelectData(MX_V_ISLASTMINORVERSION_SELECTABLE));
               
                boolean bMustCreateNewVersion;
                boolean bCreateMajorVersion = m_Options.isMajorVersion();
                
                // && binds tighter than ||, so this reads (major and last major) or (minor and
                // last minor). Example: a minor request on an object whose V_isLastMinorVersion is
                // false goes to the search.
                if (bCreateMajorVersion && isMajLastVersion ||
                	!bCreateMajorVersion && isMinLastVersion)
                {
                	// The current object has no revision (major or minor), it is thus the last version of itself
                	bMustCreateNewVersion = false;
                }
                else
                {
                	// The current object has a later revision (major or minor), we must retrieve the _latest_ object on site and create a new version on it.
                	bMustCreateNewVersion = true;
                }

                // Defaults to the source object and is replaced only when a later version must be
                // found.
                BusinessObject versionBus = bus;
                if (bMustCreateNewVersion)
                {
                	// The new version is defined on an object which is not the latest on site
	                PLMID itemPLMID = computeLinks.PlmIdOf(context, bus);
	                // The options choose the label passed to the lookup and whether several
	                // candidates are accepted. Major versions and workspace operations both turn
	                // allowMultiple off.
	                String idType = m_Options.isNewVersion() ? "NewVersion" : "Clone";
	                boolean allowMultiple = true;
	                if (m_Options.isMajorVersion())
	                	allowMultiple = false;
	                if (m_Options.isWorkspaceOperation())
	                	allowMultiple = false;
	                
	                // This method gets the "lastVersion" on site,
	                // *under the condition* that there is only one such possible object.
	                versionBus =
	                	VPLMCloningServices.getLastVersion(
				                		 context,
				                		 m_Factory.getErrorManager(),
				                		 idType,
				                		 bus,
				                		 itemPLMID,
				                		 m_Factory.getWriter(),
				                		 allowMultiple);
	                
	                // With no usable last version, a fatal error is written in its own record
	                // under the "NewVersion" label. False is returned before any input entry or
	                // clone is made.
	                if (versionBus==null)
	                {
	                	// This means the previous method could not find the last version of the requested object on site.
	                	// ==> Error return code!
		                PLMID objectPLMId = MatrixObject.buildPLMID(context,(ErrorObject) bus);
		                m_Factory.getWriter().openRecordForWrite( objectPLMId, "NewVersion");
		                m_Factory.getErrorManager().PostFatalError( "PLM_LastVersionNotOnSite",
		                                                            "PLMServerActionErrors",
		                                                            null );
		                m_Factory.getWriter().closeRecord();
		                return false;
	                }
                }
                
                // Retrieves the revision characteristics of the "new version"
                StringList slVersionSelect = new StringList();
                slVersionSelect.add(MX_MAJORORDER_ATTR);
                slVersionSelect.add(MX_MINORORDER_ATTR);
                String[] versionOids = new String[1];
                versionOids[0] = versionBus.getObjectId(context);
                // The orders are read from versionBus, which may differ from the source, so the
                // new revision follows the version found on site.
                BusinessObjectWithSelect versionData =
                    (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context,
                                                                                          versionOids,
                                                                                          slVersionSelect ).get(0);
            	String sMajorOrder = versionData.getSelectData(MX_MAJORORDER_ATTR);
            	String sMinorOrder = versionData.getSelectData(MX_MINORORDER_ATTR);
                int maj = Integer.parseInt(sMajorOrder);
                int min = Integer.parseInt(sMinorOrder);
                
                // Example: orders 2 and 3 become 3 and 0 for a major version, and 2 and 4 for a
                // minor one.
                if (m_Options.isMajorVersion())
                {
                    maj++;
                    min = 0;
                }
                else
                {
                    min++;
                }
                 
                // The revision is formatted with the policy of the version object, not the policy
                // of the source.
                Policy pol = versionBus.getPolicy(context);
                pol.open(context);
                cloneRevision =
                	PLMAdmin.getRevisionString(context,
                			                   pol.getName(),
                			                   maj,
                			                   min);
                
                // In any cases (whether we use the oject itself of we have found a different version on site), 
                // we add its revision pair to the input to later on trigger revision through CloneLocal
                m_CloningInput.Add(computeLinks.PlmIdOf(context, bus),
                                   bus,
                                   versionBus,
                                   cloneName,
                                   cloneRevision,
                                   new AttributeList());                    
            }
            // Finally, we effectively clone the object (or create a new version / a clone on it)
            status = m_Factory.CloneLocal( context,
                                           bus,
                                           cloneName,
                                           cloneRevision,
                                           list,
                                           m_Perimeter );
        }
        // True also covers objects that match none of the three cases, which are neither cloned
        // nor reported.
        return status;
    }

    public boolean PostProcess( matrix.db.Context context, BusinessObject bus )
        throws MatrixException, IOException
    {
        // There is no object-level post step; every object passes.
        return true;
    }

    /**
     * Testing whether Relationship should be ignored from inspection
     *
     * @param  rel    Relationship object to evaluate
     *
     * @return   true if the Relationship should be ignored
     */  

    public boolean ignoredRelationship(Relationship rel)
    {
        // The perimeter alone decides which relationships are skipped.
        return m_Perimeter.ignoredRelationship(rel);
    }

    /**
     * Checks that the object instantiated by a PLM instance can be found in the copy
     *
     * @param  context
     * @param  relOriginObject
     *
     * @param  relInfo         Contains Relationship information
     * @throws  MatrixException  from ObjectAPI.
     * @throws  IOException
     */

    public boolean CheckPrecondition( Context context,
                                      Relationship relOriginObject,
                                      RelationshipInfo relInfo )
        throws MatrixException, IOException
    {
        // Checks only under PLM copy, only for an aggregation PLM instance whose instantiated
        // object is not in the cloning input. It passes when the instance is listed and an origin
        // shares the object's majorid. It fails with a fatal error when no such origin exists, and
        // fails silently when the instance itself is not listed.
        boolean status = true;
        if ( m_Options.isPLMCopy() )
        {
            if (relInfo instanceof AggregationRelInfo)
            {
                if(PLMMatrixCoreServices.isPLMInstance(context, relOriginObject)) //special treatment for instance which have instantiated as destination
                {
                    _log.trace("CheckPrecondition for Instance {}", relOriginObject.getName());
                    
                    // getTo gives the object the instance points to, which is the object that must
                    // be present in the copy.
                    BusinessObject instantiatedObj = relOriginObject.getTo();
                    if ( m_CloningInput.FindEntry( instantiatedObj ) == null )
                    {
                        if(m_CloningInput.FindEntry(relOriginObject) != null)
                        {
                            _log.trace(
                                "Instantiated object was not found in cloning "
                                + "Input {}. "
                                + "Looking for an object with the same majorId ...",
                                instantiatedObj.getObjectId());                               
                            
                            String[] oid = new String[1];
                            oid[0] = instantiatedObj.getObjectId();
                            StringList slSelect = new StringList();
                            slSelect.addElement(MX_MAJORID_ATTR);
                            
                            boolean exists = false;                            
                            String majorid = null;                                             
                            BusinessObjectWithSelectList listInstantiatedObjWithData =
                                BusinessObject.getSelectBusinessObjectData( context, oid, slSelect );
                            // A null result or one without exactly one entry leaves majorid null,
                            // which counts as not found.
                            if(listInstantiatedObjWithData != null && listInstantiatedObjWithData.size() == 1)
                            {
                                BusinessObjectWithSelect instantiatedObjWithData = (BusinessObjectWithSelect)listInstantiatedObjWithData.get(0);
                                majorid = instantiatedObjWithData.getSelectData(MX_MAJORID_ATTR);                            
                            }
                            
                            // A null or empty majorid counts as not found without querying the
                            // input.
                            if (majorid!=null && majorid.length()>0)
                                exists = m_CloningInput.midExistInOrigins(majorid);
                            else
                                exists = false;
                            
                            if (exists == false)
                            {
                                // The error record is keyed by the instance, not by the
                                // instantiated object, and labelled "Copy".
                                PLMID instanceID =
                                    MatrixObject.buildPLMID( context, (ErrorObject) relOriginObject );
                                
                                m_Factory.getWriter().openRecordForWrite( instanceID, "Copy" );
                                m_Factory.getErrorManager().PostFatalError( "PLM_InstantiatedObjectNotFound",
                                                                                 "PLMServerActionErrors",
                                                                                 null );
                                
                                m_Factory.getWriter().closeRecord();
                                
                                status=false;
                            }
                        }
                        else
                            status = false; 
                    }
                }
            }
        }
        return status;
    }
    

    public boolean PreProcess( Context context,
                               Relationship relOriginObject,
                               RelationshipInfo relInfo )
        throws MatrixException, IOException
    {
        // There is no relationship pre-step; it always succeeds.
        boolean status = true;
        
        return status;
    }

    public boolean PostProcess( Context context,
                                Relationship relOriginObject,
                                RelationshipInfo relInfo )
        throws MatrixException, IOException
    {
        // The default path logs the reroute.
        return PostProcess(context, relOriginObject, relInfo, false);
    }
    
    public boolean PostProcess( Context context,
                                Relationship relOriginObject,
                                RelationshipInfo relInfo,
                                boolean doPCR_R
                                )
    throws MatrixException, IOException
	{
    	boolean status = true;
	    
	    // When doPCR_R is true, no reroute is logged for this relationship. The status is true
	    // either way.
	    if (!doPCR_R) // reroute
	    {
	    	relInfo.LogReroute( relOriginObject, m_Reroutes );
	    }
	    return status;
	}
}
