package unnamed;

import java.security.cert.X509Certificate;

/**
 * Interface to change a certification.
 */
public interface CertificateInterceptor {

    /**
     * Method which receives a certification and should return it (maybe a new
     * one).
     * @param cert Original certification.
     * @return A certification.
     */
    X509Certificate interceptCertificate(X509Certificate cert);

}
