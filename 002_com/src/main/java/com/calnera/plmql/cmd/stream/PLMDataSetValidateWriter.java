/*
 * Wraps the inherited record output in a VALIDITYRESULT element. The constructor writes the start
 * tag once the superclass is built, and close writes the end tag before handing over to the
 * superclass close.
 */
package com.calnera.plmql.cmd.stream;

import java.io.IOException;
import java.io.OutputStream;

import matrix.db.Context;

public class PLMDataSetValidateWriter extends PLMDataSetWriter {

	final static byte _VALIDATE_RESULT_TAG_[] = computeUTF8FromString("<VALIDITYRESULT>\n");
	final static byte _END_VALIDATE_RESULT_TAG_[] = computeUTF8FromString("</VALIDITYRESULT>\n");

	public PLMDataSetValidateWriter(Context context, PLMIDWriter plmidWriter,
			CEStampWriter cestampWriter, OutputStream outputStream)
			throws IOException {
		super(context, plmidWriter, cestampWriter, outputStream);

        write(_VALIDATE_RESULT_TAG_);

	}
    @Override
    public void close() throws IOException {

        write(_END_VALIDATE_RESULT_TAG_);
        
        super.close();
    }

    
}
