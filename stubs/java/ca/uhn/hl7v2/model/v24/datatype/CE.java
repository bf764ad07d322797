// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 CE (coded element). */
public class CE extends V24Composite {
    public CE(Message message) {
        super(message, new ST(message), new ST(message), new IS(message, 396), new ST(message));
    }

    public ST getIdentifier() {
        return getTyped(0, ST.class);
    }

    public ST getText() {
        return getTyped(1, ST.class);
    }

    public ST getAlternateIdentifier() {
        return getTyped(3, ST.class);
    }

    /** The vendor's shortcut: sets the first component. */
    public void setValue(String value) throws DataTypeException {
        setFirst(value);
    }
}
