/*
 * Base class of the workspace rules. A rule can map PLM core type names to an Enum of selectable
 * expressions and add those selectables to the relationship or business-object select lists
 * through fillSelectables. In checkRule it then walks input-table entries and reads values back
 * from prefetched objects through the same selectables. Enum keeps its keys in insertion order
 * beside a key-to-selectable map, so its iterator yields selectables in the order they were added.
 * getSelectableEnum picks the Enum for an entry's type by a kind-of test against the map keys, and
 * getSelectableMapping resolves a PLMQL attribute to its selectables.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMQLSelectableMapping;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

abstract class Rule
{
    /**
     * Type names used as keys of the subclasses' involved-attribute maps; entry types are matched
     * to them by kind-of, so subtypes of these also select an Enum.
     */
    static final String PLMCORE_REFERENCE      = "PLMCORE/PLMCoreReference";
    static final String PLMCORE_INSTANCE       = "PLMCORE/PLMCoreInstance";
    static final String PLMCORE_REPRESENTATION = "PLMCORE/PLMCoreRepReference";
    static final String PLMCORE_REPINSTANCE    = "PLMCORE/PLMCoreRepInstance";
    static final String PLMCORE_CONNECTION     = "PLMCORE/PLMConnection";
    static final String PLMCORE_PORT           = "PLMCORE/PLMPort";

    static class Enum {
        private int     _value      = -1;

        private String  _selectable = null;

        /**
         * Keys kept in insertion order, since the HashMap has none. Adding a key twice puts it
         * twice here while the map keeps only the last selectable, so iteration then yields that
         * selectable twice.
         */
        private List    _index    = new ArrayList();
        private Map     _mapEnum  = new HashMap();

        protected Enum() {}
        protected Enum(String attrPlmql, String selectable)
        {
            _index.add(attrPlmql);
            _mapEnum.put(attrPlmql, selectable);
        }

        /**
         * Returns this so additions chain, as in new Enum(a, b).add(c, d).
         */
        public final Enum add(String attrPlmql, String selectable)
        {
            _index.add(attrPlmql);
            _mapEnum.put(attrPlmql, selectable);
            return this;
        }

        /**
         * Returns null when the key was never added.
         */
        public final String getValue(String attrPlmql)
        {
            return (String)_mapEnum.get(attrPlmql);
        }

        public final Iterator iterator()
        {
            // Iterates selectable values, not keys, in key insertion order.
            return new EnumIterator(_mapEnum, _index.iterator());
        }

        private static class EnumIterator implements Iterator {
            private Map _mapEnum = null;
            private Iterator _iter = null;

            public EnumIterator(Map map, Iterator iter)
            {
                _mapEnum = map;
                _iter = iter;
            }

            public boolean hasNext()
            {
                return ((null != _iter) && _iter.hasNext());
            }

            /**
             * Looks each key up in the shared map, so the value is whatever the map holds when
             * next is called.
             */
            public Object next()
            {
                Object next = null;
                if (null != _iter) {
                    next = _mapEnum.get(_iter.next());
                }
                return next;
            }

            public void remove()
            {
            }
        }
    }

    abstract void fillSelectables(Context ctx, StringList listRel, StringList listBus);
    
    abstract boolean checkRule(Context ctx, PrefetchedObjects prefetched, WSP_InputTable inputTable, ErrorManager manager) throws MatrixException, IOException;

    /**
     * Merges the selectables of every Enum in the map into the caller's two lists.
     */
    protected final void fillSelectables(Context ctx, Map involvedAttributes,  StringList listRel, StringList listBus)
    {
        // For each involved types ...
        Iterator itTypes = involvedAttributes.entrySet().iterator();
        while (itTypes.hasNext()) {
            Map.Entry entry = (Map.Entry)itTypes.next();
            // A type goes to listRel when the dictionary maps it on a relationship, otherwise to
            // listBus.
            final StringList stringList = (true == PLMDicoServices.isPLMTypeMappedOnRel(ctx, (String)entry.getKey()) ? listRel : listBus);
            Enum enumType = (Enum)entry.getValue();
            Iterator itValues = enumType.iterator();
            while (itValues.hasNext()) {
                final String selectable = (String)itValues.next();
                // Skipping duplicates means a selectable shared by several types, such as
                // physicalid across six types, is added once.
                if (false == stringList.contains(selectable)) {
                    stringList.add(selectable);
                }
            }
        }
    }

    /**
     * Returns the enum of the first involved type the given type is a kind of, or null.
     */
    protected final Enum getSelectableEnum(Context ctx, String type, Map mapInvolvedAttributes)
    {
        // Retrieve the enum
        Enum selectableEnum = null;

        // Try to use the map
        if (null != mapInvolvedAttributes) {
            // HashMap order is unspecified, so if the type is a kind of several keys, the Enum
            // picked depends on that order.
            Iterator it = mapInvolvedAttributes.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                if (true == PLMDicoServices.isAKindOf(ctx, type, (String)entry.getKey())) {
                    selectableEnum = (Enum)entry.getValue();
                    break;
                }
            }
        }

        // Null when the map is null or no key matches; callers then skip the entry.
        return selectableEnum;
    }


    protected static PLMQLSelectableMapping getSelectableMapping(Context ctx, String type, String attribute)
        throws MatrixException
    {
        // The subclasses use only the first of the returned selectables.
        return PLMQLSelectableMapping.lookup(ctx, new SimpleAttribute(attribute, type));
    }
}
