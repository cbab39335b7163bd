/*
 * Offers clone, new-version and transaction-lifecycle entry points on top of SaveCorePLMQL, which
 * receives the context and save writer given to the constructor. In this class every operation
 * returns a constant or nothing. The clone and version methods return false, isTransactionCanceled
 * returns false and getVPLMCmdCloneVersion returns null. The lifecycle and parameter methods
 * return without changing any state.
 */
package com.calnera.plmql.cmd.bridge;

import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.itf.ItfVPLMCmdCloneVersion;
import com.calnera.plmql.cmd.CloneVersionQL;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class VPLMCmdCloneVersionBridge extends SaveCorePLMQL
{

    private CloneVersionQL _CVQL = null;
    private List _modelerExitImplementationList = null;
    private final String BCCImplFile = "BCCCloneParser.XMLCmd";

    private void initCloneTable(){

    }
    /**
     * The context and dataSet go to SaveCorePLMQL first; initCloneTable has an empty body, so the
     * superclass is all the setup this object gets.
     */
    public VPLMCmdCloneVersionBridge(Context context, PLMDataSetSaveWriter dataSet) throws MatrixException
    {
        super(context, dataSet);
        initCloneTable();
    }

    private ItfVPLMCmdCloneVersion getVPLMCmdCloneVersion(Context context, List objects) throws MatrixException
    {
    	return null;
    }

    /**
     * Returns false for any input; objects, options and addInfos are not read, and nothing here
     * throws the declared exceptions.
     */
    public boolean Clone(Context context, PLMDataSetSaveWriter dataSet, List objects, ItfVPLMCloneVersionOptions options,
            Map addInfos) throws MatrixException, java.io.IOException
    {
    	return false;
    }

    public boolean NewVersion(Context context, PLMDataSetSaveWriter dataSet, List objects, ItfVPLMCloneVersionOptions options,
            Map addInfos) throws MatrixException, java.io.IOException
    {
    	return false;
    }

    /**
     * Like NewVersion, returns false without reading objects, dependents or options.
     */
    public boolean NewVersionUsingDraft(Context context, PLMDataSetSaveWriter dataSet, List objects, List dependents,
            ItfVPLMCloneVersionOptions options, Map addInfos) throws MatrixException, java.io.IOException
    {
    	return false;
    }

    public void start(Context context)
    {
    	return;
    }

    public void end(Context context) throws MatrixException, java.io.IOException
    {
        return;
    }

    public void endBeginTransaction()
    {
        return;
    }

    /**
     * Reports the transaction as not canceled whatever has been called before.
     */
    public boolean isTransactionCanceled()
    {
        return false;
    }

    public void processTransactionParameter(String name, String value)
    {
        return;
    }

    public void setErrorManager(ErrorManager errorManager)
    {
    }

    public void resetTransactionParameters()
    {
    	 return;
    }

}
