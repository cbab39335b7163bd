package com.calnera.util;

import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.calnera.plmql.cmd.FCSFileName;
import com.calnera.vplm.fcs.vvs.VVSFCSServerSide;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FileUtils
{
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(FileUtils.class);

	/**
	 * function to clone files fcs attached to a BO. It will update/replace
	 * the original files name to new name.
	 * 
	 * @param pContext
	 * @param pDefault the selected original BO (file names and PID)
	 * @param pInst the BO whose files are renamed
	 * @param PREFIX the prefix of the new file names
	 * @param pChangeName
	 * @throws MatrixException
	 */
	public static void processCloneFilesWithSelect(Context pContext, BusinessObjectWithSelect pDefault,
			BusinessObject pInst, String PREFIX, String pChangeName) throws MatrixException
	{
		// A null list is treated as having no files.
		StringList listFiles = pDefault.getSelectDataList(I3DXSelectable.FILE_NAMES.getSelectable());
		String defaultOwnerPid = pDefault.getSelectData(I3DXSelectable.PID.getSelectable());
		//check files exist before processing
		int sz = listFiles != null ? listFiles.size() : 0;
		boolean hasFile = false;
		MQLCommand mql = new MQLCommand();
		//process all the files exist
		for (int idx = 0; idx < sz; ++idx)
		{
			String filePath_i = (String) listFiles.get(idx);
			if (filePath_i.length() > 0)
			{
				// Only files whose name begins with the source PID are renamed; others are left as
				// they are.
				if (filePath_i.startsWith(defaultOwnerPid))
				{
					hasFile = true;
					FCSFileName defaultFile_i = new FCSFileName(filePath_i);
					// Keeps everything from the first underscore on, e.g. "PID1_a.txt" with prefix
					// "NEW" becomes "NEW_a.txt"; a name without "_" makes substring(-1) throw.
					String newName = PREFIX + filePath_i.substring(filePath_i.indexOf("_"));
					// invoke a MQL to update the files.
					mql.executeCommand(pContext, "mod bus $1 rename format $2 file $3 $4,", 
							new String[] {pInst.getObjectId(),defaultFile_i.getFormat(),filePath_i,newName});
					// Any MQL error aborts at once, so files renamed earlier in the loop stay
					// renamed.
					if (mql.getError().length() > 0)
					{
						throw new MatrixException(mql.getError().trim());
					}
				}
			}
		}

		// The store change is only recorded when at least one file was renamed.
		if(!hasFile)
		{
			LOGGER.debug("BO {} has no file ...", pDefault.getName());
			return;
		}
		VVSFCSServerSide.doStoreChange(pContext, pInst, pChangeName);
	}
	
}
