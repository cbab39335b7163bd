/*
 * Declares typed read access to one selected value, tied to the selectable returned by
 * getSelectable. Each reader type comes as a scalar getter and as an array getter, and
 * isMultiValuated is declared beside them. Binary content is declared as String rather than bytes,
 * and every reader except getSelectable may throw Exception.
 */
package com.calnera.ipml.commands.common.itf;

import com.calnera.ipml.commands.common.IPMLSelectable;

import java.util.Date;

public interface IValue
{
    IPMLSelectable getSelectable();

    boolean isMultiValuated() throws Exception;

    
    //
    // Scalar reader methods
    //
    Object getValue() throws Exception;
    
    String getString() throws Exception;
    
    String getClob() throws Exception;
    
    Boolean getBoolean() throws Exception;

    Integer getInteger() throws Exception;

    Double getDouble() throws Exception;

    String getBinary() throws Exception;

    Integer getEnum() throws Exception;
    
    Date getDate() throws Exception;
    
    //
    // Multi-valued reader methods
    //
    Object[] getValueArray() throws Exception;

    String[] getStringArray() throws Exception;

    String[] getClobArray() throws Exception;

    Boolean[] getBooleanArray() throws Exception;

    Integer[] getIntegerArray() throws Exception;

    Double[] getDoubleArray() throws Exception;

    String[] getBinaryArray() throws Exception;

    Integer[] getEnumArray() throws Exception;
    
    Date[] getDateArray() throws Exception;
}
