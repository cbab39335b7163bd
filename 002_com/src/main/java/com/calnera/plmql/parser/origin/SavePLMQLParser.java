package com.calnera.plmql.parser.origin;

import com.calnera.plmql.cmd.save.SavePLMQL;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.InputStream;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * PLMQL save messages (CREATE / UPDATE / DELETE of a dataset), run by a SavePLMQL. The host builds it on the message, calls init(ctx, os), then parse() (or Start(ctx, os)).
 */
public class SavePLMQLParser extends PLMQLParser {

	public SavePLMQLParser(InputStream stream) {
		super(stream);
	}

	public SavePLMQLParser(InputStream stream, String encoding) {
		super(stream, encoding);
	}

	/**
	 * Picks the command that runs the parsed message: a SavePLMQL on the given context, answering
	 * through the given writer.
	 */
	@Override
	protected SaveCorePLMQL newSaveCorePLMQL(Context context, PLMDataSetSaveWriter writer) throws MatrixException {
		return new SavePLMQL(context, writer);
	}
}
