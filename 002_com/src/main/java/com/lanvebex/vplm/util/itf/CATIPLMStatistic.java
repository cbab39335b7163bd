/*
 * Declares begin, add-string-field and end calls for recording an event.
 */
package com.lanvebex.vplm.util.itf;

public interface CATIPLMStatistic {
    public void beginEvent();
    public void addStringField(String inName, String inValue);
    public void endEvent();
}
