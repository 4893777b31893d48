package com.jalsafen.padvish.app.server;

import android.content.Context;

import chain.InterceptorChainImpl;

import com.jalsafen.padvish.modules.logging.APLogger;

import http.HttpClient;
import http.HttpClientBuilder;
import http.HttpResponse;
import http.InterceptorChain;
import http.RequestBuilder;
import http.RequestInterceptor;
import http.TlsSpec;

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

import logging.LoggingInterceptor;

import request.HttpRequest;

import util.Durations;

public abstract class APNetworkConnectionManager {
    private static X509TrustManager createTrustManager(Certificate cert)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(null, null);
        keyStore.setCertificateEntry("self-signed", cert);

        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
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

    public static HttpClient getUnsafeOkHttpClient() {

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
            LoggingInterceptor logging =
                    new LoggingInterceptor(message -> {
                    });
            logging.level = 4;


            HttpClientBuilder builder = new HttpClientBuilder();
            builder.interceptors.add(logging);
            builder.connectTimeout = Durations.toMillis(30L, TimeUnit.SECONDS);
            builder.readTimeout = Durations.toMillis(30L, TimeUnit.SECONDS);
            builder.setSslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.hostnameVerifier = (hostname, sslSession) -> true;

            return new HttpClient(builder);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Certificate loadCertificate(InputStream certificateInputStream) throws CertificateException {
        String certType = "X.509";
        CertificateFactory certificateFactory = CertificateFactory.getInstance(certType);
        Certificate cert = certificateFactory.generateCertificate(certificateInputStream);
        return cert;
    }

    public static HttpClient getSelfSignOkHttpClient(final Context context, final String host, final int certificateId, final int connectTimeoutSecond, final int readTimeoutSecond) {
        HttpClient mOkHttpClient = null;
        try {
            InputStream certificateInputStream = context.getResources().openRawResource(certificateId);
            Certificate cert = loadCertificate(certificateInputStream);
            certificateInputStream.close();

            X509TrustManager trustManager = createTrustManager(cert);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[]{trustManager};
            sslContext.init(null, trustManagers, new SecureRandom());

            LoggingInterceptor logging =
                    new LoggingInterceptor(message -> {
                    });
            logging.level = 4;


            RequestInterceptor user_agent = new RequestInterceptor() {
                @Override
                public HttpResponse intercept(InterceptorChain chain) {
                    InterceptorChainImpl realChain = (InterceptorChainImpl) chain;

                    HttpRequest originalRequest = realChain.request;

                    RequestBuilder reqBuilder = new RequestBuilder(originalRequest);
                    reqBuilder.addHeader("User-Agent", "PadvishAndroid/3.22.3.1015");
                    HttpRequest requestWithUserAgent = new HttpRequest(reqBuilder);
                    return realChain.proceed(requestWithUserAgent);
                }
            };

            List<TlsSpec> specs = new ArrayList<>();
            specs.add(TlsSpec.PREFERRED);
            specs.add(TlsSpec.FALLBACK);

            final HttpClientBuilder builder = new HttpClientBuilder();
            builder.interceptors.add(user_agent);
            builder.interceptors.add(logging);
            builder.setConnectionSpecs(specs);
            builder.setSslSocketFactory(sslContext.getSocketFactory(), trustManager);
            builder.setHostnameVerifier((s, sslSession) -> {
                APLogger.info("network_connection_tag", "hostname : " + s);
                return s.equals(host);
            });
            builder.connectTimeout = Durations.toMillis(connectTimeoutSecond, TimeUnit.SECONDS);
            builder.readTimeout = Durations.toMillis(readTimeoutSecond, TimeUnit.SECONDS);

            mOkHttpClient = new HttpClient(builder);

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
