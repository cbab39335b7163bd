package com.calnera.vplm.ENOVPLMModel;

import matrix.db.AttributeType;
import matrix.db.AttributeTypeItr;
import matrix.db.BusinessType;
import matrix.db.BusinessTypeItr;
import matrix.db.Context;
import matrix.util.MatrixException;

//-------------------------------------------------------------------------------------------------
// This class gather different static functions which can be
// used to get information about the data model.
//-------------------------------------------------------------------------------------------------

public abstract class ENOVPLMServicesMetadata {

    // Private constructor as this class is non-instanciable.
    private ENOVPLMServicesMetadata() { }

    //-------------------------------------------------------------------------------------------------
    // GetAttribute
    //-------------------------------------------------------------------------------------------------
    // Description: This function query the business types (BO and Relationship types) defined in
    //              the data model in order to find an attribute.
    //-------------------------------------------------------------------------------------------------
    // Return: The AttributeType if it found it, otherwise it returns null.
    //-------------------------------------------------------------------------------------------------
    public static final AttributeType GetAttribute(Context iContext, String iTypeName, String iAttributeName) {
        // Scans every business type on each call; cost grows with the size of the data model.
        try {
            BusinessTypeItr businessTypesItr = new BusinessTypeItr(BusinessType.getBusinessTypes(iContext));
            while(businessTypesItr.next()) {
                BusinessType businessType = businessTypesItr.obj();
                if(businessType.getName().equals(iTypeName)) {
                    // Includes inherited attributes, so an attribute declared on a parent type is
                    // found too.
                    AttributeTypeItr attributeTypesItr = new AttributeTypeItr(businessType.getAttributeTypes(iContext, true));
                    while(attributeTypesItr.next()) {
                        AttributeType attributeType = attributeTypesItr.obj();
                        // Names compare case-sensitively; the first match on the first type with
                        // that name wins.
                        if(attributeType.getName().equals(iAttributeName))
                            return attributeType;
                    }
                }
            }
        } catch (MatrixException ME) {
            // Only the message is kept; the MatrixException itself and its stack trace are
            // dropped.
            throw new RuntimeException(ME.getMessage());
        }
        // Null both when the type is unknown and when it lacks the attribute.
        return null;
    }
}
