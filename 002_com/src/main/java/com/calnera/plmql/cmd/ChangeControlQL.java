/*
 * Sets the V_AuthorityControl flag on PLM reference objects in the database and reports each
 * change through a PLMDataSetSaveWriter. ChangeControl opens one writer record per PLMID and uses
 * the dictionary to check that the type is a PLMReference. It then resolves the stored attribute
 * name through the entity mapping, writes the value, and attaches the "Change Control" business
 * interface. Last, it writes the attribute and the CE stamp into the record. Failures for one
 * object are posted to the inherited error manager and the record is still closed, so the loop
 * moves on to the next object.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Vault;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class to encapsulate data and specialized methods to support the change
 * control of PLM references through the "V_AuthorityControl" attribute and the
 * business interface "Change Control".
 */
public class ChangeControlQL extends SaveCorePLMQL {

    //////////////////////////////////////////////////////////////////////////////
    // C O N S T A N T S
    //////////////////////////////////////////////////////////////////////////////

    /** attrName of the attribute to set */
    private static final String ATTR_AuthorityControl =
        "V_AuthorityControl";

    /** attrValue that set TRUE */
    private static final String ATTR_AuthorityControl_Value_TRUE =
        "TRUE";

    /** attrValue that set FALSE */
    private static final String ATTR_AuthorityControl_Value_FALSE =
        "FALSE";

    /** Logger instance */
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    //////////////////////////////////////////////////////////////////////////////
    // M E T H O D S
    //////////////////////////////////////////////////////////////////////////////

    /** record name of the operation */
    private final static String RECORD_NAME_OPERATION =
        "ChangeManagment";

    /**
     * Only hands the context and writer to SaveCorePLMQL, which supplies the _ErrorManager,
     * _ChangeLog, _WorkspaceMapping and CE stamp used by ChangeControl.
     */
    @SuppressWarnings("unchecked")
    public ChangeControlQL(
        final Context _context,
        final PLMDataSetSaveWriter _plmdsWriter) throws MatrixException {
        super(_context, _plmdsWriter);
    }

	/**
	 * Sets the authority control of the given PLM objects
	 */
	@SuppressWarnings("unchecked")
	public boolean ChangeControl(
                        Context _context,
                        PLMDataSetSaveWriter _plmdsWriter,
                        ArrayList plmObjects,
                        boolean value)
                            throws MatrixException, IOException
    {
        // Nothing assigns false here, so the method returns true whenever it returns normally;
        // per-object problems show up only through _ErrorManager.
        boolean ok = true;

        try
        {
            final String attrValue;
        	if (value == true)
            {
                attrValue = ATTR_AuthorityControl_Value_TRUE;
            } else
            {
                attrValue = ATTR_AuthorityControl_Value_FALSE;
            }


            // Each element must be a PLMID, or the cast below throws ClassCastException, which no
            // catch here handles.
            for (int i = 0; i < plmObjects.size(); i++)
            {
                final PLMID plmObject = (PLMID) plmObjects.get(i);
                // The record is opened before any check, and the finally block closes it on every
                // path, including the continue statements below.
                _plmdsWriter.openRecordForWrite(plmObject, RECORD_NAME_OPERATION);

                try
                {
                    /* Filling plmid and converting it into newMatrixObject */
                    final String PLMid = PLMMatrixCoreServices.getOid(_context, plmObject);
                    final String PLMType = plmObject.getTypeName();
                    boolean isRef = false;
                    // A null dictionary type leaves isRef false, so an unknown type is rejected
                    // the same way as a type that is not a reference.
                    final IVPLMCoreDictionaryType dicoType = PLMDicoServices.PLMType2dicoType(_context, PLMType );
                    if( dicoType != null ) {
                        isRef = dicoType.isKindOf(_context, "PLMReference" );
                    }
                    if( isRef == false ) {

                        final List tokens = new ArrayList();
                        tokens.add(PLMType);
                        this._ErrorManager.PostLimitedError("InvalidPLMType", "PLMServerActionErrors", tokens);
                        continue;
                    }

                    final BusinessObject matrixObject =
                        (BusinessObject) PLMMatrixCoreServices.newMatrixObject(_context, PLMid, PLMType);

                    /*
                     * Setting attributes in business objects :
                     * BusinessObject.setAttributeValues(_context,
                     * attributes_list)
                     */
                    final AttributeList Maxattributes = new AttributeList();
                    final String sCEStamp =
                        CEStampWriter.toString(this.getCEStamp());

                    final IVPLMCoreDictionaryType entityDico = PLMDicoServices.PLMType2dicoType( _context, PLMType );
                    final Mapping entityMapping = Initializer.getMappingManager().getEntityMapping(_context, entityDico);

                    // pattern 0: class mapping
                    if (entityMapping.getPattern(_context) == 0)
                    {
                        // Pattern 0 means class mapping, and this cast depends on that.
                        final Mapping_VPLM_CLASS clMap = (Mapping_VPLM_CLASS) entityMapping;

                        final Mapping pMap2 = clMap.getAttributeMapping(_context,
                                entityDico.getAttribute(_context, ATTR_AuthorityControl));
                        // If the type has no mapping for V_AuthorityControl, the object is skipped
                        // and nothing is written to the database or the stream.
                        if (pMap2 == null) {
                            this._ErrorManager.PostLimitedError("AttributeNotSupported",
                                    "PLMServerActionErrors", null);
                            continue;
                        }

                        // pattern 5: simple attribute mapping
                        if (pMap2.getPattern(_context) != 5) {
                            // Any pattern other than 5 (simple mapping) is rejected, and the PLM
                            // type name is the error token.
                            final List tokens = new ArrayList();
                            tokens.add(PLMType);
                            this._ErrorManager.PostLimitedError("PLMTypeMultiValuated",
                                    "PLMTypeMultiValuated", tokens);
                            continue;
                        }

                        final Mapping_VPLM_SIMPLE mm = (Mapping_VPLM_SIMPLE) pMap2;

                        // The database attribute name comes from the M1 side of the mapping, so it
                        // can differ from the PLM name ATTR_AuthorityControl that goes into the
                        // stream.
                        final String mxAttrName = mm.getM1Attribute(_context).getName();
                        final Attribute MaxVplmMod = new Attribute(new AttributeType(
                                mxAttrName), attrValue);

                        /* Add the attribute in attribute list */
                        Maxattributes.addElement(MaxVplmMod);
                    }

                    // These logging calls run before the database write, so they have already been
                    // made if a later step throws.
                    _ChangeLog.logChangeManagement(plmObject, null, null, "", null, null, null, null);
                    _WorkspaceMapping.logUpdateOperation(plmObject);

                    /*
                     * Write the attributes on the business object
                     */
                    matrixObject.setAttributeValues(_context, Maxattributes);

                    // With value false, setAttributeValues has already run, then this exception
                    // goes to the inner catch as a fatal error and no stream attributes are
                    // written.
                    if( value == false ) {
                        throw new MatrixException("This method is deprecated.");
                    } else {
                        matrixObject.addBusinessInterface(_context, new BusinessInterface("Change Control", new Vault("") ) );
                        matrixObject.update( _context );
                    }

                    // Stream attributes are written only after the database update succeeded, so a
                    // record holds attributes only for objects that were actually changed.
                    _plmdsWriter.openAttributesForWrite();
                    /* Filling the Attribute Name */
                    _plmdsWriter.writeAttribute(
                        ATTR_AuthorityControl, attrValue);

                    /* Filling the CEStamp value */
                    _plmdsWriter.writeCEStampAttr(this.getCEStamp());

                    _plmdsWriter.closeAttributes();
                }
                catch (MatrixException exception)
                {
                    _log.catching(exception);
                    // A fatal error is posted, but the loop still goes on with the next object.
                    this._ErrorManager.PostFatalError(exception);
                }
                finally
                {
                    _plmdsWriter.closeRecord();
                }
            }
        }
        catch (MatrixException exception)
        {
            // Only a MatrixException raised outside the inner try gets here, and it ends
            // processing of all remaining objects. An IOException from the writer is not caught
            // anywhere and goes to the caller.
            _log.catching(exception);
            this._ErrorManager.PostFatalError(exception);
        }

        return ok;
    }
}
