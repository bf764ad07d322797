// Stand-in for the vendor's extended HAPI v2.4 model (no HAPI release has it), over hapi-base.
package ca.uhn.hl7v2.model.v24.datatype;

import ca.uhn.hl7v2.model.AbstractComposite;
import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.util.Terser;

/**
 * Base of the composite types: the components in HL7 2.4 order, up to the last one the code uses
 * (a received message's further components are kept as extra components).
 */
abstract class V24Composite extends AbstractComposite {
    private final Type[] data;

    V24Composite(Message message, Type... components) {
        super(message);
        data = components;
    }

    public Type[] getComponents() {
        return data;
    }

    public Type getComponent(int number) throws DataTypeException {
        if (number < 0 || number >= data.length)
            throw new DataTypeException("Element " + number + " doesn't exist in " + getName());
        return data[number];
    }

    /** The vendor's shortcut on a composite: sets its first component. */
    void setFirst(String value) throws DataTypeException {
        Terser.getPrimitive(this, 1, 1).setValue(value);
    }
}
