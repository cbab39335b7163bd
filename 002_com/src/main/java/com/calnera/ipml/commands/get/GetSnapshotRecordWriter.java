/*
 * Writes snapshot records as the base RecordWriter does, except that the
 * PLMReference.V_DerivedFrom attribute is emitted under the name "createdFrom". Its value is read
 * from currentObj, inherited from RecordWriter, through the attribute's first M1 selectable.
 */
package com.calnera.ipml.commands.get;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.RecordWriter;

import java.io.IOException;

import matrix.util.MatrixException;

class GetSnapshotRecordWriter extends RecordWriter
{
    private final GetStatementSnapshot stmt;
    
    public GetSnapshotRecordWriter(GetStatementSnapshot statement)
    {
        super(statement);
        stmt = statement;
    }
    
    @Override
    protected void visit_IPMLAttribute(IPMLAttribute field)
            throws MatrixException, IPMLException, IOException
    {
        // SPECIAL case for DerivedFrom
        final String PLMREF_V_DERIVEDFROM = "PLMReference.V_DerivedFrom";
        
        if ( PLMREF_V_DERIVEDFROM.equals(field.getIPMLName()) )
        {
            field.getDicObject();
            field.getType();

            // Index 0 is the same index GetStatementSnapshot uses when it builds the query select
            // list.
            String mbSelect = field.getM1Selectable(0);
            out.writeAttribute("createdFrom", currentObj.getSelectData(mbSelect));
        }
        else
        {
            super.visit_IPMLAttribute(field);
        }
    }
}
