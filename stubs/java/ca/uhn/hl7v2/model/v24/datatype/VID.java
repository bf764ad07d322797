// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 VID (version identifier). */
public class VID extends V24Composite {
    public VID(Message message) {
        super(message, new ID(message, 104), new CE(message), new CE(message));
    }

    public ID getVersionID() {
        return getTyped(0, ID.class);
    }
}
