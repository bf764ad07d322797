// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.NM;
import ca.uhn.hl7v2.model.v24.datatype.TQ;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 INV segment (inventory detail). */
public class INV extends V24Segment {
    public INV(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(CE.class, 1, "Substance Identifier");
        field(CE.class, 0, "Substance Status");
        field(CE.class, 1, "Substance Type");
        field(CE.class, 1, "Inventory Container Identifier");
        field(CE.class, 1, "Container Carrier Identifier");
        field(CE.class, 1, "Position on Carrier");
        field(NM.class, 1, "Initial Quantity");
        field(NM.class, 1, "Current Quantity");
        field(NM.class, 1, "Available Quantity");
        field(NM.class, 1, "Consumption Quantity");
        field(CE.class, 1, "Quantity Units");
        field(TS.class, 1, "Expiration Date/Time");
        field(TS.class, 1, "First Used Date/Time");
        field(TQ.class, 1, "On Board Stability Duration");
    }

    public CE getSubstanceIdentifier() {
        return getTypedField(1, 0);
    }

    public CE getSubstanceStatus(int rep) {
        return getTypedField(2, rep);
    }

    public CE getSubstanceType() {
        return getTypedField(3, 0);
    }

    public NM getInitialQuantity() {
        return getTypedField(7, 0);
    }

    public NM getCurrentQuantity() {
        return getTypedField(8, 0);
    }

    public CE getQuantityUnits() {
        return getTypedField(11, 0);
    }

    public TS getExpirationDateTime() {
        return getTypedField(12, 0);
    }

    public TS getFirstUsedDateTime() {
        return getTypedField(13, 0);
    }

    public TQ getOnBoardStabilityDuration() {
        return getTypedField(14, 0);
    }
}
