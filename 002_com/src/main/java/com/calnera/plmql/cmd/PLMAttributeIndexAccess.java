/*
 * Splits an import entry's attribute definitions and values into buckets keyed by attribute kind.
 * create looks up definitions for the entry's names through PLMAdmin.lookup and walks them by
 * index in step with the entry's value list, so the lookup result must line up position by
 * position with those values. Within each bucket, the definition and value at the same position
 * belong together. While walking, it captures the physical, logical and major ids to build a PLMID
 * value for the PLMID bucket. It also flags the import entry when V_isOnceInstantiable is "true".
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.save.TypeData;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMAttributeIndexAccess {
    private ArrayList[] m_ArrayDefinitions;
    private ArrayList[] m_ArrayValues;
    private ArrayList m_AllDefinitions;
    private ArrayList m_AllValues;

    private PLMAttributeIndexAccess(){

    }

    public static PLMAttributeIndexAccess create(Context a_Ctx, TypeData a_TypeData, ImportEntry a_ImportEntry) throws MatrixException {
        PLMAttributeIndexAccess pplmAIA = new PLMAttributeIndexAccess();

        ArrayList lstAtbNames = (ArrayList) a_ImportEntry.getAtbNames();
        ArrayList lstAtbValues = (ArrayList) a_ImportEntry.getAtbValues();
        // The arrays have 100 slots indexed directly by kind, so an attribute whose kind is 100 or
        // more throws ArrayIndexOutOfBoundsException.
        pplmAIA.m_ArrayDefinitions = new ArrayList[100];
        pplmAIA.m_ArrayValues = new ArrayList[100];
        pplmAIA.m_AllValues = lstAtbValues;

        List lstAttributes = PLMAdmin.lookup(a_Ctx,lstAtbNames);
        pplmAIA.m_AllDefinitions = new ArrayList(lstAttributes);
        String sPHY = null,sLOG = null,sMajorId=null;
        for(int i=0; i<lstAttributes.size(); i++){
            PLMAttribute att = (PLMAttribute) lstAttributes.get(i);


            // Name and value are compared case-insensitively, so "TRUE" also sets the flag. A null
            // value at this index throws NullPointerException.
            if (att.getName().equalsIgnoreCase("V_isOnceInstantiable") && (((String) lstAtbValues.get(i))).equalsIgnoreCase("true"))
				a_ImportEntry.set_RepRefOnceInstantiable(true);


            int kind = att.getKind();

            // Buckets are created lazily, so kinds with no attributes stay null.
            if(pplmAIA.m_ArrayDefinitions[kind] == null){
                pplmAIA.m_ArrayDefinitions[kind] = new ArrayList();
                pplmAIA.m_ArrayValues[kind] = new ArrayList();
            }

            pplmAIA.m_ArrayDefinitions[kind].add(att);
            pplmAIA.m_ArrayValues[kind].add(lstAtbValues.get(i));

            // If several attributes share one of these kinds, the value from the last one wins.
            if(PLMAttribute.MX_BASIC_PHYSICALID == kind){
                sPHY = (String)lstAtbValues.get(i);
            }
            else if(PLMAttribute.MX_BASIC_LOGICALID == kind){
                sLOG = (String)lstAtbValues.get(i);
            }
            else if(PLMAttribute.MX_BASIC_MAJORID == kind){
                sMajorId = (String)lstAtbValues.get(i);
            }
        }

        // Ensures the PLMID bucket exists even when no attribute has that kind, because a
        // PLMID value is always added below.
        if(pplmAIA.m_ArrayDefinitions[PLMAttribute.PLMID] == null){
            pplmAIA.m_ArrayDefinitions[PLMAttribute.PLMID] = new ArrayList();
            pplmAIA.m_ArrayValues[PLMAttribute.PLMID] = new ArrayList();
        }

        PLMIDWithoutCheck plmid = null;
        // A PLMID is built only for type names starting with "Class/" or "RelationClass/". The if
        // governs only the assignment below it, so for other types a null is still added to the
        // PLMID bucket.
        if (a_TypeData._PLMTypeName.startsWith("Class/") ||
				a_TypeData._PLMTypeName.startsWith("RelationClass/"))

			plmid = new  PLMIDWithoutCheck(a_TypeData._PLMTypeName, sPHY, sLOG, sMajorId);
        pplmAIA.m_ArrayValues[PLMAttribute.PLMID].add(plmid);

        return pplmAIA;
    }

    /**
     * Returns null for any kind that had no attributes, except PLMID, whose bucket always exists.
     */
    public ArrayList getAttributeDefinition(int i_iIndex){
        return this.m_ArrayDefinitions[i_iIndex];
    }
    public ArrayList getAttributeValue(int i_iIndex){
        return this.m_ArrayValues[i_iIndex];
    }
    public ArrayList getAllDefinitions(){
        return this.m_AllDefinitions;
    }
    public ArrayList getAllValues(){
        return this.m_AllValues;
    }
}
