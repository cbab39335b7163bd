/*
 * Demote statement variant whose three EKL hook methods have empty bodies, so calling them does
 * nothing. Checks, execution and entry building come unchanged from ChangeMaturityDemoteStatement.
 */
package com.calnera.ipml.commands.lifecycle;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.util.UObjectWithSelect;

import java.io.IOException;

import matrix.util.MatrixException;

public class ChangeMaturityFromEKLDemoteStatement extends ChangeMaturityDemoteStatement {
    public ChangeMaturityFromEKLDemoteStatement(IPMLSession session) {
        super(session);
    }

    /**
     * Each hook ignores its entity and select and returns without throwing.
     */
    public void doEKLPreCheck(IPMLEntity entity, UObjectWithSelect select) throws MatrixException, IPMLException, IOException {
    }

    public void doEKLPostCheck(IPMLEntity entity, UObjectWithSelect select) throws MatrixException, IPMLException, IOException {
    }

    public void doEKLAction(IPMLEntity entity, UObjectWithSelect select) throws MatrixException, IPMLException, IOException {
    }
}
