package app.cert2;

/**
 * 电子签章信息数据类
 * <p>
 * 定义了电子签章的所有相关属性，包括签名算法参数、产品信息、
 * 签名数据、证书信息、硬件标识等。
 * </p>
 */
public class SignatureInfo {

	/** 签名算法 */
	public int signAlgorithm = 0;

	/** 产品版本号 */
	public String productVersion = "Word 12.0(12.4518.1014-V8.2.0.340.3(32位) - A)";

	/** 产品 GUID */
	public String productGuid = "{77685F23-0A98-4C57-BB7C-50E5D8278C44}";

	/** 产品名称 */
	public String productName = "示例公司〔2006〕6号";

	/** 公司名称 */
	public String companyName = "示例公司";

	/** 供应商名称 */
	public String vendorName = "示例公司";

	/** 测试组名称 */
	public String testGroupName = "示例公司电子签章测试组";

	/** 硬件标识 */
	public String hardwareId = "C1D960C6CB65B0FB";

	/** 签名时间 */
	public String signTime = "2015-03-16 14:05:40 (时间源来自于本地)";

	/** 主机 IP 地址 */
	public String hostIp = "192.168.0.125";

	/** MAC 地址 */
	public String macAddress = "00-00-5E-00-53-01";

	/** 图片扩展名 */
	public String imageExtension = ".gif";

	/** MD5 数据 */
	public String md5Data;

	/** MD5 版本 */
	public String md5Version = "7.010000";

	/** 印章版本 */
	public String sealVersion = "3.120000";

	/** 签名数据 */
	public String signData;

	/** 签名数据长度 */
	public int signDataLength;

	/** 签名者名称 */
	public String signerName;

	/** 签名数据哈希长度 */
	public int hashLength;

	/** 签名文件数据（Base64 编码的密钥文件） */
	public String signatureFileData = "";

	/** 签名模式 */
	public String signatureMode = "1";

	/** 设备版本号 */
	public String deviceVersion = "V8.1.0.264";

	/** 额外信息 */
	public String extraInfo = "";

	/** 印章索引 */
	public String sealIndex = "0";

	/** 证书索引 */
	public int certIndex = 0;

	/** 印章 X 坐标 */
	public int positionX = 0;

	/** 印章 Y 坐标 */
	public int positionY = 0;

	/** 图层 */
	public int layer = 0;

	/** 形状索引 */
	public int shapeIndex = 1;

	/** 结果代码 */
	public int resultCode = 0;

	/** 印章类型 */
	public int sealType = 1;

	/** 验证标志 */
	public int verifyFlag = 1;

	/** 容器数据 */
	public String containerData = "reIfXsQ/2F7ipu61OBaRSx=qcC3w4o0jAE+vDK9H5yLWdzkUhZYPtV8lmgMbGJNTn";

	/** 签名方法 */
	public String signMethod = "UseJavaMD5";

	// ======================== getter / setter 方法 ========================

	/** @return 测试组名称 */
	public String getTestGroupName() {
		return testGroupName;
	}

	/** @return 供应商名称 */
	public String getVendorName() {
		return vendorName;
	}

	/** @return 签名数据 */
	public String getSignData() {
		return signData;
	}

	/** @return 签名文件数据 */
	public String getSignatureFileData() {
		return signatureFileData;
	}

	/** @return 签名数据长度 */
	public int getSignDataLength() {
		return signDataLength;
	}

	/** @return 设备版本号 */
	public String getDeviceVersion() {
		return deviceVersion;
	}

	/** @return 签名者名称 */
	public String getSignerName() {
		return signerName;
	}

	/** @return 结果代码 */
	public int getResultCode() {
		return resultCode;
	}

	/** @return 产品版本号 */
	public String getProductVersion() {
		return productVersion;
	}

	/** @return X 坐标 */
	public int getPositionX() {
		return positionX;
	}

	/** @return 图层 */
	public int getLayer() {
		return layer;
	}

	/** @return 主机 IP 地址 */
	public String getHostIp() {
		return hostIp;
	}

	/** @return MAC 地址 */
	public String getMacAddress() {
		return macAddress;
	}

	/** @return 产品 GUID */
	public String getProductGuid() {
		return productGuid;
	}

	/** @return 产品名称 */
	public String getProductName() {
		return productName;
	}

	/** @return 签名算法 */
	public int getSignAlgorithm() {
		return signAlgorithm;
	}

	/** @return 印章索引 */
	public String getSealIndex() {
		return sealIndex;
	}

	/** @return 额外信息 */
	public String getExtraInfo() {
		return extraInfo;
	}

	/** @return 验证标志 */
	public int getVerifyFlag() {
		return verifyFlag;
	}

	/** @return 签名方法 */
	public String getSignMethod() {
		return signMethod;
	}

	/** @return MD5 数据 */
	public String getMd5Data() {
		return md5Data;
	}

	/** @return 哈希长度 */
	public int getHashLength() {
		return hashLength;
	}

	/** @return 图片扩展名 */
	public String getImageExtension() {
		return imageExtension;
	}

	/** @return 印章版本 */
	public String getSealVersion() {
		return sealVersion;
	}

	/** @return MD5 版本 */
	public String getMd5Version() {
		return md5Version;
	}

	/** @return 形状索引 */
	public int getShapeIndex() {
		return shapeIndex;
	}

	/** @return 印章类型 */
	public int getSealType() {
		return sealType;
	}

	/** @return Y 坐标 */
	public int getPositionY() {
		return positionY;
	}

	/** @return 容器数据 */
	public String getContainerData() {
		return containerData;
	}

	/** @return 证书索引 */
	public int getCertIndex() {
		return certIndex;
	}

	/** @return 硬件标识 */
	public String getHardwareId() {
		return hardwareId;
	}

	/** @return 公司名称 */
	public String getCompanyName() {
		return companyName;
	}

	/** @return 签名模式 */
	public String getSignatureMode() {
		return signatureMode;
	}

	/** @return 签名时间 */
	public String getSignTime() {
		return signTime;
	}

	/** 设置产品版本号 */
	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	/** 设置 X 坐标 */
	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	/** 设置图层 */
	public void setLayer(int layer) {
		this.layer = layer;
	}

	/** 设置主机 IP 地址 */
	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	/** 设置 MAC 地址 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/** 设置产品 GUID */
	public void setProductGuid(String productGuid) {
		this.productGuid = productGuid;
	}

	/** 设置产品名称 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/** 设置签名算法 */
	public void setSignAlgorithm(int signAlgorithm) {
		this.signAlgorithm = signAlgorithm;
	}

	/** 设置印章索引 */
	public void setSealIndex(String sealIndex) {
		this.sealIndex = sealIndex;
	}

	/** 设置额外信息 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/** 设置验证标志 */
	public void setVerifyFlag(int verifyFlag) {
		this.verifyFlag = verifyFlag;
	}

	/** 设置签名方法 */
	public void setSignMethod(String signMethod) {
		this.signMethod = signMethod;
	}

	/** 设置 MD5 数据（哈希值） */
	public void setMd5Data(String md5Data) {
		this.md5Data = md5Data;
	}

	/** 设置哈希长度 */
	public void setHashLength(int hashLength) {
		this.hashLength = hashLength;
	}

	/** 设置图片扩展名 */
	public void setImageExtension(String imageExtension) {
		this.imageExtension = imageExtension;
	}

	/** 设置印章版本 */
	public void setSealVersion(String sealVersion) {
		this.sealVersion = sealVersion;
	}

	/** 设置 MD5 版本 */
	public void setMd5Version(String md5Version) {
		this.md5Version = md5Version;
	}

	/** 设置形状索引 */
	public void setShapeIndex(int shapeIndex) {
		this.shapeIndex = shapeIndex;
	}

	/** 设置印章类型 */
	public void setSealType(int sealType) {
		this.sealType = sealType;
	}

	/** 设置 Y 坐标 */
	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	/** 设置容器数据 */
	public void setContainerData(String containerData) {
		this.containerData = containerData;
	}

	/** 设置证书索引 */
	public void setCertIndex(int certIndex) {
		this.certIndex = certIndex;
	}

	/** 设置硬件标识 */
	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	/** 设置公司名称 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/** 设置签名模式 */
	public void setSignatureMode(String signatureMode) {
		this.signatureMode = signatureMode;
	}

	/** 设置签名时间 */
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	/** 设置测试组名称 */
	public void setTestGroupName(String testGroupName) {
		this.testGroupName = testGroupName;
	}

	/** 设置供应商名称 */
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	/** 设置签名数据 */
	public void setSignData(String signData) {
		this.signData = signData;
	}

	/** 设置签名文件数据 */
	public void setSignatureFileData(String signatureFileData) {
		this.signatureFileData = signatureFileData;
	}

	/** 设置签名数据长度 */
	public void setSignDataLength(int signDataLength) {
		this.signDataLength = signDataLength;
	}

	/** 设置设备版本号 */
	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	/** 设置签名者名称 */
	public void setSignerName(String signerName) {
		this.signerName = signerName;
	}

	/** 设置结果代码 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
