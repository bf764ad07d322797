// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.segment.DSC;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.QRD;
import ca.uhn.hl7v2.model.v24.segment.QRF;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 QRY_Q02 message (query sent for deferred response). */
public class QRY_Q02 extends AbstractMessage {
    public QRY_Q02() {
        this(new DefaultModelClassFactory());
    }

    public QRY_Q02(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(QRD.class, true, false);
            add(QRF.class, false, false);
            add(DSC.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build QRY_Q02", e);
        }
    }

    public MSH getMSH() {
        return getTyped("MSH", MSH.class);
    }

    public QRD getQRD() {
        return getTyped("QRD", QRD.class);
    }

    public QRF getQRF() {
        return getTyped("QRF", QRF.class);
    }

    public DSC getDSC() {
        return getTyped("DSC", DSC.class);
    }
}
