// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.NM;
import ca.uhn.hl7v2.model.v24.datatype.TQ;
import ca.uhn.hl7v2.model.v24.datatype.TX;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 ECD segment (equipment command). */
public class ECD extends V24Segment {
    public ECD(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(NM.class, 1, "Reference Command Number");
        field(CE.class, 1, "Remote Control Command");
        field(ID.class, 1, "Response Required");
        field(TQ.class, 1, "Requested Completion Time");
        field(TX.class, 0, "Parameters");
    }

    public NM getReferenceCommandNumber() {
        return getTypedField(1, 0);
    }

    public CE getRemoteControlCommand() {
        return getTypedField(2, 0);
    }

    public ID getResponseRequired() {
        return getTypedField(3, 0);
    }

    public TQ getRequestedCompletionTime() {
        return getTypedField(4, 0);
    }

    public TX getParameters(int rep) {
        return getTypedField(5, rep);
    }

    public TX getEcd5_Parameters(int rep) {
        return getTypedField(5, rep);
    }
}
