package com.calnera.vplm.SemanticRelation;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;

/**
 * A role/semantics pair used as a filter key, compared value-wise by equals and hashCode.
 */
public final class SRFilterCriterion
{
    private final IVPLMCoreDictionaryEnumerator m_Role ;
    private final IVPLMCoreDictionaryEnumerator m_Semantics ;

    public SRFilterCriterion(IVPLMCoreDictionaryEnumerator Role,
            IVPLMCoreDictionaryEnumerator Semantics)
    {
        m_Role = Role ;
        m_Semantics = Semantics ;
    }

    /**
     * This overloads rather than overrides Object.equals, so hash collections calling
     * equals(Object) still compare by identity; throws NullPointerException when this role or
     * semantics is null.
     */
    public boolean equals(SRFilterCriterion SRFilterCriter)
    {
        return m_Role.equals(SRFilterCriter.m_Role) && m_Semantics.equals(SRFilterCriter.m_Semantics);
    }

    /**
     * Hashes on the role alone when present, so criteria sharing a role collide but stay
     * consistent with equals.
     */
    public int hashCode()
    {
        if (m_Role == null){
            if (m_Semantics == null){
                return 0;
            }else{
                return m_Semantics.hashCode();
            }
        }
        else{
            return m_Role.hashCode() ;
        }
    }

    public IVPLMCoreDictionaryEnumerator Role() { return m_Role; }
    public IVPLMCoreDictionaryEnumerator Semantics() { return m_Semantics; }

}
