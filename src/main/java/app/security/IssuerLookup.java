package app.security;

import java.security.cert.X509Certificate;

/** Finds the certificate that issued a certificate, among trusted ones. */
public interface IssuerLookup {
    X509Certificate findIssuer(X509Certificate certificate);
}
