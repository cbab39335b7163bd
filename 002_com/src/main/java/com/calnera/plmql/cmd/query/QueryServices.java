package com.calnera.plmql.cmd.query;

import com.calnera.plmql.cmd.ExpNode;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * QueryServices interface:
 */
public interface QueryServices{
        /**
         * @param context
         * @param console a plmql buffered writer ofjson format
         * @param whereClause
         * @param parsedObject
         * @param selectClause
         * @param dirSelectClause
         * @param cachedKeyedByKey
         * @param sortedBy
         * @throws Exception
         */
        void select(Context context, OutputStream console, ExpNode whereClause, QueryParsedData parsedObject,
                    ArrayList selectClause, StringList dirSelectClause, Map cachedKeyedByKey, List<Boolean> sortedBy)
                        throws IOException, Exception;

        /**
         * @param context
         * @param whereClause
         * @param parsedObject
         * @param cachedKeyedByKey
         *
         * @throws Exception
         */
        int selectCount(Context context, ExpNode whereClause, QueryParsedData parsedObject, Map cachedKeyedByKey)
            throws IOException, Exception;

}
