/*
 * Visitor base that folds per-node verdicts into one support flag by logical AND: the first
 * verdict sets the flag, later verdicts can only clear it, and selectables reaching
 * visit_IPMLSelectable vote false.
 */
package com.calnera.ipml.commands.searchengine.mcs;

import com.calnera.ipml.commands.common.IPMLObjectVisitor;
import com.calnera.ipml.commands.common.IPMLSelectable;

abstract class IPMLSelectableSupportTester extends IPMLObjectVisitor {

    
    private boolean _support = false;
    private boolean _set = false;
    
    protected void visit_IPMLSelectable(IPMLSelectable o) {
    	setSupport(false);
    }
    
    
    protected void setSupport(boolean flag) {
        if (_set) {
            _support = _support && flag;        
        } else {
            _support = flag;
            _set = true;
        }
    }
    
    /**
     * False when no verdict was ever recorded.
     */
    public boolean getResult() {
        return _support;
    }
    
}
