package com.calnera.plmql;

import com.calnera.client.fcs.FcsClient;
import com.calnera.fcs.mcs.Checkout;
import com.calnera.plmql.cmd.save.DwsMappingTableManagementItf;
import com.calnera.plmql.cmd.save.DwsMappingTableManagementServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Implementation of DataMigration for ENOVIA DWS : it iterates over all ENOWSP_WorkspaceRep and, for each of them :
 *     <li> gets the stream associated to the designer workspace managed by the ENOWSP_WorkspaceRep
 *     <li> fills in a mapping table for the workspace from the mapping table and save log read in the stream
 *     <li> sets the right value (5 or 7 depending on the previous value) to the V_DWSVersion attribute
 *     <li> removes the ENOWSP_WorkspaceRep
 */
public final class ENOVIADWSDataMigration implements DataMigration {

  /**
   * mx Type of the matching businessObject : the ReferenceRep connected to the DesignerWorkspace.
   */
  private static final String MX_TYPE_DwsRepReference = "VPLMtyp/ENOWSP_WorkspaceRep";

  /**
   * <b>from</b> select pattern to get the DesignerWorkspace physical id connected to the current ReferenceRep
   */
  private static final String queryDWSRefFromDWSRep = "to[VPLMrel/ENOWSP_WorkspaceRepInst].from.physicalid";

  /**
   * select pattern for the name of the file of the ReferenceRep
   */
  private static final String streamFileName = "format.file.name";

  /**
   * select pattern for the format of the file of the ReferenceRep
   */
  private static final String streamFileFormat = "format";

  /**
   * Default Constructor
   * @throws Exception If an error occurred
   * @throws IOException If an error occurred
   */
  public ENOVIADWSDataMigration() throws Exception, IOException
  {}

  /**
   * Returns the list of objects that the process method must treat
   * (must call #getIteratorOnObjectsToTreat(aContext, batch, dmWriter, "vplm")).
   * @param aContext The context to use
   * @param batch The batch size
   * @param dmWriter Object where exceptions that may occur are pushed.
   * It is then managed by process program in order to be pushed in a log file
   * with the appropriate locale.
   * @return the list of objects to treat
   * @exception MatrixException if a Matrix problem occurs
   * @exception IOException if a File problem occurs
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context aContext, short batch, DataMigrationWriter dmWriter)
      throws MatrixException, IOException
  {
    // Null is returned when the four-argument overload throws; any failure is only written to
    // dmWriter, so callers must be ready for a null iterator.
    DataMigrationIterator qIterator = null;
    try
    {
      qIterator = getIteratorOnObjectsToTreat(aContext, batch, dmWriter, "vplm");
    }
    catch (Exception e)
    {
      dmWriter.write(e);
    }
    return qIterator;
  }

  /**
   * Returns the list of objects that the process method must treat.
   * @param aContext The context to use
   * @param batch The batch size
   * @param dmWriter Object where exceptions that may occur are pushed.
   * It is then managed by process program in order to be pushed in a log file
   * with the appropriate locale.
   * @param aVaultToScan The vault where to search
   * @return the list of objects to treat
   * @exception MatrixException if a Matrix problem occurs
   * @exception IOException if a File problem occurs
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context aContext, short batch, DataMigrationWriter dmWriter,
      String aVaultToScan) throws MatrixException, IOException
  {
    dmWriter.writeln("\n -->  Start getIteratorOnObjectsToTreat");
    QueryIterator qIterator = null;
    // The query is always closed in the finally block, even when the iterator was built. The
    // iterator is used after close, so it must not depend on the query staying open.
    matrix.db.Query mxQuery = new matrix.db.Query();
    try
    {
      mxQuery.open(aContext);
      mxQuery.setVaultPattern(aVaultToScan);
      mxQuery.setBusinessObjectType(MX_TYPE_DwsRepReference);
      // With expand type on, objects of subtypes of ENOWSP_WorkspaceRep are returned as well.
      mxQuery.setExpandType(true);
      // only the reps connected to a designer workspace: process skips the others
      mxQuery.setWhereExpression(queryDWSRefFromDWSRep + " != ''");

      // Each selectable added here is read back by process() through getSelectData with the same
      // pattern string, so the two lists must stay in step.
      StringList selectables = new StringList();
      // Read the id of the designerWorkspace connected to this ReferenceRep
      selectables.add(queryDWSRefFromDWSRep);
      // Read additional file's info used for the checkout
      selectables.add(streamFileName);
      selectables.add(streamFileFormat);

      // The batch size decides how many objects each page of the iterator brings, and so how many
      // objects each process() call receives.
      qIterator = mxQuery.getIterator(aContext, selectables, batch);
    }
    catch (Exception e)
    {
      dmWriter.write(e);
    }
    finally
    {
      if (null != mxQuery)
      {
        mxQuery.close(aContext);
      }
    }

    dmWriter.writeln(" -->  End  getIteratorOnObjectsToTreat");
    // When the query failed, qIterator is still null here and is wrapped as it is.
    return new DataMigrationIterator(qIterator);
  }

  /**
   * processes the ENOWSP_WorkspaceRep (stopping at the first failure)
   * to migrate them as below :
   *  
   * <li> get the stream associated to the designer workspace connected to this ENOWSP_WorkspaceRep 
   * <li> fill in a mapping table for the workspace with the received data
   * <li> set the right value (5 or 7 depending on the previous value) to the V_DWSVersion attribute
   * <li> remove the ENOWSP_WorkspaceRep
   *
   * @param aContext The context to use
   * @param dmWriter The writer to write message
   * @param objs The ENOWSP_Rep already searched : it gets all ENOWSP_WorkspaceRep with expand type on
   * @param batch Number of objects to treat in objs
   * @return <code>true</code> if process succeeded, <code>false</code> otherwise
   * @exception Exception if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean process(Context aContext, DataMigrationWriter dmWriter, List objs, int batch)
      throws Exception, IOException
  {
    dmWriter.writeln("\n -->  Start process. ObjectsToTreat : " + batch);
    boolean bSuccessfull = true;

    try
    {
      // a failing ref stops the whole process
      boolean bProcessOK = true; 
      // The loop ends at the first failing object, so the objects after it in this batch are left
      // as they are. Nothing here stops the next batch from being processed.
      for (int i = 0; i < batch && bProcessOK; i++)
      {
        // The batch is taken as the number of elements to read; if objs is shorter than batch,
        // get(i) throws and the catch below turns it into a failure.
        BusinessObjectWithSelect aSelect = (BusinessObjectWithSelect)objs.get(i);
        if (null != aSelect)
        {
          // get the id of the DWS connected to this ReferenceRep
          String strDWSPhysId = aSelect.getSelectData(queryDWSRefFromDWSRep);
          // A rep with no connected workspace is skipped without touching bProcessOK. It stays in
          // the database and is counted as success.
          if ((null != strDWSPhysId) && (strDWSPhysId.length() > 0))
          {
            // get the businessObject, if not found do not delete the ReferenceRep so
            // we keep it for debug
            String[] physicalIds = new String[1];
            physicalIds[0] = strDWSPhysId;
            // The empty selectable list means only the object itself is fetched; its attribute is
            // read separately below.
            BusinessObjectWithSelectList srSrcObjectList = BusinessObject.getSelectBusinessObjectData(
                aContext, physicalIds, new StringList());
            if ((null != srSrcObjectList) && (srSrcObjectList.size() > 0))
            {
              BusinessObjectWithSelect aDWSObject = srSrcObjectList.getElement(0);
              if (null != aDWSObject)
              {
                String wsVersion = "";
                // A missing V_DWSVersion attribute skips the whole rep silently, so the rep is
                // kept.
                Attribute attrDWSVersion = aDWSObject.getAttributeValues(aContext,
                    "VPLMatt/ENOWSP_WorkspaceRef/V_DWSVersion");
                if (null != attrDWSVersion)
                {
                  // old value before migration : used later to choose the new version
                  wsVersion = attrDWSVersion.getValue();
                  dmWriter.writeln(" V_DWSVersion  : " + wsVersion);

                  // 1 - checkout of the data
                  // -----------------------
                  TicketWrapper aTicket = null;
                  // It stays null and is passed as is to FcsClient.checkout.
                  String strFileUrl = null;

                  // get the file of the reference rep : information used for the checkout
                  String repRefobjId = aSelect.getObjectId(aContext);
                  //get the format of the DWS file
                  String format = aSelect.getSelectData(streamFileFormat);
                  String strFileName = aSelect.getSelectData(streamFileName);
                  boolean expansion = true;
                  boolean lock = false;

                  List<BusinessObjectProxy> fileList = new ArrayList<BusinessObjectProxy>();
                  // Expansion is set to true and lock to false, so the file is exported without
                  // locking the rep.
                  fileList.add(new BusinessObjectProxy(repRefobjId, format, strFileName, expansion, lock));
                  aTicket = Checkout.doIt(aContext, aContext.getSession().getConnectString(), fileList);

                  // The streamer only accepts a one-element array. Otherwise its file name stays
                  // null and every stream it is offered is refused.
                  String[] filesToCheckout = new String[1];
                  filesToCheckout[0] = strFileName;

                  // streams the data received on the client 
                  PLMEDesignerWorkspaceDataMigrationOutputStreamer logWorkspaceStreamer = new PLMEDesignerWorkspaceDataMigrationOutputStreamer(
                      dmWriter, filesToCheckout);

                  // do the real checkout (read files on the server & store them in
                  // corresponding streamer objects)
                  FcsClient.checkout(aTicket.getExportString(), aTicket.getActionURL(), strFileUrl, null,
                      logWorkspaceStreamer, aContext.getSession().getConnectString());

                  // parse the result stored in the streamer
                  if (0 != logWorkspaceStreamer.ParseResult(strFileName))
                  {
                    // there was an issue during the received streams handling
                    bProcessOK = false;
                  }

                  // 2- checkin into PLM the data received
                  // ---------------------------------------------------

                  String strWSID = null;
                  String strParentWSID = null;
                  String[] listPLMID_WS = null;
                  String[] listPLMID_Ref = null;
                  String[] listCEStamp_Ref = null;
                  String[] listStatus = null;
                  int dwsObjNb = 0;

                  // A - make sure the received data is consistent : the WS id must be set
                  //     and all the lists must have the same size
                  if (bProcessOK)
                  {
                    // The lists are only filled when ParseResult returned 0. That is why reading
                    // them is guarded by bProcessOK.
                    strWSID = logWorkspaceStreamer._WSID;
                    strParentWSID = logWorkspaceStreamer._ParentWSID;
                    listPLMID_WS = logWorkspaceStreamer._ListPLMID_WS;
                    listPLMID_Ref = logWorkspaceStreamer._ListPLMID_Ref;
                    listCEStamp_Ref = logWorkspaceStreamer._ListCEStamp_Ref;
                    listStatus = logWorkspaceStreamer._ListStatus;
                    // dwsObjNb is taken from the ws list. Every other list must have the same
                    // length, or the index j below would run out of range.
                    dwsObjNb = listPLMID_WS.length;

                    dmWriter.writeln("\n dwsObjNb : " + dwsObjNb);

                    // global check
                    if (((strWSID.isEmpty()) || (listPLMID_Ref.length != dwsObjNb)
                        || (listCEStamp_Ref.length != dwsObjNb) || (listStatus.length != dwsObjNb)))
                    {
                      bProcessOK = false;

                      dmWriter.writeln("\n Size of listPLMID_DWS   : " + listPLMID_WS.length);
                      dmWriter.writeln("\n Size of listPLMID_Ref   : " + listPLMID_Ref.length);
                      dmWriter.writeln("\n Size of listCEStamp_Ref : " + listCEStamp_Ref.length);
                      dmWriter.writeln("\n Size of listStatus      : " + listStatus.length);
                    }
                  }

                  // B- setup of a mapping table for the WS just checked out :
                  // 1) a mapping table may be existing on the WS
                  // 2) the DwsMappingTableManagementItf may be null
                  if (bProcessOK)
                  {
                    DwsMappingTableManagementItf dwsMappingTableManagement = DwsMappingTableManagementServices.getDwsMappingTableManagementItf(aContext);
                    // When no management interface is available, this whole step is skipped and
                    // bProcessOK stays true. The version is then still updated and the rep
                    // removed, without any mapping table.
                    if(null != dwsMappingTableManagement)
                    {
                      // An existing mapping table is only reported to the console. Creation is
                      // still attempted, and its result alone decides success.
                      if(dwsMappingTableManagement.isMappingTableExisting(strWSID))
                      {
                        System.out.println("ERROR: a mmapping table is already existing on " + strWSID);
                      }

                      // A null result from createNewMappingTable counts as a failure and also
                      // skips the fill loop.
                      bProcessOK = (null != dwsMappingTableManagement.createNewMappingTable(aContext, strWSID, strParentWSID));

                      dmWriter.writeln("Fill in mapping table :");
                      // Fill the mapping table with the received ids, cestamps and status.
                      for (int j = 0; j < dwsObjNb && bProcessOK; j++)
                      {
                        String mappingWSId = listPLMID_WS[j];
                        String mappingRefId = listPLMID_Ref[j];
                        String mappingCEStamp = listCEStamp_Ref[j];
                        String mappingStatus = listStatus[j];

                        // Save-log statuses are "New", "Modified" and "Deleted"; objects that are
                        // only in the mapping table have "" here.
                        if (mappingStatus.equals("New")) 
                        {
                          // nothing to attach : create op is expected in the mapping table
                          bProcessOK = dwsMappingTableManagement.logCreateOperation(mappingWSId);
                        }
                        else 
                        {
                          // Every object that is not new is attached to its reference first,
                          // including those with status "". The update or delete operation is only
                          // logged after a successful attach.
                          bProcessOK = dwsMappingTableManagement.logAttachOperation(mappingWSId, mappingRefId, mappingCEStamp);

                          // then distinct cases depending on the status
                          if(bProcessOK) 
                          {
                            if (mappingStatus.equals("Modified")){
                              bProcessOK = dwsMappingTableManagement.logUpdateOperation(mappingWSId);
                            }
                            else if (mappingStatus.equals("Deleted")){
                              bProcessOK = dwsMappingTableManagement.logDeleteOperation(mappingWSId);
                            }
                          }
                        }
                      } //end of filling the mapping table
                      dmWriter.writeln("      done");
                    }
                  }//end of mapper lookup on dws
                  
                  // C - on success, update the DWS version and remove the rep
                  if (bProcessOK)
                  {
                    // set the corresponding final version
                    System.out.println("updating dwsversion");
                    String strFinalVersion = null;
                    // For example, a previous value of "1" gives "5". Any other value, including
                    // "", gives "7".
                    if (wsVersion.equals("1"))
                    {
                      strFinalVersion = "5";
                    }
                    else
                    {
                      strFinalVersion = "7";
                    }
                    AttributeList updateAttr = new AttributeList();
                    attrDWSVersion.setValue(strFinalVersion);
                    updateAttr.add(attrDWSVersion);
                    // The attribute object read earlier is reused with its new value. update() is
                    // called after setAttributeValues.
                    aDWSObject.setAttributeValues(aContext, updateAttr);
                    aDWSObject.update(aContext);

                    // remove the rep (not needed anymore)
                    System.out.println("removing the old rep");
                    // The rep is removed only after the version update. If the update throws, the
                    // rep is kept and the catch below fails the run.
                    aSelect.remove(aContext);
                    System.out.println("rep removed (context TransactionType = " + aContext.getTransactionType() + ")");
                  }
                } //end if acquiring the DWS Version
              } //end if found the matching DWS
            } //end if srSrcObjectList != null
          }//end if strDWSPhysId != null
        }//end if aSelect != null
      } //end for
      // This reports only the last object that was handled, because the loop has stopped there.
      if (false == bProcessOK)
      {
        // the process was aborted, an error message has already been written
        dmWriter.writeln("\n  Designer Workspace Migration Failed");
        bSuccessfull = false;
      }
    }
    catch (Exception e)
    {
      // Any exception, including a null list left by a failed parse, ends the batch here with
      // false. The message asks for the program to be run again.
      dmWriter.write("\nERROR : An error occurred :" + e.getMessage() + 
      "\nThe process has been aborted. Please run the program again.\n STACK :\n");
      dmWriter.write(e);
      dmWriter.flush();
      bSuccessfull = false;
    }
    dmWriter.writeln("\n -->  End process\n\n\n");

    return bSuccessfull;
  }
}
