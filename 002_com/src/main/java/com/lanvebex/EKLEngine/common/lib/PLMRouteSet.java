package com.lanvebex.EKLEngine.common.lib;

import com.lanvebex.EKLEngine.OperationException;
import com.lanvebex.EKLEngine.common.lib.implementation.StringType;
import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.lib.core.interfaces.ISetter;
import com.calnera.plmql.cmd.PLMID;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;

public class PLMRouteSet implements ISetter, java.io.Serializable {
	private static final org.slf4j.ext.XLogger LOGGER = org.slf4j.ext.XLoggerFactory.getXLogger(PLMRouteSet.class);

	/**
	 * Subclass used only as a marker: Ids tells Node entries from PE entries by runtime type, so
	 * both wrappers must stay distinct classes.
	 */
	private static class NodeWrappedPLMID extends PLMID {
		public NodeWrappedPLMID(PLMID iPLMID) {
			super(iPLMID.getTypeName(), iPLMID.getPid(), iPLMID.getLid(), iPLMID.getMid());
		}
	}
	/**
	 * Marker subclass for PE entries; Ids in Nodes and Last modes skips these.
	 */
	private static class PEWrappedPLMID extends PLMID {
		public PEWrappedPLMID(PLMID iPLMID) {
			super(iPLMID.getTypeName(), iPLMID.getPid(), iPLMID.getLid(), iPLMID.getMid());
		}
	}

	public static final String TYPENAME = "PLMRouteSet";
	public static void register(Mapping mapping) {
		mapping.registerType(TYPENAME, null, null, PLMRouteSet.class, null, ConstructorInvocation.class);
		try {
			// Registration failures are swallowed, so a renamed or missing Ids overload just
			// leaves that function unregistered.
			Method method = PLMRouteSet.class.getMethod("Ids", new Class[] { PLMRouteSet.class });
			mapping.registerFunction("Ids", new String[] { "PLMRouteSet" }, new String[] { "In" }, "PLMIDSet", method);
		}
		catch (Exception e) {}
		try {
			Method method = PLMRouteSet.class.getMethod("Ids", new Class[] { PLMRouteSet.class, StringType.class });
			mapping.registerFunction("Ids", new String[] { "PLMRouteSet", "String" }, new String[] { "In", "In" }, "PLMIDSet", method);
		}
		catch (Exception e) {}
	}

	/*
	 * 	////////////////////////////////////////////////////////////////////////////
	 *  // API                               
	 *  ////////////////////////////////////////////////////////////////////////////
	 */

	/**
	 * Return the content of the PLMRouteSet as a PLMIDSet 
	 * <br>The PLMIDSet is built from the Ids selected based on the iMode argument <br>
	 * Node Ids and PE Ids are wrapped differently in the PLMRouteSet so Node and PE can be distinguished in the route.
	 * This function keeps the Ids that match the required iMode. 
	 * <br> iMode possible values:
	 * <br>All: return all the Ids, equivalent to calling Ids(iPLMRouteSet, All)
	 * <br>Nodes(default): return only the Node Ids, equivalent to calling Ids(iPLMRouteSet, Nodes)
	 * <br>Last: return the last Node Id from each route, equivalent to calling Ids(iPLMRouteSet, Last)
	 */
	public static String IDS_MODE_ALL = "All";
	public static String IDS_MODE_NODES = "Nodes";
	public static String IDS_MODE_LAST = "Last";
	public static PLMIDSet Ids(PLMRouteSet iPLMRouteSet) {
		return Ids(iPLMRouteSet,IDS_MODE_NODES);
	}
	/**
	 * see Ids(PLMRouteSet)
	 */
	public static PLMIDSet Ids(PLMRouteSet iPLMRouteSet, StringType iMode) {
		return Ids(iPLMRouteSet, iMode.getStringValue());
	}
	/**
	 * see Ids(PLMRouteSet)
	 */
	public static PLMIDSet Ids(PLMRouteSet iPLMRouteSet, String iMode) {
		PLMIDSet aPLMIDSet = new PLMIDSet();

		// Mode matching ignores case; an unknown mode matches no branch and returns an empty set.
		if (IDS_MODE_ALL.equalsIgnoreCase(iMode)) {
			// returns all the PLMIDs
			Iterator routes = iPLMRouteSet.getIterator();
			while (null != routes && routes.hasNext()) {
				java.util.List route = (java.util.List) routes.next();
				// All mode adds Node and PE entries alike, in route order.
				aPLMIDSet.addAllPLMIDs(route);
			}
		} else if (IDS_MODE_NODES.equalsIgnoreCase(iMode)) {
			// returns only the PLMIDs corresponding to Nodes
			Iterator routes = iPLMRouteSet.getIterator();
			while (null != routes && routes.hasNext()) {
				java.util.List route = (java.util.List) routes.next();
				// navigate the route
				Iterator it = route.iterator();
				while (null != it && it.hasNext()) {
					PLMID plmid = (PLMID) it.next();
					if (plmid instanceof NodeWrappedPLMID) {
						aPLMIDSet.addPLMID(plmid);
					}
				}
			}
		} else if (IDS_MODE_LAST.equalsIgnoreCase(iMode)) {
			// for each route, gets the last Node PLMID
			Iterator routes = iPLMRouteSet.getIterator();
			while (null != routes && routes.hasNext()) {
				java.util.List route = (java.util.List) routes.next();
				// Walks backwards so a trailing PE entry is skipped; a route with no Node entry
				// adds nothing.
				for (int i = route.size() - 1; i >= 0; i--) {
					PLMID plmid = (PLMID) route.get(i);
					if (plmid instanceof NodeWrappedPLMID) {
						aPLMIDSet.addPLMID(plmid);
						break;
					}
				}
			}
		}
		return aPLMIDSet;
	}
	
	/* 
	 *  ////////////////////////////////////////////////////////////////////////////
	 *  // Infrastructure
	 *  ////////////////////////////////////////////////////////////////////////////
	 */

	public Set getWriteMethods() {
		return Mapping.extractDeclaredMethods(new Class[] { ISetter.class });
	}
	public void setValue(Object iValue) {
		// A route set can be valued only once; any existing route, even an empty one, rejects a
		// second assignment.
		if (_routes.size() > 0) {
			LOGGER.error("Cannot re-value the PLMRouteSet");
			throw new OperationException("Cannot re-value the PLMRouteSet");
		}

		// get the other object		
		PLMRouteSet aOther = (PLMRouteSet) iValue;

		// navigate each route
		Iterator routes = aOther.getIterator();
		while (null != routes && routes.hasNext()) {
			java.util.List route = (java.util.List) routes.next();
			// Empty routes are dropped and each kept route is copied, so later changes to the
			// source lists do not reach this set.
			if (false == route.isEmpty()) {
				// add a copy of the route
				_routes.add(new java.util.ArrayList(route));
			}
		}
	}

	/**
	 * Each route is a list of wrapped PLMIDs; _currentRouteIndex is -1 whenever no route is open.
	 */
	private java.util.List _routes = new java.util.ArrayList();
	private int _currentRouteIndex = -1;
	public void startNewRoute() {
		// Starting while a route is still open throws; endOfRoute must be called first.
		if (-1 == _currentRouteIndex) {
			// check if the last route is empty
			int aSize = _routes.size();
			if (0 < aSize) {
				java.util.List lastRoute = (java.util.List) _routes.get(aSize - 1);
				// An empty trailing route is reused instead of appending another, so repeated
				// start/end calls with no adds leave one empty route.
				if (lastRoute.isEmpty()) {
					_currentRouteIndex = aSize - 1;
				} else {
					_currentRouteIndex = aSize;
					_routes.add(new java.util.ArrayList());
				}
			} else {
				_currentRouteIndex = aSize;
				_routes.add(new java.util.ArrayList());
			}
		} else {
			throw new OperationException("Trying to start a new route ");
		}
	}
	public void endOfRoute() {
		_currentRouteIndex = -1;
	}
	/**
	 * Precondition: a route must have been started, or this throws.
	 */
	private void addWrappedPLMIDIntoCurrentRoute(PLMID iPLMID) {
		if (-1 == _currentRouteIndex) {
			throw new RuntimeException("Trying to add a PLMID without a started route ");
		} else {
			// takes the current route
			java.util.List currentRoute = (java.util.List) _routes.get(_currentRouteIndex);
			currentRoute.add(iPLMID);
		}
	}
	public void addPLMIDIntoCurrentRoute(PLMID iPLMID) {
		addWrappedPLMIDIntoCurrentRoute(new NodeWrappedPLMID(iPLMID));
	}
	public void addPEIntoCurrentRoute(PLMID iPLMID) {
		addWrappedPLMIDIntoCurrentRoute(new PEWrappedPLMID(iPLMID));
	}
	Iterator getIterator() {
		return _routes.iterator();
	}
	public String toString() {
		// Concatenates every id across all routes with no separator, so route boundaries are not
		// visible in the output.
		StringBuffer aBuffer = new StringBuffer("[");
		// navigate all the routes
		Iterator routes = _routes.iterator();
		while (null != routes && routes.hasNext()) {
			java.util.List route = (java.util.List) routes.next();
			// navigate all the plmids
			Iterator plmids = route.iterator();
			while (null != plmids && plmids.hasNext()) {
				PLMID plmid = (PLMID) plmids.next();
				java.lang.String aStringID = plmid.toPLMQLFormat(); 
				aBuffer.append(aStringID);
			}
		}
		aBuffer.append("]");
		return aBuffer.toString();
	}
}
