// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 XAD (extended address). */
public class XAD extends V24Composite {
    public XAD(Message message) {
        super(message, new SAD(message));
    }

    public SAD getStreetAddress() {
        return getTyped(0, SAD.class);
    }

    /** The vendor's shortcut: sets the first component. */
    public void setValue(String value) throws DataTypeException {
        setFirst(value);
    }
}
