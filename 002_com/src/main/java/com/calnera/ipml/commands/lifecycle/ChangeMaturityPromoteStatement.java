/*
 * Promotes the business object behind each lifecycle entity to its next maturity state, optionally
 * approving a named signature first. doPrepare registers the same checks as the demote statement
 * but ends with a promote access check. doExecute clears all signatures and, if there is exactly
 * one lifecycle argument, approves the signature it names. It then promotes the object and, on
 * success, logs the update and the states before and after. getIPMLEntry adds that signature name
 * as event name and transition.
 */
package com.calnera.ipml.commands.lifecycle;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLClass;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.check.CheckEngine;
import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class ChangeMaturityPromoteStatement extends LifecycleStatement {
    public static final String PROMOTE_STATEMENT = "PROMOTE";

    public ChangeMaturityPromoteStatement(IPMLSession session) {
        super(session);
    }

    protected void doPrepare(CheckEngine engine) throws MatrixException, IPMLException, IOException {
        for (IPMLEntity entity : (List<IPMLEntity>) this.lifecycleEntities) {
            engine.addIsClassCheck(entity);
            engine.addCanRetrieveObjectCheck(entity);
            engine.addWorkspaceBelongingCheck(entity, this.getIPMLSession().getCurrentWorkspaceId());

            if (this.getIPMLSession().enableWSPChecks()) {
                engine.addWorkspaceReservationCheck(entity);
            }

            engine.addSiteOwnershipCheck(entity, Boolean.FALSE);
            engine.addIsReservedCheck(entity, Boolean.FALSE);
            engine.addCEStampCheck(entity, this.foreachExpression, Boolean.FALSE);
            // Unlike the demote statement, the last check is for promote access.
            engine.addPromoteAccessCheck(entity);
        }

    }

    protected void doExecute(IPMLEntity entity, UObjectWithSelect select) throws MatrixException, IPMLException {
        MQLCommand mc = new MQLCommand();
        mc.open(this.ctx());
        // Only the no-privilege text from unsign stops the command; other unsign errors fall
        // through.
        mc.executeCommand(this.ctx(), "unsign businessobject $1 signature all", new String[]{select.getObjectId()});
        if (mc.getError().indexOf("No privilege for operation") >= 0) {
            throw new IPMLException(1, 3, "PLM_SecurityDenied", "PLMServerActionErrors");
        } else {
            List params;
            // Approval happens only when exactly one argument is given. With zero or several
            // arguments, the object is promoted without approving any signature.
            if (1 == this.lifecycleArguments.size()) {
                String signature = (String)this.lifecycleArguments.get(0);
                mc.executeCommand(this.ctx(), "approve businessobject $1 signature $2", new String[]{select.getObjectId(), signature});
                if (mc.getError().length() != 0) {
                    ClientTaskList ctl = this.ctx().getClientTasks();
                    // An unknown signature is reported with the signature name as parameter. This
                    // test runs before the client task fallback, so it takes precedence even when
                    // tasks exist.
                    if (mc.getError().indexOf("has no signature") >= 0) {
                        params = new ArrayList();
                        params.add(signature);
                        throw new IPMLException(1, 3, "PLM_MaturityUnknownSignature", "PLMServerActionErrors", null, params, null, null);
                    }

                    params = new ArrayList();
                    // With no client tasks, the parameter is the trimmed error text after its last
                    // colon, or the whole text if there is none.
                    if (ctl == null || ctl.size() < 1) {
                        String result = mc.getError().trim();
                        params.add(result.substring(result.lastIndexOf(":") + 1));
                        throw new IPMLException(1, 3, "PLM_SecurityDeniedWithParam", "PLMServerActionErrors", null, params, null, null);
                    }

                    String result = null;
                    // Otherwise the last client task's data is used, which is null when that
                    // element is null.
                    ClientTask task = (ClientTask)ctl.lastElement();
                    if (null != task) {
                        result = task.getTaskData();
                    }

                    params.add(result);
                    throw new IPMLException(1, 3, "PLM_SecurityDeniedWithParam", "PLMServerActionErrors", null, params, null, null);
                }
            }

            // The state is read after any approval and before promoting, so the logged previous
            // state is the one the promote starts from.
            String previousState = this.computeCurrentState(select);
            mc.executeCommand(this.ctx(), "promote businessobject $1", new String[]{select.getObjectId()});
            if (mc.getError().length() != 0) {
                ClientTaskList ctl = this.ctx().getClientTasks();
                // A final-state error is reported as PLM_MaturityFinalState with 2 instead of 3 as
                // the second constructor argument. Other promote errors use the same client-task
                // or colon fallback as the approval step.
                if (mc.getError().indexOf("is in a final state") >= 0) {
                    throw new IPMLException(1, 2, "PLM_MaturityFinalState", "PLMServerActionErrors");
                } else {
                    params = new ArrayList();
                    if (ctl == null || ctl.size() < 1) {
                        String result = mc.getError().trim();
                        params.add(result.substring(result.lastIndexOf(":") + 1));
                        throw new IPMLException(1, 3, "PLM_SecurityDeniedWithParam", "PLMServerActionErrors", null, params, null, null);
                    } else {
                        String result = null;
                        ClientTask task = (ClientTask)ctl.lastElement();
                        if (null != task) {
                            result = task.getTaskData();
                        }

                        params.add(result);
                        throw new IPMLException(1, 3, "PLM_SecurityDeniedWithParam", "PLMServerActionErrors", null, params, null, null);
                    }
                }
            } else {
                // The user agent context covers only the logging and is restored in finally.
                PLMSecurityManager secu = new PLMSecurityManager(this.ctx());
                secu.pushUserAgentContext();

                try {
                    String currentState = this.computeCurrentState(select);
                    this.workspaceMappingServices.logUpdateOperation(select);
                    this.changeManagementServices.logChangeStatus(select, previousState, currentState);
                } finally {
                    secu.popUserAgentContext();
                }

            }
        }
    }

    /**
     * Same current-state read as in the demote statement: a print of current, trimmed.
     */
    private String computeCurrentState(UObject uo) throws MatrixException {
        MQLCommand mc = new MQLCommand();
        mc.executeCommand(this.ctx(), "print bus $1 select $2 dump $3", new String[]{uo.getObjectId(), "current", "|"});
        return mc.getResult().trim();
    }

    /**
     * Returns the same event name and opening IDs as the demote statement.
     */
    protected String getEventName() {
        return "ApplyEvent";
    }

    protected String getPreCheckOpeningID() {
        return "PLMCheckMaturity";
    }

    protected String getActionOpeningID() {
        return "PLMActionMaturity";
    }

    protected String getPostCheckOpeningID() {
        return "PLMPostCheckMaturity";
    }

    /**
     * Entities that are not IPMLClass are cast to IPMLRelationClass. Core type 7 appends the
     * matching metatype; otherwise M1Type2PLMType converts the name, with true for relation
     * classes.
     */
    protected IPMLEntry getIPMLEntry(IPMLEntity entity, UObjectWithSelect select) throws MatrixException {
        String name = entity.getIPMLName();
        String plmType;
        if (entity instanceof IPMLClass) {
            if (((IPMLClass) entity).getDicObject().getCoreType(this.ctx()) == 7) {
                plmType = IPLMDicoServices.appendClassMetatype(name);
            } else {
                plmType = IPLMDicoServices.M1Type2PLMType(this.ctx(), name, false, 0);
            }
        } else if (((IPMLRelationClass) entity).getDicObject().getCoreType(this.ctx()) == 7) {
            plmType = IPLMDicoServices.appendRelationClassMetatype(name);
        } else {
            plmType = IPLMDicoServices.M1Type2PLMType(this.ctx(), name, true, 0);
        }

        IPMLEntry entry = new IPMLEntry(select.getSelectData("physicalid"), plmType);
        entry.setCurrentState(this.computeCurrentState(select));
        entry.setOperation("PROMOTE");
        // With one argument, that signature name fills both the event name and the transition,
        // matching the approval in doExecute.
        if (1 == this.lifecycleArguments.size()) {
            entry.setEventName((String)this.lifecycleArguments.get(0));
            entry.setTransition((String)this.lifecycleArguments.get(0));
        }

        return entry;
    }
}
