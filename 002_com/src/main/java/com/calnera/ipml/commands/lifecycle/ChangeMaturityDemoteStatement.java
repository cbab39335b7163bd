/*
 * Demotes the business object behind each lifecycle entity by one maturity state. doPrepare
 * registers class, retrieval, workspace, site ownership, reservation, change-stamp and demote
 * access checks on the CheckEngine. doExecute removes all signatures and demotes the object. On
 * success it logs the update and the change from the state read before to the state read after.
 * getIPMLEntry reports the current state with the DEMOTE operation.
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

public class ChangeMaturityDemoteStatement extends LifecycleStatement {
    public static final String DEMOTE_STATEMENT = "DEMOTE";

    public ChangeMaturityDemoteStatement(IPMLSession session) {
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
            engine.addDemoteAccessCheck(entity);
        }

    }

    protected void doExecute(IPMLEntity entity, UObjectWithSelect select) throws MatrixException, IPMLException {
        MQLCommand mc = new MQLCommand();
        mc.open(this.ctx());
        // Signatures are cleared before the demote. Only an error containing the no-privilege text
        // stops here; any other unsign error falls through to the demote.
        mc.executeCommand(this.ctx(), "unsign businessobject $1 signature all", new String[]{select.getObjectId()});
        if (mc.getError().indexOf("No privilege for operation") >= 0) {
            throw new IPMLException(1, 3, "PLM_SecurityDenied", "PLMServerActionErrors");
        } else {
            // The state is read before demoting so logChangeStatus can receive both the old and
            // the new value.
            String previousState = this.computeCurrentState(select);
            mc.executeCommand(this.ctx(), "demote businessobject $1", new String[]{select.getObjectId()});
            if (mc.getError().length() != 0) {
                ClientTaskList ctl = this.ctx().getClientTasks();
                List<String> params = new ArrayList();
                // With no client tasks, the parameter is the trimmed error after its last colon;
                // for example "Error: denied" becomes " denied". With no colon, lastIndexOf gives
                // -1 and the whole text is kept.
                if (ctl == null || ctl.size() < 1) {
                    String result = mc.getError().trim();
                    params.add(result.substring(result.lastIndexOf(":") + 1));
                    throw new IPMLException(1, 3, "PLM_SecurityDeniedWithParam", "PLMServerActionErrors", null, params, null, null);
                } else {
                    String result = null;
                    // Otherwise the last client task's data becomes the parameter, which is null
                    // if that element is null.
                    ClientTask task = (ClientTask)ctl.lastElement();
                    if (null != task) {
                        result = task.getTaskData();
                    }

                    params.add(result);
                    throw new IPMLException(1, 3, "PLM_SecurityDeniedWithParam", "PLMServerActionErrors", null, params, null, null);
                }
            } else {
                // The user agent context wraps only the logging calls and is popped in finally
                // even if logging throws.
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

    private String computeCurrentState(UObject uo) throws MatrixException {
        MQLCommand mc = new MQLCommand();
        // Reads the object's current state with a fresh MQLCommand and trims the printed value.
        mc.executeCommand(this.ctx(), "print bus $1 select $2 dump $3", new String[]{uo.getObjectId(), "current", "|"});
        return mc.getResult().trim();
    }

    /**
     * Shares the event name and opening IDs with ChangeMaturityPromoteStatement.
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
     * The PLM type is derived as in the other lifecycle statements: core type 7 appends a
     * metatype, otherwise M1Type2PLMType converts the name.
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
        // Filling the current state costs one extra MQL print per entry, and the operation literal
        // matches DEMOTE_STATEMENT.
        entry.setCurrentState(this.computeCurrentState(select));
        entry.setOperation("DEMOTE");
        return entry;
    }
}
