/*
 * Binds an IPML interface name to its dictionary interface object. init looks the name up through
 * a newly created dictionary factory and caches the result in dicInterface. It throws if no
 * interface is found or if the interface comes from a file dictionary. getDicObject returns null
 * until the lookup has run.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

public class IPMLInterface extends IPMLEntity {

    IPLMDictionaryCoreInterfaceItf dicInterface = null;

    IPMLInterface(CommonStatementImpl stmt, String ipmlName, String alias) {
        super(stmt, ipmlName, alias);
    }

    public IPLMDictionaryCoreInterfaceItf getDicObject() {
        return dicInterface;
    }

    public void init() throws MatrixException {
        // The guard skips the lookup on later calls once an interface has been stored.
        if (null == dicInterface) {
            IPLMDictionaryCoreFactory factory = new IPLMDictionaryCoreFactory();
            dicInterface = factory.getDictionary().getInterface(ctx(), ipmlName, true);
            if (null == dicInterface) {
                throw new MatrixException(this + " not found in dictionary");
            }
            if (dicInterface.fromFileDico()) {
                throw new MatrixException(this + ": IRPC interfaces are not supported");
            }
        }
    }

    public String toString() {
        return "Interface{" + ipmlName + "}";
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLInterface(this);
    }

}
