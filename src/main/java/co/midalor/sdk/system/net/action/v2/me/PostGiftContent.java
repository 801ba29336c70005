/*
 * Queues a POST to "gifts/contents" whose body is built from a source string, a number, a ref and
 * a key. The four fields feed the request-entity builder. After the superclass state,
 * writeExternal stores them and readExternal restores them, so the action can be saved and
 * replayed later.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostGiftContentRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PostGiftContent extends AbsNetworkAction<PostGiftContentRequestEntity> implements IPendingAction {

    private String _source;
    private int _num;
    private String _ref;
    private String _key;
    
    /** For reading a stored action back. */
    public PostGiftContent() {
        // Empty strings and zero are used rather than nulls so that writeUTF can store an action
        // that was created empty; writeUTF does not accept null.
        this("", 0, "", "");
    }

    public PostGiftContent(String source, int num, String ref, String key) {
        super("gifts/contents", ActionMethod.POST, BaseResponseEntity.class);
        
        _source = source;
        _num = num;
        _ref = ref;
        _key = key;
        
        // The builder reads the fields when it runs, not when it is created. A body built after
        // readExternal therefore carries the restored values.
        initEntity(new IAction.RequestEntityBuilder<PostGiftContentRequestEntity>() {
            private static final long serialVersionUID = 6128324927652124783L;

            @Override
            public PostGiftContentRequestEntity initRequestEntityBuilder() {
                return new PostGiftContentRequestEntity(_source, _num, _ref, _key);
            }
        });
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);

        // The reads follow the exact order and types of writeExternal: UTF, int, UTF, UTF. A
        // mismatch would shift every later value in the stream.
        _source = in.readUTF();
        _num = in.readInt();
        _ref = in.readUTF();
        _key = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        out.writeUTF(_source);
        out.writeInt(_num);
        out.writeUTF(_ref);
        out.writeUTF(_key);
    }
}
