/*
 * Step builder: Clear resets, Input sets the source late, each Output adds a target late with its
 * relation kind and optional SR filters, and Build produces the step.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;

import matrix.db.Context;

public interface ENOVIDrivenExpandStepBuilder {
    void Clear();
    void Input(String iInputLate);
    
    void Output(String iOutputLate, ENOVDrivenExpandStepRelation iRelationType);
    void Output(String iOutputLate, ENOVDrivenExpandStepRelation iRelationType, ListOfSRFilterCriteria iFilters);
    
    ENOVIDrivenExpandStep Build(ENOVDrivenExpandOutputSpec iOutputSpec,Context context);
}
