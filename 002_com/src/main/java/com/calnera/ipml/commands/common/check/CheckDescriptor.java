package com.calnera.ipml.commands.common.check;

import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLSelectable;

import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;

/**
 * CheckDescriptor class.
 */
class CheckDescriptor
{
    private IPMLEntity entity       = null;
    private int        checkType    = -1;
    private Map        parameters   = null;
    private Map        attributes   = null;

    /**
     * Constructor.
     * @param iCheckType type of check.
     * @param cEntity IPML entity to check.
     */
    CheckDescriptor(int iCheckType, IPMLEntity cEntity)
    {
        // Parameters start as null and are created on the first addParameter call.
        this(iCheckType, cEntity, null);
    }   // CheckDescriptor

    /**
     * Constructor.
     * @param iCheckType type of check.
     * @param cEntity IPML entity to check.
     * @param params parameters of the check.
     */
    CheckDescriptor(int iCheckType, IPMLEntity cEntity, Map params)
    {
        checkType  = iCheckType;
        entity     = cEntity;
        parameters = params;
    }   // CheckDescriptor

    /**
     * Gets the type of check.
     * @return type of check.
     */
    int getCheckType()
    {
        return checkType;
    }   // getCheckType

    /**
     * Gets the IPML entity being checked.
     * @return IPML entity.
     */
    IPMLEntity getEntity()
    {
        return entity;
    }   // getEntity

    /**
     * Adds a parameter.
     * @param sName name of parameter.
     * @param oValue value of parameter.
     * @return this object.
     */
    CheckDescriptor addParameter(String sName, Object oValue)
    {
        // The map is created lazily, so a descriptor with no parameters keeps parameters null; a
        // second put under the same name replaces the earlier value.
        if (null == parameters) {
            parameters = new HashMap();
        }
        parameters.put(sName, oValue);
        return this;
    }   // addParameter

    /**
     * Adds attribute for the entity.
     * @param sName name of the attribute.
     * @param oValue selectable that produces the attribute.
     * @return this object.
     */
    CheckDescriptor addAttribute(String sName, Object oValue)
    {
        if (null == attributes) {
            attributes = new HashMap();
        }
        attributes.put(sName, oValue);
        return this;
    }   // addAttribute

    /**
     * Gets a given parameter.
     * @param sName name of the parameter.
     * @return object corresponding to the parameter name.
     */
    Object getParameter(String sName)
    {
        // Throws NullPointerException if no parameter was ever added through the constructor or
        // addParameter.
        return parameters.get(sName);
    }   // getParameter

    /**
     * Gets all attributes in a map.
     * @return map of attributes.
     */
    Map getAttributes()
    {
        // Null until the first addAttribute call.
        return attributes;
    }   // getAttributes

    /**
     * Gets the M1 selectable for a given attribute name.
     * If no attribute is registered under that name, it returns null.
     * @param sAttName attribute name.
     * @return M1 selectable.
     */
    String getM1Selectable(String sAttName)
        throws MatrixException
    {
        String sAttr = null;
        // Values stored by addAttribute must be IPMLSelectable or this cast fails; a null
        // attributes map, meaning none was ever added, throws NullPointerException rather than
        // returning null.
        IPMLSelectable cExp = (IPMLSelectable) attributes.get(sAttName);
        if (null != cExp) {
            sAttr = cExp.getM1Selectable(0);
        }
        return sAttr;
    }   // getM1Selectable
}   // class CheckDescriptor
