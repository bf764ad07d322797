// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.segment.EQU;
import ca.uhn.hl7v2.model.v24.segment.ISD;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.ROL;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 ESU_U01 message (automated equipment status update). */
public class ESU_U01 extends AbstractMessage {
    public ESU_U01() {
        this(new DefaultModelClassFactory());
    }

    public ESU_U01(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(EQU.class, true, false);
            add(ISD.class, false, true);
            add(ROL.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build ESU_U01", e);
        }
    }

    public MSH getMSH() {
        return getTyped("MSH", MSH.class);
    }

    public EQU getEQU() {
        return getTyped("EQU", EQU.class);
    }

    public ISD getISD(int rep) {
        return getTyped("ISD", rep, ISD.class);
    }

    public ROL getROL() {
        return getTyped("ROL", ROL.class);
    }
}
