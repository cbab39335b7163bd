package com.calnera.vplm.fcs;

import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.FCSURLServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.StreamDescriptor;

import com.calnera.vplm.bindObjects;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

public
class FCSMetadataServices
{

  /**
   * Path and host of one store, as parsed from MQL output; either may stay null if its line is
   * absent.
   */
  private static class PathAndHost
  {
    String storePath;
    String storeHost;
  }

  /**
   * Maps one file name to the positions in the input URL list that use it. Each bucket is keyed by
   * a single name, so all entries normally share that name.
   */
  static
  class FileIndexBucket

  /** 
   * Internal class used for manage searches inside
   * lists of file names and index
   */
  {

    /** Internal list of file names */
    StringList _fileNames;
    /** Internal list of indexes */
    ArrayList _indexList;

    public
    FileIndexBucket(String iFileName,int iIndex)
    {
      // no controls for performance
      _fileNames = new StringList(iFileName);
      _indexList = new ArrayList();
      _indexList.add( new Integer(iIndex) );
    }

    public void
    addFileIndex(String iFileName,int iIndex)
    {
      // no controls for performance
      _fileNames.add(iFileName);
      _indexList.add( new Integer(iIndex) );
    }

    int getFileIndex(String iFileName) 
    {
      if (null==iFileName)
        return -1;

      Integer myValue = null;

      // Should be the most current case
      if ( _fileNames.size()==1 ) {
        myValue = (Integer) _indexList.get(0);
      } else {
        int myIndex = _fileNames.indexOf(iFileName);
        if ( myIndex >= 0 ) {
          myValue = (Integer) _indexList.get(myIndex);
        }
      }

      // -1 means a null name or a name not in this bucket.
      if ( null != myValue )
        return myValue.intValue(); 
      else 
        return -1;
    }

  }
  /**
   * _getStorePathAndHost declaration
   */
  private static PathAndHost
  _getStorePathAndHost(Context iContext,
                       String  iStoreName,
                       StringList aLocationNames,
                       Vector aPathList)
  /////////////////////////////////
  //
  // Note : uses aLocationNames for cache
  //
  throws FCSException
  {
    Object myException = null;
    PathAndHost resu;

    // aLocationNames and aPathList are parallel lists used as a cache: the same index holds a
    // store name and its PathAndHost.
    int myIndex = aLocationNames.indexOf(iStoreName);

    if ( -1 == myIndex ) {
      resu = new PathAndHost();
      String command = 
        "print store $1 select path host";

      StringBuffer result = new StringBuffer();

      try {
        MQLCommand mql = new MQLCommand();
        if ( !mql.executeCommand(iContext, command, iStoreName) ) {
          throw new MatrixException( mql.getError() );
        }
        result.append(mql.getResult());
      } catch (MatrixException e) {
        throw new FCSException("_getStorePathAndHost error : " 
                                + e.getMessage()
                                );
      };

      // Each output line is expected as "path = value" or "host = value"; the value is the second
      // token after splitting on the pattern.
      String values[] = StringUtils.split(result.toString(), "\n");

      for (int i = 0; i < values.length; i++) {
        if (StringUtils.matches(values[i], ".*path.*")) {
          String tmpResult[] = StringUtils.split(values[i], ".*path *= *");
          resu.storePath = tmpResult[1];
        }
        else {
          if (StringUtils.matches(values[i], ".*host.*")) {
            String tmpResult[] = StringUtils.split(values[i], ".*host *= *");
            resu.storeHost = tmpResult[1];
          }
        }
      }

      // Both adds must happen together and in this order to keep the two cache lists aligned.
      aPathList.add(resu);
      aLocationNames.add(iStoreName);

    } else {
      resu = (PathAndHost) aPathList.elementAt(myIndex);
    }

    return resu;
  }  

  /**
   * getStreamPath declaration
   */
  public static void
  getStreamPath(Context iContext, 
		StringList iVVSURLList,
                StringList oHostListOUT,
                StringList oPathListOUT)
  throws FCSException
  {
    if (null==iContext)
      throw new FCSException("getStreamPath error : "
                             +"null Context parameter");

    if (null==iVVSURLList)
     throw new FCSException("getStreamPath error : "
                             +"null vvsURLList parameter");

    // An empty list is rejected here, so the size==0 return below never triggers.
    if (0==iVVSURLList.size())
     throw new FCSException("getStreamPath error : "
                             +"empty vvsURLList parameter");

    if (null==oHostListOUT)
     throw new FCSException("getStreamPath error : "
                             +"null hostListOUT parameter");

    if (null==oPathListOUT)
     throw new FCSException("getStreamPath error : "
                             +"null pathListOUT parameter");

    int size=iVVSURLList.size();

    if (size==0) return;

    oHostListOUT.clear();
    oPathListOUT.clear();
    // Pre-fills both output lists with nulls so results can be set by input position; entries
    // whose file is not found stay null.
    oHostListOUT.addAll(new ArrayList( Collections.nCopies(size, (String)null )));
    oPathListOUT.addAll(new ArrayList( Collections.nCopies(size, (String)null )));
        
    /** Attributes to get from Physical Ids */
    StringList aFileSelectList;
    Object aBOList[];
    
    /** Business Objects to bind to */
    ArrayList aLevelBOList;
    /** Hashtable of all Level 1 BO already processed */
    HashMap aLevelOnePLMIDs;
    /** PLMIDs temporarily created */
    PLMID aPLMID =null;
      
    StringList aTokenList;

    aLevelBOList = new ArrayList();

    // Hashtable of PLMIDs already computed
    // ensures that no business object is bound twice
    // with the same revision
    // Keys are self ID
    // Value are self PLMids
    aLevelOnePLMIDs = new HashMap(2*size);

    // Hashtable of file lists to get infos from
    // Each bucket contains the indexes containing the same
    // file name. This is to handle the case of multiple
    // streams containing the same file.
    HashMap aFileBuckets = new HashMap(2*size);

    /** list of stores extracted from VVS URLs */
    StringList aStoreList = new StringList();

    FileIndexBucket aBucket = null; // Temporary, for reuse
    String filename = null;   // Temporary for reuse
    int counter=0; // for DocutList index

    //
    // Build up
    // - the list of BOs (PLMIDs) to bind
    // - the hashtables of file names and index to be able to 
    //   get the corresponding attributes and map them to index
    //
    for(Iterator aIterator = iVVSURLList.iterator();aIterator.hasNext();)
      {
        // Internal buffer for manipulating strings
        StringBuffer buffer = null; // Temporary for reuse

        String vvsurl = (String)aIterator.next();
        if (null== vvsurl)
           throw new FCSException("getStreamPath error : "
                                  +"null VVS URL in list");

        PLMID plmid = FCSURLServices.computePLMID(vvsurl);
        if (null==plmid)
          throw new FCSException(
                                  "getStreamPath error : "
                                 +"invalid VVS URL, computePLMID failed for "
                                 +vvsurl
                                 );

        StreamDescriptor sd = FCSURLServices.computeSD(vvsurl);
        if (null==sd)
          throw new FCSException(
                                 "getStreamPath error : "
                                 +"invalid VVS URL, computeSD failed for "
                                 +vvsurl
                                 );

        String dn = FCSURLServices.computeFileName(plmid,sd);
        if (null==dn)
          throw new FCSException(
                                 "getStreamPath error : "
                                 +"invalid VVS URL, computeFileName failed for "
                                 +vvsurl
                                 );

        String store = FCSURLServices.computeStore(vvsurl);
        if (null==store)
          throw new FCSException(
                                 "getStreamPath error : "
                                 +"invalid VVS URL, computeStore failed for "
                                 +vvsurl
                                 );

        // Update BO to get list if not already done
        String pid = plmid.getPid();
        // One bind per pid, plus one more for each revision of that pid that differs from the
        // first seen.
        if (!aLevelOnePLMIDs.containsKey(pid) ) {
          aLevelOnePLMIDs.put(pid,plmid);
          aLevelBOList.add(plmid);
        } else {
          // check if already bind with the same revision
          if ( !((PLMID)aLevelOnePLMIDs.get(pid)).equals(plmid) ) {
            aLevelBOList.add(plmid);
          }
        }

        // Several URLs may name the same file; the bucket gathers all their positions.
        aBucket = (FileIndexBucket) aFileBuckets.get(dn);
        if ( aBucket != null ) {
          aBucket.addFileIndex(dn,counter);

        } else { // else create bucket
          aFileBuckets.put( dn,new FileIndexBucket(dn,counter) );
        }

        counter++;
        // aStoreList is indexed like the input list, so position pos gives the store of URL pos.
        aStoreList.add(store);

      } // end for all VVS URLS;


      //
      // Do the bind to get needed attributes of plmids
      //
      //
      // Get StreamFilesNames and associated path
      // for each ObjectId
      aFileSelectList = new StringList();
      aFileSelectList.add("format.file.name");
      aFileSelectList.add("format.file.capturedfile");
      
      // convert array list to an array
      PLMID aLevelBOArray[] = (PLMID[])aLevelBOList.toArray(new PLMID[aLevelBOList.size()]);
      // Released early; the array now holds the objects to bind.
      aLevelBOList=null;
      aPLMID =null;
      
      try
      {
        aBOList = bindObjects.loadListOfObjects( iContext, 
          aLevelBOArray,
				  aFileSelectList,
				  false
        );
      } catch ( MatrixException me ) {
        throw new FCSException("getStreamPath error : "
                               +"unable to bind objects, "
                               +me.getMessage()
                               );
      }
      
      if ( 0 == aBOList.length )
        throw new FCSException("getStreamPath error : "
                               +"no Objects returned");

      // temporary list
      // cache for optimization of _getStorePathAndHost
      StringList tempStoreNames = new StringList();
      Vector tempPathList = new Vector();
      
      // If File separatorChar is a '\', '/' will be replaced with it
      final int myDummySeparatorChar = File.separatorChar == '\\' ? 1 : 0;
      aTokenList = null;                        // Temporary for reuse

      for(int i=0; i<aBOList.length; i++) {

        filename=null;                          // Temporary for reuse
        aBucket=null;                           // Temporary for reuse
        
        BusinessObjectWithSelect bows = (BusinessObjectWithSelect)aBOList[i];
        //get capturedfile
        StringList capturedfileList = bows.getSelectDataList("format.file.capturedfile");
        //get file names
        StringList strFileNameList = bows.getSelectDataList("format.file.name");

        // A file name list with no captured files is read as insufficient read access.
        if (
            (null== capturedfileList || capturedfileList.size() ==0)
            &&
            (null != strFileNameList)
            )
          {
            throw new FCSException("getStreamPath error : "
                                   +"access rights are not enough to read stream path");
          }
          if (
              (null != capturedfileList) && (null== strFileNameList)
              )
            {
              throw new FCSException("getStreamPath error : "
                                     +"empty FileNameList returned");
            }
            
            // control equals list sizes of file name & capturedFile
            if (
                (null != capturedfileList) && (null != strFileNameList)
                )
              {
                if (capturedfileList.size() != strFileNameList.size())
                  {
                    throw new FCSException("getStreamPath error : "
                                           +"inconsistent lists for one Business Object");
                  }
                //for each stream
                for(int j=0; j<capturedfileList.size(); j++)
                  {
                    filename = (String)strFileNameList.elementAt(j);
                    aBucket = (FileIndexBucket) aFileBuckets.get(filename);

                    if (aBucket!=null) { // Check only FOUND in input

                      //get location for current stream (for current BO)
                      //
                      // The bucket indexes from zero to n-1
                      for (int k=0; k<aBucket._indexList.size(); k++) {
                      int pos = ((Integer) aBucket._indexList.get(k)).intValue();
                      if (-1>=pos) {
                        // Should not happen
                         throw new FCSException("getStreamPath internal Error #1");
                      }

                      // read path and host from store corresponding to 
                      // the pos-th entry in iVVSURL
                      PathAndHost tempPath;
                      tempPath = _getStorePathAndHost(iContext, 
                                                      (String) aStoreList.elementAt(pos),
                                                      tempStoreNames,
                                                      tempPathList
                                                      );

                      oHostListOUT.set(pos,tempPath.storeHost);

                      // get file name with path from result list

                      String capturedFile= (String)capturedfileList.elementAt(j);

                      // Values of one character or less are read as the restricted placeholder
                      // given to non-admin users.
                      if (capturedFile.length() <=1) {
                        // in case of "__None__ = for particular system admin access rights"
                        throw new FCSException("getStreamPath error : "
                                               +"must be system admin to get file pathes!");
                      }

                      String filePathNoHostName=null;

                      // Windows location
                      if (myDummySeparatorChar==1) {

                        // replace the '/' of the captured file
                        // by the native separatorChar
                        filePathNoHostName = capturedFile.replace('/',File.separatorChar);

                      } else {
                        //Native UNIX location
                        filePathNoHostName = capturedFile;
                      }
 
                      // Example: store path /data, captured file ab/c gives /data/ab/c on UNIX.
                      oPathListOUT.set(
                        pos, 
                        tempPath.storePath+File.separator+filePathNoHostName
                        );
                      }
                    }
                  }
              }
      }
    return;
  }

  /**
   * getStreamPath declaration
   * This method returns a vector containing n flag
   * indicating whether the file is missing.
   */
  public static void
    getStreamPath(Context iContext, 
        StringList iVVSURLList,
        StringList oHostListOUT,
        StringList oPathListOUT,
        Vector     oIsMissingV)
    throws FCSException
    {
    // Overload that also fills oIsMissingV with one Boolean per entry, TRUE when the file does not
    // exist.
    if (null==oIsMissingV)
      throw new FCSException("getStreamPath error : "
          +"null oIsMissingV parameter");

    // reset
    oIsMissingV.removeAllElements();

    // Reuse the other method to get stream path
    getStreamPath(iContext,iVVSURLList,oHostListOUT,oPathListOUT);

    // now file state
    File myFile;

    for (int i=0; i<oHostListOUT.size(); i++)
      {
      try {
        // A path left null (file not found in any bound object) makes File throw
        // NullPointerException, turned into FCSException.
        myFile = new File((String) oPathListOUT.elementAt(i));
      } catch (NullPointerException npe) {
        throw new FCSException(
            "getStreamPath error : "
            +"unable to intaciate File, "
            + npe.getMessage()
            );
      }

      if (myFile.exists()) oIsMissingV.add(Boolean.FALSE);
      else oIsMissingV.add(Boolean.TRUE); 
    }

    return;
    }

  /**
   * _getKBSize declaration
   */
  private static String
    _getKBSize(final String iBytes)
    throws NumberFormatException
    /**
     * Returns a String corresponding to the int value of
     * the iBytes string in KBytes
     */
          {
    if (null==iBytes)
      throw new NumberFormatException("_getSizeInKB null string passed");

    // Integer division rounds down: "2047" gives "1", "1023" gives "0". Non-numeric text throws
    // NumberFormatException.
    return Long.toString( Long.parseLong(iBytes) / 1024 );
    }

  /**
   * getStreamSize declaration
   */
  public static StringList
    getStreamSize(Context iContext, 
        StringList iVVSURLList)
    throws FCSException
    {
    // Everything is in lower case
    final String FORMAT_FILE_SIZE = "format.file.size";
    final String FORMAT_FILE_NAME = "format.file.name";

    if (null==iContext)
      throw new FCSException("getStreamSize error : "
          +"null Context parameter");

    if (null==iVVSURLList)
      throw new FCSException("getStreamSize error : "
          +"null vvsURLList parameter");
    if (0==iVVSURLList.size())
      throw new FCSException("getStreamSize error : "
          +"empty vvsURLList parameter");

    StringList                   aFileSelectList;
    Object                       aBOList[];
    ArrayList                    aLevelBOList;
    HashMap                      aFileBuckets;

    final int myVVSURLSCount = iVVSURLList.size();

    aLevelBOList = new ArrayList();
    aFileBuckets = new HashMap(myVVSURLSCount);

    FileIndexBucket              aFileBucket      = null;
    String                       myFileName       = null;
    int                          myCurrentIndex   =-1;
    int                          myIndex     =0;
    PLMID                        aPLMID           = null;

    // For all VVS URL 
    for(Iterator aIterator = iVVSURLList.iterator();aIterator.hasNext();)
      {

      String vvsurl = (String)aIterator.next();
      if (null== vvsurl)
        throw new FCSException("getStreamPath error : "
            +"null VVS URL in list");
      PLMID plmid = FCSURLServices.computePLMID(vvsurl);

      if (null==plmid)
        throw new FCSException(
            "getStreamPath error : "
            +"invalid VVS URL, computePLMID failed for "
            +vvsurl
            );

      StreamDescriptor sd = FCSURLServices.computeSD(vvsurl);
      if (null==sd)
        throw new FCSException(
            "getStreamPath error : "
            +"invalid VVS URL, computeSD failed for "
            +vvsurl
            );

      String dn = FCSURLServices.computeFileName(plmid,sd);

      if (null==dn)
        throw new FCSException(
            "getStreamPath error : "
            +"invalid VVS URL, computeFileName failed for "
            +vvsurl
            );

      // Update BO to get list if not already done
      if ( !aLevelBOList.contains(plmid) ) {
        aLevelBOList.add(plmid);
      }

      if ( null != (aFileBucket = (FileIndexBucket) aFileBuckets.get(dn)) ) {
        aFileBucket.addFileIndex(dn,myIndex);
      } else { // else create bucket
        aFileBuckets.put( dn,new FileIndexBucket(dn,myIndex) );
      }

      myIndex++;

      } // end for all VVS URLS;


      //
      // Do the bind to get needed attributes of plmids
      //
      //
      // Get StreamFilesNames and associated sizes
      // for each ObjectId
      aFileSelectList = new StringList();
    aFileSelectList.add(FORMAT_FILE_NAME);
    aFileSelectList.add(FORMAT_FILE_SIZE);

    // convert array list to an array
    PLMID aLevelBOArray[] = (PLMID[])aLevelBOList.toArray(new PLMID[aLevelBOList.size()]);

    try
    {
      aBOList = bindObjects.loadListOfObjects( iContext, 
          aLevelBOArray,
          aFileSelectList,
          false
          );
    } catch ( MatrixException me ) {
      throw new FCSException("getStreamSize error : "
          +"unable to bind objects, "
          +me.getMessage()
          );
    }

    if ( 0 == aBOList.length )
      throw new FCSException("getStreamSize error : "
          +"no Objects returned");

    // The data we are returning to the caller
    // Initially empty. We will populate it.
    StringList myList = StringList.create( new ArrayList( Collections.nCopies(myIndex, (String)null ) ) );

    BusinessObjectWithSelect bows = null;

    // For all bind OBJECTs
    for(int i=0; i<aBOList.length; i++) {

      bows = (BusinessObjectWithSelect)aBOList[i];

      //get file sizes
      final StringList mySelectStringList =
        bows.getSelectDataList(FORMAT_FILE_SIZE);

      final StringList strFileNameList =
        bows.getSelectDataList(FORMAT_FILE_NAME);

      // control equals list sizes of file name & file size
      if (
          (null == mySelectStringList) || 
          (null == strFileNameList) ||
          (mySelectStringList.size() != strFileNameList.size())
          ) {
        throw new FCSException("getStreamSize error : "
            +"inconsistent lists for one Business Object");
      }

      //for all streams of this BO
      for(int j=0; j<mySelectStringList.size(); j++)
      {
        //get location for current stream (for current BO)
        myFileName = (String)strFileNameList.elementAt(j);
        aFileBucket = (FileIndexBucket) aFileBuckets.get( myFileName );

        // Check only FOUND in input
        if ( aFileBucket != null ) {

          for (int k=0; k<aFileBucket._indexList.size(); k++) {
          myCurrentIndex = ((Integer) aFileBucket._indexList.get(k)).intValue();

          // Like getStreamPath, every position sharing a file name is filled.
          if ( 0<=myCurrentIndex ) {

            // Update file size
            myList.set( 
                myCurrentIndex,
                _getKBSize((String)mySelectStringList.elementAt(j))
                );

          } // else should never happen
          }
        }
      } // for that BO
    } // for all BO

    return myList;
    }

}
