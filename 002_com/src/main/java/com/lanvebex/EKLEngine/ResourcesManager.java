package com.lanvebex.EKLEngine;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.util.FileUtil;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreParameterItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreProgramItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreSignatureItf;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.PLMID;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ResourcesManager {

	/**
	 * The exception message for a program that cannot be loaded.
	 */
	private static final String
		_EXCEPTION_UNABLE_TO_LOAD_PROGRAM_	= "Unable to load program";

    /**
     * The exception message for a procedure that cannot be loaded.
     */
    private static final String
        _EXCEPTION_UNABLE_TO_LOAD_PROCEDURE_ = "Unable to load procedure";

    /**
     * The exception message for a modeler that cannot be loaded.
     */
    private static final String
        _EXCEPTION_UNABLE_TO_LOAD_MODELER_ = "Unable to load modeler";

    /**
     * The exception message for a function that cannot be loaded.
     */
    private static final String
        _EXCEPTION_UNABLE_TO_LOAD_FUNCTION_ = "Unable to load function";

	/**
	 * The exception message for an uninitialized PLM Dictionary.
	 */
	private static final String
		_EXCEPTION_PLM_DICTIONARY_IS_NOT_INITIALIZED_	= "PLM Dictionary is not initialized";

    public static final String LANGUAGE_PLMQL = "PLMQL";
    public static final String LANGUAGE_EKL = "EKL";
    public static final String LANGUAGE_WS = "WS";
    public static final String LANGUAGE_JAVA = "Java";

    public static final int BINDING_UNKNOWN = -1;	// unknown
    public static final int BINDING_PLMQL = 0;		// l'implémentation est une chaîne de caractères
    public static final int BINDING_EKL = 1;		// la prog est une procédure à définir par son corps
    public static final int BINDING_WS = 2;			// la prog est une opération de WS
    public static final int BINDING_JAVA = 3;		// la prog est une opération Java

	private static final String PLMQL_EXTENSION = ".plmql";
	private static final String EKL_EXTENSION = ".kproc";
	private static final String IMPLEMENTATIONS_DIR = "/vplm/metadata/implementations/";

    public static final String STRINGTYPE = "StringType";

	/**
	 * Simple dictionary type to java class.
	 */
	private static Map	_simpleDicoTypeToJavaType = new HashMap ();

    /**
	 * Multi dictionary type to java class.
	 */
	private static Map	_multiDicoTypeToJavaType;

	/**
	 * The singleton.
	 */
	private static ResourcesManager	_singleton;

	static {

		_simpleDicoTypeToJavaType.put ("String", String.class);
		_simpleDicoTypeToJavaType.put ("Clob", String.class);
		_simpleDicoTypeToJavaType.put ("Integer", Integer.class);
		_simpleDicoTypeToJavaType.put ("Double", Double.class);
		_simpleDicoTypeToJavaType.put ("Boolean", Boolean.class);
		_simpleDicoTypeToJavaType.put ("PLMId", PLMID.class);

		_multiDicoTypeToJavaType = new HashMap ();
		_multiDicoTypeToJavaType.put ("String", String[].class);
		_multiDicoTypeToJavaType.put ("Clob", String[].class);
		_multiDicoTypeToJavaType.put ("Integer", Integer[].class);
		_multiDicoTypeToJavaType.put ("Double", Double[].class);
		_multiDicoTypeToJavaType.put ("Boolean", Boolean[].class);
		_multiDicoTypeToJavaType.put ("PLMId", PLMIDSet.class);

		_singleton = new ResourcesManager ();
	}

	/**
	 * Gets the singleton.
	 */
	public static ResourcesManager getSingleton () {

		return _singleton;
	}

	/**
	 * The constructor.
	 */
	private ResourcesManager () {
	}

    public static String extractPackageNameFrom (String programName) {

        String	packageName	= null;

        // Returns null when there is no "::" separator; for "Pkg::Func" it returns "Pkg".
        if (programName.indexOf ("::") >= 0) {

            packageName = StringUtils.split (programName, "::")[0];
        }

        return packageName;
    }

	public static String extractFunctionNameFrom (String programName) {

		String	functionName = null;

		if (programName.indexOf ("::") >= 0) {

			// For "Pkg::Func" this yields "Func"; a name without "::" is returned whole.
			functionName = StringUtils.split (programName, "::")[1];

		} else {

			functionName = programName;
		}

		return functionName;
	}

	/**
	 * Gets the program.
	 */
	private IPLMDictionaryCoreProgramItf getProgram (
		Context	ctx,
		String	resourceName)
			throws Exception {

		IPLMDictionaryCoreProgramItf				program;

		program = (new IPLMDictionaryCoreFactory()).getDictionary ().getProgram (ctx, resourceName);

		// A missing program is always an exception, so later getProgram callers never see null and
		// their null checks never trigger.
		if (null == program) {

			throw new RuntimeException (
				_EXCEPTION_UNABLE_TO_LOAD_PROGRAM_ + " [" + resourceName + "]");
		}

		return program;
	}

	/**
	 * Gets the binding type of an operation.
	 */
	public int getBinding (
		Context	ctx,
		String	resourceName)
			throws Exception {

		return getBinding (ctx, getProgram (ctx, resourceName));
	}

	/**
	 * Gets the binding type of an operation.
	 */
	private int getBinding (
		Context								ctx,
		IPLMDictionaryCoreProgramItf		program)
			throws Exception {

		int										binding;

		// Languages other than the four known ones, compared case-insensitively, stay
		// BINDING_UNKNOWN.
		binding	= BINDING_UNKNOWN;

		if (null != program) {

			String	initialLanguage	= program.getLanguage (ctx);

			if (LANGUAGE_EKL.equalsIgnoreCase (initialLanguage)) {

				binding = BINDING_EKL;

			} else if (LANGUAGE_PLMQL.equalsIgnoreCase (initialLanguage)) {

                binding = BINDING_PLMQL;

            } else if (LANGUAGE_WS.equalsIgnoreCase (initialLanguage)) {

                binding = BINDING_WS;

            } else if (LANGUAGE_JAVA.equalsIgnoreCase (initialLanguage)) {

                binding = BINDING_JAVA;
            }
		}

		return binding;
	}

    /**
     * Checks the matching of the signature of an activity with given parameters.
     *
     * @param ctx The context.
     * @param operationName The operation name.
     * @param parameters The parameter list.
     * @throws Exception If the program cannot be loaded or the parameters do not match its inputs.
     */
    public void checkSignature (
        Context ctx,
        String operationName,
        List parameters)
            throws Exception {

        IPLMDictionaryCoreSignatureItf signature = getSignature (ctx, operationName);

        // A program without a signature passes the check with any parameters.
        if (null != signature) {

            boolean error = false;
            Iterator itPrm = signature.getInputs ().iterator ();
            Iterator itArg = parameters.iterator ();

            // Checking stops at the first mismatch; inputs and arguments are paired by position.
            while (itPrm.hasNext () && itArg.hasNext ()
                    && false == error) {

                IPLMDictionaryCoreParameterItf parameter = (IPLMDictionaryCoreParameterItf)itPrm.next ();
                String type = parameter.getDataType ();
                Class javaType = null;

				if (parameter.isMultiValued ()) {

					javaType = (Class)_multiDicoTypeToJavaType.get (type);

				} else {

					javaType = (Class)_simpleDicoTypeToJavaType.get (type);
				}

                if (null == javaType) {

					javaType = Object.class;
                }

				Object argument = itArg.next ();
                // A parameter fails when the argument's class is not assignable to the mapped Java
                // type, except that an empty Object[] is accepted for any multi-valued parameter;
                // unknown dictionary types map to Object and so accept anything.
                error = (false == javaType.isAssignableFrom (argument.getClass ())
					&& ! (parameter.isMultiValued ()
						&& (argument instanceof Object[])
						&& 0 == ((Object[])argument).length));
            }

            // Extra inputs or extra arguments left after pairing are also a mismatch, so the
            // counts must be equal.
            if (error
				|| itPrm.hasNext ()
				|| itArg.hasNext ()) {

                StringBuffer exceptionMessage = new StringBuffer (_EXCEPTION_UNABLE_TO_LOAD_PROGRAM_);

                exceptionMessage.append (" [");
                exceptionMessage.append (operationName);
                exceptionMessage.append ("] with signature (");

                itArg = parameters.iterator ();

                while (itArg.hasNext ()) {

                    // A null argument here throws NullPointerException instead of producing the
                    // message; the matching loop above would already have failed the same way.
                    exceptionMessage.append (itArg.next ().getClass ().getName ());

                    if (itArg.hasNext ()) {

                        exceptionMessage.append (", ");
                    }
                }

                exceptionMessage.append (")");

                throw new RuntimeException (exceptionMessage.toString ());
            }
        }
    }

    /**
     * Gets the names of the output parameters of an operation.
     */
    public String[] getOutputArguments (
        Context ctx,
        String operationName)
            throws Exception {

        // Stays null when the program has no signature, so callers must handle null rather than an
        // empty array.
        String[] arguments = null;
        IPLMDictionaryCoreSignatureItf signature = getSignature (ctx, operationName);

        if (null != signature) {

            List parameters = signature.getOutputs ();

            arguments = new String[parameters.size ()];

            int i=0;
            Iterator itPrm = parameters.iterator ();

            while (itPrm.hasNext ()) {

                IPLMDictionaryCoreParameterItf parameter = (IPLMDictionaryCoreParameterItf)itPrm.next ();

                arguments[i++] = parameter.getName ();
            }
        }

        return arguments;
    }

	/**
	 * Fills the list with all the output parameters of an operation.
	 *
	 * @param ctx The context.
	 * @param operationName The operation name.
     * @param outputValues The list to fill, one object per operation parameter.
     *  An object is an IPLMDictionaryCoreParameterItf or a PLMIDSet.
	 *
	 * @exception Exception If the program or its signature cannot be loaded.
	 */
	public void getOutputArguments (
		Context	ctx,
		String	operationName,
        List	outputValues)
			throws Exception {

		IPLMDictionaryCoreSignatureItf	signature = getSignature (ctx, operationName);

		if (null != signature) {

			List	outputs	= signature.getOutputs ();
			int		i		= 0;

			for (IPLMDictionaryCoreParameterItf output : (List<IPLMDictionaryCoreParameterItf>) outputs) {

				// Multi-valued PLMID outputs become a PLMIDSet; every other output is added as its
				// parameter object, so the list keeps one entry per output in signature order.
				if (output.getDataType ().equalsIgnoreCase ("PLMID") &&
					output.isMultiValued ()) {

                    // On transforme les parametres de type PLMID[] en parametre de type PLMIDSet.
                    outputValues.add (PLMIDSet.buildPLMIDSet (output));

				} else {

					outputValues.add (output);
				}

				i++;
			}
		}
	}

	/**
	 * Gets the signature of an operation.
	 */
	private IPLMDictionaryCoreSignatureItf getSignature (
		Context	ctx,
		String	resourceName)
			throws Exception {

		IPLMDictionaryCoreProgramItf	program = getProgram (ctx, resourceName);

		return program.getSignature (ctx);
	}

	/**
	 * Gets the implementation url of an operation.
	 */
	private URL getImplementationURL (
		Context	ctx,
		String	resourceName)
			throws Exception {

		return getImplementationURL (ctx, getProgram (ctx, resourceName));
	}

	/**
	 * Gets the implementation url of an operation.
	 */
	private URL getImplementationURL (
		Context									ctx,
		IPLMDictionaryCoreProgramItf		program)
			throws Exception {

		URL										implementationURL;

		implementationURL = null;

		if (null != program) {

			String	fileLocation	= program.getFileLocation (ctx);

			// The file location is looked up as a classpath resource under the implementations
			// directory; a missing resource gives null.
			implementationURL =
				this.getClass ().getResource (IMPLEMENTATIONS_DIR + fileLocation);
		}

		return implementationURL;
	}

    public Object getImplementation (
		Context	ctx,
		String	resourceName)
			throws Exception {

        Object			object		= null;
		IPLMDictionaryCoreProgramItf	program		= getProgram (ctx, resourceName);
		URL							objectFile	= null;

		// Unknown bindings fall through the switch and return null.
		switch (getBinding (ctx, program)) {

			case BINDING_PLMQL:	// PLMQL
			case BINDING_EKL:	// EKL

				objectFile = getImplementationURL (ctx, program);

				if (null != objectFile) {

					object = FileUtil.extractContentFromFile (objectFile);
				}
				break;

			case BINDING_WS:	// WS
			case BINDING_JAVA:	// Java

				// For WS and Java the file location holds a class name, which is loaded here.
				object = Class.forName (program.getFileLocation (ctx));
				break;
		}

        return object;
    }

	private long getFileVersion (
		URL	url)
			throws Exception {

		long	version	= -1;

		if (null != url) {

			String		protocol	= url.getProtocol ();

			// Entries inside zip or jar archives are not plain files, so their modification time
			// comes from the URL connection.
			if ("zip".equals (protocol) || "jar".equals (protocol)) {

				URLConnection	urlCnx	= url.openConnection ();

				if (null != urlCnx) {

					urlCnx.connect ();
					version	= urlCnx.getLastModified ();
				}

			} else {

				// File.lastModified returns 0 for a missing file, so a missing file still yields a
				// version.
				File	file	= new File (url.getFile ());
				version	= file.lastModified ();
			}
		}

		return version;
	}

    public int getImplementationVersion (
        Context ctx,
        String operationName,
        int binding)
            throws Exception {

        // Stays -1 for bindings without a versioned file, such as WS, Java or unknown.
        long		version		= -1;

		switch (binding) {

			case BINDING_PLMQL:	// PLMQL
				version = 1;
				break;

			case BINDING_EKL:	// EKL

				URL	fileURL	= getImplementationURL (ctx, operationName);
				version	= getFileVersion (fileURL);
				break;
		}

        StringBuffer	versionHCode	= new StringBuffer (86);

		// code of the implementation kind, combined with the file version
		versionHCode.append (14);

		versionHCode.append ('#');
		versionHCode.append (version);

		// Only the hash of the string is returned, so two versions can collide; for example, EKL
		// with modification time 1000 hashes the text "14#1000", and PLMQL always hashes "14#1".
		return versionHCode.toString ().hashCode ();
    }

	public OperationArguments generateOperationArguments (
		Context			ctx,
		String			operationName,
		List	outputs)
			throws Exception {

        OperationArguments	operationArguments		= null;
		// Set equal to the operation name and never changed, so OperationArguments gets the same
		// name twice.
		String				modifiedOperationName	= operationName;
        Object				object					= null;
		IPLMDictionaryCoreProgramItf			program					= getProgram (ctx, operationName);
		String				initialLanguage			= program.getLanguage (ctx);

		if (LANGUAGE_EKL.equalsIgnoreCase (initialLanguage)
			|| LANGUAGE_PLMQL.equalsIgnoreCase (initialLanguage)) {

			URL	objectFile = getImplementationURL (ctx, program);

			if (null != objectFile) {

				object = FileUtil.extractContentFromFile (objectFile);
			}

		} else if (LANGUAGE_JAVA.equalsIgnoreCase (initialLanguage)
					|| LANGUAGE_WS.equalsIgnoreCase (initialLanguage)) {

			object = Class.forName (program.getFileLocation (ctx));
		}

        // Null is returned when no implementation content or class was found or the language is
        // unknown.
        if (null != object) {

            operationArguments = new OperationArguments (
                initialLanguage, operationName, modifiedOperationName,
                object, outputs);
        }

		return operationArguments;
	}
}
