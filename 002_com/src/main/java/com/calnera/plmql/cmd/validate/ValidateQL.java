/*
 * Checks PLMIDs, given alone or as paths, against configuration rules and streams one record per
 * input with a VALIDITY attribute, followed by a global report. Validate picks or builds the
 * writer and closes it on every exit. doValidate loads every referenced object in one batch,
 * indexes them by physicalid, fills the configuration caches and resolves the filter expression.
 * ValidateAllPaths then applies the context IDs to that filter and validates each input in order.
 * The graph and cache maps are filled once and shared by every later step; after the first fatal
 * error the remaining inputs are skipped and the global report says FAILED.
 */
package com.calnera.plmql.cmd.validate;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigFilteringServices;
import com.lanvebex.vplm.config.factory.ConfigCommonServicesFactory;
import com.lanvebex.vplm.config.services.tools.ConfigTraceUtil;
import com.calnera.plmql.cmd.CfgFilterNode;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.stream.PLMDataSetValidateWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PLMRouteSetWriter;
import com.calnera.plmql.cmd.stream.VPLMCEStampWriter;
import com.calnera.plmql.cmd.stream.VPLMPLMIDWriter;
import com.calnera.vplm.bindObjects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Validation command built on MatrixPLMQL; it keeps no per-call state in fields, so each Validate
 * call gets its caches through its own parameters.
 */
public class ValidateQL extends MatrixPLMQL
{
	/** The Logger to handle traces. */
	private final static XLogger LOGGER = XLoggerFactory
			.getXLogger(ValidateQL.class);

	public ValidateQL(final Context context) throws MatrixException
	{
		super(context);
	}

	/**
	 * Entry point: inputs holds PLMIDs or lists of PLMIDs, contextIDs are the PLMIDs every path
	 * must contain, and filter may be null.
	 */
	public void Validate(final Context context, final OutputStream output,
			final List inputs, final List contextIDs, final Map staticMappings,
			final CfgFilterNode filter) throws MatrixException, IOException
	{
		PLMDataSetWriter writer = null;
		try {
			// An output that is already a PLMRouteSetWriter is used as the writer directly; any
			// other stream is wrapped in a validate writer with PLMID and stamp writers.
			if (output instanceof PLMRouteSetWriter)
				writer = (PLMRouteSetWriter) output;
			else
				writer = new PLMDataSetValidateWriter(context,
						new VPLMPLMIDWriter(context), new VPLMCEStampWriter(),
						output);
			doValidate(context, writer, inputs, contextIDs, staticMappings,
					filter);
		}
		finally {
			// The writer is closed even when validation throws; when the caller passed a
			// PLMRouteSetWriter, that caller's object is closed here too.
			if (null != writer)
				writer.close();
		}
	}

	private void doValidate(final Context context,
			final PLMDataSetWriter writer, final List inputs,
			final List contextIDs, final Map staticMappings,
			final CfgFilterNode filter) throws MatrixException, IOException
	{
		final ConfigMethod configMethod = new ConfigMethod();
		// pre-check plmids for validity and load VPM Objects for cache

		final Set uniquePLMIds = retrievePLMIDFromInputList(inputs);
		final ArrayList<Object> complexPLMIDList = new ArrayList(uniquePLMIds);

		// buSelect
		final StringList busSelect = new StringList();
		// The physicalid select is needed on both objects and relationships, because it is the key
		// for the graph built below.
		busSelect.addElement("id");
		busSelect.addElement("physicalid");
		busSelect
				.addElement("attribute[PLMReference.V_hasConfigContext]");

		// relSelect
		final StringList relsSelect = new StringList();
		relsSelect.addElement("physicalid");
		relsSelect.addElement("attribute[PLMInstance.V_hasConfigStaticMapping]");
		relsSelect.addElement("attribute[PLMInstance.V_hasConfigEffectivity]");
		relsSelect.addElement("interface[Effectivity Framework]");

		// The batch load returns business objects and relationships mixed in one array, with null
		// entries possible.
		final Object[] vpmObjects = bindObjects.loadListOfObjects(context,
				complexPLMIDList, busSelect, relsSelect, false);

		final Map<String, Object> graph = new HashMap<>();
		final Map staticMappingRelCache = new HashMap<>();
		final Map effectivityRelCache = new HashMap<>();
		final Map serializedCacheMapForPLMnRel = new HashMap<>();
		final Map configContextBoCache = new HashMap<>();
		final Map associatedRules = new HashMap<>();

		final BusinessObjectWithSelectList boList = new BusinessObjectWithSelectList();
		final List<RelationshipWithSelect> relList = new ArrayList<>();

		for (final Object obj : vpmObjects) {
			// Null entries are skipped rather than treated as errors, so the objects they stand
			// for are simply absent from the graph.
			if (obj == null) {
				continue;
			}
			if (obj instanceof BusinessObjectWithSelect) {
				boList.add((BusinessObjectWithSelect) obj);
				// When two entries share a physicalid, the later one replaces the earlier in the
				// graph.
				graph.put(((BusinessObjectWithSelect) obj)
						.getSelectData("physicalid"), obj);
			}
			else if (obj instanceof RelationshipWithSelect) {
				relList.add((RelationshipWithSelect) obj);
				graph.put(((RelationshipWithSelect) obj)
						.getSelectData("physicalid"), obj);
			}
			else {
				// Bad place, throw exception
				throw new MatrixException("wrong object type");
			}
		}

        // Business objects fill the config-context and rule caches, while relationships fill the
        // static-mapping cache; any failure is rethrown as a MatrixException.
        try {
            // handle business objects
            configMethod.fillConfigCaches(context, boList, configContextBoCache, associatedRules);
            // handle relationships
            configMethod.fillConfigCaches(context, relList, staticMappingRelCache);
        } catch (Exception e) {
            throw new MatrixException(e);
        }


		// A compiled form on the filter takes precedence over loading the expression by PLMID;
		// with neither present only a warning is logged and cfgfilter stays null.
		String cfgfilter = null;
        try {
            if (filter != null) {
                if (null != filter.getCompiledForm()) {
                    cfgfilter = filter.getCompiledForm();
                } else if (null != filter.getPlmid()) {
                    final StringList selCfgExpression = new StringList();
                    selCfgExpression.add("PLMCfgExpression.V_CompiledExpression");
                    cfgfilter = bindObjects.loadObject(context, filter.getPlmid(), selCfgExpression).getSelectData("PLMCfgExpression.V_CompiledExpression");
                } else {
                    LOGGER.warn("CfgFilter should be present but there is no Compiled form nor PLMID !");
                }
            }
        }
        catch (Exception e) {
            throw new MatrixException(e);
        }

        ValidateAllPaths(context, configMethod, writer, inputs, contextIDs,
                staticMappings, cfgfilter, graph, staticMappingRelCache,
                configContextBoCache, associatedRules);
	}

	/**
	 * Flattens the inputs into one set; for example, inputs [A, [A, B]] give {A, B}.
	 */
	private Set retrievePLMIDFromInputList(List inputs)
	{
		Set uniquePLMIds = new HashSet();
		// Collect single PLMIDs and the PLMIDs of every path
		for (final Object obj : inputs) {
			if (obj instanceof PLMID) {
				uniquePLMIds.add(obj);
			}
			else if (obj instanceof List) {
				uniquePLMIds.addAll((List<PLMID>) obj);
			}
			else {
				// Any element that is neither a PLMID nor a List aborts the whole operation before
				// anything is loaded.
				throw new RuntimeException(
						"unexpected parser output for "
								+ "Validate"
								+ " operation");
			}
		}
		return uniquePLMIds;
	}

	/**
	 * Writes one record per path and then one global report; the cache maps must already have been
	 * filled by doValidate.
	 */
	private void ValidateAllPaths(final Context context,
			final ConfigMethod configMethod, final PLMDataSetWriter writer,
			final List paths, final List contextIDs, final Map staticMappings,
			String cfgfilter, final Map graph,
			final Map staticMappingRelCache,
			final Map configContextBoCache,
			final Map associatedRules) throws MatrixException, IOException
	{
		boolean fatalError = false;
		IConfigFilteringServices filtering = null;
		try {
			// When configuration traces are on, the filtering services are obtained with private
			// modeler access.
			if (ConfigTraceUtil.areTracesOn()) {
				filtering = ConfigServicesToolbox.getFilteringServices(ConfigCommonServicesFactory.getPrivateModelerAccess(context));
			}
			else {
				filtering = ConfigServicesToolbox.getFilteringServices();
			}
			// The context IDs are applied to the incoming filter expression, and the result
			// replaces cfgfilter for every path validated below.
			cfgfilter = configMethod.computeFilterFromContextList(context,
					filtering, contextIDs, graph, staticMappingRelCache,
					configContextBoCache, associatedRules, cfgfilter);
		}
		catch (Exception e) {
			// If the filter cannot be prepared, fatalError is set, the loop body never runs, and
			// only a FAILED global report is written.
			LOGGER.catching(e);
			fatalError = true;
		}

		// The loop stops at the first fatal error, so the inputs after it get no record at all.
		for (final Iterator<Object> iterator = paths.iterator(); iterator
				.hasNext() && !fatalError;) {
			final Object obj = iterator.next();
			boolean resultValidation = false;
			List berObjectlist = new ArrayList();
			// A single PLMID is wrapped in a one-element list, so the context check and the rule
			// validation treat it as a path of length one.
			if (obj instanceof PLMID) {
				berObjectlist.add(obj);
				try {
					writer.openRecordForWrite((PLMID) obj);
				}
				catch (Exception e) {
					LOGGER.catching(e);
					writer.writeGlobalReport("FAILED", "LIMITED", "", "",
							e.getMessage());

					writer.closeRecord();
					fatalError = true;
				}
				finally {
					// Flushing after each record opens makes progress visible on the stream even
					// when opening fails.
					writer.flush();
				}
			}
			else if (obj instanceof List) {
				berObjectlist = (List) obj;
				try {
					writer.openRecordForWrite(berObjectlist);
				}
				catch (Exception e) {
					LOGGER.catching(e);
					writer.writeGlobalReport("FAILED", "LIMITED", "", "",
							e.getMessage());

					writer.closeRecord();
					fatalError = true;
				}
				finally {
					writer.flush();
				}
			}
			else {
				throw new RuntimeException(
						"unexpected parser output for "
								+ "Validate"
								+ " operation");
			}

			// Every context ID must appear in the path. With contextIDs [C], path [C, X] passes
			// and [X] fails with IN_CONTEXT and ends the run. An empty contextIDs list always
			// passes.
			if (!berObjectlist.containsAll(contextIDs)) {
				writer.openLocalReport("FAILED", "FATAL", "IN_CONTEXT", "");
				writer.closeLocalReport();
				writer.closeRecord();
				fatalError = true;
			}

			if (!fatalError) {
				try {
					resultValidation = configMethod.validateWithConfigRules(
							context, filtering, berObjectlist, contextIDs,
							graph, staticMappingRelCache,
							configContextBoCache, associatedRules,
							cfgfilter);
				}
				catch (Exception exception) {
					LOGGER.catching(exception);
					writer.openLocalReport("FAILED", "FATAL",
							"OperationError", "PLMServerActionErrors");
					// The full stack trace is captured as text so it can be written into the
					// record as diagnostic output.
					ByteArrayOutputStream diagOutput = new ByteArrayOutputStream();
					exception.printStackTrace(new PrintStream(diagOutput));
					writer.writeDiagnosticDebug(diagOutput.toString());
					writer.closeLocalReport();
					writer.closeRecord();
					fatalError = true;
				}
			}

			if (!fatalError) {
				try {
					writer.openAttributesForWrite();
					writer.writeAttributeName("VALIDITY");
					// The rule check's boolean result becomes the string TRUE or FALSE in the
					// record's VALIDITY attribute.
					if (resultValidation) {
						writer.write("TRUE");
					}
					else {
						writer.write("FALSE");
					}

					writer.closeAttribute();
					writer.closeAttributes();
				}
				catch (IOException exception) {
					LOGGER.catching(exception);
					writer.openLocalReport("FAILED", "FATAL",
							"OperationError", "PLMServerActionErrors");
					writer.writeDiagnosticDebug(exception.getMessage());
					writer.closeLocalReport();
					throw new MatrixException("writer error : "
							+ exception.getMessage());
				}
				finally {
					writer.closeRecord();
				}
			}
		}

		// SUCCEEDED is written with severity WARNING when no fatal error occurred; otherwise
		// FAILED with severity FATAL.
		if (!fatalError) {
			writer.openGlobalReport("SUCCEEDED", "WARNING", null, null);
			writer.closeGlobalReport();
		}
		else {
			writer.openGlobalReport("FAILED", "FATAL", null, null);
			writer.closeGlobalReport();
		}
		writer.flush();

		// Filters held by configMethod are released only when the loop ends without throwing.
		configMethod.releaseAllCfgFilters(context);
		// Statistics are built only when debug logging is enabled, because building them walks
		// every input path.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(getStatistics(paths, staticMappingRelCache,
					configContextBoCache, associatedRules, configMethod));
		}
	}

	/**
	 * Compute statistics about the validated paths and the caches.
	 *
	 * @return a text block with the statistics
	 */
	private String getStatistics(final List inputs, final Map rels,
			final Map businesses, final Map rules,
			final ConfigMethod configMethod)
	{
		// Builds a text summary of the input paths and cache sizes for debug logging.
		final StringBuffer buffer = new StringBuffer("Statistics : ");

		try {
			// prepare data
			final Set uniquePLMIDv1s = new HashSet();
			final Set notUniquePLMIDv1s = new HashSet();
			final List globalPLMIDs = new ArrayList();
			final Set uniquePLMIDs = new HashSet();
			final Map typePLMIDs = new HashMap();
			final Map lengthPLMIDv1s = new HashMap();

			for (final Object inputElement : inputs) {
				// Only list inputs feed the per-path figures; single PLMIDs count only toward
				// inputs.size().
				if (inputElement instanceof List) {
					final List currentPath = (List) inputElement;
					// Paths are compared as lists, so a path that repeats an earlier equal path is
					// recorded as not unique.
					if (!uniquePLMIDv1s.add(currentPath)) {
						notUniquePLMIDv1s.add(currentPath);
					}

					int currentLength = 0;
					final Iterator iter = currentPath.iterator();
					while (iter.hasNext()) {
						currentLength++;
						final PLMID plmid = (PLMID) iter.next();
						globalPLMIDs.add(plmid);
						uniquePLMIDs.add(plmid);
						// For each type name, slot 0 is a list counting every occurrence and slot
						// 1 is a set counting distinct PLMIDs; for a path [A, B, A] of one type
						// this gives 3 and 2.
						Collection[] typePLMIDsContent = (Collection[]) typePLMIDs
								.get(plmid.getTypeName());
						if (null == typePLMIDsContent) {
							typePLMIDsContent = new Collection[] {
									new ArrayList(), new HashSet() };
							typePLMIDs.put(plmid.getTypeName(),
									typePLMIDsContent);
						}
						typePLMIDsContent[0].add(plmid);
						typePLMIDsContent[1].add(plmid);
					}
					final int currentPLMIDv1Length = currentPath.size();
					// Builds a histogram of path lengths; paths of sizes 2, 2 and 3 give {2: 2, 3:
					// 1}.
					if (lengthPLMIDv1s.containsKey(currentPLMIDv1Length)) {
						final Integer currentCount = (Integer) lengthPLMIDv1s
								.get(currentPLMIDv1Length);
						lengthPLMIDv1s.put(currentPLMIDv1Length,
								currentCount.intValue() + 1);
					}
					else {
						lengthPLMIDv1s.put(currentPLMIDv1Length, 1);
					}
				}
			}

			// create stats
			buffer.append("\nNumber of Occurrences : " + inputs.size());
			buffer.append("\nNumber of Static Mapping:" + rels.size());
			buffer.append("\nNumber of Attached Dictionaries:"
					+ businesses.size());
			buffer.append("\nNumber of Rules:" + rules.size());
			buffer.append("\nNumber of Occurrences : " + inputs.size() + " ("
					+ uniquePLMIDv1s.size() + " unique)");
			buffer.append("\nNot unique Occurrences :");
			Iterator iterator = notUniquePLMIDv1s.iterator();
			while (iterator.hasNext()) {
				buffer.append("\nPLMIDv1([");
				final Iterator iter = ((List) iterator.next()).iterator();
				while (iter.hasNext()) {
					final PLMID currentPLMID = (PLMID) iter.next();
					buffer.append(currentPLMID.toString());
					if (iter.hasNext()) {
						buffer.append(",");
					}
				}
				buffer.append("])");
			}
			buffer.append("\nNumber of Occurrences by length :");
			// Only lengths 1 to 79 are reported, so longer paths are left out of the printed
			// histogram.
			for (int currentCount = 1; currentCount < 80; currentCount++) {
				if (lengthPLMIDv1s.containsKey(currentCount)) {
					buffer.append("\n\tlength " + currentCount + " : "
							+ lengthPLMIDv1s.get(currentCount)
							+ " occurrence(s)");
				}
			}
			buffer.append("\nNumber of Simple PLMIDs  : "
					+ globalPLMIDs.size());
			buffer.append("\nNumber of Unique PLMIDs  : "
					+ uniquePLMIDs.size());
			buffer.append("\nNumber of PLMIDs per type : ");
			for (final Iterator iter = typePLMIDs.entrySet().iterator(); iter
					.hasNext();) {
				final Map.Entry currentEntry = (Map.Entry) iter.next();
				buffer.append("\n\t- Number of " + currentEntry.getKey()
						+ " : " + ((Collection[]) currentEntry.getValue())[0]
								.size()
						+ " (global) "
						+ ((Collection[]) currentEntry.getValue())[1].size()
						+ " (unique)");
			}
			buffer.append(configMethod.getStatistics());
		}
		catch (final Throwable exp1) {
			LOGGER.catching(exp1);
			buffer.append("\n\nERROR - Cannot compute statistics : "
					+ exp1.toString() + "\n\n");
		}
		return buffer.toString();
	}

}
