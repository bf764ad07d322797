// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.CQ;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.model.v24.datatype.XCN;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 QRD segment (original-style query definition). Fields from QRD-13 on are the vendor's own. */
public class QRD extends V24Segment {
    public QRD(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(TS.class, 1, "Query Date/Time");
        field(ID.class, 1, "Query Format Code");
        field(ID.class, 1, "Query Priority");
        field(ST.class, 1, "Query ID");
        field(ID.class, 1, "Deferred Response Type");
        field(TS.class, 1, "Deferred Response Date/Time");
        field(CQ.class, 1, "Quantity Limited Request");
        field(XCN.class, 0, "Who Subject Filter");
        field(CE.class, 0, "What Subject Filter");
        field(CE.class, 0, "What Department Data Code");
        // HL7 2.4 types QRD-11 as VR, a value range with low and high parts. This stub keeps it as
        // a repeating ST string.
        field(ST.class, 0, "What Data Code Value Qual.");
        field(ID.class, 1, "Query Results Level");
        field(ST.class, 1, "Sample Barcode");
    }

    public TS getQueryDateTime() {
        return getTypedField(1, 0);
    }

    public ID getQueryFormatCode() {
        return getTypedField(2, 0);
    }

    public ID getQueryPriority() {
        return getTypedField(3, 0);
    }

    public ST getQueryID() {
        return getTypedField(4, 0);
    }

    public CQ getQuantityLimitedRequest() {
        return getTypedField(7, 0);
    }

    public CE getWhatSubjectFilter(int rep) {
        return getTypedField(9, rep);
    }

    public ID getQueryResultsLevel() {
        return getTypedField(12, 0);
    }

    public ST getSampleBarcode() {
        return getTypedField(13, 0);
    }
}
