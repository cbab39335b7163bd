package com.calnera.plmql.cmd.history.itf;

/***
 * Marker interface for IPEvent information.
 *
 */
public interface IPEvententryItf {

}
