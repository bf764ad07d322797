// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 HD (hierarchic designator). */
public class HD extends V24Composite {
    public HD(Message message) {
        super(message, new IS(message, 300), new ST(message), new ID(message, 301));
    }

    public IS getNamespaceID() {
        return getTyped(0, IS.class);
    }

    public ST getUniversalID() {
        return getTyped(1, ST.class);
    }

    public ID getUniversalIDType() {
        return getTyped(2, ID.class);
    }

    /** The vendor's shortcut: sets the first component. */
    public void setValue(String value) throws DataTypeException {
        setFirst(value);
    }
}
