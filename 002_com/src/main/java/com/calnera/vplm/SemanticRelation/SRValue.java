/*
 * Groups one semantic relation's id, its semantics and role enumerators, a path descriptor, an
 * index and an untyped list into an immutable carrier exposed through public final fields.
 */
package com.calnera.vplm.SemanticRelation;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;

import java.util.List;

public final class SRValue
{
    public final int oIDRel ;
    public final IVPLMCoreDictionaryEnumerator oSemantics  ;
    public final IVPLMCoreDictionaryEnumerator oRole  ;
    public final ENOVPathDescriptor oPathDesc ;
    public final int appIndex ;
    /**
     * The list is stored by reference, so later changes made through the caller's list show
     * through this field.
     */
    public final List oSRQuad ;
    
    public SRValue(int IDRel,
            IVPLMCoreDictionaryEnumerator Semantics,
            IVPLMCoreDictionaryEnumerator Role,
            ENOVPathDescriptor PathDesc,
            int AppIndex,
            List SRQuad)
    {
        oIDRel = IDRel ;
        oSemantics = Semantics ;
        oRole = Role ;
        oPathDesc = PathDesc ;
        appIndex = AppIndex ;
        oSRQuad = SRQuad ;
    }
}
