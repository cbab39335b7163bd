/*
 * Pairs an attribute with its multi-value content, both package-visible.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMAttribute;

public class SRData {

 PLMAttribute _SRAttribute;
 MultiValueAttribute _SRVal;
}
