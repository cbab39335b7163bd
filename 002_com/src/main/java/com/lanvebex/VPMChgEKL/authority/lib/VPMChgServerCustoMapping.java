/*
 * Adds the change-related types to the knowledge dictionary for a user session so their functions
 * become buildable. The nested library class passes all three classes in one addTypesToBuild call.
 */
package com.lanvebex.VPMChgEKL.authority.lib;

import com.lanvebex.EKLEngine.openings.lib.VPMChgEKLImplementedItemFamily;
import com.lanvebex.EKLEngine.openings.lib.VPMChgEKLImplementedItemFamilyMember;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class VPMChgServerCustoMapping {

	private static final XLogger _logger = XLoggerFactory
			.getXLogger(VPMChgServerCustoMapping.class);

	public static class KweVPMChgServerCustoMapping extends KweAddLibraryAbstract {

		@Override
		protected void addInternal(Object userSeesion) {
			IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
			try {
				dictionary.addTypesToBuild(userSeesion, new Class[] { VPMChgEKLFunctions.class,
						VPMChgEKLImplementedItemFamily.class, VPMChgEKLImplementedItemFamilyMember.class });
			} catch (Exception e) {
				_logger.catching(e);
				// Logged first, then rethrown unchecked so that a registration failure reaches the
				// caller instead of being swallowed.
				throw new RuntimeException("EKL VPM Change functions are not supported", e);
			}
		}
	}
}
