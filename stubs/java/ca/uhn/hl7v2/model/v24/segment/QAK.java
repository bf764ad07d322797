// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 QAK segment (query acknowledgment). */
public class QAK extends V24Segment {
    public QAK(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(ST.class, 1, "Query Tag");
        field(ID.class, 1, "Query Response Status");
    }

    public ST getQueryTag() {
        return getTypedField(1, 0);
    }

    public ID getQueryResponseStatus() {
        return getTypedField(2, 0);
    }

    public ID getQak2_QueryResponseStatus() {
        return getTypedField(2, 0);
    }
}
