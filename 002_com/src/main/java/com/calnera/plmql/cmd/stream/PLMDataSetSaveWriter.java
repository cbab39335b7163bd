/*
 * Writes a save result as XML inside a SAVERESULT element. The constructor writes the start tag
 * and close writes the end tag before the superclass close. Commit parameters must be written in
 * order: openTransactionParameters, then for each key openTransactionParameter, its value and
 * closeTransactionParameter, then closeTransactionParameters. Reconciliation entries go between
 * openRECONCILIATION_STATUSRecord and closeRECONCILIATION_STATUSRecord, one
 * writeRECONCILIATION_STATUS call each.
 */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.PLMID;

import java.io.IOException;
import java.io.OutputStream;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMDataSetSaveWriter extends PLMDataSetWriter{
	
	final static byte _SAVERESULT_TAG_[] = computeUTF8FromString("<SAVERESULT>\n");
	final static byte _ENDSAVERESULT_TAG_[] = computeUTF8FromString("</SAVERESULT>\n");

    final static byte _KEY_ATTR_[] = computeUTF8FromString("<KEY NAME=\"");
    final static byte _KEY_END_[] = computeUTF8FromString("</KEY>");
	
	final static byte _RECONCILIATION_STATUS_TAG_[] = computeUTF8FromString("<RECONCILIATION_STATUS>\n");
	final static byte _ENDRECONCILIATION_STATUS_TAG_[] = computeUTF8FromString("</RECONCILIATION_STATUS>\n");


    final static byte _COUNT_TAG_[] = computeUTF8FromString("<COUNT>");
    final static byte _ENDCOUNT_TAG_[] = computeUTF8FromString("</COUNT>\n");

    final static byte _LT_[] = computeUTF8FromString("<");
    final static byte _UFID_TAG_[] = computeUTF8FromString("UFID");


    
    public PLMDataSetSaveWriter(Context context, OutputStream outputStream) throws IOException {
        super(context, outputStream);

        write(_SAVERESULT_TAG_);
        
    }

    @Override
    public void close() throws IOException {

    	write(_ENDSAVERESULT_TAG_);
        
        super.close();
    }

    
    public void openTransactionParameters() throws IOException {

        write("<COMMIT_PARAM>");
        
    }

    public void openTransactionParameter(String name) throws IOException {

        // The key name is written unescaped between the quotes of NAME, followed by "> to close
        // the start tag.
        write(_KEY_ATTR_);
        write(name);
        write("\">");
        
    }

    public void closeTransactionParameter() throws IOException {

        write(_KEY_END_);
        
    }

    public void closeTransactionParameters() throws IOException {

        write("</COMMIT_PARAM>");
        
    }

        
    public void openRECONCILIATION_STATUSRecord() throws IOException {

    	write(_RECONCILIATION_STATUS_TAG_);
        
    }

    public void closeRECONCILIATION_STATUSRecord() throws IOException {

        write(_ENDRECONCILIATION_STATUS_TAG_);
        
    }

    public void addCount(String counter) throws IOException {

        // For "3" the output is <COUNT>3</COUNT> followed by a newline. The counter is not
        // escaped.
        write(_COUNT_TAG_);
        write(counter);
        write(_ENDCOUNT_TAG_);
    }

    /**
     * Builds a self-closing element whose tag name is operation. It carries the attribute named by
     * _PLMID_ATTR_, filled by writePLMID, and then UFID holding ufid. Neither operation nor ufid
     * is escaped, and the element ends with a newline.
     */
    public void writeRECONCILIATION_STATUS(String operation, String ufid, PLMID plmid) throws IOException, MatrixException {

        write(_LT_);
        write(operation);
        write(" ");
        write(_PLMID_ATTR_);
        write(_EQUAL_POS_);
        writePLMID(plmid);
        write(_APOS_);
        write(_UFID_TAG_);
        write(_EQUAL_POS_);
        write(ufid);
        write(_APOS_);
        write(_SLASH_GT_);
        write("\n");
        
    }
 
    
}
