/*
 * Wraps a critical block in one writer record: beforeError opens a record for the stored id and
 * operation, and afterError closes it. Callers must call the two in pairs, in that order, so
 * records stay balanced.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.IOException;

import matrix.util.MatrixException;

/*********************************
 * This class opens a record before the critical block
 * and closes it afterwards.
 *
 */
class ErrorBoundaryWithRecord extends ErrorBoundary {

	PLMID _currentID;
	String _Operation;
	PLMDataSetSaveWriter _writer;
	
	public ErrorBoundaryWithRecord(PLMID currentID, String Operation, PLMDataSetSaveWriter writer){
		this._currentID = currentID;
		this._Operation = Operation;
		this._writer=writer;
	}
	
	@Override
	public void beforeError() throws MatrixException, IOException{
		_writer.openRecordForWrite(_currentID, _Operation);
	}
	
	@Override
	public void afterError() throws MatrixException, IOException{
		// The record is closed on the writer given at construction.
		_writer.closeRecord();
	}

}
