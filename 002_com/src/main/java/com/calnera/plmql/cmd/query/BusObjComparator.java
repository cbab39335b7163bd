package com.calnera.plmql.cmd.query;

//-----------------------------------------------------------------------------
// class BusObjComparator
//-----------------------------------------------------------------------------
public class BusObjComparator
{
}
