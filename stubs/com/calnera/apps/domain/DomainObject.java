// Stand-in for the platform's application framework (not the real product): a business object with the
// framework's helpers, on the kernel stand-in's store.
package com.calnera.apps.domain;

import matrix.db.BusinessObject;

public class DomainObject extends BusinessObject {

	public DomainObject(String objectId) {
		super(objectId);
	}
}
