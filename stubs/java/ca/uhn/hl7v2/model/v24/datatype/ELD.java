// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;

/** HL7 2.4 ELD (error location and description). */
public class ELD extends V24Composite {
    public ELD(Message message) {
        super(message, new ST(message), new NM(message), new NM(message), new CE(message));
    }

    public ST getSegmentID() {
        return getTyped(0, ST.class);
    }

    public NM getSequence() {
        return getTyped(1, NM.class);
    }

    public NM getFieldPosition() {
        return getTyped(2, NM.class);
    }

    public CE getCodeIdentifyingError() {
        return getTyped(3, CE.class);
    }
}
