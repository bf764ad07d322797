// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.group.ORU_R01_PATIENT_RESULT;
import ca.uhn.hl7v2.model.v24.segment.DSC;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 ORU_R01 message (unsolicited transmission of an observation). */
public class ORU_R01 extends AbstractMessage {
    public ORU_R01() {
        this(new DefaultModelClassFactory());
    }

    public ORU_R01(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(ORU_R01_PATIENT_RESULT.class, true, true);
            add(DSC.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build ORU_R01", e);
        }
    }

    public MSH getMSH() {
        return getTyped("MSH", MSH.class);
    }

    public ORU_R01_PATIENT_RESULT getPATIENT_RESULT(int rep) {
        return getTyped("PATIENT_RESULT", rep, ORU_R01_PATIENT_RESULT.class);
    }

    public DSC getDSC() {
        return getTyped("DSC", DSC.class);
    }
}
