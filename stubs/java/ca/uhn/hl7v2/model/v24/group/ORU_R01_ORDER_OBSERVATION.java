// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.group;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractGroup;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.segment.OBR;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The ORDER_OBSERVATION group of the HL7 2.4 ORU_R01 message. */
public class ORU_R01_ORDER_OBSERVATION extends AbstractGroup {
    public ORU_R01_ORDER_OBSERVATION(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        try {
            add(OBR.class, true, false);
            add(ORU_R01_OBSERVATION.class, false, true);
        } catch (HL7Exception e) {
            log.error("Can't build ORU_R01_ORDER_OBSERVATION", e);
        }
    }

    public OBR getOBR() {
        return getTyped("OBR", OBR.class);
    }

    public ORU_R01_OBSERVATION getOBSERVATION(int rep) {
        return getTyped("OBSERVATION", rep, ORU_R01_OBSERVATION.class);
    }
}
