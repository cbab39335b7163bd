/*
 * Wraps a copy of a command's feature map and answers each feature question from it once, caching
 * the Boolean so later calls skip the lookup. Most features are on only when their value parses as
 * true. ReturnAllSubstitutes and ONEPLMID are on as soon as the key is present, and ONEPLMID is
 * also on when a global flag is set.
 */
package com.calnera.plmql.cmd;

import com.calnera.util.ActiveFeatures;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines all features available for a command.
 * Each feature is read lazily from the map on first use, like that :
 * 
 * <code>
 *     Boolean myFeature  = null;
 * 
 *     public final boolean isMyFeatureEnabled() {
 *         if (null == myFeature) {
 *             myFeature = readValue("MyFeature");  --> can be "containsKey" or other stuff depending on your need.
 *         }
 *         return myFeature;
 *     }
 * </code>
 */
public class CommandFeatures extends HashMap<String, String> {
	
	/**
	 * Copies the entries of m; later changes to m are not seen.
	 */
	public CommandFeatures(Map m) {
		super(m);
	}
    
	
	/**
	 * Boolean.parseBoolean ignores case, so "TRUE" gives true while "yes" or a missing key gives
	 * false.
	 */
	private Boolean readValue(String key) {
		String value = this.get(key);
		return (null != value) && Boolean.parseBoolean(value);
	}
	
	
	/**
	 * Each cached field stays null until its getter first runs; a later put into the map does not
	 * change a value already cached.
	 */
	private Boolean simplifiedDatasetEnabled = null;
	
	public final boolean isSimplifiedDatasetEnabled() {
		if (null == simplifiedDatasetEnabled) {
			simplifiedDatasetEnabled = readValue("SimplifiedDataset");
		}
		return simplifiedDatasetEnabled;
	}

	
	private Boolean decorateLeavesEnabled = null;

	public final boolean isDecorateLeavesEnabled() {
		if (null == decorateLeavesEnabled) {
			decorateLeavesEnabled = readValue("DecorateLeaves");
		}
		return decorateLeavesEnabled;
	}	
	
    private Boolean lightSREnabled = null;
    
    public final boolean isLightSREnabled() {
        if (null == lightSREnabled) {
        	lightSREnabled = readValue("LightSR");
        }
        return lightSREnabled;
    }
    
    
    private Boolean returnAllSubstituteEnabled = null;
    
    public final boolean isReturnAllSubstituteEnabled() {
        if (null == returnAllSubstituteEnabled) {
        	// Presence alone counts, so a value of "false" still turns the feature on.
        	returnAllSubstituteEnabled = (containsKey("ReturnAllSubstitutes")) ? Boolean.TRUE : Boolean.FALSE;
        }
        return returnAllSubstituteEnabled;
    }
    
    
    private Boolean onePLMIDEnabled = null;
    
    public final boolean isOnePLMIDEnabled() {
        if (null == onePLMIDEnabled) {
			// On when the key is present or when the global ActiveFeatures flag is set, even if
			// the map lacks the key.
			onePLMIDEnabled = (containsKey("ONEPLMID") || ActiveFeatures.isOptimOnePLMIDEnabled) ? Boolean.TRUE : Boolean.FALSE;
        }
        return onePLMIDEnabled;
    }


    private Boolean slimSREnabled = null;
    
    public final boolean isSlimSREnabled() {
        if (null == slimSREnabled) {
            slimSREnabled = readValue("SlimSR");
        }
        return slimSREnabled;
    }
    
    
    private Boolean navigateOnSelectTypesEnabled = null;

    public final boolean isNavigateOnSelectTypesEnabled(){
        if (null==this.navigateOnSelectTypesEnabled){
        	this.navigateOnSelectTypesEnabled = readValue("NavigateOnSelectTypes");
        }
        return this.navigateOnSelectTypesEnabled;
    }
}
