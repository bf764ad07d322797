// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.EI;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 EQU segment (equipment detail). */
public class EQU extends V24Segment {
    public EQU(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(EI.class, 1, "Equipment Instance Identifier");
        field(TS.class, 1, "Event Date/Time");
        field(CE.class, 1, "Equipment State");
        field(CE.class, 1, "Local/Remote Control State");
        field(CE.class, 1, "Alert Level");
    }

    public EI getEquipmentInstanceIdentifier() {
        return getTypedField(1, 0);
    }

    public TS getEventDateTime() {
        return getTypedField(2, 0);
    }

    public CE getEquipmentState() {
        return getTypedField(3, 0);
    }

    public CE getLocalRemoteControlState() {
        return getTypedField(4, 0);
    }

    public CE getAlertLevel() {
        return getTypedField(5, 0);
    }
}
