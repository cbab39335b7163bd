package com.calnera.vplm.ENOVPLMModel;

import com.calnera.plmql.cmd.SelectDataGetter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Data Getter class for relationships and providing the base type of the connected element.
 * 
 */
public class SelectDataGetterForRelationship extends SelectDataGetter {
  private Context _context = null;

  private IPLMDictionaryEntityAdapter _baseType = null;

  private String _prefix = null;

  private String _suffix = null;

  private final XLogger _log = XLoggerFactory.getXLogger(getClass());

  /**
   * @param context The Context object used to access actual database
   * @param baseDicoType BASE type for which we want to build map
   * @param prefix Relationship attribute's prefix
   * @param suffix Relationship attribute's suffix
   */
  public SelectDataGetterForRelationship(Context context,
                                         IPLMDictionaryEntityAdapter baseDicoType,
                                         String prefix,
                                         String suffix) {
    // Checked first so a getter is never built for a dictionary type that is not mapped on a
    // relationship.
    if (!baseDicoType.isMappedOnRel(context)) {
      throw new RuntimeException(
          "### ERROR: Try to create SelectDataGetterForRelationship on a non relationship class");
    } else {
      _context = context;
      _baseType = baseDicoType;
      _prefix = prefix;
      _suffix = suffix;
    }
  }

  // A map between the names and a Boolean representing the
  // acceptance of the filter
  private Map<String, Boolean> _types2keep = new HashMap<>();

  /**
   * Filter method, returns true if the relationship name is accepted, false otherwise.
   */
  @Override
  protected boolean filter(String M1RelationshipName) {
    // the "verdict" of the current filter
    boolean verdict = false;

    // The key is a relationship name; a null name would throw at startsWith.
    if (this._types2keep.containsKey(M1RelationshipName)) {
      // the classification is known, perform a "fast" test
      verdict = this._types2keep.get(M1RelationshipName).booleanValue();

    } else {
      // the classification is not known, perform a "slow" test
      if (M1RelationshipName.startsWith(this._prefix)
          && M1RelationshipName.endsWith(this._suffix)) {
        // Strips prefix and suffix, e.g. with prefix "p_" and suffix "_s", "p_Foo_s" gives "Foo".
        String dicoRelationType = M1RelationshipName.substring(
            this._prefix.length(),
            M1RelationshipName.length() - this._suffix.length());
        try {
          IPLMDictionaryEntityAdapter m_dicoEntity = IPLMDicoServices
              .M1Type2DicoType(this._context, dicoRelationType, true, 2);
          // Names with no matching dictionary type are rejected, and that result is cached.
          if (m_dicoEntity != null) {
            if (m_dicoEntity.isAKindOf(this._context, this._baseType)) {
              verdict = true;
            }
          }
          // Not reached when the lookup throws, so a failed name stays uncached, is rejected this
          // time and is looked up again on the next call.
          _types2keep.put(M1RelationshipName, verdict);
        } catch (Exception e) {
          _log.catching(e);
        }
      } else {
        // Names without the expected prefix and suffix are cached as rejected without any
        // dictionary lookup.
        _types2keep.put(M1RelationshipName, verdict);
      }

    }

    return verdict;
  }
}
