/*
 * Indexes a fixed set of CA certificates by subject name and finds the CA that signed a given
 * certificate. The constructor groups the certificates under their subject X500Principal, keeping
 * insertion order. findIssuer takes the group whose subject equals the certificate's issuer name.
 * It returns the first member whose public key verifies the certificate's signature. Equality and
 * hash code depend only on this map.
 */
package app.security;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class IssuerCertificateIndex implements IssuerLookup {
    /**
     * Maps each subject principal to a LinkedHashSet of the certificates with that subject, so
     * several CAs can share one name while equal certificates collapse into one entry.
     */
    public final LinkedHashMap issuerMap;

    public IssuerCertificateIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (X509Certificate x509Certificate : caCerts) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "getSubjectX500Principal(...)");
            Object obj = linkedHashMap.get(subjectX500Principal);
            // The first certificate with a given subject creates its set, and later ones with the
            // same subject join it.
            if (obj == null) {
                obj = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, obj);
            }
            ((Set) obj).add(x509Certificate);
        }
        this.issuerMap = linkedHashMap;
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate x509Certificate) {
        Object obj = null;
        X500Principal issuerX500Principal = x509Certificate.getIssuerX500Principal();
        Set<X509Certificate> set = (Set) this.issuerMap.get(issuerX500Principal);
        // No CA has a subject matching the issuer name, so null is returned without attempting any
        // verification.
        if (set == null) {
            return null;
        }
        for (X509Certificate x509Certificate2 : set) {
            // Any verification failure is swallowed and the next candidate tried; with candidates
            // A then B where only B's key verifies, A's failure is ignored and B is returned, and
            // null follows if none verify.
            try {
                x509Certificate.verify(x509Certificate2.getPublicKey());
                obj = x509Certificate2;
            } catch (Exception e) {
            }
            if (obj != null) {
                return (X509Certificate) obj;
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof IssuerCertificateIndex) && Intrinsics.areEqual(((IssuerCertificateIndex) obj).issuerMap, this.issuerMap));
    }

    @Override
    public final int hashCode() {
        return this.issuerMap.hashCode();
    }
}
