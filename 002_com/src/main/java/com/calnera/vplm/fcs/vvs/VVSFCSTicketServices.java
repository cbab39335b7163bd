package com.calnera.vplm.fcs.vvs;

import com.calnera.fcs.mcs.Checkout;
import com.calnera.fcs.mcs.PreCheckin;
import com.calnera.plmql.cmd.FCSURLServices;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

/**
 * This class contains FCS preCheckin / Checkout ticket services taking a set of Vectors as parameters. It takes vvs URLs in input
 * and groups them by FCS Store.
 */
public class VVSFCSTicketServices {

	private VVSFCSTicketServices() {
	}

	/**
	 * Generates the stores/urls Hashtable from a Vector of vvs URLs
	 * 
	 * @param v_URLs a Vector of VVS URLs
	 * @return a Hashtable mapping Stores and lists of URLs. Returns null if input parameter v_URLs is null or if a Store cannot be computed.
	 */
	public static Hashtable storeDispatchVVSURL(Vector v_URLs) {
		// A null input yields null rather than an empty table, so callers can tell a missing list
		// apart from an empty one.
		if (null == v_URLs)
			return null;

		// Each store maps to an ArrayList of its URLs, kept in input order; duplicate URLs are
		// kept as separate entries.
		Hashtable stores2URLs = new Hashtable();
		String lastStore = null;
		String lastURL = null;
		int sz = v_URLs.size();
		for (int i = 0; i < sz; ++i) {
			String thisURL = (String) v_URLs.elementAt(i);
			String thisStore = FCSURLServices.computeStore(thisURL);
			// One URL whose store cannot be computed makes the whole dispatch return null, not a
			// partial table.
			if (null == thisStore) {
				String msg = " Helper.computeStore failed for vvs url " + thisURL;
				return null;
			}
			ArrayList aList = (ArrayList) stores2URLs.get(thisStore);
			if (null == aList) {
				aList = new ArrayList();
				aList.add(thisURL);
				stores2URLs.put(thisStore, aList);
			} else {
				aList.add(thisURL);
			}

		}// end for - i
		return stores2URLs;
	}

	/**
	 * Does PreCheckin for each set of vvs URLs belonging to the same FCS Store.
	 * 
	 * @param ctx              MX context with \authenticated user credentials / \selected tenant / \directly set role
	 * @param formatWildcard   the format to be used for the pre checkin
	 * @param v_vvsURLs  input vector of String containing vvs URLs
	 * @param v_tickets        output vector of TicketWrapper, one per Store
	 * @param v_stores         output vector of String containing Store for each Ticket. Same order as v_tickets
	 * @param v_storeVVSURLs   output vector of lists containing the vvs URLs for each Store. Same order as v_tickets
	 *
	 * @exception VVSException
	 */
	public static void getPreCheckinTickets(Context ctx, String formatWildcard, Vector v_vvsURLs, Vector v_tickets, Vector v_stores, Vector v_storeVVSURLs)
			throws VVSException {
		_getPreCheckinTickets(ctx, formatWildcard, v_vvsURLs, v_tickets, v_stores, v_storeVVSURLs, false);
	} // end method getPreCheckinTickets

	/** server-side version of getPreCheckinTickets */
	public static void getPreCheckinTicketsForSrv(Context ctx, String formatWildcard, Vector v_vvsURLs, Vector v_tickets, Vector v_stores,
			Vector v_storeVVSURLs) throws VVSException {
		_getPreCheckinTickets(ctx, formatWildcard, v_vvsURLs, v_tickets, v_stores, v_storeVVSURLs, true);
	}

	protected static void _getPreCheckinTickets(Context ctx, String formatWildcard, Vector v_vvsURLs, Vector v_tickets, Vector v_stores, Vector v_storeVVSURLs,
			boolean asAdmin) throws VVSException {
		// A null table covers both a null URL vector and any URL without a store; both end up as
		// this exception.
		Hashtable stores2URLs = storeDispatchVVSURL(v_vvsURLs);
		if (null == stores2URLs) {
			throw new VVSException("massiveSend: storeDispatchVVSURL failed");
		}

		// Declared outside the loop, so a store with an empty list would reuse the previous
		// store's ticket; lists built by storeDispatchVVSURL always hold at least one URL.
		TicketWrapper tw = null;
		// Hashtable key order is unspecified, so the three output vectors follow no input order;
		// they only stay aligned with each other by index.
		for (Enumeration e = stores2URLs.keys(); e.hasMoreElements();) {
			String store = (String) e.nextElement();
			ArrayList urllist = (ArrayList) stores2URLs.get(store);
			int nberOfFiles = urllist.size();
			try {
				if (nberOfFiles > 0) {
					if (asAdmin) {
						tw = PreCheckin.doItFromServer(ctx, store, null, formatWildcard, nberOfFiles, false);
					} else {
						tw = PreCheckin.doIt(ctx, store, formatWildcard, nberOfFiles);
					}
				}
				// All three outputs are appended together so index i refers to the same store in
				// each vector.
				v_stores.add(store);
				v_tickets.add(tw);
				v_storeVVSURLs.add(urllist);
			} catch (MatrixException mex) {
				// A failure midway leaves the output vectors holding the stores already processed.
				throw new VVSException("VVSFCSTicketServices.getPreCheckinTickets failed " + mex.getMessage());
			}
		} // end for - e
	} // end method _getPreCheckinTickets

	/**
	 * Does Checkout for each set of vvs URLs belonging to the same FCS Store
	 * 
	 * @param v_vvsURLs  input vector of String containing vvs URLs
	 * @param ctx              MX context with \authenticated user credentials / \selected tenant / \directly set role
	 * @param checkoutFormat   format to be used for the checkout operation
	 * @param v_tickets        output vector of TicketWrapper, one per Store
	 * @param v_stores         output vector of String containing Store for each Ticket. Same order as v_tickets
	 *
	 * @exception VVSException
	 */
	public static void getCheckoutTickets(Vector v_vvsURLs, Context ctx, String checkoutFormat, Vector v_tickets, Vector v_stores) throws VVSException {
		// The public client-side variant always passes false for bk_ticket.
		getCheckoutTickets(v_vvsURLs, ctx, checkoutFormat, v_tickets, v_stores, false);
	}

	/** server-side version of getCheckoutTickets */
	public static void getCheckoutTicketsForSrv(Vector v_vvsURLs, Context ctx, String checkoutFormat, Vector v_tickets, Vector v_stores) throws VVSException {
		// The server-side variant always passes false for bk_ticket and true for fromServer.
		_getCheckoutTickets(v_vvsURLs, ctx, checkoutFormat, v_tickets, v_stores, false, true);
	}

	/**
	 * Does Checkout for each set of vvs URLs belonging to the same FCS Store
	 * 
	 * @param v_vvsURLs  input vector of String containing vvs URLs
	 * @param ctx              MX context with \authenticated user credentials / \selected tenant / \directly set role
	 * @param checkoutFormat   format to be used for the checkout operation
	 * @param v_tickets        output vector of TicketWrapper, one per Store
	 * @param v_stores         output vector of String containing Store for each Ticket. Same order as v_tickets
	 *
	 * @exception VVSException
	 */
	public static void getCheckoutTickets(Vector v_vvsURLs, Context ctx, String checkoutFormat, Vector v_tickets, Vector v_stores, boolean bk_ticket)
			throws VVSException {
		_getCheckoutTickets(v_vvsURLs, ctx, checkoutFormat, v_tickets, v_stores, bk_ticket, false);
	}

	protected static void _getCheckoutTickets(Vector v_vvsURLs, Context ctx, String checkoutFormat, Vector v_tickets, Vector v_stores, boolean bk_ticket, boolean fromServer)
			throws VVSException {

		Vector v_physicalIDs = null;
		try {
			// URLs are turned into physical ids first, and those ids are then grouped by store.
			v_physicalIDs = FCSURLServices.createBusProxies(ctx, v_vvsURLs, true);
		} catch (MatrixException Mex) {
			throw new VVSException("VVSFCSTicketServices.getCheckoutTickets " + Mex.toString() + " " + Mex.getMessage());
		}
		Hashtable hstores = null;
		try {
			hstores = FCSURLServices.createStoreBOPHash(v_physicalIDs);
		} catch (Exception Ex) {
			throw new VVSException("VVSFCSTicketServices.getCheckoutTickets createBOPStoreHash " + Ex.toString() + " " + Ex.getMessage());
		}

		for (Enumeration e = hstores.keys(); e.hasMoreElements();) {
			String store = (String) e.nextElement();
			ArrayList aList = (ArrayList) hstores.get(store);
			// Only stores with more than one entry are checked out with the locked flag; a single
			// file is not.
			boolean isLocked = (aList.size() > 1);
			TicketWrapper tw = null;
			try {
				if (fromServer) {
					tw = Checkout.doItFromServer(ctx, isLocked, null, checkoutFormat, null, aList, bk_ticket, true);
				} else {
					tw = Checkout.doIt(ctx, isLocked, null, checkoutFormat, null, aList, bk_ticket, true);
				}
			} catch (MatrixException Mex) {
				String msg = "VVSFCSTicketServices.getCheckoutTickets " + "Checkout::doIt failed for store " + store + ", Mex=" + Mex;
				throw new VVSException(msg);
			}
			// Ticket and store are appended together so the two outputs stay aligned by index.
			v_tickets.add(tw);
			v_stores.add(store);

		} // end for - hstores
	} // end method _getCheckoutTickets
} // end class VVSFCSTicketServices
