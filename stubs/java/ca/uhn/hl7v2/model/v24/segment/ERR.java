// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.ELD;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 ERR segment (error). */
public class ERR extends V24Segment {
    public ERR(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(ELD.class, 0, "Error Code and Location");
    }

    public ELD getErrorCodeAndLocation(int rep) {
        return getTypedField(1, rep);
    }
}
