package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/** 
 * 
 * <code>PLMDataSetExpandWriter</code> extends PLMDataSetWriter
 * to write an Expand PLMDataSet.
 *
 */
public class PLMDataSetExpandWriter extends PLMDataSetWriter {

  // STREAMING : constants
  //
  static final byte [] _EXPANDRESULT_TAG_
    = PLMDataSetWriter.computeUTF8FromString("<EXPANDRESULT>\n");
  static final byte [] _ENDEXPANDRESULT_TAG_
    = PLMDataSetWriter.computeUTF8FromString("</EXPANDRESULT>\n");
  static final byte [] _VALUE_TAG_
    = PLMDataSetWriter.computeUTF8FromString("<VALUE ATTR=\"");
  static final byte [] _END_VALUE_TAG_
    = PLMDataSetWriter.computeUTF8FromString("</VALUE>\n");
  static final byte [] _ENUM_TAG_
    = PLMDataSetWriter.computeUTF8FromString("<ENUM ");
  static final byte [] _END_ENUM_TAG_
    = PLMDataSetWriter.computeUTF8FromString("</ENUM>\n");
  static final byte [] _PLMID_TAG_
    = PLMDataSetWriter.computeUTF8FromString("<PLMID");
  static final byte [] _END_PLMID_TAG_
    = PLMDataSetWriter.computeUTF8FromString("</PLMID>\n");
  static final byte [] _BLOCK_TAG_
    = PLMDataSetWriter.computeUTF8FromString("<BLOCK");
  static final byte [] _END_BLOCK_TAG_
    = PLMDataSetWriter.computeUTF8FromString("</BLOCK>\n");
  static final byte [] _PATH_TAG_
    = PLMDataSetWriter.computeUTF8FromString("<PATH RANK=\"1\"");
  static final byte [] _END_PATH_TAG_
    = PLMDataSetWriter.computeUTF8FromString("</PATH>\n");
  
  /**
   * Method PLMDataSetExpandWriter constructor
   * 
   * @param aContext param
   * @param anOS param
   * @throws java.io.IOException
   */
  public PLMDataSetExpandWriter(
    Context aContext,
    PLMIDWriter aPLMIDWriter,
    CEStampWriter aCEStampWriter,
    OutputStream anOS)
    throws IOException {

    // Super
    super(aContext, aPLMIDWriter, aCEStampWriter, anOS);

    // Start Root Element Tag

    write(_EXPANDRESULT_TAG_);
  }
 
  /**
   * Method close
   * Flush Node and Close OutPutStream
   * @throws java.io.IOException
   */
  public void close() throws IOException {

    // End Root

    write(_ENDEXPANDRESULT_TAG_);
   
    // Call Super Close

    super.close();

  }

  /**
   * Method openValueForWrite
   * 
   * @param aValue param
   * @throws java.io.IOException
   */
  public void openValueForWrite(String aValue) throws IOException {

    // Open Value Tag

    write(_VALUE_TAG_);

    // Write Attribute

    write(PLMDataSetWriter.computeUTF8FromString(aValue));
    write(PLMDataSetWriter.computeUTF8FromString("\""));
    write(_GT_);
  }
 
  /**
   * Method closeValue
   * @throws java.io.IOException
   */
  public void closeValue() throws IOException {

    // Close Value Tag
    write(_END_VALUE_TAG_);
  }

  /**
    * Method openEnumForWrite
    * 
    * @param aName param
    * @throws java.io.IOException
    */
   public void openEnumForWrite(String aName) throws IOException {
    
     // Open Enum Tag
     
     write(_ENUM_TAG_);
     // Uses the base class escaping helper, so names must not be written raw.
     writeXMLAttribute(_NAME_ATTR_, aName);
     
     // Close tag ...
     write(_GT_);
   }
    
   /**
    * Method closeEnum
    * @throws java.io.IOException
    */
   public void closeEnum() throws IOException {
     
     // Close Enum Tag
     write(_END_ENUM_TAG_);
   }

   /**
    * Method writePLMIDtag
    * @param aPLMID param
    * 
    * @throws java.io.IOException
    */
   public void writePLMIDtag(PLMID aPLMID)
     throws IOException, MatrixException {

       // Open PLMID Tag
       
       write(_PLMID_TAG_);
       // The PLMID element has no attributes, so the tag is closed at once.
       write(_GT_);
       // Body is produced by the PLMID writer given at construction.
       writePLMID(aPLMID);
       write(_END_PLMID_TAG_);
   }
    
   /**
    * Method openBlockForWrite
    * 
    * @throws java.io.IOException
    */
   public void openBlockForWrite() throws IOException {

     // Open Block Tag
      
     write(_BLOCK_TAG_);
     // Block tags take no attributes here.
     write(_GT_);
   }
    
   /**
    * Method closeBlock
    * @throws java.io.IOException
    */
   public void closeBlock() throws IOException {
        
     // Close Block Tag
     write(_END_BLOCK_TAG_);
   }
    
   /**
    * Method openPathForWrite
    * @throws java.io.IOException
    */
   public void openPathForWrite() throws IOException{

     // Open Path Tag
      
     write(_PATH_TAG_);
     // RANK is always 1 in this writer.
     write(_GT_);
   }
    
   /**
    * Method closePath
    * @throws java.io.IOException
    */
   public void closePath() throws IOException{

     // Close Path Tag
      
     write(_END_PATH_TAG_);
   }
   
  /**
   * Method writeClassesDefinition writes the CLASSES section
   * @param classList
   * @param attributeList
   * @throws java.io.IOException
   */
  public void writeClassesDefinition(ArrayList classList, ArrayList attributeList) throws IOException{
      // Without a context, extensions always use the Ext(...) form.
      writeClassesDefinition(null, classList, attributeList);
  }
  /**
   * Method writeClassesDefinition writes the CLASSES section
   * @param ctx
   * @param classList
   * @param attributeList
   * @throws java.io.IOException
   */
  public void writeClassesDefinition(Context ctx, ArrayList classList, ArrayList attributeList) throws IOException{
    // Built on every call, unlike the class constants.
    byte [] _CLASSES_TAG_      = PLMDataSetWriter.computeUTF8FromString("<CLASSES>\n");
    byte [] _END_CLASSE_ATTR_  = PLMDataSetWriter.computeUTF8FromString("\">\n");
    byte [] _END_CLASSES_TAG_  = PLMDataSetWriter.computeUTF8FromString("</CLASSES>\n");
    byte [] _CLASS_TAG_        = PLMDataSetWriter.computeUTF8FromString("<CLASS TYPE=\"");
    byte [] _END_CLASS_TAG_    = PLMDataSetWriter.computeUTF8FromString("</CLASS>\n");
    byte [] _ATTRIBUTE_TAG_    = PLMDataSetWriter.computeUTF8FromString("<ATTRIBUTE NAME=\"");
    byte [] _END_ATTR_TAG_     = PLMDataSetWriter.computeUTF8FromString("\" />\n");
    byte [] _POSITION_ATTR_    = PLMDataSetWriter.computeUTF8FromString("\" POSITION=\"");
    
    LinkedList classes;
    HashMap classHash = new HashMap();
    List classNameList = new LinkedList();
    String currentClassName = null;
    String className;
    
     SimpleAttribute attr;
     List attrList;
     int count = attributeList.size();     
      // Group the attributes by class, keeping the order in which classes first appear
      for( int i=0; i<count;i++ ) {
          attr = (SimpleAttribute) attributeList.get(i);
          className = attr.getTypeName();
          // A class is listed only the first time it is met.
          if(!classHash.containsKey(className)){
              classNameList.add(className);
              currentClassName = className;
          }
          // All attributes of a class go into one list, whatever their position in the input.
          if(classHash.containsKey(className)){
              ((List)classHash.get(className)).add(attr);
          }else{
              attrList = new LinkedList();
              attrList.add(attr);
              classHash.put(className, attrList);
          }
      }
    // Open CLASSES Tag
    write(_CLASSES_TAG_);
    
    Iterator classNames = classNameList.iterator();
    while( classNames.hasNext() ) {
        className = (String) classNames.next();
        classes = (LinkedList) classHash.get(className);
        write(_CLASS_TAG_);
        // The type name comes from the first attribute, which always exists since each list is
        // made with one element.
        write(PLMDataSetWriter.computeUTF8FromString(((SimpleAttribute)classes.get(0)).getTypeName()));
        write(_END_CLASSE_ATTR_);
        // POSITION counts from 0 within each class, in input order.
        int i=0;
        Iterator attributeNames = classes.iterator();
        while (attributeNames.hasNext() ) {
            attr = (SimpleAttribute) attributeNames.next();
            write(_ATTRIBUTE_TAG_);
            // The prefix must come before the name inside the same NAME attribute.
            writeExtOrItfPrefix( ctx, attr);
            write(PLMDataSetWriter.computeUTF8FromString(attr.getName()));
            write(_POSITION_ATTR_);
            write(PLMDataSetWriter.computeUTF8FromString(new Integer(i).toString()));
            write(_END_ATTR_TAG_);
            i++;
        }
        write(_END_CLASS_TAG_);
    }
    write(_END_CLASSES_TAG_);

  }
  
  private void writeExtOrItfPrefix(Context ctx, SimpleAttribute attr ) throws IOException {
      String ext = attr.getExtension();
      if ( ext != null && !ext.isEmpty() ) {
          // A dictionary-known extension is written as an interface reference; otherwise, or with
          // no context, Ext(name) is used.
          if ( ctx != null && IPLMDicoServices.isUnicornExtension( ctx, ext) ) {
              write( "interface[" );
              write( IPLMDicoServices.PLMExt2M1Itf( ctx, ext ) );
              write( "].");
          } else  {
              write( "Ext(" );
              write( ext );
              write( ")." );
          }
      }

  }
  }
