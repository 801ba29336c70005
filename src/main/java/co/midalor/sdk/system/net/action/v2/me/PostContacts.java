/*
 * Posts contacts to "contacts" and decodes a plain BaseResponseEntity, keeping a ContactsSource on
 * the action alongside whatever body a builder makes. Three builders cover the cases: a Facebook
 * token, a Google+ token with an optional app id, or explicit lists of user ids, user names or
 * e-mails. The action's source and the body's source string are separate fields. Nothing here
 * copies one into the other, so callers set both.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GplusEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostContactsRequestEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

/**
 * Adds contacts to the current user from a source; the source also picks the scheduled-task id.
 */
public class PostContacts<E> extends AbsNetworkAction<E> {

    private static final String PATH = "contacts";
    /**
     * Serialized with the action, so a pending post keeps its source.
     */
    private ContactsSource mSource;

    public PostContacts() {
        this(PATH);
    }

    public PostContacts(String path) {
        super(path, ActionMethod.POST, BaseResponseEntity.class);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Read after the superclass fields, in the order writeExternal writes them. Java
        // serializes an enum by its name only, so the same constant comes back, but its extra data
        // is not carried in the stream.
        mSource = (ContactsSource) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(mSource);
    }

    public ContactsSource getSource() {
        return mSource;
    }

    public void setSource(ContactsSource source) {
        mSource = source;
    }

    /** Makes the server read the Facebook friends with the token. */
    public static class PostFacebookContactsRequestEntityBuilder extends IAction.RequestEntityBuilder<PostContactsRequestEntity> {

        @Override
        public PostContactsRequestEntity initRequestEntityBuilder() {
            PostContactsRequestEntity entity = new PostContactsRequestEntity();
            // The body's source is fixed to "facebook" when the builder is created, so callers
            // only need to add the token.
            entity.setSource(ContactsSource.FACEBOOK.name().toLowerCase());
            // FacebookEntity exists from the start, so setFacebookToken can write into it without
            // a null check.
            entity.setFacebook(new FacebookEntity());
            return entity;
        }

        public PostFacebookContactsRequestEntityBuilder setFacebookToken(String token) {
            pEntity.getFacebook().setToken(token);
            return this;
        }
    }

    /** Makes the server read the Google+ circles with the token. */
    public static class PostGplusContactsRequestEntityBuilder extends IAction.RequestEntityBuilder<PostContactsRequestEntity> {

        @Override
        public PostContactsRequestEntity initRequestEntityBuilder() {
            PostContactsRequestEntity entity = new PostContactsRequestEntity();
            // The source is fixed to "gplus", and GplusEntity is created up front for
            // setGplusToken to fill.
            entity.setSource(ContactsSource.GPLUS.name().toLowerCase());
            entity.setGplus(new GplusEntity());
            return entity;
        }

        public PostGplusContactsRequestEntityBuilder setGplusToken(String token) {
            pEntity.getGplus().setToken(token);
            return this;
        }

        public PostGplusContactsRequestEntityBuilder setAppUUID(String appUuid) {
            // Of the three builders, only the Google+ one offers an app id.
            pEntity.setAppUuid(appUuid);
            return this;
        }
    }

    /** Sends the contacts themselves, as user ids, user names or e-mails. */
    public static class PostContactsRequestEntityBuilder extends IAction.RequestEntityBuilder<PostContactsRequestEntity> {

        @Override
        public PostContactsRequestEntity initRequestEntityBuilder() {
            // Starts empty: the source comes from setSources and the contacts from one or more of
            // the list setters.
            return new PostContactsRequestEntity();
        }

        public PostContactsRequestEntityBuilder setSources(ContactsSource source) {
            // Lower-cases the constant's name, so CONTACTS gives "contacts". A null source throws
            // when name() is called.
            pEntity.setSource(source.name().toLowerCase());
            return this;
        }

        /**
         * Each list setter fills a different body field, matching the three ContactsPostField
         * values, and returns the builder for chaining.
         */
        public PostContactsRequestEntityBuilder setUUIDs(List<String> uuids) {
            pEntity.setUuids(uuids);
            return this;
        }

        public PostContactsRequestEntityBuilder setUsers(List<String> usernames) {
            pEntity.setUsernames(usernames);
            return this;
        }

        public PostContactsRequestEntityBuilder setEmails(List<String> emails) {
            pEntity.setEmails(emails);
            return this;
        }
    }
}
