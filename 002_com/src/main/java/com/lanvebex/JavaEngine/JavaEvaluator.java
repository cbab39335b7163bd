/*
 * Runs the Java class given as an operation's body, after checking that the first argument is a
 * Context and that the class name appears in a fixed allow list. Classes implementing
 * ExecuteProcessorFunction run through ExecuteProcessorFunctionWrapper, which drops the context
 * from the argument list and turns PLM ids into strings. Other classes must be assignable to one
 * of two wrapper types that are loaded by name; they run reflectively through invoke(Object[])
 * with every argument, context included. Any other body fails with a RuntimeException.
 */
package com.lanvebex.JavaEngine;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.OperationTracker;
import com.lanvebex.i3dx.core.interfaces.ExecuteProcessorFunction;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class JavaEvaluator extends OperationTracker
{
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(JavaEvaluator.class) ;

    /**
     * The name of the reflection wrapper used to invoke procQL custom logic
     */
    private static final String _STR_JAVA_INVOCATION_WRAPPER_ = "com.lanvebex.vplm.procQL.JavaInvocationWrapper";
    /**
     * This second wrapper type is accepted alongside _STR_JAVA_INVOCATION_WRAPPER_ in
     * hasTypeForReflectionInvocation.
     */
    private static final String _STR_JAVA_INVOCATION_WRAPPER_6W = "com.lanvebex.i3dx.taggingservices.JavaIntegrationWrapper";
    /**
     * Whitelist of classes allowed to execute java procs
     */
    private static final Set<String> WhiteList;

    /**
     * The set is built once when the class loads. A lookup matches only an exact fully qualified
     * class name, so a subclass of a listed class is rejected unless it is listed itself.
     */
    static
    {
        /**
         * Form controls white-list of procs
         */
        final Set<String> whiteList = new HashSet<>();

        whiteList.add("com.lanvebex.JavaEngine.JavaWrapperForODT");
        whiteList.add("com.lanvebex.vplm.odt.ExecuteProcessorFunctionODT");
        whiteList.add("com.lanvebex.vplm.simulationNav.remoteProc.SLMProcAbort");
        whiteList.add("com.lanvebex.vplm.simulationNav.remoteProc.SLMProcCheckFiper");
        whiteList.add("com.lanvebex.vplm.simulationNav.remoteProc.SLMProcRun");
        whiteList.add("com.lanvebex.vplm.simulationNav.remoteProc.SLMProcInstantiationOptions");
        whiteList.add("com.lanvebex.vplm.simulationNav.remoteProc.SLMProcInstantiate");
        whiteList.add("com.lanvebex.vplm.simulationNav.remoteProc.SLMProcFormatJobLog");
        whiteList.add("com.calnera.vplmintegration.remoteProc.VPMBOMProcSynchronize");
        whiteList.add("com.lanvebex.vplm.modeler.dmt.implementation.ProgramCentralProcAttach");
        whiteList.add("com.lanvebex.vplm.teamQuery.remoteProc.GetPropertiesFromPrj");
        whiteList.add("com.lanvebex.vplm.teamQuery.remoteProc.GetPropertiesFromAllPrj");
        whiteList.add("com.lanvebex.Knowledge_Procs.KweProcs");
        whiteList.add("com.lanvebex.Knowledge_Procs.KweOntoIndividuals");
        whiteList.add("com.lanvebex.Knowledge_Procs.KweOntoQualification");
        whiteList.add("com.lanvebex.Knowledge_Procs.KweOntoServices");
        whiteList.add("com.lanvebex.Knowledge_Procs.PRMDeploymentSynchronize");
        whiteList.add("com.lanvebex.Knowledge_Procs.PRMDeploymentTest");
        whiteList.add("com.lanvebex.Knowledge_Procs.PRMGetKweDictionaryServer");
        whiteList.add("com.lanvebex.Knowledge_Procs.PRMCompileEKLServer");
        whiteList.add("com.lanvebex.pvsms.exch.admin.PvSmsProc");
        whiteList.add("com.ds.enovia.XPG.Event.Proc"); // Procedures used to test XPG behavior.
        whiteList.add("com.lanvebex.vplm.sedAuthoring.SEDPROCRunProcess"); // Start process in SED CAATopologyIntegrator
        whiteList.add("com.lanvebex.vplm.sedAuthoring.SEDPROCDumpParameterBag"); // Used for testing of a process from CAA
        whiteList.add("com.lanvebex.vplm.chg.services.changetask.VPLMgetApplicabityFromChangeTask"); // Used to fetch applicabilties attached to a change associated to a change task

        // Change Mgmt Proc calls
        whiteList.add("com.lanvebex.vplm.chg.services.action.VPLMconnectActionsToChangeTask");
        whiteList.add("com.lanvebex.vplm.chg.services.action.VPLMgetChangeTasksForImplement");
        whiteList.add("com.lanvebex.vplm.chg.services.action.VPLMgetActionChangeDisciplinesAssociation");

        // APTA
        whiteList.add("com.lanvebex.pos.resource.ekl.EKLPosFunctionsProcedureCall");

        // Report procs
        whiteList.add("com.lanvebex.catrgn.reportNav.remoteProc.CATRgnReportProc");

        // BIB Classification
        whiteList.add("com.bib.vplm.remoteProc.BIBProductProcessManagement");

        // SMAEXE Ticket
        whiteList.add("com.lanvebex.smaexe.plm.services.SMAExeGetTicket");

        // SMAEXE getEEDInfo
        whiteList.add("com.lanvebex.smaexe.plm.services.SMAExeGetEEDInfo");

        // EKL taggingservice
        whiteList.add("com.lanvebex.i3dx.rest.service.integration.Taggingservices");

        // COVADIS
        whiteList.add("com.psa.plm.proc.CreateWorkspaceVaultProc");
        whiteList.add("com.psa.plm.proc.DeleteWorkspaceVaultProc");
        whiteList.add("com.psa.plm.proc.AttachReferenceProc");
        whiteList.add("com.psa.plm.proc.DetachReferenceProc");
        whiteList.add("com.psa.plm.proc.GetItemsProc");
        whiteList.add("com.psa.plm.proc.GetSubVaultProc");
        whiteList.add("com.psa.plm.proc.BilbaoProc");
        whiteList.add("com.psa.plm.proc.UpdateDeclaredMCIOnProductProc");
        whiteList.add("com.psa.plm.proc.StepAP214ExportProc");
        whiteList.add("com.psa.plm.proc.StepAP214ImportProc");
        whiteList.add("com.psa.plm.proc.UpdateRootProc");

        whiteList.add("com.lanvebex.vplm.modeler.catalog.implementation.LibraryCentralProcAttach");

        // Completion
        whiteList.add("com.lanvebex.cfg.completion.CFGModelCompletion");
        whiteList.add("com.lanvebex.vplm.PPRBase.remoteProc.SLMPPRDuplicateProc");

        // Frontend services
        whiteList.add("com.lanvebex.completionServices.access.RemoteProc");

        // Wrapping the set makes it unmodifiable, so the allow list cannot change after class
        // loading.
        WhiteList = Collections.unmodifiableSet(whiteList);
    }

	@Override
    protected Object doEvaluate(final OperationArguments arguments) throws Exception
    {
        Object result = null;
        String name = arguments.getName();
        Object body = arguments.getBody();
        List<?> arrArgs = arguments.getArguments();

        LOGGER.debug("Invoking function {} mapped to class {} with arguments {}", name, body, arrArgs);
        // A null list, an empty list and a non-Context first element all fail the same way. The
        // ExecuteProcessorFunction path additionally requires the context to have a session.
        if (arrArgs == null || arrArgs.size() == 0 || ! (arrArgs.get(0) instanceof Context))
        {
            throw new RuntimeException("Invalid Arguments - No context found");
        }
        // Only a Class object is accepted as body. A class name string or any other object is
        // rejected further down.
        if (body instanceof Class)
        {
            Class<?> aClass = (Class<?>) body;
            // The allow list is checked before any instantiation, so an unlisted class is never
            // constructed.
            if (!WhiteList.contains(aClass.getName()))
            {
                LOGGER.error("{} not in allow list", aClass);
                throw new RuntimeException("Execution of [Java - " + name + "] is not allowed "
                        + ": The procedure must be registered.");
            }

            // The order of these checks matters. A class that is both an ExecuteProcessorFunction
            // and a reflection wrapper subtype takes this branch.
            if (ExecuteProcessorFunction.class.isAssignableFrom(aClass))
            {
                // newInstance needs an accessible no-argument constructor, and any exception it
                // throws propagates out of doEvaluate.
                final ExecuteProcessorFunction fct = (ExecuteProcessorFunction) aClass.newInstance();
                // The result is the list returned by doInvoke, converted to an Object[].
                result = new ExecuteProcessorFunctionWrapper(fct).invoke(arrArgs);
            }
            else if (hasTypeForReflectionInvocation(aClass))
            {
                Object oInstance = aClass.newInstance();
                // getMethod finds only public methods, including inherited ones. The whole
                // argument list is then wrapped in a one-element Object[], so it reaches invoke as
                // a single array parameter instead of being spread across parameters.
                Method oMethod = aClass.getMethod("invoke", new Class[]
                { Object[].class });
                if (oMethod == null)
                {
                    throw new RuntimeException("No base invoke method found [Java - " + name + "]");
                }

                // Parameters are contents of the arguments list
                // Order is important
                // Call 'invoke' method on the instance and return output value

                result = oMethod.invoke(oInstance, new Object[]
                { ((List) arrArgs).toArray() });
            }
            else
            {
                // This branch is reached when the class is allowed but matches neither supported
                // kind.
                throw new RuntimeException("Unexpected base class for [Java - " + name + "]");
            }

            LOGGER.trace("Result for function{}: {}", name, result);
        }
        else
        {
            throw new RuntimeException("Implementation is not supported for [Java - " + name + "] : " + body);
        }
        return result;
    }

    /**
     * Checks whether the given class can be invoked through reflection
     * 
     * @param candidate
     *            the class to be assessed
     * @return whether the class can be invoked through reflection
     * @throws ClassNotFoundException
     */
    private boolean hasTypeForReflectionInvocation(final Class<?> candidate) throws ClassNotFoundException
    {
        boolean isInstance = false;
        // Both wrapper classes are loaded on every call. If either one is absent,
        // ClassNotFoundException propagates even when the candidate would match the other.
        final Class<?> aInvoke = Class.forName(_STR_JAVA_INVOCATION_WRAPPER_);
        final Class<?> aInvoke6w = Class.forName(_STR_JAVA_INVOCATION_WRAPPER_6W);
        // Because && binds tighter than ||, the test reads as "assignable to the first wrapper" or
        // "assignable to the second". For example, a subclass of JavaIntegrationWrapper yields
        // true.
        if (null != aInvoke && aInvoke.isAssignableFrom(candidate) || aInvoke6w != null
                && aInvoke6w.isAssignableFrom(candidate))
        {
            isInstance = true;
        }
        return isInstance;
    }
}
