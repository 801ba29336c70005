/*
 * Carries a gift key, a count, a reference and a source, and externalizes them as UTF string, int,
 * UTF string and UTF string, in that order.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ContainerForGetAndDeleteGiftContentResponseEntity implements Externalizable {
    // fields
    public String gift_key;
    public int num;
    public String ref;
    public String source;

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        gift_key = input.readUTF();
        num = input.readInt();
        ref = input.readUTF();
        source = input.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        // writeUTF rejects null, so gift_key, ref and source must be non-null before writing.
        output.writeUTF(gift_key);
        output.writeInt(num);
        output.writeUTF(ref);
        output.writeUTF(source);
    }
}
