// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 EI (entity identifier). */
public class EI extends V24Composite {
    public EI(Message message) {
        super(message, new ST(message), new IS(message, 300), new ST(message));
    }

    public ST getEntityIdentifier() {
        return getTyped(0, ST.class);
    }

    public IS getNamespaceID() {
        return getTyped(1, IS.class);
    }

    public ST getUniversalID() {
        return getTyped(2, ST.class);
    }

    /** The vendor's shortcut: sets the first component. */
    public void setValue(String value) throws DataTypeException {
        setFirst(value);
    }
}
