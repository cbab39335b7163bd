/*
 * Makes a correction snapshot of one business object by cloning it with the clone-revise engine
 * under a new UUID name, in the vault chosen for archiving its type. The source's policy and its
 * minor and major orders give the clone the same revision string and indexes. The base class
 * supplies the copy options and the reset-on-clone attribute values. The clone runs while the user
 * agent context is pushed. Afterwards the clone is found from the source PLMID, and its originated
 * date is set to the source's creation date by an MQL command.
 */
package com.calnera.plmql.cmd.snapshot;

import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.clonerevise.VPLMCloneReviseBoInput;
import com.calnera.vplm.clonerevise.VPLMCloneReviseEngine;

import java.io.IOException;
import java.util.Collections;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SnapshotForCorrection extends Snapshot {

	private static final XLogger LOGGER = XLoggerFactory.getXLogger(SnapshotForCorrection.class);
	
	public SnapshotForCorrection(Context context, PLMDataSetSaveWriter writer, ErrorManager errorManager,
			ChangeLogServices log, CEStamp ceStamp, WorkspaceMappingServices workspaceMapping) {
		super(context, writer, errorManager, log, ceStamp, workspaceMapping);
	}

	@Override
	public PLMID createSnapshot(BusinessObject boToSnapshot, PLMID extISource) throws MatrixException, IOException {
		LOGGER.debug("correction : source BO = {}", boToSnapshot.toString());
		LOGGER.debug("correction : source PLMID = {}", extISource.toString());
		// The object is opened before its type name and selectables are read.
		boToSnapshot.open(_context);
		String newName = UUID.getNewUUIDHEXString();
		String newVault = null;
		String type = boToSnapshot.getTypeName();

		// The vault returned for the type becomes the clone's vault in the input built below.
		newVault = ChooserServices.getVaultForArchiving(_context, type);

		BusinessObjectWithSelect boWithSelect = boToSnapshot
				.select(_context,
						StringList.asList(I3DXSelectable.POLICY.getSelectable(),
								I3DXSelectable.MINOR_ORDER.getSelectable(), I3DXSelectable.MAJOR_ORDER.getSelectable()));
		String currentPolicy = boWithSelect.getSelectData(I3DXSelectable.POLICY.getSelectable());
		// The orders come back as strings, and Integer.parseInt throws NumberFormatException if
		// either is not a decimal integer.
		int currentVerID = Integer.parseInt(boWithSelect.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
		int currentRevID = Integer.parseInt(boWithSelect.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable()));

		// The same policy and numbers that build this revision string are passed with it to the
		// clone input, so the clone keeps the source's revision.
		String revolverIndexName = PLMAdmin.getRevisionString(_context, currentPolicy, currentRevID, currentVerID);

		//
		// Get the list of attributes not to set that way because of the resetonclone
		// property
		//
		AttributeList resetOnCloneAttributeList = getResetOnCloningAttributes(boToSnapshot);

		// The clone takes the source PID and type, the fresh UUID name, the reset-on-clone
		// attribute values, the archiving vault and the base copy options.
		VPLMCloneReviseBoInput cloneReviseBoInput = VPLMCloneReviseBoInput
				.of(extISource.getPid(), type, boToSnapshot)
				.name(newName)
				.revision(revolverIndexName, currentRevID, currentVerID)
				.attributes(resetOnCloneAttributeList)
				.vault(newVault)
				.options(_PLMCopyOptions);
		
		LOGGER.debug("correction : input = {}", cloneReviseBoInput.toString());
		
		// The manager stays null until it is built, so the finally block pops the user agent
		// context only when a manager exists.
		PLMSecurityManager psm = null;
		try {
			psm = new PLMSecurityManager(_context);
			psm.pushUserAgentContext();
			VPLMCloningPerimeter cloningPrim;
			// The perimeter gets the same options as the engine, and after the run it is asked for
			// the clone of extISource.
			cloningPrim = new VPLMCloningPerimeter(_context, _log, _mapping, _PLMCopyOptions, 1);

			VPLMCloneReviseEngine cloneEngine = new VPLMCloneReviseEngine(_PLMCopyOptions, null, null, _ErrorManager);
			cloneEngine.executeCloneReviseOperations(_context, Collections.singletonList(cloneReviseBoInput),
					cloningPrim);
			//
			// Locate the clone
			//
			PLMID clonePLMID = cloningPrim.LocatePLMIDClone(extISource);

			// The source's creation date is bound as $2 and the clone's PID as $1, so the clone's
			// originated field takes the source's date.
			String originateDate = boToSnapshot.getCreated(_context);

			// 
			// Save the originated date of the source object in the originated date of the target
			MQLCommand.exec(_context, "mod bus $1 originated $2", new String[] {clonePLMID.getPid(), originateDate});

			// The return happens inside the pushed context; the finally block pops it here, and
			// also when cloning or the MQL command throws.
			return clonePLMID;

		} finally {
			if (psm != null)
				psm.popUserAgentContext();
		}
	}

}
