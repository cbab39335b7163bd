/*
 * Represents an attribute reference in a statement and resolves it against the dictionary in
 * init(). It is anchored either on owner entities, given directly or by alias, or on a meta type
 * for basic attributes. After the lookup it derives two M1 selectable strings, which later stages
 * read through getM1Selectable. Owners are found through CommonStatementImpl.getObject, so init()
 * needs the statement's aliases indexed first; visitors reach this class through accept().
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;

public class IPMLAttribute extends IPMLSelectable {
    IPLMDictionaryCoreAttributeItf dicAttribute = null;

    //Sort order constants.
    public static final int UNSPECIFIED_ORDER = 0;
    public static final int ASCENDING_ORDER  = 1;
    public static final int DESCENDING_ORDER = 2;

    /**
     * Sentinel meaning "owner-based"; init() accepts a missing owner only when metaType differs
     * from it.
     */
    private static final int UNSPECIFIED_METATYPE = -27;

    private int order = UNSPECIFIED_ORDER;
    private IPMLEntity rootOwner  = null;
    private IPMLEntity lastOwner  = null;

    private int metaType = UNSPECIFIED_METATYPE;
    private String rootOwnerAlias = null;

    //m1Selectable.  M1Selectable[1] doesn't account for MultiValuated.
    private String[] m1Selectable = {null,null};
    private boolean isM1Attribute = false;

    IPMLAttribute(CommonStatementImpl stmt, String id, String alias, IPMLEntity rootOwner, IPMLEntity lastOwner) {
        super(stmt, id, alias);
        this.rootOwner = rootOwner;
        this.lastOwner = lastOwner;
    }
    IPMLAttribute(CommonStatementImpl stmt, String id, String alias, String rootOwnerAlias, IPMLEntity lastOwner) {
        super(stmt, id, alias);
        this.rootOwnerAlias = rootOwnerAlias;
        this.lastOwner      = lastOwner;
    }
    IPMLAttribute(CommonStatementImpl stmt, String id, String alias, int metaType) {
        super(stmt, id, alias);
        this.metaType = metaType;
    }

    public IPLMDictionaryCoreAttributeItf getDicObject() {
        return dicAttribute;
    }

    public void setOrder(int order) {
        // Any value other than 1 or 2 is stored as unspecified; for example, setOrder(5) leaves
        // order at 0.
        if (order == ASCENDING_ORDER || order == DESCENDING_ORDER)
            this.order = order;
        else
            this.order = UNSPECIFIED_ORDER;
    }

    public int getOrder() {
        return this.order;
    }

    public int getType() throws MatrixException {
        // getType() and isMultiValuated() both delegate to the dictionary attribute, so they need
        // a successful init(); before it, dicAttribute is null.
        return dicAttribute.getType(ctx());
    }
    public boolean isMultiValuated() throws MatrixException  {
        return dicAttribute.isMultiValuated(ctx());
    }
    public boolean isGlobal() {
        return false;
    }

    /* Returns the generic (0) or plain (1) selectable.
     * ex: up.ATTR0.  =>  up.ATTR0.generic, up.ATTR0
     */
    public String getM1Selectable(int i) {
        // i must be 0 or 1. Both entries are null until init() completes, and for a non-generic
        // attribute they hold the same string.
        return this.m1Selectable[i];
    }

    /* The second argument is ignored; same as getM1Selectable(i)  */
    public String getM1Selectable(int i, int onpage) {
        return getM1Selectable(i);
    }

    public boolean isM1Attribute(){
        return isM1Attribute;
    }


    /**
     * Names prefixed with from. or to. map to plain basic names, which are looked up among class
     * basic attributes; the prefixed name itself is kept as the M1 selectable.
     */
    final static Map<String,String> fromtoBOBasic = new HashMap<String,String>();
    static {

        fromtoBOBasic.put("from.physicalid", "physicalid");
        fromtoBOBasic.put("from.logicalid", "logicalid");
        fromtoBOBasic.put("from.majorid", "majorid");
        fromtoBOBasic.put("from.type", "type");

        fromtoBOBasic.put("to.physicalid", "physicalid");
        fromtoBOBasic.put("to.logicalid", "logicalid");
        fromtoBOBasic.put("to.majorid", "majorid");
        fromtoBOBasic.put("to.type", "type");
    }
    /**
     * Same for fromrel. and torel. names, which are looked up among relation-class basic
     * attributes.
     */
    final static Map<String,String> fromtoROBasic = new HashMap<String,String>();
    static {

        fromtoROBasic.put("fromrel.physicalid", "physicalid");
        fromtoROBasic.put("fromrel.logicalid", "logicalid");
        fromtoROBasic.put("fromrel.majorid", "majorid");
        fromtoROBasic.put("fromrel.type", "type");

        fromtoROBasic.put("torel.physicalid", "physicalid");
        fromtoROBasic.put("torel.logicalid", "logicalid");
        fromtoROBasic.put("torel.majorid", "majorid");
        fromtoROBasic.put("torel.type", "type");
    }

    public void init() throws MatrixException, IOException, IPMLException {
        /* Setup rootOwner. An attribute may come without an rootOwner   */
        if (null == this.rootOwner) {
            // Resolving by alias depends on prepare() having filled the alias map.
            if (null != this.rootOwnerAlias) {
                this.rootOwner = (IPMLEntity)stmt.getObject(this.rootOwnerAlias);
            }
            //An attribute built from a meta type needs no owner.
            if ((null == this.rootOwner) && (metaType == UNSPECIFIED_METATYPE)) {
                throw new MatrixException("Cannot resolve alias \"" + this.rootOwnerAlias + "\"");
            }
        }
        /* lastOwner defaults to rootOwner when not given    */
        if (null == this.lastOwner) this.lastOwner = this.rootOwner;

        // Only owner-based attributes copy the alias back; with a meta type, the root owner may be
        // null and is left untouched.
        if (null == this.rootOwnerAlias && (metaType == UNSPECIFIED_METATYPE)) this.rootOwnerAlias = this.rootOwner.getAlias();

        // Because of this null check, the dictionary lookup runs only once; later init() calls
        // redo only the owner steps above.
        if (dicAttribute == null) {	// fetch from dico
            String m1 = null;
            isM1Attribute = false; //Is this a m1Attribute

            //Owners must be resolved before their attributes are looked up.
            if (metaType == UNSPECIFIED_METATYPE) {
                rootOwner.init();
                lastOwner.init();
            }
            // Lookup order is from/to basic names first, then fromrel/torel basic names, then the
            // owner's or meta type's dictionary. Example: "to.majorid" is looked up as "majorid"
            // among class basic attributes, and m1 stays "to.majorid".
            String    transformID = fromtoBOBasic.get(ipmlName);
            if (null != transformID) {
                dicAttribute = stmt.dico().getClassBasicAttribute(transformID);
                m1 = ipmlName;
            } else {
                transformID = fromtoROBasic.get(ipmlName);
                if (null != transformID) {
                    dicAttribute = stmt.dico().getRelationClassBasicAttribute(transformID);
                    m1 = ipmlName;
                } else {
                    if (metaType == UNSPECIFIED_METATYPE){
                        dicAttribute = lastOwner.getDicObject().getAttribute(ctx(), ipmlName);
                    }else if (metaType == 0){
                        dicAttribute = stmt.dico().getClassBasicAttribute(ipmlName);
                    }else if (metaType == 1){
                        dicAttribute = stmt.dico().getRelationClassBasicAttribute(ipmlName);
                    }
                    if (dicAttribute!=null) {
                        if (dicAttribute.isBasicAttribute()){
                            // Basic attribute names use ':' where the selectable needs '.'; for
                            // example, a name "a:b" gives "a.b".
                            m1 = dicAttribute.getName().replace(':','.');
                        }else{
                            // Non-basic attributes are selected by full name, so a full name "X"
                            // gives "attribute[X]", and they are flagged as M1 attributes.
                            m1 = "attribute["+dicAttribute.getFullName(ctx())+"]";
                            isM1Attribute = true;
                        }
                    }
                }
            }
            if (dicAttribute==null) {
                throw new MatrixException(this+" not found in dictionary");
            }
            if(dicAttribute.fromFileDico()){
                throw new MatrixException(this+": IRPC attributes are not supported");
            }
            if (metaType == UNSPECIFIED_METATYPE) {
                // Owner-based attributes take their meta type from the root owner: 1 for a
                // relation class, otherwise 0, the same values the meta-type constructor accepts.
                metaType = rootOwner.getDicObject().isIPLMDictionaryRelationClass() ? 1 : 0;
            }

            // getType() is safe to call here only because dicAttribute is now set. Example: for
            // "attribute[X]", entry 0 becomes "attribute[X].generic" and entry 1 "attribute[X]"; a
            // basic attribute whose type is neither 9 nor 3 gets the same string in both.
            boolean isGeneric = isM1Attribute || (getType()==9) || (getType()==3) ;
            m1Selectable[0] = isGeneric ? (m1+".generic") : m1;
            m1Selectable[1] = m1;
        }
    }

    public String toString() {
        return lastOwner+".Attribute{"+ipmlName+"}";
    }
    public IPMLEntity getRootOwner() {
        return rootOwner;
    }
    public IPMLEntity getLastOwner() {
        return lastOwner;
    }
    public int getRootOwnerMetaType() {
        return metaType;
    }

    public boolean isInterfaceAttribute() {
        boolean bInterfaceAttr = false;

        // True only for a non-basic attribute whose last owner's dictionary object is an
        // interface; it needs init() first because dicAttribute is dereferenced.
        if (dicAttribute.isBasicAttribute()) {
            bInterfaceAttr = false;
        } else {
            if (lastOwner != null)
                bInterfaceAttr = lastOwner.getDicObject().isIPLMDictionaryInterface();
        }

        return bInterfaceAttr;
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLAttribute(this);
    }
}
