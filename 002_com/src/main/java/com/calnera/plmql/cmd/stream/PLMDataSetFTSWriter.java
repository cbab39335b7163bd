/*
 * Streams a full-text-search result as XML through the inherited write methods. Each element goes
 * through TAG and closeTAG. TAG builds the start tag, escapes attribute values and pushes the
 * element name on tagStack unless the element closes itself. closeTAG writes the end tag, pops the
 * stack and only logs when the names differ. Callers must pair the public open and close methods
 * in nesting order. closeXML unwinds whatever is still open around a failure report.
 */
package com.calnera.plmql.cmd.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Stack;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMDataSetFTSWriter extends PLMDataSetWriter{

	/**
	 * Used only by closeTAG, to log tag-closure mismatches without interrupting the output.
	 */
	private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass());
	
	
	final static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";

    final static String TAG_SEARCHRESULT = "SEARCHRESULT";
	final static String TAG_RESULT = "RESULT";
	final static String TAG_RECORD = "RECORD";
	final static String TAG_BLOCK = "BLOCK"; 
	final static String TAG_ATTRIBUTES = "ATTRIBUTES";
	
	final static String TAG_TAXONOMY = "TAXONOMY";
	final static String TAG_FACETS = "FACETS";
	final static String TAG_SUGGESTIONS = "SUGGESTIONS";
	final static String TAG_COUNT = "COUNT";
	final static String TAG_PAGE = "PAGE";
	final static String TAG_TAXON = "TAXON";
	final static String TAG_FACET = "FACET";
	final static String TAG_SUGGESTION = "SUGGESTION";
	final static String TAG_VAL = "VAL";
	final static String TAG_VALUE = "VALUE";
	final static String TAG_MULTIVAL = "SET";
	
	final static String ATT_ID = "ID";
	final static String ATT_NAME = "NAME";
	final static String ATT_COUNT = "COUNT";
    final static String ATT_VAL = "VAL";
    final static String ATT_FORMAT = "FORMAT";

	// Escapes the XML special characters '"', '&', '<' and '>'
	private static String normalize(String msg) {
	    
		// A null message yields an empty string. Apostrophes and all other characters pass through
		// unchanged, so "x&y" becomes "x&amp;y".
		StringBuffer buffer = new StringBuffer();
		if (msg != null) {
			for (int i = 0; i < msg.length(); i++) {
				char chr = msg.charAt(i);
				switch (chr) {
				    
					case '"':
						buffer.append("&quot;");
						break;

					case '&':
						buffer.append("&amp;");
						break;

					case '<':
						 buffer.append("&lt;");
						break;

					case '>':
						buffer.append("&gt;");
						break;

	                default:
	                    buffer.append(chr);
	                    break;

				}
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Holds the names of elements opened by TAG and not yet closed, innermost on top. It is shared
	 * by every open and close method and drained by closeXML.
	 */
	Stack<String> tagStack = new Stack<String>();
	
    public PLMDataSetFTSWriter(Context context, OutputStream outputStream, boolean doc) throws IOException {
        super(context, outputStream, doc);

        // The bare text RESULT is written only when doc is set, and nothing is pushed on tagStack
        // for it.
        if (doc) {
            write(TAG_RESULT);
        }
    }

	public PLMDataSetFTSWriter(Context context, PLMIDWriter plmidWriter,
			CEStampWriter cestampWriter, OutputStream outputStream) throws IOException {
        super(context, plmidWriter, cestampWriter, outputStream);
        
        // Unlike the other constructor, this one writes RESULT unconditionally.
        write(TAG_RESULT);
    }

	
    /**
     * Escapes text content before it is written, so a value such as "a<b" cannot open a tag.
     */
    private void print(String content) throws IOException {
        
        write(normalize(content));
        
    }
    
    private void println(String content) throws IOException {
        
        // The newline is appended before escaping, which leaves it unchanged because normalize
        // only rewrites four characters.
        write(normalize(content + "\n"));
        
    }
    
    /**
     * Writes markup exactly as given, so any attribute value inside it must already be escaped.
     */
    private void printTAG(String tag) throws IOException {

        write(tag);
    }

    private void printlnTAG(String tag) throws IOException {

        write(tag + "\n");
    }

    /**
     * atts holds name/value pairs, for example {NAME, "a<b"}, which gives NAME="a&lt;b". An odd
     * length is rejected before anything is written. Names are not escaped, only values.
     */
    private void TAG(String tag, String[] atts, boolean mustClose, boolean single_line)
            throws IOException {

        if (atts != null && (atts.length % 2) != 0) {
            throw new IOException("problem with <" + tag + "> XML tag");
        }

        String s = "<" + tag;

        if (atts != null) {
            for (int i = 0; i < atts.length; i += 2) {
                // String.valueOf turns a null value into the text null, so openFacet(null) writes
                // NAME="null" instead of failing.
                s += " " + atts[i] + "=\"" + normalize(String.valueOf(atts[i + 1])) + "\"";
            }
        }

        // A self-closing tag is never pushed, so no closeTAG may follow it, otherwise the closing
        // tag would pop its parent's entry.
        s += mustClose ? "/>" : ">";

        // The single-line form leaves out the newline so that content and the end tag can follow
        // on the same line, for example <COUNT>42</COUNT>.
        if (single_line) {
            printTAG(s);
        } else {
            printlnTAG(s);
        }  
        
        // Add current tag to closure stack 
        if (!mustClose) {
            tagStack.push(tag);
        }
    }

    private void openTAG(String tag) throws IOException {
        TAG(tag, null, false, false);
    }
    private void openTAGsl(String tag) throws IOException {
        TAG(tag, null, false, true);
    }
    
    private void emptyTAG(String tag) throws IOException {
        TAG(tag, null, true, false);
    }
    private void emptyTAGsl(String tag) throws IOException {
        TAG(tag, null, true, true);
    }

    private void openTAG(String tag, String[] atts) throws IOException {
        TAG(tag, atts, false, false);
    }
    private void openTAGsl(String tag, String[] atts) throws IOException {
        TAG(tag, atts, false, true);
    }

    private void emptyTAG(String tag, String[] atts) throws IOException {
        TAG(tag, atts, true, false);
    }
    private void emptyTAGsl(String tag, String[] atts) throws IOException {
        TAG(tag, atts, true, true);
    }

    
    /**
     * The end tag is written before the check, so it reaches the output even when it does not
     * match. The comparison ignores case, and the top entry is popped either way.
     */
    private void closeTAG(String tag, boolean inline) throws IOException {
        String s = "</" + tag + ">";
        if (inline) {
            printTAG(s);
        } else {
            printlnTAG(s);
        }
        
        if (tagStack.size() == 0) {
            // Closing with an empty stack is only logged; the end tag has already been written.
            _logger.catching(new Exception("Tag closure mismatch (stack=empty,close_tag=" + tag + ")"));
        } else {
            String topTagName = tagStack.pop();
            if (!tag.equalsIgnoreCase(topTagName)) {
                Exception e = new Exception("Tag closure mismatch (stack_tag=" + topTagName + ",close_tag=" + tag + ")");
                _logger.catching(e);
            }
        }
    }
    
    private void closeTAG(String tag) throws IOException {
        closeTAG(tag, false);
    }
    private void closeTAGsl(String tag) throws IOException {
        closeTAG(tag, true);
    }

    private void writeContent(String msg) throws IOException {
        println(msg);
    }

    private void writeContentSL(String msg) throws IOException {
        // Converts to UTF-8 bytes itself and adds no newline, unlike writeContent, which goes
        // through println and ends the line.
        write(normalize(msg).getBytes("UTF-8"));
    }

    public void writeXMLHeader() throws IOException {
        // Written raw because normalize would turn the header's quotes into &quot;.
        printlnTAG(XML_HEADER);
    }
    
    
	public void openSearchResult() throws IOException {
        openTAG(TAG_SEARCHRESULT);
    }

    public void closeSearchResult() throws IOException {
        closeTAG(TAG_SEARCHRESULT);
    }

    public void openBlock() throws IOException {
        openTAG(TAG_BLOCK);
    }

    @Override
    public void closeBlock() throws IOException {
        closeTAG(TAG_BLOCK);
    }

    public void openResult() throws IOException {
        openTAG(TAG_RESULT);
    }

    public void closeResult() throws IOException {
        closeTAG(TAG_RESULT);
    }

    public void openRecordFTS() throws IOException {
        openTAG(TAG_RECORD);
    }

    public void closeRecordFTS() throws IOException {
        closeTAG(TAG_RECORD);
    }

    public void openAttributes() throws IOException {
        openTAG(TAG_ATTRIBUTES);
    }

    @Override
    public void closeAttributes() throws IOException {
        closeTAG(TAG_ATTRIBUTES);
    }

    /**
     * Opens a multi-line VAL element named by key. It is closed by closeValue, whereas
     * openAttribute opens the same element in single-line form.
     */
    public void openVal(String key) throws IOException {
        openTAG(TAG_VAL, new String[] { ATT_NAME, key });
    }
    
    /**
     * key is ignored. This closes the VAL element that openVal opens.
     */
    public void closeValue(String key) throws IOException {
        closeTAG(TAG_VAL);
    }

    public void writeCount(String counter) throws IOException {
        // A counter of "42" produces <COUNT>42</COUNT> followed by a newline. The counter is
        // escaped by writeContentSL.
        openTAGsl(TAG_COUNT);
        writeContentSL(counter);
        closeTAG(TAG_COUNT);
    }

    public void openFacets() throws IOException {
        openTAG(TAG_FACETS);
    }

    public void closeFacets() throws IOException {
        closeTAG(TAG_FACETS);
    }


    public void openFacet(String facetName) throws IOException {
        openTAG(TAG_FACET, new String[] { ATT_NAME, facetName });
    }

    public void closeFacet() throws IOException {
        closeTAG(TAG_FACET);
    }

    public void writePageID(String pageID) throws IOException {
        // Self-closing, so nothing is pushed. For "p1" the output is <PAGE ID="p1"/> with a
        // newline.
        emptyTAG(TAG_PAGE, new String[] { ATT_ID, pageID });
    }

    public void openSuggestions() throws IOException {
        openTAG(TAG_SUGGESTIONS);
    }

    public void closeSuggestions() throws IOException {
        closeTAG(TAG_SUGGESTIONS);
    }

    public void writeSuggestion(String suggestion) throws IOException {
        openTAGsl(TAG_SUGGESTION);
        writeContentSL(suggestion);
        closeTAG(TAG_SUGGESTION);
    }

    public void openTaxonomy() throws IOException {
        openTAG(TAG_TAXONOMY);
    }

    public void closeTaxonomy() throws IOException {
        closeTAG(TAG_TAXONOMY);
    }

    public void openTaxon(String taxoName) throws IOException {
        openTAG(TAG_TAXON, new String[] { ATT_NAME, taxoName });
    }

    public void closeTaxon() throws IOException {
        closeTAG(TAG_TAXON);
    }

    public void writeTaxonVal(String value, String counter) throws IOException {
        // Writes the same attributes as openTaxonVal but closes the element at once. For value
        // "red" and count "3" the output is <VALUE VAL="red" COUNT="3"/>.
        emptyTAG(TAG_VALUE, new String[] { ATT_VAL, value, ATT_COUNT, counter });
    }

    public void openTaxonVal(String value, String counter) throws IOException {
        // Leaves VALUE open for nested content, so closeTaxonVal must follow.
        openTAG(TAG_VALUE, new String[] { ATT_VAL, value, ATT_COUNT, counter });
    }

    public void closeTaxonVal() throws IOException {
        closeTAG(TAG_VALUE);
    }

    public void openAttribute(String name) throws IOException {
        openTAGsl(TAG_VAL, new String[] { ATT_NAME, name });
    }
    
    public void openAttributeWithBinaryFormat(String name) throws IOException {
        // Same as openAttribute, plus a fixed FORMAT attribute marking the value as Binary64.
        openTAGsl(TAG_VAL, new String[] { ATT_NAME, name, ATT_FORMAT, "Binary64" });
    }

    @Override
    public void closeAttribute() throws IOException {
        closeTAG(TAG_VAL);
    }

    public void openMultiValAttribute(String name) throws IOException {
        openTAGsl(TAG_MULTIVAL, new String[] { ATT_NAME, name });
    }

    public void closeMultiValAttribute() throws IOException {
        closeTAG(TAG_MULTIVAL);
    }

    public void writeVal(String val) throws IOException {
        // A null attribute array gives a bare <VAL>. The value is escaped by print, and closeTAG
        // ends the line after </VAL>.
        openTAGsl(TAG_VAL, null);
        print(val);
        closeTAG(TAG_VAL);
    }

    
    /**
     * Captures the trace as text. The flush pushes the PrintWriter's buffered characters into
     * byteOut before they are read back.
     */
    private static String getStackTrace(Throwable throwable)
    {  
         ByteArrayOutputStream byteOut = new ByteArrayOutputStream();  
         PrintWriter pw = new PrintWriter(byteOut);  
         throwable.printStackTrace(pw);  
         pw.flush();  
         return byteOut.toString();
     }
	  
    /**
     * Requires at least one open element. With an empty stack the first pop throws
     * EmptyStackException.
     */
    public void closeXML(Exception e) throws IOException {

        // Closes every open element except the outermost. The end tags are written directly,
        // without closeTAG's name check.
        while(tagStack.size() != 1) { String top = tagStack.pop(); printlnTAG("</" + top + ">"); }

        // Handle the exception
        openGlobalReport("Failed", "High", null, null);
        String msg = getStackTrace(e);
        writeDiagnosticDebug(msg);
        closeGlobalReport();
        
        write("\n");
        // The last remaining element is closed after the report, so the document ends with a
        // single root end tag.
        String top = tagStack.pop();
        printlnTAG("</" + top + ">");
    }

}
