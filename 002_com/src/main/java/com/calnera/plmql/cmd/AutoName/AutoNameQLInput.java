/*
 * Holds one auto-name request: the PLM type, discipline, usage, radical and how many names to
 * generate.
 */
package com.calnera.plmql.cmd.AutoName;

public class AutoNameQLInput {

    private String      PLMType;
    private String      Discipline;
    private String      Usage;
    private String      Radical;
    private int         Quantity;

    /**
     * Radical is stored and exposed, but AutoNameQL passes only type, discipline, usage and
     * quantity to the id service.
     */
    public AutoNameQLInput(String plmType, String discipline, String usage, String radical, int quantity) {

        this.PLMType = plmType;
        this.Discipline = discipline;
        this.Usage = usage;
        this.Radical = radical;
        this.Quantity = quantity;
    }

    public String getDiscipline() {
        return this.Discipline;
    }
    public String getPLMType() {return this.PLMType;}
    public String getRadical() { return this.Radical;}
    public String getUsage() {
        return this.Usage;
    }
    public int getQuantity() {return  this.Quantity;}

}
