// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.primitive.AbstractTextPrimitive;

/** HL7 2.4 TX (text data). */
public class TX extends AbstractTextPrimitive {
    public TX(Message message) {
        super(message);
    }
}
