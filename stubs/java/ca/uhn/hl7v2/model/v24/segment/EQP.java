// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.FT;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 EQP segment (equipment/log service). Fields from EQP-6 on are the vendor's own. */
public class EQP extends V24Segment {
    public EQP(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(CE.class, 1, "Event Type");
        field(ST.class, 1, "File Name");
        field(TS.class, 1, "Start Date/Time");
        field(TS.class, 1, "End Date/Time");
        field(FT.class, 1, "Transaction Data");
        field(ST.class, 1, "Event ID");
    }

    public CE getEventType() {
        return getTypedField(1, 0);
    }

    public TS getStartDateTime() {
        return getTypedField(3, 0);
    }

    public TS getEndDateTime() {
        return getTypedField(4, 0);
    }

    public FT getTransactionData() {
        return getTypedField(5, 0);
    }

    public ST getEventID() {
        return getTypedField(6, 0);
    }
}
