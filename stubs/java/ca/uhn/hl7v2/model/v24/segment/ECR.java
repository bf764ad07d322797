// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.model.v24.datatype.TX;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 ECR segment (equipment command response). */
public class ECR extends V24Segment {
    public ECR(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(CE.class, 1, "Command Response");
        field(TS.class, 1, "Date/Time Completed");
        field(TX.class, 0, "Command Response Parameters");
    }

    public CE getCommandResponse() {
        return getTypedField(1, 0);
    }

    public CE getEcr1_CommandResponse() {
        return getTypedField(1, 0);
    }

    public TS getDateTimeCompleted() {
        return getTypedField(2, 0);
    }

    public TX getCommandResponseParameters(int rep) {
        return getTypedField(3, rep);
    }
}
