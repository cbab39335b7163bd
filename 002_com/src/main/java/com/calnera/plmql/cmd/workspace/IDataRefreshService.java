/*
 * Declares a two-method contract where each method takes the same database context, input table,
 * dataset writer and error manager, and may throw MatrixException.
 */
package com.calnera.plmql.cmd.workspace;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IDataRefreshService {
	public void prepare(Context ctx, WSP_InputTable inputTable, PLMDataSetWriter writer, ErrorManager errorManager) throws MatrixException;
	public void execute(Context ctx, WSP_InputTable inputTable, PLMDataSetWriter writer, ErrorManager errorManager) throws MatrixException;
}
