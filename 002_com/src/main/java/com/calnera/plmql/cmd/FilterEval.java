package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;

/**
 * this interface is used to evaluate filter nodes in memory
 * It uses the value function of FilterNode
 */
public interface FilterEval
{
   /**
    * Expected to return one of the FilterNode constants, such as FILTER_OK, FILTER_KO or
    * FILTER_NOT_AVAILABLE.
    */
   int value( String op, SimpleAttribute left, Object right ) throws FilterException;
}
