// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 SAD (street address). */
public class SAD extends V24Composite {
    public SAD(Message message) {
        super(message, new ST(message));
    }

    public ST getStreetOrMailingAddress() {
        return getTyped(0, ST.class);
    }
}
