package com.calnera.plmql.cmd.query;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * IQueryEntityFunction is the interface of all query entity functions.
 */
public interface IQueryEntityFunction
{
    /**
     * Output the mql of this QueryFunction;
     * @param context the enovia context.
     * @return the MQL string
     */
    public String toMQL(Context context) throws MatrixException;
    /**
     * Add the alias which this function must be apply to
     * @param aliasIn the alias
     */
    public void AddEntityAlias(String aliasIn);
    /**
     * Add the entity name which this function must be apply to
     * @param type the entity name
     */
    public void AddEntityType(String type);
    /**
     * Does this function must be apply to the alias
     * @param alias the alias
     * @return true if This function must be apply to the alias
     */
    public boolean doApplyToAlias(String alias);
}
