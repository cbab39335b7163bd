/*
 * Produces the MQL fragment " interface.kindof[<name>]", where the name is that of the M1
 * interface extended by the mapping of a single dictionary type. Callers first register the type
 * with AddEntityType and the alias with AddEntityAlias, each exactly once, and then call toMQL.
 * doApplyToAlias lets a caller test whether this function was registered for a given alias.
 */
package com.calnera.plmql.cmd.query;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_EXTENSION;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExtendedByEntityFunction implements IQueryEntityFunction
{

    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    /**
     * Created lazily by AddEntityAlias and stays null until a non-null alias is added.
     */
    private StringList _aliasList;
    private StringList _typeList;

    public String toMQL(Context context) throws MatrixException
    {

        Mapping_VPLM_EXTENSION mappedExtension = null;

        // Both lists must hold exactly one entry. Adding two types, for example, gives a size of 2
        // and a MatrixException.
        if(_aliasList.size() != 1 || _typeList.size() != 1) {

            throw new MatrixException(
                    "ExtendedByEntityFunction.toMQL invalid ExtendedByEntityFunction");
        }

        String typeStr = (String) _typeList.elementAt(0);
        String alias = (String) _aliasList.elementAt(0);

        IVPLMCoreDictionaryBaseClass cdicEntity = SharedQueryServices.getDictionaryEntity( context, typeStr );

        Mapping mapped = SharedQueryServices.getEntityMapping(context, cdicEntity);
        // The cast requires the type's mapping to be an extension mapping; any other Mapping
        // subtype fails with ClassCastException.
        mappedExtension = (Mapping_VPLM_EXTENSION)mapped;

        Mapping_VPLM_ENTITY sayExtends       =  mappedExtension.getM1Interface(context);

        // Produces " interface.kindof[<name of the extended M1 interface>]"
        StringBuffer completeKindOfStr = new StringBuffer();
        completeKindOfStr.append(" interface.kindof[");
        completeKindOfStr.append(sayExtends.getName());
        completeKindOfStr.append("]");

        _log.trace(
                "ExtendedByEntityFunction.toMQL -> {}",
                completeKindOfStr.toString());

        return completeKindOfStr.toString();
    }

    public void AddEntityAlias(String aliasIn)
    {
        // Null arguments are ignored, so they never count toward the single-entry check in toMQL.
        if (null == aliasIn)
        {
            return;
        }
        if (null == _aliasList)
        {
            _aliasList = new StringList(1);
        }
        _aliasList.add(aliasIn);
    }

    public void AddEntityType(String typename)
    {
        if (null == typename)
        {
            return;
        }
        if (null == _typeList)
        {
            _typeList = new StringList(1);
        }
        _typeList.add(typename);
    }

    public boolean doApplyToAlias(String aliasIn)
    {
        // Returns false without testing membership when no alias has been registered yet.
        if (null == aliasIn || null == _aliasList || _aliasList.size() == 0)
        {
            return false;
        }
        return _aliasList.contains(aliasIn);
    }
}
