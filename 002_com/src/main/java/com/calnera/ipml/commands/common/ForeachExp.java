package com.calnera.ipml.commands.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The FOREACH expression behavior in attributeExpression
 *
 */
public class ForeachExp {

    protected final CommonStatementImpl stmt;
    protected final Map foreachMap;

    public ForeachExp(CommonStatementImpl stmt, Map foreachMap) {
        this.stmt = stmt;
        this.foreachMap = foreachMap;
    }


    /**
     * Get the list of physical element ids defined in the ForeachMap
     *     all elements physical ids are returned
     */
    public String[] getPhysicalIdList() {
        String[] physicalids = null;

        if (null != foreachMap) {
            physicalids = (String[])foreachMap.keySet().toArray(new String[0]);
        } else {
            physicalids = new String[0];
        }

        return physicalids;
    }


    /**
     * Get the list of physical element ids defined in the ForeachMap
     *   whose owner has the same IPML name as the entity passed in parameter
     * @param entity
     *   The owning entity
     */
    public String[] getPhysicalIdList(IPMLEntity entity) {
        List<String> idList = new ArrayList<String>();

        if (null != foreachMap) {
            for (Iterator<Map.Entry> it = foreachMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry mapItem = (Map.Entry) it.next();
                IPMLAuthoringTokenFunction func = (IPMLAuthoringTokenFunction) mapItem.getValue();
                if (entity.getIPMLName().equals(func.getOwner().getIPMLName())) {
                    idList.add(func.getPhysicalId());
                }
            }
        }

        return idList.toArray(new String[0]);
    }

    /**
     * Get the CEStamp associated with the physical Id passed in parameter
     * @param physicalId
     *   The physicalId of the element
     * @return
     *   The CEStamp associated with the physicalId
     */
    public String getCEStamp(String physicalId) {
        String stamp = null;

        if (null != foreachMap) {
            IPMLAuthoringTokenFunction func = (IPMLAuthoringTokenFunction)foreachMap.get(physicalId);
            if (null != func) {
                stamp = func.getCEStamp();
            }
        }

        return stamp;
    }

}
