package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.IOException;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Interface created to declare all functions (business logic) used for Configuration DELETE
 */
public interface IConfigurationInternalBL {

	/**
	 * Business logic executed before Configuration object reading process
	 * 
	 * @param context the current user
	 * @param errorWriter the writer used in case of error in processing
	 * @param errorManager the error manager used in case of error
	 * @param configToCascade the configuration underneath CADStructure to delete
	 * @return true if OK 
	 * @throws MatrixException if operation failed
	 * @throws IOException if writing failed
	 */	
	public boolean executePreProcess(Context context,
			PLMDataSetSaveWriter errorWriter, ErrorManager errorManager,
			List configToCascade) throws MatrixException, IOException;

	/**
	 * Business logic executed after Configuration object processing
	 * 
	 * @param context the current user
	 * @param errorWriter the writer used in case of error in processing
	 * @param errorManager the error manager used in case of error
	 * @param configToCascadeNames the configuration names underneath CADStructure to delete
	 * @return true if OK
	 * @throws MatrixException if operation failed
	 * @throws IOException if writing failed
	 */	
	public boolean executePostProcess(Context context,
			PLMDataSetSaveWriter errorWriter, ErrorManager errorManager,
			List configToCascadeNames) throws MatrixException, IOException;	
	
}
