/*
 * Copies three integer settings, stored by ParamStorageAccessor, between storage and the
 * deployment framework's argument set under the names pArg, qArg and nArg. initParameter reads the
 * stored values into the arguments as decimal strings. deployParameter parses the arguments and
 * writes back only the names it recognises. Each call builds its own accessor on the context it is
 * given.
 */
package com.calnera.vplm.iteration;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Handler implements IOtbParameter {
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(Handler.class);

	private static final String P_ARGNAME = "pArg";
	private static final String Q_ARGNAME = "qArg";
	private static final String N_ARGNAME = "nArg";

	public int initParameter(Context context, IOtbParameterArgs args) throws MatrixException {
		LOGGER.entry();
		ParamStorageAccessor accessor = new ParamStorageAccessor(context);
		String[] arguments = args.getArgumentsNames();
		Integer intValue;
		for (String name : arguments) {
		    	System.out.println("Arg: " + name);
		    	
			if (name.equals(P_ARGNAME)) {
				// The accessor parses stored text with Integer.valueOf, so a non-numeric stored
				// value throws NumberFormatException out of this method.
				intValue = new Integer(accessor.getP());
			} else if (name.equals(Q_ARGNAME)) {
				intValue = new Integer(accessor.getQ());
			} else if (name.equals(N_ARGNAME)) {
				intValue = new Integer(accessor.getN());
			} else {
				LOGGER.warn("Got unknown parameter {}", name);
				// Null marks an unknown name, so its argument is left untouched below.
				intValue = null;
			}

			if (intValue != null) {
				args.setArgument(name, intValue.toString());
			}
		}
		return 0;
	}

	public int deployParameter(Context context, IOtbParameterArgs args) throws MatrixException {
		LOGGER.entry();
		
		Integer pValue = null;
                Integer qValue = null;
                Integer nValue = null;

		String[] arguments = args.getArgumentsNames();
		for (String name : arguments) {
		    	System.out.println("Arg: " + name);

			if (name.equals(P_ARGNAME)) {
				pValue = getIntegerArgument(args, name);
			} else if (name.equals(Q_ARGNAME)) {
				qValue = getIntegerArgument(args, name);
			} else if (name.equals(N_ARGNAME)) {
				nValue = getIntegerArgument(args, name);
			} else {
				LOGGER.warn("Got unknown parameter {}", name);
			}

		}
		
		// Storage is written only after every argument has parsed, so one decode failure leaves
		// all three stored values unchanged.
		ParamStorageAccessor accessor = new ParamStorageAccessor(context);
		if (pValue != null) {
			accessor.setP(pValue);
		}
		if (qValue != null) {
			accessor.setQ(qValue);
		}
		if (nValue != null) {
			accessor.setN(nValue);
		}
		return 0;
	}

	private Integer getIntegerArgument(IOtbParameterArgs args, String name) {
		// Integer.decode also accepts hex and octal forms: "0x10" gives 16, "010" gives 8 and "-5"
		// gives -5.
		Integer value = Integer.decode(args.getArgument(name));
		return value;
	}
}
