/*
 * Contract for a main filter that restricts a query to one base type, evaluated as a tri-state
 * result or a where-clause string, with its own negation.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;

public interface MainFilterItf {

    public abstract boolean isRelationshipFilter();

    public abstract int value(FilterEval eval) throws FilterException;

    public abstract String value(ExpEval eval) throws FilterException;

    public abstract MainFilterItf getMainFilterNegation();

    public abstract String getBaseType();

}
