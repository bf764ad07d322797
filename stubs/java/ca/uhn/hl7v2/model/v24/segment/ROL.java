// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.EI;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.model.v24.datatype.XAD;
import ca.uhn.hl7v2.model.v24.datatype.XCN;
import ca.uhn.hl7v2.model.v24.datatype.XTN;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 ROL segment (role). */
public class ROL extends V24Segment {
    public ROL(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(EI.class, 1, "Role Instance ID");
        field(ID.class, 1, "Action Code");
        field(CE.class, 1, "Role-ROL");
        field(XCN.class, 0, "Role Person");
        field(TS.class, 1, "Role Begin Date/Time");
        field(TS.class, 1, "Role End Date/Time");
        field(CE.class, 1, "Role Duration");
        field(CE.class, 1, "Role Action Reason");
        field(CE.class, 0, "Provider Type");
        field(CE.class, 1, "Organization Unit Type - ROL");
        field(XAD.class, 0, "Office/Home Address");
        field(XTN.class, 0, "Phone");
    }

    public EI getRoleInstanceID() {
        return getTypedField(1, 0);
    }

    public ID getActionCode() {
        return getTypedField(2, 0);
    }

    public CE getRoleROL() {
        return getTypedField(3, 0);
    }

    public XCN getRolePerson() {
        return getTypedField(4, 0);
    }

    public CE getRoleActionReason() {
        return getTypedField(8, 0);
    }

    public CE getOrganizationUnitTypeROL() {
        return getTypedField(10, 0);
    }

    public XAD getOfficeHomeAddress(int rep) {
        return getTypedField(11, rep);
    }

    public XTN getPhone() {
        return getTypedField(12, 0);
    }
}
