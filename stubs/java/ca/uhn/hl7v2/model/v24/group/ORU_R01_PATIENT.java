// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.group;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractGroup;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.segment.PID;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The PATIENT group of the HL7 2.4 ORU_R01 message. */
public class ORU_R01_PATIENT extends AbstractGroup {
    public ORU_R01_PATIENT(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        try {
            add(PID.class, true, false);
        } catch (HL7Exception e) {
            log.error("Can't build ORU_R01_PATIENT", e);
        }
    }

    public PID getPID() {
        return getTyped("PID", PID.class);
    }
}
