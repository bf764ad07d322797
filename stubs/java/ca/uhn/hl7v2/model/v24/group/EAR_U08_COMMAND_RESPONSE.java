// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.group;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractGroup;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.segment.ECD;
import ca.uhn.hl7v2.model.v24.segment.ECR;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The COMMAND_RESPONSE group of the HL7 2.4 EAR_U08 message. */
public class EAR_U08_COMMAND_RESPONSE extends AbstractGroup {
    public EAR_U08_COMMAND_RESPONSE(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        try {
            add(ECD.class, true, false);
            add(ECR.class, true, false);
        } catch (HL7Exception e) {
            log.error("Can't build EAR_U08_COMMAND_RESPONSE", e);
        }
    }

    public ECD getECD() {
        return getTyped("ECD", ECD.class);
    }

    public ECR getECR() {
        return getTyped("ECR", ECR.class);
    }
}
