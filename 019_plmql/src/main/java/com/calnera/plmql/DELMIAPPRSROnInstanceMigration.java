package com.calnera.plmql;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DELMIAPPRSROnInstanceMigration implements DataMigration
{
    /**
     * Optional filter read once at class load. When it is unset or empty, all untagged connections
     * are queried.
     */
    private static String _odt_PLMExtID = System.getenv("ODT_UUID");

    private static final String MX_TYPE_ImplementCnx= MappingManager.nameMapping() ? "VPLMtyp/DELFmiProcessImplementCnx" :  "DELFmiProcessImplementCnx";

    private static final String MX_TYPE_ProcessInstance= MappingManager.nameMapping() ? "VPLMrel/DELFmiFunctionInstance" : "DELFmiFunctionInstance";

    public static final String ATTRIBUTE_PLM_EXTERNALID = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/PLM_ExternalID" :"PLMEntity.PLM_ExternalID" ;

    public static final String ATTRIBUTE_V_DESCRIPTION = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_description" :"PLMEntity.V_description" ;

    private String ATT_START="attribute[";

    private String Attr_END="]";

    private String STR_TAG="Migrated SR_ON_INSTANCE V1";

    private static String VERBOSE_MODE = System.getenv("SROnInstanceMigration_VerboseMode");

    /**
     * Verbose output is enabled only when the variable equals "1", ignoring case. An unset
     * variable disables it.
     */
    private static boolean isVerboseModeActivated = VERBOSE_MODE != null ? VERBOSE_MODE.equalsIgnoreCase("1") : false;
    /**
     * Creates the iterator based on the objects to treat
     * @param iContext A reference to the current open context
     * @param iIterationLimit The max number of objects to process per iteration
     * @param iWriter The data migration writer used to report errors
     * @param iVaultPattern The pattern used to search for objects. Set to vplm when running from vplm
     * @return A DataMigrationIterator filled with the objects to treat
     * @throws MatrixException
     * @throws IOException
     */
    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context iContext,
                                                             short iIterationLimit,
                                                             DataMigrationWriter iWriter,
                                                             String iVaultPattern) throws MatrixException, IOException {
        long start= System.currentTimeMillis();
        QueryIterator iterator = null;
        //Initialize the query
        Query query = new Query();
        //Define the properties we want to fetch
        StringList select = new StringList();
        // The path ids selected here are read back by getPathsFromCnx through the same select key.
        // Both strings must stay identical.
        select.addElement("paths[SemanticRelation].path.id");
        select.addElement(ATT_START+ATTRIBUTE_PLM_EXTERNALID+Attr_END);

        try
        {
            if (null != query)
            {
                //Open the query
                query.open(iContext);
                //Set the vault pattern to search, set to vplm when run from vplm
                query.setVaultPattern(iVaultPattern);
                //Set the type to be searched
                query.setBusinessObjectType(MX_TYPE_ImplementCnx);
                // Subtypes of the connection type are matched as well.
                query.setExpandType(true);
                //Add where statements
                //If the description is set to this tag the cx has already been processed, no need to do it again
                String where = ATT_START+ATTRIBUTE_V_DESCRIPTION+Attr_END+" != '"+STR_TAG+"'";

                if (isVerboseModeActivated)
                {
                    System.out.println(where);
                }

                //Check the env variable to filter the query on the current PLMExternalID
                if (_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty())
                {
                    where += " && "+ATT_START+ATTRIBUTE_PLM_EXTERNALID+Attr_END+" ~~ '*"+_odt_PLMExtID+"*'";
                }

                query.setWhereExpression(where);

                // The iterator is created before the finally block closes the query. If open or
                // getIterator fails, the error is written and the returned DataMigrationIterator
                // wraps a null iterator.
                iterator = query.getIterator(iContext, select,iIterationLimit);
            }
        }
        catch (Exception ex)
        {
            iWriter.write(ex);
        }
        finally
        {
            if (null != query)
            {
                //Close the query
                query.close(iContext);
            }
        }
        long end= System.currentTimeMillis();
        System.out.println("::getIteratorOnObjectsToTreat::"+(end-start));
        return new DataMigrationIterator(iterator);
    }

    /**
     * Creates the iterator based on the objects to treat, searching in the vplm vault
     * @param iContext A reference to the current open context
     * @param iIterationLimit The max number of objects to process per iteration
     * @param iWriter The data migration writer used to report errors
     * @return A DataMigrationIterator filled with the objects to treat
     * @throws MatrixException
     * @throws IOException
     */
    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context iContext,
                                                             short iIterationLimit,
                                                             DataMigrationWriter iWriter) throws MatrixException, IOException
    {
        DataMigrationIterator migrationIterator = null;
        try
        {
            //Call the previous function using the static vplm vault pattern
            migrationIterator = getIteratorOnObjectsToTreat(iContext, iIterationLimit, iWriter, "vplm");
        }
        catch (Exception ex)
        {
            iWriter.write(ex);
        }

        return migrationIterator;
    }

    /**
     * Most important function, does all the data manipulation on the given list of connections
     * @param iContext A reference to the current open context
     * @param iWriter The data migration writer used to report errors
     * @param iListToProcess The list of Connections to be processed
     * @param iIterationLimit The max number of objects to process per iteration, ignored when provided with a list
     * @return The response code of the process (true or false)
     * @throws MatrixException
     * @throws IOException
     */
    public boolean process(Context iContext,
                                     DataMigrationWriter iWriter,
                                     List iListToProcess,
                                     int iIterationLimit) throws Exception, IOException
    {
        long start= System.currentTimeMillis();
        // Flushes earlier output so that error text written for this batch follows it.
        iWriter.flush();

        try
        {
            BusinessObjectWithSelect cnxBus = null;
            boolean needToCreateSRs = false;
            for(int i = 0; i < iListToProcess.size(); i++){
                cnxBus = (BusinessObjectWithSelect) iListToProcess.get(i);
                // A null entry ends the loop, so any entries after it are not processed in this
                // call.
                if(cnxBus == null)
                    break;

                PathWithSelectList cnxPaths = getPathsFromCnx(cnxBus, iContext);

                if(cnxPaths != null) {
                    //Gets the MID if the source is a process instance
                    Relationship sourceRWS = checkSourceAndGetMID(cnxPaths, iContext);

                    if(sourceRWS != null){
                        // The result is true either after a successful copy or when no target path
                        // with elements is found. In both cases the connection is removed below.
                        needToCreateSRs = getTargetPathsAndCreateSRsFromSource(cnxPaths, iContext, sourceRWS);

                        //Once the SRs are on the MID, we delete the Cnx
                        if(needToCreateSRs) {
                            // The connection is removed only after its target path has been copied
                            // onto the source instance, or when no target path with elements
                            // exists. If the copy returns false, the connection stays untagged and
                            // is found again on the next run.
                            cnxBus.remove(iContext);
                            if (isVerboseModeActivated)
                            {
                                System.out.println("[process] --> Correctly removed");
                            }
                        }
                    }else{
                        if (isVerboseModeActivated)
                        {
                            System.out.println("[process] --> sourceRWS is null.");
                        }

                        //Set description to STR_TAG to avoid treating it next time (the source wasn't a process instance)
                        cnxBus.setAttributeValue(iContext, ATTRIBUTE_V_DESCRIPTION, STR_TAG);
                    }
                }else{
                    if (isVerboseModeActivated)
                    {
                        System.out.println("[process] --> srPath is null.");
                    }

                    //Set description to STR_TAG to avoid treating it next time (there was no SR paths on the cx)
                    cnxBus.setAttributeValue(iContext, ATTRIBUTE_V_DESCRIPTION, STR_TAG);
                }
            }
        } catch(Exception ex)
        {
            iWriter.write("\nERROR: An error occurred \n");
            iWriter.write("\tNO data compromised\n");
            iWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
            iWriter.writeln("STACK :");
            iWriter.write(ex);
            iWriter.flush();
            // Aborting the transaction undoes every remove, addPath and tag done in this batch, so
            // the whole list is retried on the next run. The exception is rethrown so the caller
            // also sees the failure.
            iContext.abort();
            throw ex;
        }
        long end= System.currentTimeMillis();
        System.out.println("::process::"+(end-start));
        return true;
    }

    /**
     * Does pathDataSelectQuery on all the select paths of the link to search for their paths
     * @param cnxBus A reference to the businessObject we are currently working on
     * @param iContext A reference to the current open context
     * @return The paths of the link, or null if it has none
     * @throws MatrixException
     */
    private PathWithSelectList getPathsFromCnx(BusinessObjectWithSelect cnxBus, Context iContext) throws MatrixException {
        StringList cnxPathSelect = new StringList();
        //Data selected on each path
        cnxPathSelect.addElement("type");
        cnxPathSelect.addElement("attribute");
        cnxPathSelect.addElement("order");

        cnxPathSelect.addElement("attribute[IDRel]");
        cnxPathSelect.addElement("attribute[RoleSemantics]");
        cnxPathSelect.addElement("attribute[AppIndex]");
        cnxPathSelect.addElement("attribute[OutOfScopes]");
        cnxPathSelect.addElement("attribute[PrivateData]");
        cnxPathSelect.addElement("attribute[ProxyStampRelevancies]");
        cnxPathSelect.addElement("attribute[Role]");
        cnxPathSelect.addElement("attribute[Semantics]");

        cnxPathSelect.addElement("element.proxystamp");
        cnxPathSelect.addElement("element.physicalid");
        cnxPathSelect.addElement("element.logicalid");
        cnxPathSelect.addElement("element.majorid");
        cnxPathSelect.addElement("element.type");
        cnxPathSelect.addElement("element.order");
        cnxPathSelect.addElement("element.relevant");


        StringList paths = cnxBus.getSelectDataList("paths[SemanticRelation].path.id");
        StringList pathIds = new StringList();

        if (isVerboseModeActivated)
        {
            System.out.println("[getPathsFromCnx] --> number of paths found : " + paths.size());
        }

        for(int i = 0; i < paths.size(); i++){
            String p = (String)paths.get(i);

            // The select can return empty strings or the literal text "null" for missing paths.
            // These are dropped so that only real ids are queried.
            if(p != null && !p.isEmpty() && !p.equalsIgnoreCase("null"))
                pathIds.add(p);
        }

        PathWithSelectList pathsData = null;
        // With no usable ids, null is returned, and process then tags the connection as having no
        // SR paths.
        if(pathIds.size() > 0)
            pathsData = Path.getSelectPathData(iContext, (String[])pathIds.toArray(new String[pathIds.size()]), cnxPathSelect, false);

        if (isVerboseModeActivated)
        {
            if(pathsData != null)
                System.out.println("[getPathsFromCnx] --> returning list of paths of size : " + pathsData.size());
            else
                System.out.println("[getPathsFromCnx] --> Error while adding paths in pathList.");
        }

        return pathsData;
    }

    /**
     * Searches for a source path inside a set of paths and returns it if found
     * @param paths The set of paths of the Cx we are currently working on
     * @param iContext A reference to the current open context
     * @return The source process instance (whose type is FunctionInstance)
     * @throws MatrixException
     */
    private Relationship checkSourceAndGetMID(PathWithSelectList paths, Context iContext) throws MatrixException {
        PathWithSelect p = null;

        for(int i = 0; i < paths.size(); i++){
            p = paths.getElement(i);

            //Role = 52 marks the source SR of the Cx, Role = 51 the target SR
            if(p.getSelectData("attribute[Role]").equals("52")){
                if (isVerboseModeActivated)
                {
                    System.out.println("[checkSourceAndGetMID] --> source SR found");
                }

                //Checks if the source is a process instance
                String sourceType = p.getSelectData("element.type");

                if (isVerboseModeActivated)
                {
                    System.out.println("[checkSourceAndGetMID] --> typeOfSource" + sourceType);
                }

                // The element type is resolved as a relation class. Types that are not relation
                // classes give null and are treated as "not a process instance".
                IPLMDictionaryPublicRelationClassItf  iDicoType = new IPLMDictionaryPublicFactory().getDictionary().getRelationClass(iContext, sourceType);
                if(iDicoType != null){
                    if (isVerboseModeActivated)
                    {
                        System.out.println("[checkSourceAndGetMID] --> iDicoType not null");
                    }

                    // isKindOf also accepts subtypes of the process instance relationship.
                    if(iDicoType.isKindOf(iContext, MX_TYPE_ProcessInstance)){
                        RelationshipQuery rq = new RelationshipQuery();
                        rq.setRelationshipType(MX_TYPE_ProcessInstance);
                        rq.setVaultPattern("*");
                        // The lookup is by the element's physical id across all vaults with a page
                        // size of 1, so at most the first match is used. If nothing matches, null
                        // is returned and the connection gets tagged.
                        rq.setWhereExpression("physicalid == '"+p.getSelectData("element.physicalid")+"'");
                        StringList returnS = new StringList();
                        returnS.addElement("physicalid");
                        RelationshipQueryIterator rqi = rq.getIterator(iContext, returnS, (short)1);
                        RelationshipWithSelect sourceRWS = null;
                        if(rqi.hasNext()){
                            sourceRWS = (RelationshipWithSelect)rqi.next();
                        }
                        // The iterator is closed before returning, whether or not a match was
                        // found.
                        rqi.close();

                        if (isVerboseModeActivated)
                        {
                            System.out.println("[checkSourceAndGetMID] --> Source is an instance. Returning this relationship.");
                        }
                        return sourceRWS;
                    } else {
                        if (isVerboseModeActivated)
                        {
                            System.out.println("[checkSourceAndGetMID] --> Source is not a Process instance. Nothing to do on this Path.");
                        }
                    }
                }else{
                    if (isVerboseModeActivated)
                    {
                        System.out.println("[checkSourceAndGetMID] --> iDicoType is null");
                        System.out.println("[checkSourceAndGetMID] --> Source is not a Process instance. Nothing to do on this Path.");
                    }
                }
            }else{
                if (isVerboseModeActivated)
                {
                    System.out.println("[checkSourceAndGetMID] --> SR is not source");
                }
            }

        }

        return null;
    }

    /**
     * Searches for target path inside a set of paths and calls copyPathOnInstance if found
     * @param paths The set of paths of the Cx we are currently working on
     * @param iContext A reference to the current open context
     * @param sourceRWS The source process instance (whose type is FunctionInstance)
     * @return True if success or no target found, False otherwise
     * @throws MatrixException
     */
    private boolean getTargetPathsAndCreateSRsFromSource(PathWithSelectList paths, Context iContext, Relationship sourceRWS) throws MatrixException {
        PathWithSelect p = null;
        for(int i = 0; i < paths.size(); i++){
            p = paths.getElement(i);
            // Only the first target path (Role "51") that has elements is copied, and the method
            // returns right away. Later target paths on the same connection are not copied.
            if(p.getSelectData("attribute[Role]").equals("51")){
                StringList pathObjects = p.getSelectDataList("element.physicalid");

                if (isVerboseModeActivated)
                {
                    if (pathObjects != null)
                    {
                        System.out.println("[getTargetPathsAndCreateSRsFromSource] --> Target Found. Number of elements in path : " + pathObjects.size());
                    }
                    else
                    {
                        System.out.println("[getTargetPathsAndCreateSRsFromSource] --> Target not Found.");
                    }
                }

                // A target path with no elements is skipped. If no other target qualifies, true is
                // returned and the connection is still removed.
                if(pathObjects != null && pathObjects.size() != 0){
                    return copyPathOnInstance(iContext, sourceRWS, p);
                }
            }
        }
        return true;
    }

    /**
     * Reads the information from the path and adds an identical path on the instance
     * @param iContext A reference to the current open context
     * @param sourceRWS The source process instance (whose type is FunctionInstance)
     * @param p The path we will copy information from
     * @return True if success, False otherwise
     * @throws MatrixException
     */
    private boolean copyPathOnInstance(Context iContext, Relationship sourceRWS, PathWithSelect p) throws MatrixException {
        //Get information from p
        String pathType = p.getSelectData("type");

        // These attribute type names must match the attribute[...] keys selected in
        // getPathsFromCnx. Otherwise the copied values are read from selects that were never
        // requested.
        AttributeType idrel_name = new AttributeType("IDRel");
        AttributeType appindex_name = new AttributeType("AppIndex");
        AttributeType rolesemantics_name = new AttributeType("RoleSemantics");
        AttributeType outofscope_name = new AttributeType("OutOfScopes");
        AttributeType private_data_name = new AttributeType("PrivateData");
        AttributeType role_name = new AttributeType("Role");
        AttributeType semantics_name = new AttributeType("Semantics");

        //Gets info on the path to re-transform it into attributes
        Attribute idrel_att = new Attribute(idrel_name, p.getSelectData("attribute[IDRel]"));
        Attribute appindex_att = new Attribute(appindex_name, p.getSelectData("attribute[AppIndex]"));
        Attribute rolesemantics_att = new Attribute(rolesemantics_name, p.getSelectData("attribute[RoleSemantics]"));
        Attribute outofscope_att = new Attribute(outofscope_name, p.getSelectData("attribute[OutOfScopes]"));
        Attribute private_data_att = new Attribute(private_data_name, p.getSelectData("attribute[PrivateData]"));
        Attribute role_att = new Attribute(role_name, p.getSelectData("attribute[Role]"));
        Attribute semantics_att = new Attribute(semantics_name, p.getSelectData("attribute[Semantics]"));

        //Create the attribute list to add the path
        AttributeList addPathAttributes = new AttributeList();

        addPathAttributes.addElement(idrel_att);
        addPathAttributes.addElement(appindex_att);
        addPathAttributes.addElement(rolesemantics_att);
        addPathAttributes.addElement(outofscope_att);
        addPathAttributes.addElement(private_data_att);
        addPathAttributes.addElement(role_att);
        addPathAttributes.addElement(semantics_att);

        StringList pathPIDs = p.getSelectDataList("element.physicalid");
        ArrayList<Path.Element> elements = new ArrayList<>();

        for(int i = 0; i < pathPIDs.size(); i++) {
            // Each element list is read at the same index i, so the per-element selects (order,
            // physicalid, logicalid, majorid, type, proxystamp, relevant) must come back aligned
            // and with the same length as pathPIDs. The order value must parse as an int, or
            // NumberFormatException propagates to process, which aborts the transaction.
            int order = Integer.parseInt(p.getSelectDataList("element.order").getElement(i).toString());
            String physicalid = p.getSelectDataList("element.physicalid").getElement(i).toString();
            String logicalid = p.getSelectDataList("element.logicalid").getElement(i).toString();
            String majorid = p.getSelectDataList("element.majorid").getElement(i).toString();
            String type = p.getSelectDataList("element.type").getElement(i).toString();
            String proxystamp = p.getSelectDataList("element.proxystamp").getElement(i).toString();
            // Relevancy is true only when the selected value is exactly "TRUE". Any other spelling
            // or case, including "true", gives false.
            boolean relevancy = p.getSelectDataList("element.relevant").getElement(i).toString().equals("TRUE");
            elements.add(new Path.Element(order, type, physicalid, majorid, logicalid, proxystamp, relevancy));
        }

        // Element order in the array follows the select order, while each Element also carries its
        // own order value.
        Path.Element[] pathElements = new Path.Element[elements.size()];
        for(int i = 0; i < elements.size(); i++)
            pathElements[i] = (Path.Element)elements.get(i);

        // The copied path is added to the source instance relationship with the original path type
        // and attributes. A null result is reported to the caller as failure, and the connection
        // is then kept.
        Path pathAdded = sourceRWS.addPath(iContext, pathType, pathElements,addPathAttributes);
        if(pathAdded == null){
            if (isVerboseModeActivated)
            {
                System.out.println("[copyPathOnInstance] --> Error Path not added");
            }
            return false;
        }else{
            if (isVerboseModeActivated)
            {
                System.out.println("[copyPathOnInstance] --> Path correctly added");
            }
            return true;
        }
    }
}
