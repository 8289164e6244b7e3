/*
 * Wraps the platform's default TLS socket factory and limits every socket it creates to TLS 1.1
 * and 1.2. The constructor loads the default trust managers, requires exactly one X509TrustManager
 * among them, and builds an SSLContext from them. Each createSocket overload passes the delegate's
 * socket through enableSecureProtocols. getTrustManager hands out the same trust manager, so
 * callers that need both can pass the factory and the trust manager together.
 */
package com.telvatia.mirtv.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.TlsVersion;

public class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory socketFactory;
    private TrustManager[] trustManagers;

    public TlsSocketFactory()
            throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // Must run before init because it fills the trustManagers field that init receives.
        initTrustManagers();
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers means no client certificate is offered, and a null SecureRandom
        // selects the default source.
        context.init(null, trustManagers, null);
        socketFactory = context.getSocketFactory();
    }

    private void initTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system default trust store.
        factory.init((KeyStore) null);
        TrustManager[] trustManagers = factory.getTrustManagers();
        // This check makes the cast in getTrustManager always succeed.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }
        this.trustManagers = trustManagers;
    }

    /**
     * Cipher suites come unchanged from the delegate; only the protocols are narrowed.
     */
    @Override public String[] getDefaultCipherSuites() {
        return socketFactory.getDefaultCipherSuites();
    }

    @Override public String[] getSupportedCipherSuites() {
        return socketFactory.getSupportedCipherSuites();
    }

    /**
     * An unconnected socket also gets its protocols set, so they hold when it later connects.
     */
    @Override public Socket createSocket() throws IOException {
        return enableSecureProtocols(socketFactory.createSocket());
    }

    @Override public Socket createSocket(
            Socket socket, String host, int port, boolean autoClose) throws IOException {
        return enableSecureProtocols(socketFactory.createSocket(socket, host, port, autoClose));
    }

    @Override public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException {
        return enableSecureProtocols(socketFactory.createSocket(host, port));
    }

    @Override public Socket createSocket(
            String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return enableSecureProtocols(socketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableSecureProtocols(socketFactory.createSocket(host, port));
    }

    @Override public Socket createSocket(
            InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableSecureProtocols(
                socketFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableSecureProtocols(Socket socket) {
        // Null and non-SSL sockets pass through unchanged. If the platform supports neither name,
        // setEnabledProtocols throws IllegalArgumentException. Any other supported version, such
        // as TLS 1.0 or 1.3, stays disabled.
        if (socket != null && socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {
                    TlsVersion.TLS_1_1.javaName(),
                    TlsVersion.TLS_1_2.javaName()
            });
        }
        return socket;
    }

    public X509TrustManager getTrustManager() {
        return (X509TrustManager) trustManagers[0];
    }
}
