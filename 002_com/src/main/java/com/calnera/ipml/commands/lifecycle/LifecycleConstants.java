/*
 * Integer codes for the lifecycle operations, with -1 for unknown, plus the type and physicalid
 * select keys.
 */
package com.calnera.ipml.commands.lifecycle;

public interface LifecycleConstants {
    int _UNKNOWN_ = -1;
    int _CHANGEMATURITY_PROMOTE_ = 0;
    int _CHANGEMATURITY_DEMOTE_ = 1;
    int _TRANSFEROWNERSHIP_ = 2;
    int _ADDOWNERSHIP_ = 3;
    int _REMOVEOWNERSHIP_ = 4;
    int _LOCK_ = 5;
    int _UNLOCK_ = 6;
    String TYPE = "type";
    String PID = "physicalid";
}
