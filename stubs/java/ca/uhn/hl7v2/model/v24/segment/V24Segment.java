// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractSegment;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/**
 * Base of the segments: fields in HL7 2.4 order, up to the last one the code uses; where the vendor
 * adds fields of its own, all the standard ones come first. Fields the code never touches and whose
 * 2.4 type the code never uses are kept as strings.
 */
abstract class V24Segment extends AbstractSegment {
    V24Segment(Group parent, ModelClassFactory factory) {
        super(parent, factory);
    }

    /** Adds the next field; maxReps 0 is a repeating field. */
    void field(Class<? extends Type> type, int maxReps, String name) {
        try {
            add(type, false, maxReps, 0, new Object[]{getMessage()}, name);
        } catch (HL7Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
