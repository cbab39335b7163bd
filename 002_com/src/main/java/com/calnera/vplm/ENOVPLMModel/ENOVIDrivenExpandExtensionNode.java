/*
 * Gives access to a node's extension name.
 */
package com.calnera.vplm.ENOVPLMModel;

public interface ENOVIDrivenExpandExtensionNode {
    String GetExtensionName();
}
