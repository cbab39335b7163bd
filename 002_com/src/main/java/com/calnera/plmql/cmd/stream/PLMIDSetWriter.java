/*
 * Collects PLMIDs into a PLMIDSet instead of producing output. The superclass gets null id and
 * stamp writers and a NullOutputStream. Every PLMID-writing and record-opening override adds the
 * PLMID to the set. Class definitions and blocks do nothing. getPLMIDSet returns the accumulated
 * set, and global reports with the exact result "FAILED" throw.
 */
package com.calnera.plmql.cmd.stream;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMID;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

public class PLMIDSetWriter extends PLMDataSetWriter {

    
    /**
     * Passing this writer to the OutputStreamWriter constructor means characters written through
     * the wrapper arrive here as bytes. getPLMIDSetWriter lets code that only holds the wrapper
     * get back to the collected set.
     */
    public static class Wrapper extends OutputStreamWriter {

        private PLMIDSetWriter _PLMIDSetWriter = null;
        public Wrapper(PLMIDSetWriter plmidSetWriter) {
            super(plmidSetWriter);
            _PLMIDSetWriter = plmidSetWriter;
        }
        public PLMIDSetWriter getPLMIDSetWriter() {
            return _PLMIDSetWriter;
        }
        
    }

    
    
    private PLMIDSet _plmidSet = null;
    public PLMIDSetWriter(Context context) throws IOException {
        // Starts from a new, empty set. The other constructor instead adds to a set supplied by
        // the caller.
        this(context, new PLMIDSet());
        
    }    
    public PLMIDSetWriter(Context context, PLMIDSet plmSet) throws IOException {
        super(context,null,null,new NullOutputStream());
        _plmidSet = plmSet;
    }


    public OutputStreamWriter getWriter() {
        // Each call makes a new Wrapper, but all of them share this writer and its set.
        return new Wrapper(this); 
    }
    
    @Override
    public void writeClassesDefinition(Context context, ArrayList includedTypemasters, ArrayList includedClasses) {
        
    }
    
    @Override
    public void openBlockForWrite() {
        
    }
    
    @Override
    public void closeBlock() {
        
    }

    @Override
    public void writePLMIDtag(PLMID plmid) {
        _plmidSet.addPLMID(plmid);
    }
    
    @Override
    public void openRecordForWrite(PLMID plmid, String extId) throws IOException, MatrixException {
        _plmidSet.addPLMID(plmid);
    } 
    
    @Override
    public void openRecordForWrite(PLMID plmid) throws IOException, MatrixException {
        _plmidSet.addPLMID(plmid);
    }

    @Override
    public void openEmptyRecordForWrite(PLMID plmid) throws IOException, MatrixException {
        _plmidSet.addPLMID(plmid);
    }
    
    @Override
    public void writePLMID(BusinessObjectWithSelect bows) throws IOException, MatrixException {

        writePLMID(bows, 0);
        
    }

    @Override
    public void writePLMID(RelationshipWithSelect rws) throws IOException, MatrixException {

        writePLMID(rws, 0);
        
    }

    @Override
    public void writePLMID(BusinessObjectWithSelect bows, int operation) throws IOException, MatrixException  {

        // The BusinessObjectWithSelect is cast to ErrorObject because buildPLMID takes that type.
        // The resulting PLMID joins the set like any other.
        PLMID plmid = MatrixObject.buildPLMID(_context,(ErrorObject) bows); 
        
        writePLMID(plmid, operation);
    }

    @Override
    public void writePLMID(RelationshipWithSelect rws, int operation) throws IOException, MatrixException  {

        PLMID plmid = MatrixObject.buildPLMID(_context,(ErrorObject) rws); 
        
        writePLMID(plmid, operation);
    }

    /**
     * The operation code is ignored. Every writePLMID overload ends here, while the record-opening
     * methods add to the set directly.
     */
    public void writePLMID(PLMID plmid, int operation)  throws IOException, MatrixException {
        _plmidSet.addPLMID(plmid);
        
    }

    @Override
    public void writePLMID(PLMID plmid)  throws IOException, MatrixException {

        writePLMID(plmid, 0);        
    }
    
    public void writePE(PLMID plmid) throws IOException, MatrixException{
        _plmidSet.addPLMID(plmid);
        
    }
    
    public PLMIDSet getPLMIDSet() {
        return _plmidSet;
    }

    
    // Reporting
    @Override
    public void openGlobalReport(String globalResult, String reportLevel, String reportCode, String reportMessage) throws IOException {
        // The comparison is exact and case-sensitive, so "Failed" does not throw. Any other result
        // returns without writing anything.
        if ("FAILED".equals(globalResult)) throw new RuntimeException("Error : " + reportCode + " / " + reportMessage);

    }

    @Override
    public void writeGlobalReport(String globalResult, String reportLevel, String reportCode, String reportMessage, String reportMessageDetail) throws IOException {
        // Same rule as openGlobalReport. The exception message also includes the detail text.
        if ("FAILED".equals(globalResult)) throw new RuntimeException("Error : " + reportCode + " / " + reportMessage + " : " + reportMessageDetail);
    }
    
}
