package com.calnera.plmql.parser.origin;

import com.calnera.plmql.cmd.request.RequestPLMQL;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.InputStream;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * PLMQL request messages (REQUEST_URLS, REQUEST_CESTAMP), run by a RequestPLMQL. The host builds it on the message, calls init(ctx, os), then parse() (or Start(ctx, os)).
 */
public class RequestPLMQLParser extends PLMQLParser {

	public RequestPLMQLParser(InputStream stream) {
		super(stream);
	}

	public RequestPLMQLParser(InputStream stream, String encoding) {
		super(stream, encoding);
	}

	/**
	 * Picks the command that runs the parsed message: a RequestPLMQL on the given context,
	 * answering through the given writer.
	 */
	@Override
	protected SaveCorePLMQL newSaveCorePLMQL(Context context, PLMDataSetSaveWriter writer) throws MatrixException {
		return new RequestPLMQL(context, writer);
	}
}
