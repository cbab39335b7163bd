/*
 * Holds one auto-name result: the generated value (an id string or "-1"), a recommendation tag,
 * and the request it came from.
 */
package com.calnera.plmql.cmd.AutoName;

public class AutoNameQLOutput {

    private String      Value;
    private String      Recommandation;
    /**
     * Several outputs from one request all point to the same input object.
     */
    private AutoNameQLInput Input;

    public AutoNameQLOutput(String value, String recommandation, AutoNameQLInput input) {

        this.Value = value;
        this.Recommandation = recommandation;
        this.Input = input;

    }

    public String getValue() {
        return this.Value;
    }
    public String getRecommandation() {
        return this.Recommandation;
    }
    public AutoNameQLInput getInput() {
        return this.Input;
    }

}
