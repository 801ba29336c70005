/*
 * Routes the Apache SSLSocketFactory's two socket-creation calls to a supplied SSLContext's
 * factory. The two kinds are new unconnected sockets and TLS sockets layered over an existing
 * connected socket.
 */
package co.midalor.sdk.system.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The https socket factory of the HTTP client: its sockets come from the given SSLContext. Only
 * the (KeyStore) constructor of the parent is used, which Android's and httpclient's copies share.
 */
public class RaveSSLSocketFactory extends SSLSocketFactory {

    private final SSLContext mSslContext;

    public RaveSSLSocketFactory(SSLContext sslContext) throws KeyManagementException,
            NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        // The null keystore only satisfies the parent constructor. Both overrides below take their
        // sockets from mSslContext, not from the parent.
        super((KeyStore) null);
        mSslContext = sslContext;
    }

    @Override
    public Socket createSocket() throws IOException {
        return mSslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // autoClose decides whether closing the returned socket also closes the wrapped one.
        return mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
