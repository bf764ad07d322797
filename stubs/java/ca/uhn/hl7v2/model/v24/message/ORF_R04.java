// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.group.ORF_R04_RESPONSE;
import ca.uhn.hl7v2.model.v24.segment.DSC;
import ca.uhn.hl7v2.model.v24.segment.ERR;
import ca.uhn.hl7v2.model.v24.segment.MSA;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.QAK;
import ca.uhn.hl7v2.model.v24.segment.QRD;
import ca.uhn.hl7v2.model.v24.segment.QRF;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 ORF_R04 message (response to query; transmission of requested observation). */
public class ORF_R04 extends AbstractMessage {
    public ORF_R04() {
        this(new DefaultModelClassFactory());
    }

    public ORF_R04(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(MSA.class, true, false);
            add(QRD.class, true, false);
            add(QRF.class, false, false);
            add(ORF_R04_RESPONSE.class, true, true);
            add(ERR.class, false, false);
            add(QAK.class, false, false);
            add(DSC.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build ORF_R04", e);
        }
    }

    public MSH getMSH() {
        return getTyped("MSH", MSH.class);
    }

    public MSA getMSA() {
        return getTyped("MSA", MSA.class);
    }

    public QRD getQRD() {
        return getTyped("QRD", QRD.class);
    }

    public QRF getQRF() {
        return getTyped("QRF", QRF.class);
    }

    public ORF_R04_RESPONSE getRESPONSE(int rep) {
        return getTyped("RESPONSE", rep, ORF_R04_RESPONSE.class);
    }

    public ERR getERR() {
        return getTyped("ERR", ERR.class);
    }

    public QAK getQAK() {
        return getTyped("QAK", QAK.class);
    }

    public DSC getDSC() {
        return getTyped("DSC", DSC.class);
    }
}
