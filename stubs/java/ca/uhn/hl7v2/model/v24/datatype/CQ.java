// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 CQ (composite quantity with units). */
public class CQ extends V24Composite {
    public CQ(Message message) {
        super(message, new NM(message), new CE(message));
    }

    public NM getQuantity() {
        return getTyped(0, NM.class);
    }

    public CE getUnits() {
        return getTyped(1, CE.class);
    }
}
