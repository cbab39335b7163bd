package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PLMIDWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Base class for all Plugin objects implementing an EXPAND method.
 *
 * See also Mapping_VPLM_ENTITY.
 */
public abstract class ExpandMethod
{
    // output streams
    protected PLMIDWriter _plmidWriter = null;
    /**
     * Writers are kept here so the caller can build the output writer from them before expanding.
     */
    protected CEStampWriter _CEStampWriter = null;

    /**
     * -1 marks an unset iteration number; ExpandQL only overrides it with a non-negative level.
     */
    protected int _iterationNumber = -1;
    protected int _filterMode = 1;

    /**
     * Constructor.
     *
     * @param plmidWriter the PLMID writer
     * @param CEStampWriter the CE stamp writer
     */
    protected ExpandMethod(PLMIDWriter plmidWriter,
                           CEStampWriter CEStampWriter)
    {
        _plmidWriter = plmidWriter;
        _CEStampWriter = CEStampWriter;
    }

    /**
     * @return The PLMIDWriter used
     */
    public PLMIDWriter getPLMIDWriter()
    {
        return _plmidWriter;
    }

    /**
     * @return The CEStampWriter used
     */
    public CEStampWriter getCEStampWriter()
    {
        return _CEStampWriter;
    }

    /**
     * Expands a list of roots using the filters of the given holder.
     *
     * @param ctx Context
     * @param output The PLMDataSetWriter
     * @param roots The roots of the expand, as sent by parser.
     * @param filterHolder all filters holder
     * @param selectList The select list.
     */
    public void doExpand(
        Context ctx,
        PLMDataSetWriter output,
        ArrayList plmid,
        ArrayList relid,
        ArrayList roots,
        int iterationNumber,
        Map attrMap,
        FilterHolder filterHolder,
        StringList selectList)
    throws MatrixException, IOException
    {
        // The holder's filter mode is stored before delegating, so subclasses read it from
        // _filterMode.
        _filterMode = filterHolder.filterMode;
        // Unpacks the holder; the configuration filter is resolved against ctx at this point.
        doExpand(
            ctx,
            output,
            plmid,
            relid,
            roots,
            iterationNumber,
            attrMap,
            filterHolder.getAttrFilter(),
            filterHolder.getConfigFilter(ctx),
            filterHolder.getVolumeFilter(),
            selectList);
     }

    /**
     * Expands a list of roots with filters.
     *
     * @param ctx Context
     * @param output The PLMDataSetWriter
     * @param roots The roots of the expand, as sent by parser.
     * @param attrFilter the attribute filter
     * @param configFilter the configuration filter
     * @param volumeFilter the volume filter
     * @param selectList The select list.
     */
    public void doExpand(
        Context ctx,
        PLMDataSetWriter output,
        ArrayList plmids,
        ArrayList relids,
        ArrayList roots,
        int iterationNumber,
        Map attrMap,
        ExpNode attrFilter,
        CfgFilterNode configFilter,
        VolumeFilterNode volumeFilter,
        StringList selectList)
    throws MatrixException, IOException
    {
        // nothing : designed to be overloaded by subclasses
    }

    public void setIterationNumber(int iterationNumber)
    {
        _iterationNumber = iterationNumber;
    }

    /**
     * Overrides the mode that doExpand with a FilterHolder would otherwise set from the holder.
     */
    public void setFilterMode(int filterMode)
    {
        _filterMode = filterMode;
    }
}
