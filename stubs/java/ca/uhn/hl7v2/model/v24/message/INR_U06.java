// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.segment.EQU;
import ca.uhn.hl7v2.model.v24.segment.INV;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.ROL;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 INR_U06 message (automated equipment inventory request). */
public class INR_U06 extends AbstractMessage {
    public INR_U06() {
        this(new DefaultModelClassFactory());
    }

    public INR_U06(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(EQU.class, true, false);
            add(INV.class, true, true);
            add(ROL.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build INR_U06", e);
        }
    }

    public MSH getMSH() {
        return getTyped("MSH", MSH.class);
    }

    public EQU getEQU() {
        return getTyped("EQU", EQU.class);
    }

    public INV getINV(int rep) {
        return getTyped("INV", rep, INV.class);
    }

    public ROL getROL() {
        return getTyped("ROL", ROL.class);
    }
}
