package com.calnera.plmql.cmd.stream;

import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.FCSURLServices;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.ClientTask;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.Mime64;
import matrix.util.StringList;

public class PLMDataSetWriter extends java.io.OutputStream
{
	private final static org.slf4j.ext.XLogger _logger = org.slf4j.ext.XLoggerFactory.getXLogger(PLMDataSetWriter.class);
	
    protected OutputStream _out;

	// generic terms
	public static final String _WARNING_ = "WARNING";
	public static final String _LIMITED_ = "LIMITED";
	public static final String _FATAL_ = "FATAL";
	public static final String _FAILED_ = "FAILED";
	public static final String _SUCCEEDED_ = "SUCCEEDED";
	
	//V_StreamDescriptors
	public static final String V_StreamDescriptors = "V_StreamDescriptors";
	
	// CE stamp attribute
	public static final String _COMPCESTAMP_ = "CompCESTAMP";
    
    public static final byte[] computeUTF8FromString(String in)
    {
    	byte[] res = null;
    	
    	if(null == in)
    		in = "";
    	
    	try
    	{
    		res = in.getBytes("UTF8");
    	}
    	catch(Exception e)
    	{
    		_logger.catching(e);
    		throw new RuntimeException("UTF8 is not a supported encoding on this platform");
    	}
    	return res;
    }
   
    // comment
    public void writeComment(String comment) throws IOException 
    {
    	if(comment == null || "".equals(comment))
    		return ;
    	_out.write(_COMMENT_BEGIN_TAG_);
    	_out.write(computeUTF8FromString(MatrixPLMQL.normalize(comment)));
    	_out.write(_COMMENT_END_TAG_);
    }

    
    static final byte[] _xml = computeUTF8FromString("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
    static final byte[] _CLASSES_TAG_ = computeUTF8FromString("<CLASSES>\n");
    static final byte[] _END_CLASSES_TAG_ = computeUTF8FromString("</CLASSES>\n");
    static final byte[] _CLASS_TAG_ = computeUTF8FromString("<CLASS ");
    static final byte[] _END_CLASS_TAG_ = computeUTF8FromString("</CLASS>\n");
    
    
    static final byte[] _TYPE_ATTR_ = computeUTF8FromString("TYPE");

    static final byte[] _ATTRIBUTES_TAG_ = computeUTF8FromString("<ATTRIBUTES>\n");
    static final byte[] _END_ATTRIBUTES_TAG_ = computeUTF8FromString("</ATTRIBUTES>\n");
    static final byte[] _POSITION_ATTR_ = computeUTF8FromString("POSITION");
    
    static final byte[] _GLOBAL_REPORT_TAG_ = computeUTF8FromString("<GLOBALREPORT ");
    static final byte[] _END_GLOBAL_REPORT_TAG_ = computeUTF8FromString("</GLOBALREPORT>");
   
    static final byte[] _REPORT_TAG_ = computeUTF8FromString("<REPORT ");
    static final byte[] _END_REPORT_TAG_ = computeUTF8FromString("</REPORT> ");

    static final byte[] _STATUS_ATTR_ = computeUTF8FromString("STATUS");
    static final byte[] _SEVERITY_ATTR_ = computeUTF8FromString("SEVERITY");
    static final byte[] _ERRORCODE_ATTR_ = computeUTF8FromString("ERRORCODE");
    static final byte[] _ERRORCATALOG_ATTR_ = computeUTF8FromString("ERRORCATALOG");
    

    
    static final byte[] _REQUEST_TAG_ = computeUTF8FromString("<REQUEST>\n");
   	static final byte[] _END_REQUEST_TAG_ = computeUTF8FromString("</REQUEST>\n");
   	static final byte[] _REQUEST_PARAM_TAG_ = computeUTF8FromString("<REQUEST_PARAM>");
    static final byte[] _END_REQUEST_PARAM_TAG_ = computeUTF8FromString("</REQUEST_PARAM>");
    
    static final byte[] _DIAGNOSTIC_TAG_ = computeUTF8FromString("<DIAGNOSTIC>\n");
    static final byte[] _END_DIAGNOSTIC_TAG_ = computeUTF8FromString("</DIAGNOSTIC>\n");
    static final byte[] _DIAGNOSTIC_PARAM_TAG_ = computeUTF8FromString("<DIAGNOSTIC_PARAM>\n");
    static final byte[] _END_DIAGNOSTIC_PARAM_TAG_ = computeUTF8FromString("</DIAGNOSTIC_PARAM>\n");
    // PCS Information
    static final byte[] _PCS_INFO_TAG_ = computeUTF8FromString("<PCS_INFO ");
    static final byte[] _END_PCS_INFO_TAG_ = computeUTF8FromString("</PCS_INFO>\n");
    
    static final byte[] _ADVICE_TAG_ = computeUTF8FromString("<ADVICE>\n");
    static final byte[] _ADVICE_PARAM_TAG_ = computeUTF8FromString("<ADVICE_PARAM>\n");
    static final byte[] _END_ADVICE_PARAM_TAG_ = computeUTF8FromString("</ADVICE_PARAM>\n");
    static final byte[] _END_ADVICE_TAG_ = computeUTF8FromString("</ADVICE>\n");
    
    static final byte[] _PARAM_TAG_ = computeUTF8FromString("<PARAM>");
    static final byte[] _PARAM_ATTR_ = computeUTF8FromString("PARAM");
    static final byte[] _END_PARAM_TAG_ = computeUTF8FromString("</PARAM>");
    static final byte[] _OPEN_PARAM_TAG_ = computeUTF8FromString("<PARAM ");

    static final String _VAL_STRING_ = "<VAL ";
    static final byte[] _VAL_TAG_ = computeUTF8FromString(_VAL_STRING_);
    
    static final byte[] _MQL_TAG_ = computeUTF8FromString("<MQLOUTPUT ");
    static final byte[] _END_MQL_TAG_ = computeUTF8FromString("</MQLOUTPUT>");
    
    static final String _END_VAL_STRING_ = "</VAL>\n";
    static final byte[] _END_VAL_TAG_ = computeUTF8FromString(_END_VAL_STRING_);
    
    static final byte[] _NAME_ATTR_ = computeUTF8FromString("NAME");
    static final byte[] _LABEL_ATTR_ = computeUTF8FromString("LABEL");
    static final byte[] _FORMAT_ATTR_ = computeUTF8FromString("FORMAT");
    static final byte[] _PLMID_ATTR_ = computeUTF8FromString("PLMID");
    
    static final byte[] _METATYPE_ATTR_ = computeUTF8FromString("MetaType");
    static final byte[] _INTERFACE_ATTR_ = computeUTF8FromString("INTERFACE");
    static final byte[] _RECORD_TAG_ = computeUTF8FromString("<RECORD ");
    static final byte[] _END_RECORD_TAG_ = computeUTF8FromString("</RECORD>\n");
    static final byte[] _EQUAL_POS_ = computeUTF8FromString("=\"");
    static final byte[] _EQUAL_ = computeUTF8FromString("=");
    static final String _GT_STRING_ = ">";
    static final byte[] _GT_ = computeUTF8FromString(_GT_STRING_);
    static final byte[] _SLASH_GT_ = computeUTF8FromString("/>");
    static final byte[] _APOS_ = computeUTF8FromString("\" ");
    static final byte[] _MULTI_VAL_TAG_ = computeUTF8FromString("<SET ");
    static final byte[] _END_MULTI_VAL_TAG_ = computeUTF8FromString("</SET>");

    static final String _SDV0_STRING_ = "SDV0(";
    static final byte[] _SDV0_ = computeUTF8FromString(_SDV0_STRING_);
    static final String _SDANDURL_STRING_ = "SDANDURL(";
    static final byte[] _SDANDURL_ = computeUTF8FromString(_SDANDURL_STRING_);
    static final byte[] _OPENING_PARENTHESIS_ = computeUTF8FromString("(");
    static final byte[] _CLOSING_PARENTHESIS_ = computeUTF8FromString(")");
    static final byte[] _COMMA_ = computeUTF8FromString(",");
    static final byte[] _Ext_ = computeUTF8FromString("Ext");
    static final byte[] _COMMENT_BEGIN_TAG_ = computeUTF8FromString("<!--");
    static final byte[] _COMMENT_END_TAG_ = computeUTF8FromString("-->");
    static final byte[] _DIAGNOSTIC_DEBUG_BEGIN_TAG_ = computeUTF8FromString("<DIAGNOSTIC_DEBUG>");
    static final byte[] _DIAGNOSTIC_DEBUG_END_TAG_ = computeUTF8FromString("</DIAGNOSTIC_DEBUG>");
    static final byte[] _RECORD_UPDATE_TAG_ = computeUTF8FromString("<RECORDUPDATE ");
    static final byte[] _ENDRECORD_UPDATE_TAG_ = computeUTF8FromString("</RECORDUPDATE>");
    static final byte[] _CLIENT_TASKS_TAG_ = computeUTF8FromString("<CLIENTTASKS>");
    static final byte[] _END_CLIENT_TASKS_TAG_ = computeUTF8FromString("</CLIENTTASKS> ");
    static final byte[] _CLIENT_TASK_TAG_ = computeUTF8FromString("<CLIENTTASK ");
    static final byte[] _END_CLIENT_TASK_TAG_ = computeUTF8FromString("</CLIENTTASK>\n");
    
    static final byte[] _REASON_ATTR_ = computeUTF8FromString("REASON");
   
    private PLMIDWriter _plmidWriter = null;
    private CEStampWriter _CEStampWriter = null;
    
    protected matrix.db.Context _context = null;
    
    public PLMDataSetWriter(matrix.db.Context context, OutputStream out)  throws IOException
    {
    	this(context, out, true);
    }
    
    public PLMDataSetWriter(matrix.db.Context context, OutputStream out, boolean insertXMLHeader)  throws IOException
    {
        this(context, new VPLMPLMIDWriter(context), new VPLMCEStampWriter(), out, insertXMLHeader);
    }
    public PLMDataSetWriter(matrix.db.Context context, PLMIDWriter pl, CEStampWriter ce, OutputStream out)  throws IOException
    {
    	this(context, pl, ce, out, true);
    }
    
    public PLMDataSetWriter(matrix.db.Context context, PLMIDWriter pl, CEStampWriter ce,  OutputStream out, boolean insertXMLHeader) throws IOException
    {
    	_context = context;
    	_plmidWriter = pl;
    	_CEStampWriter = ce;
    	_out = out;
    	if(insertXMLHeader)
    		write(_xml);
    }

    
    static class TagAttribute
    {
        public TagAttribute(byte[] name, String value)
        {
            this.name = name;
            this.value = value;
        }
        
        public final byte[] name;
        public final String value;
    }
    
    private void writeSimpleValue(String attributeName) throws IOException
    {
        write(_VAL_TAG_);
        writeName(attributeName);
        write(_GT_);
    }
    
    private void writeSimpleValue(String attributeName, TagAttribute[] attributes) throws IOException
    {
        write(_VAL_TAG_);
        writeName(attributeName);
        if(null != attributes)
            for(int i = 0; i < attributes.length; i++)
                writeXMLAttribute(attributes[i].name, attributes[i].value);
        write(_GT_);
    }
    
    public void write(String str) throws IOException
    {
        _out.write(computeUTF8FromString(str));
    }

    
    public void close() throws IOException 
    {
        _out.flush();
    }
    
    public void flush() throws IOException
    {
        _out.flush();
    }
    
    public void write(byte [] b) throws IOException 
    {
        _out.write(b);
    }
    
    public void write(byte[] b, int off, int len) throws IOException 
    {
        _out.write(b, off, len);
    }
    
    public void write(int b) throws IOException 
    {
        _out.write(b);
    }
    
    private static String normalize(String in)
    {
        if (in == null)
            return "";
        char c;

        StringBuffer out = new StringBuffer();

        for (int i = 0; i < in.length(); i++)
        {
            c = in.charAt(i);
            switch (c)
            {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
    
    protected void writeXMLAttribute(byte[] attrName, String value) throws IOException 
    {
        write(attrName);
        write(_EQUAL_POS_);

        String val = normalize(value);
        write(val.getBytes("UTF8"));
        
        write(_APOS_);
    }

    private void writeName(String name) throws IOException 
    {
        writeXMLAttribute(_NAME_ATTR_, name);
    }

    private void writeMQLLabel(String label) throws IOException
    {
        writeXMLAttribute(_LABEL_ATTR_, label);
    }
    
    private void writeMetaType(String metaType) throws IOException
    {
        writeXMLAttribute(_METATYPE_ATTR_, metaType);
    }
    
    public void writePLMID(PLMID plmid) throws IOException, MatrixException
    {
        if(null != _plmidWriter)
            _plmidWriter.writePLMID(plmid, this);
        else
            throw new RuntimeException("no PLMID writer defined");
    }

    public void writePLMID(BusinessObjectWithSelect pl, int level) throws IOException, MatrixException
    {
        if(null != _plmidWriter)
            _plmidWriter.writePLMID(pl, this, level);
        else
            throw new RuntimeException("no PLMID writer defined");
    }
    
    public void writePLMID(BusinessObjectWithSelect pl) throws IOException, MatrixException
    {
        writePLMID(pl, 0);
    }
    
    public void writePLMID(RelationshipWithSelect pl, int level) throws IOException, MatrixException
    {
        if(null != _plmidWriter)
            _plmidWriter.writePLMID(pl, this, level);
        else
            throw new RuntimeException("no PLMID writer defined");
    }
    
    public void writePLMID(RelationshipWithSelect pl) throws IOException, MatrixException
    {
        writePLMID(pl, 0);
    }
    
    /** Writes a composite PLMID through the configured PLMID writer
     * @param splits the parts of the composite PLMID
     * @throws IOException
     */
    public void writeComplexPLMID(List splits) throws IOException, MatrixException
    {
        if(null != _plmidWriter)
            _plmidWriter.writeComplexPLMID(splits, this);
        else
            throw new RuntimeException("no PLMID writer defined");
    }


    public void writeExtensionName(String extensionName) throws IOException 
    {
        //<VAL NAME="Ext(name)" >
        write(_VAL_TAG_);
        write(_NAME_ATTR_);
        write(_EQUAL_POS_);
        write(_Ext_);
        write(_OPENING_PARENTHESIS_);
        write(normalize(extensionName).getBytes("UTF8"));
        write(_CLOSING_PARENTHESIS_);
        write(_APOS_);
        write(_GT_);
    }

    public void writeAttributeName(String attributeName) throws IOException 
    {
        // write a plain attribute name tag.
        write(_VAL_TAG_);
        write(_NAME_ATTR_);
        write(_EQUAL_POS_);
        write(normalize(attributeName).getBytes("UTF8"));
        write(_APOS_);
        write(_GT_);
    }

    public void writeCEStamp(CEStamp ce) throws IOException
    {
		_CEStampWriter.writeCEStamp(ce, this);
	}
    
    public void writeCEStampAttr(CEStamp ce) throws IOException
    {
		writeSimpleValue("cestamp");
			_CEStampWriter.writeCEStamp(ce, this);
		closeAttribute();
	}
    
    public void writeCompCEStampAttr(CEStamp ce) throws IOException
    {
		writeSimpleValue(_COMPCESTAMP_);
			_CEStampWriter.writeCEStamp(ce, this);
		closeAttribute();
	}

    // actually writes opening tag for multi-value value
    public void openMultiValue(String attributeName) throws IOException
    {
        write(_MULTI_VAL_TAG_);
        writeXMLAttribute(_NAME_ATTR_, attributeName);
        write(_GT_);
    }

    private void _internalWriteStreamDesc(StreamDescriptor sd, StringBuffer val) throws IOException
    {
        val.append(normalize(sd.toString()));
    }
    
    public void writeStreamDesc(PLMID pl, String theVVS, StreamDescriptorList sdl) throws IOException
    {
	    if(sdl == null || sdl.size() <= 0)
	        return;
	    
        openMultiValue(V_StreamDescriptors);
        
        Iterator it = sdl.iterator();
        while(it.hasNext())
        {
            Object theSDObj = it.next();
            if(theSDObj instanceof StreamDescriptor)
            {
                StreamDescriptor theSDStream = (StreamDescriptor)theSDObj;
                writeStreamDesc(theSDStream, FCSURLServices.computeVVSURL(pl, theSDStream, theVVS));
            }
            else if(theSDObj instanceof StreamDescriptorList)
            {
                StreamDescriptorList theSDList = (StreamDescriptorList)theSDObj;
                int func = theSDList.getFunc();
                Iterator itTmp = theSDList.iterator();
                switch(func)
                {
                case 1:
                    {
	                    while(itTmp.hasNext())
	                    {
	                        StreamDescriptor theSDStreamToUnion = (StreamDescriptor)itTmp.next();
	                        writeStreamDesc(theSDStreamToUnion, FCSURLServices.computeVVSURL(pl, theSDStreamToUnion, theVVS));
	                    }
	                }
	                break;
	            default:
                    // other functions are silently ignored
                    break;
                }
            }
        }
        closeMultiValue();
    }   
    
    private void _internalWriteStreamDesc(StreamDescriptor sd, String theURL, StringBuffer val) throws IOException
    {
        val.append(_SDANDURL_STRING_);
        _internalWriteStreamDesc(sd, val);
        val.append(",");
        val.append(StringUtils.replace(theURL, "&", "&amp;"));
        val.append(")");
    }
    

    // writes the complete attribute value
    public void writeStreamDesc(StreamDescriptor sd, String theURL) throws IOException
    {
        StringBuffer val = new StringBuffer(_VAL_TAG_.length + _GT_.length + _END_VAL_TAG_.length);
        val.append(_VAL_STRING_);
        val.append(_GT_STRING_);
        
        _internalWriteStreamDesc(sd, theURL, val);
        
        val.append(_END_VAL_STRING_);
        write(val.toString());
    }

    // writes the complete attribute value, optionally flagged as already uploaded
    public void writeStreamDesc(StreamDescriptor sd, String theURL, boolean isURL) throws IOException
    {
        StringBuffer val = new StringBuffer(_VAL_TAG_.length + _GT_.length + _END_VAL_TAG_.length);
        val.append(_VAL_STRING_);
        if(isURL)
        {
            val.append(" FILE_ALREADY_UPLOADED=\"true\"");
        }
        val.append(_GT_STRING_);

        _internalWriteStreamDesc(sd, theURL, val);
        
        val.append(_END_VAL_STRING_);
        write(val.toString());
    }

    public void writeVoidStreamDesc()throws IOException
    {
        openMultiValue(V_StreamDescriptors);
        closeMultiValue();
    }
    
    public void closeMultiValue() throws IOException 
    {
        write(_END_MULTI_VAL_TAG_);
    }

    public void openBlockForWrite() throws IOException 
    {
    }
    public void closeBlock() throws IOException 
    {
    }

    public void openPathForWrite() throws IOException 
    {
    }
    public void closePath() throws IOException 
    {
    }
    
    public void writePLMIDtag(PLMID pl) throws IOException, MatrixException 
    {
    }

    public void openValueForWrite(String attributeName) throws IOException 
    {
    }
    public void closeValue() throws IOException 
    {
    }
    
    public void openEnumForWrite(String value) throws IOException 
    {
    }
    public void closeEnum() throws IOException 
    {
    }

    
    public void openRecordForWrite(String type) throws IOException, MatrixException 
    {
        //openRecordForWrite
        //<RECORD NAME="Product" >
        write(_RECORD_TAG_);
        writeName(type);
        write(_GT_);
    }
    
    public void openRecordForWrite(String type, String metatype) throws IOException, MatrixException
    {
        //openRecordForWrite
        //<RECORD NAME="Product" MetaType="Class" >
        write(_RECORD_TAG_);
        writeName(type);
        writeMetaType(metatype);
        write(_GT_);
    }
    
    public void openRecordForWrite(PLMID pl, String type) throws IOException, MatrixException 
    {
        write(_RECORD_TAG_);
        writeName(type);
        write(_PLMID_ATTR_);
        write(_EQUAL_POS_);
        writePLMID(pl);
        write(_APOS_);
        write(_GT_);
    }
 
    public void openRecordForWrite(PLMID pl) throws IOException, MatrixException 
    {
        write(_RECORD_TAG_);
        write(_PLMID_ATTR_);
        write(_EQUAL_POS_);
        writePLMID(pl);
        write(_APOS_);
        write(_GT_);
    }

    	public void openEmptyRecordForWrite(PLMID theID)throws IOException, MatrixException{
    	// if it's a class or RC, write them with attributes
    	// Else, just write them with PLMID and no val.
    	String theTypeName = theID.getTypeName();
    	boolean isClass = theTypeName.startsWith("Class/");
    	boolean isRC = theTypeName.startsWith("RelationClass/");
    	
    	if( isClass || isRC)
    	{
    		openRecordForWrite(true,isClass?"Class":"RelationClass");
    		openAttributesForWrite();
    		writeAttribute("physicalid",theID.getPid());
    		writeAttribute("logicalid",theID.getLid());
    		writeAttribute("majorid",theID.getMid());
    		String theName = IPLMDicoServices.extractPLMCoreTypeName(theTypeName);
    		
    		writeAttribute("type",theName);
    		closeAttributes();
    		closeRecord();
    		
    	}
    	else
    	{
    		write(_RECORD_TAG_);
    	    write(_PLMID_ATTR_);
    	    write(_EQUAL_POS_);
    	    writePLMID(theID);
    	    write(_APOS_);
    	    write(_SLASH_GT_);
    	}
    }

    public void openRecordForWrite(java.util.List splits) throws IOException, MatrixException
    {
        write(_RECORD_TAG_);
        write(_PLMID_ATTR_);
        write(_EQUAL_POS_);
        writeComplexPLMID(splits);
        write(_APOS_);
        write(_GT_);
    }

    public void openMQLRecordForWrite(String label) throws IOException, MatrixException
    {
        //openRecordForWrite
        //<RECORD NAME="MQL" LABEL=".....">
        write(_RECORD_TAG_);
        writeName("MQL");
        if(label != null)
            writeMQLLabel(label);
        write(_GT_);
    }
    
    public void openRecordForWrite(boolean hasMetaType, String metatype) throws IOException {
        //openRecordForWrite
        //<RECORD MetaType="Class" >
        write(_RECORD_TAG_);
        if(true == hasMetaType)
            writeMetaType(metatype);
        write(_GT_);
    }

    public void openRecordForWrite() throws IOException {
        //openRecordForWrite
        //<RECORD >
        openRecordForWrite(false, null);
    }
    public void closeRecord() throws IOException {
        //closeRecordForWrite
        write(_END_RECORD_TAG_);
    }

    public void openAttributesForWrite() throws IOException {
        write(_ATTRIBUTES_TAG_);
    }
    public void closeAttributes() throws IOException {
        write(_END_ATTRIBUTES_TAG_);
    }

    public void openAttributeForWrite() throws IOException {
        write(_VAL_TAG_);
        write(_GT_);
    }

    public void closeAttribute() throws IOException {
        write(_END_VAL_TAG_);
    }

    public void writeErrorMessage(String severity, String status, String errorCode, String catalog)throws IOException {
    	// only writes the ERROR_KEY name attribute
    	writeName("ERROR_KEY");
    }
    
    public void writeGlobalReport(String severity, String severityCode, String errorCode, String catalog, String diagnostic) throws IOException    
    {
    	openGlobalReport(severity, severityCode, errorCode, catalog);
    	writeDiagnostic(diagnostic);
    	closeGlobalReport();
    }
    
    public void openGlobalReport(String severity, String severityCode, String errorCode, String catalog) throws IOException
    {
        write(_GLOBAL_REPORT_TAG_);
        writeXMLAttribute(_STATUS_ATTR_, severity);
        if(severityCode != null && severityCode.length() > 0)
        	writeXMLAttribute(_SEVERITY_ATTR_, severityCode);
        if(errorCode != null && errorCode.length() > 0)
        	writeXMLAttribute(_ERRORCODE_ATTR_, errorCode);
        if(catalog != null && catalog.length() > 0)
        	writeXMLAttribute(_ERRORCATALOG_ATTR_, catalog);
        write(_GT_);
    }

    public void openLocalReport(String severity, String severityCode, String errorCode, String catalog) throws IOException
    {
    	write(_REPORT_TAG_);
        writeXMLAttribute(_STATUS_ATTR_, severity);
        if(severityCode != null && severityCode.length() > 0)
        	writeXMLAttribute(_SEVERITY_ATTR_, severityCode);
        if(errorCode != null && errorCode.length() > 0)
        	writeXMLAttribute(_ERRORCODE_ATTR_, errorCode);
        if(catalog != null && catalog.length() > 0)
        	writeXMLAttribute(_ERRORCATALOG_ATTR_, catalog);
        write(_GT_);
    }
    public void writeError(String errorCode, String catalog) throws IOException
    {
    	writeXMLAttribute(_ERRORCODE_ATTR_, errorCode);
    	writeXMLAttribute(_ERRORCATALOG_ATTR_, catalog);
    }
    public void writeRequest(String request) throws IOException
    {
    	write(_REQUEST_TAG_);
    	write(computeUTF8FromString(MatrixPLMQL.normalize(request)));
    	write(_END_REQUEST_TAG_);
    }
    public void openDiagnosticParam() throws IOException
    {
	    write(_DIAGNOSTIC_PARAM_TAG_);
    }
    public void closeDiagnosticParam() throws IOException
    {
	    write(_END_DIAGNOSTIC_PARAM_TAG_);
    }
    public void openRequestParam() throws IOException
    {
	    write(_REQUEST_PARAM_TAG_);
    }
    public void closeRequestParam() throws IOException
    {
	    write(_END_REQUEST_PARAM_TAG_);
    }
    public void writeParam(String param) throws IOException
    {
    	write(_PARAM_TAG_);
    	_logger.warn("Reporting diagnostic param in PLMDataset : {}", param);
    	write(computeUTF8FromString(MatrixPLMQL.normalize(param)));
    	write(_END_PARAM_TAG_);
    }
    public void writeParam(String param, String paramType) throws IOException
    {
    	// <PARAM TYPE="...">
    	write(_OPEN_PARAM_TAG_);
    	write(_TYPE_ATTR_);
    	write(_EQUAL_POS_);
    	write(paramType);
    	write(_APOS_);
    	write(_GT_);
    	_logger.warn("Reporting diagnostic param in PLMDataset : {}", param);
    	write(computeUTF8FromString(MatrixPLMQL.normalize(param)));
    	write(_END_PARAM_TAG_);
    }
    public void writeDiagnostic(String diagnostic) throws IOException
    {
    	write(_DIAGNOSTIC_TAG_);
		_logger.warn("Reporting diagnostic in PLMDataset : {}", diagnostic);
    	write(computeUTF8FromString(MatrixPLMQL.normalize(diagnostic)));
    	write(_END_DIAGNOSTIC_TAG_);
    }
    // PCS Information:
    // <PCS_INFO name="...">
    public void openPCSInfo(String PCSName) throws IOException
    {
    	write(_PCS_INFO_TAG_);
    	write("name");
        write(_EQUAL_POS_);
        write(PCSName);
        write(_APOS_);
        write(_GT_);
    }
    public void closePCSInfo() throws IOException
    {
	    write(_END_PCS_INFO_TAG_);
    }
    public void openAdviceParam() throws IOException
    {
	    write(_ADVICE_PARAM_TAG_);
    }
    public void closeAdviceParam() throws IOException
    {
	    write(_END_ADVICE_PARAM_TAG_);
    }
    public void writeAdvice(String advice) throws IOException
    {
    	write(_ADVICE_TAG_);
    	write(computeUTF8FromString(MatrixPLMQL.normalize(advice)));
    	write(_END_ADVICE_TAG_);
    }
    public void closeGlobalReport() throws IOException
    {
    	write(_END_GLOBAL_REPORT_TAG_);
    }
    public void closeLocalReport() throws IOException
    {
    	write(_END_REPORT_TAG_);
    }

    public void writeAttribute(String key, String value) throws IOException
    {
    	if(value != null && xmlNotCompat.matcher(value).find())
    	{
    		writeSimpleValue(key, new TagAttribute[] { new TagAttribute(_FORMAT_ATTR_, "Binary64") });
    		write(Mime64.encode(value.getBytes("UTF8")).getBytes("UTF8"));
    		write(_END_VAL_TAG_);
    	}
    	else
    	{
    		writeSimpleValue(key);
    		write( normalize(value).getBytes("UTF8"));
    		write(_END_VAL_TAG_);
    	}
    }
    public void writeAttribute(String key, String value, String interfaceName) throws IOException {
    	if(value != null && xmlNotCompat.matcher(value).find())
    	{
    		String av = normalize(interfaceName);
    		writeSimpleValue(key, new TagAttribute[] { new TagAttribute(_FORMAT_ATTR_, "Binary64"), new TagAttribute(_INTERFACE_ATTR_, av) });
    		write(Mime64.encode(value.getBytes("UTF8")).getBytes("UTF8"));
    		write(_END_VAL_TAG_);
    	}
    	else
    	{
    		String av = normalize(interfaceName);
    		writeSimpleValue(key, new TagAttribute[] { new TagAttribute(_INTERFACE_ATTR_, av)});
    		write(normalize(value).getBytes("UTF8"));
    		write(_END_VAL_TAG_);
    	}
    }
    private void writeMQLTag(TagAttribute[] taglist) throws IOException {
    	write(_MQL_TAG_);
    	if(null != taglist)
            for(int i = 0; i < taglist.length; i++)
                writeXMLAttribute(taglist[i].name, taglist[i].value);
    	write(_GT_);

    }
    public void writeMQLOutput(String mqlOutput) throws IOException {
    	if(mqlOutput != null && xmlNotCompat.matcher(mqlOutput).find())
    	{
    		writeMQLTag(new TagAttribute[] { new TagAttribute(_FORMAT_ATTR_, "Binary64") });
    		write(Mime64.encode(mqlOutput.getBytes("UTF8")).getBytes("UTF8"));
    		write(_END_MQL_TAG_);
    	}
    	else
    	{
    		writeMQLTag(null);
    		write( normalize(mqlOutput).getBytes("UTF8"));
    		write(_END_MQL_TAG_);
    	}
    }

    public void writeAttribute(String key, int value) throws IOException
    {
        writeSimpleValue(key);
        write(Integer.toString(value).getBytes());
        write(_END_VAL_TAG_);
    }
    public void writeAttribute(String key, double value) throws IOException
    {
        writeSimpleValue(key);
        write(Double.toString(value).getBytes());
        write(_END_VAL_TAG_);
    }
    public void writeAttribute(String key, long value) throws IOException
    {
        writeSimpleValue(key);
        write(Long.toString(value).getBytes());
        write(_END_VAL_TAG_);
    }
    public void writeClassesDefinition(java.util.ArrayList classesDefinition, java.util.ArrayList classesAttributesDefinition) throws IOException
    {
    }
   
    public void writeClassesDefinition(matrix.db.Context context, java.util.ArrayList classesDefinition, java.util.ArrayList classesAttributesDefinition) throws IOException
    {
    }
    
    public void SetPLMIDWriter(PLMIDWriter pIDwriter)
    {
	    _plmidWriter = pIDwriter;
    }
    
    public void writeDiagnosticDebug(String diagnostic) throws IOException
    {
        if(diagnostic == null || "".equals(diagnostic))
            return;
        _out.write(_DIAGNOSTIC_DEBUG_BEGIN_TAG_);
        _logger.warn("Reporting debug diagnostic in PLMDataset : {}", diagnostic);
        _out.write(computeUTF8FromString(MatrixPLMQL.normalize(diagnostic)));
        _out.write(_DIAGNOSTIC_DEBUG_END_TAG_);
    }

	public static void writeStreamDescriptors(matrix.db.Context ctx,String stream_descriptors,BusinessObjectWithSelect boos, Writer toWriter) throws MatrixException,IOException 
    {    
    	writeStreamDescriptors(ctx, 0, stream_descriptors, boos, toWriter, null);
    }

    public static void writeStreamDescriptors(
    		matrix.db.Context ctx,
    		int version,
    		String stream_descriptors,
    		BusinessObjectWithSelect boos, 
    		Writer toWriter,
    		java.text.SimpleDateFormat simpleDateFormat) throws MatrixException,IOException
    {
    	java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(50);

    	PLMDataSetWriter theWriter = new PLMDataSetWriter(ctx,baos, false);

    	switch(version)
    	{
    	    case 0:
    	        theWriter.writeStreamDescriptorsSDV0(stream_descriptors, boos); 
    	        break;
    	    case 1:
    	        theWriter.writeStreamDescriptorsSDV1(stream_descriptors, boos, simpleDateFormat); 
    	        break;
    	    default:
    	        throw new RuntimeException("Unknown SD version : " + version);
    	}
    
    	//decode the buffer as UTF-8
    	toWriter.write(baos.toString("UTF8"));
    }
    
    public void writeStreamDescriptors(int version, String stream_descriptors, BusinessObjectWithSelect boos) throws MatrixException,IOException
    {
        writeStreamDescriptors(version, stream_descriptors, boos, (java.text.SimpleDateFormat) null);
    }
    
    public void writeStreamDescriptors(int version, String stream_descriptors, BusinessObjectWithSelect boos, java.text.SimpleDateFormat simpleDateFormat) throws MatrixException,IOException
    {
    	switch(version)
    	{
    	    case 0:
    	        writeStreamDescriptorsSDV0(stream_descriptors, boos); 
    	        break;
    	    case 1:
    	        writeStreamDescriptorsSDV1(stream_descriptors, boos, simpleDateFormat); 
    	        break;
    	    default:
    	        throw new RuntimeException("Unknown SD version : " + version);
    	}
    }
    
    private void writeStreamDescriptorsSDV0(String stream_descriptors,BusinessObjectWithSelect boos) throws MatrixException,IOException 
    {    
    	if(null == stream_descriptors || stream_descriptors.length() == 0)
    	{
    		writeVoidStreamDesc();
    		flush();
    		return;
    	}
    	if(boos != null)
    	{
            boolean storeIsReplaced = false;
    		StringList file_formats  = null;
            StringList file_stores   =   boos.getSelectDataList("format.file.store");
    		
            // format.file.format not used here
    		file_formats = boos.getSelectDataList("format");	
    		if(null == file_formats || null == file_stores)
    		{
    		    Vector selectKeys = boos.getSelectKeys();
    		    if(null != selectKeys && (selectKeys.contains("format.file.store") || selectKeys.contains("format")))
    		    {
    		        file_formats = new StringList(1);
    		        storeIsReplaced = true;
    		    }
    			if(!storeIsReplaced)
    				throw new MatrixException("Null format or store");
    		}
    		
    	    // build map format -> store
            HashMap hmStores = new HashMap();
    		for(int iCurFormat = 0; iCurFormat < file_formats.size(); iCurFormat++)
    		{
    		    hmStores.put(file_formats.elementAt(iCurFormat), file_stores.elementAt(iCurFormat));
            }

        	new StreamDescriptorList(1);
        	{
        		String res[] = StringUtils.split(stream_descriptors,"\\:");
        		openMultiValue(V_StreamDescriptors);
        		for(int i = 0; i < res.length; i++)
        		{
        			String tmp = res[i];
        			if(null != tmp)
        			{
        				StreamDescriptor empty = StreamDescriptor.parse(tmp);
        				
        				PLMID pid = MatrixObject.buildPLMID(_context, (ErrorObject) boos);
        				String theURL = null;
        	    		if(storeIsReplaced)        		    
        				{
            				theURL = FCSURLServices.computeVVSURL(pid, empty, "plmx");
            			}
        				else
        				{
        					theURL = FCSURLServices.computeVVSURL(pid, empty, (String)hmStores.get(empty.getFormat()));
        				}
        				
        				writeStreamDesc(empty, theURL);
        				flush();
        			}		
        		}
        		closeMultiValue();
        	}
    	}
    	else
    	{
            writeVoidStreamDesc();
    	}
    }

    /**
     * Write the SDV1 format Stream descriptor
     */
    private void writeStreamDescriptorsSDV1(String stream_descriptors,BusinessObjectWithSelect boos, java.text.SimpleDateFormat simpleDateFormat) throws MatrixException,IOException 
    {    
    	if(null == stream_descriptors || stream_descriptors.length() == 0)
    	{
    		writeVoidStreamDesc();
    		flush();
    		return;
    	}
    	// openMultiValue
    	//     for each stream SDDATA
    	// close MV
    	if(boos != null)
    	{
    		StringList file_names    =   boos.getSelectDataList("format.file.name");
    		StringList file_stores   =   boos.getSelectDataList("format.file.store");
    		StringList file_formats  =   boos.getSelectDataList("format.file.format");
    		StringList file_dates    =   boos.getSelectDataList("format.file.modified");

    		openMultiValue(V_StreamDescriptors);
            for(int iCurFile = 0; iCurFile < file_names.size(); iCurFile++)
            {
                String file_name     = (String) file_names.get(iCurFile);
                String file_store    = (String) file_stores.get(iCurFile);
                String file_format   = (String) file_formats.get(iCurFile);
                String file_date     = (String) file_dates.get(iCurFile);
                
                if(null != file_name)
                {
                    //convert the date
                    int file_date_int = 0; 
                    try
                    {
                        if(simpleDateFormat != null)
                            file_date_int = (int)(simpleDateFormat.parse(file_date).getTime()/1000);
                        else
                            file_date_int = MatrixPLMQL.convertDateToInt(_context, file_date);
                    }
                    catch (java.text.ParseException pe)
                    {
                        _logger.catching(pe);
                        throw new MatrixException("invalide file date");
                    }
                    StreamDescriptor sd = new StreamDescriptor(file_name, file_date_int);
                    String theURL = FCSURLServices.computeVVSURL(MatrixObject.buildPLMID(_context,(ErrorObject) boos), sd, file_store, file_format);
    				
                    writeStreamDesc(sd, theURL);
    				flush();
                }                
            }
		    closeMultiValue();
        }
        else
        {
            writeVoidStreamDesc();
        }
	}
	
	public void openRecordUpdateForWrite(PLMID plmid) throws IOException, MatrixException
	{
	    write(_RECORD_UPDATE_TAG_);
	    write(_PLMID_ATTR_);
	    write(_EQUAL_POS_);
	    writePLMID(plmid);
	    write(_APOS_);
	    write(_GT_);
	}
	
	public void closeRecordUpdate() throws IOException
	{
	    write(_ENDRECORD_UPDATE_TAG_);
	}

	public void openClientTasks() throws IOException
	{
	    write(_CLIENT_TASKS_TAG_);
	}
	
	public void closeClientTasks() throws IOException
	{
	    write(_END_CLIENT_TASKS_TAG_);
	}
	
	public void writeClientTask(ClientTask theTask) throws IOException
	{
	    // do nothing if the task is empty
	    if(null == theTask.getTaskData() || "".equals(theTask.getTaskData()))
	        return;
	    
	    write(_CLIENT_TASK_TAG_);
	    write(_REASON_ATTR_);
	    write(_EQUAL_POS_);
	    int taskType = theTask.getReason();
	    
	    if(taskType == ClientTask.reasonErrorMsg)
            // <CLIENTTASK REASON="error">
	        write("error");
	    else if (taskType == ClientTask.reasonWarningMsg)
            // <CLIENTTASK REASON="warning">
	        write("warning");
	    else if (taskType == ClientTask.reasonNoticeMsg)
            // <CLIENTTASK REASON="notice">
	        write("notice");
	    else if (taskType == ClientTask.reasonUpdateClientTask)
            // <CLIENTTASK REASON="updateClient">
	        write("updateClient");
	    else
            // <CLIENTTASK REASON="other">
	        write("other");

	    write(_APOS_);
	    write(_GT_);
	    _logger.debug("Client task : {}", theTask.getTaskData());

	    Matcher m = xmlNotCompat.matcher(theTask.getTaskData());
		String s = m.replaceAll("");

	    _out.write(computeUTF8FromString(MatrixPLMQL.normalize(s)));
	    
	    _out.write(_END_CLIENT_TASK_TAG_);
	}
	
	// characters that are not allowed in XML 1.0 content
	private static final Pattern xmlNotCompat = Pattern.compile("[\\u0000-\\u0008]|\\u000B|\\u000C|[\\u000E-\\u001F]|[\\uD800-\\uDFFF]|\\uFFFE|\\uFFFF");

}
