// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.message;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.AbstractMessage;
import ca.uhn.hl7v2.model.v24.segment.ERR;
import ca.uhn.hl7v2.model.v24.segment.MSA;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.QAK;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.ModelClassFactory;

/** HL7 2.4 QCK_Q02 message (deferred query). */
public class QCK_Q02 extends AbstractMessage {
    public QCK_Q02() {
        this(new DefaultModelClassFactory());
    }

    public QCK_Q02(ModelClassFactory factory) {
        super(factory);
        try {
            add(MSH.class, true, false);
            add(MSA.class, true, false);
            add(ERR.class, false, false);
            add(QAK.class, false, false);
        } catch (HL7Exception e) {
            log.error("Can't build QCK_Q02", e);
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
}
