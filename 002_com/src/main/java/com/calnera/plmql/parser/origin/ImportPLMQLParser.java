package com.calnera.plmql.parser.origin;

import com.calnera.plmql.cmd.srm.ImportPLMQL;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.InputStream;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * PLMQL import messages (import, DETACH, CHANGE_REPOPRIVILEGE), run by an ImportPLMQL. The host builds it on the message, calls init(ctx, os), then parse() (or Start(ctx, os)).
 */
public class ImportPLMQLParser extends PLMQLParser {

	public ImportPLMQLParser(InputStream stream) {
		super(stream);
	}

	public ImportPLMQLParser(InputStream stream, String encoding) {
		super(stream, encoding);
	}

	/**
	 * Picks the command that runs the parsed message: an ImportPLMQL on the given context,
	 * answering through the given writer.
	 */
	@Override
	protected SaveCorePLMQL newSaveCorePLMQL(Context context, PLMDataSetSaveWriter writer) throws MatrixException {
		return new ImportPLMQL(context, writer);
	}
}
