// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.HD;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.MSG;
import ca.uhn.hl7v2.model.v24.datatype.NM;
import ca.uhn.hl7v2.model.v24.datatype.PT;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.model.v24.datatype.VID;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 MSH segment (message header). */
public class MSH extends V24Segment {
    public MSH(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(ST.class, 1, "Field Separator");
        field(ST.class, 1, "Encoding Characters");
        field(HD.class, 1, "Sending Application");
        field(HD.class, 1, "Sending Facility");
        field(HD.class, 1, "Receiving Application");
        field(HD.class, 1, "Receiving Facility");
        field(TS.class, 1, "Date/Time Of Message");
        field(ST.class, 1, "Security");
        field(MSG.class, 1, "Message Type");
        field(ST.class, 1, "Message Control ID");
        field(PT.class, 1, "Processing ID");
        field(VID.class, 1, "Version ID");
        field(NM.class, 1, "Sequence Number");
        field(ST.class, 1, "Continuation Pointer");
        field(ID.class, 1, "Accept Acknowledgment Type");
        field(ID.class, 1, "Application Acknowledgment Type");
        field(ID.class, 1, "Country Code");
        field(ID.class, 0, "Character Set");
    }

    public ST getFieldSeparator() {
        return getTypedField(1, 0);
    }

    public ST getEncodingCharacters() {
        return getTypedField(2, 0);
    }

    public HD getSendingApplication() {
        return getTypedField(3, 0);
    }

    public HD getSendingFacility() {
        return getTypedField(4, 0);
    }

    public HD getReceivingApplication() {
        return getTypedField(5, 0);
    }

    public HD getReceivingFacility() {
        return getTypedField(6, 0);
    }

    public TS getDateTimeOfMessage() {
        return getTypedField(7, 0);
    }

    public MSG getMessageType() {
        return getTypedField(9, 0);
    }

    public ST getMessageControlID() {
        return getTypedField(10, 0);
    }

    public PT getProcessingID() {
        return getTypedField(11, 0);
    }

    public VID getVersionID() {
        return getTypedField(12, 0);
    }

    public ID getApplicationAcknowledgmentType() {
        return getTypedField(16, 0);
    }

    public ID getCountryCode() {
        return getTypedField(17, 0);
    }

    public ID getCharacterSet() {
        return getTypedField(18, 0);
    }
}
