package com.calnera.plmql.cmd.snapshot;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.restrictedservices.PLMCoreServices;

import java.io.IOException;
import java.util.Iterator;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The Class SnapshotServices.
 */
abstract public class SnapshotServices {

	/** The Constant _OWNER_PHYSICALID_. */
	public static final String _OWNER_PHYSICALID_ = "to[VPLMrel/PLMPort/V_Owner].from.physicalid";
	
	/** The Constant _PORTS_PHYSICALID_. */
	public static final String _PORTS_PHYSICALID_ = "from[VPLMrel/PLMPort/V_Owner].to.physicalid";

/**
 * Retrieve ports owners.
 *
 * @param context the context
 * @param plmidSet the plmid set
 * @return the PLMID set
 * @throws MatrixException the matrix exception
 * @throws IOException Signals that an I/O exception has occurred.
 */
public static PLMIDSet retrievePortsOwners(Context context, PLMIDSet plmidSet) throws MatrixException, IOException {
		//
		// Compute PIDs from PLMIDs
		//
		StringList selectList = new StringList();
		// The owner is reached backwards over the V_Owner relationship, so each input is expected
		// to be a port.
		selectList.add(_OWNER_PHYSICALID_);
		selectList.add("physicalid");
		// Sized from the set's reported size; the iterator must yield exactly that many entries.
		String[] inputPIDs = new String[plmidSet.getSize()];
		{
			Iterator itr = plmidSet.getIterator();
			int idx = 0;
			if (null != itr) {
				while (itr.hasNext()) {
					PLMID pid = (PLMID) itr.next();
					inputPIDs[idx] = pid.getPid();
					++idx;
				}
			}
			// A null iterator or a size mismatch leaves slots unfilled, so the call is refused
			// rather than querying with missing ids.
			if(plmidSet.getSize() != idx)
				throw new MatrixException("incorrect number of inputs");
		}
		BusinessObjectWithSelectList resultsBOWSL = BusinessObject.getSelectBusinessObjectData(context, inputPIDs, selectList);
		
		//
		// Compute the PIDs of the owners 
		//
		{
			Iterator itr = resultsBOWSL.iterator();
			// Sized for every result, but only owners found are stored, so trailing slots can stay
			// null when some ports have no owner.
			String[] pidOfOwner = new String[resultsBOWSL.size()];
			int idx =0;
			while (itr.hasNext()) {
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect) itr.next();
				String ownerPID = MatrixPLMQL.getSelectData(_OWNER_PHYSICALID_, bows);
				// An empty select value means the object has no owner; it is skipped instead of
				// taking a slot.
				if (!"".equalsIgnoreCase(ownerPID)){
					pidOfOwner[idx] = ownerPID; 
					++idx;
				}
			}
			PLMIDSet retSet = new PLMIDSet(context);
			try {
				// Any failure in the conversion, including the trailing null slots, surfaces as a
				// MatrixException.
				String[] pidOfOwnerPLMIds = PLMCoreServices.convertPIDinPLMID(context, pidOfOwner);
				int nItems = pidOfOwnerPLMIds.length;
				for (int i = 0; i < nItems; i ++) {
					// Entries that could not be converted come back null and are dropped, so the
					// result may hold fewer owners than inputs.
					if (pidOfOwnerPLMIds[i] != null ) {
						PLMID plmidOfOwner = new PLMID(pidOfOwnerPLMIds[i]);
						retSet.addPLMID(plmidOfOwner);
					}
				}
			} catch (Exception e) {
				throw new MatrixException(e);
			}
			return retSet;			
		}
	
	}
/**
 * Retrieve bo from plmid set.
 *
 * @param context the context
 * @param plmidSet the plmid set
 * @return the business object with select list
 * @throws MatrixException the matrix exception
 * @throws IOException Signals that an I/O exception has occurred.
 */
public static BusinessObjectWithSelectList retrieveBOFromPLMIDSet(Context context, PLMIDSet plmidSet) throws MatrixException, IOException {
		//
		// Compute BOs from PIDs
		//
		StringList selectList = new StringList();
		selectList.add("physicalid");
		// Same fill-and-check as for owners: every slot must be set before the query runs.
		String[] inputPIDs = new String[plmidSet.getSize()];
		{
			Iterator itr = plmidSet.getIterator();
			int idx = 0;
			if (null != itr) {
				while (itr.hasNext()) {
					PLMID pid = (PLMID) itr.next();
					inputPIDs[idx] = pid.getPid();
					++idx;
				}
			}
			if(plmidSet.getSize() != idx)
				throw new MatrixException("incorrect number of inputs");
		}
		BusinessObjectWithSelectList resultsBOWSL = BusinessObject.getSelectBusinessObjectData(context, inputPIDs, selectList);
		
		//
		// Keep the BOs that have a physical id
		//
		{
			Iterator itr = resultsBOWSL.iterator();
			BusinessObjectWithSelectList retSet = new BusinessObjectWithSelectList();
			while (itr.hasNext()) {
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect) itr.next();
				String ownerPID = MatrixPLMQL.getSelectData("physicalid", bows);
				// Only objects whose physicalid select is non-empty are kept; the rest are left
				// out without error.
				if (!"".equalsIgnoreCase(ownerPID)){
					retSet.addElement(bows);
				}
			}
			return retSet;			
		}
	
	}

/**
 * Removes the iteration interface from BO.
 *
 * @param context the context
 * @param bo the bo
 * @throws MatrixException the matrix exception
 * @throws IOException Signals that an I/O exception has occurred.
 */
public static void removeIterationInterfaceFromBO(Context context, BusinessObject bo) throws MatrixException, IOException {
	BusinessInterfaceList businessInterfaceList = bo.getBusinessInterfaces(context);
	Iterator businessInterfaceItr = businessInterfaceList.iterator();
	while(businessInterfaceItr.hasNext()) {
		BusinessInterface bInterface = (BusinessInterface) businessInterfaceItr.next();
		// The name match ignores case, and every matching interface is removed, not just the
		// first.
		if ("ItfSnapshotOfIteration".equalsIgnoreCase(bInterface.getName())){
			bo.removeBusinessInterface(context, bInterface);
		}
	}
}
}
