/*
 * Answers an attribute read on a knowledge instance with a boolean: true when at least one
 * PLMExchangeStatusDS business object has a V_OID attribute equal to the PID of the instance's
 * PLMEnt. Instances whose real object is not a PLMEnt get null. The database query is opened,
 * iterated only to count matches, and closed in a finally block. Every failure, including a
 * missing PID, surfaces as a RuntimeException.
 */
package com.lanvebex.EKLEngine.srm.lib;

import com.lanvebex.EKLEngine.openings.lib.PLMEnt;
import com.lanvebex.knowledge_itfs.IKweAttributeAccess;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweAttributeAccessAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.ipml.util.chooser.ChooserServices;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

public class PLMEnt_Accessor extends KweAttributeAccessAdapter implements IKweAttributeAccess
{
    /**
     * The same type name serves two purposes: it is the key for the vault lookup and the business
     * object type that is queried.
     */
    private static final String VPLM_TYPE_PLMExchangeStatusDSObject = "PLMExchangeStatusDS";
    private static final String MX_TYPE_PLMExchangeStatusDSObject = "PLMExchangeStatusDS";
    /**
     * Attribute names are the type name plus a suffix, for example "PLMExchangeStatusDS.V_OID",
     * and are used inside attribute[...] expressions.
     */
    private static final String MX_ATT_CoreType = MX_TYPE_PLMExchangeStatusDSObject + ".V_CoreType";
    private static final String MX_ATT_ModelerType = MX_TYPE_PLMExchangeStatusDSObject + ".V_ModelerType";
    private static final String MX_ATT_Custo = MX_TYPE_PLMExchangeStatusDSObject + ".V_Custo";
    private static final String MX_ATT_OID = MX_TYPE_PLMExchangeStatusDSObject + ".V_OID";

    @Override
    protected IKweValue getValueInternal(Object iAttLevelViewEventSource, IKweInstance iInstance, String iAttributeName)
    {
        // This stays null unless the real object is a PLMEnt.
        IKweValue value = null;

        if (iInstance.getRealObject() instanceof PLMEnt)
        {
            PLMEnt oEnt = (PLMEnt) iInstance.getRealObject();
            Context context = oEnt.getContext();
            // Get OID attribute.
            String oid = oEnt.getPID();
            QueryIterator iterator = null;
            // Query
            Query query = new Query();
            int numberOfResults = 0;
            try
            {
                // This exception is caught by the catch block below and wrapped again, so the
                // caller receives a RuntimeException whose cause carries "OID not defined".
                if (null == oid)
                {
                    throw new RuntimeException("OID not defined");
                }

                if (null != query)
                {
                    query.open(context);
                    // ChooserServices supplies the vault pattern for this type, which limits where
                    // the query searches.
                    query.setVaultPattern(ChooserServices.getQueryVaults(context, VPLM_TYPE_PLMExchangeStatusDSObject));
                    query.setBusinessObjectType(MX_TYPE_PLMExchangeStatusDSObject);
                    // The id is inserted into the where expression as a quoted string.
                    query.setWhereExpression("attribute[" + MX_ATT_OID + "]=='" + oid + "'");
                    StringList oSelectList = new StringList();
                    oSelectList.add("attribute[" + MX_ATT_CoreType + "]");
                    oSelectList.add("attribute[" + MX_ATT_ModelerType + "]");
                    oSelectList.add("attribute[" + MX_ATT_Custo + "]");
                    oSelectList.add("attribute[" + MX_ATT_OID + "]");

                    // The value 100 is the fetch chunk size of the iterator and does not cap the
                    // count.
                    iterator = query.getIterator(context, oSelectList, (short) 100);
                    // The loop only counts rows, so numberOfResults ends up as the total number of
                    // matches.
                    while (iterator.hasNext())
                    {
                        BusinessObjectWithSelect bo = (BusinessObjectWithSelect) iterator.next();
                        numberOfResults++;
                    }
                } // End query if not null
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            finally
            {
                // The query is closed first and the iterator second. An exception thrown here
                // replaces any exception already leaving the try block.
                try
                {
                    if (null != query)
                    {
                        query.close(context);
                    }
                    if (null != iterator)
                    {
                        iterator.close();
                    }
                } // End if on closing iterator
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            } // End query exception treatment
            // With 0 matches the value is false. With 1 or 3 matches it is true.
            value = KweInterfacesServices.getKweValueFactory().createBoolean(context, numberOfResults >= 1);
        } // End Instance is SRM compatible.
        return value;
    }
}
