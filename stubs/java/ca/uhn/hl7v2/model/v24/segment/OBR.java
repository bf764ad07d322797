// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.segment;

import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.v24.datatype.CE;
import ca.uhn.hl7v2.model.v24.datatype.CQ;
import ca.uhn.hl7v2.model.v24.datatype.EI;
import ca.uhn.hl7v2.model.v24.datatype.ID;
import ca.uhn.hl7v2.model.v24.datatype.NM;
import ca.uhn.hl7v2.model.v24.datatype.SI;
import ca.uhn.hl7v2.model.v24.datatype.ST;
import ca.uhn.hl7v2.model.v24.datatype.TQ;
import ca.uhn.hl7v2.model.v24.datatype.TS;
import ca.uhn.hl7v2.model.v24.datatype.XCN;
import ca.uhn.hl7v2.model.v24.datatype.XTN;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 OBR segment (observation request). Fields from OBR-48 on are the vendor's own. */
public class OBR extends V24Segment {
    public OBR(Group parent, ModelClassFactory factory) {
        super(parent, factory);
        field(SI.class, 1, "Set ID - OBR");
        field(EI.class, 1, "Placer Order Number");
        field(EI.class, 1, "Filler Order Number");
        field(CE.class, 1, "Universal Service Identifier");
        field(ID.class, 1, "Priority - OBR");
        field(TS.class, 1, "Requested Date/Time");
        field(TS.class, 1, "Observation Date/Time");
        field(TS.class, 1, "Observation End Date/Time");
        field(CQ.class, 1, "Collection Volume");
        field(XCN.class, 0, "Collector Identifier");
        field(ID.class, 1, "Specimen Action Code");
        field(CE.class, 1, "Danger Code");
        field(ST.class, 1, "Relevant Clinical Info.");
        field(TS.class, 1, "Specimen Received Date/Time");
        field(ST.class, 1, "Specimen Source");
        field(XCN.class, 0, "Ordering Provider");
        field(XTN.class, 0, "Order Callback Phone Number");
        field(ST.class, 1, "Placer Field 1");
        field(ST.class, 1, "Placer Field 2");
        field(ST.class, 1, "Filler Field 1");
        field(ST.class, 1, "Filler Field 2");
        field(TS.class, 1, "Results Rpt/Status Chng - Date/Time");
        field(ST.class, 1, "Charge to Practice");
        field(ID.class, 1, "Diagnostic Serv Sect ID");
        field(ID.class, 1, "Result Status");
        field(ST.class, 1, "Parent Result");
        field(TQ.class, 0, "Quantity/Timing");
        field(XCN.class, 0, "Result Copies To");
        field(ST.class, 1, "Parent");
        field(ID.class, 1, "Transportation Mode");
        field(CE.class, 0, "Reason for Study");
        field(ST.class, 1, "Principal Result Interpreter");
        field(ST.class, 0, "Assistant Result Interpreter");
        field(ST.class, 0, "Technician");
        field(ST.class, 0, "Transcriptionist");
        field(TS.class, 1, "Scheduled Date/Time");
        field(NM.class, 1, "Number of Sample Containers");
        field(CE.class, 0, "Transport Logistics of Collected Sample");
        field(CE.class, 0, "Collector's Comment");
        field(CE.class, 1, "Transport Arrangement Responsibility");
        field(ID.class, 1, "Transport Arranged");
        field(ID.class, 1, "Escort Required");
        field(CE.class, 0, "Planned Patient Transport Comment");
        field(CE.class, 1, "Procedure Code");
        field(CE.class, 0, "Procedure Code Modifier");
        field(CE.class, 0, "Placer Supplemental Service Information");
        field(CE.class, 0, "Filler Supplemental Service Information");
        field(ST.class, 1, "Sample Bar Code");
        field(ST.class, 1, "Sample ID");
        field(ST.class, 1, "Sample Type");
        field(ST.class, 1, "Submitting Physician");
        field(ST.class, 1, "Submitting Department");
        field(ST.class, 1, "Attending Physician");
        field(ST.class, 1, "Treat Department");
        field(ST.class, 1, "QC Project ID");
        field(ST.class, 1, "QC Project Name");
        field(TS.class, 1, "QC Test Time");
        field(ST.class, 1, "QC Liquid Quantity");
        field(ST.class, 1, "QC Liquid ID");
        field(ST.class, 1, "QC Liquid Name");
        field(TS.class, 1, "QC Liquid Valid Date");
        field(ST.class, 1, "QC Liquid Batch No");
        field(ST.class, 1, "QC Scope");
        field(ST.class, 1, "QC Liquid Density Level");
        field(ST.class, 1, "QC Liquid Density AV");
        field(ST.class, 1, "QC Liquid SD");
        field(ST.class, 1, "QC Test Result");
        field(ST.class, 1, "QC Reagent Batch No");
    }

    public SI getSetIDOBR() {
        return getTypedField(1, 0);
    }

    public TS getObservationDateTime() {
        return getTypedField(7, 0);
    }

    public TS getObservationEndDateTime() {
        return getTypedField(8, 0);
    }

    public ST getRelevantClinicalInfo() {
        return getTypedField(13, 0);
    }

    public TS getSpecimenReceivedDateTime() {
        return getTypedField(14, 0);
    }

    public ST getSampleBarCode() {
        return getTypedField(48, 0);
    }

    public ST getSampleID() {
        return getTypedField(49, 0);
    }

    public ST getSampleType() {
        return getTypedField(50, 0);
    }

    public ST getSubmittingPhysician() {
        return getTypedField(51, 0);
    }

    public ST getSubmittingDepartment() {
        return getTypedField(52, 0);
    }

    public ST getAttendingPhysician() {
        return getTypedField(53, 0);
    }

    public ST getTreatDepartment() {
        return getTypedField(54, 0);
    }

    public ST getQCProjectID() {
        return getTypedField(55, 0);
    }

    public ST getQCProjectName() {
        return getTypedField(56, 0);
    }

    public TS getQCTestTime() {
        return getTypedField(57, 0);
    }

    public ST getQCLiquidQuantity() {
        return getTypedField(58, 0);
    }

    public ST getQCLiquidID() {
        return getTypedField(59, 0);
    }

    public ST getQCLiquidName() {
        return getTypedField(60, 0);
    }

    public TS getQCLiquidValidDate() {
        return getTypedField(61, 0);
    }

    public ST getQCLiquidBatchNo() {
        return getTypedField(62, 0);
    }

    public ST getQCScope() {
        return getTypedField(63, 0);
    }

    public ST getQCLiquidDensityLevel() {
        return getTypedField(64, 0);
    }

    public ST getQCLiquidDensityAV() {
        return getTypedField(65, 0);
    }

    public ST getQCLiquidSD() {
        return getTypedField(66, 0);
    }

    public ST getQCTestResult() {
        return getTypedField(67, 0);
    }

    public ST getQCReagentBatchNo() {
        return getTypedField(68, 0);
    }
}
