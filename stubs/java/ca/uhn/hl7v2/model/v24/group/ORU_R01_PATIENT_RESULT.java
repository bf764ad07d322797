// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.group;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractGroup;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The PATIENT_RESULT group of the HL7 2.4 ORU_R01 message. */
public class ORU_R01_PATIENT_RESULT extends AbstractGroup {
    public ORU_R01_PATIENT_RESULT(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        try {
            add(ORU_R01_PATIENT.class, false, false);
            add(ORU_R01_ORDER_OBSERVATION.class, true, true);
        } catch (HL7Exception e) {
            log.error("Can't build ORU_R01_PATIENT_RESULT", e);
        }
    }

    public ORU_R01_PATIENT getPATIENT() {
        return getTyped("PATIENT", ORU_R01_PATIENT.class);
    }

    public ORU_R01_ORDER_OBSERVATION getORDER_OBSERVATION(int rep) {
        return getTyped("ORDER_OBSERVATION", rep, ORU_R01_ORDER_OBSERVATION.class);
    }
}
