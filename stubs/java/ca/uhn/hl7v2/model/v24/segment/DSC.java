// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 DSC segment (continuation pointer). */
public class DSC extends V24Segment {
    public DSC(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(ST.class, 1, "Continuation Pointer");
        field(ID.class, 1, "Continuation Style");
    }

    public ST getContinuationPointer() {
        return getTypedField(1, 0);
    }

    public ID getContinuationStyle() {
        return getTypedField(2, 0);
    }
}
