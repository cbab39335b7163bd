/*
 * Blocks an operation on a reference or rep reference unless each object hanging from it, through
 * PLMInstance relationships or owned ports and connections, is itself in the workspace table as a
 * delete. The constructor fills a per-rule map. PLMCoreReference entries prefetch instance, port
 * and connection physicalids, while PLMCoreRepReference entries prefetch only ports and
 * connections. checkRule reads the target object's prefetched values through a filtering
 * SelectDataGetter and looks each physicalid up by target. The check stops at the first failing
 * owned object, so at most one error record is written per call.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.SelectDataGetter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

class Rule_OwnerObjects extends Rule {

    private static final String FROM_VPLMREL_PLMINSTANCE_PHYSICALID = "from[PLMInstance].physicalid";
    
    /**
     * Reaches the port's physicalid through the owner relationship's to end, hence the ".to."
     * before physicalid.
     */
    private static final String FROM_VPLMREL_PLMPORT_PHYSICALID = "from[VPLMrel/PLMPort/V_Owner].to.physicalid";

    private static final String FROM_VPLMREL_PLMCONNECTION_PHYSICALID = "from[VPLMrel/PLMConnection/V_Owner].to.physicalid";

	// List of Type for which this rule is applicable
	private static final String[] InvolvedTypes = { "PLMCORE/PLMCoreReference", "PLMCORE/PLMCoreRepReference"};

	// Map <type, Selectable> for Type to preFetch and their processing
	//
	private final Map mapInvolvedAttributes= new HashMap();

	//
	// Initialize the Rule
	//
	private void init(Context context) {
		Enum selectable = new Enum(FROM_VPLMREL_PLMINSTANCE_PHYSICALID, FROM_VPLMREL_PLMINSTANCE_PHYSICALID);
		{
		    selectable.add(FROM_VPLMREL_PLMPORT_PHYSICALID, FROM_VPLMREL_PLMPORT_PHYSICALID);
			selectable.add(FROM_VPLMREL_PLMCONNECTION_PHYSICALID, FROM_VPLMREL_PLMCONNECTION_PHYSICALID);
			mapInvolvedAttributes.put("PLMCORE/PLMCoreReference", selectable);
		}
		// Rep reference entries leave out the PLMInstance selectable and track only owned ports
		// and connections.
		selectable = new Enum(FROM_VPLMREL_PLMPORT_PHYSICALID, FROM_VPLMREL_PLMPORT_PHYSICALID);
		{
		
			selectable.add(FROM_VPLMREL_PLMCONNECTION_PHYSICALID, FROM_VPLMREL_PLMCONNECTION_PHYSICALID);
			mapInvolvedAttributes.put("PLMCORE/PLMCoreRepReference", selectable);
		}
	}

	private String _operation = null;

	//
	// Build the rule
	//
	public Rule_OwnerObjects(Context context, String operation) {
		_operation = operation;
		//
		// Init data
		init(context);
	}

	/**
	 * Define what data needs to be prefetched
	 */
	final void fillSelectables(Context context, StringList lsObjects, StringList lsSelectables) {
		fillSelectables(context, mapInvolvedAttributes, lsObjects, lsSelectables);
	}

	/**
	 * Check the rule
	 */
	final boolean checkRule(Context context, PrefetchedObjects prefetchedObjects, WSP_InputTable workspaceInputTbale, ErrorManager errorManager) throws MatrixException, IOException {
		boolean bRet = true;

		PLMDataSetWriter plmdatasetWriter = null;
		Iterator itListofEntries = workspaceInputTbale.getListOfEntriesForOperation(_operation).iterator();
		SelectDataGetter selectDataGetter = null;
		while (itListofEntries.hasNext()) {
			WSP_InputTableEntry wspTableEntry = (WSP_InputTableEntry) itListofEntries.next();
			// The checked object is taken from the entry's target, while the error record below is
			// opened on the entry's source.
			PLMID plmid = wspTableEntry.getTarget();

			Enum selectable = getSelectableEnum(context, plmid.getTypeName(), mapInvolvedAttributes);
			if (null != selectable) {
				ErrorObject errorObject = prefetchedObjects.getPrefetchedObject(plmid);

				Iterator itAttrNames = selectable.iterator();
				while (itAttrNames.hasNext()) {
					String attrName = (String) itAttrNames.next();
					// Created once on first use and then reused for every entry and attribute
					// name.
					if (null == selectDataGetter) {
						selectDataGetter = new SelectDataGetter() {

							@Override
							protected boolean filter(String name) {
								// Accepts from[...].physicalid names directly. The port and
								// connection selects end in "].to.physicalid", which does not end
								// with "].physicalid", so they need explicit matches.
								return ((name.startsWith("from[") && name.endsWith("].physicalid"))
										|| name.equals(FROM_VPLMREL_PLMPORT_PHYSICALID)
										|| name.equals(FROM_VPLMREL_PLMCONNECTION_PHYSICALID));
							}
						};
					}
					// The getter is given the whole prefetched object, so on each pass of the
					// attribute loop its values come from the filter, not from attrName.
					StringList listOfObjects = selectDataGetter.get(errorObject);
					if (null != listOfObjects) {
						Iterator itListofAttrValue = listOfObjects.iterator();
						while (itListofAttrValue.hasNext()) {
							String ownerPhysicalidPLM = (String) itListofAttrValue.next();
							WSP_InputTableEntry plmIdObjectInsideWSP = workspaceInputTbale.getEntryFromTarget(ownerPhysicalidPLM);
							// An owned object passes only when its physicalid has a table entry
							// marked as a delete. A missing entry or any other operation fails.
							if (null == plmIdObjectInsideWSP || false == plmIdObjectInsideWSP.isDeleteOperation()) {
								bRet = false;
								if (plmdatasetWriter == null) {
									plmdatasetWriter = errorManager.getWriter();
								}
								plmdatasetWriter.openRecordForWrite(wspTableEntry.getSource(), _operation);
								errorManager.PostFatalError("Rule_OwnerObjects", "PLMServerActionErrors", null);
								plmdatasetWriter.closeRecord();
								// Stops at the first failure; the bRet checks below then leave the
								// attribute loop and the entry loop too.
								break;
							}
						}

						if (false == bRet) {
							break;
						}
					}
				}
				if (false == bRet) {
					break;
				}
			}
		}

		// False means exactly one error record was written during this call.
		return bRet;
	}
}
