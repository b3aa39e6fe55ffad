/*
 * Stand-in for org.bouncycastle.jce.PKCS7SignedData in the variant that Longmai's mToken SDK ships (no
 * BouncyCastle release has these constructors and methods), written for this project. It builds a PKCS#7
 * SignedData (DER) around a signature that was made elsewhere (by the token): new PKCS7SignedData(chain,
 * digest).getEncoded(data, signature). It also parses one and checks it: new PKCS7SignedData(bytes), update
 * with the signed data, verify. It uses BouncyCastle's ASN.1 classes and the JDK's Signature.
 */
package org.bouncycastle.jce;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;

public class PKCS7SignedData {
    static final String ID_DATA = "1.2.840.113549.1.7.1";
    static final String ID_SIGNED_DATA = "1.2.840.113549.1.7.2";
    static final String ID_RSA = "1.2.840.113549.1.1.1";
    static final String[][] DIGESTS = {
            {"SHA1", "1.3.14.3.2.26"},
            {"SHA256", "2.16.840.1.101.3.4.2.1"},
            {"MD5", "1.2.840.113549.2.5"},
    };

    private final List<X509Certificate> certificates = new ArrayList<X509Certificate>();
    private String digestName;
    private byte[] content;
    private byte[] signature;
    private ByteArrayOutputStream signedData;

    public PKCS7SignedData(Certificate[] chain, String digest) {
        for (Certificate certificate : chain) {
            certificates.add((X509Certificate) certificate);
        }
        digestName = digest.toUpperCase().replace("-", "");
        digestOid(digestName);
    }

    public PKCS7SignedData(byte[] encoded) throws IOException, GeneralSecurityException {
        ASN1Sequence contentInfo = (ASN1Sequence) read(encoded);
        if (!ID_SIGNED_DATA.equals(oid(contentInfo.getObjectAt(0)))) {
            throw new IOException("not a PKCS#7 SignedData");
        }
        ASN1Sequence body = (ASN1Sequence) ((ASN1TaggedObject) contentInfo.getObjectAt(1)).getObject();
        ASN1Sequence encapsulated = (ASN1Sequence) body.getObjectAt(2);
        if (encapsulated.size() > 1) {
            content = ((ASN1OctetString) ((ASN1TaggedObject) encapsulated.getObjectAt(1)).getObject()).getOctets();
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        ASN1Set signerInfos = null;
        for (int i = 3; i < body.size(); i++) {
            DEREncodable item = body.getObjectAt(i);
            if (item instanceof ASN1TaggedObject && ((ASN1TaggedObject) item).getTagNo() == 0) {
                Enumeration<?> certs = ASN1Set.getInstance((ASN1TaggedObject) item, false).getObjects();
                while (certs.hasMoreElements()) {
                    byte[] der = ((DEREncodable) certs.nextElement()).getDERObject().getEncoded();
                    certificates.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der)));
                }
            } else if (item instanceof ASN1Set) {
                signerInfos = (ASN1Set) item;
            }
        }
        if (signerInfos == null || signerInfos.size() == 0) {
            throw new IOException("PKCS#7 SignedData without a signer");
        }
        ASN1Sequence signerInfo = (ASN1Sequence) signerInfos.getObjectAt(0);
        digestName = digestName(oid(((ASN1Sequence) signerInfo.getObjectAt(2)).getObjectAt(0)));
        signature = ((ASN1OctetString) signerInfo.getObjectAt(signerInfo.size() - 1)).getOctets();
    }

    public byte[] getEncoded(byte[] data, byte[] signature) throws IOException {
        X509Certificate signer = certificates.get(0);
        String digestAlgorithm = digestOid(digestName);

        ASN1EncodableVector encapsulated = new ASN1EncodableVector();
        encapsulated.add(new ASN1ObjectIdentifier(ID_DATA));
        if (data != null) {
            encapsulated.add(new DERTaggedObject(true, 0, new DEROctetString(data)));
        }

        ASN1EncodableVector certs = new ASN1EncodableVector();
        for (X509Certificate certificate : certificates) {
            try {
                certs.add(read(certificate.getEncoded()));
            } catch (GeneralSecurityException e) {
                throw new IOException(e.toString());
            }
        }

        ASN1EncodableVector issuerAndSerial = new ASN1EncodableVector();
        issuerAndSerial.add(read(signer.getIssuerX500Principal().getEncoded()));
        issuerAndSerial.add(new DERInteger(signer.getSerialNumber()));

        ASN1EncodableVector signerInfo = new ASN1EncodableVector();
        signerInfo.add(new DERInteger(BigInteger.ONE));
        signerInfo.add(new DERSequence(issuerAndSerial));
        signerInfo.add(algorithm(digestAlgorithm));
        signerInfo.add(algorithm(ID_RSA));
        signerInfo.add(new DEROctetString(signature));

        ASN1EncodableVector body = new ASN1EncodableVector();
        body.add(new DERInteger(BigInteger.ONE));
        body.add(new DERSet(algorithm(digestAlgorithm)));
        body.add(new DERSequence(encapsulated));
        body.add(new DERTaggedObject(false, 0, new DERSet(certs)));
        body.add(new DERSet(new DERSequence(signerInfo)));

        ASN1EncodableVector contentInfo = new ASN1EncodableVector();
        contentInfo.add(new ASN1ObjectIdentifier(ID_SIGNED_DATA));
        contentInfo.add(new DERTaggedObject(true, 0, new DERSequence(body)));
        return new DERSequence(contentInfo).getEncoded();
    }

    public void update(byte[] buffer, int offset, int length) {
        if (signedData == null) {
            signedData = new ByteArrayOutputStream();
        }
        signedData.write(buffer, offset, length);
    }

    public boolean verify() throws GeneralSecurityException {
        byte[] data = signedData != null ? signedData.toByteArray() : content;
        if (data == null || certificates.isEmpty()) {
            return false;
        }
        Signature verifier = Signature.getInstance(digestName + "withRSA");
        // BouncyCastle's own PKCS7SignedData picks the signer certificate by the SignerInfo's
        // issuer and serial; here the first certificate is always used.
        verifier.initVerify(certificates.get(0).getPublicKey());
        verifier.update(data);
        return verifier.verify(signature);
    }

    static DERObject read(byte[] der) throws IOException {
        ASN1InputStream in = new ASN1InputStream(der);
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    static String oid(DEREncodable value) {
        return DERObjectIdentifier.getInstance(value).getId();
    }

    static String digestOid(String name) {
        for (String[] digest : DIGESTS) {
            if (digest[0].equals(name)) {
                return digest[1];
            }
        }
        throw new IllegalArgumentException("unknown digest " + name);
    }

    static String digestName(String oid) {
        for (String[] digest : DIGESTS) {
            if (digest[1].equals(oid)) {
                return digest[0];
            }
        }
        throw new IllegalArgumentException("unknown digest algorithm " + oid);
    }

    static DERSequence algorithm(String oid) {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1ObjectIdentifier(oid));
        vector.add(DERNull.INSTANCE);
        return new DERSequence(vector);
    }
}
