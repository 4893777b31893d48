/*
 * Builds configured OkHttp clients for server requests, a new one on each call, with no state
 * shared between calls. getSelfSignOkHttpClient reads one X.509 certificate from a raw resource
 * and turns it, through createTrustManager, into the only trust source for TLS. It adds an exact
 * host-name check, a User-Agent header, TLS fallback specs and caller-chosen timeouts.
 * getUnsafeOkHttpClient builds a separate client with fixed 30-second timeouts and its own TLS
 * setup. Both clients carry a body-level logging interceptor whose logger discards its output.
 */
package com.jalsafen.padvish.app.server;

import android.content.Context;

import com.jalsafen.padvish.modules.logging.APLogger;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.logging.HttpLoggingInterceptor;

public abstract class APNetworkConnectionManager {
    /**
     * Turns a single certificate into an X509TrustManager whose only trust anchor is that
     * certificate; it returns the factory's first X509 manager and throws IllegalStateException if
     * the factory yields none.
     */
    private static X509TrustManager createTrustManager(Certificate cert)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with a null stream creates an empty key store; without this step,
        // setCertificateEntry throws KeyStoreException because the store is uninitialized.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("self-signed", cert);

        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
        // Initializing the factory with this key store makes its single entry the whole set of
        // trusted roots, in place of the platform defaults.
        trustManagerFactory.init(keyStore);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<>();
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager)
                x509TrustManagers.add((X509TrustManager) trustManager);
        }
        if (x509TrustManagers.size() == 0) throw new IllegalStateException("No X509TrustManager found");
        return x509TrustManagers.get(0);
    }

    public static OkHttpClient getUnsafeOkHttpClient() {

        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The logger lambda ignores every message, so Level.BODY writes nothing anywhere.
            HttpLoggingInterceptor logging =
                    new HttpLoggingInterceptor(message -> {
                    });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);


            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(logging);
            // Both timeouts are fixed at 30 seconds here, unlike the caller-supplied values in
            // getSelfSignOkHttpClient.
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.hostnameVerifier((hostname, sslSession) -> true);

            return builder.build();
        } catch (Exception e) {
            // Any failure during setup is rethrown unchecked, so this method never returns null.
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses one X.509 certificate from the stream; the caller owns the stream and closes it.
     */
    private static Certificate loadCertificate(InputStream certificateInputStream) throws CertificateException {
        String certType = "X.509";
        CertificateFactory certificateFactory = CertificateFactory.getInstance(certType);
        Certificate cert = certificateFactory.generateCertificate(certificateInputStream);
        return cert;
    }

    /**
     * Returns null when certificate loading or TLS setup fails with one of the caught exceptions,
     * so callers must check the result; certificateId is a raw resource id, and both timeouts are
     * in seconds.
     */
    public static OkHttpClient getSelfSignOkHttpClient(final Context context, final String host, final int certificateId, final int connectTimeoutSecond, final int readTimeoutSecond) {
        OkHttpClient mOkHttpClient = null;
        try {
            InputStream certificateInputStream = context.getResources().openRawResource(certificateId);
            Certificate cert = loadCertificate(certificateInputStream);
            certificateInputStream.close();

            // The resulting trust manager accepts only certificate chains that lead to this one
            // certificate.
            X509TrustManager trustManager = createTrustManager(cert);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[]{trustManager};
            sslContext.init(null, trustManagers, new SecureRandom());

            HttpLoggingInterceptor logging =
                    new HttpLoggingInterceptor(message -> {
                    });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);


            // Adds the User-Agent header to every request; addHeader appends, so a request that
            // already carries one ends up with two values.
            Interceptor user_agent = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request originalRequest = chain.request();

                    Request.Builder reqBuilder = originalRequest.newBuilder();
                    reqBuilder.addHeader("User-Agent", "PadvishAndroid/3.22.3.1015");
                    Request requestWithUserAgent = reqBuilder.build();
                    return chain.proceed(requestWithUserAgent);
                }
            };

            // OkHttp tries the specs in this order and can retry a failed handshake with
            // COMPATIBLE_TLS after MODERN_TLS.
            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(ConnectionSpec.MODERN_TLS);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Interceptors run in the order they are added, so the logged request already carries
            // the User-Agent header.
            builder.addInterceptor(user_agent);
            builder.addInterceptor(logging);
            builder.connectionSpecs(specs);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            // Each host name is logged and accepted only on an exact, case-sensitive String match
            // with host, so a differently cased name is rejected.
            builder.hostnameVerifier((s, sslSession) -> {
                APLogger.info("network_connection_tag", "hostname : " + s);
                return s.equals(host);
            });
            builder.connectTimeout(connectTimeoutSecond, TimeUnit.SECONDS);
            builder.readTimeout(readTimeoutSecond, TimeUnit.SECONDS);

            mOkHttpClient = builder.build();

        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            APLogger.error("network_connection_tag", "Costume Request failed for getting server's certificates");
            e.printStackTrace();
        } catch (CertificateException | KeyStoreException | IOException e) {
            APLogger.error("network_connection_tag", "Certificate exception occurs for " + host);
            e.printStackTrace();
        }
        return mOkHttpClient;
    }
}
