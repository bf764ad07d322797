// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.group;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractGroup;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.segment.PID;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The PATIENT group of the HL7 2.4 ORF_R04 message. */
public class ORF_R04_PATIENT extends AbstractGroup {
    public ORF_R04_PATIENT(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        try {
            add(PID.class, true, false);
        } catch (HL7Exception e) {
            log.error("Can't build ORF_R04_PATIENT", e);
        }
    }

    public PID getPID() {
        return getTyped("PID", PID.class);
    }
}
