/*
 * Exposes two list-returning entry points to the expression engine through static descriptor
 * tables, each row giving the implementing class name, the exposed name, argument descriptors as
 * name, direction and type, and the return type. The nested classes named in those rows unwrap the
 * real object behind their first argument and delegate to EKLServices for the result.
 */
package com.lanvebex.VPMChgEKL.authority.lib;

import com.lanvebex.EKLEngine.services.lib.EKLServices;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPMChgEKLFunctions {

	private static final XLogger _LOG_ = XLoggerFactory
			.getXLogger(VPMChgEKLFunctions.class);

	/**
	 * Type name used as the argument type of GetImplementedItems, so that method is declared
	 * against PLMActionBase objects.
	 */
	private static final String Type_Base_ECA = "PLMActionBase";

	public static Object[][] EKL_FUNCTIONS =

	{ { VPMChgEKLFunctions_ListImplementingChanges.class.getName(), "ListImplementingChanges",
			new Object[][] { { "idset", "In", "Feature" } }, "List" }, };

	public static Object[][] EKL_EXTERNAL_METHODS =

	{

			{ KweFeatureType_GetImplementedItems.class.getName(), "GetImplementedItems",
					( new Object[][] { {
							"aFeat", "In", Type_Base_ECA } }
					), "List" }

	};

	public static class VPMChgEKLFunctions_ListImplementingChanges extends KweSignatureMethodAdapter implements
			IKweSignatureMethod {

		@Override
		public IKweValue executeInternal(Object context, IKweValue[] argvs) throws KweEvaluationException {

			// Only argvs[0] is read; the change lookup receives the underlying object rather than
			// the engine value wrapper.
			return EKLServices.GetChangesFromObject(argvs[0].instanceValue().getRealObject());
		}

	};

	public static class KweFeatureType_GetImplementedItems extends KweSignatureMethodAdapter implements
			IKweSignatureMethod {

		@Override
		public IKweValue executeInternal(Object context, IKweValue[] argvs) throws KweEvaluationException {

			_LOG_.entry(argvs);
			IKweValue setItems = EKLServices.GetImplementedItemsFamily(context, argvs[0].instanceValue().getRealObject(),
					true);
			_LOG_.exit();
			return setItems;

		}

	};

};
