// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.CX;
import ca.uhn.hl7v2.model.v24.datatype.HD;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.IS;
import ca.uhn.hl7v2.model.v24.datatype.NM;
import ca.uhn.hl7v2.model.v24.datatype.SI;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.model.v24.datatype.XAD;
import ca.uhn.hl7v2.model.v24.datatype.XPN;
import ca.uhn.hl7v2.model.v24.datatype.XTN;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 PID segment (patient identification). Fields from PID-39 on are the vendor's own. */
public class PID extends V24Segment {
    public PID(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(SI.class, 1, "Set ID - PID");
        field(CX.class, 1, "Patient ID");
        field(CX.class, 0, "Patient Identifier List");
        field(CX.class, 0, "Alternate Patient ID - PID");
        field(XPN.class, 0, "Patient Name");
        field(XPN.class, 0, "Mother's Maiden Name");
        field(TS.class, 1, "Date/Time Of Birth");
        field(IS.class, 1, "Administrative Sex");
        field(XPN.class, 0, "Patient Alias");
        field(CE.class, 0, "Race");
        field(XAD.class, 0, "Patient Address");
        field(IS.class, 1, "County Code");
        field(XTN.class, 0, "Phone Number - Home");
        field(XTN.class, 0, "Phone Number - Business");
        field(CE.class, 1, "Primary Language");
        field(CE.class, 1, "Marital Status");
        field(CE.class, 1, "Religion");
        field(CX.class, 1, "Patient Account Number");
        field(ST.class, 1, "SSN Number - Patient");
        // HL7 2.4 types PID-20 as DLN, a composite of licence number, issuing place and expiry
        // date. This stub keeps it as a single ST string.
        field(ST.class, 1, "Driver's License Number - Patient");
        field(CX.class, 0, "Mother's Identifier");
        field(CE.class, 0, "Ethnic Group");
        field(ST.class, 1, "Birth Place");
        field(ID.class, 1, "Multiple Birth Indicator");
        field(NM.class, 1, "Birth Order");
        field(CE.class, 0, "Citizenship");
        field(CE.class, 1, "Veterans Military Status");
        field(CE.class, 1, "Nationality");
        field(TS.class, 1, "Patient Death Date and Time");
        field(ID.class, 1, "Patient Death Indicator");
        field(ID.class, 1, "Identity Unknown Indicator");
        field(IS.class, 0, "Identity Reliability Code");
        field(TS.class, 1, "Last Update Date/Time");
        field(HD.class, 1, "Last Update Facility");
        field(CE.class, 1, "Species Code");
        field(CE.class, 1, "Breed Code");
        field(ST.class, 1, "Strain");
        field(CE.class, 0, "Production Class Code");
        field(ST.class, 1, "Blood Type");
    }

    public SI getSetIDPID() {
        return getTypedField(1, 0);
    }

    public CX getPatientID() {
        return getTypedField(2, 0);
    }

    public CX getPatientIdentifierList(int rep) {
        return getTypedField(3, rep);
    }

    public XPN getPatientName() {
        return getTypedField(5, 0);
    }

    public TS getDateTimeOfBirth() {
        return getTypedField(7, 0);
    }

    public IS getAdministrativeSex() {
        return getTypedField(8, 0);
    }

    public XAD getPatientAddress() {
        return getTypedField(11, 0);
    }

    public XTN getPhoneNumberHome() {
        return getTypedField(13, 0);
    }

    public XTN getPhoneNumberBusiness() {
        return getTypedField(14, 0);
    }

    public ST getSSNNumberPatient() {
        return getTypedField(19, 0);
    }

    public CE getEthnicGroup() {
        return getTypedField(22, 0);
    }

    public ST getBirthPlace() {
        return getTypedField(23, 0);
    }

    public ST getBloodType() {
        return getTypedField(39, 0);
    }
}
