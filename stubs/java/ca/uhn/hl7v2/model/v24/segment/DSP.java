// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.SI;
import ca.uhn.hl7v2.model.v24.datatype.TX;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 DSP segment (display data). */
public class DSP extends V24Segment {
    public DSP(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(SI.class, 1, "Set ID - DSP");
        field(SI.class, 1, "Display Level");
        field(TX.class, 1, "Data Line");
    }

    public SI getSetIDDSP() {
        return getTypedField(1, 0);
    }

    public TX getDataLine() {
        return getTypedField(3, 0);
    }
}
