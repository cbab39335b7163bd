package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLoggerFactory;

/**
 * ChangeManagement : class containing utilities to manage everything related to
 * static and advanced data links related to Change Management. An integer
 * attribute of the "PLMChgTaskInput" businessinterface stores a correction
 * access mode by instance for each change task input.
 */
public abstract class ChangeManagement {

	/**
	 * 
	 * Look for static data links which make the given loaded objects change
	 * target and get the source related input object for modification for each
	 * and returns the source related Input objects with their related pointer
	 * data structure within this path
	 * 
	 * @param ctx
	 *            Matrix context
	 * @param loadedObjects
	 *            Object loaded and stored either by a command import or a
	 *            command Open
	 * @return HashMap<PLMID, List<PLMID>> contains the source related Input and
	 *         the first link of data structure path
	 */
	public static HashMap getObjectsToCorrect(Context ctx, List<PLMID> loadedObjects) throws Exception {

		// Map to return
		HashMap relatedLinks = new HashMap();

		// Any exception is logged and swallowed, so callers receive the links collected so far,
		// possibly an empty map.
		try {
			// Source related Input granted modification attribute
			String attGrantedModification = "PLMChgTaskInput.V_GrantedModification";
			// finds PLMChangeTaskInput related to loaded objects
			String inputRelOwnerDir = "VPLMrel/PLMConnection/V_Owner";
			// Attributes used to find target UUID
			String vpmSRTargetLIDs = "VPLMatt/VPMSemanticRelation/V_TargetLIDs";
			// These four target attribute names are never used in the selects below.
			String vpmSRTargetPIDs = "VPLMatt/VPMSemanticRelation/V_TargetPIDs";
			String vpmSRTargetMIDs = "VPLMatt/VPMSemanticRelation/V_TargetMIDs";
			String vpmSRTargetTypes = "VPLMatt/VPMSemanticRelation/V_TargetTypes";

			// Physical id of related SRs
			String vpmSRPath = "VPLMrel/VPMSemanticRelation";

			// Type of change task input
			String inputType = "PLMChgTaskInput";

			// Select on the related change task inputs
			StringBuffer srInputSelect = new StringBuffer();
			// Sources related Inputs
			srInputSelect.append("from[");
			srInputSelect.append(inputRelOwnerDir);
			srInputSelect.append("].to[");
			srInputSelect.append(inputType);
			srInputSelect.append("].id");

			// Select on the related SRs
			StringBuffer selectableRelId = new StringBuffer();
			selectableRelId.append("from[");
			selectableRelId.append(vpmSRPath);
			selectableRelId.append("].id");

			// Select on the data links path
			String pathPID = "paths[SemanticRelation].path.element[0].physicalid";
			// Each path's first element must give a non-empty physical id, logical id, major id
			// and type, or that path is skipped.
			String pathLID = "paths[SemanticRelation].path.element[0].logicalid";
			String pathMID = "paths[SemanticRelation].path.element[0].majorid";
			String pathType = "paths[SemanticRelation].path.element[0].type";

			// Iterate on target PLMID
			if ((loadedObjects != null) && !loadedObjects.isEmpty()) {
				Iterator iterobjs = loadedObjects.iterator();
				while (iterobjs.hasNext()) {
					// PLMIDs of the data link paths
					List routePlmIDs = new ArrayList();

					// The key of the result map is the loaded PLMID itself, so the map lookup
					// depends on PLMID equality.
					PLMID aTargetMID = (PLMID) iterobjs.next();

					String targetPID = aTargetMID.getPid();
					// Objects without a physical id cannot be selected and are left out of the
					// result.
					if (targetPID == null || targetPID.isEmpty())
						continue;

					StringList objSelects = new StringList();

					objSelects.add(srInputSelect.toString());

					// One database select per loaded object and per input, so the cost grows with
					// the number of inputs.
					Object resultTarget = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetPID },
							objSelects);

					BusinessObjectWithSelectList boSRList = (BusinessObjectWithSelectList) resultTarget;

					for (Iterator iter = boSRList.iterator(); iter.hasNext();) {

						BusinessObjectWithSelect boSRSelect = (BusinessObjectWithSelect) iter.next();
						// select id
						StringList rowInputIds = boSRSelect.getSelectDataList(srInputSelect.toString());

						if (rowInputIds == null || rowInputIds.isEmpty())
							continue;

						for (Iterator iter1 = rowInputIds.iterator(); iter1.hasNext();) {
							// Each id is a PLMChgTaskInput owned by the loaded object through a
							// PLMConnection V_Owner relationship.
							String inputId = (String) iter1.next();
							if (inputId == null || inputId.isEmpty())
								continue;

							// Build the change task input object
							BusinessObject inputObject = new BusinessObject(inputId);
							// Get the granted modification flag
							String granted = inputObject.getAttributeValues(ctx, attGrantedModification, true)
									.getValue();

							// skip if the modification is not granted
							if (granted == null || !granted.equalsIgnoreCase("1"))
								continue;

							// Select on the data links path and target UUIDs
							StringList selectsPath = new StringList();

							selectsPath.addElement(pathPID);
							selectsPath.addElement(pathLID);
							selectsPath.addElement(pathMID);
							selectsPath.addElement(pathType);

							Object resultRoute = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { inputId },
									selectsPath);
							BusinessObjectWithSelectList boSRtList = (BusinessObjectWithSelectList) resultRoute;
							for (Iterator iter5 = boSRtList.iterator(); iter5.hasNext();) {

								BusinessObjectWithSelect boInputSelect = (BusinessObjectWithSelect) iter5.next();

								// Get the PID of Instance
								String apathPID = boInputSelect.getSelectData(pathPID.toString());
								// Get the LID of Instance
								String apathLID = boInputSelect.getSelectData(pathLID.toString());
								// Get the MID of Instance
								String apathMID = boInputSelect.getSelectData(pathMID.toString());

								// Get Major Type of object
								String apathType = boInputSelect.getSelectData(pathType.toString());

								if (apathPID == null || apathPID.isEmpty())
									continue;
								if (apathLID == null || apathLID.isEmpty())
									continue;
								if (apathMID == null || apathMID.isEmpty())
									continue;
								if (apathType == null || apathType.isEmpty())
									continue;

								// Use Dictionary services to get the PLMType
								// from
								// M1Type
								String m1Ttype = IPLMDicoServices.M1Type2PLMType(ctx, apathType, false, 0);
								// The M1 type of the path element is converted to its PLM type, so
								// the PLMID carries dictionary type names.
								PLMID pathPlmID = new PLMID(m1Ttype, apathPID, apathLID, apathMID);

								// Add a row object only if found
								if (routePlmIDs != null && !routePlmIDs.contains(pathPlmID)) {
									// Create related PLMID
									routePlmIDs.add(pathPlmID);
								}
							}
						}
					}

					// Loaded objects that have no granted path get no entry, so the absence of a
					// key means there is nothing to correct.
					if (routePlmIDs != null && !routePlmIDs.isEmpty()) {
						// Create association between the opened object and the
						// list of PLM IDs of input data links
						relatedLinks.put(aTargetMID, routePlmIDs);
					}
				}
			}
		} catch (Exception ex) {
			XLoggerFactory.getXLogger(ChangeManagement.class).catching(ex);
		}

		return relatedLinks;
	}

}
