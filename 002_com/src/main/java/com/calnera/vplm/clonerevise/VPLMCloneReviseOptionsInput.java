/*
 * Holds one immutable set of duplication options, built only through the two `of` factories, which
 * set the dependent flags together. The one-argument factory gives a plain duplication:
 * partial-relationship mode off, copy operation off, DEFAULT composition mode and three empty
 * sets. The five-argument factory always turns on both partial-relationship mode and copy
 * operation. So those two flags are either both false or both true. The getters simply hand back
 * what was stored.
 */
package com.calnera.vplm.clonerevise;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseOptions;
import com.lanvebex.i3dx.core.model.I3DXDuplicationOptionsInput;

import java.util.Collections;
import java.util.Set;

public class VPLMCloneReviseOptionsInput implements I3DXDuplicationOptionsInput
{

    private final boolean                       behaveAsRevision;
    private final boolean                       partialRelMode;
    private final Set<String>                   partialRelTypes;
    private final boolean                       copyOperation;
    private final I3DXCloneReviseOptions.COMPMODE compMode;
    private final Set<String>                   partialCompTypes;
    private final Set<String>                   partialCompIds;

    /**
     * Private so that callers can reach only the two flag combinations that the factories below
     * allow.
     */
    private VPLMCloneReviseOptionsInput(boolean behaveAsRevision, boolean partialRelMode, Set<String> partialRelTypes, boolean copyOperation, I3DXCloneReviseOptions.COMPMODE compMode, Set<String> partialCompTypes,
                                        Set<String> partialCompIds) {
        this.behaveAsRevision = behaveAsRevision;
        this.partialRelMode = partialRelMode;
        this.partialRelTypes = partialRelTypes;
        this.copyOperation = copyOperation;
        this.compMode = compMode;
        this.partialCompTypes = partialCompTypes;
        this.partialCompIds = partialCompIds;
    }

    public static VPLMCloneReviseOptionsInput of(boolean behaveAsRevision) {
        // Uses empty sets rather than null, so the set getters on this variant never return null.
        return new VPLMCloneReviseOptionsInput(behaveAsRevision, false, Collections.<String>emptySet(), false, I3DXCloneReviseOptions.COMPMODE.DEFAULT, Collections.<String>emptySet(), Collections.<String>emptySet());
    }

    public static VPLMCloneReviseOptionsInput of(boolean behaveAsRevision, Set<String> partialRelTypes, I3DXCloneReviseOptions.COMPMODE compMode, Set<String> partialCompTypes, Set<String> partialCompIds) {
        // Stores the sets by reference, so later changes the caller makes to them show through the
        // getters.
        return new VPLMCloneReviseOptionsInput(behaveAsRevision, true, partialRelTypes, true, compMode, partialCompTypes, partialCompIds);
    }

    public boolean isBehaveAsRevision() {
        return behaveAsRevision;
    }

    public boolean isPartialRelMode() {
        return partialRelMode;
    }

    public Set<String> getPartialRelTypes() {
        return partialRelTypes;
    }

    public boolean isCopyOperation() {
        return copyOperation;
    }

    public I3DXCloneReviseOptions.COMPMODE getCompMode() {
        return compMode;
    }

    public Set<String> getPartialCompTypes() {
        return partialCompTypes;
    }

    public Set<String> getPartialCompIds() {
        return partialCompIds;
    }

}
