package com.calnera.plmql.cmd;

import com.calnera.event.BrowseBusinessObjectListener;
import com.calnera.event.BrowsePathwayListener;
import com.calnera.event.BrowseRelationshipListener;
import com.calnera.event.BusinessObjectEvent;
import com.calnera.event.EventListener;
import com.calnera.event.EventSource;
import com.calnera.event.ListenerException;
import com.calnera.event.PathwayEvent;
import com.calnera.event.RelationshipEvent;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.MxDecimalFormat;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ExceptionTool;
import com.calnera.vplm.SemanticRelation.SRValue;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Publishes the business objects, relationships and pathways met while writing expand results to
 * registered listeners. Each listener kind is kept in its own set, so an object implementing
 * several interfaces is notified for each of them and added only once per set.
 */
public class VPLMExpandResultWriter implements EventSource {
    private Set<BrowseBusinessObjectListener> _browseBusinessObjectListeners = new HashSet<BrowseBusinessObjectListener>();
    private Set<BrowseRelationshipListener>   _browseRelationshipListeners   = new HashSet<BrowseRelationshipListener>();
    private Set<BrowsePathwayListener>        _BrowsePathwayListeners        = new HashSet<BrowsePathwayListener>();

    /**
     * Every map value that is an EventListener is registered; keys are ignored and other values
     * are skipped silently.
     */
    @SuppressWarnings("unchecked")
    public VPLMExpandResultWriter(Map listenerMap) {
        for (Object value : listenerMap.values()) {
            if (value instanceof EventListener)
                addEventListener((EventListener) value);
        }
    }

    /**
     * Writes one expand pathway. Entries 0..left alternate business object (even index) and
     * relationship (odd index), with oids and objs aligned to the same index. An entry whose oid
     * is already in objectIds is written again only as a PLMID tag, which links it in the path. A
     * new entry is written with its attributes and then recorded in objectIds. Every written entry
     * sets results[i] to true.
     */
    public void writeResult(
            final Context context,
            final CommandFeatures cmdFeatures,
            final String[] oids,
            final Object[] objs,
            final int left,
            final Map<String,PLMID> objectIds,
            final boolean[] results,
            final List<String> filterTypes,
            final Map<String,List<PLMAttribute>> attrs,
            final Set<String> filteredInTypes,
            final Set<String> filteredOutTypes,
            final Map srValuesById,
            final PLMDataSetWriter writer,
            final SimpleDateFormat dateFormat,
            final MxDecimalFormat numericFormat,
            final Map<String,String> typeOverrides)
            throws MatrixException, IOException,
            ListenerException {
        String srVersion = null;

        // Slim semantic relations force version "3"; otherwise the highest version from the
        // command features is used, which may be null.
        if (cmdFeatures.isSlimSREnabled())
            srVersion = "3";
        else
            srVersion = cmdFeatures.get("MaxSupportedSRVersion");
        boolean dataSetSimplificationAllowed = cmdFeatures.isSimplifiedDatasetEnabled();
        boolean isOnePLMIdEnabled = cmdFeatures.isOnePLMIDEnabled();

        try {
            // In simplified mode no path is opened, so records are written flat without links. The
            // finally block closes the path under the same condition, so the open and close calls
            // stay balanced.
            if (false == dataSetSimplificationAllowed)
                writer.openPathForWrite();
            PLMID      newPlmid = null;
            ErrorObject lastObject[] = null;
            // The bound is inclusive: left is the index of the last entry, not a count.
            for (int i = 0; i <= left; i++) {
                if (oids[i] != null) {
                    newPlmid = objectIds.get(oids[i]);
                    if (newPlmid != null) {
                        //already written in this pathway
                        //if the dataset is simplified, we don't output links
                        if (false == dataSetSimplificationAllowed) {
                            try {
                                writer.openRecordForWrite();
                                writer.writePLMIDtag(newPlmid);
                                // Listeners are notified again for an object already seen, so they
                                // see it once for each pathway it appears in.
                                if ((i % 2) == 0) {
                                    if (_browseBusinessObjectListeners.size() > 0) {
                                        final BusinessObjectEvent be = new BusinessObjectEvent(
                                                this,
                                                (BusinessObjectWithSelect) objs[i]);
                                        for (final BrowseBusinessObjectListener listener : _browseBusinessObjectListeners)
                                            listener.onBusinessObject(be);
                                    }
                                } else {
                                    if (_browseRelationshipListeners.size() > 0) {
                                        final RelationshipEvent re = new RelationshipEvent(
                                                this,
                                                (RelationshipWithSelect) objs[i]);
                                        for (final BrowseRelationshipListener listener : _browseRelationshipListeners)
                                            listener.onRelationship(re);
                                    }
                                }
                            } catch (Exception e) {
                                // The cause is flattened into the message text, so the original
                                // stack trace is lost.
                                throw new MatrixException("Exception when writing information of "
                                        + newPlmid.toPLMQLFormat() + " - " + e.toString());
                            } finally {
                                writer.closeRecord();
                            }
                        }
                    } else { // First time this object is written in the pathway
                        //if the mode is simplified, we get the object type and we
                        //test :
                        //1 - if the object type is allowed, we go on and we add to the
                        //list of allowed types
                        //2 - if the object type is not allowed, if it's the first
                        //time it's encountered, we test whether this type is not in
                        //the list of forbidden types. If it's not, we add this type
                        //to the forbidden types 
                        //3 - otherwise, if the type is in the forbidden list, we skip to the
                        //next object
                        if (true == dataSetSimplificationAllowed) {
                            // A null type name skips the entry. The entry then goes into neither
                            // objectIds nor results, and it stays out of the pathway event.
                            String typeName = getObjectTypename(context, objs[i]);
                            if (null != typeName) {
                                //if the type is not already allowed
                                if (false == filteredInTypes.contains(typeName)) {
                                    //check whether the type is already known as forbidden
                                    boolean isForbidden = filteredOutTypes
                                            .contains(typeName);
                                    if (false == isForbidden) {
                                        // The verdict for each type is cached in filteredInTypes
                                        // or filteredOutTypes. These sets are supplied by the
                                        // caller, so the cache lasts across calls and the
                                        // dictionary is queried at most once per type.
                                        if (PLMDicoServices.isAKindOf(context, typeName,
                                                filterTypes)) {
                                            //the type is allowed
                                            filteredInTypes.add(typeName);
                                        } else {
                                            //the type is forbidden : skip it
                                            filteredOutTypes.add(typeName);
                                            isForbidden = true;
                                        }
                                    }
                                    //we know that it is forbidden : skip it
                                    if (true == isForbidden)
                                        continue;
                                }
                            } else {
                                //type is null, skip the object
                                continue;
                            }
                        }
                        if ((i % 2) == 0) { // output a business object
                            BusinessObjectWithSelect bos = (BusinessObjectWithSelect) objs[i];
                            newPlmid = MatrixObject.buildPLMID(context, (ErrorObject) bos, typeOverrides);
                            try {
                                writer.openRecordForWrite();
                                // copy object id if needed
                                if(!isOnePLMIdEnabled || !isPLMIDSelected(attrs, newPlmid.getTypeName())){
                                  writer.writePLMIDtag(newPlmid);
                                }
                                MatrixPLMQL
                                        .formatAttrOutput(context, (ErrorObject) bos, newPlmid,
                                                attrs, writer, srVersion, true,
                                                (SRValue[]) srValuesById.get(bos
                                                        .getObjectId()), null,
                                                dateFormat, numericFormat);

                                if (_browseBusinessObjectListeners.size() > 0) {
                                    final BusinessObjectEvent be = new BusinessObjectEvent(
                                            this,
                                            (BusinessObjectWithSelect) objs[i]);
                                    for (final BrowseBusinessObjectListener listener : _browseBusinessObjectListeners)
                                        listener.onBusinessObject(be);
                                }
                            } catch (Exception e) {
                                // The message is printed before rethrowing, because the converted
                                // exception may not carry the PLMID.
                                System.err
                                        .println("Exception when writing information of "
                                                + newPlmid.toPLMQLFormat());
                                ExceptionTool.ConvertAndThrowThrowable(e);
                            } finally {
                                writer.closeRecord();
                            }
                        } else {
                            // A relationship is written only when its type maps to a PLM type.
                            // Otherwise newPlmid keeps its previous value and is still stored in
                            // objectIds and marked in results at the lines below.
                            RelationshipWithSelect rws = (RelationshipWithSelect) objs[i];
                            String typefilter = MatrixPLMQL.getSelectData("type", rws);
                            if (PLMDicoServices
                                    .isPLMTypeMappedOnRel(context, typefilter)) {
                                // Odd entries always sit between two business objects, so i-1 and
                                // i+1 are the ends of the relationship. This needs left to reach
                                // at least i+1.
                                BusinessObjectWithSelect fromBWSelect = (BusinessObjectWithSelect) objs[i - 1];
                                BusinessObjectWithSelect toBWSelect = (BusinessObjectWithSelect) objs[i + 1];
                                newPlmid = MatrixObject.buildPLMID(context, (ErrorObject) rws, typeOverrides);
                                try {
                                    writer.openRecordForWrite();
                                    if(!isOnePLMIdEnabled || !isPLMIDSelected(attrs, newPlmid.getTypeName())){
                                      writer.writePLMIDtag(newPlmid);
                                    }
                                    MatrixPLMQL.formatAttrOutput(context, (ErrorObject) rws, newPlmid, attrs, writer, srVersion, fromBWSelect, toBWSelect, dateFormat, numericFormat);
                                    if (_browseRelationshipListeners.size() > 0) {
                                        final RelationshipEvent re = new RelationshipEvent(this,(RelationshipWithSelect) objs[i]);
                                        for (final BrowseRelationshipListener listener : _browseRelationshipListeners)
                                            listener.onRelationship(re);
                                    }
                                }
                                catch (Exception e) {
                                    System.err.println("Exception when writing information of " + newPlmid.toPLMQLFormat());
                                    ExceptionTool.ConvertAndThrowThrowable(e);
                                }
                                finally {
                                    writer.closeRecord();
                                }
                           }
                        }
                        // Registering the id here makes any later appearance of the same oid take
                        // the link-only branch.
                        objectIds.put(oids[i], newPlmid);
                    } // end of managing new plmid
                    results[i] = true;
                    // The pathway array is allocated lazily and only when pathway listeners exist.
                    // Entries that were skipped stay null.
                    if (_BrowsePathwayListeners.size() > 0) {
                        if (null == lastObject)
                            lastObject = new ErrorObject[left + 1];
                        lastObject[i] = (ErrorObject) objs[i];
                    }
                }
            }
            if (_BrowsePathwayListeners.size() > 0) {
                // lastObject is null if no entry was written.
                PathwayEvent pe = new PathwayEvent(this, lastObject);
                for (final BrowsePathwayListener listener : _BrowsePathwayListeners)
                    listener.onPathway(pe);
            }

        } finally {
            if (false == dataSetSimplificationAllowed)
                writer.closePath();
        }

    }

    /**
     * Maps the admin objects of the given object to a PLM type name.
     * 
     * @param context context to be used in server calls
     * @param admObjects object containing the type name to be mapped to PLM
     * @return the mapped type name, or null if the object is null
     */
    public String getObjectTypename(Context context, Object admObjects) {
        String typename = null;
        if (null != admObjects) {
            typename = PLMDicoServices.M1AdminObjs2PLMType(context, MatrixObject.getM1AdminObjects((ErrorObject) admObjects));
        }
        return typename;
    }

    /**
     * Output of alignAggrRepsWithTheirOwner. newLevel starts at the value passed to the
     * constructor and is changed only when a replacement or an invalidation happens.
     */
    public static class AlignAggrRepsWithTheirOwnerResult
    {
        boolean repHasBeenReplaced = false;
        int newLevel = 0; //pointer to the index corresponding to where the result of the expand should be inserted
        public AlignAggrRepsWithTheirOwnerResult(int newLevel){this.newLevel = newLevel;}
    }
    
    /**
     * Aligns a once instantiable rep reference of the pathway with its owner.
     * 
     * A rep reference at the given level whose minor order differs from the one of the
     * object two levels above is replaced by the rep reference found on server side with
     * the same major id and the owner's minor order. If none is found, the tail of the
     * pathway is invalidated. Ports and connections are handled by recursing on the level
     * below and dropping their own entries when the rep has been replaced.
     * A non business object at the given level invalidates the tail of the pathway.
     * 
     * @param context    the context used to validate IPLM types
     * @param OIDs       current full expand pathway, updated in place
     * @param ErrorObjects   pathway objects aligned with the oids, updated in place
     * @param level      index of the entry to be considered
     * @param selectList selectables to be retrieved on the replacing rep reference
     * @param result     receives whether the rep has been replaced and the level to go on with
     * @throws MatrixException    throws a matrix exception if something goes wrong
     */
    public void alignAggrRepsWithTheirOwner(final Context context,
                                             final String[] OIDs,
                                             final ErrorObject[] ErrorObjects,
                                             int level,
                                             final StringList selectList,
                                             AlignAggrRepsWithTheirOwnerResult result ) throws MatrixException, MatrixException
    {
        // Level 2 is the lowest level that has an owner two steps above, which is the reason for
        // the guard below.
        int newlevel=-1;        
        
        if(level<2)
            return;
        
        if(ErrorObjects[level] instanceof BusinessObjectWithSelect)
        {
            String objectType= getObjectTypename(context,ErrorObjects[level]);
            //check if the level object is a repref, if it is a not instanciated one, we have to replace it.
            if (IPLMDicoServices.isAKindOf(context, objectType, "PLMCORE/PLMCoreRepReference"))
            {
                    BusinessObjectWithSelect repRef = (BusinessObjectWithSelect)ErrorObjects[level];
                    //test on instantiable
                    if(repRef.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]").equalsIgnoreCase("true"))
                    {
                        String minororder = repRef.getSelectData("minororder");
                        String majorid= repRef.getSelectData("majorid");

                        //we check that it's not a repreference of a repcontaining repreference.
                        //MINORORDER == minor order of the parent
                        String minorOrderPrev= ((BusinessObjectWithSelect)ErrorObjects[level-2]).getSelectData("minororder");
                        // Example: if the rep has minor order 2 and its owner has 1, the rep with
                        // the same majorid and minor order 1 is looked up.
                        if(!minororder.equals(minorOrderPrev))
                        {
                            //we still have to replace it, find it on server side.
                            Query requete = new Query();
                            IPLMDictionaryEntityAdapter e=IPLMDicoServices.PLMType2DicoType(context,objectType);
                            requete.setBusinessObjectType(e.getM1Type(context));
                            // The values are inserted directly inside quotes, so a quote in
                            // majorid or in the minor order would alter the expression.
                            requete.setWhereExpression("majorid == '"+majorid+"' AND minororder == '"+minorOrderPrev+"'");
                            requete.setVaultPattern(ChooserServices.getQueryVaults(context,e.getName(context)));
                            QueryIterator it=null;
                            try
                            {
                                // Only the first match is taken. Its selectables come from
                                // selectList, so the replacement can be inspected in the same way
                                // as the original.
                                it = requete.getIterator(context, selectList, (short) 0);
                                if (it != null && it.hasNext())
                                {
                                    ErrorObjects[level] = (ErrorObject) (Object) it.next();
                                    OIDs[level] = ((BusinessObjectWithSelect)ErrorObjects[level]).getObjectId();
                                    newlevel = level;
                                    result.repHasBeenReplaced = true;
                                    result.newLevel = newlevel;
                                }
                                else
                                {
                                    //invalidate in the pathways previous intermediate objects
                                    for (int i = level-1; i>0 && i<OIDs.length && OIDs[i] != null ; i++)
                                    {
                                        OIDs[i] = null ;
                                        ErrorObjects[i] = null ;
                                    }
                                    result.newLevel = level-2 ;
                                }
                            }
                            finally
                            {
                                // The iterator and the query are closed in a finally block so that
                                // server resources are released even when the lookup throws.
                                if(it!=null)
                                {
                                    it.close();
                                    it = null;
                                }
                                requete.close(context);
                            }
                        }
                    }
            }
            else//check if the level object is a port or a connection, if it is the case remove it and the occurence of the underlying rep ref
            if(IPLMDicoServices.isAKindOf(context, objectType, "PLMCORE/PLMPort")
               ||IPLMDicoServices.isAKindOf(context, objectType, "PLMCORE/PLMConnection"))
            {
                //recurse
                alignAggrRepsWithTheirOwner(context, OIDs, ErrorObjects, level-2, selectList, result);
                if(result.repHasBeenReplaced)
                {
                    //just delete the two pathway entries (level-1 entry && port = level entry)
                    ErrorObjects[level]=null ;
                    OIDs[level] = null ;
                    ErrorObjects[level-1]=null;
                    OIDs[level-1] = null;
                }    
            }
        }
        else
        {
            //not a business object: delete the tail of the pathway
            for (int i = level-1; i>0 && i<OIDs.length; i++)
            {
                OIDs[i] = null ;
                ErrorObjects[i] = null ;
            }
            result.newLevel = level -2 ;
        }
    }    
    public String getName()
    {
       return "Expand" ;
    }
    public void addEventListener(final EventListener el) {
       if ( el instanceof BrowseBusinessObjectListener ) {
          _browseBusinessObjectListeners.add((BrowseBusinessObjectListener) el) ;
       }
       
       if ( el instanceof BrowseRelationshipListener ) {
          _browseRelationshipListeners.add((BrowseRelationshipListener) el) ;
       }
       
       if ( el instanceof BrowsePathwayListener ) {
          _BrowsePathwayListeners.add((BrowsePathwayListener) el) ;
       } 
    }
    public void removeEventListener(final EventListener el) {
       if ( el instanceof BrowseBusinessObjectListener ) {
          _browseBusinessObjectListeners.remove((BrowseBusinessObjectListener) el) ;
       }
       
       if ( el instanceof BrowseRelationshipListener ) {
          _browseRelationshipListeners.remove((BrowseRelationshipListener)el) ;
       }
       
       if ( el instanceof BrowsePathwayListener ) {
          _BrowsePathwayListeners.remove((BrowsePathwayListener) el) ;
       } 
    }
    public void clearAllEventListeners() {
       _browseBusinessObjectListeners.clear() ;
       _browseRelationshipListeners.clear() ;
       _BrowsePathwayListeners.clear() ;     
    }
    
    /**
     * Returns true when the attributes selected for this type include one of kind 1. A type with
     * no entry in the map counts as not selected.
     */
    private boolean isPLMIDSelected(Map<String,List<PLMAttribute>> attributesMap,
                                    String typeName) {
        List<PLMAttribute> attributesList = attributesMap.get(typeName);
        if (attributesList != null) {
            for (PLMAttribute attribute : attributesList) {
                // kind 1 is the PLMID attribute
                if (attribute.getKind() == 1)
                    return true;
            }
        }

        return false;
    }
}
