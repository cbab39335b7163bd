package com.calnera.plmql.cmd;

/**
 * The RepoPrivilegeConstants interface contains constants and definitions for repoprivilegeattribute.
 */
public interface RepoPrivilegeConstants {

    /**
     * Name of interface.
     */
    public static final String INTERFACE = "repoprivilegeitf";

    /**
     * Name of attribute.
     */
    public static final String ATTRIBUTE = "RepoPrivilege";

    /**
     * Name of attribute[] expression, as used in queries.
     */
    public static final String ATTRIBUTE_FOR_QUERY = "attribute[RepoPrivilege]";

    /**
     * Full edit.
     */
    public static final String FULL_EDIT = "0";

    /**
     * No edit.
     */
    public static final String NO_EDIT = "1";

    /**
     * Partial edit.
     */
    public static final String PARTIAL_EDIT = "2";
}
