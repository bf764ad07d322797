// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.AbstractPrimitive;

/** HL7 2.4 SI (sequence ID). */
public class SI extends AbstractPrimitive {
    public SI(Message message) {
        super(message);
    }
}
