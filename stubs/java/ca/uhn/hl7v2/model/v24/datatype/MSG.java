// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 MSG (message type). */
public class MSG extends V24Composite {
    public MSG(Message message) {
        super(message, new ID(message, 76), new ID(message, 3), new ID(message, 354));
    }

    public ID getMessageType() {
        return getTyped(0, ID.class);
    }

    public ID getTriggerEvent() {
        return getTyped(1, ID.class);
    }

    public ID getMessageStructure() {
        return getTyped(2, ID.class);
    }
}
