package com.calnera.plmql;

import com.calnera.client.fcs.OutputStreamSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Implementation of {@link OutputStreamSource} to get the values corresponding to a DESIGNER Workspace checkout.
 *
 * A new object of this class is expected to be created to read only the streams corresponding to the
 * DESIGNER workspace managed only the current ReferenceRep
 *
 */
public class PLMEDesignerWorkspaceDataMigrationOutputStreamer implements OutputStreamSource {
  // Data stream (file) name
  // -----------------------
  /**
   * file handled by this streamer
   */
  private String _fileName;

  // Where streams are stored
  // -----------------------
  private ByteArrayOutputStream _fileBuffer;

  // additional information
  // ----------------------
  /**
   * information debug
   */
  private DataMigrationWriter _writer;

  /* Values retrieved (parsed) in #ParseMappingTable and #ParseSaveLog */
  /**
   * result info mapped from the mapping table : the workspace plm id
   */
  public String _WSID;

  /**
   * result info mapped from the mapping table : plm id of the parent workspace
   */
  public String _ParentWSID;

  /**
   * These parsed forms are kept alongside the string ids. Only the strings are public and read by
   * callers.
   */
  private PLMELogUnstreamedPLMID _WSID_struct; // inner
  private PLMELogUnstreamedPLMID _ParentWSID_struct; // inner

  /**
   * the plm ids from the mapping table
   */
  public String[] _ListPLMID_WS;

  /**
   * the matching PLM ids (former reference) from the mapping table
   */
  public String[] _ListPLMID_Ref;

  /**
   * These follow the same indexing as the public string lists of the same name.
   */
  private PLMELogUnstreamedPLMID[] _ListPLMID_WS_struct; // inner
  private PLMELogUnstreamedPLMID[] _ListPLMID_Ref_struct; // inner

  /**
   * the ce stamp of the reference from the mapping table
   */
  public String[] _ListCEStamp_Ref; 

  /**
   * the state of the object (New / Modified / Deleted) from the save log,
   * empty if the object is not in the save log
   */
  public String[] _ListStatus;

  /* Values read from the save log */
  private String[] status_ws;
  /**
   * These hold the save log in stream order. MergeSaveLogAndMappingTable reads them after both
   * parses.
   */
  private String[] PLMID_ws;
  private PLMELogUnstreamedPLMID[] PLMID_ws_struct;

  /**
   * map the plm ids with their position 
   * to avoid looping in the mappingtable to know this position !
   */
  private Hashtable wsElementPosition;

  /**
   * Constructor
   * 
   * @param   writer   the writer for log messages
   * @param   fileName full name with extension
   *
   * @exception IOException if writing the log fails
   */
  public PLMEDesignerWorkspaceDataMigrationOutputStreamer(DataMigrationWriter writer, String fileName) throws IOException {

    // Keep a local reference of the current writer
    // ---------------------------------------------
    _writer = writer;

    _writer.writeln("\n --> PLMEDesignerWorkspaceDataMigrationOutputStreamer ctor for " + fileName);

    _fileName = fileName;
    _fileBuffer = new ByteArrayOutputStream(500); //init buffer
  }

  /**
   * Constructor
   * 
   * @param 	writer   the writer for log messages
   * @param 	fileNames full names with extension of the files expected (only one is handled)
   *
   * @exception IOException if writing the log fails
   */
  public PLMEDesignerWorkspaceDataMigrationOutputStreamer(DataMigrationWriter writer, String[] fileNames) throws IOException {
    // by construction, only the workspace is expected in the exported files.
    String fileName = null;
    // With any array length other than 1, _fileName stays null. getNextOutputStream then throws on
    // equals, or ParseResult throws on the file name check.
    if(1 == fileNames.length)
    {
      fileName = fileNames[0];
    }

    // Keep a local reference of the current writer
    // ---------------------------------------------
    _writer = writer;

    _writer.writeln("\n --> PLMEDesignerWorkspaceDataMigrationOutputStreamer ctor for " + fileName);

    _fileName = fileName;
    // A single buffer receives the whole checked-out file. Repeated callbacks for the same name
    // append to it.
    _fileBuffer = new ByteArrayOutputStream(500); //init buffer
  }

  /**
   * Callback to access each {@link java.io.OutputStream} containing data
   * for a specified file.  ParseResult is expected to be called after
   * this, to get the corresponding checkout results.
   * 
   * @param fileName
   *        The file name to return the OutputStream for
   * 
   * @param   isZip 
   *          <code>true</code> if the file is a Zip.  
   *          <code>false</code> otherwise.
   * 
   * @return the OutputStream if the file name is known. Otherwise, 
   *         <code>null</code>.
   *         
   * @exception IOException If an error occurred while getting the 
   *            OutputStream.
   */
  public OutputStream getNextOutputStream(String fileName, boolean isZip) throws IOException
  {
    _writer.writeln("\n --> getNextOutputStream called for " + fileName + " with arg isZip=" + isZip);
    // The OutputStreamSource contract returns null for a file the caller does not handle.
    if(fileName.equals(_fileName))
    {
      return _fileBuffer;
    }
    else {
      _writer.writeln("\n --> Error, getNextOutputStream not called on " + _fileName);
      return null;
    }
  }

  /**
   * Read the input till the first nul character encountered.
   * It stores the numbers of bytes read and reset the stream to read again from 
   * the beginning with the return size.
   * Works only on a stream that can be #reset within the available data !
   * 
   * @param input stream
   * 
   * @return an array of byte containing the read data, excluding the final
   *         nul char.
   *         
   * @exception IOException If an error occurred while reading the stream.
   */
  private static byte[] ReadUntilNul(DataInputStream input) throws IOException{
    byte[] ReadBuffer = null;

    if(null == input) { return null; }

    int i = 0;
    // The read limit is the whole remaining buffer, so reset() stays valid however far the scan
    // goes.
    input.mark(input.available()); 

    //get the size of the byte array
    while (input.available() > 0) {
      int val = input.readByte();
      if (val == 0) {
        break;
      }
      i ++; 
    }

    //go back to the mark & fill the byte array
    input.reset();
    ReadBuffer = new byte[i];
    // The return value of read is not checked. This relies on a BufferedInputStream over a byte
    // array filling the array in one call.
    input.read(ReadBuffer);
    //consume the separator
    input.readByte();
    return ReadBuffer;
  }

  /**
   * Read the input till the first nul character encountered, then reset
   * the stream so that the same data can be read again.
   * Works only on a stream that can be #reset within the available data !
   * 
   * @param input stream
   * 
   * @return an array of byte containing the read data, excluding the final
   *         nul char.
   *         
   * @exception IOException If an error occurred while reading the stream.
   */
  private static byte[] ReadUntilNulAndReset(DataInputStream input) throws IOException{
    byte[] ReadBuffer = null;

    if(null == input) 
      return null; 

    int i = 0;
    input.mark(input.available());
    while (input.available() > 0) {
      int val = input.readByte();
      if (val == 0) {
        break;
      }
      i ++; //count the streamed length
    }

    //go back to the mark
    input.reset();
    // The mark is set again at the start so that the final reset returns here, undoing both the
    // data read and the separator.
    input.mark(input.available()); //keep in memory for further usage if needed 

    //create the buffer & fill it
    ReadBuffer = new byte[i];
    input.read(ReadBuffer);
    //consume the separator
    input.readByte();
    input.reset(); //and reset so that the next call reads the same data again
    return ReadBuffer;
  }

  /**
   * Read the byte representation of a PLMID object.
   * 
   * @param BinaryPLMID the bytes of the PLMID
   *        
   * @return the unstreamed PLMID, an empty one if the bytes are missing or
   *         shorter than 20, <code>null</code> if unstreaming failed.
   *         
   * @exception IOException If an error occurred while writing the log.
   */
  private PLMELogUnstreamedPLMID ReadPLMIDfromUBytes(byte[] BinaryPLMID) throws IOException {

    if (BinaryPLMID == null) {
      return new PLMELogUnstreamedPLMID();
    }
      
    // Ids shorter than 20 bytes, an empty entry included, give a blank PLMID instead of an
    // unstream attempt.
    if (BinaryPLMID.length < 20) {
        return new PLMELogUnstreamedPLMID();
      }
    
    PLMELogUnstreamedPLMID res;
    try {
      // The bytes are decoded with the platform default charset.
      res = PLMELogStreamUnstream.UnstreamPLMID(new String(BinaryPLMID));
    }
    catch(PLMELogUnstreamException e){
      _writer.writeln("PLMELogUnstreamException " + e);
      // Null tells the caller that the stream can no longer be trusted; both parse loops abort
      // with -1 on it.
      return null;
    }
    return res;
  }

  /**
   * Similarly to #ReadPLMIDfromUBytes, read the content of the byte array 
   * as a String
   * 
   * @param BinaryCEStamp the bytes of the ce stamp
   *        
   * @return the ce stamp, empty if the bytes are missing
   *         
   */
  private String ReadCEStampUBytes(byte[] BinaryCEStamp) throws IOException {    
    if (BinaryCEStamp == null) {
      return "";
    }
    return (new String(BinaryCEStamp));
  }

  /**
   * Parse the received file : a nul terminated header, then the size and
   * content of the mapping table, then the size and content of the save log.
   * The save log is parsed first, then the mapping table, then both are merged.
   * 
   * @param fileName file name for which the data is parsed
   * 
   * @return 0 if everything is read ok, 
   *         -1 if an error occurred (wrong file name or bad format)
   *
   * @exception IOException If an error occurred while reading the stream.
   */
  public int ParseResult(String fileName) throws IOException {

    _writer.writeln("\n --> ParseResult called for " + fileName + " inputs");

    int result = 0; 

    // This is the same single file as in getNextOutputStream; anything else is refused with -1
    // before the buffer is read.
    if(!fileName.equals(_fileName)) {
      _writer.writeln("\n --> Error, ParseResult not called on " + _fileName);
      return -1;
    }
    byte[] byteOfStream = _fileBuffer.toByteArray();
    _writer.writeln("\n --> ParseResult byteofstream size is " + byteOfStream.length);

    DataInputStream input = null;
    if(null != byteOfStream){
      input = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(byteOfStream)));
    }

    _writer.writeln("==========");
    if(null != input) {

      _writer.writeln("");
      _writer.writeln("reading stream for " + fileName);

      int iStreamedInputBufferSize = 0;

      // The header is only logged. It has to be consumed so that the readInt below lands on the
      // mapping table size.
      byte[] streamedHeader = ReadUntilNul(input); // header of the files
      String streamedHea = new String(streamedHeader);
      _writer.writeln("======= header : " + "[" + streamedHea + "]");


      // the mapping table comes first in the stream (the saveLog is parsed first)
      // its size (int 4o)
      iStreamedInputBufferSize = input.readInt();
      _writer.writeln("======= mappingTable BufferSize : " + iStreamedInputBufferSize);

      // mappingTable streamed
      byte[] mappingTableInputData = new byte[iStreamedInputBufferSize];
      input.read(mappingTableInputData);


      // Reading of the saveLog
      //--------------------------------------------------------------------------
      iStreamedInputBufferSize = input.readInt();
      _writer.writeln("======= saveLog BufferSize : " + iStreamedInputBufferSize);

      int saveLogResult = -1;
      int mappingResult = -1;

      byte[] saveLogInputData = new byte[iStreamedInputBufferSize];
      input.read(saveLogInputData);

      // Parsing of the data streamed
      //--------------------------------------------------------------------------

      saveLogResult = ParseSaveLog(saveLogInputData);

      if(0 != saveLogResult){
        _writer.writeln("parsing save log for " + fileName + " failed!! " + 
            saveLogResult);
        result = saveLogResult;
      }

      // Parsing of the data received
      //--------------------------------------------------------------------------
      if(0 == saveLogResult){
        // When the save log fails, mappingResult stays -1. The block below then overwrites result
        // with -1 and logs a mapping failure.
        mappingResult = ParseMappingTable(mappingTableInputData);
      }

      if(0 != mappingResult){
        _writer.writeln("parsing mapping for " + fileName + " failed!! " + 
            mappingResult);
        result = mappingResult;
      }

      // Merging of the data received
      // -------------------------------------------------------------------------
      if(0 == mappingResult){
        // merge saveLog and mapping
        result = MergeSaveLogAndMappingTable();
      }

      if(0 != result){
        _writer.writeln("merging mapping for " + fileName + " failed!! " + 
            result);
      }
      else{
        _writer.writeln("reading stream for " + fileName + " done!!");
      }
    }

    _writer.writeln("==========");

    if(0 == result){
      // data/mapping table ok => dump
      DumpMappingTable();
    }
    _writer.writeln("==========");

    return result;
  }

  /**
   * number of objects with the New status in the save log
   */
  private int nbNewElementsInSaveLog = 0;

  /**
   * position in the lists where the new objects of the save log are added
   */
  private int posOfFirstNewElement = 0;


  /**
   * Mostly used for debug to dump the mapping table extracted from the stream 
   *         
   * @exception IOException If an error occurred while writing the log.
   */
  public void DumpMappingTable() throws IOException{

    _writer.writeln("Dump mappign table of " + _WSID);
    _writer.writeln("        parent ws is: " + _ParentWSID);

    for (int i = 0; i < _ListPLMID_WS.length; i++){
      String sPLMID_Ref = "";
      String sPLMID_WS = "";

      // Ids of 20 characters or fewer, including blank ones, are shown as "" in the dump.
      if ( _ListPLMID_Ref[i] != null && _ListPLMID_Ref[i].length() > 20)
        sPLMID_Ref = _ListPLMID_Ref[i];
      if ( _ListPLMID_WS[i] != null && _ListPLMID_WS[i].length() > 20)
        sPLMID_WS = _ListPLMID_WS[i];

      _writer.writeln("Dump " + i + " " + sPLMID_Ref + " <-> " + sPLMID_WS + " / " + _ListCEStamp_Ref[i] + " / " + _ListStatus[i]);
    }
  }

  /**
   * Read the mapping table : its size, then the ws plm ids, the reference plm ids,
   * the ws ce stamps (ignored) and the reference ce stamps, each one terminated by a nul char.
   * If the first ws plm id is a workspace, the first element of each list describes the
   * workspace itself (WSID, ParentWSID) and is not stored in the lists.
   * The lists are sized to also receive the new objects of the save log, so
   * #ParseSaveLog must be called first.
   * 
   * @param mappingTable byte stream to extract information from
   *        
   * @return -1 if the size is not positive or if a plm id could not be unstreamed,
   *          0 otherwise
   *         
   * @exception IOException If an error occurred while reading the stream.
   */
  public int ParseMappingTable(byte[] mappingTable) throws IOException{
    DataInputStream input = null;
    if(null != mappingTable) {
      input = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(mappingTable)));
    }

    int iStreamedInputBufferSize = 0;

    // This int is the number of elements in the table, not a byte count as in the outer stream.
    iStreamedInputBufferSize = input.readInt();
    _writer.writeln("======= mappingTable Size : " + iStreamedInputBufferSize);

    if(iStreamedInputBufferSize <= 0){
      return -1;
    }

    boolean firstElemIsParent = false; // if the first element is the workspace itself
    PLMELogUnstreamedPLMID strplmid = null;

    // Only the first id is peeked here. The stream is reset, so the loops below read it again.
    byte[] strplmid_ubytes = ReadUntilNulAndReset(input); // peek the first line

    strplmid = ReadPLMIDfromUBytes(strplmid_ubytes); // get the parsed plmid

    if (strplmid != null){
      _writer.writeln(" strplmid.domain => " + strplmid.domain);
    }

    // When the first element is the workspace itself, it takes row 0 of every column, and every
    // column is shifted by one.
    if (strplmid != null && strplmid.domain.equals("ENOWSP_WORKSPACE")){
      firstElemIsParent = true;
    }

    _writer.writeln("======= first element in table is the parent ws id: " + firstElemIsParent);
    _writer.writeln("======= new elements in save log : " + nbNewElementsInSaveLog);

    // the lists receive the mapping table elements followed by the new elements of the save log
    if (firstElemIsParent){
      // For example, a table with 4 entries (workspace first) and 2 new save-log objects gives
      // lists of 4 + 2 - 1 = 5, with new objects starting at index 3.
      posOfFirstNewElement = iStreamedInputBufferSize - 1;
      _ListPLMID_Ref = new String[iStreamedInputBufferSize + nbNewElementsInSaveLog - 1];
      _ListPLMID_WS = new String[iStreamedInputBufferSize + nbNewElementsInSaveLog - 1];
      _ListPLMID_Ref_struct = new PLMELogUnstreamedPLMID[iStreamedInputBufferSize + nbNewElementsInSaveLog - 1];
      _ListPLMID_WS_struct = new PLMELogUnstreamedPLMID[iStreamedInputBufferSize + nbNewElementsInSaveLog - 1];
      _ListCEStamp_Ref = new String[iStreamedInputBufferSize + nbNewElementsInSaveLog - 1];
      _ListStatus = new String[iStreamedInputBufferSize + nbNewElementsInSaveLog - 1];
    }
    else{
      posOfFirstNewElement = iStreamedInputBufferSize;
      _ListPLMID_Ref = new String[iStreamedInputBufferSize + nbNewElementsInSaveLog];
      _ListPLMID_WS = new String[iStreamedInputBufferSize + nbNewElementsInSaveLog];
      _ListPLMID_Ref_struct = new PLMELogUnstreamedPLMID[iStreamedInputBufferSize + nbNewElementsInSaveLog];
      _ListPLMID_WS_struct = new PLMELogUnstreamedPLMID[iStreamedInputBufferSize + nbNewElementsInSaveLog];
      _ListCEStamp_Ref = new String[iStreamedInputBufferSize + nbNewElementsInSaveLog];
      _ListStatus = new String[iStreamedInputBufferSize + nbNewElementsInSaveLog];
    }

    // ws plm id => position in the lists
    wsElementPosition = new Hashtable();

    _WSID = "";
    _ParentWSID = "";
    _WSID_struct = null;
    _ParentWSID_struct = null;

    // ws plm ids
    int i = 0;
    // This id was already checked through the peek. It was not null, so it cannot fail to unstream
    // here.
    if (firstElemIsParent) { // objects[0]
      strplmid_ubytes = ReadUntilNul(input);
      strplmid = ReadPLMIDfromUBytes(strplmid_ubytes);
      _writer.writeln("============= ws plmid (=> WSID) " + strplmid.asString);
      _WSID = strplmid.asString;
      _WSID_struct = strplmid;
      i++;
    }
    for(; i <  iStreamedInputBufferSize ; i ++) { // objects[1..n]
      strplmid_ubytes = ReadUntilNul(input);
      strplmid = ReadPLMIDfromUBytes(strplmid_ubytes);
      if (strplmid == null){
        return -1;
      }
      int pos = i;
      if(firstElemIsParent)
        pos = i - 1;
      _writer.writeln("============= ws plmid " + pos + " / " + strplmid.asString);
      _ListPLMID_WS[pos] = strplmid.asString;
      _ListPLMID_WS_struct[pos] = strplmid;
      // Objects that are missing from the save log keep "" as their status, which the migration
      // treats as attach-only.
      _ListStatus[pos] = "";
      
      // maintain a lookup table for easy access to the infos of the ws based on its id
      wsElementPosition.put(strplmid.asString, new Integer(pos));
    }

    // reference plm ids
    i = 0;
    if (firstElemIsParent) {
      // The parent id is not checked for null. A failing unstream here throws a
      // NullPointerException instead of returning -1.
      strplmid_ubytes = ReadUntilNul(input);
      strplmid = ReadPLMIDfromUBytes(strplmid_ubytes);
      _writer.writeln("============= parent ws plmid (=> ParentWSID) " + strplmid.asString);
      _ParentWSID = strplmid.asString;
      _ParentWSID_struct = strplmid;
      i++;
    }
    for(; i <  iStreamedInputBufferSize ; i ++) {

      strplmid_ubytes = ReadUntilNul(input);
      strplmid = ReadPLMIDfromUBytes(strplmid_ubytes);
      if (strplmid == null){
        return -1;
      }

      int pos = i;
      if(firstElemIsParent) // objects [0] ignored here
        pos = i - 1;
      _writer.writeln("============= ref plmid " + pos + " / " + strplmid.asString);
      _ListPLMID_Ref [pos] = strplmid.asString;
      _ListPLMID_Ref_struct [pos] = strplmid;
    }

    byte[] begin_str_res;
    String ce_stamp;

    int pos = 0;
    if (firstElemIsParent) {// get the cestamp of the parent (ignored)
      // The ws ce stamps must still be consumed so that the stream reaches the reference ce
      // stamps.
      begin_str_res = ReadUntilNul(input);
      ce_stamp  = ReadCEStampUBytes(begin_str_res);
      _writer.writeln("============= dws cestamp (ignored) first line : "  + ce_stamp);
      pos ++;
    }
    for(; pos < iStreamedInputBufferSize; pos ++) { // ignored
      begin_str_res = ReadUntilNul(input);
      ce_stamp  = ReadCEStampUBytes(begin_str_res);
      int ipos = pos;
      if(firstElemIsParent)
        ipos = pos - 1;
      _writer.writeln("============= dws cestamp (ignored) " + ipos + " : " + ce_stamp);
    }

    // same thing for the ref
    pos = 0;
    if (firstElemIsParent) { 
      begin_str_res = ReadUntilNul(input);
      ce_stamp  = ReadCEStampUBytes(begin_str_res);
      _writer.writeln("============= ref cestamp (ignored) first line : " + ce_stamp);  
      pos ++;
    }

    for(; pos < iStreamedInputBufferSize; pos ++) {
      begin_str_res = ReadUntilNul(input);
      ce_stamp  = ReadCEStampUBytes(begin_str_res);
      int ipos = pos;
      if(firstElemIsParent)
        ipos = pos - 1;
      _writer.writeln("============= ref cestamp " + ipos + " : " + ce_stamp);
      // New objects are added later and get a null ce stamp, so only mapping table rows are set
      // here.
      _ListCEStamp_Ref[ipos] = ce_stamp;
    }

    _writer.writeln("======= mappingTable read done");
    return 0;
  }



  /**
   * Read the save log : its size, then the ws plm ids and their status
   * ("New", "Modified" or "Deleted"), each one terminated by a nul char.
   * nbNewElementsInSaveLog is set with the number of objects to add in the mapping table.
   *        
   * @param   saveLog byte stream to extract information from
   *         
   * @return -1 if a plm id could not be unstreamed,
   *          0 otherwise
   *         
   * @exception IOException If an error occurred while reading the stream.
   */
  public int ParseSaveLog(byte[] saveLog) throws IOException{
    DataInputStream input = null;
    if(null != saveLog)
      input = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(saveLog)));
    // A negative size makes the array allocation throw NegativeArraySizeException. A size of 0
    // gives empty lists and no new objects.
    int iStreamedInputBufferSize = input.readInt();

    _writer.writeln("======= saveLog Size : " + iStreamedInputBufferSize);

    status_ws = new String[iStreamedInputBufferSize]; 
    PLMID_ws = new String[iStreamedInputBufferSize]; 
    PLMID_ws_struct = new PLMELogUnstreamedPLMID[iStreamedInputBufferSize]; 

    nbNewElementsInSaveLog = 0;

    PLMELogUnstreamedPLMID strplmid = null;
    byte[] strplmid_ubytes = null;
    

    // Get list of PLMID objects of the save log
    // if a failure occurs here, there is no way to trust the stream anymore
    // so return -1, the whole process will abort
    for(int i = 0; i <  iStreamedInputBufferSize ; i ++) {
      strplmid_ubytes = ReadUntilNul(input);
      strplmid = ReadPLMIDfromUBytes(strplmid_ubytes);
      if (strplmid == null){ return -1; }
      _writer.writeln("============= save log ws plmid " + i + " / " + strplmid.asString);
      PLMID_ws[i] = strplmid.asString;
      PLMID_ws_struct[i] = strplmid;
    }

    // then the associated status
    for(int i = 0; i  < iStreamedInputBufferSize ; i ++){
      //read status_ws
      byte[] status_ws_ubytes = ReadUntilNul(input);
      String status_ws_s = new String(status_ws_ubytes);
      _writer.writeln("============= status " + i + " : " + status_ws_s);
      status_ws[i] = status_ws_s;

      // The count here is what ParseMappingTable uses to size the lists for new objects.
      if(status_ws_s.equals("New")){
        nbNewElementsInSaveLog ++;
      }
    }

    _writer.writeln("======= saveLog read done");
    return 0;
  }

  /**
   * Merge the save log into the mapping table : the new objects are added
   * at the end of the lists, the status of the other ones is set at their
   * position in the lists.
   *        
   * @return 0
   *        
   * @exception IOException If an error occurred while writing the log.
   */
  public int MergeSaveLogAndMappingTable() throws IOException{
    int i = 0;
    int offset = 0; // number of new objects already added
    for(; i <  PLMID_ws.length ; i ++){
      // assign the status to the corresponding plmid
      String statusws = status_ws[i];
      String mappedPlmid = PLMID_ws[i];
      PLMELogUnstreamedPLMID mappedPlm  = PLMID_ws_struct[i];

      // New objects are appended in save log order, starting at posOfFirstNewElement. The bound
      // check prevents writing past the lists.
      if (statusws.equals("New") && ((posOfFirstNewElement + offset) < _ListPLMID_WS.length )){
        // A new object has no reference, so its ref columns are null. The fill loop never reads
        // them, because it only logs a create for "New".
        _ListPLMID_Ref[posOfFirstNewElement + offset] = null;
        _ListPLMID_Ref_struct[posOfFirstNewElement + offset] = null;
        _ListCEStamp_Ref[posOfFirstNewElement + offset] = null;

        _writer.writeln("============= merge at position " + (posOfFirstNewElement + offset) + " for New object");

        // Build the list
        _ListPLMID_WS[posOfFirstNewElement + offset] = mappedPlmid;
        _ListPLMID_WS_struct[posOfFirstNewElement + offset] = mappedPlm;
        _ListStatus[posOfFirstNewElement + offset] = "New";
        offset ++;
      }
      else {
        if((statusws.equals("New"))) {
            _writer.writeln("============= Error: plmid at position "  +
                            i +
                            " in save log is new but out of bound");
        } else {
          int in; 
          // Non-new objects are found by their ws id string. Ids that are not in the mapping table
          // are logged and ignored, and the merge still returns 0.
          Integer index = (Integer)wsElementPosition.get(mappedPlmid);
          if (index == null) {
            _writer.writeln("============= Error: plmid at position "  +
                            i +
                            " in save log not found in hashtable");
          } else {
            in = ((Integer)index).intValue();
            if (in >= 0 && in < _ListPLMID_WS.length) {
              _writer.writeln("============= merge at position " + in + " for " + statusws + " object");
              _ListStatus[in] = statusws;               
            } else {
              _writer.writeln("============= Error: plmid at position "  +
                              i +
                              " in save log not in ws's plmids list");
            }
          }
        }
      }
    }
    return 0;
  }
}
