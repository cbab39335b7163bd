package com.calnera.plmql.cmd.filter;

import com.calnera.plmql.cmd.ExpandParameters;
import com.calnera.plmql.cmd.ExplicitFilterNode;
import com.calnera.plmql.cmd.FilterHolder;
import com.calnera.plmql.cmd.FilterNode;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

/**
 * Apply attribute filter and cut the path if needed depending on the
 * former evaluation performed at the objectFilterEval level.
 * This cut does not filter out any elements, it just cut a part or
 * all of a vector passed as parameter.
 */
public class PathFilterEval
{
  
  /** 
   * using the composition to give easier access to the special filter operators 
   * are to be evaluated on attribute
   */
  private ObjectFilterEval objectFilterEval = null;
  
  
  /**
   * Constructor
   * @param objectFilterEval
   */
  public PathFilterEval(ObjectFilterEval objectFilterEval)
  {
    this.objectFilterEval = objectFilterEval;
  }
  

  /**
   * Init the attribute filter evaluations on root object.
   * 
   * @param path  The root path to object to evaluate
   * @param filterHolder holder of the attribute filter
   * @param reverse
   * @param values evaluation results per path level
   * @throws FilterException
   */
  public void initPathFilterOnRoot(ErrorObject[] path,FilterHolder filterHolder, boolean reverse, int[] values) throws FilterException
  {
    initPathFilterOnRoot(this.objectFilterEval, path, filterHolder, reverse, values);
  }
  
  
  /**
   * Init the attribute filter on path
   *
   * @param objectFilterEval
   * @param path
   * @param filterHolder
   * @param reverse
   * @param values
   * @throws FilterException
   */
  public static void initPathFilterOnRoot(ObjectFilterEval objectFilterEval, ErrorObject[] path,FilterHolder filterHolder, boolean reverse, int[] values) throws FilterException {
    if (true == filterHolder.hasAttrFilter()) 
    {
      switch (filterHolder.filterMode)
      {
 
        case 0:
          objectFilterEval.resetAttributeFilterEval(path, 0);
          FilterNode node = (FilterNode)filterHolder.getAttrFilter();
          for (int i = 0 ; i < path.length; i++) {
            if (null != path[i]) {
              objectFilterEval.setLevel(i);
              // The evaluator reports -1 or 0 when the level is not accepted; both are stored as
              // -1 so only a value of 1 marks an accepted level here.
              switch (node.value(objectFilterEval)) {
                case -1:  // fall through 
                case 0:  
                  values[i] = -1;
                  break;
                  
                case 1:
                  values[i] = 1;
                  break;
                  
                default:
                  break;
              }
            } else {
              // not evaluated
              values[i] = -2;
            }
          }
          break;
       
        default:
          // In any mode other than 0 nothing is evaluated up front; with reverse set every level
          // is left at -2 so it gets evaluated lazily during the cut.
          for (int i = 0 ; i < path.length; i++) {
            if (null != path[i]) {
              values[i] = (true == reverse) ? -2 : -1;
            } else {
              values[i] = -2;
            }
          }
          break;
      } 
    }
  }
  
  
  /**
   * Apply attribute filter and cut the path if needed depending on the
   * former evaluation performed at the objectFilterEval level.
   * This cut does not filter out any elements, it just cut a part or
   * all of a vector passed as parameter.
   * 
   * @param parameters expand parameters
   * @param path Path of Objects to be evaluated
   * @param level index of the last element of the path
   * @param cutLevel
   * @param result vector of size of path holding the attribute filter evaluations
   * @param testResult
   * @param accepted types already accepted
   * @param refused types already refused
   * @return the level where the path is cut, -1 to cut everything
   */
  public int applyAttributeFilterAndCut(ExpandParameters parameters, ErrorObject[] path, int level, int cutLevel, int[] result, boolean[] testResult, Set accepted, Set refused) 
                                         throws MatrixException, FilterException {
    return applyAttributeFilterAndCut(parameters, objectFilterEval, path, level, cutLevel, result, testResult, accepted, refused);
  }
  
  
  
  /**
   * Apply attribute filter and cut the path if needed depending on the
   * former evaluation performed at the objectFilterEval level.
   * This cut does not filter out any elements, it just cut a part or
   * all of a vector passed as parameter.
   * 
   * @param parameters expand parameters
   * @param objectFilterEval filter evaluator
   * @param path Path of Objects to be evaluated
   * @param startIndex index of the last element of the path
   * @param cutLevel
   * @param result vector of size of path holding the attribute filter evaluations
   * @param testResult
   * @param accepted types already accepted
   * @param refused types already refused
   * @return the level where the path is cut, -1 to cut everything
   */
  public static int applyAttributeFilterAndCut(ExpandParameters parameters, ObjectFilterEval objectFilterEval, ErrorObject[] path, int startIndex, int cutLevel, int[] result, boolean[] testResult, Set<String> accepted, Set<String> refused) 
                                         throws MatrixException, FilterException {
                                           
                                           
    int topFilteredLevel = startIndex;
    
    // Applying explicit filtering in any case
    if (true == parameters.filterHolder.hasExplicitFilter()) {
      // The loop stops as soon as one Remove filter matches, since topFilteredLevel is then -1 and
      // the path is cut entirely.
      for(Iterator iter = parameters.filterHolder.getExplicitFilter().iterator() ; iter.hasNext() && topFilteredLevel != -1 ; ) {
        ExplicitFilterNode filterNode = (ExplicitFilterNode)iter.next();
        String mode = filterNode.getFilterMode();
        if ("Remove".equalsIgnoreCase(mode)) {
          if (true == applyExplicitRemoveFilter(parameters.context, startIndex, path, filterNode)) {
            topFilteredLevel = -1;
          }
        } else if ("Keep".equalsIgnoreCase(mode)) {
           // Any mode other than Remove fails the whole call, so a Keep filter aborts evaluation
           // rather than being ignored.
           throw new FilterException(" explicit filter mode "+ mode + " is not implemented yet.");
        } else  {
           throw new FilterException(" wrong explicit filter mode : "+ mode);
        }
      }
    }
    
    
    int curDepth = parameters.depth;
    // Walks from the leaf toward the root looking for the nearest element whose type is requested;
    // the loop ends with -1 if none matches.
    while(topFilteredLevel >= 0) {
      ErrorObject current = path[topFilteredLevel];
    
      String m1Type = MatrixPLMQL.getSelectData("type", current);
      // complete mode
      String key = IPLMDicoServices.M1Object2PLMType(parameters.context, current, 0);
      
      // Check for the complete version first
      if (null != key && isRequestedType(parameters, key, accepted, refused)) {
        parameters.m1ToPLMTypesMap.put(m1Type, key);
        topFilteredLevel = applyAttributeFilterAndCutRevised(objectFilterEval, result, topFilteredLevel, path, (FilterNode)parameters.filterHolder.getAttrFilter(), 
            (0 == curDepth) ? 0 : curDepth + (cutLevel - 1) / 2, parameters.filterHolder.filterMode);
        boolean greenNodes = true;
        // If every level from the cut down to the root already passed testResult, the path adds
        // nothing new and is dropped with -1.
        for(int i = topFilteredLevel; true == greenNodes && i >= 0; i--) {
          greenNodes = greenNodes & testResult[i];
        }
        if (true == greenNodes) {
          topFilteredLevel = -1;
        }
        // early exit
        break;
      } 
      
      // Checking for the simplified version
      key = IPLMDicoServices.M1Object2PLMType(parameters.context, current, 1);
      // A simplified type that is not requested moves the search one slot toward the root; a null
      // key counts as not requested.
      if (false == isRequestedType(parameters, key, accepted, refused)) {
        topFilteredLevel--;
        continue;
      } else {
        parameters.m1ToPLMTypesMap.put(m1Type, key);
        // early exit
        if (0 != curDepth) {
          // Each depth step spans two slots, an object and a relationship; for example depth 2
          // with cutLevel 1 caps the cut at slot 4.
          topFilteredLevel = Math.min(topFilteredLevel, (curDepth * 2) + cutLevel - 1); 
        }
        break;
      }
    }  
    return topFilteredLevel;
  }
    
  
  
  /**
   * Apply the attribute in all the modes
   */
  private static int applyAttributeFilterAndCutRevised(ObjectFilterEval filterEval, int[] results, int topLevel, ErrorObject[] path, FilterNode filterNode, int curDepth, int mode)
  throws MatrixException {
    // Apply the filter if defined
    if (null != filterNode) {
      switch(mode) {
        case 0:
          topLevel = applyAttributeFilterInNoStopMode(filterEval, results, topLevel, path, filterNode);
          break;
        default:
          topLevel = applyAttributeFilterInStopAtLastMode(filterEval, results, topLevel, path, filterNode);
          break;
      }
    } 
    // limit the level according to the requested depth
    if (-1 != topLevel && 0 != curDepth) {
      // Caps the cut at two slots per requested depth; a cut of -1 is left as is so a full removal
      // is not turned into a partial one.
      topLevel = Math.min(topLevel, curDepth * 2);
    }
    return topLevel;
  }
  
  
  /**
   * Apply the attribute in STOP_AT_LAST mode
   */
  private static int applyAttributeFilterInStopAtLastMode(ObjectFilterEval filterEval, int[] results, int topLevel, ErrorObject[] path, FilterNode filterNode)
  throws FilterException {
    // Scans from topLevel toward the root and stops at the first accepted level; refused levels
    // along the way move the cut upward.
    int level = topLevel;
    int correctLevel = topLevel;
    filterEval.resetAttributeFilterEval(path, level);
    int value;
    // -1: undecided, 0: refused, 1: accepted
    int accepted = -1;
    while(level >= 0) {
      // results is shared across calls, so a level is evaluated at most once and later calls reuse
      // the stored value.
      value = results[level];
      // -2: not evaluated yet
      if (-2 == value) {
        filterEval.setLevel(level);
        value = filterNode.value(filterEval);
        results[level] = value;
      }
      if (1 != value) {
        if (0 == value) {
          accepted = (-1 == accepted) ? 0 : accepted;
          // force the cut one level above if possible 
          correctLevel = (level % 2 == 1) ? level - 1 : level - 2;
        }
        // next
        level--;
      } else {
        accepted = 1;
        // force the cut one level below if possible
        correctLevel = (level % 2 == 1 && correctLevel < level) ? level + 1 : correctLevel;
        break;
      }
    }
    // Cutting everything needs at least one refusal and no acceptance; if every level stays
    // undecided the cut keeps its last value.
    if (0 == accepted) {
      // need to cut everything
      topLevel = -1;
    } else {
      topLevel = correctLevel;
    }
    return topLevel;
  }
   
  
  /**
   * Apply the attribute filter in NO_STOP mode 
   */
  private static  int applyAttributeFilterInNoStopMode(ObjectFilterEval filterEval, int[] results, int topLevel, ErrorObject[] path, FilterNode filterNode) 
                                                      throws FilterException {
    int level = topLevel;
    int correctLevel = topLevel;
    filterEval.resetAttributeFilterEval(path, level);
    int value;
    // -1: undecided, 0: refused, 1: accepted
    int accepted = -1;
    // Any level already accepted up to topLevel keeps the whole path, and the scan below is
    // skipped.
    for(int i = 0; i <= topLevel ; i++ ) {
      if (1 == results[i]) {
        accepted = 1;
        level = -1;
        break; 
      }
    }
    while(level >= 0) {
      value = results[level];
      // -2: not evaluated yet
      if (-2 == value) {
        filterEval.setLevel(level);
        value = filterNode.value(filterEval);
        results[level] = value;
      }
      if (1 == value) {
        accepted = 1;
        break;
      } else if (0 == value) {
        accepted = (-1 == accepted) ? 0 : accepted;
      }
      // next
      level--;
    }
    // In this mode the path is either kept whole at topLevel or cut entirely; no partial cut is
    // produced.
    if (0 == accepted) {
      correctLevel = -1;
    }
    return correctLevel;
  }

  
  /**
   * Check if this type is already accepted or rejected, otherwise evaluate
   * it and record it as accepted or refused.
   */

  public static boolean isRequestedType(ExpandParameters parameters, String key, Set<String> accepted, Set<String> refused) 
               throws MatrixException {
    // Every new key is cached in accepted or refused, so the dictionary lookup runs only once per
    // key across calls.
    boolean foundState = false;
    if (null ==  key){
      return false;
    }
    foundState = accepted.contains(key);
    if (false == foundState && false == refused.contains(key)) {
      // A type is accepted only if it is a kind of the requested types and has a non-empty select
      // list in typeSelectMap.
      if (IPLMDicoServices.isAKindOf(parameters.context, key, parameters.typelist) && 
          null != parameters.typeSelectMap.get(key) && false == parameters.typeSelectMap.get(key).isEmpty()) {
        foundState = true;
        accepted.add(key);
      } else {
        refused.add(key);
      }
    }
    return foundState;
  }


  
  
  /**
   * Indicates if the path is removed by an explicit filter
   * @param context
   * @param level
   * @param results
   * @param filterInfo
   * @return
   * @throws FilterException
   */
  private static boolean applyExplicitRemoveFilter(Context context, int level, Object[] results, ExplicitFilterNode filterInfo) 
  throws FilterException 
  {
    String criterion = filterInfo.getFilterCriterion();
    boolean physicalIdCriterion = false;
    boolean filtered = false;
    String attributeValue = null;
    
    // The criterion chooses which id is compared: physicalid for Physical, majorid for Major; case
    // is ignored.
    if ("Physical".equalsIgnoreCase(criterion)) {
      physicalIdCriterion = true;
    } else if ("Major".equalsIgnoreCase(criterion)){
      physicalIdCriterion = false;
    } else {
      throw new FilterException("Wrong explicit filter criterion : " + criterion);
    }
    
    
    List filtersOnPLMID =  filterInfo.getPLMIDs();
    
    Iterator filterIter =  filtersOnPLMID.iterator();
    Object id;
    List path = null;
    List tempPath = null;
    PLMID eltFilterData = null;
    Object leaf = null;
    Object objectLevel = null;
    int startLevel = level;
    
    while(filterIter.hasNext() && false == filtered) {
      id = filterIter.next();
      // A single PLMID matches any element from startLevel down to the root; a List entry is a
      // chain of ids whose last entry must match a path element.
      if (id instanceof PLMID ) {
        
        
        eltFilterData = (PLMID)id;
        for(int i = startLevel; i >= 0 && false == filtered ; i--) {
          objectLevel = results[i];
          attributeValue = null;
          if (objectLevel instanceof BusinessObjectWithSelect) {
            
            if (true == physicalIdCriterion) {
            
              attributeValue = ((BusinessObjectWithSelect)objectLevel).getSelectData("physicalid");
              
            } else {
              
              attributeValue = ((BusinessObjectWithSelect)objectLevel).getSelectData("majorid");
            
            }
            // need to get the attributes
          } else if (objectLevel instanceof RelationshipWithSelect) {
            // need to get the attributes
            
            if (true == physicalIdCriterion) {
              
              attributeValue = ((RelationshipWithSelect)objectLevel).getSelectData("physicalid");
              
            } else {
              
              attributeValue = ((RelationshipWithSelect)objectLevel).getSelectData("majorid");
            
            }
          }
          filtered = doExplicitFilterComparison(eltFilterData, attributeValue, physicalIdCriterion);
        }
      } else if (id instanceof List) {
        tempPath = (List)id;
        int  tempPathLen = tempPath.size();
        path = new ArrayList(tempPathLen);
        for(Iterator iter = ((List)id).iterator(); iter.hasNext(); ) {
          path.add((PLMID)iter.next());
        }
        
        // search the last element in the path may be anywhere from 0 to startLevel.
        leaf = path.get(tempPathLen - 1);
        for(int i = startLevel; i >= 0 && false == filtered ; i--) {
          objectLevel = results[i];
          attributeValue = null;
          if (objectLevel instanceof BusinessObjectWithSelect) {
            // need to get the attributes
            
            if (true == physicalIdCriterion) {
            
              attributeValue = ((BusinessObjectWithSelect)objectLevel).getSelectData("physicalid");
              
            } else {
              
              attributeValue = ((BusinessObjectWithSelect)objectLevel).getSelectData("majorid");
            
            }
          } else if (objectLevel instanceof RelationshipWithSelect) {
            // need to get the attributes
            
            if (true == physicalIdCriterion) {
              
              attributeValue = ((RelationshipWithSelect)objectLevel).getSelectData("physicalid");
              
            } else {
              
              attributeValue = ((RelationshipWithSelect)objectLevel).getSelectData("majorid");
            
            }
          }
          filtered = doExplicitFilterComparison((PLMID)leaf, attributeValue, physicalIdCriterion);
          
          // the last element matched at index i, check the rest of the path
          // against the objects located before index i
          if (true == filtered) {
            // When the rest of the chain does not line up, filtered becomes false again and the
            // search goes on at lower levels.
            filtered = isComplexPathFiltered(i, path, results, physicalIdCriterion);
          }
        }
      }
    }
    return filtered; 
  }
  
  
  /**
   * Indicates if the built object is filtered by a complex path
   * @param startLevel
   * @param tempPath
   * @param results
   * @param physicalIdCriteria
   * @return
   */
  private static boolean isComplexPathFiltered(int startLevel, List tempPath, Object[] results, boolean physicalIdCriteria) {
    boolean filtered = true;
    Object leaf = null;
    Object objectLevel = null;
    
    int tempPathIndex = tempPath.size()-1;
    int level = startLevel;
    
    // We already know that the last element matched, skip it
    int tempLevel = tempPathIndex - 1;
    level = level - 1;
    
    // Compares the chain and the path backward slot by slot; running out of either one before a
    // mismatch still counts as a match.
    while(tempLevel >= 0  && level >=0  &&  filtered) {
      leaf = tempPath.get(tempLevel);
      String attributeValue = null;
      objectLevel = results[level];
      if (objectLevel instanceof BusinessObjectWithSelect) {
        // need to get the attributes
        
        if (true == physicalIdCriteria) {
        
          attributeValue = ((BusinessObjectWithSelect)objectLevel).getSelectData("physicalid");
          
        } else {
          
          attributeValue = ((BusinessObjectWithSelect)objectLevel).getSelectData("majorid");
        
        }
        
      } else if (objectLevel instanceof RelationshipWithSelect) {
        // need to get the attributes
        
        if (true == physicalIdCriteria) {
          
          attributeValue = ((RelationshipWithSelect)objectLevel).getSelectData("physicalid");
          
        } else {
          
          attributeValue = ((RelationshipWithSelect)objectLevel).getSelectData("majorid");
        
        }
      } 
      filtered = doExplicitFilterComparison((PLMID)leaf, attributeValue, physicalIdCriteria);
      
      
      // next
      tempLevel--;
      level--;
    }
    return filtered;
  }

  
  /**
   * Compare content
   */
  private static boolean doExplicitFilterComparison(PLMID eltFilterData, String attributeValue, boolean physicalIdCriterion) {
    boolean filterMatch =  false;
    
    // A missing id on either side never matches; the compare ignores case.
    if (null != eltFilterData && null !=  attributeValue) {
      if (true == physicalIdCriterion) {
        filterMatch = attributeValue.equalsIgnoreCase(eltFilterData.getPid());
      } else {
        filterMatch = attributeValue.equalsIgnoreCase(eltFilterData.getMid());
      }
    }
    return filterMatch;
  }
  
  
}
