// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.group.EAR_U08_COMMAND_RESPONSE;
import ca.uhn.hl7v2.model.v24.segment.EQU;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.ROL;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 EAR_U08 message (automated equipment response). */
public class EAR_U08 extends AbstractMessage {
    public EAR_U08() {
        this(new DefaultModelClassFactory());
    }

    public EAR_U08(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(EQU.class, true, false);
            add(EAR_U08_COMMAND_RESPONSE.class, true, true);
            add(ROL.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build EAR_U08", e);
        }
    }

    public MSH getMSH() {
        return getTyped("MSH", MSH.class);
    }

    public EQU getEQU() {
        return getTyped("EQU", EQU.class);
    }

    public EAR_U08_COMMAND_RESPONSE getCOMMAND_RESPONSE(int rep) {
        return getTyped("COMMAND_RESPONSE", rep, EAR_U08_COMMAND_RESPONSE.class);
    }

    public ROL getROL() {
        return getTyped("ROL", ROL.class);
    }
}
