package com.calnera.vplm.fcs.vvs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.client.fcs.StatusMonitor;
import com.calnera.fcs.mcs.Checkin;
import com.calnera.fcs.mcs.Copy;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.Bus4FCS;
import com.calnera.plmql.cmd.FCSFileName;
import com.calnera.plmql.cmd.FCSURLServices;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.vplm.fcs.StoreChooser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * FCS-backed server side of VVS. It checks files in per store, checks out and unzips them, moves
 * files between stores, and commits check-ins.
 */
public final class VVSFCSServerSide implements IVVSServerSide
{

  private static final XLogger _LOG_ = XLoggerFactory.getXLogger(VVSFCSServerSide.class);

    public final static String mxSelFileName  = "format.file.name";

    public final static String mxSelFileStore = "format.file.store";

    public final static String mxSelFormat    = "format";

    private String _tmpFolder;
  // /////////////////////////////////////////////////
  // No-op status monitor for FCS transfers
  class fooMonitor implements StatusMonitor
  {
    public void start(long totalBytes, int totalBlocks)
    {
    }

    public void startFile(String iFileName, long iTotalBytes)
    {
    }

    public void endFile()
    {
    }

    public void updateStatus(int numBlocks)
    {
    }

    public void end()
    {
    }

  }

  // ///////////////////////////////////////
  public VVSFCSServerSide(String iTmpFolder) 
  {
	  _tmpFolder =iTmpFolder;
  }

  /** get Locally checkin files and get a MCS transaction by tickets
   * Pre-verify that destination URL and input file arrays have same size
   * @param iIVVSCtx List of file server sessions (VVSTransactionCtx)
   * @param iVVSFileURLList local files to send
   * @param iVVSDestURLList target VVS URLs, dispatched by store
   * @param /OUT: VVSTransaction Image of store to MCSVault URLs
   * @throws VVSException
   */
  public void massiveSend(Vector iIVVSCtx
		                 ,Vector iVVSFileURLList
                         ,Vector iVVSDestURLList
                         ,Hashtable iVVSTransaction) throws VVSException
  {
    // ///////////////////////////////////////
    // Preconditions
    if (null == iIVVSCtx)
    {
      throw new VVSException("massiveSend: null iIVVSCtx passed");
    }
    if (0 == iIVVSCtx.size())
    {
      throw new VVSException("massiveSend: Empty iIVVSCtx passed");
    }

    _LOG_.debug("massiveSend: VVSFCSServerSide:massiveSend \\{");

    if (null == iVVSTransaction)
    {
      throw new VVSException("massiveSend: No VVSTransaction passed");
    }

    if (null == iVVSFileURLList || null == iVVSDestURLList)
    {
      throw new VVSException("massiveSend: No VVSURLS passed");
    }
    // ////////////////////////////////////
    // start sessions
    int saveNbVVSFileURLS = iVVSFileURLList.size();
    int saveNbVVSDESTURLS = iVVSDestURLList.size();
    // Source and destination lists are paired by index, so their sizes must match.
    if (saveNbVVSDESTURLS != saveNbVVSFileURLS)
    {
      throw new VVSException("massiveSend: nbVVSDestURLs != nbVVSFileURLs");
    }

    if (0 == saveNbVVSDESTURLS )
    {
      _LOG_.debug("massiveSend: No VVSUrl to process leaving");
      iVVSTransaction.clear();
    }
    // Only the first session supplies the Matrix context and the MCS URL. The ticket branch below
    // reads every session.
    Context ctx = ((VVSTransactionCtx)iIVVSCtx.elementAt(0)).ctx;
    if (null == ctx)
    {
      throw new VVSException("massiveSend: null matrix context passed");
    }

    Hashtable storeDest = VVSFCSTicketServices.storeDispatchVVSURL(iVVSDestURLList);
      
    // change - iVVSDestURLList to <fcsurl,fromURL> hash
    // (for local files)
    Hashtable htDestFilesList = new Hashtable();
    int nVVSDestURLS = iVVSDestURLList.size();
    int j = 0;
    String storeRes = null;
    for (j = 0; j < nVVSDestURLS; j++)
    {
      String strFrom = (String) iVVSFileURLList.elementAt(j);
      htDestFilesList.put((String) iVVSDestURLList.elementAt(j),strFrom);
    }
    int storeNumber = 0;
    // Used only when tickets come from the client. Otherwise it is replaced by the number of
    // stores returned with the tickets.
    String strTmp = (String) iVVSTransaction.get("store_number");
    if (null != strTmp)
    { // means at least one tuple exists
      storeNumber = Integer.parseInt(strTmp);
    }
    _LOG_.debug("massiveSend: VVSFCS has {} store to process",storeNumber);
    Vector frsVVSTickets = new Vector();
    Vector vecSVStores = new Vector();
    Vector frsVecSrvFormatVect = new Vector();
    String strTkt = ((VVSTransactionCtx)iIVVSCtx.elementAt(0)).Ticket;
    String strTktURL = ((VVSTransactionCtx)iIVVSCtx.elementAt(0)).mcsURL;
    if(strTkt == null)
    {
      // Ticket *NOT* given by client !
      // VVS Check in is done in 2 MC/S calls
      VVSFCSTicketServices.getPreCheckinTicketsForSrv(ctx
            ,strTktURL
            ,iVVSDestURLList
            ,frsVVSTickets
            ,vecSVStores
            ,frsVecSrvFormatVect);
      // One ticket and one store are returned per store that holds destination URLs. Both vectors
      // are indexed alike.
      storeNumber = vecSVStores.size(); // override provided store
      // number
    } else {
      // Ticket given by client
      // VVS Chek in is done in 1 MC/S call
      for (int k = 0; k < (int)iIVVSCtx.size() ; k++)
      {
        String tkt = ((VVSTransactionCtx)iIVVSCtx.elementAt(k)).Ticket;
        String tktURL = ((VVSTransactionCtx)iIVVSCtx.elementAt(k)).fcsURL;
        String store = ((VVSTransactionCtx)iIVVSCtx.elementAt(k)).Store;
        frsVVSTickets.add(new TicketWrapper(tkt, tktURL));
        vecSVStores.add(store);
        _LOG_.info("massiveSend: adding store is:< {} >", store);
      }
    }

    // since the input store number may be overwritten, it is stored
    // again in iVVSTransaction
    iVVSTransaction.put("store_number", String.valueOf(storeNumber));
    // ///////////////////////////////////////
    // Do the FCS Checkin
    {
      // start check in and fill MCS transaction
      Vector fcsFilesList = new Vector(iVVSFileURLList.size());
      ArrayList vecSVDest;
      // Relies on frsVVSTickets and vecSVStores having at least storeNumber elements, in matching
      // order.
      for (int i = 0; i < storeNumber; i++)
      {
        // The file list is reused per store and must be emptied, or files from earlier stores
        // would be checked in again.
        fcsFilesList.removeAllElements();
        storeRes = (String) vecSVStores.elementAt(i);
        _LOG_.debug("massiveSend: Current store: {}", storeRes);
        TicketWrapper currentTkt = (TicketWrapper) frsVVSTickets.elementAt(i);

        // get dest to all First Server Files
        {
          // normal case: at least one file in the storage
          String localFile;
          vecSVDest = (ArrayList) storeDest.get(storeRes);

          // A store with no destination URLs sends an empty file list.
          if(null != vecSVDest){
            for (int u = 0; u < vecSVDest.size() ; u++)
            {
              String fcsurls = (String) vecSVDest.get(u);
              localFile = (String)htDestFilesList.get(fcsurls);
              _LOG_.debug("massiveSend: file to checkin {}", localFile);
              _LOG_.debug("massiveSend: For FCSUrl:{}", fcsurls);
              if (localFile.startsWith("file://")) {
                localFile = localFile.substring(7);
              }
              fcsFilesList.add(localFile);

            }
          }
        }
        _LOG_.debug("massiveSend: Before FcsService.checkin");
        String strAns = null;
        try
        {
          // Local files and their FCS URLs are paired by index within this store.
          VVSURLInputStreamSource iss = new VVSURLInputStreamSource(fcsFilesList, vecSVDest);
          StatusMonitor monitor = new fooMonitor();
          strAns = FcsClient.checkin(currentTkt.getExportString(),currentTkt.getActionURL()
                                    ,ctx.getSession().getCookieString(),null,iss, strTktURL, monitor);
        }
        catch (Exception e)
        {
          _LOG_.catching(e);
          throw new VVSException(e.getMessage());
        } 

        // A null answer is treated as a failed check-in. Stores already processed keep their
        // receipts in iVVSTransaction.
        if (null == strAns) // no answer from checkin: time to
        // exit
        {
          throw new VVSException("massiveSend: massiveSend FcsClient.checkin failed");
        }

        // fill SVTransaction here
        _fillVVSTransaction((i+1),storeRes,strAns+buildMarshalledListOfVVSurls(vecSVDest),iVVSTransaction);
      } // end for each store
    }
  }

  /** Turn a Vector of FCSURL way a marshalled String.
   * 
   * @param iVVSUrls
   * @return String marshalled String 
   */
  private static String buildMarshalledListOfVVSurls(ArrayList iVVSUrls) {
    // Quotes are doubled and URLs are joined with "|". For example, ["a'b","c"] gives
    // "VVSurls=[a''b|c]". An empty list gives "VVSurls=[]".
    StringBuffer sb = new StringBuffer("VVSurls=[");
    int s = iVVSUrls.size();
    for (int i = 0 ;i < s ;i++) {
      sb.append(StringUtils.replaceAll((String)iVVSUrls.get(i),"'","''"));
      if (i != s-1) {
        sb.append("|");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /** fill vvs transaction
   * 
   * @param iChronoNb
   * @param iStore
   * @param iReceipt
   * @param iVVSTransaction
   */
  private static void _fillVVSTransaction(int iChronoNb,String iStore, String iReceipt,Hashtable iVVSTransaction) {
    // For iChronoNb 2 the keys are "store_2_name" and "store_2_receipt".
    String strChronoNb = String.valueOf(iChronoNb);
    String strName = "store_" + strChronoNb + "_name";
    String strReceipt = "store_" + strChronoNb + "_receipt";
    iVVSTransaction.put(strName, iStore);
    iVVSTransaction.put(strReceipt, iReceipt);
  }

  /**
   * Unzip the ZIP archive given in input and place extracted files
   * on the target files (or in the temp directory).
   *
   * @param iZipFile
   * @param iVVSTargetURLsList
   *            list of target files
   * @param iIsDeleteZipFile delete the archive once extracted
   * @throws IOException
   */
  private void unzip(String iZipFile, Vector iVVSTargetURLsList, boolean iIsDeleteZipFile)
      throws IOException
  {
    ZipInputStream zIS = null;

    // The first pass only collects entry names in archive order, so the mapping can pair the i-th
    // entry with the i-th target before any data is written.
    Vector vvfEntriesForOutputStreams = new Vector();
    zIS = new ZipInputStream(new BufferedInputStream(new FileInputStream(iZipFile)));
    ZipEntry zE = null;
    while ((zE = zIS.getNextEntry()) != null)
      vvfEntriesForOutputStreams.add(zE.getName());
    zIS.close();
    zIS = new ZipInputStream(new BufferedInputStream(new FileInputStream(iZipFile)));

    // ----------------------------------------------------
    // for insertion mapping by TargetStream.
    VVFOutputMapping outStreams = new VVFOutputMapping(vvfEntriesForOutputStreams, iVVSTargetURLsList,_tmpFolder);
    
    String strName = null;
    BufferedOutputStream dataOut = null;

    while ((zE = zIS.getNextEntry()) != null) { // ZipEntry
      final int iTailleMax = 1000;
      byte[] ziparray = new byte[iTailleMax]; // taille a affiner
      int iLength = -1;
      strName = zE.getName();
      String tmpEntryPath = _tmpFolder + File.separator + strName;
      strName = outStreams.getTargetPath(strName);
      // Only entries that fell back to the temp folder are checked. A name such as "../x" resolves
      // outside the folder and is rejected before any file is created.
      if (strName.equals(tmpEntryPath) && !isInsideFolder(_tmpFolder, strName)) {
        throw new IOException("Zip entry outside of temp folder: " + zE.getName());
      }
      // An existing target file is overwritten.
      dataOut = new BufferedOutputStream(new FileOutputStream(strName), iTailleMax);
      do {
        iLength = zIS.read(ziparray, 0, iTailleMax);
        if (iLength != -1)
          dataOut.write(ziparray, 0, iLength);
      } while (iLength != -1) ;
      dataOut.flush();
      dataOut.close();
    } // end while(zE = zIS.getNextEntry()) != null)
    zIS.close(); // ZipInputStream
    zIS = null;

    // The archive is deleted only after every entry has been extracted. An exception leaves it in
    // place.
    if (iIsDeleteZipFile)
    {
      File zipFileToDelete = new File(iZipFile);
      zipFileToDelete.delete();
    }
    return;
  }

  /** Tell whether a path lies below the given folder.
   *
   * @param iFolder the folder
   * @param iPath the path to check
   * @return true if iPath resolves inside iFolder
   * @throws IOException
   */
  private static boolean isInsideFolder(String iFolder, String iPath) throws IOException
  {
    // The trailing separator keeps a sibling such as "/tmp/ab2" from matching the base "/tmp/ab".
    String basePath = new File(iFolder + File.separator).getCanonicalPath();
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    // Canonical paths resolve ".." and links before the prefix test.
    String targetPath = new File(iPath).getCanonicalPath();
    return targetPath.startsWith(basePath);
  }

  // ************************************************

  /**
   * sends file from source urls to target FileUrls
   *
   * @param iIVVSCtx list of input file server session
   * @param iInputURLList local target files of the copied data
   * @param iOutputURLList FCS urls of the files to copy
   */
  public void massiveCopy(Vector iIVVSCtx
                        ,Vector iInputURLList
                          ,Vector iOutputURLList) throws VVSException
  {
    // PRECONDITION
    if (null == iIVVSCtx) throw new VVSException("massiveCopy1: null VVSTransactionCtx Vector passed");

    if (0 == iIVVSCtx.size()) throw new VVSException("massiveCopy1: empty VVSTransactionCtx Vector passed");


    
    if (null == iInputURLList || null == iOutputURLList) throw new VVSException("massiveCopy1: No VVSURLS passed");

    int saveNbVVSFileURLS = iInputURLList.size();
    int saveNbVVSDESTURLS = iOutputURLList.size();
    if (saveNbVVSDESTURLS != saveNbVVSFileURLS) { throw new VVSException("massiveCopy1: nbVVSDestURLs != nbVVSFileURLs"); }

    Context ctx = ((VVSTransactionCtx)iIVVSCtx.elementAt(0)).ctx;
    if (null == ctx) { throw new VVSException("massiveCopy1: null matrix context passed"); }
    // -------------------------------------------------
    // map FCS file names to local target files
    Hashtable htFCS_ID_Urls = new Hashtable();

    int nVVSDestURLS = iOutputURLList.size();
    String FCS_ID;
    StreamDescriptor sd;
    int j;
    for (j = 0; j < nVVSDestURLS; j++) {
      String strDst = (String)iInputURLList.elementAt(j);
      String strSrc = (String)iOutputURLList.elementAt(j);
      FCS_ID = FCSURLServices.computePLMID(strSrc).getPid();
      sd = FCSURLServices.computeSD(strSrc);

      FCS_ID = FCSURLServices.computeFileName(FCS_ID,sd);
      // Pairs are taken by index. Two sources yielding the same file name keep only the last
      // target.
      htFCS_ID_Urls.put(FCS_ID, strDst);
    }

    // get Tickets for FS file(s), (that is clients Download tickets);
    Vector frsVVSTickets = new Vector();
    Vector vecSVStores = new Vector();
    String strTkt = ((VVSTransactionCtx)iIVVSCtx.elementAt(0)).Ticket;
    String strTktURL = ((VVSTransactionCtx)iIVVSCtx.elementAt(0)).mcsURL;
    if(strTkt == null){
      // Ticket *NOT* given by client !
      // checkout tickets are requested from MC/S
      VVSFCSTicketServices.getCheckoutTicketsForSrv(iOutputURLList,ctx,strTktURL
            ,frsVVSTickets,vecSVStores);
    } else {
      // Ticket given by client
      for (int k = 0; k < (int)iIVVSCtx.size() ; k++)
      {
        String tkt = ((VVSTransactionCtx)iIVVSCtx.elementAt(k)).Ticket;
        String tktURL = ((VVSTransactionCtx)iIVVSCtx.elementAt(k)).fcsURL;
        String store = ((VVSTransactionCtx)iIVVSCtx.elementAt(k)).Store;
        frsVVSTickets.add(new TicketWrapper(tkt, tktURL));
        vecSVStores.add(store);
        _LOG_.info("massiveSend: adding store is:< {} >", store);
      }
    }

    // ------------------------------------------------
    TicketWrapper currentTkt = null;

    // Iterate on tickets

    VVSURLOutputStreamSource oss = new VVSURLOutputStreamSource(htFCS_ID_Urls,_tmpFolder);
    // All tickets share one output stream source, so checked-out zip files accumulate across
    // stores before unzipping.
    for(int i = 0; i < frsVVSTickets.size(); i++) {
      currentTkt = (TicketWrapper) frsVVSTickets.elementAt(i);
      try{
        FcsClient.checkout(currentTkt.getExportString()
                          ,currentTkt.getActionURL()
                          ,ctx.getSession().getCookieString()
                          ,null
                          ,oss
                          ,strTktURL);
      } catch (Exception e){
        throw new VVSException("massiveCopy1: FcsService.checkout throws " + e.toString() + " " +
                     e.getMessage());
      }
      oss.getZipFilesCount();
    }
    Vector vRet = oss.getZippedFiles();
    for (int i = 0; i < vRet.size(); i++){
      try {
        // Each archive is unzipped against the full input list. Entry i goes to iInputURLList
        // element i, or to the temp folder once the list runs out.
        this.unzip((String)vRet.elementAt(i),iInputURLList,true);
      } catch (IOException e) {
        throw new VVSException("VVSFCSServerSide.massiveCopy: unzip failed ");
      }
    }
    // Close errors are ignored because extraction has already finished.
    try {
      oss.flush();
      oss.close();
    } catch (IOException e) {
      // do not do anything, since they are all done.
    }       

} // end of massiveCopy

 
  /** Move VVS files contained on the buses represented by the iBOPArrayList and iVVSURLs VECTORS to target store.
   * The target store must belong to the VVSConfiguration.
   * Moved files are put on the implicit in Context set store.
   * (ALL STORES: The input target store has to be set on the ImplicitContext
   * Then store files in FCS store.
   * Then store URLS in BOP.
   * Then update input VVS urls. 
   * Simple implementation of each kind of physical store.
   * @param iCtx
   * @param iStorageList
   * @param iArray
   * @throws VVSException
   */
  public static void moveToStore(Context iCtx
                                ,StringList iStorageList
                                ,ArrayList iArray
                                ,String iStore) throws VVSException
  {    
    // Passes no URL vectors, so this overload copies files without rewriting any VVS URLs.
    moveToStore(iCtx, null, iStorageList, iArray, null, iStore);
  }

  
  
  /** Move VVS files contained on the buses represented by the iBOPArrayList and iVVSURLs VECTORS to target store.
   * The target store must belong to the VVSConfiguration.
   * Moved files are put on the implicit in Context set store.
   * (ALL STORES: The input target store has to be set on the ImplicitContext
   * Then store files in FCS store.
   * Then store URLS in BOP.
   * Then update input VVS urls. 
   * Simple implementation of each kind of physical store.
   * @param iCtx
   * @param iVector Of <String> containing old VVS URL
   * @param iVVSURLs a Vector of <String> representing modified VVS URL.
   * @throws VVSException  
   */
  private static void moveToStore(Context iCtx
                                 ,Vector iVector
                                 ,StringList iStorage
                                 ,ArrayList iBOPArrayList
                                 ,Vector iVVSURLs
                                 ,String iStore) throws VVSException
  {
    // PRECONDITION: 
    if(null == iCtx
      || null == iStore )
      throw new IllegalArgumentException("VVSFCSServerSide.moveToStore argument missing");

    if(
        null == iBOPArrayList
    )
      throw new IllegalArgumentException("null iBOPArrayList and iVVSURLs passed");
    
    
    // wrap each proxy with its source storage
    Vector vecStoragesToProcess = new Vector(iBOPArrayList.size());
    Bus4FCS currentBus = null;
    for(int idx = 0; idx < iBOPArrayList.size(); idx++) {
      currentBus = new Bus4FCS();
      currentBus._bop = (BusinessObjectProxy)iBOPArrayList.get(idx);
      currentBus._Storage = (String)iStorage.get(idx);
      vecStoragesToProcess.add(currentBus);
      
    }

    Hashtable foobar =  null; 
    try{
      // Groups proxies by source storage, so each Copy call reads from a single storage.
      foobar = FCSURLServices.createStoreBOPHash(vecStoragesToProcess);
    } catch (MatrixException e) {
      throw new VVSException(e.toString() + " " + e.getMessage());  
    }

    // /////////////////////////////////////
    // Iterate on storages and perform "Copy" to the target store
        
    Set cleAS = foobar.keySet();
    Iterator it = cleAS.iterator();
    String storageName ;
    ArrayList businessObjects;
    while (it.hasNext())
    {
      storageName = (String) it.next();
      businessObjects = (ArrayList) foobar.get(storageName);
      // check that there is at least one entry in the map
      if( businessObjects != null ) {
        ArrayList oTargets = new ArrayList(businessObjects.size());
          BusinessObjectProxy currentS = null;
          BusinessObjectProxy currentD = null;
          // Each source has a matching target at the same index. The target has the same object,
          // format and file name but a different store.
          for(int i = 0;i < businessObjects.size(); i++){
            currentS = (BusinessObjectProxy)businessObjects.get(i);
            currentD = new BusinessObjectProxy(currentS.getOID()
                                               ,currentS.getFormat()
                                               ,currentS.getFileName()
                                               ,false
                                               ,false);
            // source is read from its current storage,
            // target is written to the input store
            currentS.setLocationOverride(storageName);
            currentD.setStore(iStore);
            oTargets.add(currentD);
          }
          try{
           // The first failing storage aborts the move. Storages already copied are not rolled
           // back.
           Copy.doIt(iCtx,null,businessObjects,oTargets);
           
          }catch(Exception e){
            _LOG_.catching(e);
            _LOG_.error(e.getMessage());
            throw new VVSException("VVSFCSServerSide.moveToStore " + e.getMessage());    
          }
       }         
    } // end while store

    // SWITCH the list of URLS:
    // iterate on input URL, set new URL on the target store
    if(null != iVVSURLs && null != iVector)
     modifyURLs(iVector,iStore,iVVSURLs);
  }

  /** Modify list of VVS URLs to get the store redirect.
   *  In FCS: remains.
   *  In VVS: compute new URL on new store.
   * @param iIOStreams
   * @param iStore
   * @param iVVSURLs
   * @return number of modified URLs
   */
  private static int modifyURLs(Vector iIOStreams, String iStore, Vector iVVSURLs)
  {
    int nFCSCount = 0;
    if(null != iIOStreams && null != iStore && iVVSURLs != null)
    {
      // The output vector is emptied first. Null input URLs are skipped, so the output can be
      // shorter than the input.
      iVVSURLs.removeAllElements();
      Iterator i = iIOStreams.iterator();
      String oURLFCS = null;
      com.calnera.plmql.cmd.PLMID fcsID = null;
      StreamDescriptor sd = null;
      String vvsID = null;
      while(i.hasNext())
      {
        oURLFCS = (String)i.next();
        if(null != oURLFCS)
        {
          sd = FCSURLServices.computeSD(oURLFCS);

          // The FCS URL remains unchanged : it is not store dependant
          // computes FCSURL
          fcsID = FCSURLServices.computePLMID(oURLFCS);
          // computes VVSURL
          vvsID = FCSURLServices.computeVVSURL(fcsID,sd,iStore);
          iVVSURLs.add(vvsID);
        }
      }
      nFCSCount = iVVSURLs.size();
    } 
    else
    { 
      throw new IllegalArgumentException("modifyURL null arguments passed");
    }
    return nFCSCount;
  }
    
  // ****************************************************************************

 
  /**
   * flush actual data to the server, commits sessions
   *
   * @param iCtx
   * @param iVVSFileUrls a Vector no null
   *            with all the urls that needs to be committed.
   */
  public void CommitFCS(Context iCtx, Vector iVVSFileUrls, Hashtable iVVSTransaction) throws MatrixException {
    String storeNumber = (String)iVVSTransaction.get("store_number");
    // store_number is required and must be an integer, as written by massiveSend.
    if (null == storeNumber || 0 == storeNumber.length()) {
      throw new IllegalArgumentException("Missing stores in VVSTransaction arguments");
    }

    int numberOfStore = -1;
    try {
      numberOfStore = Integer.parseInt(storeNumber);
    } catch (NumberFormatException e) {
      throw new MatrixException("MatrixPLMQL.processFCSURL sotre_number not int in PLMQLContext");
    }

    HashMap storeReceiptHash = new HashMap();
    for (int idx = 0; idx < numberOfStore; idx++) {
      // Keys are 1-based, matching _fillVVSTransaction.
      String strReceipt = (String) iVVSTransaction.get("store_" + (idx+1) + "_receipt");
      String strName = (String) iVVSTransaction.get("store_" + (idx+1) + "_name");
      if (null == strName || null == strReceipt) {
        // With ADL_ODT_TMP set to a non-empty value, a missing store entry clears the URL list and
        // returns without any check-in.
        String tmpPath = Sys.getEnv("ADL_ODT_TMP");
        if(tmpPath!=null && tmpPath.length()>0)
          {
            iVVSFileUrls.clear();
            return;
          }
        throw new MatrixException("MatrixPLMQL.processFCSURL null store name or receipt in PLMQLContext");
      }
      // Each store may carry only one receipt. A repeated store name fails the commit.
      if (null != storeReceiptHash.put(strName,strReceipt)) {
        throw new MatrixException("MatrixPLMQL.processFCSURL duplicate (store,receipt) in PLMQLContext");
      }
    }

    // Copied so that building the proxies works on its own list instead of the caller's vector.
    Vector iBOs = new Vector(iVVSFileUrls);

    Vector createdBuses = FCSURLServices.createBusProxies(iCtx,iBOs,false);

    Hashtable storeMap = FCSURLServices.createStoreBOPHash(createdBuses);

    Set keyS = storeMap.keySet();
    Iterator it = keyS.iterator();
    String nextStore;
    ArrayList boFiles;
    String strReceipt;
    while (it.hasNext()) {
      nextStore = (String) it.next();
      boFiles =(ArrayList) storeMap.get(nextStore);
      // A store absent from the transaction gets a null receipt here.
      strReceipt = (String) storeReceiptHash.get(nextStore);
      Checkin.doIt(iCtx,strReceipt,nextStore,boFiles,true);
    }
  }


	// ///////////////////////////////////////////////////////////////
  /**
   * Move the given files of a bus to indicated Store
   * 
   * @param iCtx
   * @param iBus
   * @param ifilesList
   * @param iformatList
   * @param iSourceStores
   * @param iStore
   * @throws MatrixException
   */
  public static void moveBUSFiles(Context iCtx
                                  ,BusinessObject iBus
                                  ,StringList ifilesList
                                  ,StringList iformatList
                                  ,StringList iSourceStores
                                  ,String iStore) throws MatrixException
  {
    

        
    // PRECONDITION
    if(null == iBus )
      throw new IllegalArgumentException("null bus passed");

    if(null == ifilesList || null == iformatList)
      throw new IllegalArgumentException("null ifilesList/iformatList passed");

    int fileCount = ifilesList.size();
    int formatCount = iformatList.size();
    // An empty file list returns before the format check and does nothing.
    if( 0 == fileCount){
      _LOG_.info("moveBUSFiles no file to move leaving");
      return;
    }
    
    // Files and formats are paired by index below, so their counts must match.
    if (formatCount != fileCount )
    { 
      // this condition can not arise !
      // format and business object come from the same select
      throw new IllegalArgumentException("format and file counts mismatch");
    }
    Iterator itFiles = ifilesList.iterator();
    Iterator itFormats = iformatList.iterator();
    String fileName = null;
    String fileFormat = null;
    BusinessObjectProxy bop = null;
    ArrayList boplist = new ArrayList ( iformatList.size() );
    while(itFiles.hasNext())
    {
      fileName = (String) itFiles.next();
      fileFormat = (String) itFormats.next();
      // build new BopList.
      bop = new BusinessObjectProxy(iBus.getObjectId(),fileFormat,fileName,true,false);
      boplist.add(bop);
      
    }
    
    try{
      // iSourceStores must be aligned with the proxies, one source storage per file.
      moveToStore(iCtx, iSourceStores,boplist,iStore);
    } catch (VVSException e) {
      _LOG_.catching(e);
      throw new MatrixException("VVS/FCS Copy to store failed " + e.getMessage());
    }
    return;
  }

    /**
     * Moves every file of the object that is not already in the store chosen for iDestStorageName.
     */
    public static void doStoreChange(Context iCtx, BusinessObject iBO, String iDestStorageName)
        throws MatrixException
    {
        StringList selList = new StringList();
        selList.add(mxSelFileName);
        selList.add(mxSelFileStore);
        selList.add(mxSelFormat);
        BusinessObjectWithSelect selectedData = iBO.select(iCtx, selList);
        StringList vecName = MatrixPLMQL.getSelectDataList(mxSelFileName, selectedData);
        StringList vecStorageName = MatrixPLMQL.getSelectDataList(mxSelFileStore, selectedData);
        if (null == vecName || null == vecStorageName)
            throw new MatrixException("Bus " + iBO.getName() + " has no file");
        // Names and stores come from the same select and are paired by index.
        if (vecName.size() != vecStorageName.size())
            throw new MatrixException("Bus :" + iBO.getObjectId() + " file.name# != file.store#");
        int nfileCount = vecName.size();
        String desStore = StoreChooser.getStore(iCtx, iDestStorageName);
        StringList vecBOfiles = new StringList(nfileCount);
        StringList vecBOFormats = new StringList(nfileCount);
        StringList psourceList = new StringList(nfileCount);
        String currentFileName = null;
        String currentStore = null;
        for (int xx = 0; xx < nfileCount; xx++)
        {
            // for each files of the bus
            // get current file
            currentFileName = (String) vecName.get(xx);
            currentStore = (String) vecStorageName.get(xx);
            // Always replaced by the format parsed from the file name.
            String strFormat = "NONE";
            FCSFileName fName = new FCSFileName(currentFileName);
            strFormat = fName.getFormat();

            // Empty file names are skipped.
            if (currentFileName.length() > 0)
            {
                if (desStore.equals(currentStore))
                {
                    _LOG_.debug("File {} remains in store {}", fName, currentStore);
                } else
                {
                    _LOG_.debug("File {} is moving to store {}", fName, desStore);
                    vecBOfiles.add(currentFileName.toString());
                    vecBOFormats.add(strFormat);
                    psourceList.add(currentStore);
                }
            }
        }
        // Nothing is moved when every file is already in the destination store.
        if (vecBOfiles.size() > 0)
        {
            VVSFCSServerSide.moveBUSFiles(iCtx, iBO, vecBOfiles, vecBOFormats, psourceList, desStore);
        }
        return;
    }

	}

// -- end of VVSFCSServerSide.java
