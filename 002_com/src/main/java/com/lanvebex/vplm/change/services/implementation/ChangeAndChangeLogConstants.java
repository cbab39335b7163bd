package com.lanvebex.vplm.change.services.implementation;

/**
 * Holds the keys written into the transaction parameters and custom data, and the select
 * expressions read from the ChangeLog flat table and from the Change object. The fields are public
 * static and not final, so any code can reassign them, and the parser reads them on every call.
 */
public class ChangeAndChangeLogConstants {
    // *** TransactionParameters types *** //
    /** Key values in transactionParameters to check if the user work under a single Change Action */
    public static String changeIdTransactionParameter = "CHANGEID";
    /** Key values in transactionParameters to check if split was executed */
    public static String splitTransactionParameter = "SPLIT";
    /** Key values in transactionParameters to check if the part extension was executed */
    public static String extendTransactionParameter = "EXTEND";
    // *** Custom Data types *** //
    /** Key values in custom data to check if the user work under a single Change Action */
    public static String changeIdCustomData = "Change Id";
    /** Key values in custom data to check the change group id */
    public static String changeGroupIdCustomData = "Change Group Id";
    // *** FlatTableRow Select
    /** Flatable Column name to retrieve the user fact name */
    public static String ftUserfactNameSelectable = "column[userfactName]";
    /** Flatable Column name to retrieve the change Id */
    public static String ftActionPhysicalIdSelectable = "column[ActionPhysicalId]";
    /** Flatable Column name to retrieve the userdata */
    public static String ftuserdataSelectable = "column[userdata]";
    /** Flatable Column value to identify Split operations */
    public static String ftSplitUserFactName = "SPLIT";
    /** Flatable Column value for Extend operations */
    public static String ftExtendFlagInUserData = "CFGEXTEND";
    // *** BusinessObject Select
    /** Physical Id of the Change Object */
    public static String physicalidSelectable = "physicalid";
    /** Owner of the Change Object */
    public static String ownerSelectable = "owner";
    /** Current state of the Change object */
    public static String currentSelectable = "current";
    /** Policy of the Change object */
    public static String policySelectable = "policy";
    /** Hold state of the Change */
    public static String onHoldSelectable = "interface[Change On Hold]";
    /** Assignees of the Change */
    public static String assigneeNameSelectable = "from[Technical Assignee].to[Person].name";
    /** Assignees of the Change through a group */
    public static String assigneeNameThroughGroupSelectable = "from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name";
    /** Physical Id of the CAG associated to the CA. */
    public static String changeGroupPhysicalidSelectable = "from[Change Action Group].to.physicalid";
    /** Current state of the CAG associated to the CA. */
    public static String changeGroupCurrentSelectable = "from[Change Action Group].to.current";
    /** True if the Change Object is a Change Action */
    public static String kindOfCASelectable = "type.kindof[Change Action]";
    /** True if the Change Object is an Engineering Change Action */
    public static String kindOfECASelectable = "type.kindof[PLMActionBase]";
    /** RepoPrivilege attribute of the Change Object */
    public static String repoPrivilegeSelectable = "attribute[RepoPrivilege]";
}
