// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.NM;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 MSA segment (message acknowledgment). */
public class MSA extends V24Segment {
    public MSA(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(ID.class, 1, "Acknowledgement Code");
        field(ST.class, 1, "Message Control ID");
        field(ST.class, 1, "Text Message");
        field(NM.class, 1, "Expected Sequence Number");
        field(ID.class, 1, "Delayed Acknowledgment Type");
        field(CE.class, 1, "Error Condition");
    }

    public ID getAcknowledgementCode() {
        return getTypedField(1, 0);
    }

    public ST getMessageControlID() {
        return getTypedField(2, 0);
    }

    public ST getTextMessage() {
        return getTypedField(3, 0);
    }

    public CE getErrorCondition() {
        return getTypedField(6, 0);
    }
}
