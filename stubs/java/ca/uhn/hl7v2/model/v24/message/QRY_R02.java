// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.QRD;
import ca.uhn.hl7v2.model.v24.segment.QRF;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 QRY_R02 message (query for results of observation). */
public class QRY_R02 extends AbstractMessage {
    public QRY_R02() {
        this(new DefaultModelClassFactory());
    }

    public QRY_R02(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(QRD.class, true, false);
            add(QRF.class, true, false);
        } catch (HL7Exception e) {
            log.error("Can't build QRY_R02", e);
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
}
