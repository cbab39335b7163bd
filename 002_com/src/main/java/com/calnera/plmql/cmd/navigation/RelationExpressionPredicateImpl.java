/*
 * Builds the concrete relation predicates and the engine expand steps they produce. The
 * buildNewPredicate factory picks a class from the relation direction and, for one-expression
 * filters, from the filter category: IsOwnedBy and IsInstanceOf lead to simple steps over fixed
 * owner or instance attributes, and other filters lead to steps whose attributes come from
 * ENOVPLMExpandStepMapping and carry the filter as SR criteria. Most buildExpandSteps
 * implementations split the target text on commas, report each type to the engine with
 * completeSpecsWithType and return their steps as a list.
 */
package com.calnera.plmql.cmd.navigation;

import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.StringUtil;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandStepRelation;
import com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandEngine;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only nested classes and static factories; the private constructor keeps it from being
 * instantiated or subclassed outside this class.
 */
public abstract class RelationExpressionPredicateImpl {
    private static final XLogger _log = XLoggerFactory.getXLogger(RelationExpressionPredicateImpl.class);

    private RelationExpressionPredicateImpl() {}

    /**
     * Keeps the source type and the raw target text, which may list several types separated by
     * commas.
     */
    private static abstract class baseRelationExpressionPredicate extends RelationExpressionPredicate {
        protected final String fromTypeName, toTypeName;

        protected baseRelationExpressionPredicate(final String fromTypeName, final String toTypeName) {
            this.fromTypeName = fromTypeName;
            this.toTypeName = toTypeName;

        }
    }

    /**
     * Base for predicates built from one filter expression whose category selects the attribute
     * kind; reltype holds the direction the attributes are chosen for.
     */
    private static abstract class simpleRelationExpressionPredicate extends baseRelationExpressionPredicate {
        protected final int reltype;

        protected final QualityFilter filter;

        public simpleRelationExpressionPredicate(final String fromTypeName, final String toTypeName,
                                                 final int reltype, final QualityFilter filter) {
            super(fromTypeName, toTypeName);

            // Requires exactly one filter expression, matching the factory, which builds these
            // subclasses only after filterCategoryIs found a single expression of the matching
            // category.
            Sys.Assert(filter.size() == 1);
            this.reltype = reltype;
            this.filter = filter;
        }
    }

    /**
     * Navigates through owner attributes; the factory uses it when the single filter expression
     * has category IsOwnedBy.
     */
    private static class OwnerRelationExpressionPredicate extends simpleRelationExpressionPredicate {
        OwnerRelationExpressionPredicate(String fromTypeName, String toTypeName, int reltype, QualityFilter filter) {
            super(fromTypeName, toTypeName, reltype, filter);
        }

        @Override
        public List buildExpandSteps(Context ctx, ENOVIDrivenExpandEngine iEngine) throws MatrixException {
            _log.trace("OwnerRelationExpressionPredicate::buildExpandSteps: toTypeName={}", toTypeName);
            // toTypeName may hold several comma-separated target types
            final StringList toTypeNames = StringUtil.fromArray(Utils.split(toTypeName, ","));
            final int s = toTypeNames.size();

            final StringList attributes = new StringList(s);
            // The source type is reported to the engine before any target, and each target right
            // after its attribute is chosen.
            iEngine.completeSpecsWithType(ctx, fromTypeName);
            for (final Iterator it = toTypeNames.iterator(); it.hasNext();) {
                String toTypeName = (String) it.next();
                // The factory builds this class only with POINTSTO or POINTEDBY, so every target
                // adds exactly one attribute and attributes stays aligned by index with
                // toTypeNames, as CreateESSimple receives both lists side by side.
                if (POINTSTO == reltype) {
                    // the owner attribute depends on whether the source type
                    // is a unicorn relation class, and for those on whether the
                    // target is itself a relation class or an instance
                    final boolean bURel = IPLMDicoServices.isUnicornRelationClass(ctx,
                            fromTypeName);
                    if (bURel) {
                        // unicorn relation source: "fromrel" towards relations/instances, else "from"
                        final boolean bTRel =
                                IPLMDicoServices.isUnicornRelationClass(ctx, toTypeName)
                                || IPLMDicoServices.isAKindOf(ctx, toTypeName, "PLMCORE/PLMInstance");
                        // Example: with a source that is a unicorn relation class and targets
                        // "T1,T2", where only T1 is a unicorn relation class or a kind of
                        // PLMCORE/PLMInstance, attributes becomes ["fromrel", "from"].
                        attributes.add(bTRel ? "fromrel" : "from");
                    } else {
                        // regular vpminterface classes use V_Owner
                        attributes.add("V_Owner");
                    }
                } else if (POINTEDBY == reltype) {
                    // For PointedBy the roles swap: the target decides whether the unicorn
                    // attributes apply, and the source decides between "frommid" and "from".
                    final boolean bURel = IPLMDicoServices.isUnicornRelationClass(ctx, toTypeName);
                    if (bURel) {
                        final boolean bTRel = IPLMDicoServices.isUnicornRelationClass(ctx, fromTypeName)
                                || IPLMDicoServices.isAKindOf(ctx, fromTypeName, "PLMCORE/PLMInstance");
                        attributes.add(bTRel ? "frommid" : "from");
                    } else {
                        // regular vpminterface classes use V_Owner
                        attributes.add("V_Owner");
                    }
                }
                iEngine.completeSpecsWithType(ctx, toTypeName);
            }
            // One simple step covers all targets, with reltype passed through unchanged.
            return buildListWithStep(iEngine.CreateESSimple(ctx, fromTypeName, toTypeNames, attributes, reltype));
        }
    }

    /**
     * Same walk as the owner predicate but over instance attributes, "torel"/"to" and "tomid"/"to"
     * for unicorn relation classes and V_InstanceOf otherwise; the factory uses it when the single
     * filter expression has category IsInstanceOf.
     */
    private static class InstanceOfRelationExpressionPredicate extends simpleRelationExpressionPredicate {
        InstanceOfRelationExpressionPredicate(final String fromTypeName, final String toTypeName,
                                              final int reltype, final QualityFilter filter) {
            super(fromTypeName, toTypeName, reltype, filter);
        }

        @Override
        public List buildExpandSteps(Context ctx, ENOVIDrivenExpandEngine iEngine) throws MatrixException {
            _log.trace("InstanceOfRelationExpressionPredicate::buildExpandSteps: toTypeName={}", toTypeName);
            // toTypeName may hold several comma-separated target types
            final StringList toTypeNames = StringUtil.fromArray(Utils.split(toTypeName, ","));
            final int s = toTypeNames.size();

            final StringList attributes = new StringList(s);

            iEngine.completeSpecsWithType(ctx, fromTypeName);
            for (final Iterator it = toTypeNames.iterator(); it.hasNext();) {
                String toTypeName = (String) it.next();
                if (POINTSTO == reltype) {
                    final boolean bURel = IPLMDicoServices.isUnicornRelationClass(ctx, fromTypeName);
                    if (bURel) {
                        // unicorn relation source: "torel" towards relations/instances, else "to"
                        final boolean bTRel = IPLMDicoServices.isUnicornRelationClass(ctx, toTypeName)
                                || IPLMDicoServices.isAKindOf(ctx, toTypeName, "PLMCORE/PLMInstance");
                        attributes.add(bTRel ? "torel" : "to");                          // attributes[i]
                    } else {
                        // regular vpminterface classes use V_InstanceOf
                        attributes.add("V_InstanceOf");
                    }
                } else if (POINTEDBY == reltype) {
                    final boolean bURel = IPLMDicoServices.isUnicornRelationClass(ctx, toTypeName);
                    if (bURel) {
                        final boolean bTRel =
                                IPLMDicoServices.isUnicornRelationClass(ctx, fromTypeName) ||
                                IPLMDicoServices.isAKindOf(ctx, fromTypeName, "PLMCORE/PLMInstance");
                        // Example: with a target that is a unicorn relation class, a source that
                        // is one or a kind of PLMCORE/PLMInstance picks "tomid", and any other
                        // source picks "to".
                        attributes.add(bTRel ? "tomid" : "to");
                    } else {
                        // regular vpminterface classes use V_InstanceOf
                        attributes.add("V_InstanceOf");
                    }
                }
                iEngine.completeSpecsWithType(ctx, toTypeName);
            }
            return buildListWithStep(iEngine.CreateESSimple(ctx, fromTypeName, toTypeNames, attributes, reltype));
        }
    }

    /**
     * Base for predicates whose attributes come from ENOVPLMExpandStepMapping; the filter is
     * stored without the one-expression check and later converted whole into SR filter criteria.
     */
    private static abstract class srRelationExpressionPredicate extends baseRelationExpressionPredicate {
        protected final QualityFilter filter;

        protected srRelationExpressionPredicate(final String fromTypeName, final String toTypeName,
                                                final QualityFilter filter) {
            super(fromTypeName, toTypeName);
            this.filter = filter;
        }

    }

    /**
     * Builds one PointedBy step; m_navigationCriterion reaches the engine unchanged and is
     * ENDING_WITH unless the caller chose another.
     */
    private static class impactsOnRelationExpressionPredicate extends srRelationExpressionPredicate {
        protected final String m_navigationCriterion;

        public impactsOnRelationExpressionPredicate(final String fromTypeName, final String toTypeName,
                                                    final QualityFilter filter, final String navigationCriterion) {
            super(fromTypeName, toTypeName, filter);
            this.m_navigationCriterion = navigationCriterion;
        }

        @Override
        public List buildExpandSteps(Context ctx, ENOVIDrivenExpandEngine iEngine) throws MatrixException {
            _log.trace("impactsOnRelationExpressionPredicate::buildExpandSteps: toTypeName={}", toTypeName);
            final StringList toTypeNames = StringUtil.fromArray(Utils.split(toTypeName, ","));
            final int s = toTypeNames.size();
            final StringList relNames = new StringList(s);

            iEngine.completeSpecsWithType(ctx, fromTypeName);
            // Each target gets the attribute the mapping gives for the PointedBy direction from
            // the source to that target, so relNames[i] belongs to toTypeNames[i].
            for (int i = 0; i < s; i++) {
                final String toTypeName = (String) toTypeNames.get(i);
                final ENOVDrivenExpandStepRelation expStepInfo =
                        ENOVPLMExpandStepMapping.GetExpandStepAttr(ctx,
                                POINTEDBY_STR,         // relation type
                                fromTypeName,          // source
                                toTypeName             // target
                        );

                relNames.add(expStepInfo.m_Attribute);
                iEngine.completeSpecsWithType(ctx, toTypeName);
            }
            _log.trace("-> toTypeNames   ={} (n={})", toTypeNames, toTypeNames.size());
            _log.trace("-> attributeNames={} (n={})", relNames, relNames.size());

            // A new SR on the same context converts the whole filter into the criteria list the
            // engine expects.
            final ListOfSRFilterCriteria list =
                    QualityFilter.convertToListOfSRFilterCriteria(new SR(ctx), filter);

            // The result is one PointedBy step covering every target type.
            return buildListWithStep(
                    iEngine.CreateESPointedBy(
                            ctx, fromTypeName, toTypeNames, relNames, list, m_navigationCriterion
                    ));

        }

    }

    /**
     * Mirror of the PointedBy predicate for the PointsTo direction, without a navigation
     * criterion.
     */
    private static final class impactedByRelationExpressionPredicate extends srRelationExpressionPredicate {
        public impactedByRelationExpressionPredicate(final String fromTypeName, final String toTypeName,
                                                     final QualityFilter filter) {
            super(fromTypeName, toTypeName, filter);
        }

        @Override
        public List buildExpandSteps(Context ctx, ENOVIDrivenExpandEngine iEngine) throws MatrixException {
            _log.trace("impactedByRelationExpressionPredicate::buildExpandSteps: toTypeName={}", toTypeName);
            final StringList toTypeNames = StringUtil.fromArray(Utils.split(toTypeName, ","));
            final int s = toTypeNames.size();
            final StringList relNames = new StringList(s);

            iEngine.completeSpecsWithType(ctx, fromTypeName);
            for (int i = 0; i < s; i++) {
                final String toTypeName = (String) toTypeNames.get(i);
                // relNames[i] is the PointsTo attribute from the source to toTypeNames[i].
                final ENOVDrivenExpandStepRelation expStepInfo =
                        ENOVPLMExpandStepMapping.GetExpandStepAttr(ctx,
                                POINTSTO_STR,          // relation type
                                fromTypeName,          // source
                                toTypeName             // target
                        );
                relNames.add(expStepInfo.m_Attribute);
                iEngine.completeSpecsWithType(ctx, toTypeName);
            }

            _log.trace("+ toTypeNames   ={}", toTypeNames);
            _log.trace("+ attributeNames={}", relNames);

            final ListOfSRFilterCriteria list =
                    QualityFilter.convertToListOfSRFilterCriteria(new SR(ctx), filter);

            // One PointsTo step covers every target type.
            return buildListWithStep(
                    iEngine.CreateESPointsTo(ctx, fromTypeName, toTypeNames, relNames, list)
            );
        }
    }

    /**
     * Used for POINTSBOTH whatever the filter category; the constructor fixes the navigation
     * criterion to ENDING_WITH.
     */
    private final static class bothImpactsRelationExpressionPredicate extends impactsOnRelationExpressionPredicate {
        public bothImpactsRelationExpressionPredicate(String fromTypeName, String toTypeName, QualityFilter filter) {
            super(fromTypeName, toTypeName, filter, ENDING_WITH);
        }

        @Override
        public List buildExpandSteps(Context ctx, ENOVIDrivenExpandEngine iEngine) throws MatrixException {
            // Returns two steps in order, the PointedBy step first and the PointsTo step second,
            // both built with the same converted filter.
            final List steps = new ArrayList(2);
            final ListOfSRFilterCriteria list = QualityFilter.convertToListOfSRFilterCriteria(
                    new SR(ctx), filter);

            // Each direction needs its own mapping lookup, since the attribute is looked up per
            // relation keyword; expStepInfo is reused for the second lookup.
            ENOVDrivenExpandStepRelation expStepInfo = ENOVPLMExpandStepMapping.GetExpandStepAttr(
                    ctx, POINTEDBY_STR, fromTypeName, toTypeName);

            steps.add(iEngine.CreateESPointedBy(
                    ctx, fromTypeName, new StringList(toTypeName), new StringList(expStepInfo.m_Attribute),
                    list, m_navigationCriterion));

            expStepInfo = ENOVPLMExpandStepMapping.GetExpandStepAttr(
                    ctx, POINTSTO_STR, fromTypeName, toTypeName);
            steps.add(iEngine.CreateESPointsTo(
                    ctx, fromTypeName, new StringList(toTypeName), new StringList(expStepInfo.m_Attribute), list));

            // Here the source and target types are reported only after both steps are created.
            iEngine.completeSpecsWithType(ctx, fromTypeName);
            iEngine.completeSpecsWithType(ctx, toTypeName);

            return steps;
        }
    }

    /**
     * True only for a filter holding exactly one expression whose category equals the given one,
     * ignoring case; a null filter or one whose size is not 1 gives false, which sends the factory
     * to the mapping-based predicates.
     */
    private static final boolean filterCategoryIs(final QualityFilter filter, final String category) {
        if (null == filter || filter.size() != 1) {
            // pas de filtre ou + d'un filtre
            return false;
        }
        return category.equalsIgnoreCase((((QualityFilter.Expression)
                                         filter.iterator().next()).category));
    }

    /**
     * Uses ENDING_WITH as the navigation criterion.
     */
    public static final RelationExpressionPredicate buildNewPredicate(
            final String fromTypeName, final String toTypeName, final int reltype, final QualityFilter filter)

    {
        return buildNewPredicate(fromTypeName, toTypeName, reltype, filter, RelationExpressionPredicate.ENDING_WITH);
    }

    public static final RelationExpressionPredicate buildNewPredicate(
            final String fromTypeName, final String toTypeName, final int reltype, final QualityFilter filter,
            String navigationCriterion) {
        // Example: POINTEDBY with one expression of category "isownedby" gives an owner predicate,
        // while the same with two expressions gives an impactsOn predicate.
        switch (reltype) {
            case RelationExpressionPredicate.POINTEDBY:
                if (filterCategoryIs(filter, RelationExpressionPredicate.ISOWNEDBY_STR)) {
                    return new OwnerRelationExpressionPredicate(fromTypeName, toTypeName, reltype, filter);
                }
                if (filterCategoryIs(filter, RelationExpressionPredicate.ISINSTANCEOF_STR)) {
                    return new InstanceOfRelationExpressionPredicate(fromTypeName, toTypeName, reltype, filter);
                }

                // navigationCriterion is used only on this path; the owner, instance and POINTSTO
                // predicates do not take it.
                return new impactsOnRelationExpressionPredicate(fromTypeName, toTypeName, filter, navigationCriterion);

            case RelationExpressionPredicate.POINTSTO:
                if (filterCategoryIs(filter, RelationExpressionPredicate.ISOWNEDBY_STR)) {
                    return new OwnerRelationExpressionPredicate(fromTypeName, toTypeName, reltype, filter);
                }
                if (filterCategoryIs(filter, RelationExpressionPredicate.ISINSTANCEOF_STR)) {
                    return new InstanceOfRelationExpressionPredicate(fromTypeName, toTypeName, reltype, filter);
                }
                return new impactedByRelationExpressionPredicate(fromTypeName, toTypeName, filter);

            // POINTSBOTH ignores both the filter category and navigationCriterion.
            case RelationExpressionPredicate.POINTSBOTH:
                return new bothImpactsRelationExpressionPredicate(fromTypeName, toTypeName, filter);
            default:
                // Any other code, such as -1 from RelType or ISOWNEDBY, fails with an unchecked
                // exception.
                throw new RuntimeException("unexpected reltype " + new Integer(reltype) + " for predicate");
        }
    }
}
