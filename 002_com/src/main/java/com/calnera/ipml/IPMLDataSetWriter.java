/*
 * Declares a writer for structured output built from open/close pairs for the whole writer, the
 * data stream, data sets, records, selectables and functions, with typed writes for attributes,
 * literals, functions and generic values. Every method may throw IOException. IPMLErrorManager
 * reports errors through it: record errors go to writeRecordReport, data set errors to
 * writeLocalReport, and the data stream outcome to writeGlobalReport.
 */
package com.calnera.ipml;

import java.io.IOException;
import java.util.Date;

public interface IPMLDataSetWriter {
    /**
     * Constants 0 to 3 meant for the valueKind parameter of the writeValue overloads; the
     * interface itself does not check that a caller passes one of them.
     */
    static final int ATTRIBUTE_KIND = 0;
    static final int LITERAL_KIND = 1;
    static final int FUNCTION_KIND = 2;
    static final int VALUE_KIND = 3;

    
    /**
     * Metatype names as string constants for callers to share.
     */
    public static final String CLASS_METATYPE = "Class";
    public static final String RELATIONCLASS_METATYPE = "RelationClass";

    /**
     * open, flush and close act on the writer as a whole, apart from the separate pairs for the
     * data stream and for each data set.
     */
    public void open() throws IOException;

    public void flush() throws IOException;
    
    public void close() throws IOException;
    
    public void openDataStream() throws IOException;
    public void closeDataStream() throws IOException;
    
    /**
     * The name passed here is not repeated on closeDataSet, so the pair is matched by call order
     * rather than by name.
     */
    public void openDataSet(String dataset) throws IOException;

    public void closeDataSet() throws IOException;


    public void openGlobalRecord() throws IOException;
    public void closeGlobalRecord() throws IOException;

    /**
     * One form opens a record with no kind and the other tags it with a kind string; both take
     * closeRecord as the matching close.
     */
    public void openRecord() throws IOException;

    public void openRecord(String kind) throws IOException;

    public void closeRecord() throws IOException;
    
    
    public void openHierarchicalRecord() throws IOException;

    public void closeHierarchicalRecord() throws IOException;

    public void openSelectables() throws IOException;

    public void closeSelectables() throws IOException;

    /**
     * Each write family offers scalar overloads for String, int, double, boolean and Date plus
     * matching array overloads; the one-argument form takes only a name.
     */
    public void writeAttribute(String name) throws IOException;
    public void writeAttribute(String name,String value) throws IOException;
    public void writeAttribute(String name,int value) throws IOException;
    public void writeAttribute(String name,double value) throws IOException;
    public void writeAttribute(String name,boolean value) throws IOException;
    public void writeAttribute(String name,Date value) throws IOException;
    
    public void writeAttribute(String name,String[] values) throws IOException;
    public void writeAttribute(String name,int[] values) throws IOException;
    public void writeAttribute(String name,double[] values) throws IOException;
    public void writeAttribute(String name,boolean[] values) throws IOException;
    public void writeAttribute(String name,Date[] values) throws IOException;

    public void writeLiteral(String value) throws IOException;
    public void writeLiteral(int value) throws IOException;
    public void writeLiteral(double value) throws IOException;
    public void writeLiteral(boolean value) throws IOException;
    public void writeLiteral(Date value) throws IOException;


    public void writeFunction(String name) throws IOException;
    public void writeFunction(String name,String value) throws IOException;
    public void writeFunction(String name,int value) throws IOException;
    public void writeFunction(String name,double value) throws IOException;
    public void writeFunction(String name,boolean value) throws IOException;
    public void writeFunction(String name,Date value) throws IOException;
    
    public void writeFunction(String name,String[] values) throws IOException;
    public void writeFunction(String name,int[] values) throws IOException;
    public void writeFunction(String name,double[] values) throws IOException;
    public void writeFunction(String name,boolean[] values) throws IOException;
    public void writeFunction(String name,Date[] values) throws IOException;


    /**
     * Reports come at three scopes, writeRecordReport for a record, writeLocalReport for a data
     * set and writeGlobalReport for the stream, as IPMLErrorManager calls them; each accepts an
     * IPMLException or any other Throwable.
     */
    public void writeLocalReport(IPMLException status) throws IOException;
    public void writeLocalReport(Throwable status) throws IOException;
    
    /**
     * IPMLErrorManager calls this int form with 0 when the data stream closes with no error at any
     * level.
     */
    public void writeGlobalReport(int records) throws IOException;
    public void writeGlobalReport(IPMLException status) throws IOException;
    public void writeGlobalReport(Throwable status) throws IOException;

    public void writeRecordReport(IPMLException status) throws IOException;
    public void writeRecordReport(Throwable status) throws IOException;

    /**
     * openFunctionWithOriginalName takes an IPML name as well as the original name, while
     * openFunction takes only the original one.
     */
    public void openFunction(String originalName) throws IOException;
    public void openFunctionWithOriginalName(String iPMLName,String originalName) throws IOException;
    public void closeFunction() throws IOException;

    /**
     * valueKind is expected to be one of the *_KIND constants; these overloads mirror the typed
     * write families with the kind passed explicitly.
     */
    public void writeValue(int valueKind,String name,String value) throws IOException;
    public void writeValue(int valueKind,String name,int value) throws IOException;
    public void writeValue(int valueKind,String name,double value) throws IOException;
    public void writeValue(int valueKind,String name,boolean value) throws IOException;
    public void writeValue(int valueKind,String name,Date value) throws IOException;
    
    public void writeValue(int valueKind,String name,String[] values) throws IOException;
    public void writeValue(int valueKind,String name,int[] values) throws IOException;
    public void writeValue(int valueKind,String name,double[] values) throws IOException;
    public void writeValue(int valueKind,String name,boolean[] values) throws IOException;
    public void writeValue(int valueKind,String name,Date[] values) throws IOException;

    public void writeValue(int valueKind,String name) throws IOException;

    /**
     * Immutable name/value pair attached to a written value; both fields are final and set only by
     * the constructor, and null is not rejected.
     */
    public static class TagAttribute {
        public TagAttribute(String name, String value) {
            this.name = name;
            this.value = value;
        }
        public final String name;
        public final String value;
    }

    /**
     * The tagged overloads add boxed Integer, Double and Boolean scalars and arrays beside the
     * primitive ones; a bare null value argument would match several of them, so callers need a
     * cast to pick one.
     */
    public void writeValue(int valueKind,String name,String value,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,int value,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,Integer value,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,double value,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,Double value,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,boolean value,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,Boolean value,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,Date value,TagAttribute[] tagAttributes) throws IOException;

    public void writeValue(int valueKind,String name,String[] values,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,int[] values,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,Integer[] values,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,double[] values,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,Double[] values,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,boolean[] values,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,Boolean[] values,TagAttribute[] tagAttributes) throws IOException;
    public void writeValue(int valueKind,String name,Date[] values,TagAttribute[] tagAttributes) throws IOException;

    /**
     * Takes a name and tag attributes without any value argument.
     */
    public void writeValue(int valueKind,String name,TagAttribute[] tagAttributes) throws IOException;
   
}
