// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.NM;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 ISD segment (interaction status detail). */
public class ISD extends V24Segment {
    public ISD(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(NM.class, 1, "Reference Interaction Number (unique identifier)");
        field(CE.class, 1, "Interaction Type Identifier");
        field(CE.class, 1, "Interaction Active State");
    }

    public NM getReferenceInteractionNumberUniqueidentifier() {
        return getTypedField(1, 0);
    }

    public CE getInteractionTypeIdentifier() {
        return getTypedField(2, 0);
    }

    public CE getInteractionActiveState() {
        return getTypedField(3, 0);
    }
}
