/*
 * Models a server error response that wraps one nested Error with a message, a numeric code and an
 * argument, matching the JSON shape in the class comment. The outer entity externalizes the nested
 * Error as a whole object through writeObject and readObject, while Error writes its own fields
 * with writeUTF and writeInt. Equality and hash codes pass from the wrapper to the nested Error,
 * which compares field by field and treats two nulls as equal.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * <pre>
 * {
 * 		"error": {
 * 			"message": "STRING value",
 * 			"code": 0000,
 * 			"argument": "STRING value"
 * 			}
 * 	}
 * </pre>
 */
public class ErrorEntity implements Externalizable {
    // fields
    private Error mError = new Error();

    // methods
    public Error getError() {
        return mError;
    }

    public void setError(Error error) {
        // Null is accepted: writeObject records it as a null reference, readObject returns null
        // again, and equals and hashCode treat a null mError as equal to another null and as hash
        // 0.
        mError = error;
    }

    // nested types
    public static class Error implements Externalizable {
        // fields
        private String mMessage;
        private int mCode;
        private String mArgument;

        // methods
        public int getCode() {
            return mCode;
        }

        public void setCode(int code) {
            mCode = code;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public String getArgument() {
            return mArgument;
        }

        public void setArgument(String mArgument) {
            this.mArgument = mArgument;
        }

        @Override
        public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
            // Reads message, code and argument in the same order writeExternal writes them; any
            // mismatch in order would corrupt the values.
            mMessage = input.readUTF();
            mCode = input.readInt();
            mArgument = input.readUTF();
        }

        @Override
        public void writeExternal(ObjectOutput output) throws IOException {
            // writeUTF throws on null, so message and argument must be set before serializing,
            // even though equals and toString accept nulls.
            output.writeUTF(mMessage);
            output.writeInt(mCode);
            output.writeUTF(mArgument);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The instanceof check lets a subclass of Error compare equal to an Error with the
            // same fields.
            if (!(o instanceof Error)) return false;

            Error error = (Error) o;

            if (mCode != error.mCode) return false;
            if (mArgument != null ? !mArgument.equals(error.mArgument) : error.mArgument != null) return false;
            if (mMessage != null ? !mMessage.equals(error.mMessage) : error.mMessage != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = mMessage != null ? mMessage.hashCode() : 0;
            // Combines the hashes with a multiplier of 31: message hash, then code, then argument.
            // For example, with null strings and code 5 the result is 31*0+5=5, then 31*5+0=155.
            result = 31 * result + mCode;
            result = 31 * result + (mArgument != null ? mArgument.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "mMessage='" + mMessage + '\'' +
                    ", mCode=" + mCode +
                    ", mArgument='" + mArgument + '\'' +
                    '}';
        }
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        mError = (Error)input.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeObject(mError);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mError == null) ? 0 : mError.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ErrorEntity))
            return false;
        ErrorEntity other = (ErrorEntity) obj;
        if (mError == null) {
            if (other.mError != null)
                return false;
        } else if (!mError.equals(other.mError))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ErrorEntity [mError=" + mError + "]";
    }

}
