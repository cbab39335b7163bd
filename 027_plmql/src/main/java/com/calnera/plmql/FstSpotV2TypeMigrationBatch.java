/*
 * Fills the empty V_usage attribute of spot fastener reference objects, in two phases that share
 * the instance flag _MIGR_STATUS_SPOT_SINGLE. getIteratorOnObjectsToTreat queries
 * SpotFastener-discipline references with an empty usage that carry the single-fastener interface
 * while the flag is true. Once that query finds nothing, it clears the flag and queries the
 * assembly interface instead. process reads the same flag to decide which usage value to write, so
 * it must run against the iterator built under the current flag value. An optional environment
 * value narrows both queries by external ID.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class FstSpotV2TypeMigrationBatch implements DataMigration
{
	private final String _V2_TYPE_SPOT_SINGLE = "SpotFastenerSingle";
	private final String _V2_TYPE_SPOT_ASSY = "SpotFastenerAssy";
	private final String _V2_TYPE_SPOT_ASSY_PRISEC = "SpotFastenerAssyWithSecondary";
	
	private final String _REF_TYPE ="VPLMtyp/VPMReference";
	private final String _INST_TYPE = "VPLMrel/PLMInstance";
    private final String _TO = "to";
    private final String _FROM = "from";

	// Attributes:
	private final String _Attr_Discipline = "attribute[VPLMatt/PLMEntity/V_discipline]";
	private final String _Attr_PLMExtID = "attribute[VPLMatt/PLMEntity/PLM_ExternalID]";
	
	// Interfaces:
	private final String _Itf_SpotFst = "interface[VPLMitf/PLMFst_SpotFastener]";
	private final String _Itf_SpotAssyFst = "interface[VPLMitf/PLMFst_SpotAssyFastener]";

	// Usage attribute and master instance discipline
	private final String _V_Usage = "VPLMatt/PLMEntity/V_usage";
	private final String _Attr_V_Usage = "attribute[VPLMatt/PLMEntity/V_usage]";
	/**
	 * Follows PLMInstance relationships where this object is the from end to their to references,
	 * selecting each one's discipline.
	 */
	private final String _Inst_Discipline_selectable = _FROM + "[" + _INST_TYPE + "]." + _TO + "[" + _REF_TYPE + "]." + _Attr_Discipline;

		
    // Global variables
    private boolean _MIGR_STATUS_SPOT_SINGLE = true;
    /**
     * Read once when the class loads; when it is null or empty, no external-ID filter is added,
     * otherwise it is matched as the pattern '*value*'.
     */
    private static String _odt_PLMExtID=java.lang.System.getenv("FST_SPOTV2_TYPE_MIGR_TNR");

    public FstSpotV2TypeMigrationBatch() throws Exception, IOException
    {
    }
    /**
     * Delegates with the vault pattern "vplm"; any exception is written to the writer, and null is
     * returned instead.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short emxOdtGetIteratorAPINumofThreadsParam, DataMigrationWriter writer) throws MatrixException, IOException
    {
        DataMigrationIterator iterator = null;
        try
        {
            iterator = getIteratorOnObjectsToTreat(context, emxOdtGetIteratorAPINumofThreadsParam, writer, "vplm");
        }
        catch (Exception ex1)
        {
            writer.write(ex1);
        }
        return iterator;
    }
  
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short emxOdtGetIteratorAPINumofThreadsParam, DataMigrationWriter writer, String strVault) throws MatrixException, IOException
    {
        QueryIterator iterator = null;
        Query localQuery = new Query();
        try
        {
            localQuery.open(context);
            localQuery.setVaultPattern(strVault);
            localQuery.setBusinessObjectType(_REF_TYPE);
            
            // Every object process updates gets a non-empty V_usage and so no longer matches the
            // empty-usage condition, which is what lets the single phase run out of results.
            if(this._MIGR_STATUS_SPOT_SINGLE)
            {
                // Set layered Where Expression
                String strWhereExpr = _Attr_Discipline+" == 'SpotFastener' && "+_Itf_SpotFst+" == 'TRUE' && "+_Attr_V_Usage+" == ''";
                if(_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()){
                	strWhereExpr += " && " + _Attr_PLMExtID+" ~~ '*"+_odt_PLMExtID+"*'";
                }
                localQuery.setWhereExpression(strWhereExpr);
                
                StringList selectables = new StringList();
                selectables.add("physicalid");
                
                
                iterator = localQuery.getIterator(context, selectables, emxOdtGetIteratorAPINumofThreadsParam);

                // When no single fasteners remain, the iterator is closed and the flag cleared, so
                // execution falls straight into the assembly query in the same call.
                if(!iterator.hasNext())
                {
                	this._MIGR_STATUS_SPOT_SINGLE = false;
                    iterator.close();
                    
                    writer.write("*********** Spot single migration is complete.. Now Spot Assy migration will start ***********\n");
                }
            }
	            
            // Once cleared, the flag is never set back to true, so every later call goes directly
            // to the assembly phase.
            if(this._MIGR_STATUS_SPOT_SINGLE == false )
            {
	            // Set layered Where Expression
	            String strWhereExpr = _Attr_Discipline+" == 'SpotFastener' && "+_Itf_SpotAssyFst+" == 'TRUE' && "+_Attr_V_Usage+" == ''";
	            if(_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()){
	            	strWhereExpr += " && " + _Attr_PLMExtID+" ~~ '*"+_odt_PLMExtID+"*'";
	            }
	            localQuery.setWhereExpression(strWhereExpr);
	            
		        StringList selectables = new StringList();
		        selectables.add("physicalid");
		        // process reads this extra selectable to get the disciplines of the instanced
		        // references.
		        selectables.add(_Inst_Discipline_selectable);
		        
            	iterator = localQuery.getIterator(context, selectables, emxOdtGetIteratorAPINumofThreadsParam);
            }
        }
        catch (Exception localException)
        {
                writer.write(localException);
        }
        finally
        {
	        // The query is closed whether or not the where expression or the iterator call threw.
	        localQuery.close(context);
        }
        // If an exception was caught before any iterator was built, a null iterator is wrapped.
        return new DataMigrationIterator(iterator);
    }

    /**
     * Only the first nbPropObjs entries of aMOList are handled, and null entries are skipped; it
     * returns true once all of them are processed.
     */
    public boolean process(Context context, DataMigrationWriter writer, List aMOList, int nbPropObjs) throws Exception, IOException
    {
        try
        {
                for (int i = 0; i < nbPropObjs; i++) 
                {
                	 BusinessObjectWithSelect obj =(BusinessObjectWithSelect)aMOList.get(i);
                    
                	 if(null != obj)
                	 {
                		 String pid = obj.getSelectData("physicalid");
						 // Chooses the value by phase: single fasteners always get
						 // SpotFastenerSingle, without looking at any other select data.
						 if(this._MIGR_STATUS_SPOT_SINGLE)
                		 {
	                		obj.setAttributeValue(context, _V_Usage, _V2_TYPE_SPOT_SINGLE);
		           		     obj.update(context);
		           		     writer.write("Found a spot fastener! pid= "+pid+" V_usage will be set to "+_V2_TYPE_SPOT_SINGLE+"\n");
	               	     }
	               	     else
                		 {
	               	    	Vector selKeys = obj.getSelectKeys(); 
	               	    	String key;
	               	    	StringList masterInstsDiscipline = new StringList();
	               	    	int len = selKeys.size();
	               	    	// Collect disciplines from every selectable except physicalid
	               	    	for(int k=0;k<len;k++)
	               	    	{
	               	    		key = (String)selKeys.get(k);
	               	    		// Skips physicalid, so that only the discipline values from the
	               	    		// instance selectable are gathered, whatever key form they come
	               	    		// back under.
	               	    		if (!key.startsWith("p"))
	               	    		{
	               	    			masterInstsDiscipline.addAll(obj.getSelectDataList(key));
	               	    		}
	               	    	}
	               	    	// For example, instanced disciplines [Other, SpotFastener] give
	               	    	// SpotFastenerAssyWithSecondary, while [Other] or an empty list gives
	               	    	// SpotFastenerAssy.
	               	    	if(!masterInstsDiscipline.contains("SpotFastener"))
	               	    	{
		                		obj.setAttributeValue(context, _V_Usage, _V2_TYPE_SPOT_ASSY);
			           		     obj.update(context);
			           		     writer.write("Found a spot assy fastener! pid= "+pid+" V_usage will be set to "+_V2_TYPE_SPOT_ASSY+"\n");
	               	    	}
	               	    	else
	               	    	{
			                		obj.setAttributeValue(context, _V_Usage, _V2_TYPE_SPOT_ASSY_PRISEC);
				           		     obj.update(context);
				           		     writer.write("Found a spot assy fastener with primary secondary! pid= "+pid+" V_usage will be set to "+_V2_TYPE_SPOT_ASSY_PRISEC+"\n");
	               	    	}
                	     }
                    
                	 }
                	
                }
               return true;
        }
        catch (Exception localException)
        {
	            writer.write("\nERROR: An error occurred \n");
                writer.write("\tNO data compromised\n");
                writer.writeln("\tThe process has been aborted. Please run the program again.\n");
                
                writer.writeln("STACK :");
                writer.write(localException);
                writer.flush();
                // On any failure, the message and stack are written and flushed, the context
                // transaction is aborted, and the exception is rethrown to the caller.
                context.abort();
                throw localException;
        }
    }
}
