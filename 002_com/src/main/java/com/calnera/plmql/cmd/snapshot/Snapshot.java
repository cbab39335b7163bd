package com.calnera.plmql.cmd.snapshot;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMOptionsForPLMCopy;

import java.io.IOException;

import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.AttributeTypeItr;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Base for snapshot strategies: builds the shared copy options once, and the subclasses decide how
 * the clone is made.
 */
public abstract class Snapshot {

	/* the managers required by the cloning API */
	protected ErrorManager _ErrorManager;

	/* the writer into which we write the CDM descriptions */
	protected PLMDataSetSaveWriter _writer;
	protected ChangeLogServices _log;
	protected WorkspaceMappingServices _mapping;

	protected VPLMOptionsForPLMCopy _PLMCopyOptions;
	protected VPLMOptionsForPLMCopy _PLMCopyOptionsForComposees;

	protected Context _context;

	protected CEStamp _ceStamp;

	/**
	 * The constructor
	 * 
	 * @param context          the current context
	 * @param writer           the PLMDataSetWriter required for the CDM generation
	 * @param errorManager     the @link ErrorManager that will show the errors that
	 *                         may occurred
	 * @param log              the @link ChangeLogServices that can handle logging
	 * @param ceStamp          the timestamp used by this transaction
	 * @param workspaceMapping the workspace mapping services
	 */
	public Snapshot(Context context, PLMDataSetSaveWriter writer, ErrorManager errorManager, ChangeLogServices log,
			CEStamp ceStamp, WorkspaceMappingServices workspaceMapping) {
		_context = context;
		_ceStamp = ceStamp;
		_writer = writer;
		_ErrorManager = errorManager;
		_log = log;
		_mapping = workspaceMapping;

		// Both option sets wrap this one options object, so a setting made on it here reaches the
		// plain copy and the composee copy alike.
		VPLMCloneVersionOptions options = new VPLMCloneVersionOptions(false, false);
		options.setKeepFamily();
		options.setPLMCopy();
		options.setSnapshot();
		_PLMCopyOptions = new VPLMOptionsForPLMCopy(options);
		_PLMCopyOptions.setKeepVersioning();
		_PLMCopyOptions.setKeepLock();
		_PLMCopyOptions.setKeepOwnership();
		_PLMCopyOptions.setKeepMaturity();

		// Kept separate from _PLMCopyOptions so subclasses can add composee-only settings without
		// touching the options used for plain clones.
		_PLMCopyOptionsForComposees = new VPLMOptionsForPLMCopy(options);
		_PLMCopyOptionsForComposees.setKeepVersioning();
		_PLMCopyOptionsForComposees.setKeepLock();
		_PLMCopyOptionsForComposees.setKeepOwnership();
		_PLMCopyOptionsForComposees.setKeepMaturity();
	}

	/**
	 * Create a snapshot of the business object passed in parameter, without change
	 * the other field (state, ...)
	 * 
	 * @param boToSnapshot	the object
	 * @param extISource	the PLMID of the source object
	 * @return the created snapshot, or null if not created
	 * @throws MatrixException
	 */
	public PLMID createSnapshot(BusinessObject boToSnapshot, PLMID extISource)
			throws MatrixException, IOException {
		// The base class never creates anything; callers must treat null as "no snapshot made".
		return null;
	}

	/**
	 * Returns the current values of every attribute flagged reset-on-clone, so the clone keeps
	 * these values instead of getting them reset.
	 */
	protected AttributeList getResetOnCloningAttributes(BusinessObject object)
			throws MatrixException, IOException {
		StringList attributeNameList = new StringList();
		
		AttributeTypeList attributes = object.getBusinessType(_context).getAttributeTypes(_context, true);
		for (AttributeTypeItr attributeIt = new AttributeTypeItr(attributes); attributeIt.next();) 
		{
			AttributeType attribute = attributeIt.obj();
			// Each attribute type is opened before the flag is read and closed right after; if the
			// check throws, the close is skipped.
			attribute.open(_context);
			if (attribute.hasResetOnClone()) {
				attributeNameList.add(attribute.getName());
			}
			attribute.close(_context);
		}
		
		// With an empty name list nothing is asked for by name, so the result depends on how the
		// call treats an empty list.
		return object.getAttributeValues(_context, attributeNameList, true);
	}
}
