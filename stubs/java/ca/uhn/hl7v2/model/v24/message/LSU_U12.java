// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.segment.EQP;
import ca.uhn.hl7v2.model.v24.segment.EQU;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.ROL;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 LSU_U12 message (automated equipment log/service update). */
public class LSU_U12 extends AbstractMessage {
    public LSU_U12() {
        this(new DefaultModelClassFactory());
    }

    public LSU_U12(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(EQU.class, true, false);
            add(EQP.class, true, true);
            add(ROL.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build LSU_U12", e);
        }
    }

    public MSH getMSH() {
        return getTyped("MSH", MSH.class);
    }

    public EQU getEQU() {
        return getTyped("EQU", EQU.class);
    }

    public EQP getEQP(int rep) {
        return getTyped("EQP", rep, EQP.class);
    }

    public ROL getROL() {
        return getTyped("ROL", ROL.class);
    }
}
