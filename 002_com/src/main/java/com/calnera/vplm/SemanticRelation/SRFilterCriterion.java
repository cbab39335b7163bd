/*
 * Pairs a role enumerator with a semantics enumerator as an immutable value used to filter
 * semantic relations. Two criteria are equal when both parts match. equals(Object) tolerates null
 * parts, and hashCode hashes only one part, so criteria that are equal under equals(Object) always
 * share a hash.
 */
package com.calnera.vplm.SemanticRelation;

import java.util.Objects;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;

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
     * This overloads Object.equals for typed callers, while equals(Object) below compares
     * value-wise for hash collections; throws NullPointerException when this role or
     * semantics is null.
     */
    public boolean equals(SRFilterCriterion SRFilterCriter)
    {
        return m_Role.equals(SRFilterCriter.m_Role) && m_Semantics.equals(SRFilterCriter.m_Semantics);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof SRFilterCriterion)) return false;
        SRFilterCriterion other = (SRFilterCriterion) obj;
        return Objects.equals(m_Role, other.m_Role) && Objects.equals(m_Semantics, other.m_Semantics);
    }

    /**
     * Overrides Object.hashCode without the annotation. It uses the role's hash alone when a role
     * is set, so criteria differing only in semantics share a hash. With no role it falls back to
     * the semantics hash, and it returns 0 when both parts are null.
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
