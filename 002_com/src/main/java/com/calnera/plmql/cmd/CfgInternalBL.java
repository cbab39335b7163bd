/*
 * Implements the configuration step as a no-op that always reports success.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.IOException;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class CfgInternalBL implements IConfigurationInternalBL{

	/**
	 * Never reads its arguments, so null or empty inputs still return true, and nothing is written
	 * or logged.
	 */
	@Override
	public boolean execute(Context context, PLMDataSetSaveWriter dataSetWriter, ErrorManager errorManager, 
			List cfgInstances) throws MatrixException, IOException {
		//do nothing
		return true;
	}
	
}
