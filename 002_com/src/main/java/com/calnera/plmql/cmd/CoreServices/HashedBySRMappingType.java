/*
 * Groups semantic-relation items by the set of SR mappings that belongs to their entity type. Each
 * add overload derives an SRMapping key from its argument and appends an item to the list stored
 * under that key, creating the list on first use. Log entries and PLMID-error pairs are keyed
 * through the PLMID's type name. Selected business objects and relationships are keyed through
 * their type and interfaces, and admin objects are keyed directly. Callers read the finished
 * grouping through getMap or the entry iterator.
 */
package com.calnera.plmql.cmd.CoreServices;

import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;

final class HashedBySRMappingType
{
  /**
   * Keys are SRMapping instances. Values are raw lists that can mix SRLogEntry,
   * BusinessObjectWithSelect, RelationshipWithSelect, ErrorObject and oid strings, so readers must
   * know what they added.
   */
  Map map = new HashMap();

  public void add(Context ctx, SRLogEntry e)
  {
    List l = getOrCreateListEntry(SRMapping.getSRMapping(ctx, e));

    l.add(e);
  }

  public void add(Context ctx, BusinessObjectWithSelect bows)
  {
    List l = getOrCreateListEntry(SRMapping.getSRMapping(ctx, bows));

    l.add(bows);
  }

  public void add(Context ctx, RelationshipWithSelect rows)
  {
    List l = getOrCreateListEntry(SRMapping.getSRMapping(ctx, rows));

    l.add(rows);
  }

  /**
   * The key comes from the admin objects, but only the error object is stored in the list.
   */
  public void add(Context ctx, MatrixObject.M1AdminObjects m1AdminObjects, ErrorObject m1AdminEO) {
    List l = getOrCreateListEntry(SRMapping.getSRMapping(ctx, m1AdminObjects));

    l.add(m1AdminEO);
  }

  /**
   * The key comes from the admin objects, but only the oid string is stored.
   */
  public void add(Context ctx, MatrixObject.M1AdminObjects m1AdminObjects, String oid) {
    List l = getOrCreateListEntry(SRMapping.getSRMapping(ctx, m1AdminObjects));

    l.add(oid);
  }

  /**
   * The key comes from the PLMID's type, and only the error object is stored.
   */
  public void add(Context ctx, SRPlmidAndEo plmIdAndEo) {
    List l = getOrCreateListEntry(SRMapping.getSRMapping(ctx, plmIdAndEo.getPlmid()));

    l.add(plmIdAndEo.getEo());
  }

  public Map getMap()
  {
    return this.map;
  }

  public Iterator getMapEntryIterator()
  {
    return this.map.entrySet().iterator();
  }

  /**
   * Looks up the list for a key and, if there is none, puts a new empty list so that later adds
   * with an equal key append to it.
   */
  private List getOrCreateListEntry(Object srmapping)
  {
    List l = (List)this.map.get(srmapping);

    if (l == null) {
      this.map.put(srmapping, l = new ArrayList());
    }

    return l;
  }

  /**
   * Map key wrapping the SR mapping array of an entity type.
   */
  static class SRMapping
  {
    Mapping[] mapping;
    /**
     * Weights each array position by a prime. Positions past the fifth cycle back, so index 5 uses
     * 7 again.
     */
    static int[] primes = { 7, 11, 13, 17, 19 };

    public boolean equals(Object obj)
    {
      HashedBySRMappingType.SRMapping other = (HashedBySRMappingType.SRMapping)obj;

      if (this.mapping.length != other.mapping.length)
      {
        return false;
      }

      for (int i = 0; i < this.mapping.length; i++)
      {
        // Compares array elements by reference, not with equals, so two keys match only when they
        // hold the same Mapping instances in the same order.
        if (this.mapping[i] != other.mapping[i])
        {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      int hash = 0;

      for (int i = 0; i < this.mapping.length; i++)
      {
        // Example: for mappings [a, b], hash = 7*a.hashCode() + 11*b.hashCode(). Int overflow
        // wraps silently.
        hash += primes[(i % primes.length)] * this.mapping[i].hashCode();
      }

      return hash;
    }

    SRMapping(Mapping[] mapping)
    {
      this.mapping = mapping;
    }

    static SRMapping getSRMapping(Context ctx, SRLogEntry e)
    {
      return getSRMapping(ctx, e.getPlmid());
    }

    static SRMapping getSRMapping(Context ctx, PLMID plmid) {
      // Converts the PLM type name to a dictionary type, looks up the entity mapping and casts it
      // to Mapping_VPLM_ENTITY.
      Mapping_VPLM_ENTITY localMapping = (Mapping_VPLM_ENTITY)Initializer.getMappingManager().getEntityMapping(ctx, PLMDicoServices.PLMType2dicoType(ctx, plmid.getTypeName()));

      Mapping[] srMappings = localMapping.getSRMappings(ctx);

      return new SRMapping(srMappings);
    }

    static SRMapping getSRMapping(Context ctx, BusinessObjectWithSelect bows)
    {
      // Business objects fill the first type slot and relationships (next method) fill the second.
      // Both pass their selected interfaces.
      return getSRMapping(ctx, new MatrixObject.M1AdminObjects(bows.getSelectData("type"), null, bows.getSelectDataList("interfaces")));
    }

    static SRMapping getSRMapping(Context ctx, RelationshipWithSelect rows)
    {
      return getSRMapping(ctx, new MatrixObject.M1AdminObjects(null, rows.getSelectData("type"), rows.getSelectDataList("interfaces")));
    }

    static SRMapping getSRMapping(Context ctx, MatrixObject.M1AdminObjects m1AdminObjects)
    {
      Mapping_VPLM_ENTITY entityMapping = PLMDicoServices.M1AdminObjs2EntityMapping(ctx, m1AdminObjects);

      // With no entity mapping, an empty array is used. All such items therefore share one group
      // whose key hashes to 0.
      Mapping[] mappings = entityMapping != null ? entityMapping.getSRMappings(ctx) : new Mapping[0];

      return new SRMapping(mappings);
    }
  }
}
