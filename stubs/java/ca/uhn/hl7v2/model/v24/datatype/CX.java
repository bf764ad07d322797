// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 CX (extended composite ID with check digit). */
public class CX extends V24Composite {
    public CX(Message message) {
        super(message, new ST(message), new ST(message), new ID(message, 61));
    }

    public ST getID() {
        return getTyped(0, ST.class);
    }

    public ST getCheckDigit() {
        return getTyped(1, ST.class);
    }

    public ID getCodeIdentifyingTheCheckDigitSchemeEmployed() {
        return getTyped(2, ID.class);
    }

    /** The vendor's shortcut: sets the first component. */
    public void setValue(String value) throws DataTypeException {
        setFirst(value);
    }
}
