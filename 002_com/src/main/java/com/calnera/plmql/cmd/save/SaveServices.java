/*
 * Declares the contract for a save service with one method per kind of CRUD entry. Each method
 * takes the database context, the writer for the save output, and the single entry to create,
 * update or delete.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.IOException;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Save services - Used to manage create, update and delete
 */
public interface SaveServices {
	public void create(Context cxt, PLMDataSetSaveWriter iPLMDataSetSaveWriter, CRUDEntry iCRUDEntry) throws MatrixException, IOException;

	public void update(Context cxt, PLMDataSetSaveWriter iPLMDataSetSaveWriter, CRUDEntry iCRUDEntry) throws MatrixException, IOException;

	public void delete(Context cxt, PLMDataSetSaveWriter iPLMDataSetSaveWriter, CRUDEntry iCRUDEntry) throws MatrixException, IOException;
}
