package com.calnera.plmql.parser.origin;

import com.calnera.plmql.cmd.check.PreUploadRequestPLMQL;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.InputStream;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * PLMQL pre-upload check messages (CREATE / UPDATE carrying stream descriptors): a PreUploadRequestPLMQL writes the stream descriptors and their upload URLs and saves nothing. The host builds it on the message, calls init(ctx, os), then parse() (or Start(ctx, os)).
 */
public class PreUploadRequestPLMQLParser extends PLMQLParser {

	public PreUploadRequestPLMQLParser(InputStream stream) {
		super(stream);
	}

	public PreUploadRequestPLMQLParser(InputStream stream, String encoding) {
		super(stream, encoding);
	}

	/**
	 * Picks the command that runs the parsed message: a PreUploadRequestPLMQL, which answers with
	 * stream descriptors and upload URLs through the writer and saves nothing.
	 */
	@Override
	protected SaveCorePLMQL newSaveCorePLMQL(Context context, PLMDataSetSaveWriter writer) throws MatrixException {
		return new PreUploadRequestPLMQL(context, writer);
	}
}
