// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.group;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractGroup;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** The RESPONSE group of the HL7 2.4 ORF_R04 message. */
public class ORF_R04_RESPONSE extends AbstractGroup {
    public ORF_R04_RESPONSE(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        try {
            add(ORF_R04_PATIENT.class, false, false);
            add(ORF_R04_ORDER.class, true, true);
        } catch (HL7Exception e) {
            log.error("Can't build ORF_R04_RESPONSE", e);
        }
    }

    public ORF_R04_PATIENT getPATIENT() {
        return getTyped("PATIENT", ORF_R04_PATIENT.class);
    }

    public ORF_R04_ORDER getORDER(int rep) {
        return getTyped("ORDER", rep, ORF_R04_ORDER.class);
    }
}
