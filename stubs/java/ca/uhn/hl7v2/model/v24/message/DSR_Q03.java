// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.segment.DSC;
import ca.uhn.hl7v2.model.v24.segment.DSP;
import ca.uhn.hl7v2.model.v24.segment.ERR;
import ca.uhn.hl7v2.model.v24.segment.MSA;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.QAK;
import ca.uhn.hl7v2.model.v24.segment.QRD;
import ca.uhn.hl7v2.model.v24.segment.QRF;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 DSR_Q03 message (deferred response to a query). */
public class DSR_Q03 extends AbstractMessage {
    public DSR_Q03() {
        this(new DefaultModelClassFactory());
    }

    public DSR_Q03(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(MSA.class, false, false);
            add(ERR.class, false, false);
            add(QAK.class, false, false);
            add(QRD.class, true, false);
            add(QRF.class, false, false);
            add(DSP.class, true, true);
            add(DSC.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build DSR_Q03", e);
        }
    }

    public MSH getMSH() {
        return getTyped("MSH", MSH.class);
    }

    public MSA getMSA() {
        return getTyped("MSA", MSA.class);
    }

    public ERR getERR() {
        return getTyped("ERR", ERR.class);
    }

    public QAK getQAK() {
        return getTyped("QAK", QAK.class);
    }

    public QRD getQRD() {
        return getTyped("QRD", QRD.class);
    }

    public QRF getQRF() {
        return getTyped("QRF", QRF.class);
    }

    public DSP getDSP(int rep) {
        return getTyped("DSP", rep, DSP.class);
    }

    public int getDSPReps() {
        return getReps("DSP");
    }

    public DSC getDSC() {
        return getTyped("DSC", DSC.class);
    }
}
