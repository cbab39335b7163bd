/*
 * Declares the semantic-relation service that concrete implementations provide: creating,
 * updating, deleting and reading semantic relations for mapped owners, and looking relations up
 * from their ids. Each operation takes an Enovia context and, for most of them, the Mapping array,
 * and may throw MatrixException. Two static helpers are shared with subclasses. One decides from a
 * criteria list whether a relation with a given semantics and role is kept. The other appends the
 * owner attributes that a query must select.
 */
package com.calnera.plmql.cmd.CoreServices;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SRFilterCriterion;
import com.calnera.vplm.m1mapping.Mapping;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;

public abstract class SemanticRelationImpl
{
  public abstract void CreateSRs(matrix.db.Context context, Mapping[] mappings, List list, ErrorObject errorObject)
          throws matrix.util.MatrixException;

  public abstract void UpdateSRs(matrix.db.Context context, Mapping[] mappings, List list, ErrorObject errorObject, ErrorManager errorManager)
          throws matrix.util.MatrixException;

  public abstract void DeleteSRs(matrix.db.Context context, Mapping[] mappings, List list, ErrorManager errorManager)
          throws matrix.util.MatrixException;

  public abstract void DeleteSRs(matrix.db.Context context, String[] ids) throws matrix.util.MatrixException;

  public abstract void DeleteSRs(matrix.db.Context context, String[] ids, boolean flag) throws matrix.util.MatrixException;

  /**
   * Returns nothing, so any result an implementation produces can reach the caller only through
   * the passed lists, map or options objects.
   */
  public abstract void GetSRsFromOwners(matrix.db.Context context, Mapping[] mappings, List<matrix.db.BusinessObjectWithSelect> owners, List<RelationshipWithSelect> relationships, String str, ListOfSRFilterCriteria criteria, Map map, SROptions options)
          throws matrix.util.MatrixException;

  public abstract void GetSRsFromOwnerIds(matrix.db.Context context, Mapping[] mappings, String[] ownerIds, String str, ListOfSRFilterCriteria criteria, Map map, SROptions options)
          throws matrix.util.MatrixException;

  public abstract void GetSRsFromOwnerIds(matrix.db.Context context, Mapping[] mappings, String[] ownerIds, String[] otherIds, String str, ListOfSRFilterCriteria criteria, Map map, SROptions options)
          throws matrix.util.MatrixException;

  public abstract void NEWGetRelationshipsEndingWithUs(matrix.db.Context context, Mapping[] mappings, List list, matrix.util.StringList selectables, ListOfSRFilterCriteria criteria, Map map1, Map map2, SROptions options)
          throws matrix.util.MatrixException;

  public abstract void NEWGetRelationshipsEndingWithUs(matrix.db.Context context, Mapping[] mappings, List list, matrix.util.StringList selectables, ListOfSRFilterCriteria criteria, Map map1, Map map2, SROptions options, String str)
          throws matrix.util.MatrixException;

  public abstract void NEWGetRelationshipsEndingWithPids(matrix.db.Context context, Mapping[] mappings, List<String> pids, matrix.util.StringList selectables, ListOfSRFilterCriteria criteria, Map map1, Map map2, SROptions options, String str)
          throws matrix.util.MatrixException;

  public abstract void GetRelationshipsEndingWithUs(matrix.db.Context context, Mapping[] mappings, List list, matrix.util.StringList selectables, ListOfSRFilterCriteria criteria, Map map1, Map map2, SROptions options)
          throws matrix.util.MatrixException;

  public abstract void GetRelationshipsEndingWithUs(matrix.db.Context context, Mapping[] mappings, List list, matrix.util.StringList selectables, ListOfSRFilterCriteria criteria, Map map1, Map map2, SROptions options, String str)
          throws matrix.util.MatrixException;

  public abstract void GetMatchingPaths(matrix.db.Context context, int value, Mapping[] mappings, List list, matrix.util.StringList selectables, ListOfSRFilterCriteria criteria, ENOVLinkList links, Map map, SROptions options)
          throws matrix.util.MatrixException;

  /**
   * The only lookup here that returns its result directly, as a list for the given set of relation
   * ids.
   */
  public abstract List<SemanticRelationship> getSRsFromSRIds(matrix.db.Context context, Set<String> srIds)
          throws matrix.util.MatrixException;

  /**
   * Keeps a relation when any non-null criterion matches it. A criterion matches when its role and
   * its semantics are each either unset or equal to the given value. A null list, an empty list,
   * or a list holding only null entries keeps everything. Example: criteria [(role A), (semantics
   * S)] checked against role B and semantics S: the first fails on role, the second matches, so
   * the result is true.
   */
  protected static boolean keepSRAccordingToFilter(ListOfSRFilterCriteria criteria, String semantics, String role)
  {
    boolean flag = true;
    if (null != criteria)
    {
      Iterator iterator = criteria.iterator();
      while (iterator.hasNext())
      {
        SRFilterCriterion criterion = (SRFilterCriterion)iterator.next();
        if (criterion != null)
        {
          // The flag is reset for each criterion, so the value returned after the loop comes from
          // the last non-null criterion checked. That value is false whenever every criterion
          // failed.
          flag = true;

          String criterionRole = criterion.Role() == null ? null : criterion.Role().getValue();
          String criterionSemantics = criterion.Semantics() == null ? null : criterion.Semantics().getValue();

          // Role is tested before semantics, and both use exact, case-sensitive String.equals. A
          // null role or semantics argument fails any criterion that sets that field.
          if ((criterionRole != null) && (!(criterionRole.equals(role))))
          {
            flag = false;
          }
          else if ((criterionSemantics != null) && (!(criterionSemantics.equals(semantics))))
          {
            flag = false;
          }
          else
          {
            // A criterion with neither role nor semantics set also reaches here, so it matches
            // every relation.
            return flag;
          }
        }
      }
    }
    return flag;
  }

  /**
   * Appends the four owner selectables, in this fixed order, to the caller's list and changes that
   * list in place.
   */
  protected static void AppendOwnerSelectables(matrix.util.StringList selectables)
  {
    selectables.add("type");
    selectables.add("physicalid");
    selectables.add("logicalid");
    selectables.add("majorid");
  }
}
