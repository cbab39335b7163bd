/*
 * For each selected VPMReference, copies its organization into the ManufacturerName attribute and,
 * when the ownership entry is of type MEIhostOwnership, makes that entry's owner the organization
 * owner before updating the object.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;
import java.util.regex.Pattern;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class MEIOrgToManufacturerNameDataMigrationProcessor  implements IDataMigrationProcessor<BusinessObjectWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger("MEIOrg2ManufacturerNameDataMigrationProcessor");

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> objects) throws Exception {

		for (BusinessObjectWithSelect iter:objects ) {
			_log.trace("MEIOrg2ManufacturerNameDataMigrationProcessor ->{} impl start",iter.toString());
			long startTime = System.currentTimeMillis();
			String orgName = iter.getSelectData("organization");
			String ownershipDetails = iter.getSelectData("ownership");
			// Pattern.quote is needed because a bare "|" is regex alternation. For
			// "A|B|MEIhostOwnership" the split gives ["A","B","MEIhostOwnership"], so ownerId is
			// "A"; fewer than three fields throws ArrayIndexOutOfBoundsException.
			String[] ownershipData = ownershipDetails.split(Pattern.quote("|"));//for |host|MEIhostOwnership
			String ownerId = ownershipData[0];
			String ownerType = ownershipData[2];
			String manuFacturerOrgName=orgName;
			String objID = iter.getSelectData("id");
			AttributeList attList = new AttributeList();
	        attList.add(new Attribute(new AttributeType("ManufacturerEquivalentItemExtension.ManufacturerName"), manuFacturerOrgName));
	        iter.setAttributeValues(context, attList);
			// Objects with any other ownership type keep their organization owner; only the
			// attribute changes.
			if(ownerType.equals("MEIhostOwnership")) {
	        iter.setOrganizationOwner(context,ownerId);}
			iter.update(context);
			_log.trace("Processed MEIOrg2ManufacturerNameDataMigrationProcessor ->{} impl End",iter.toString());

		}
	}

	@Override
	public void init(Context context) throws Exception {
		_log.trace("init MEIOrg2ManufacturerNameDataMigrationProcessor");
	}

	@Override
	public void close(Context context) throws Exception {
		_log.trace("close --- MEIOrgToManufacturerNameDataMigrationProcessor");
	}
}
