/*
 * Pairs a step relation kind, an int among the esrt constants, with an attribute name, both fixed
 * at construction.
 */
package com.calnera.vplm.ENOVPLMModel;

public class ENOVDrivenExpandStepRelation {
    public static final int esrtNone = 0;
    public static final int esrtSimple = 1;
    public static final int esrtPointsTo = 2;
    public static final int esrtPointedBy = 3;

    public final int m_Type;

    public final String m_Attribute;
    
    public ENOVDrivenExpandStepRelation(int iType, String iAttribute) {
        m_Type = iType;
        m_Attribute = iAttribute;
    }
}
