package com.calnera.vplm.fcs.vvs;

/*
 * A Tag interface to be implemented for storing
 * File Server Transaction session.
 */

public interface IVVSTransactionCtx 
{
    // empty by design.
}

// -- end of IVVSTransactionCtx.java
