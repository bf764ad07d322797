// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 TQ (timing quantity; its interval is a string here). */
public class TQ extends V24Composite {
    public TQ(Message message) {
        super(message, new CQ(message), new ST(message), new ST(message), new TS(message), new TS(message));
    }

    public TS getStartDateTime() {
        return getTyped(3, TS.class);
    }

    public TS getEndDateTime() {
        return getTyped(4, TS.class);
    }
}
