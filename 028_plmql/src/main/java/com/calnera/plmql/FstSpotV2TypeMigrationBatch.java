package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Sets the V_usage attribute of spot fastener references: first on single spot fasteners,
 * then on spot assy fasteners.
 */
public class FstSpotV2TypeMigrationBatch implements DataMigration 
{
	private final String _V2_TYPE_SPOT_SINGLE = "SpotFastenerSingle";
	private final String _V2_TYPE_SPOT_ASSY = "SpotFastenerAssy";
	private final String _V2_TYPE_SPOT_ASSY_PRISEC = "SpotFastenerAssyWithSecondary";
	
	private final String _REF_TYPE;
	private final String _INST_TYPE;
	private final String _Attr_Discipline;
	private final String _Attr_PLMExtID;
	private final String _Itf_SpotFst;
	private final String _Itf_SpotAssyFst;
	private final String _V_Usage;
	private final String _Attr_V_Usage;
	private final String _Inst_Discipline_selectable;
	
	private final String _TO = "to";
	private final String _FROM = "from";

	// True while single spot fasteners are migrated; once none is left, the spot assy migration starts
	private boolean _MIGR_STATUS_SPOT_SINGLE = true;
	
	// Optional environment variable for TNR cases
	// If set, only objects whose PLM external ID contains its value are migrated
	private static String _odt_PLMExtID = System.getenv("FST_SPOTV2_TYPE_MIGR_TNR");
 
    public  FstSpotV2TypeMigrationBatch() throws Exception, IOException {
        // Check if the m1Mapping is active.
        if (MappingManager.nameMapping()) {
            _REF_TYPE = "VPLMtyp/VPMReference";
            _INST_TYPE = "VPLMrel/PLMInstance";
            _Attr_Discipline = "attribute[VPLMatt/PLMEntity/V_discipline]";
            _Attr_PLMExtID = "attribute[VPLMatt/PLMEntity/PLM_ExternalID]";
            _Itf_SpotFst = "interface[VPLMitf/PLMFst_SpotFastener]";
            _Itf_SpotAssyFst = "interface[VPLMitf/PLMFst_SpotAssyFastener]";
            _V_Usage = "VPLMatt/PLMEntity/V_usage";
        } else {
            _REF_TYPE = "VPMReference";
            _INST_TYPE = "PLMInstance";
            _Attr_Discipline = "attribute[PLMEntity.V_discipline]";
            _Attr_PLMExtID = "attribute[PLMEntity.PLM_ExternalID]";
            _Itf_SpotFst = "interface[PLMFst_SpotFastener]";
            _Itf_SpotAssyFst = "interface[PLMFst_SpotAssyFastener]";
            _V_Usage = "PLMEntity.V_usage";
        }
        
        _Attr_V_Usage = "attribute[" + _V_Usage + "]";
        // Built as from[instance].to[reference].discipline, for example
        // "from[PLMInstance].to[VPMReference].attribute[PLMEntity.V_discipline]" when mapping is
        // off.
        _Inst_Discipline_selectable = "from[" + _INST_TYPE + "]." + _TO + "[" + _REF_TYPE + "]." + _Attr_Discipline;
    }
	
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context actx,
                                                            short iiPageSize,
                                                            DataMigrationWriter adwWriter) throws MatrixException, IOException {

        // Queries the "vplm" vault; errors are written to the writer and null is returned
        DataMigrationIterator dmiReturn = null;
        try {
        	// Delegates with the fixed vault pattern "vplm"; exceptions are written to the writer
        	// and swallowed, so the caller gets null.
        	dmiReturn = getIteratorOnObjectsToTreat(actx, iiPageSize, adwWriter, "vplm");
        }
        catch (Exception e) {
        	adwWriter.write(e);
        }
        return dmiReturn;
	}

    public DataMigrationIterator getIteratorOnObjectsToTreat(Context actx,
                                                            short iiPageSize,
                                                            DataMigrationWriter adwWriter,
                                                            String asPattern) throws MatrixException, IOException {
        Query m1Query = new Query();
        QueryIterator m1qiReturn = null;
        try{
        // Open the Query
        m1Query.open(actx);

        // Set the Query criterias.
        m1Query.setVaultPattern(asPattern);
        m1Query.setBusinessObjectType(_REF_TYPE);
        // This Query will search only spot fastener VPMReferences carrying the fastener interface and no V_usage yet
        String WhereCriteria;
		StringList selectables;
		if (_MIGR_STATUS_SPOT_SINGLE) {
			// Search and migrate Spot Fastener Single
			WhereCriteria = _Attr_Discipline +" == 'SpotFastener'" + " && " + _Itf_SpotFst + " == 'TRUE'" + " && " + _Attr_V_Usage + " == ''";
			if (_odt_PLMExtID != null && !(_odt_PLMExtID.isEmpty())) {
				// The value is placed inside the quotes with * on both sides, so objects whose
				// external ID contains it anywhere match; a quote in the value would change the
				// where expression.
				WhereCriteria += " && " + _Attr_PLMExtID + " ~~ '*" + _odt_PLMExtID + "*'";
			}
			m1Query.setWhereExpression(WhereCriteria);

			selectables = new StringList();
			selectables.add("physicalid");
			m1qiReturn = m1Query.getIterator(actx, selectables, iiPageSize);
			// An empty first page means no single spot fastener is left without V_usage, so the
			// flag flips and the assy query runs in this same call. The flag is never set back to
			// true, so after the switch single fasteners are no longer searched.
			if (!m1qiReturn.hasNext()) {
				_MIGR_STATUS_SPOT_SINGLE = false;
				m1qiReturn.close();
				String MsgToSimpleUser = "*********** Spot single migration is complete.. Now Spot Assy migration will start ***********\n";
				adwWriter.write(MsgToSimpleUser);
			}
		}
		
		
		if (!_MIGR_STATUS_SPOT_SINGLE) {
			// Search and migrate Spot Assy Fastener
			WhereCriteria = _Attr_Discipline + " == 'SpotFastener'" + " && " + _Itf_SpotAssyFst	+ " == 'TRUE'" + " && " + _Attr_V_Usage + " == ''";
			if (_odt_PLMExtID != null && !(_odt_PLMExtID.isEmpty())) {
				WhereCriteria += " && " + _Attr_PLMExtID + " ~~ '*" + _odt_PLMExtID + "*'";
			}
			m1Query.setWhereExpression(WhereCriteria);

			selectables = new StringList();
			selectables.add("physicalid");
			// Pulls the discipline of every reference instantiated under the assy, for example
			// "SpotFastener" for a nested spot, which decides between the assy and
			// primary/secondary types in process.
			selectables.add(_Inst_Discipline_selectable);

			m1qiReturn = m1Query.getIterator(actx, selectables, iiPageSize);
		}
        }catch(Exception e){
        	adwWriter.write(e);
        }
        finally{
        	m1Query.close(actx);
        }
        // If the query threw, m1qiReturn stays null, or may be a closed single iterator, and it is
        // still wrapped and returned; the error itself has only gone to the writer.
        return new DataMigrationIterator(m1qiReturn);
    }
    /**
     * Method which processes the data.
     *
     * @param actx
     *            la session utilisateur
     * @param adwWriter
     *            utility writer.
     * @param vListofResults
     *            liste des objets retournes par le iterator
     * @param iNbObjects
     *            nombre d'objets traites
     *
     * @return true if iterator needs to be called again and false otherwise
     * @exception Exception
     *                the exception
     */
    public boolean process(Context actx, DataMigrationWriter adwWriter, List vListofResults, int iNbObjects) throws Exception, IOException {
        BusinessObjectWithSelect bo = null;
      int iPrimaryOccurances=0;
        try {
            for (int iCtr = 0; iCtr < iNbObjects; ++iCtr) {
                bo = (BusinessObjectWithSelect)vListofResults.get(iCtr);
                // Null entries in the result list are skipped rather than stopping the page.
                if(null == bo) {
                    continue;
                }
                String SpotV2Type;
                String WfstPID = bo.getSelectData("physicalid");
                
        		// The branch depends on the same flag that built the query, so a page must be
        		// processed before the flag can change on the next call to
        		// getIteratorOnObjectsToTreat.
        		if (_MIGR_STATUS_SPOT_SINGLE) {
					SpotV2Type = _V2_TYPE_SPOT_SINGLE;
					bo.setAttributeValue(actx, _V_Usage, SpotV2Type);
					bo.update(actx);
					String MsgToUser = "Found a spot fastener! pid= "+ WfstPID + " V_usage will be set to "+ SpotV2Type+"\n";
					adwWriter.write(MsgToUser);
				} else {
					// Get the disciplines of the instantiated references.
					Vector<String> vSelectsKeys = bo.getSelectKeys();
					
					StringList SelectedObjDiscList = new StringList();
					for (int i=0, size = vSelectsKeys.size(); i < size; i++) {
						String strKey = vSelectsKeys.get(i);
						// Skip the physicalid key; only the instance discipline values are collected
						if(!strKey.startsWith("p")){
							SelectedObjDiscList.addAll(bo.getSelectDataList(strKey));
						}
					}
					
					// If one of the instantiated references is itself a spot fastener,
					// then the spot tech is a spot assy with primary secondary.
					if (SelectedObjDiscList.contains("SpotFastener")) {
						SpotV2Type = _V2_TYPE_SPOT_ASSY_PRISEC;
                        bo.setAttributeValue(actx, _V_Usage, SpotV2Type);
                        bo.update(actx);
                        String MsgToUser = "Found a spot assy fastener with primary secondary! pid= " + WfstPID + " V_usage will be set to " + SpotV2Type + "\n";
                        adwWriter.write(MsgToUser);
                    }else{
						SpotV2Type = _V2_TYPE_SPOT_ASSY;
						bo.setAttributeValue(actx, _V_Usage, SpotV2Type);
						bo.update(actx);
						String MsgToUser = "Found a spot assy fastener! pid= "+ WfstPID + " V_usage will be set to "+ SpotV2Type+"\n";
						adwWriter.write(MsgToUser);
					}
				}
            }
        }
        catch(Exception e) {
            adwWriter.write("\nERROR: An error occurred \n");
            adwWriter.write("\tNO data compromised\n");
            adwWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
            adwWriter.writeln("STACK :");
            adwWriter.write(e);
            adwWriter.flush();
            // The transaction is aborted before rethrowing, so attributes written earlier in this
            // page are rolled back along with the failing one, which is what the "NO data
            // compromised" message relies on.
            actx.abort();
            throw e;
        }
        // Always asks to be called again; the run only ends once the iterator comes back empty
        // after the switch to assy fasteners.
        return true;
    }
}
