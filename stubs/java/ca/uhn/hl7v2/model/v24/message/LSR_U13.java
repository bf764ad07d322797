// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The vendor's LSR_U13 message (log/service request): in HL7 2.4 the U13 event has the LSU_U12 structure. */
public class LSR_U13 extends LSU_U12 {
    public LSR_U13() {
        this(new DefaultModelClassFactory());
    }

    public LSR_U13(ModelClassFactory factory) {
        super(factory);
    }
}
