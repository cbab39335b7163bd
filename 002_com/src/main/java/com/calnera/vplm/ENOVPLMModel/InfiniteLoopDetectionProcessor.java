/*
 * Records expand nodes keyed by ids rather than by node identity, and reports when an equal key
 * comes back. A key is the id of the node's object plus the ordered ids of its context list:
 * business objects give their object id, anything else gives its relationship name. Registration
 * only adds, so the set grows for the processor's whole lifetime.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.ErrorObject;
import matrix.db.Relationship;

class InfiniteLoopDetectionProcessor {

  public InfiniteLoopDetectionProcessor() {
  }

  public boolean testAndRegister(ENOVIDrivenExpandNode expandNode) {
    // HashSet.add returns false when an equal key is already present, so the negation is true for
    // a repeat and a first sighting is registered as a side effect.
    return !m_processedNodeSet.add(new ENOVIDrivenExpandNodeWrapper(expandNode));
  }

  private static String getId(ErrorObject object) {
    if (object instanceof BusinessObject) {
      return ((BusinessObject) object).getObjectId();
    } else {
      return ((Relationship) object).getName();
    }
  }

  private static class ENOVIDrivenExpandNodeWrapper {
    public ENOVIDrivenExpandNodeWrapper(ENOVIDrivenExpandNode expandNode) {
      _node = expandNode;
    }

    @Override
    public boolean equals(Object object) {
      if (!(object instanceof ENOVIDrivenExpandNodeWrapper)) {
        return false;
      }
      final ENOVIDrivenExpandNodeWrapper wrapper = (ENOVIDrivenExpandNodeWrapper) object;
      if (!getId(_node.GetObject()).equals(getId(wrapper._node.GetObject()))) {
        return false;
      }
      final List list = wrapper._node.GetContext();
      final List list1 = _node.GetContext();
      // Two null contexts match, but a null list and an empty list do not, even though both hash
      // the same.
      if (list == null && list1 == null) {
        return true;
      }
      if (list == null || list1 == null) {
        return false;
      }
      final Iterator it = list.iterator();
      final Iterator it1 = list1.iterator();
      while (it.hasNext() && it1.hasNext()) {
        final Object obj = it.next();
        final Object obj1 = it1.next();
        if (!getId((ErrorObject) obj).equals(
            getId((ErrorObject) obj1))) {
          return false;
        }
      }
      // Both lists must run out together, so a context that is only a prefix of the other is
      // unequal.
      return !it.hasNext() && !it1.hasNext();
    }

    @Override
    public int hashCode() {
      // Folds ids in context order with the factor 31: object hash h and context id hashes a, b
      // give (h*31+a)*31+b.
      int hashValue = getId(_node.GetObject()).hashCode();
      final List list = _node.GetContext();
      if (list == null) {
        return hashValue;
      }

      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
        final ErrorObject obj = (ErrorObject) iterator.next();
        hashValue = (hashValue * 31) + getId(obj).hashCode();
      }

      return hashValue;
    }

    private ENOVIDrivenExpandNode _node;
  }

  private Set<ENOVIDrivenExpandNodeWrapper> m_processedNodeSet = new HashSet<ENOVIDrivenExpandNodeWrapper>();
}
