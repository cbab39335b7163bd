/*
 * Changes the type of each object in a batch, based on its V_ScenarioTypes value, by running an
 * MQL "mod bus" command. The mapping is: Gallery to StudioProduction3DCom, 3DPresentation to
 * HighlightPresentation3DCom, Presentation to CityPresentation3DCom, ControlTower to
 * ControlTower3DCom, and ProductPerceptionExperience to ProductPerception3DCom. Any other value
 * leaves the type unchanged. Apart from its logger, the class holds no state, so each call works
 * only on the batch it is given.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class ExpNewTypesMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger("ExpNewTypesMigrationProcessor");

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> dataset) throws Exception {
		for (BusinessObjectWithSelect expBO : dataset) {
			_log.trace("ExpNewTypesMigrationProcessor ->{} impl start", expBO.toString());
			long start = System.currentTimeMillis();

			String scenarioTypeValue = expBO.getSelectData("attribute[Stu3DExperience.V_ScenarioTypes]");
			String boId = expBO.getSelectData("id");
			// Matching uses exact, case-sensitive equals, so "gallery" or "Gallery " with a
			// trailing space falls through every branch and the object keeps its type.
			if (scenarioTypeValue.equals("Gallery")) {
				String typename = "StudioProduction3DCom";
				MQLCommand mql = new MQLCommand();
				// The array fills the placeholders in order: boId replaces $1 and typename
				// replaces $2. A false result is only logged at trace level, and the loop goes on
				// to the next object.
				boolean res = mql.executeCommand(context, "mod bus $1 type $2", new String[] { boId, typename });
				if(!res)
				  _log.trace("Failed to migrate type to   ", typename);
			} else if (scenarioTypeValue.equals("3DPresentation")) {
				String typename = "HighlightPresentation3DCom";
				MQLCommand mql = new MQLCommand();
				boolean res = mql.executeCommand(context, "mod bus $1 type $2", new String[] { boId, typename });
				if(!res)
				  _log.trace("Failed to migrate type to   ", typename);
			}
			else if (scenarioTypeValue.equals("Presentation")) {
				String typename = "CityPresentation3DCom";
				MQLCommand mql = new MQLCommand();
				boolean res = mql.executeCommand(context, "mod bus $1 type $2", new String[] { boId, typename });
				if(!res)
				  _log.trace("Failed to migrate type to   ", typename);
			}
			else if (scenarioTypeValue.equals("ControlTower")) {
				String typename = "ControlTower3DCom";
				MQLCommand mql = new MQLCommand();
				boolean res = mql.executeCommand(context, "mod bus $1 type $2", new String[] { boId, typename });
				if(!res)
				  _log.trace("Failed to migrate type to   ", typename);
			}
			else if (scenarioTypeValue.equals("ProductPerceptionExperience")) {
				String typename = "ProductPerception3DCom";
				MQLCommand mql = new MQLCommand();
				boolean res = mql.executeCommand(context, "mod bus $1 type $2", new String[] { boId, typename });
				if(!res)
				  _log.trace("Failed to migrate type to   ", typename);
			}
			//need to update bo - updating 
			expBO.update(context);

			_log.trace("Processed ExpNewTypesMigrationProcessor ->{} impl End", expBO.toString());

		}
	}

	@Override
	public void init(Context context) throws Exception {
		// Only logs; the processor needs no setup before process is called.
		_log.trace("init ExpNewTypesMigrationProcessor");
	}

}
