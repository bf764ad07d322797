// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.group;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractGroup;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.segment.OBX;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The OBSERVATION group of the HL7 2.4 ORF_R04 message. */
public class ORF_R04_OBSERVATION extends AbstractGroup {
    public ORF_R04_OBSERVATION(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        try {
            add(OBX.class, true, false);
        } catch (HL7Exception e) {
            log.error("Can't build ORF_R04_OBSERVATION", e);
        }
    }

    public OBX getOBX() {
        return getTyped("OBX", OBX.class);
    }
}
