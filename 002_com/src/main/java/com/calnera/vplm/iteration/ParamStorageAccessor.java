package com.calnera.vplm.iteration;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Stores the iteration parameters as properties on the VPLM application object through MQL.
 */
public class ParamStorageAccessor {

    private static final String APPLICATION_NAME = "VPLM";

    private static final String P_PARAM_NAME = "IterationPVal";

    private static final String Q_PARAM_NAME = "IterationQVal";

    private static final String N_PARAM_NAME = "IterationNVal";

    private Context _context;

    /**
     * Null means not read yet; update fills it lazily and caches it for this instance.
     */
    private Boolean _iterationEnabled = null;

    private XLogger _log;

    public ParamStorageAccessor(Context context) {
	_log = XLoggerFactory.getXLogger(getClass());
	_context = context;
    }

    /**
     * Update the values to access internally.
     */
    public void update() {
	try {
	    // Iteration is enabled when P or Q is non-zero; N has no effect on this flag.
	    boolean enable = getP() != 0 || getQ() != 0;
	    _iterationEnabled = new Boolean(enable);
	} catch (NumberFormatException e) {
	    _log.catching(e);
	    _log.warn("Got Exception while getting iteration parameters: \"" + e.toString() + "\". Iterations are probably not set.");
	    _iterationEnabled = new Boolean(false);
	} catch (Exception e) {
	    _log.catching(e);
	    _log.warn("Got Exception while getting iteration parameters: \"" + e.toString() + "\".");
	    _iterationEnabled = new Boolean(false);
	}
    }

    /**
     * Sets P parameter.
     * 
     * @param value
     * @throws MatrixException
     */
    public void setP(int value) throws MatrixException {
	setParam(P_PARAM_NAME, value);
    }

    /**
     * Sets Q parameter.
     * 
     * @param value
     * @throws MatrixException
     */
    public void setQ(int value) throws MatrixException {
	setParam(Q_PARAM_NAME, value);
    }

    /**
     * Sets N parameter.
     * 
     * @param value
     * @throws MatrixException
     */
    public void setN(int value) throws MatrixException {
	setParam(N_PARAM_NAME, value);
    }

    /**
     * Gets P parameter.
     * 
     * @return parameter value
     * @throws MatrixException
     */
    public int getP() throws MatrixException {
	return getParam(P_PARAM_NAME);
    }

    /**
     * Gets Q parameter.
     * 
     * @return parameter value
     * @throws MatrixException
     */
    public int getQ() throws MatrixException {
	return getParam(Q_PARAM_NAME);
    }

    /**
     * Gets N parameter.
     * 
     * @return parameter value
     * @throws MatrixException
     */
    public int getN() throws MatrixException {
	return getParam(N_PARAM_NAME);
    }

    private void setParam(String name, int value) throws MatrixException {
	MQLCommand mql = new MQLCommand();
	// The values go in as $n arguments, so the property name and value are never spliced into the
	// command text.
	mql.executeCommand(_context, "modify application $1 property $2 value $3", new String[] { APPLICATION_NAME, name, Integer.toString(value) });

    }

    private int getParam(String name) throws MatrixException {
	StringBuilder buffer = new StringBuilder();
	// Builds the select clause, for example property[IterationPVal].value.
	buffer.append("property[").append(name).append("].value");
	MQLCommand mql = new MQLCommand();
	mql.executeCommand(_context, "print application $1 select $2 dump", new String[] { APPLICATION_NAME, buffer.toString() });
	// The dump output may end in whitespace or a newline, so it is trimmed before parsing.
	return Integer.valueOf(mql.getResult().trim());
    }

    /**
     * Tells if we should iterate (based on the P/Q parameters)
     * 
     * @return boolean, true if we should iterate, false else
     */
    public boolean isIterationEnabled() {
	// setP and setQ do not reset this cache, so a later write is seen only after calling update.
	if (_iterationEnabled == null) {
	    update();
	}
	return _iterationEnabled;
    }

}
