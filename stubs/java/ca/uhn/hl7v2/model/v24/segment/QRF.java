// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 QRF segment (original style query filter). */
public class QRF extends V24Segment {
    public QRF(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(ST.class, 0, "Where Subject Filter");
        field(TS.class, 1, "When Data Start Date/Time");
        field(TS.class, 1, "When Data End Date/Time");
        field(ST.class, 0, "What User Qualifier");
        field(ST.class, 0, "Other QRY Subject Filter");
        field(ID.class, 0, "Which Date/Time Qualifier");
        field(ID.class, 0, "Which Date/Time Status Qualifier");
        field(ID.class, 0, "Date/Time Selection Qualifier");
    }

    public ST getWhereSubjectFilter(int rep) {
        return getTypedField(1, rep);
    }

    public TS getWhenDataStartDateTime() {
        return getTypedField(2, 0);
    }

    public TS getWhenDataEndDateTime() {
        return getTypedField(3, 0);
    }

    public ID getWhichDateTimeQualifier(int rep) {
        return getTypedField(6, rep);
    }

    public ID getWhichDateTimeStatusQualifier(int rep) {
        return getTypedField(7, rep);
    }

    public ID getDateTimeSelectionQualifier(int rep) {
        return getTypedField(8, rep);
    }
}
