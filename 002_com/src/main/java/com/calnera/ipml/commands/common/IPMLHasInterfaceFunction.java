/*
 * Turns a HasInterface call with exactly one argument into the M1 select expression
 * interface.kindof[name]. init checks the argument count, then uses an anonymous visitor to derive
 * the name from the argument. The result is cached in m1Selectable, which getM1Selectable returns
 * for every index and value type, so init must run before any select text is read.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLHasInterfaceFunction extends IPMLFunction {

    /**
     * Null until init succeeds, so getM1Selectable returns null if it is called first.
     */
    private String m1Selectable = null;

    IPMLHasInterfaceFunction(CommonStatementImpl stmt, String alias, List<IPMLSelectable> args) {
        super(stmt, "HasInterface", alias, args);
    }

    public boolean isGlobal() {
        return false;
    }

    public IPLMDictionaryCoreObjectItf getDicObject() {
        return null;
    }

    public void init() throws MatrixException, IOException, IPMLException {
        List arguments = getArguments();
        if (arguments.size() != 1) {
            throw new MatrixException("Wrong argument number (" + arguments.size() + ")");
        }

        final IPMLObject arg = (IPMLObject)arguments.get(0);
        // One-element array so the anonymous visitor can hand its result back; a captured local
        // must be effectively final.
        final String[] selectName = new String[1];
        arg.accept(new IPMLObjectVisitor() {
            // Literals land here and not in visit_IPMLSelectable because IPMLLiteral.accept calls
            // visit_IPMLLiteral directly; function arguments reach visit_IPMLSelectable through
            // the default forwarding chain.
            protected void visit_IPMLLiteral(IPMLLiteral literal) throws MatrixException {
                selectName[0] = stmt.converter().ipmlToMx(literal.getIPMLName(), literal.getType(), true);
            }
            protected void visit_IPMLSelectable(IPMLSelectable selectable) throws MatrixException {
                selectName[0] = selectable.getM1Selectable(0);
            }
            protected void visit_IPMLInterface(IPMLInterface itf) throws MatrixException {
                selectName[0] = itf.getIPMLName();
            }
            // Classes and relation classes reach this method through the entity chain, so they are
            // rejected.
            protected void visit_IPMLObject(IPMLObject object) throws MatrixException {
                throw new MatrixException("Unexpected type "+object);
            }
        });
        // Example: an interface argument named Foo yields interface.kindof[Foo].
        m1Selectable = "interface.kindof["+selectName[0]+"]";
    }

    public int getType() {
        return 1;
    }

    public boolean isMultiValuated() {
        return true;
    }

    public String getM1Selectable(int index) {
        return m1Selectable;
    }

    public String getM1Selectable(int index, int valueType) {
        return getM1Selectable(index);
    }

    public boolean isM1Attribute() {
        return false;
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLHasInterfaceFunction(this);
    }

}
