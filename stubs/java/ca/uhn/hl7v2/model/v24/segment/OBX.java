// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.Varies;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.IS;
import ca.uhn.hl7v2.model.v24.datatype.NM;
import ca.uhn.hl7v2.model.v24.datatype.SI;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.model.v24.datatype.XCN;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 OBX segment (observation/result). Fields from OBX-18 on are the vendor's own. */
public class OBX extends V24Segment {
    public OBX(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(SI.class, 1, "Set ID - OBX");
        field(ID.class, 1, "Value Type");
        field(CE.class, 1, "Project ID");
        field(ST.class, 1, "Observation Sub-ID");
        field(Varies.class, 0, "Observation Value");
        field(CE.class, 1, "Units");
        field(ST.class, 1, "References Range");
        field(IS.class, 0, "Abnormal Flags");
        field(NM.class, 0, "Probability");
        field(ID.class, 0, "Nature of Abnormal Test");
        field(ID.class, 1, "Observation Result Status");
        field(TS.class, 1, "Date Last Observation Normal Values");
        field(ST.class, 1, "User Defined Access Checks");
        field(TS.class, 1, "Date/Time of the Observation");
        field(CE.class, 1, "Producer's ID");
        field(XCN.class, 0, "Responsible Observer");
        field(CE.class, 0, "Observation Method");
        field(ST.class, 1, "Project Name");
        field(ST.class, 1, "Observation Result");
        field(ST.class, 1, "Original Result");
    }

    public SI getSetIDOBX() {
        return getTypedField(1, 0);
    }

    public ID getValueType() {
        return getTypedField(2, 0);
    }

    public CE getProjectID() {
        return getTypedField(3, 0);
    }

    public CE getObx3_ProjectID() {
        return getTypedField(3, 0);
    }

    public CE getUnits() {
        return getTypedField(6, 0);
    }

    public ST getReferencesRange() {
        return getTypedField(7, 0);
    }

    public IS getAbnormalFlags() {
        return getTypedField(8, 0);
    }

    public ID getObservationResultStatus() {
        return getTypedField(11, 0);
    }

    public TS getDateTimeOfTheObservation() {
        return getTypedField(14, 0);
    }

    public XCN getResponsibleObserver() {
        return getTypedField(16, 0);
    }

    public ST getProjectName() {
        return getTypedField(18, 0);
    }

    public ST getObservationResult() {
        return getTypedField(19, 0);
    }

    public ST getOriginalResult() {
        return getTypedField(20, 0);
    }
}
