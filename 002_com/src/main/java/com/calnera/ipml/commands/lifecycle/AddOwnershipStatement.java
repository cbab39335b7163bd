/*
 * Grants extra ownership entries on the business object behind each lifecycle entity. doPrepare
 * registers retrieval, workspace, site ownership, reservation and access checks for every entity
 * in lifecycleEntities on the supplied CheckEngine. doExecute reads the shared lifecycleArguments
 * list in groups of four and runs at most one MQL probe and one MQL modify command per group while
 * the user agent context is pushed. getIPMLEntry builds the entry from the object's physicalid and
 * a PLM type derived from the entity's dictionary object.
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
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.io.IOException;
import java.util.List;

import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class AddOwnershipStatement extends LifecycleStatement {
    private static final String KEY_CLASS = "Class";
    private static final String KEY_RELATION_CLASS = "RelationClass";
    private static final String PLMPosMultiOwnershipErrors_CATALOG = "PLMPosMultiOwnershipErrors";

    public AddOwnershipStatement(IPMLSession session) {
        super(session);
    }

    protected void doPrepare(CheckEngine engine) throws MatrixException, IPMLException, IOException {
        for (IPMLEntity entity : (List<IPMLEntity>) lifecycleEntities) {
            engine.addCanRetrieveObjectCheck(entity);
            // The workspace check uses the session's current workspace id, and the reservation
            // check is added only when the session enables workspace checks.
            engine.addWorkspaceBelongingCheck(entity, getIPMLSession().getCurrentWorkspaceId());

            if (getIPMLSession().enableWSPChecks()) {
                engine.addWorkspaceReservationCheck(entity);
            }

            engine.addSiteOwnershipCheck(entity, Boolean.FALSE);
            engine.addIsReservedCheck(entity, Boolean.FALSE);
            engine.addChangeSOVAccessCheck(entity);
        }

    }

    protected void doExecute(IPMLEntity entity, UObjectWithSelect select) throws MatrixException, IPMLException {
        // The user agent context is pushed before any MQL runs and popped in the finally block, so
        // it is restored even when a group throws.
        PLMSecurityManager secu = new PLMSecurityManager(this.ctx());
        secu.pushUserAgentContext();

        try {
            int lifecycleArgumentsSize = this.lifecycleArguments.size();
            // Arguments come in groups of four: type, key, owner, access
            if (lifecycleArgumentsSize % 4 > 0) {
                // A count not divisible by four fails before any change. For example, 8 arguments
                // give groups at i = 0 and i = 4, while 6 arguments leave 6 % 4 = 2 and raise
                // OperationError. An empty list passes and changes nothing.
                throw new IPMLException(1, 3, "OperationError", "PLMServerActionErrors");
            }

            for (int i = 0; i < lifecycleArgumentsSize; i += 4) {
                String dicoType = (String) this.lifecycleArguments.get(i + 0);
                String dicoKey = (String) this.lifecycleArguments.get(i + 1);
                String ownerName = (String) this.lifecycleArguments.get(i + 2);
                String ownerAccess = (String) this.lifecycleArguments.get(i + 3);
                // A group with any null member is skipped without error.
                if (null != dicoType && null != dicoKey && null != ownerName && null != ownerAccess) {
                    MQLCommand mtd = new MQLCommand();
                    boolean licenceConsumption = false;
                    // Only types other than Class and RelationClass, matched case-insensitively,
                    // get the presence probe and set licenceConsumption. As a result, the update
                    // is logged only for those types.
                    if (!"Class".equalsIgnoreCase(dicoType) && !"RelationClass".equalsIgnoreCase(dicoType)) {
                        // Skip ownerships that are already present
                        String ownershipSelect = "ownership[" + dicoType + "|" + dicoKey + "|" + ownerName + "]";
                        // With type T, key K and owner O the select reads ownership[T|K|O]. A
                        // failed print raises UnexpectedError, while a result of TRUE skips the
                        // group via continue.
                        if (!mtd.executeCommand(this.ctx(), "print bus $1 select $2 dump $3", new String[]{select.getObjectId(), ownershipSelect, "|"})) {
                            throw new IPMLException(1, 3, "UnexpectedError", "PLMPosMultiOwnershipErrors");
                        }

                        String result = mtd.getResult().trim();
                        if ("TRUE".equals(result)) {
                            continue;
                        }

                        licenceConsumption = true;
                    }

                    boolean executed;
                    // Class maps to the businessobject form and RelationClass to the relationship
                    // form, with the key as the target. Any other type goes into the command as
                    // its own argument ahead of the key.
                    if ("Class".equalsIgnoreCase(dicoType)) {
                        executed = mtd.executeCommand(this.ctx(), "modify bus $1 add ownership businessobject $2 for $3 as $4", new String[]{select.getObjectId(), dicoKey, ownerName, ownerAccess});
                    } else if ("RelationClass".equalsIgnoreCase(dicoType)) {
                        executed = mtd.executeCommand(this.ctx(), "modify bus $1 add ownership relationship $2 for $3 as $4", new String[]{select.getObjectId(), dicoKey, ownerName, ownerAccess});
                    } else {
                        executed = mtd.executeCommand(this.ctx(), "modify bus $1 add ownership $2 $3 for $4 as $5", new String[]{select.getObjectId(), dicoType, dicoKey, ownerName, ownerAccess});
                    }

                    if (!executed) {
                        // The error text is matched in order: duplicate, invalid access value,
                        // missing item. The first match picks the message key, and anything else
                        // becomes UnexpectedError.
                        String message = mtd.getError().trim();
                        if (message.indexOf("Duplicate ownership") > 0) {
                            throw new IPMLException(1, 3, "DuplicateOwnership", "PLMPosMultiOwnershipErrors");
                        }

                        if (message.indexOf("is not an access value") > 0) {
                            throw new IPMLException(1, 3, "IsNotAnAccessValue", "PLMPosMultiOwnershipErrors");
                        }

                        if (message.indexOf("does not exist") > 0) {
                            throw new IPMLException(1, 3, "DoesNotExist", "PLMPosMultiOwnershipErrors");
                        }

                        throw new IPMLException(1, 3, "UnexpectedError", "PLMPosMultiOwnershipErrors");
                    }

                    if (licenceConsumption) {
                        // Reached only after a successful modify of a newly added ownership whose
                        // type is neither Class nor RelationClass.
                        this.workspaceMappingServices.logUpdateOperation(select);
                    }
                }
            }
        } finally {
            secu.popUserAgentContext();
        }
    }

    protected String getEventName() {
        return "Update";
    }

    protected String getPreCheckOpeningID() {
        return "PLMPreCheckTransferOwnership";
    }

    protected String getActionOpeningID() {
        return "PLMActionTransferOwnership";
    }

    protected String getPostCheckOpeningID() {
        return "PLMPostCheckTransferOwnership";
    }

    /**
     * Any entity that is not an IPMLClass is cast to IPMLRelationClass. When the dictionary core
     * type is 7, the class or relation class metatype is appended to the name. Otherwise
     * M1Type2PLMType converts it, with false for classes and true for relation classes.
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
        return entry;
    }
}
