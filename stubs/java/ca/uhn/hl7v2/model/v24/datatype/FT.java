// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.primitive.AbstractTextPrimitive;

/** HL7 2.4 FT (formatted text data). */
public class FT extends AbstractTextPrimitive {
    public FT(Message message) {
        super(message);
    }
}
