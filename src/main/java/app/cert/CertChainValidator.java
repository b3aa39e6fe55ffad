/*
 * Validates an X.509 certificate against a chain of issuers and, optionally, a CRL, and reports
 * the outcome as a String: the literal "true" on success or a message starting with "error:" on
 * failure. Each public entry point reads files through one CertificateFactory and picks a mode
 * from the file extension: ".p7b" for a bundle of certificates, ".cer" for a single issuer
 * certificate. It then runs helper checks in a fixed order and returns the first result that is
 * not "true". The helpers check validity at the current time, match issuer DN to subject DN and
 * verify the signature with the issuer's public key, and look up serial numbers among the CRL's
 * revoked entries. File and parse errors propagate as exceptions, while errors inside the CRL and
 * signature checks are caught and turned into error strings.
 */
package app.cert;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Principal;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * 证书链验证器类，用于校验证书链是否合法。
 */
public class CertChainValidator {

	/**
	 * 检查证书是否吊销。
	 * @param crtlPath 吊销列表的路径
	 * @param certPath cert的路径
	 * @return 如果证书未被吊销，返回true。如果证书已经被吊销，返回错误信息。
	 * @throws Exception 如果检查过程中有错误则抛出异常。
	 */
	public static String checkRevocation(String crtlPath, String certPath) throws Exception {
		// Only serial numbers are compared here; the CRL's signature and nextUpdate are not
		// examined, unlike in checkCertAndCrl and checkChainRevocation.
		BigInteger crlSerial = null;
		
		// 读取X509证书
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		// The certificate is parsed before the CRL; a missing or unparsable file throws out of the
		// method instead of producing an error string.
		InputStream is = new FileInputStream(certPath);
		X509Certificate cert = (X509Certificate) factory.generateCertificate(is);
		is.close();
		
		// 读取吊销列表
		is = new FileInputStream(crtlPath);
		X509CRL caCrl = (X509CRL) factory.generateCRL(is);
		is.close();
		// BigInteger.equals compares by value, so a serial written as 0x1A matches a CRL entry
		// holding 26.
		crlSerial = cert.getSerialNumber();
		
		// 检查证书是否在吊销列表内
		if (caCrl != null) {
			// Only the lookup is inside the try, so an exception here becomes an error string
			// rather than propagating.
			try {
				Set crlSet = caCrl.getRevokedCertificates();
				// X509CRL.getRevokedCertificates returns null when the CRL lists no entries, so
				// null and empty are both read as "not revoked".
				if (crlSet == null || crlSet.isEmpty()) {
					return "true";
				} else {
					Iterator it = crlSet.iterator();
					while (it.hasNext()) {
						X509CRLEntry entry = (X509CRLEntry) it.next();
						if (crlSerial.equals(entry.getSerialNumber())) {
							return "error:\u8be5\u8bc1\u4e66\u8bc1\u4e66\u5728\u540a\u9500\u5217\u8868\u5185";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error:\u68c0\u67e5\u8bc1\u4e66\u662f\u5426\u5728\u540a\u9500\u5217\u8868\u5185\u51fa\u9519";
			}
		}
		// Also reached when the serial is absent from the CRL or when generateCRL yields null.
		return "true";
	}
	
	/**
	 * 从文件读取待验证书，并校验其是否由证书链或根证书颁发。
	 */
	public static String validateChainFiles(String chainPath, String certPath) throws Exception {
		// 读取X509证书
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		InputStream is = null;
		X509Certificate cert = null;
		X509Certificate caCert = null;
		Collection coll = null;
		// 读取文件
		if(certPath.endsWith(".cer")) {
			is = new FileInputStream(certPath);
			// The target is accepted only if its path ends in ".cer"; this is a name check, and
			// the content is whatever generateCertificate can parse.
			cert = (X509Certificate) factory.generateCertificate(is);
			is.close();
		} else {
			return "error:\u5f85\u9a8c\u8bc1\u4e66\u8def\u5f84\u4e0d\u6b63\u786e";	
		}
		
		// 校验证书链
		if (chainPath.endsWith(".p7b")) {
			is = new FileInputStream(chainPath);
			// generateCertificates returns every certificate in the bundle, in file order, and
			// that order drives the later scans.
			coll = factory.generateCertificates(is);
			is.close();

			// 校验证书链中的证书是否在有效期内
			String validate = checkChainValidity(coll);
			if (!validate.equals("true")) {
				return validate;
			}
			
			// 检查证书是否由证书链颁发
			validate = checkChainIssuer(coll, cert);
			if (!validate.equals("true")) {
				return validate;
			}
			
			return "true";
		} else if (chainPath.endsWith(".cer")) { // 基于一级一级证书的验证
			is = new FileInputStream(chainPath);
			// In this branch the file holds exactly one issuer certificate, and only its validity
			// is checked; cert's own dates are not checked by this method.
			caCert = (X509Certificate) factory.generateCertificate(is);
			is.close();

			// 校验根证书是否在有效期内
			String validate = isCurrentlyValid(caCert);
			if (!validate.equals("true")) {
				return validate;
			}

			// 校验子证书是否由一级一级的上级证书颁发
			validate = isIssuedBy(caCert, cert);
			if (!validate.equals("true")) {
				return validate;
			}
		} else {
			return "error:\u8bc1\u4e66\u94fe\u6216\u6839\u8bc1\u4e66\u8def\u5f84\u4e0d\u6b63\u786e";
		}
		
		// Reached only from the ".cer" branch, because the ".p7b" branch returns on its own.
		return "true";
	}

	/**
	 * 校验证书是否由根证书颁发。
	 * @param caPath  根证书的路径
	 * @param cert 待校验的证书
	 * @return 如果校验通过，返回true。如果校验失败，返回错误信息。
	 * @throws Exception 如果校验过程中有错误则抛出异常。
	 */
	public static String validateChainWithRoot(String caPath, X509Certificate cert) throws Exception {
		// 读取X509证书
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		// Same flow as validateChainFiles, except the certificate arrives already parsed, so no
		// extension check applies to it.
		InputStream is = null;
		X509Certificate caCert = null;
		Collection coll = null;	
		
		// 校验证书链
		if (caPath.endsWith(".p7b")) {
			is = new FileInputStream(caPath);
			coll = factory.generateCertificates(is);
			is.close();

			// 校验证书链中的证书是否在有效期内
			String validate = checkChainValidity(coll);
			if (!validate.equals("true")) {
				return validate;
			}
			
			// 检查证书是否由证书链颁发
			validate = checkChainIssuer(coll, cert);
			if (!validate.equals("true")) {
				return validate;
			}
			
			return "true";
		} else if (caPath.endsWith(".cer")) { // 基于一级一级证书的验证
			is = new FileInputStream(caPath);
			caCert = (X509Certificate) factory.generateCertificate(is);
			is.close();

			// 校验根证书是否在有效期内
			String validate = isCurrentlyValid(caCert);
			if (!validate.equals("true")) {
				return validate;
			}

			// 校验子证书是否由一级一级的上级证书颁发
			validate = isIssuedBy(caCert, cert);
			if (!validate.equals("true")) {
				return validate;
			}
		} else {
			return "error:\u8bc1\u4e66\u94fe\u6216\u6839\u8bc1\u4e66\u8def\u5f84\u4e0d\u6b63\u786e";
		}
		
		return "true";
	}

	/**
	 * 验证根证书是否在有效期内。
	 */
	public static String isCurrentlyValid(X509Certificate certificate) {
		// checkValidity throws CertificateExpiredException or CertificateNotYetValidException;
		// both are GeneralSecurityException, so either case yields the error string.
		Date now = new Date();
		try {
			// 检查证书有效期
			certificate.checkValidity(now);
		} catch (GeneralSecurityException e) {
			return "error:\u6839\u8bc1\u4e66\u4e0d\u5728\u6709\u6548\u671f\u5185";
		}
		return "true";
	}
	
	/**  
     * 判断cert是否是caCert颁发的 
     */
	public static String isIssuedBy(X509Certificate caCert, X509Certificate cert) {
		// The signature is verified only when the DNs match; a DN mismatch and a failed verify
		// return different messages, so a caller can tell name from key failures.
		Principal caSubject = caCert.getSubjectDN();
		if (cert.getIssuerDN().equals(caSubject)) {// 判断根证书Subject是否和待签名证书的Issuer相同
			try {// 用根证书的公钥验证待签名证书的可靠性
				// verify throws for a bad signature and for an unusable key or algorithm alike;
				// each of these becomes the error string below.
				cert.verify(caCert.getPublicKey());
			} catch (Exception e) {
				e.printStackTrace();
				return "error:\u8be5\u8bc1\u4e66\u4e0d\u662f\u7531\u6307\u5b9a\u6839\u8bc1\u4e66\u9881\u53d1";
			}
		} else {
			return "error:\u8be5\u8bc1\u4e66\u4e0d\u662f\u7531\u6307\u5b9a\u7684\u6839\u8bc1\u4e66\u9881\u53d1";
		}
		return "true";
	}

	/**
	 * 检查证书链中的证书是否在有效期内。
	 * @param coll  证书链的集合
	 * @return 如果证书链中的所有证书都在有效期内，返回true。如果证书链中有证书不在有效期内，返回错误信息。
	 */
	public static String checkChainValidity(Collection coll) {
		// 校验证书链中的证书是否在有效期内
		int size = coll.size();
		// Each certificate is checked against its own freshly created Date, and the loop stops at
		// the first one outside its validity period; an empty collection yields "true".
		X509Certificate[] certChain = new X509Certificate[size];
		coll.toArray(certChain);
		new ArrayList();
		for (int i = 0; i < size; i++) {
			X509Certificate certificate = (X509Certificate) certChain[i];
			Date now = new Date();
			try {
				// 检查证书有效期
				certificate.checkValidity(now);
			} catch (GeneralSecurityException e) {
				return "error:\u8bc1\u4e66\u94fe\u4e2d\u6709\u6587\u4ef6\u4e0d\u5728\u6709\u6548\u671f\u5185";
			}
		}
		return "true";
	}
	
	/**
	 * 检查证书是否由证书链颁发。
	 * @param coll  证书链的集合
	 * @param cert cert文件
	 * @return 如果证书是由证书链中的某个证书颁发的，返回true。如果证书不是由证书链中的任何证书颁发的，返回错误信息。
	 */
	public static String checkChainIssuer(Collection coll, X509Certificate cert) {
		// 检查证书是否由证书链颁发
		int size = coll.size();
		// Scanning follows collection order, and the first certificate whose subject DN equals
		// cert's issuer DN decides the result: a passing verify returns "true", a failing one
		// returns an error without trying later candidates.
		X509Certificate[] certChain = new X509Certificate[size];
		coll.toArray(certChain);
		for (int i = 0; i < size; i++) {
			X509Certificate caCert = (X509Certificate) certChain[i];
			Principal caSubject = caCert.getSubjectDN();
			if (cert.getIssuerDN().equals(caSubject)) {// 判断根证书Subject是否和待签名证书的Issuer相同
				try {// 用根证书的公钥验证待签名证书的可靠性
					cert.verify(caCert.getPublicKey());
					return "true";
				} catch (Exception e) {
					e.printStackTrace();
					return "error:\u8be5\u8bc1\u4e66\u4e0d\u662f\u7531\u4fe1\u4efb\u7684\u8bc1\u4e66\u94fe\u9881\u53d1";
				}
			}
		}
		// Reached when no subject matches, including for an empty collection.
		return "error:\u8be5\u8bc1\u4e66\u4e0d\u662f\u7531\u4fe1\u4efb\u7684\u8bc1\u4e66\u94fe\u9881\u53d1";
	}

	/**  
     * 校验证书链 
     * @param chainPath 证书链文件路径
     * @param certPath 待验证书路径
     * @param crlPath 吊销列表文件路径
     * @return 验证成功返回true，否则返回错误信息
     * @throws Exception 读取证书或吊销列表出错时抛出异常
     */
	public static String validateChainWithCrl(String chainPath, String certPath, String crlPath) throws Exception {
		// 读取X509证书
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		// The target must be a ".cer" file, and the CRL is parsed from crlPath before the chain
		// type is inspected, so both branches use the same X509CRL.
		InputStream is = null;
		X509Certificate cert = null;
		X509CRL caCrl = null;
		Collection coll = null;
		// 读取文件
		if(certPath.endsWith(".cer")) {
			is = new FileInputStream(certPath);
			cert = (X509Certificate) factory.generateCertificate(is);
			is.close();
		} else {
			return "error:\u5f85\u9a8c\u8bc1\u4e66\u8def\u5f84\u4e0d\u6b63\u786e";	
		}
		is = new FileInputStream(crlPath);
		caCrl = (X509CRL) factory.generateCRL(is);
		is.close();
		
		// 校验证书链
		if (chainPath.endsWith(".p7b")) {
			is = new FileInputStream(chainPath);
			coll = factory.generateCertificates(is);
			is.close();

			// 校验证书链中的证书是否在吊销列表里，以及是否在有效期内
			String validate = checkChainRevocation(coll, caCrl);
			if (!validate.equals("true")) {
				return validate;
			}
			
			// 检查证书是否由证书链颁发
			validate = checkChainIssuer(coll, cert);
			if (!validate.equals("true")) {
				return validate;
			}
			
			// 检查证书是否在吊销列表里
			validate = checkRevocation(crlPath, certPath);
			if (!validate.equals("true")) {
				return validate;
			}
			
			return "true";
		} else if (chainPath.endsWith(".cer")) { // 基于一级一级证书的验证
			is = new FileInputStream(chainPath);
			X509Certificate caCert = (X509Certificate) factory.generateCertificate(is);
			is.close();

			// 校验根证书是否在吊销列表里，以及是否在有效期内
			String validate = checkCertAndCrl(caCert, caCrl);
			if (!validate.equals("true")) {
				return validate;
			}
	
			// 校验子证书是否由一级一级的上级证书颁发
			validate = isIssuedBy(caCert, cert);
			if (!validate.equals("true")) {
				return validate;
			}
			
			// 检查证书是否在吊销列表里
			validate = checkRevocation(crlPath, certPath);
			if (!validate.equals("true")) {
				return validate;
			}
		} else {
			return "error:\u8bc1\u4e66\u94fe\u6216\u6839\u8bc1\u4e66\u8def\u5f84\u4e0d\u6b63\u786e";
		}
		
		return "true";
	}
	
	/** 
     * 校验指定证书是否在吊销列表以及是否在有效期内 
     */
	public static String checkCertAndCrl(X509Certificate caCert, X509CRL caCrl) {
		// 校验证书是否在有效期内
		Date now = new Date();
		// An out-of-date issuer fails before the CRL is considered at all.
		try {
			// 检查证书有效期
			caCert.checkValidity(now);
		} catch (GeneralSecurityException e) {
			return "error:\u8bc1\u4e66\u94fe\u4e2d\u6709\u6587\u4ef6\u4e0d\u5728\u6709\u6548\u671f\u5185";
		}
		// 检查证书是否在吊销列表里
		if (caCrl != null) {
			try {
				// 吊销列表须由该证书签发，且未过下次更新时间
				caCrl.verify(caCert.getPublicKey());
				// nextUpdate is optional in a CRL; when it is null no freshness limit applies.
				// Example: a nextUpdate of yesterday is before now and returns the stale-CRL
				// error.
				if (caCrl.getNextUpdate() != null && caCrl.getNextUpdate().before(now)) {
					return "error:\u540a\u9500\u5217\u8868\u5df2\u8fc7\u671f";
				}
				Set crlSet = caCrl.getRevokedCertificates();
				if (crlSet == null || crlSet.isEmpty()) {
					return "true";
				} else {
					Iterator it = crlSet.iterator();
					while (it.hasNext()) {
						X509CRLEntry entry = (X509CRLEntry) it.next();
						// Only caCert's own serial is looked up; the leaf's serial is handled
						// separately by checkRevocation.
						if (caCert.getSerialNumber().equals(entry.getSerialNumber())) {
							return "error:\u6839\u8bc1\u4e66\u5728\u540a\u9500\u5217\u8868\u5185";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error:\u68c0\u67e5\u6839\u8bc1\u4e66\u662f\u5426\u5728\u540a\u9500\u5217\u8868\u5185\u51fa\u9519";
			}
		}
		return "true";
	}

	/**
	 * 校验证书链中的证书是否在吊销列表里，以及是否在有效期内。
	 */
	public static String checkChainRevocation(Collection coll, X509CRL caCrl) {
		// 校验证书链中的证书是否在吊销列表里，以及是否在有效期内
		int size = coll.size();
		X509Certificate[] certChain = new X509Certificate[size];
		coll.toArray(certChain);
		// Holds the serials of all chain members so each CRL entry needs one contains call instead
		// of a nested loop.
		ArrayList list = new ArrayList();
		// 收集证书链中各证书的序列号
		for (int i = 0; i < size; i++) {
			list.add(certChain[i].getSerialNumber());
		}
		for (int i = 0; i < size; i++) {
			X509Certificate certificate = (X509Certificate) certChain[i];
			Date now = new Date();
			try {
				// 检查证书有效期
				certificate.checkValidity(now);
			} catch (GeneralSecurityException e) {
				return "error:\u8bc1\u4e66\u94fe\u4e2d\u6709\u6587\u4ef6\u4e0d\u5728\u6709\u6548\u671f\u5185";
			}
		}
		// 检查证书是否在吊销列表里
		if (caCrl != null) {
			try {
				// 吊销列表须由证书链中的证书签发，且未过下次更新时间
				X509Certificate crlIssuer = null;
				// The CRL issuer is matched by X500Principal equality, and when several subjects
				// match, the last one in collection order is kept.
				for (int i = 0; i < size; i++) {
					if (certChain[i].getSubjectX500Principal().equals(caCrl.getIssuerX500Principal())) {
						crlIssuer = certChain[i];
					}
				}
				// A CRL whose issuer is not in the bundle is rejected before any serial lookup.
				if (crlIssuer == null) {
					return "error:\u540a\u9500\u5217\u8868\u4e0d\u662f\u7531\u8bc1\u4e66\u94fe\u9881\u53d1";
				}
				caCrl.verify(crlIssuer.getPublicKey());
				// Freshness is measured against a new Date, taken after the validity loop.
				if (caCrl.getNextUpdate() != null && caCrl.getNextUpdate().before(new Date())) {
					return "error:\u540a\u9500\u5217\u8868\u5df2\u8fc7\u671f";
				}
				Set crlSet = caCrl.getRevokedCertificates();
				if (crlSet == null || crlSet.isEmpty()) {
					return "true";
				} else {
					Iterator it = crlSet.iterator();
					while (it.hasNext()) {
						X509CRLEntry entry = (X509CRLEntry) it.next();
						// contains uses BigInteger.equals, so any chain member whose serial
						// appears in the CRL fails the whole chain; the leaf is not in this list.
						if (list.contains(entry.getSerialNumber())) {
							return "error:\u8bc1\u4e66\u94fe\u4e2d\u6709\u8bc1\u4e66\u5728\u540a\u9500\u5217\u8868\u5185";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error:\u68c0\u67e5\u8bc1\u4e66\u94fe\u4e2d\u8bc1\u4e66\u662f\u5426\u5728\u540a\u9500\u5217\u8868\u5185\u51fa\u9519";
			}
		}
		return "true";
	}
}
