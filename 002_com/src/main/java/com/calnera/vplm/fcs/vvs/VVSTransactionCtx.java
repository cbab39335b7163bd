package com.calnera.vplm.fcs.vvs;

import matrix.db.Context;

/** VVS Transaction Context data. */

public class VVSTransactionCtx implements IVVSTransactionCtx {

	/**
	 * Public mutable fields; callers read and write them directly.
	 */
	public Context ctx = null;

	public String mcsURL = null;

	/*
	 * Fields below are set according to the FCS being used.
	 */
	public String Store = null;
	public String Ticket = null;
	public String fcsURL = null;
	public String cookie = null;

	/**
	 * Constructor
	 */

	public VVSTransactionCtx(Context ctx, String mcsURL) {
		// This constructor sets only the context and MCS URL, leaving the FCS fields null until
		// they are assigned.
		this.ctx = ctx;
		this.mcsURL = mcsURL;
	}

	/**
	 * Constructor
	 */
	public VVSTransactionCtx(Context ctx, String Store, String Ticket, String fcsURL, String cookie) {
		// This constructor fills the FCS fields and leaves mcsURL null.
		this.ctx = ctx;
		this.Store = Store;
		this.Ticket = Ticket;
		this.fcsURL = fcsURL;
		this.cookie = cookie;
	}
}
