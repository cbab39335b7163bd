/*
 * Holds an AuthoringToken function call bound to an owner entity, given directly or by alias. Its
 * first argument literal is read as a physical id and its second as a CE stamp. ForeachExp uses
 * these to look up stamps by physical id and to filter entries by owner name. It has no dictionary
 * object and no M1 selectable.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLAuthoringTokenFunction extends IPMLFunction {

    //The entity the function is bound to.
    private IPMLEntity owner = null;
    private String ownerAlias = null;

    IPMLAuthoringTokenFunction(CommonStatementImpl stmt, String alias, IPMLEntity owner, List arguments){
        super(stmt,"AuthoringToken",alias,arguments);
        this.owner=owner;
    }

    IPMLAuthoringTokenFunction(CommonStatementImpl stmt, String alias, String rootOwnerAlias, List arguments){
        super(stmt,"AuthoringToken",alias,arguments);
        this.ownerAlias=rootOwnerAlias;
    }

    public IPLMDictionaryCoreObjectItf getDicObject(){
        return null;
    }

    public boolean isGlobal(){
        return false;
    }

    /**
     * Resolves the owner alias through the statement's alias map, so it must run after prepare()
     * has indexed aliases; a missing or unresolvable alias throws.
     */
    public void init() throws MatrixException {
        if (owner==null){
            if(ownerAlias!=null)
                owner = (IPMLEntity)stmt.getObject(ownerAlias);
            if (owner ==null)
                throw new MatrixException("Cannot resolve alias \""+ownerAlias+"\"");
        }
        // Keeps owner and alias consistent when only the owner object was given.
        if (ownerAlias==null)ownerAlias=owner.getAlias();
    }

    public int getType(){
        return 1;
    }

    public boolean isMultiValuated(){
        return false;
    }

    public String getM1Selectable(int onpage){
        return null;
    }

    public String getM1Selectable(int onpage,int variant){
        return null;
    }

    public boolean isM1Attribute(){
        return false;
    }

    public IPMLEntity getOwner(){
        return owner;
    }
    public String getPhysicalId() {
        String physicalid = null;
        // Returns null when there are no arguments; the cast expects the first argument to be an
        // IPMLLiteral.
        if (getArguments().size() > 0) {
            physicalid = ((IPMLLiteral)getArguments().get(0)).getValue();
        }
        return physicalid;
    }
    public String getCEStamp() {
        String ceStamp = null;
        // Needs at least two arguments, otherwise returns null, which ForeachExp.getCEStamp passes
        // on.
        if (getArguments().size() > 1) {
            ceStamp = ((IPMLLiteral)getArguments().get(1)).getValue();
        }
        return ceStamp;
    }

    public void accept(IPMLObjectVisitor visitor)throws MatrixException, IPMLException, IOException{
        visitor.visit_IPMLAuthoringTokenFunction(this);
    }

}
