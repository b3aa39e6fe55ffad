/*
 * Signs and verifies data with keys and certificates taken from Java key stores, PKCS#12 files,
 * Base64 text or certificate files, using Bouncy Castle's CMS classes and plain java.security
 * Signature objects. Every method that reads a key store uses only the first alias it enumerates.
 * Signing methods give a CMSSignedDataStreamGenerator one signer plus that alias's certificate
 * chain, stream the payload through it, and return raw bytes or Base64 text; some embed the
 * payload and others produce a detached signature. Most CMS verifiers check the first signer
 * against an embedded or supplied certificate, then compare the embedded content with the data or
 * its SHA-1 digest. The Base64, file and key store variants only build an X509Certificate and
 * delegate.
 */
package app.cert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataStreamGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import hf.iOffice.helper.Base64Codec;

/**
 * Holds no fields: each call creates its own providers, generators and streams, so calls share no
 * state and need no set-up order.
 */
public class CmsSignatures {

	/**
	 * 使用jks的证书外部进行验证
	 * @param signature
	 * @param data
	 * @throws Exception
	 */
	public static boolean verifyCmsContentFirstAlias(String signature ,byte[] data,
			KeyStore keyStoreOut) throws Exception {
        // nextElement() throws NoSuchElementException on an empty store. The delegate expects
        // Base64 CMS whose embedded content is the SHA-1 digest of data, as produced by
        // signCmsDigest.
        Certificate cert = keyStoreOut.getCertificate(keyStoreOut.aliases().nextElement());	 
        return verifyCmsContentWithCertificate(signature , data , (X509Certificate)cert);
	}
	
	/**
	 * 使用jks的证书的算法签名源字符串
	 * 
	 * @param date
	 *            待签名内容
	 * @param keyStoreOut
	 *            ras证书
	 * @return 签名结果
	 */
	public static String signWithDefaultAlgorithm(String date, KeyStore keyStoreOut, String jksPw) throws Exception{
        Certificate cert = keyStoreOut.getCertificate(keyStoreOut.aliases().nextElement());
        // getSigAlgName is the algorithm the issuer used to sign this certificate, for example
        // SHA256withRSA, and it must suit the key type of the store's private key for signing to
        // work.
        String sigName = ((X509Certificate)cert).getSigAlgName();
        return signWithAlgorithm(date , keyStoreOut , jksPw , sigName);
	}
	
	/**
	 * 使用jks的证书的算法签名源字符串
	 * 
	 * @param date
	 *            待签名内容
	 * @param keyStoreOut
	 *            ras证书
	 * @return 签名结果
	 */
	public static String signWithAlgorithm(String date ,KeyStore keyStoreOut, String jksPw , String sigName) throws Exception{
        // Produces a bare signature with no CMS wrapper, and jksPw serves as the key entry
        // password as well as the store password.
        PrivateKey myPri = (PrivateKey) keyStoreOut.getKey(keyStoreOut.aliases().nextElement(), jksPw.toCharArray());
        Signature sig = Signature.getInstance(sigName);
        sig.initSign(myPri);
        // getBytes() uses the platform default charset, so the verifier must encode the same text
        // the same way, as verifySignatureWithAlgorithm does.
        sig.update(date.getBytes());
        return Base64Codec.encode(sig.sign());
	}
	
	
	/**
	 * 使用jks的证书签名数据 , 实现cms的数据内容 , 这个方法返回字符串
	 * @param date
	 * @param keyStoreOut
	 * @param jksPw
	 * @return
	 * @throws Exception
	 */
	public static String signCms(String date ,KeyStore keyStoreOut, String jksPw) throws Exception{
		// Fixes the signer's digest to SHA-1; the output embeds the text.
		return signCmsWithDigest(date , keyStoreOut , jksPw , CMSSignedDataStreamGenerator.DIGEST_SHA1);
	}
	
	
	
	/**
	 * 使用jks的证书签名数据 , 实现cms的数据内容 , 这个方法返回字符串
	 * @param date
	 * @param keyStoreOut
	 * @param jksPw
	 * @return
	 * @throws Exception
	 */
	public static String signCmsWithDigest(String date ,KeyStore keyStoreOut, String jksPw , String digest) throws Exception{
        // digest names the hash the signer uses over the content; the generator accepts one signer
        // here, keyed by the first alias.
        CMSSignedDataStreamGenerator gen1 = new CMSSignedDataStreamGenerator(); 
        //这里只会自动加载第一个alias进行签名!
        String alias = (String) keyStoreOut.aliases().nextElement();
        //签名关键代码
        gen1.addSigner((PrivateKey) keyStoreOut.getKey(alias, jksPw.toCharArray()), (X509Certificate) keyStoreOut.getCertificate(alias), 
                digest, new BouncyCastleProvider());
        // Attaching the chain lets verifyFirstSigner find the signer certificate inside the CMS. A
        // null chain, returned when the alias is not a key entry, makes Arrays.asList throw.
        Certificate[] chain = keyStoreOut.getCertificateChain(alias);
        gen1.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(chain)), new BouncyCastleProvider()));
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // true encapsulates the payload, so the output holds the text plus signature structures
        // and verifyCmsContentEquals can read it back.
        OutputStream sigOut = gen1.open(bOut, true);
        //这里write后的bOut是连源数据也包括进去的.
        sigOut.write(date.getBytes());
        // The signer info is written on close, so toByteArray must come after it or the output is
        // incomplete.
        sigOut.close();
        byte[]  ret_data = bOut.toByteArray();
        bOut.close();
        // Prints a label and then output length minus the text's char count: a 10-character ASCII
        // text in a 1,200-byte result prints 1190.
        System.out.println("\u01e9\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0133\ufffd\ufffd\u0223\ufffd"+(ret_data.length  -date.length()));
        for(int i=0 ;i<ret_data.length ; i++){
            // Each byte is cast to char, so bytes of 0x80 and above become chars from 0xFF80 up
            // after sign extension; the dump is for console viewing only.
            System.out.print((char)ret_data[i]);
        }
        System.out.println("");
        return Base64Codec.encode(ret_data);
	}
	
	
	/**
	 * 签名DIGEST而非CONTENT , 请注意验证的时候也要传DIGEST
	 * @param date
	 * @param keyStoreOut
	 * @param jksPw
	 * @param digest
	 * @return
	 * @throws Exception
	 */
	public static String signCmsDigest(byte[] date ,KeyStore keyStoreOut, String jksPw , String digest) throws Exception{
        // Signs the SHA-1 digest of date rather than date itself; the digest parameter only
        // chooses the signer's own hash over those 20 bytes.
        CMSSignedDataStreamGenerator gen1 = new CMSSignedDataStreamGenerator(); 
        //这里只会自动加载第一个alias进行签名!
        String alias = (String) keyStoreOut.aliases().nextElement();
        //签名关键代码
        gen1.addSigner((PrivateKey) keyStoreOut.getKey(alias, jksPw.toCharArray()), (X509Certificate) keyStoreOut.getCertificate(alias), 
                digest, new BouncyCastleProvider());
        Certificate[] chain = keyStoreOut.getCertificateChain(alias);
        gen1.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(chain)), new BouncyCastleProvider()));

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        OutputStream sigOut = gen1.open(bOut, true);
      //这里write后的bOut是连源数据也包括进去的.
        MessageDigest messageDigest = MessageDigest.getInstance("SHA1" , new BouncyCastleProvider());
        // The content hash is always SHA-1 whatever digest says, because verifyCmsDigest and the
        // WithCertificate verifiers compare against a SHA-1 digest.
        messageDigest.update(date);
        byte[] abc = messageDigest.digest();
        // The 20-byte digest becomes the embedded content, since the stream was opened with
        // encapsulation on.
        sigOut.write(abc);
        sigOut.close();
        byte[]  ret_data = bOut.toByteArray();
        bOut.close();
        // Removes every "\r\n" from the Base64 text so the result is one line.
        return Base64Codec.encode(ret_data).replaceAll("\r\n", "");
	}
	
	/**
	 * 使用jks的证书签名数据 , 实现cms的数据内容 , 这个方法返回byte[]
	 * @param date
	 * @param keyStoreOut
	 * @param jksPw
	 * @return
	 * @throws Exception
	 */
	public static byte[] attachSignature(byte[] date ,KeyStore keyStoreOut, String jksPw) throws Exception{
		// Same as signCms but takes and returns raw bytes.
		return attachSignatureWithDigest(date , keyStoreOut , jksPw , CMSSignedDataStreamGenerator.DIGEST_SHA1);
	}
	
	
	
	/**
	 * 使用jks的证书签名数据 , 实现cms的数据内容 , 这个方法返回byte[]
	 * @param date
	 * @param keyStoreOut
	 * @param jksPw
	 * @return
	 * @throws Exception
	 */
	public static byte[] attachSignatureWithDigest(byte[] date ,KeyStore keyStoreOut, String jksPw , String digest) throws Exception{
        // Same steps as signCmsWithDigest, but payload and result are byte arrays, with no Base64
        // and no console output.
        CMSSignedDataStreamGenerator gen1 = new CMSSignedDataStreamGenerator(); 
        //这里只会自动加载第一个alias进行签名!
        String alias = (String) keyStoreOut.aliases().nextElement();
        //签名关键代码
        gen1.addSigner((PrivateKey) keyStoreOut.getKey(alias, jksPw.toCharArray()), (X509Certificate) keyStoreOut.getCertificate(alias), 
                digest, new BouncyCastleProvider());
        Certificate[] chain = keyStoreOut.getCertificateChain(alias);
        gen1.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(chain)), new BouncyCastleProvider()));
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        OutputStream sigOut = gen1.open(bOut, true);
        //这里write后的bOut是连源数据也包括进去的.
        sigOut.write(date);
        sigOut.close();
        byte[]  ret_data = bOut.toByteArray();
        bOut.close();
        return ret_data;
	}
	
	
	/**
	 * 使用pkcs12去签名数据
	 * @param date
	 * @param path
	 * @param pw
	 * @return
	 * @throws Exception
	 */
	public static byte[] signWithPkcs12(byte[] date , String path , String pw) throws Exception{
        // Opens a PKCS#12 file; pw unlocks both the file and the key entry of its first alias.
        KeyStore ks = KeyStore.getInstance("pkcs12"); 
        InputStream stream = new FileInputStream(path);
        ks.load(stream, pw.toCharArray()); 
        stream.close();
		BouncyCastleProvider bcp = new BouncyCastleProvider();
        CMSSignedDataStreamGenerator gen1 = new CMSSignedDataStreamGenerator(); 
        //这里只会自动加载第一个alias进行签名!
        String alias = (String) ks.aliases().nextElement();
        //签名关键代码
        gen1.addSigner((PrivateKey) ks.getKey(alias, pw.toCharArray()), (X509Certificate) ks.getCertificate(alias), 
                CMSSignedDataStreamGenerator.DIGEST_SHA1, bcp); 
        Certificate[] chain = ks.getCertificateChain(alias);
        gen1.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(chain)), new BouncyCastleProvider()));
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        //第二个参数是false: 不把源数据封装进cms
        OutputStream sigOut = gen1.open(bOut, false);
        sigOut.write(date);
        sigOut.close();
        byte[] ret_data = bOut.toByteArray();
        bOut.close();
        return ret_data;
	}
	
	
	/**
	 * 使用pkcs12去签名数据
	 * 只有当校验成功的时候,才会真的签名
	 * 否则返回null
	 * 使用传递过来的根证来进行验证,如果被签名的证书和传递过来的根证验证通过,返回通过结果 , 如果根证是null或者"" , 就不进行验证
	 * @param date
	 * @param path
	 * @param pw
	 * @return
	 * @throws Exception
	 */
	public static byte[] signWithPkcs12IfMatch(byte[] date , String path , String pw , String otherCert) throws Exception {
        KeyStore ks = KeyStore.getInstance("pkcs12"); 
        InputStream stream = new FileInputStream(path);
        ks.load(stream, pw.toCharArray()); 
        stream.close();
        String alias = (String) ks.aliases().nextElement();
        
        PrivateKey priK = (PrivateKey) ks.getKey(alias, pw.toCharArray());
        
        //签名关键代码
        X509Certificate cert = (X509Certificate) ks.getCertificate(alias);

    	// A null or empty otherCert skips the chain check and signs unconditionally.
    	if(otherCert != null && !otherCert.equals("")){
            String yes = CertChainValidator.validateChainWithRoot(otherCert , cert);
            // Any reply other than exactly "true" returns null before a signer is created, so
            // nothing is signed.
            if(!yes.equals("true"))
            	return null;
        }
		
		BouncyCastleProvider bcp = new BouncyCastleProvider();
        CMSSignedDataStreamGenerator gen1 = new CMSSignedDataStreamGenerator(); 
        //这里只会自动加载第一个alias进行签名!
        
        gen1.addSigner(priK, cert, 
                CMSSignedDataStreamGenerator.DIGEST_SHA1, bcp); 
        Certificate[] chain = ks.getCertificateChain(alias);
        gen1.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(chain)), new BouncyCastleProvider()));
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // Detached output, the same as signWithPkcs12.
        OutputStream sigOut = gen1.open(bOut, false);
        sigOut.write(date);
        sigOut.close();
        byte[] ret_data = bOut.toByteArray();
        bOut.close();
        return ret_data;
	}
	
	
	
	/**
	 * 使用jks的证书外部进行验证
	 * @param date
	 * @param signatureData
	 * @throws Exception
	 */
	public static boolean verifySignatureFirstAlias(String date ,String signatureData,
			KeyStore keyStoreOut) throws Exception {
        Certificate cert = keyStoreOut.getCertificate(keyStoreOut.aliases().nextElement());
        // Uses the certificate's own signature algorithm name, mirroring signWithDefaultAlgorithm.
        String sigName = ((X509Certificate)cert).getSigAlgName();
        return verifySignatureWithAlgorithm(date , signatureData , keyStoreOut ,sigName);
	}
	
	
	/**
	 * 使用keyStoreOut的第一份证书和给定的算法进行验证
	 * @param date
	 * @param signatureData
	 * @param keyStoreOut
	 * @return
	 * @throws Exception
	 */
	public static boolean verifySignatureWithAlgorithm(String date ,String signatureData,
			KeyStore keyStoreOut , String algorithm) throws Exception {
        Certificate cert = keyStoreOut.getCertificate(keyStoreOut.aliases().nextElement());
        // Pairs with signWithAlgorithm: same text encoding, Base64 signature, and the first
        // alias's public key.
        Signature sig2= Signature.getInstance(algorithm,
                new BouncyCastleProvider());
        sig2.initVerify(((X509Certificate)cert).getPublicKey());
        sig2.update(date.getBytes());
        boolean b=sig2.verify(Base64Codec.decode(signatureData));
        return b;
	}
	

	
	/**
	 * 验证byte[]的cms和byte[]的data , 所有signer都要验证通过
	 * @param cms
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyCmsSignatures(byte[] cms ,byte[] data ) throws Exception{
		BouncyCastleProvider bcp = new BouncyCastleProvider();
		// Maps the digest name to a precomputed SHA-1 of the detached data; CMSSignedData uses
		// these hashes in place of content, so this fits SHA-1 signers such as those of
		// signWithPkcs12.
		Map m = new HashMap<String ,byte[]>();
		MessageDigest digest = MessageDigest.getInstance(CMSSignedDataStreamGenerator.DIGEST_SHA1, bcp);
		byte[] dd =digest.digest(data);
		m.put(CMSSignedDataStreamGenerator.DIGEST_SHA1, dd);
		CMSSignedData signedData = new CMSSignedData(m,cms);//cms是byte数组
		// Certificates come from the CMS itself, so the signer's chain must have been embedded
		// when signing.
		CertStore certToBeUse = signedData.getCertificatesAndCRLs("Collection",
                bcp);
		boolean verify = true;
		for(Iterator i = signedData.getSignerInfos().getSigners().iterator(); i.hasNext();) {
            SignerInformation signer = (SignerInformation)i.next();
            X509CertSelector xcs = new X509CertSelector();
            // Matches by serial number only and takes the first hit; no matching certificate makes
            // next() throw NoSuchElementException.
            xcs.setSerialNumber(signer.getSID().getSerialNumber());
            Collection certCollection = certToBeUse.getCertificates(xcs);
            Iterator certItor = certCollection.iterator();
            boolean vv = signer.verify(((X509Certificate)certItor.next()).getPublicKey(), bcp);
            // The loop does not stop at a failure, so every signer is checked; a CMS with no
            // signers leaves verify true.
            if(!vv){
            	verify = false;
            }
        }
		return verify;
	}
	
	
	/**
	 * 只验证第一个signer,也是被默认签名的.
	 * @param msgBase64
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyFirstSigner(String msgBase64) throws Exception{
		try{
			CMSSignedData signedData = new CMSSignedData(Base64Codec.decode(msgBase64));
			SignerInformation signer = (SignerInformation)(signedData.getSignerInfos().getSigners().iterator().next());
			// Looks the signer's certificate up inside the CMS by signer ID, then converts the
			// Bouncy Castle holder to a JCA X509Certificate to get its public key.
			Object next = signedData.getCertificates().getMatches(signer.getSID()).iterator().next();
			X509CertificateHolder certHol = (X509CertificateHolder)next;
			InputStream in = new ByteArrayInputStream(certHol.getEncoded());
			CertificateFactory certFact = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFact.generateCertificate(in);
			return signer.verify(cert.getPublicKey(), new BouncyCastleProvider());
		}catch(Exception e){
			// Any parse, lookup or signature error is printed and reported as false rather than
			// thrown.
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 验证字符串cms和字符串data的内容签名 , 只验证第一个signer , 也是被默认签名的 , 其余的实际上是不进行验证!
	 * @param cms
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyCmsContentEquals(String cms ,String data) throws Exception{
		// The CMS is parsed here and again inside verifyFirstSigner; this copy is used to read the
		// embedded content.
		CMSSignedData signedData = new CMSSignedData(Base64Codec.decode(cms));
		if(!verifyFirstSigner(cms)){
			return false;
		}else {
			MessageDigest digest = MessageDigest.getInstance("SHA1", new BouncyCastleProvider());
			digest.update(data.getBytes());
			byte[] u1 = data.getBytes();
			// Null for detached CMS, such as signWithPkcs12 output, so this method needs embedded
			// content like signCmsWithDigest produces.
			byte[] u2 = (byte[])signedData.getSignedContent().getContent();
			// Prints the embedded text and the supplied text to the console, each after a label.
			System.out.println("\u01e9\ufffd\ufffd\u05b5\ufffd\ufffd" + new String(u2));
			System.out.println("\ufffd\ufffd\u01e9\u05b5\ufffd\ufffd" + new String(u1));
			// Checking lengths first keeps the index loop within both arrays.
			if(u2.length != u1.length){
				return false;
			}
			// Passes only when the embedded content equals data.getBytes() byte for byte.
			for(int i=0; i<u2.length; i++){
				if(u1[i] != u2[i]){
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * 验证字符串cms和byte[]的data的内容签名 , 只验证第一个signer , 也是被默认签名的 , 其余的实际上是不进行验证!
	 * @param cms
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyCmsDigest(String cms ,byte[] data) throws Exception{
		// Pairs with signCmsDigest: the embedded content must be the 20-byte SHA-1 of data. A CMS
		// from attachSignature with a 100-byte payload fails on length, 100 against 20.
		CMSSignedData signedData = new CMSSignedData(Base64Codec.decode(cms));
		if(!verifyFirstSigner(cms)){
			return false;
		}else {
			MessageDigest digest = MessageDigest.getInstance("SHA1", new BouncyCastleProvider());
			digest.update(data);
			byte[] u1 = digest.digest();
			byte[] u2 = (byte[])signedData.getSignedContent().getContent();
			if(u2.length != u1.length){
				return false;
			}
			for(int i=0; i<u2.length; i++){
				if(u1[i] != u2[i]){
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * 验证字符串cms和字符串data的内容签名 , 只验证第一个signer , 也是被默认签名的 , 其余的实际上是不进行验证!
	 * @param cms
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyCmsDigestWithCertificate(String cms ,String data , X509Certificate cert) throws Exception{
		// Like verifyCmsDigest, but the signature is checked against the caller's certificate, not
		// one embedded in the CMS.
		CMSSignedData signedData = new CMSSignedData(Base64Codec.decode(cms));
		if(!verifyCmsSigner(cms,cert)){
			return false;
		}else {
			MessageDigest digest = MessageDigest.getInstance("SHA1", new BouncyCastleProvider());
			// The string is hashed after getBytes(), so it must match the bytes signCmsDigest
			// received.
			digest.update(data.getBytes());
			byte[] u1 = digest.digest();
			byte[] u2 = (byte[])signedData.getSignedContent().getContent();
			if(u2.length != u1.length){
				return false;
			}
			for(int i=0; i<u2.length; i++){
				if(u1[i] != u2[i]){
					return false;
				}
			}
			return true;
		}
	}
	
	
	/**
	 * Verifies only the first signer with cert's public key, so the CMS need not carry any
	 * certificate; any exception is printed and gives false.
	 */
	public static boolean verifyCmsSigner(String cms , X509Certificate cert) throws Exception{
		try{
			CMSSignedData signedData = new CMSSignedData(Base64Codec.decode(cms));
			SignerInformation signer = (SignerInformation)(signedData.getSignerInfos().getSigners().iterator().next());
			return signer.verify(cert.getPublicKey(), new BouncyCastleProvider());
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 验证字符串cms和byte[]的data的内容签名 , 只验证第一个signer , 也是被默认签名的 , 其余的实际上是不进行验证!
	 * @param cms
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyCmsContentWithCertificate(String cms ,byte[] data , X509Certificate cert) throws Exception{
		// Byte-array form of verifyCmsDigestWithCertificate: the embedded content must equal the
		// SHA-1 of data.
		CMSSignedData signedData = new CMSSignedData(Base64Codec.decode(cms));
		if(!verifyCmsSigner(cms,cert)){
			return false;
		}else {
			MessageDigest digest = MessageDigest.getInstance("SHA1", new BouncyCastleProvider());
			digest.update(data);
			byte[] u1 = digest.digest();
			byte[] u2 = (byte[])signedData.getSignedContent().getContent();
			if(u2.length != u1.length){
				return false;
			}
			for(int i=0; i<u2.length; i++){
				if(u1[i] != u2[i]){
					return false;
				}
			}
			return true;
		}
	}
	
	
	/**
	 * Decodes certBase64 and parses the bytes as an X.509 certificate before checking the first
	 * signer.
	 */
	public static boolean verifyCmsCertBase64(String cms ,String certBase64) throws Exception{
        InputStream toBeUse = new ByteArrayInputStream (Base64Codec.decode(certBase64));
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certToBeUse = (X509Certificate) cf.generateCertificate(toBeUse);
        toBeUse.close();
        return verifyCmsSigner(cms , certToBeUse);
	}
	
	/**
	 * Same certificate decoding, then the embedded digest is checked against SHA-1 of the string
	 * data.
	 */
	public static boolean verifyCmsDigestCertBase64(String cms ,String data , String certBase64) throws Exception{
        InputStream toBeUse = new ByteArrayInputStream (Base64Codec.decode(certBase64));
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certToBeUse = (X509Certificate) cf.generateCertificate(toBeUse);
        toBeUse.close();
        return verifyCmsDigestWithCertificate(cms , data , certToBeUse);
	}
	
	/**
	 * Same certificate decoding, then the embedded digest is checked against SHA-1 of the byte
	 * data.
	 */
	public static boolean verifyCmsContentCertBase64(String cms ,byte[] data , String certBase64) throws Exception{
        InputStream toBeUse = new ByteArrayInputStream (Base64Codec.decode(certBase64));
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certToBeUse = (X509Certificate) cf.generateCertificate(toBeUse);
        toBeUse.close();
        return verifyCmsContentWithCertificate(cms , data , certToBeUse);
	}
	
	/**
	 * Reads an X.509 certificate from a file; the following two methods do the same, each calling
	 * a different verifier.
	 */
	public static boolean verifyCmsCertFile(String cms ,String certPath) throws Exception{
        InputStream toBeUse = new FileInputStream(certPath);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certToBeUse = (X509Certificate) cf.generateCertificate(toBeUse);
        toBeUse.close();
        return verifyCmsSigner(cms , certToBeUse);
	}
	
	public static boolean verifyCmsDigestCertFile(String cms ,String data , String certPath) throws Exception{
        InputStream toBeUse = new FileInputStream(certPath);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certToBeUse = (X509Certificate) cf.generateCertificate(toBeUse);
        toBeUse.close();
        return verifyCmsDigestWithCertificate(cms , data , certToBeUse);
	}
	
	public static boolean verifyCmsContentCertFile(String cms ,byte[] data , String certPath) throws Exception{
        InputStream toBeUse = new FileInputStream(certPath);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certToBeUse = (X509Certificate) cf.generateCertificate(toBeUse);
        toBeUse.close();
        return verifyCmsContentWithCertificate(cms , data , certToBeUse);
	}
	
	/**
	 * Takes the certificate of the store's first alias.
	 */
	public static boolean verifyCmsDigestKeyStore(String cms ,String data , KeyStore keyStoreOut) throws Exception{
        Certificate cert = keyStoreOut.getCertificate(keyStoreOut.aliases().nextElement());
        return verifyCmsDigestWithCertificate(cms , data , (X509Certificate)cert);
	}
	
	/**
	 * Signature check only; the embedded content is not compared with anything.
	 */
	public static boolean verifyCmsSignerKeyStore(String cms , KeyStore keyStoreOut) throws Exception{
        Certificate cert = keyStoreOut.getCertificate(keyStoreOut.aliases().nextElement());
        return verifyCmsSigner(cms , (X509Certificate)cert);
	}

}
