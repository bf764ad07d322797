// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 TS (time stamp). */
public class TS extends V24Composite {
    public TS(Message message) {
        super(message, new TSComponentOne(message), new ST(message));
    }

    public TSComponentOne getTimeOfAnEvent() {
        return getTyped(0, TSComponentOne.class);
    }
}
