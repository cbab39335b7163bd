/*
 * Handles relationship types outside the VPLMrel/ namespace that the factory lets through. Accept
 * logs the relationship on entry, passes only the relationship to the visitor and returns its
 * answer.
 */
package com.calnera.vplm.RelationshipInfo;

import com.calnera.vplm.CloningServices.VPLMModelVisitor;

import java.io.IOException;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Relationships having relationClass as a parent
 *
 */

public class RelationClassInfo extends RelationshipInfo {
    private static XLogger _LOG_ = XLoggerFactory.getXLogger(RelationClassInfo.class);

    public RelationClassInfo(Context context) {
        super(context);
    }

    public boolean Accept(Relationship rel, VPLMModelVisitor visitor) throws MatrixException, IOException {
        _LOG_.entry(rel);
        return visitor.Visit(context, rel, this);
    }
}
