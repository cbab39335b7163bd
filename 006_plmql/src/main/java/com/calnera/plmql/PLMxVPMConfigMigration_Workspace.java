/*
 * Finds VPLMrel/WorkspaceMappingEntry relationships whose TYPE or P_TYPE attribute holds one of
 * five old configuration type names, and renames both attributes to the matching new type. The
 * overload that takes a vault pattern builds a paged relationship query that selects only ids. The
 * shorter overload fixes that pattern to "vplm". process takes a list of RelationshipWithSelect,
 * reads the two attributes, maps TYPE to its new name, writes both back and logs the values before
 * and after through the DataMigrationWriter.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class PLMxVPMConfigMigration_Workspace implements DataMigration{

	// *******************************************************************
	// GLOBAL PARAMETERS DEFINITIONS
	// *******************************************************************
	public final static String WSMT_AS_STRING       ="VPLMrel/WorkspaceMappingEntry";
	
	/**
	 * Attribute names read and written by process, and wrapped below into the attribute[...] form
	 * that the where expression needs.
	 */
	private static final String MX_ATT_WSMT_TYPE="VPLMatt/WorkspaceMappingEntry/TYPE";
	private static final String MX_ATT_WSMT_PTYPE="VPLMatt/WorkspaceMappingEntry/P_TYPE";

	/**
	 * Each old type name below is paired with the name that process writes in its place.
	 */
	private static final String CTX_TYPE_AS_STRING_="PLMBRIDGE_CfgContext/PLMCfgContext";
	private static final String CTX_NEW_TYPE_AS_STRING="VPMCfgContext/VPMCfgContext";

	private static final String QUERY_TYPE_STRING="PLMConfigQuery/PLMCfgQuery";
	private static final String QUERY_NEW_TYPE_STRING="VPMCfgConfiguration/VPMCfgConfiguration";

	private static final String EFF_TYPE_STRING="PLMConfigEffectivity/PLMCfgEffectivity";
	private static final String EFF_TYPE_NEW_STRING="VPMCfgEffectivity/VPMCfgEffectivity";

	private static final String STATMAP_TYPE_STRING="PLMBRIDGE_CfgStaticMapping/PLMCfgStaticMapping";
	private static final String STATMAP_TYPE_NEW_STRING="VPMCfgInstanceConfiguration/VPMCfgInstanceConfiguration";

	private static final String NE_TYPE_STRING="PLMConfigNamedEffectivity/PLMCfgNamedEffectivity";
	private static final String NE_TYPE_NEW_STRING="VPMCfgApplicability/VPMCfgApplicability";
	
	private static final String MX_ATT_WSMT_TYPE_SELECTABLE =
			"attribute[" + MX_ATT_WSMT_TYPE +"]";
	private static final String MX_ATT_WSMT_PTYPE_SELECTABLE =
			"attribute[" +MX_ATT_WSMT_PTYPE +"]";
	
	// *******************************************************************
	// PUBLIC METHODS
	// *******************************************************************

	/**
	 * This method is used to know all the VPLMrel/WorkspaceMappingEntry
	 * <br>
	 * @param context
	 * @param iPageSize
	 * @param iWriter
	 * @return null iterator if an error occurs
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, 
			short iPageSize, DataMigrationWriter iWriter)
			throws MatrixException, IOException {
		// Stays null when the delegate call throws; the exception is written to iWriter instead of
		// propagating.
		DataMigrationIterator rAnswer = null;
		try{
			rAnswer = getIteratorOnObjectsToTreat(context, iPageSize, iWriter, "vplm");
		} catch (Exception e){
			iWriter.write(e);
		}
        return rAnswer;
	}//getIteratorOnObjectsToTreat

	/**
	 * This method is used to know all the VPLMrel/WorkspaceMappingEntry
	 * <br>
	 * @param context
	 * @param iPageSize
	 * @param iWriter
	 * @param iVaultPattern
	 * @return an iterator if no error occurs, else an iterator wrapping null
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short iPageSize,
			DataMigrationWriter iWriter, String iVaultPattern) throws MatrixException, IOException {
		RelationshipQueryIterator rAnswer = null;
		RelationshipQuery vplmQuery = new RelationshipQuery();
		try{
			// The query is opened before its vault, type and where expression are set, and closed
			// in the finally block.
			vplmQuery.open(context);
			vplmQuery.setVaultPattern(iVaultPattern);

			/*
			 * set WsMap to selectWhereExpression
			 */
			vplmQuery.setRelationshipType(WSMT_AS_STRING);
			// Each appended piece starts with a quote that closes the previous value, so the
			// result is ten clauses such as attribute[...TYPE] ==
			// 'PLMBRIDGE_CfgContext/PLMCfgContext', joined by ||. The last line adds the closing
			// quote.
			String s= MX_ATT_WSMT_TYPE_SELECTABLE+" == '"+CTX_TYPE_AS_STRING_;
			s+="' || "+MX_ATT_WSMT_TYPE_SELECTABLE+" == '"+QUERY_TYPE_STRING;
			s+="' || "+MX_ATT_WSMT_TYPE_SELECTABLE+" == '"+EFF_TYPE_STRING;
			s+="' || "+MX_ATT_WSMT_TYPE_SELECTABLE+" == '"+STATMAP_TYPE_STRING;
			s+="' || "+MX_ATT_WSMT_TYPE_SELECTABLE+" == '"+NE_TYPE_STRING;
			s+="' || "+MX_ATT_WSMT_PTYPE_SELECTABLE+" == '"+CTX_TYPE_AS_STRING_;
			s+="' || "+MX_ATT_WSMT_PTYPE_SELECTABLE+" == '"+QUERY_TYPE_STRING;
			s+="' || "+MX_ATT_WSMT_PTYPE_SELECTABLE+" == '"+EFF_TYPE_STRING;
			s+="' || "+MX_ATT_WSMT_PTYPE_SELECTABLE+" == '"+STATMAP_TYPE_STRING;
			s+="' || "+MX_ATT_WSMT_PTYPE_SELECTABLE+" == '"+NE_TYPE_STRING+"'";
			// Logs the where expression so the migration output shows exactly what was queried.
			iWriter.writeln(s);
			vplmQuery.setWhereExpression(s);

			// PUT ALL SELECTABLES TO SELECTLIST
			StringList selectList = new StringList();
			// Only the id is selected; process reads the attributes itself through
			// getAttributeValues.
			selectList.add("id");
			rAnswer = vplmQuery.getIterator(context,selectList,iPageSize);
		} catch(Exception e){
			iWriter.write(e);
		} finally{
			if(null!=vplmQuery)
				vplmQuery.close(context);
			// Returning from finally means the caller always gets a DataMigrationIterator. It
			// wraps null when the query failed before getIterator returned.
			return new DataMigrationIterator(rAnswer);
		}
	}//getIteratorOnObjectsToTreat

	/**
	 * This method is used to process the list given in argument
	 * <br>
	 * @param context
	 * @param iWriter
	 * @param iObjectList a list of RelationshipWithSelect
	 * @param iSize the size of the list
	 * @return true if the batch was migrated, false if an error occurred or the list is empty
	 * @throws Exception
	 * @throws IOException
	 */
	public boolean process(Context context, DataMigrationWriter iWriter,
			List iObjectList, int iSize) throws Exception, IOException {
		boolean rIsSucceed = false;
		try{
			// iSize, not iObjectList.size(), bounds the loop, so the caller must pass a size no
			// larger than the list.
			iWriter.writeln("Number of VPLMrel/WorkspaceMappingEntry = "+iSize);
			for (int i = 0; i < iSize; i++) {

				RelationshipWithSelect WSMTWithSelects = (RelationshipWithSelect) iObjectList.get(i);

				String name = WSMTWithSelects.getName();

				iWriter.writeln("Name of VPLMrel/WorkspaceMappingEntry = "+name);

				Attribute typeAttr = WSMTWithSelects.getAttributeValues(context,MX_ATT_WSMT_TYPE);
				Attribute ptypeAttr = WSMTWithSelects.getAttributeValues(context,MX_ATT_WSMT_PTYPE);

				String type = typeAttr.getValue();
				String ptype = ptypeAttr.getValue();

				iWriter.writeln("TYPE before : " + type);
				iWriter.writeln("PTYPE before : " + ptype);

				// Only TYPE picks the branch, and P_TYPE is overwritten with the same new name.
				// For example, TYPE "PLMConfigEffectivity/PLMCfgEffectivity" sets both to
				// "VPMCfgEffectivity/VPMCfgEffectivity". A row matched by the query only through
				// P_TYPE takes no branch, and its values are written back unchanged.
				if(type.equals(QUERY_TYPE_STRING)){
					typeAttr.setValue(QUERY_NEW_TYPE_STRING);
					ptypeAttr.setValue(QUERY_NEW_TYPE_STRING);
				} 
				else if(type.equals(EFF_TYPE_STRING)){
					typeAttr.setValue(EFF_TYPE_NEW_STRING);
					ptypeAttr.setValue(EFF_TYPE_NEW_STRING);
				}
				else if(type.equals(CTX_TYPE_AS_STRING_)){
					typeAttr.setValue(CTX_NEW_TYPE_AS_STRING);
					ptypeAttr.setValue(CTX_NEW_TYPE_AS_STRING);
				}
				else if(type.equals(STATMAP_TYPE_STRING)){
					typeAttr.setValue(STATMAP_TYPE_NEW_STRING);
					ptypeAttr.setValue(STATMAP_TYPE_NEW_STRING);
				}
				else if(type.equals(NE_TYPE_STRING)){
					typeAttr.setValue(NE_TYPE_NEW_STRING);
					ptypeAttr.setValue(NE_TYPE_NEW_STRING);
				}

				// The constructor argument is an initial capacity; both attributes are added and
				// written in a single setAttributes call.
				AttributeList attributeList = new AttributeList(1);
				attributeList.addElement(typeAttr);
				attributeList.addElement(ptypeAttr);

				WSMTWithSelects.setAttributes(context, attributeList);

				// Re-reads both attributes from the relationship so the log shows the values
				// actually stored, not the local copies.
				Attribute typeAfter = WSMTWithSelects.getAttributeValues(context,MX_ATT_WSMT_TYPE);
				Attribute ptypeAfter = WSMTWithSelects.getAttributeValues(context,MX_ATT_WSMT_PTYPE);
				iWriter.writeln("TYPE for MX_ATT_WSMT_TYPE after: " + typeAfter.getValue());
				iWriter.writeln("TYPE for MX_ATT_WSMT_PTYPE after: " + ptypeAfter.getValue());
				// Set on every iteration, so an empty list or iSize of zero leaves the result
				// false.
				rIsSucceed = true;
			}//for
		} catch (Exception exception) {
			iWriter.writeln("\nERROR:  An  error  occurred  \n");
			iWriter.writeln("\tNO  data  compromised\n");
			iWriter.writeln("\tThe  process  has  been  aborted.  Please  run  the  program  again.\n");
			iWriter.writeln("STACK  :");
			iWriter.write(exception);
			// Aborts the context's current transaction before the exception is rethrown, after the
			// error and stack have been logged.
			context.abort();
			rIsSucceed = false;
			throw exception;
		} finally{
			// Runs on success and on failure alike, so the writer is always flushed after each
			// batch.
			iWriter.writeln("WorkspaceMappingTable batch migrated");
			iWriter.flush();
			// returning here discards any rethrown exception; the result is false then
			return rIsSucceed;
		}
	}
}
