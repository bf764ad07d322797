// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.group;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractGroup;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.segment.OBR;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The ORDER group of the HL7 2.4 ORF_R04 message. */
public class ORF_R04_ORDER extends AbstractGroup {
    public ORF_R04_ORDER(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        try {
            add(OBR.class, true, false);
            add(ORF_R04_OBSERVATION.class, false, true);
        } catch (HL7Exception e) {
            log.error("Can't build ORF_R04_ORDER", e);
        }
    }

    public OBR getOBR() {
        return getTyped("OBR", OBR.class);
    }

    public ORF_R04_OBSERVATION getOBSERVATION(int rep) {
        return getTyped("OBSERVATION", rep, ORF_R04_OBSERVATION.class);
    }
}
