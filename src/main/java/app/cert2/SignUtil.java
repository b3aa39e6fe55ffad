package app.cert2;

import android.annotation.SuppressLint;
import android.content.Context;

import com.longmai.mtoken.k5.sof.SOF_K5AppLib;
import com.longmai.mtoken.k5.sof.SOF_K5DeviceLib;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.PKCS7SignedData;

/**
 * PKCS#7 签名工具类
 * <p>
 * 封装了通过 M-Token (K5) 硬件设备进行 PKCS#7 签名和验签的操作，
 * 支持 SHA1 哈希算法的 PKCS#7 DER 格式签名封装。
 * </p>
 */
public class SignUtil  {
	/** 日志标签 */
	public static final String logTag = "SignUtil";
	/** SHA1 哈希算法标识 */
	public static final int HASH_ALG_SHA1 = 1;
	/** 签名标志 */
	public static final int SIGN_FLAG_ATTACHED = 2;


	/** 上下文 */
	public Context context;
	/** K5 设备库实例 */
	public static SOF_K5AppLib sofLib;
	/** 容器名称 */
	public static String containerName = "";
	/** 最后一次签名长度 */
	public static int signedLength;
	/** 默认用户 PIN */
	public static final String defaultUserPin = "12345678";
	/** 默认管理员 PIN */
	public static final String defaultAdminPin = "12345678";
	/** 最后一条提示消息 */
	public static String lastMessage = "";

	/** 待签名的原始数据 */
	public byte[] sourceData;
	/** 签名结果字节数组 */
	public byte[] signatureBytes;

	/**
	 * 获取第二个容器的名称
	 *
	 * @param keyLib SOF 应用库实例
	 * @return 容器名称
	 */
	public final String getContainerName(SOF_K5AppLib keyLib)
	{
		//获取容器名称
		String name = "";
		List<String> nameList = new ArrayList<String>();
		keyLib.SOF_EnumContainers(nameList);
		name = nameList.get(1);

	    return name;
	}


	/**
	 * JavaBean 无参构造方法
	 */
	public SignUtil()
	{
	}
	
	/**
	 * 构造方法
	 *
	 * @param context Android 上下文
	 */
    public SignUtil(Context context)
    {	
    	this.context = context;
    }

	/**
	 * 连接 M-Token (K5) 硬件设备并初始化签名环境
	 * <p>
	 * 断开已有连接 -> 枚举设备 -> 连接设备 -> 获取 SOF 实例 ->
	 * 验证用户 PIN -> 枚举容器
	 * </p>
	 */
	public void connectDevice() {
		//断开设备连接
		SOF_K5DeviceLib.SOF_Disconnect();
		
		// 连接设备
		List<String> devName = new ArrayList<String>();
		SOF_K5DeviceLib.SOF_EnumDevices(context, devName);
		new StringBuilder("SOF_Connect").append(devName.get(0));
		int nRet = SOF_K5DeviceLib.SOF_Connect(devName.get(0), "12345678");
		new StringBuilder("rtn=").append(nRet);
		
		// 连接成功
		if(nRet == 0){
			// 获取SOF设备操作实例
			sofLib = SOF_K5DeviceLib.SOF_GetInstance("K5RSA");
			if(sofLib == null){
				SOF_K5DeviceLib.SOF_Disconnect();
				return;
			}
			
			// 登录
			int[] leftNum = new int[1];
			int loginRes = sofLib.SOF_Login(defaultUserPin, leftNum);
			new StringBuilder("SOF_Login res= ").append(loginRes);
			if(loginRes != 0){
				SOF_K5DeviceLib.SOF_Disconnect();
				return;
			}
			
			// 枚举容器
			containerName = getContainerName(sofLib);
		}
	}
	
	/**
	 * 断开设备连接
	 */
	public void disconnectDevice(){
		SOF_K5DeviceLib.SOF_Disconnect();
	}
	
	/**
	 * 获取最后一次签名数据长度
	 *
	 * @return 签名数据长度
	 */
	public int getSignedLength(){
		new StringBuilder("len=").append(signedLength);
		return signedLength;
	}
	

	
	/**
	 * 使用PKCS7原始格式进行签名
	 *
	 * @param signData 需要签名的数据字节
	 * @return 签名结果的字节数组
	 */
	public byte[] signWithLib(SOF_K5AppLib sofLib,String containerName,byte[] signData){
		if(sofLib == null)
	        return null;

		int[] signedLen = new int[1];
		int[] sha1Length = new int[1];
		// SHA1 摘要算法
		byte[] sha1Data = sha1(signData, signData.length);
		sha1Length[0] = sha1Data.length;
		byte[] sha1Code = sha1Data;

		// 使用 SHA1WithRSA 算法进行签名
		byte[] signature = new byte[2048];
		sofLib.SOF_SignData(containerName, HASH_ALG_SHA1, SIGN_FLAG_ATTACHED, sha1Code, sha1Length[0], signature, signedLen);

		try {
			byte[] cert = new byte[4096];
			int[] cert_len = new int[1];
			 sofLib.SOF_ExportUserCert(containerName, 1, cert, cert_len);

			InputStream inStream = new ByteArrayInputStream(cert,0,cert_len[0]);
	        CertificateFactory cf = CertificateFactory.getInstance("X.509");
	        X509Certificate cert_java =(X509Certificate) cf.generateCertificate(inStream);
	        inStream.close();
	        
	        Certificate[] chain = new Certificate[1];
	        chain[0] = cert_java;

			// 创建 PKCS#7 签名数据并生成 DER 格式原始数据, 提交给WPS的数据.
			PKCS7SignedData signedDataBuilder = new PKCS7SignedData(chain, "SHA1");

			byte[] temp = new byte[signedLen[0]];
			System.arraycopy(signature, 0, temp, 0, signedLen[0]);
			final byte[] data = signData;
			byte[] signedData = signedDataBuilder.getEncoded(data, temp);

			return signedData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 对数据进行 PKCS#7 签名
	 *
	 * @param signedData 待签名的数据字节
	 * @return 签名结果的字节数组
	 */
	public byte[] signData(byte[] signedData){
		return pkcs7Sign(signedData);
	}
	
	/**
	 * 对数据进行 PKCS#7 模式签名，并记录签名数据长度
	 *
	 * @param signedData 待签名的数据字节
	 * @return 签名结果的字节数组
	 */
	public byte[] signAndRecordLength(byte[] signedData){
		byte[] data = pkcs7Sign(signedData);
		if(data == null)
			return null;
		signedLength = data.length;
		return data;
	}

	/**
	 * 使用 PKCS#7 签名格式 (摘要算法 -> 私钥加密摘要 ->
	 * 组装 PKCS#7 结构 -> DER 编码) 进行签名
	 *
	 * @param signData 需要签名的数据字节
	 * @return 签名结果的字节数组
	 */
	public final byte[] pkcs7Sign(byte[] signData){
		if(sofLib == null)
	        return null;
	    
	    new StringBuilder("containerName=").append(containerName);
	    
		int[] signedLen = new int[1];
		int[] sha1Length = new int[1];
		// SHA1 摘要算法
		byte[] sha1Data = sha1(signData, signData.length);
		sha1Length[0] = sha1Data.length;
		byte[] sha1Code = sha1Data;

		byte[] signature = new byte[2048];
		
		sofLib.SOF_SignData(containerName, HASH_ALG_SHA1, SIGN_FLAG_ATTACHED, sha1Code, sha1Length[0], signature, signedLen);

		try {
			byte[] cert = new byte[4096];
			int[] cert_len = new int[1];
			sofLib.SOF_ExportUserCert(containerName, 1, cert, cert_len);

			InputStream inStream = new ByteArrayInputStream(cert,0,cert_len[0]);
	        CertificateFactory cf = CertificateFactory.getInstance("X.509");
	        X509Certificate cert_java =(X509Certificate) cf.generateCertificate(inStream);
	        inStream.close();
	        
	        Certificate[] chain = new Certificate[1];
	        chain[0] = cert_java;
	        
			// 创建 PKCS#7 签名数据并生成 DER 格式原始数据, 提交给WPS的数据.
			PKCS7SignedData signedDataBuilder = new PKCS7SignedData(chain, "SHA1");

			byte[] temp = new byte[signedLen[0]];
			System.arraycopy(signature, 0, temp, 0, signedLen[0]);
			final byte[] data = signData;
			byte[] signedData = signedDataBuilder.getEncoded(data, temp);
			new StringBuilder().append(new String(signedData, "GBK"));
			return signedData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
    
    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param data   待转换的字节数组
     * @param len    转换的字节长度
     * @return 十六进制字符串
     */
    @SuppressLint("DefaultLocale")
	public static String bytesToHex(byte[] data, int len){
		StringBuffer sb = new StringBuffer();
		String tmp;
		for (int i = 0; i < len; i++) {
			tmp = Integer.toHexString(data[i] & 0xff);
			if (tmp.length() == 1) {
				tmp = '0' + tmp;
			}
			sb.append(tmp.toUpperCase());
		}
		return sb.toString();
	}
	
	/**
	 * 计算 SHA1 摘要值
	 *
	 * @param data 数据
	 * @param len   长度
	 * @return SHA1 摘要字节数组
	 */
	public static byte[] sha1(byte[] data, int len) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(data, 0, len);
		return digest.digest();
	}

	/**
	 * 设置待签名的原始数据
	 *
	 * @param sourceData 待签名数据
	 */
	public void setSourceData(byte[] sourceData) {
		this.sourceData = sourceData;
	}

	/**
	 * 设置签名结果字节数组
	 *
	 * @param signatureBytes 签名字节数组
	 */
	public void setSignatureBytes(byte[] signatureBytes) {
		this.signatureBytes = signatureBytes;
	}

	/**
	 * 设置最后一条提示消息
	 *
	 * @param message 提示消息内容
	 */
	public void setLastMessage(String message)
	{
		lastMessage = message;
	}

	/**
	 * 将字符串按指定编码转换为字节数组
	 *
	 * @param textEncode 待转换的文本
	 * @param fromDecode 源编码格式
	 * @return 转换后的字节数组
	 */
	public byte[] encodeText(String textEncode,String fromDecode)
	{
		byte[] data = null;
		try {
			if (textEncode == null || textEncode.trim().equals(""))
				data = new byte[]{};
			else
				data = textEncode.getBytes(fromDecode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 验证 PKCS#7 签名
	 *
	 * @return true 验签成功，false 验签失败
	 */
	public boolean verifySignature(){
		boolean verified = false;
		try {
			PKCS7SignedData parser = new PKCS7SignedData(signatureBytes);	
			parser.update(sourceData, 0, sourceData.length);
			verified = parser.verify();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verified;
	}
}
