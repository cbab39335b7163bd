/*
 * Writes a select result as XML from UTF-8 byte arrays that are encoded once for the fixed tags.
 * The constructors write the opening SELECTRESULT tag, and close writes the matching end tag
 * before the superclass close. Blocks and page lists are plain open and close writes with no
 * nesting check, so callers must pair them. A PAGELIST contains PAGE elements written by
 * writePage.
 */
package com.calnera.plmql.cmd.stream;

import java.io.IOException;
import java.io.OutputStream;

import matrix.db.Context;

public class PLMDataSetQueryWriter extends PLMDataSetWriter{
	
	
	final static byte _QUERYRESULT_TAG_[] = computeUTF8FromString("<SELECTRESULT>\n");
	final static byte _ENDQUERYRESULT_TAG_[] = computeUTF8FromString("</SELECTRESULT>\n");
    final static byte _BLOCK_TAG_[] = computeUTF8FromString("<BLOCK> \n");
    final static byte _ENDBLOCK_TAG_[] = computeUTF8FromString("</BLOCK> \n");
    
    final static byte _PAGELIST_TAG_[] = computeUTF8FromString("<PAGELIST>\n");
    final static byte _ENDPAGELIST_TAG_[] = computeUTF8FromString("</PAGELIST>\n");
    final static byte _PAGE_TAG_[] = computeUTF8FromString("<PAGE ID=\"");
    final static byte _ENDPAGE_TAG_[] = computeUTF8FromString("\" />\n");

    /**
     * Records whether the opening tag was written, so that close emits the end tag only in that
     * case. The second constructor leaves it true because it always writes the tag.
     */
    private boolean queryResultOpen = true;


    public PLMDataSetQueryWriter(Context context, OutputStream outputStream, boolean doc) throws IOException {
        super(context, outputStream, doc);

        queryResultOpen = doc;
        if (doc) {
            // When doc is false the opening tag is skipped, and close() skips the end tag too.
            write(_QUERYRESULT_TAG_);
        }
    }

	public PLMDataSetQueryWriter(Context context, PLMIDWriter plmidWriter,
			CEStampWriter cestampWriter, OutputStream outputStream) throws IOException {
        super(context, plmidWriter, cestampWriter, outputStream);
        
        write(_QUERYRESULT_TAG_);
    }
    @Override
    public void close() throws IOException {

        if (queryResultOpen) {
            write(_ENDQUERYRESULT_TAG_);
        }
        
        super.close();
    }

    
    @Override
    public void openBlockForWrite() throws IOException {

        write(_BLOCK_TAG_);
        
    }

    @Override
    public void closeBlock() throws IOException {

        write(_ENDBLOCK_TAG_);
        
    }

    public void openPageListForWrite() throws IOException {

        write(_PAGELIST_TAG_);
        
    }

	public void closePageList() throws IOException {

        write(_ENDPAGELIST_TAG_);
        
    }

	public void writePage(String pageId) throws IOException {

        // The page id is encoded as is and not escaped. For "12" the output is <PAGE ID="12" />
        // followed by a newline.
        write(_PAGE_TAG_);
        write(computeUTF8FromString(pageId));
        write(_ENDPAGE_TAG_);
        
    }
    
}
