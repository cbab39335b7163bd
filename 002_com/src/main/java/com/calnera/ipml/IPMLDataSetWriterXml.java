package com.calnera.ipml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import matrix.util.Mime64;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class IPMLDataSetWriterXml implements IPMLDataSetWriter
{
    class TagStack
    {
        TagStack()
        {
            Arrays.fill(SPACES, ' ');
        }

        private List<Tag> stack = new ArrayList<Tag>();

        private void add(Tag t) 
        {
            stack.add(t);
        }

        private Tag getLast()
        {
            if (stack.size() > 0)
                return stack.get(stack.size()-1);
            else
                return null;
            
        }

        private Tag removeLast()
        {
            if (stack.size() > 0)
                return stack.remove(stack.size()-1);
            else
                return null;
        }

        private int size()
        {
            return stack.size();
        }

        final boolean acceptIndentation = true;

        private final char[] SPACES = new char[128];
        
        private void crAndIndent(int depth) throws IOException
        {
            IPMLDataSetWriterXml.this.out.write('\n');
            if (acceptIndentation)
                IPMLDataSetWriterXml.this.out.write(SPACES, 0, (depth <= SPACES.length ? depth : SPACES.length));
        }

        void openTag(final String n,List<TagAttribute> as)
            throws IOException
        {
            Tag t = new Tag(n);
            Tag l = getLast();
            if (l != null) l.hasChildren = true;
            crAndIndent(size());
            t.open(as);
            add(t);
        }

        void closeTag(String n)
            throws IOException
        {
            Tag t = removeLast();
            if (t == null)
                {
                    IPMLDataSetWriterXml.this._logger.catching(new Exception("Tag closure mismatch between <EMPTY> and " + n));
                    IPMLDataSetWriterXml.this.out.write("</");
                    IPMLDataSetWriterXml.this.out.write(n);
                    IPMLDataSetWriterXml.this.out.write('>');
                }
            else
                {
                    if (!n.equals(t.name)) IPMLDataSetWriterXml.this._logger.catching(new Exception("Tag closure mismatch between " + t.name + " and " + n));
                    if (t.hasChildren)
                        crAndIndent(size());
                    t.close();
                }
        }

        void unstackTags(String p)
            throws IOException
        {
            while (size() > 1)
                {
                    Tag lt = getLast();
                    if(lt.name.equals(p)) break;
                    closeTag(lt.name);
                }
        }

        void writeTagContent(String d)
            throws IOException
        {
            IPMLDataSetWriterXml.this.normalizedWrite(d);
        }

        private class Tag
        {
            final String name;
            boolean hasChildren;
            Tag(String n)
            {
                hasChildren = false;
                name = n;
            }
            void open(List<TagAttribute> as)
                throws IOException
            {
                IPMLDataSetWriterXml.this.out.write('<');
                IPMLDataSetWriterXml.this.out.write(name);
                if (as != null)
                    for (Iterator<TagAttribute> i = as.iterator(); i.hasNext();)
                        {
                            TagAttribute at = i.next();
                            if (at != null && at.name != null && at.value != null)
                                {
                                    IPMLDataSetWriterXml.this.out.write(' ');
                                    IPMLDataSetWriterXml.this.out.write(at.name);
                                    IPMLDataSetWriterXml.this.out.write("=\"");
                                    IPMLDataSetWriterXml.this.normalizedWrite(at.value);
                                    IPMLDataSetWriterXml.this.out.write('\"');
                                }
                        }
                IPMLDataSetWriterXml.this.out.write('>');
            }

            void close()
                throws IOException
            {
                IPMLDataSetWriterXml.this.out.write("</");
                IPMLDataSetWriterXml.this.out.write(name);
                IPMLDataSetWriterXml.this.out.write('>');
            }
        }
    }

    protected final XLogger _logger = XLoggerFactory.getXLogger(getClass());

    protected final Writer out;
    protected TagStack tagStack = new TagStack();

    static private String normalize(String s)
    {
        StringBuffer str = new StringBuffer();
        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++)
            {
                char ch = s.charAt(i);
                switch (ch)
                    {
                        case '<':
                            {
                                str.append("&lt;");
                                break;
                            }

                        case '>':
                            {
                                str.append("&gt;");
                                break;
                            }

                        case '&':
                            {
                                str.append("&amp;");
                                break;
                            }

                        case '"':
                            {
                                str.append("&quot;");
                                break;
                            }
                        default:
                            {
                                str.append(ch);
                            }
                    }
            }

        return str.toString();
    }

    private static String getStackTrace(final Throwable t)
    {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos);
        t.printStackTrace(pw);
        pw.flush();
        return baos.toString();
    }

    public IPMLDataSetWriterXml(OutputStream out)
        throws IOException, UnsupportedEncodingException
    {
        this.out = new OutputStreamWriter(out, "UTF8");
    }

    @Override
    public void open()
        throws IOException
    {
        out.write(XML_HEADER);
    }

    @Override
    public void flush()
        throws IOException
    {
        out.flush();
    }

    @Override
    public void close()
        throws IOException
    {
        out.close();
    }

    @Override
    public void openDataStream()
        throws IOException
    {
        openTag(TAG_DATASTREAM);
    }

    @Override
    public void closeDataStream()
        throws IOException
    {
        closeTag(TAG_DATASTREAM);
    }

    @Override
    public void openDataSet(String n)
        throws IOException
    {
        openTag(TAG_DATASET,new TagAttribute(ATT_LABEL,n));
    }

    @Override
    public void closeDataSet()
        throws IOException
    {
        closeTag(TAG_DATASET);
    }

    @Override
    public void openRecord()
        throws IOException
    {
        openTag(TAG_RECORD);
    }

    @Override
    public void openRecord(String mt)
        throws IOException
    {
        openTag(TAG_RECORD,new TagAttribute(ATT_METATYPE,mt));
    }


    @Override
    public void closeRecord()
        throws IOException
    {
        closeTag(TAG_RECORD);
    }

    @Override
    public void openHierarchicalRecord()
        throws IOException
    {
        openTag(TAG_HIERARCHICALRECORD);
    }

    @Override
    public void closeHierarchicalRecord()
        throws IOException
    {
        closeTag(TAG_HIERARCHICALRECORD);
    }

    @Override
    public void openGlobalRecord()
        throws IOException
    {
        openTag(TAG_GLOBALRECORD);
    }

    @Override
    public void closeGlobalRecord()
        throws IOException
    {
        closeTag(TAG_GLOBALRECORD);
    }

    @Override
    public void openSelectables()
        throws IOException
    {
        openTag(TAG_SELECTABLES);
    }

    @Override
    public void closeSelectables()
        throws IOException
    {
        closeTag(TAG_SELECTABLES);
    }

    List<TagAttribute> buildTagAttList(String n,TagAttribute[] as)
    {
        List<TagAttribute> tsal=new ArrayList<TagAttribute>();
        if (n != null) tsal.add(new TagAttribute(ATT_NAME,n));
        if (as != null)
            for (int i = 0 ; i < as.length; i++)
                tsal.add(as[i]);
       return tsal;
    }
    List<TagAttribute> buildTagAttList(String n)
    {
        return buildTagAttList(n,null);
    }

    
    @Override
    public void writeValue(int t,String n,String v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);

    }

    @Override
    public void writeValue(int t,String n,int v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,Integer v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,double v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,Double v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,boolean v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,Boolean v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,Date v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,String[] v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,int[] v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,Integer[] v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,double[] v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,Double[] v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,boolean[] v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,Boolean[] v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,Date[] v,TagAttribute[] as)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n,as),v);
    }

    
    @Override
    public void writeValue(int t,String n,TagAttribute[] as)
        throws IOException
    { writeValue(tag(t),buildTagAttList(n,as));
    }

    @Override
    public void writeValue(int t,String n,String v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    
    @Override
    public void writeValue(int t,String n,int v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    public void writeValue(int t,String n,Integer v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    @Override
    public void writeValue(int t,String n,double v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    public void writeValue(int t,String n,Double v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    @Override
    public void writeValue(int t,String n,boolean v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    public void writeValue(int t,String n,Boolean v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    @Override
    public void writeValue(int t,String n,Date v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    @Override
    public void writeValue(int t,String n,String[] v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    @Override
    public void writeValue(int t,String n,int[] v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    
    public void writeValue(int t,String n,Integer[] v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    
    @Override
    public void writeValue(int t,String n,double[] v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    
    public void writeValue(int t,String n,Double[] v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    
    @Override
    public void writeValue(int t,String n,boolean[] v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    
    public void writeValue(int t,String n,Boolean[] v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    
    @Override
    public void writeValue(int t,String n,Date[] v)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n),v);
    }

    
    @Override
    public void writeValue(int t,String n)
        throws IOException
    {
        writeValue(tag(t),buildTagAttList(n));
    }


    @Override
    public void writeAttribute(String n,String v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    
    @Override
    public void writeAttribute(String n,int v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    public void writeAttribute(String n,Integer v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    @Override
    public void writeAttribute(String n,double v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    public void writeAttribute(String n,Double v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    @Override
    public void writeAttribute(String n,boolean v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    public void writeAttribute(String n,Boolean v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    @Override
    public void writeAttribute(String n,Date v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    @Override
    public void writeAttribute(String n,String[] v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    @Override
    public void writeAttribute(String n,int[] v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    
    public void writeAttribute(String n,Integer[] v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    
    @Override
    public void writeAttribute(String n,double[] v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    
    public void writeAttribute(String n,Double[] v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    
    @Override
    public void writeAttribute(String n,boolean[] v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    
    public void writeAttribute(String n,Boolean[] v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    
    @Override
    public void writeAttribute(String n,Date[] v)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n),v);
    }

    
    @Override
    public void writeAttribute(String n)
        throws IOException
    {
        writeValue(TAG_ATT,buildTagAttList(n));
    }

    @Override
    public void writeLiteral(String v)
        throws IOException
    {
        writeValue(TAG_LIT,buildTagAttList(null),v);
    }

    @Override
    public void writeLiteral(int v)
        throws IOException
    {
        writeValue(TAG_LIT,buildTagAttList(null),v);
    }

    public void writeLiteral(Integer v)
        throws IOException
    {
        writeValue(TAG_LIT,buildTagAttList(null),v);
    }

    @Override
    public void writeLiteral(double v)
        throws IOException
    {
        writeValue(TAG_LIT,buildTagAttList(null),v);
    }

    public void writeLiteral(Double v)
        throws IOException
    {
        writeValue(TAG_LIT,buildTagAttList(null),v);
    }

    @Override
    public void writeLiteral(boolean v)
        throws IOException
    {
        writeValue(TAG_LIT,buildTagAttList(null),v);
    }

    public void writeLiteral(Boolean v)
        throws IOException
    {
        writeValue(TAG_LIT,buildTagAttList(null),v);
    }

    @Override
    public void writeLiteral(Date v)
        throws IOException
    {
        writeValue(TAG_LIT,buildTagAttList(null),v);
    }

    @Override
    public void writeFunction(String n,String v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    @Override
    public void writeFunction(String n,int v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    public void writeFunction(String n,Integer v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    @Override
    public void writeFunction(String n,double v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    public void writeFunction(String n,Double v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    @Override
    public void writeFunction(String n,boolean v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    public void writeFunction(String n,Boolean v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    @Override
    public void writeFunction(String n,Date v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    @Override
    public void writeFunction(String n,String[] v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    @Override
    public void writeFunction(String n,int[] v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    
    public void writeFunction(String n,Integer[] v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    
    @Override
    public void writeFunction(String n,double[] v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    
    public void writeFunction(String n,Double[] v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    
    @Override
    public void writeFunction(String n,boolean[] v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    
    public void writeFunction(String n,Boolean[] v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    
    @Override
    public void writeFunction(String n,Date[] v)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n),v);
    }

    
    @Override
    public void writeFunction(String n)
        throws IOException
    {
        writeValue(TAG_FUNC,buildTagAttList(n));
    }

    @Override
    public void openFunction(String n)
        throws IOException
    {
        openTag(TAG_FUNC,new TagAttribute(ATT_NAME,n));
    }


    @Override
    public void openFunctionWithOriginalName(String n,String on)
        throws IOException
    {
        List<TagAttribute> l=new ArrayList<TagAttribute>();

        l.add(new TagAttribute(ATT_NAME,n));
        l.add(new TagAttribute(ATT_ORIGINALNAME,on));
        openTag(TAG_FUNC,l);
    }

    
    @Override
    public void closeFunction()
        throws IOException
    {
        closeTag(TAG_FUNC);
    }

    @Override
    public void writeLocalReport(final Throwable t)
        throws IOException
    {
        writeReport(TAG_LOCALREPORT,TAG_DATASET,1,3,"PLM_SystemPb","PLMServerGlobalErrors",null,null,null,getStackTrace(t));
    }

    @Override
    public void writeLocalReport(final IPMLException vwex)
        throws IOException
    {
        String dd = vwex.getDiagnosticDebug();
        if (dd == null && vwex.getStatus() != 0)
            dd = getStackTrace(vwex);
        writeReport(TAG_LOCALREPORT,TAG_DATASET,vwex.getStatus(),vwex.getSeverity(),vwex.getErrorCode(),vwex.getErrorCatalog(),vwex.getRequestParams(),vwex.getDiagnosticParams(),vwex.getAdviceParams(),dd);
    }

    @Override
    public void writeGlobalReport(final int s)
        throws IOException
    {
        writeReport(TAG_GLOBALREPORT,TAG_DATASTREAM,s,0,null,null,null,null,null,null);
    }

    @Override
    public void writeGlobalReport(final Throwable t)
        throws IOException
    {
        writeReport(TAG_GLOBALREPORT,TAG_DATASTREAM,1,3,"PLM_SystemPb","PLMServerGlobalErrors",null,null,null,getStackTrace(t));
    }

    @Override
    public void writeGlobalReport(final IPMLException vwex)
        throws IOException
    {
        String dd = vwex.getDiagnosticDebug();
        if (dd == null && vwex.getStatus() != 0)
            dd = getStackTrace(vwex);
        writeReport(TAG_GLOBALREPORT,TAG_DATASTREAM,vwex.getStatus(),vwex.getSeverity(),vwex.getErrorCode(),vwex.getErrorCatalog(),vwex.getRequestParams(),vwex.getDiagnosticParams(),vwex.getAdviceParams(),dd);
    }

    @Override
    public void writeRecordReport(final Throwable t)
        throws IOException
    {
        writeReport(TAG_RECORDREPORT,TAG_RECORD,1,3,"PLM_SystemPb","PLMServerGlobalErrors",null,null,null,getStackTrace(t));
    }

    @Override
    public void writeRecordReport(final IPMLException vwex)
        throws IOException
    {
        String dd = vwex.getDiagnosticDebug();
        if (dd == null && vwex.getStatus() != 0)
            dd = getStackTrace(vwex);
        writeReport(TAG_RECORDREPORT,TAG_RECORD,vwex.getStatus(),vwex.getSeverity(),vwex.getErrorCode(),vwex.getErrorCatalog(),vwex.getRequestParams(),vwex.getDiagnosticParams(),vwex.getAdviceParams(),dd);
    }

    private String toDatasetString(String v)
    {
        if (v != null)
            return v;
        else
            return "";
    }

    private String toDatasetString(int v)
    {
        return Integer.toString(v);
    }

    private String toDatasetString(Integer v)
    {
        return (v != null) ? v.toString() : "";
    }

    private String toDatasetString(double v)
    {
        return Double.toString(v);
    }

    private String toDatasetString(Double v)
    {
        return (v != null) ? v.toString() : "";
    }

    private String toDatasetString(boolean v)
    {
        return (v?"TRUE" : "FALSE");
    }

    private String toDatasetString(Boolean v)
    {
        return (v == null) ? "" : (v.booleanValue() ? "TRUE" : "FALSE");
    }

    private String toDatasetString(Date v)
    {
        if (v != null)
            return Long.toString(v.getTime() / 1000);
        else
            return "";
    }


    protected static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";    

    private String tag(int t)
    {
        switch (t)
            {
                case 0:
                    return TAG_ATT;
                case 1:
                    return TAG_LIT;
                case 2:
                    return TAG_FUNC;
                case 3:
                    return TAG_VAL;
            }
        throw new Error("INTERNAL ERROR: Unexpected input " + t);
    }
    private void writeValue(final String n,final List<TagAttribute> as,final String v)
        throws IOException
    {
        writeTag(n,as,toDatasetString(v));
    }
    private void writeValue(final String n,final List<TagAttribute> as,final int v)
        throws IOException
    {
        writeTag(n,as,toDatasetString(v));
    }
    private void writeValue(final String n,final List<TagAttribute> as,final Integer v)
        throws IOException
    {
        writeTag(n,as,toDatasetString(v));
    }
    private void writeValue(final String n,final List<TagAttribute> as,final double v)
        throws IOException
    {
        writeTag(n,as,toDatasetString(v));
    }
    private void writeValue(final String n,final List<TagAttribute> as,final Double v)
        throws IOException
    {
        writeTag(n,as,toDatasetString(v));
    }
    private void writeValue(final String n,final List<TagAttribute> as,final boolean v)
        throws IOException
    {
        writeTag(n,as,toDatasetString(v));
    }
    private void writeValue(final String n,final List<TagAttribute> as,final Boolean v)
        throws IOException
    {
        writeTag(n,as,toDatasetString(v));
    }
    private void writeValue(final String n,final List<TagAttribute> as,final Date v)
        throws IOException        
    {
        writeTag(n,as,toDatasetString(v));
    }
    private void writeValue(String n,List<TagAttribute> as,String[] v)
        throws IOException
    {        
        openTag(n,as);
        if (v != null) 
            for (int i = 0; i < v.length; i++)
                writeTag(TAG_VAL,null,toDatasetString(v[i]));
        closeTag(n);
    }
    private void writeValue(String n,List<TagAttribute> as,int[] v)
        throws IOException
    {        
        openTag(n,as);
        if (v != null) 
            for (int i = 0; i < v.length; i++)
                writeTag(TAG_VAL,null,toDatasetString(v[i]));
        closeTag(n);
    }
    private void writeValue(String n,List<TagAttribute> as,Integer[] v)
        throws IOException
    {        
        openTag(n,as);
        if (v != null) 
            for (int i = 0; i < v.length; i++)
                writeTag(TAG_VAL,null,toDatasetString(v[i]));
        closeTag(n);
    }
    private void writeValue(String n,List<TagAttribute> as,double[] v)
        throws IOException
    {        
        openTag(n,as);
        if (v != null) 
            for (int i = 0; i < v.length; i++)
                writeTag(TAG_VAL,null,toDatasetString(v[i]));
        closeTag(n);
    }
    private void writeValue(String n,List<TagAttribute> as,Double[] v)
        throws IOException
    {        
        openTag(n,as);
        if (v != null) 
            for (int i = 0; i < v.length; i++)
                writeTag(TAG_VAL,null,toDatasetString(v[i]));
        closeTag(n);
    }
    private void writeValue(String n,List<TagAttribute> as,boolean[] v)
        throws IOException
    {        
        openTag(n,as);
        if (v != null) 
            for (int i = 0; i < v.length; i++)
                writeTag(TAG_VAL,null,toDatasetString(v[i]));
        closeTag(n);
    }
    private void writeValue(String n,List<TagAttribute> as,Boolean[] v)
        throws IOException
    {        
        openTag(n,as);
        if (v != null) 
            for (int i = 0; i < v.length; i++)
                writeTag(TAG_VAL,null,toDatasetString(v[i]));
        closeTag(n);
    }
    private void writeValue(String n,List<TagAttribute> as,Date[] v)
        throws IOException
    {        
        openTag(n,as);
        if (v != null) 
            for (int i = 0; i < v.length; i++)
                writeTag(TAG_VAL,null,toDatasetString(v[i]));
        closeTag(n);
    }
    private void writeValue(String n,List<TagAttribute> as)
        throws IOException        
    {
        writeTag(n,as,null);
    }

    protected void writeReport(final String rt,final String tt,final int s,int sv,String ec,String ecc,final List<String> rp,final List<String> dp,final List<String> ap,final String dd)
        throws IOException
    {
        unstackTags(tt);   // close open tags down to the report's parent tag
        final String rss = IPMLException.getStatusName(s);
        final String rs = IPMLException.getSeverityName(sv);
        final List<TagAttribute> l=new ArrayList<TagAttribute>(4);
        l.add(new TagAttribute(ATT_STATUS,rss));
        l.add(new TagAttribute(ATT_SEVERITY,rs));
        l.add(new TagAttribute(ATT_ERRORCODE,ec));
        l.add(new TagAttribute(ATT_ERRORCATALOG,ecc));
        openTag(rt,l);
        final List<String>[] pls = new List[] { rp, dp, ap };
        final String[] pnl = new String[] { TAG_REQUESTPARAM, TAG_DIAGNOSTICPARAM, TAG_ADVICEPARAM };
        for (int i = 0; i < 3; i++)
            if (pls[i] != null && pls[i].size() > 0)
                {
                    openTag(pnl[i]);
                    for (final Iterator<String> j = pls[i].iterator(); j.hasNext(); )
                        {
                            final String p = j.next();
                            openTag(TAG_PARAM);
                            writeTagContent(p);
                            closeTag(TAG_PARAM);
                        }
                    closeTag(pnl[i]);
                }
        if (dd != null)
            {
                openTag(TAG_DIAGNOSTICDEBUG);
                writeTagContent(dd);
                closeTag(TAG_DIAGNOSTICDEBUG);
            }
        closeTag(rt);
    }
    protected void writeTag(String n,List<TagAttribute> as,String v)
        throws IOException
    {
        // values with characters not allowed in XML are sent Base64-encoded
        if(v!=null && xmlNotCompat.matcher(v).find())
            {
                if(as==null)
                    as=new ArrayList<TagAttribute>();
                as.add(new TagAttribute(ATT_FORMAT,"Binary64"));
                v=Mime64.encode(v.getBytes("UTF8"));
            }
        openTag(n,as);
        writeTagContent(v);
        closeTag(n);
    }




    protected void openTag(String t)
        throws IOException
    { openTag(t,(List<TagAttribute>)null); }
    protected void openTag(final String t,TagAttribute ta)
        throws IOException
    { List<TagAttribute> as=new ArrayList<TagAttribute>(1);
        as.add(ta);
        openTag(t,as);
    }
    protected void openTag(String t, List<TagAttribute> ta)
        throws IOException
    { tagStack.openTag(t,ta); }
    protected void closeTag(String p)
        throws IOException
    { tagStack.closeTag(p); }
    void unstackTags(final String p)
        throws IOException
    { tagStack.unstackTags(p); }
    void writeTagContent(String d)
        throws IOException
    { tagStack.writeTagContent(d); }

    private void normalizedWrite(String d) throws IOException
    { out.write(normalize(d)); }

    private static final Pattern xmlNotCompat = 
        Pattern.compile("[\\u0000-\\u0008]" + "|\\u000B|\\u000C" + "|[\\u000E-\\u001F]" + "|[\\uD800-\\uDFFF]"
                        + "|\\uFFFE|\\uFFFF");
    protected static final String TAG_ADVICEPARAM = "ADVICE_PARAM";
    protected static final String TAG_ATT = "ATT";
    protected static final String TAG_DATASET = "DATASET";
    protected static final String TAG_DATASTREAM = "DATASTREAM";
    protected static final String TAG_DIAGNOSTICDEBUG = "DIAGNOSTIC_DEBUG";
    protected static final String TAG_DIAGNOSTICPARAM = "DIAGNOSTIC_PARAM";
    protected static final String TAG_FUNC = "FUNC";
    protected static final String TAG_GLOBALRECORD = "GLOBALRECORD";
    protected static final String TAG_GLOBALREPORT = "GLOBALREPORT";
    protected static final String TAG_LIT = "LIT";
    protected static final String TAG_LOCALREPORT = "LOCALREPORT";
    protected static final String TAG_PARAM = "PARAM";
    protected static final String TAG_RECORD = "RECORD";
    protected static final String TAG_HIERARCHICALRECORD = "HIERARCHICALRECORD";
    protected static final String TAG_RECORDREPORT = "RECORDREPORT";
    protected static final String TAG_REQUESTPARAM = "REQUEST_PARAM";
    protected static final String TAG_SELECTABLES = "SELECTABLES";
    protected static final String TAG_VAL = "VAL";
    protected static final String ATT_FORMAT = "Format";
    protected static final String ATT_LABEL = "Label";
    protected static final String ATT_NAME = "Name";
    protected static final String ATT_METATYPE = "MetaType";
    protected static final String ATT_STATUS = "Status";
    protected static final String ATT_SEVERITY = "Severity";
    protected static final String ATT_ERRORCODE = "ErrorCode";
    protected static final String ATT_ERRORCATALOG = "ErrorCatalog";
    protected static final String ATT_ORIGINALNAME = "OriginalName";
}
