/*
 * Signs and checks a WPS document. To sign, it hashes the document's text together with chosen
 * SignatureInfo fields, then signs that MD5 digest either with KGOpenSSLSignature and a key file,
 * or with a SOF_K5AppLib token through SignUtil.signWithLib. The result is stored Base64-encoded
 * in a hidden text box, which is grouped with four picture shapes, and the group is named with
 * signatureDescription. verifyDocument reverses this: it finds the named group, decodes the text
 * box, rebuilds a SignatureInfo with SignatureSerializer, recomputes the digest from the current
 * text and has SignUtil check the PKCS#7 data against it. Signing and verifying share
 * getDocumentText, stripControlChars and computeDigest, so changing any of them changes both what
 * gets signed and what verifies.
 */
package app.cert2;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.wps.moffice.service.Variant;
import cn.wps.moffice.service.doc.MsoShapeType;
import cn.wps.moffice.service.doc.MsoTextOrientation;
import cn.wps.moffice.service.doc.MsoTriState;
import cn.wps.moffice.service.doc.WdInformation;
import cn.wps.moffice.service.doc.WrapType;

import com.almetix.openssl.signature.KGOpenSSLSignature;
import com.longmai.mtoken.k5.sof.SOF_K5AppLib;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import app.doc.service.ConnectionHandle;
import app.doc.service.DocumentNode;
import app.doc.service.GroupShapes;
import app.doc.service.InlineShapes;
import app.doc.service.Shape;
import app.doc.service.TextRange;
import app.pagefile.Base64Codec;

/**
 * WPS 文档电子签章工具类
 * <p>
 * 在 WPS 文档中添加签章形状、记录签章元数据、
 * 执行签章/验签流程，并提供签章数据的编码/解码功能。
 * </p>
 */
public class WpsSignature {

    /** WPS 应用连接 */
    public ConnectionHandle wpsApp;
    /** 文档节点（用于读取形状） */
    public DocumentNode shapes;
    /** 内嵌形状集合 */
    public InlineShapes paragraphs;
    /** 签章标签 */
    public final String signatureTag = "ISignature";
    /** 电子签章说明（用于标识签章组） */
    public final String signatureDescription = "iSignature for word and wps";

    // ======================== 构造函数 ========================

    /**
     * 构造函数，传入 WPS 应用连接
     *
     * @param wpsApp WPS 应用连接句柄
     */
    public WpsSignature(ConnectionHandle wpsApp) {
        // Every document call in this class goes through this handle; nothing here checks it for
        // null.
        this.wpsApp = wpsApp;
    }

    // ======================== 签章核心流程 ========================

    /**
     * 对 WPS 文档执行签章操作
     * <p>
     * 流程：获取文档文本 -> 添加签章框架 -> 计算摘要 ->
     * 调用 AlmeTix 签名 -> 编码签章数据 -> 写入 WPS 形状
     * </p>
     *
     * @param signatureInfo 签章信息对象
     * @param keyPath       AlmeTix 密钥容器路径
     * @param password      AlmeTix 密钥容器密码
     * @return true 签章成功，false 签章失败
     */
    public boolean signDocument(SignatureInfo signatureInfo, String keyPath, String password) {
        try {
            // The text is read before the signature frame is added, so the frame's own text box is
            // not part of what gets hashed.
            String text = stripControlChars(getDocumentText());

            // If this returns null because of a RemoteException, the later getTable() call throws,
            // the catch below runs and signing returns false.
            Shape anchorShape = addSignatureFrame();

            // The same digest is stored in both signData and md5Data. signData is later replaced
            // by the signature, while md5Data keeps the digest for serialization.
            String hashData = computeDigest(signatureInfo, text);
            signatureInfo.setSignData(hashData);
            signatureInfo.setMd5Data(hashData);

            // signWithAlmeTix signs getSignData(), so the digest must be stored there before this
            // call.
            if (!signWithAlmeTix(signatureInfo, keyPath, password)) {
                return false;
            }

            // The serialized text is computed only after signData holds the signature, so the
            // stored payload carries the signature rather than the bare digest.
            String signatureText = hashSignature(hashData, signatureInfo);
            anchorShape.getTable().getTextRange().setText(signatureText);

            // Four pictures are added at the same fixed spot, and only the first is visible. With
            // the frame, the group then has five members, which matches the count of 4 or 5 that
            // verifyDocument accepts.
            addSignatureShape("/sdcard/testSignature.png", true);
            addSignatureShape("/sdcard/testSignature.png", false);
            addSignatureShape("/sdcard/testError.png", false);
            addSignatureShape("/sdcard/testQuestion.png", false);

            // Grouping works on whatever the current selection's shape range holds, and the name
            // given here is the text that verifyDocument matches.
            wpsApp.getSelection().getShapeRange().group();
            wpsApp.getSelection().getShapeRange().setName(signatureDescription);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 使用 M-Token (K5) 硬件令牌对 WPS 文档执行签章操作
     * <p>
     * 与 {@link #signDocument(SignatureInfo, String, String)} 的区别在于：
     * 使用 SOF_K5AppLib.SOF_SignData() 代替 AlmeTix 的 PKCS7 签名，
     * 使用 SOF_ExportUserCert() 导出证书用于 PKCS#7 封装。
     * 其余流程（摘要计算、Base64 编码、WPS 形状写入）保持一致。
     * </p>
     *
     * @param signatureInfo 签章信息对象
     * @param lib           M-Token SOF 应用库实例
     * @param containerName 签名容器名称（通过 SOF_EnumContainers 获取）
     * @return true 签章成功，false 签章失败
     */
    public boolean signDocumentWithToken(SignatureInfo signatureInfo, SOF_K5AppLib lib, String containerName) {
        try {
            String text = stripControlChars(getDocumentText());

            Shape anchorShape = addSignatureFrame();

            String hashData = computeDigest(signatureInfo, text);
            signatureInfo.setSignData(hashData);
            signatureInfo.setMd5Data(hashData);

            // Same steps as signDocument, except that the digest is signed by the token via
            // signWithToken. This path has no success check like the one signWithAlmeTix returns.
            signWithToken(signatureInfo, lib, containerName);

            String signatureText = hashSignature(hashData, signatureInfo);
            anchorShape.getTable().getTextRange().setText(signatureText);

            addSignatureShape("/sdcard/testSignature.png", true);
            addSignatureShape("/sdcard/testSignature.png", false);
            addSignatureShape("/sdcard/testError.png", false);
            addSignatureShape("/sdcard/testQuestion.png", false);

            wpsApp.getSelection().getShapeRange().group();
            wpsApp.getSelection().getShapeRange().setName(signatureDescription);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 使用硬件令牌对签名数据进行签名并Base64编码
     * <p>
     * 调用 SignUtil.signWithLib() 使用 M-Token 生成 PKCS#7 签名，
     * 将签名结果 Base64 编码后写入 SignatureInfo.signData。
     * </p>
     *
     * @param signatureInfo 签章信息对象
     * @param lib           M-Token SOF 应用库实例
     * @param containerName 签名容器名称
     */
    public final void signWithToken(SignatureInfo signatureInfo, SOF_K5AppLib lib, String containerName) {
        SignUtil signUtil = new SignUtil();
        // signWithLib takes a SHA1 of these digest bytes, signs it on the token, and wraps it in
        // PKCS#7 DER using the certificate exported from containerName.
        byte[] pkcs7Data = signUtil.signWithLib(lib, containerName, signatureInfo.getSignData().getBytes());
        // The DER bytes are Base64-encoded here, because verifyDocument decodes signData back to
        // bytes before verifying.
        signatureInfo.setSignData(Base64Codec.encode(pkcs7Data, "GBK"));
    }

    /**
     * 校验 WPS 文档中的签章
     * <p>
     * 流程：获取文档文本 -> 查找签章组 -> 解析签章数据 ->
     * 使用 SignUtil 验证签名 -> 若失败则显示错误标记
     * </p>
     *
     * @param context Android 上下文
     * @return true 验签通过，false 验签失败
     */
    public boolean verifyDocument(Context context) {
        try {
            String text = stripControlChars(getDocumentText());
            int shapeCount = getShapeCount();
            DocumentNode shapeManager = wpsApp.getShapes();

            GroupShapes groupShape = null;
            String signatureText = "";

            // Looks for groups whose text content equals the signature description. If several
            // groups match, the last one with a non-picture member wins, because the outer loop
            // never breaks.
            for (int i = 1; i <= shapeCount; i++) {
                if (shapeManager.item(i).getType() == MsoShapeType.msoGroup &&
                        shapeManager.item(i).getTextContent().equals("iSignature for word and wps")) {
                    groupShape = shapeManager.item(i).getGlow();

                    int count = (int) groupShape.getCount();
                    new StringBuilder("shape.getCount()=").append(count);
                    // Only groups of 4 or 5 members are searched. The first member that is not a
                    // picture is taken to be the text box that holds the payload.
                    if (count == 4 || count == 5) {
                        for (int j = 1; j <= count; j++) {
                            if (groupShape.item(j).getType() != MsoShapeType.msoPicture) {
                                signatureText = groupShape.item(j).getTable().getTextRange().getText();
                                break;
                            }
                        }
                    }
                }
            }

            // An empty payload means no signature group was found, and the method ends with false.
            if (!signatureText.equals("")) {
                signatureText = Base64Codec.decodeText(signatureText, "GBK");
                if (signatureText.contains("iSignature for word and wps")) {
                    // This strips the 27-character "iSignature for word and wps" prefix and keeps
                    // the text up to and including "</iSignature>" (13 characters, hence +13). For
                    // example, a closing tag at index 500 gives substring(27, 513).
                    signatureText = signatureText.substring(27, signatureText.indexOf("</iSignature>") + 13);

                    SignatureInfo signatureInfo = parseSignInfo(new String(signatureText));

                    new StringBuilder("signData=").append(signatureInfo.getSignData());
                    new StringBuilder("Md5Data=").append(signatureInfo.getMd5Data());

                    byte[] signatureBytes = Base64Codec.decodeBytes(signatureInfo.getSignData(), "GBK");
                    // The digest is rebuilt from the current text and the parsed fields. Any edit
                    // to the text, or to a field used by buildSignSource, changes it and makes
                    // verification fail.
                    String hashData = computeDigest(signatureInfo, text);
                    new StringBuilder("hashData=").append(hashData);
                    SignUtil signUtil = new SignUtil(context);
                    signUtil.setSignatureBytes(signatureBytes);
                    // The source data is the digest string's bytes, the same bytes the token path
                    // passed to signWithLib when signing.
                    signUtil.setSourceData(hashData.getBytes());

                    boolean result = signUtil.verifySignature();
                    if (!result) {
                        for (int i = 1; i <= shapeCount; i++) {
                            if (shapeManager.item(i).getType() == MsoShapeType.msoGroup) {
                                groupShape = shapeManager.item(i).getGlow();
                                // On failure, the fourth member of every 5-member group is made
                                // visible, along with the group itself.
                                if ((int) groupShape.getCount() == 5) {
                                    Shape errorShape = groupShape.item(4);
                                    errorShape.setVisible(MsoTriState.msoTrue);
                                    shapeManager.item(i).setVisible(MsoTriState.msoTrue);
                                }
                            }
                        }
                    }
                    return result;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // ======================== 文档内容读取 ========================

    /**
     * 获取 WPS 文档中所有文本内容（正文 + 文本框 + 自动形状 + 艺术字，
     * 末尾附加艺术字数量与内嵌形状数量）
     *
     * @return 文档文本内容拼接字符串
     */
    public final String getDocumentText() {
        String text = "";
        try {
            // Refreshes the shared shapes and paragraphs fields on every call.
            shapes = wpsApp.getShapes();
            paragraphs = wpsApp.getInlineShapes();
            text = wpsApp.getContent().getText();
            int shapeCount = getShapeCount();
            long paragraphCount = paragraphs.getCount();
            int textEffectCount = 0;
            // Shape indices are 1-based. Word-art text, text-box text and auto-shape text (when
            // present) are appended in shape order, while pictures and groups add nothing.
            for (int i = 1; i <= shapeCount; i++) {
                if (shapes.item(i).getType() == MsoShapeType.msoPicture) {
                }
                if (shapes.item(i).getType() == MsoShapeType.msoTextEffect) {
                    textEffectCount++;
                    text += shapes.item(i).getTextContent();
                }
                if (shapes.item(i).getType() == MsoShapeType.msoTextBox) {
                    text += shapes.item(i).getTable().getTextRange().getText();
                }
                if (shapes.item(i).getType() == MsoShapeType.msoAutoShape) {
                    text += (shapes.item(i).getTable().hasText() ?
                            shapes.item(i).getTable().getTextRange().getText() : "");
                }
                if (shapes.item(i).getType() == MsoShapeType.msoGroup) {
                }
            }
            // The counts are appended as decimal text. For example, 2 word-art shapes and 3 inline
            // shapes append "23", so adding or removing either kind changes the digest.
            if (textEffectCount != 0) {
                text += textEffectCount;
            }
            if (paragraphCount != 0) {
                text += paragraphCount;
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * 获取文档形状总数
     *
     * @return 形状数量
     * @throws RemoteException RPC 异常
     */
    public final int getShapeCount() throws RemoteException {
        // Asks the document for the shape count on every call and narrows the long to int.
        return (int) wpsApp.getShapes().getCount();
    }

    // ======================== 签章数据处理 ========================

    /**
     * 计算签章摘要值
     * <p>算法：digest = MD5(MD5(docText) + MD5(iSigResult))</p>
     *
     * @param signatureInfo 签章信息
     * @param documentText  文档文本内容
     * @return MD5 十六进制摘要字符串（32位）
     */
    public final String computeDigest(SignatureInfo signatureInfo, String documentText) {
        String iSigResult = buildSignSource(signatureInfo);
        new StringBuilder("iSigResult=").append(iSigResult);

        String docHashHex = md5Hex(documentText);
        new StringBuilder("docTextHash=").append(docHashHex);

        // Two 32-character hex digests are joined into 64 characters and hashed again into a
        // 32-character lowercase hex result.
        return md5Hex(docHashHex + md5Hex(iSigResult));
    }

    /**
     * 将签章说明与序列化后的签章信息拼接，并按 GBK 编码
     *
     * @param hashData      签章摘要值
     * @param signatureInfo 签章信息
     * @return 编码后的签章字符串，失败时可能为空字符串
     */
    public final String hashSignature(String hashData, SignatureInfo signatureInfo) {
        String result = "";
        try {
            // The description prefix is added before encoding so verifyDocument can find it after
            // decoding, then cut it off by its fixed length.
            result = "iSignature for word and wps" + new SignatureSerializer().serialize(hashData, signatureInfo);
            // Returns "" if serialization or encoding throws.
            result = Base64Codec.encodeText(result.getBytes("GBK"), "GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将签章信息各字段拼接为签名源字符串
     *
     * @param signatureInfo 签章信息
     * @return 拼接后的签名源字符串
     */
    public final String buildSignSource(SignatureInfo signatureInfo) {
        // The fields are joined in this fixed order with no separators. Reordering them, or adding
        // a field, changes every digest, so old signatures would no longer verify.
        String result = signatureInfo.getCompanyName() + signatureInfo.getVendorName()
                + signatureInfo.getTestGroupName() + signatureInfo.getHardwareId()
                + signatureInfo.getSignatureMode() + signatureInfo.getSignTime()
                + signatureInfo.getHostIp() + signatureInfo.getMacAddress()
                + signatureInfo.getMd5Version() + signatureInfo.getImageExtension()
                + signatureInfo.getSealVersion();
        return result;
    }

    /**
     * 对字符串进行 MD5 计算并返回十六进制编码
     *
     * @param input 待计算的字符串
     * @return MD5 十六进制字符串（32位）
     */
    public final String md5Hex(String input) {
        String result = null;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // The text is hashed as GBK bytes, so characters outside GBK affect the digest
            // according to how GBK encodes them.
            byte[] btInput = input.getBytes("GBK");

            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            new StringBuilder("md=").append(new String(md));
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two lowercase hex characters, high nibble first. For byte -85
                // (0xAB), (byte0 >>> 4) & 0xf is 10 and byte0 & 0xf is 11, which gives "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the encoding or the MD5 algorithm is unavailable.
        return result;
    }

    // ======================== 签名方式 ========================

    /**
     * 使用 AlmeTix 密钥容器进行 PKCS#7 签名
     * <p>签名结果写入 SignatureInfo.signData，原始密钥文件 Base64 编码写入 signatureFileData</p>
     *
     * @param signatureInfo 签章信息
     * @param keyPath       AlmeTix 密钥容器文件路径
     * @param password      密钥容器密码
     * @return true 签名成功，false 签名失败
     */
    public final boolean signWithAlmeTix(SignatureInfo signatureInfo, String keyPath, String password) {
        String signature = KGOpenSSLSignature.GetPKCS7Sign(keyPath, password, signatureInfo.getSignData());
        // A null or empty result from GetPKCS7Sign counts as failure, and signatureInfo is left
        // unchanged.
        if (TextUtils.isEmpty(signature))
            return false;
        signatureInfo.setSignData(signature);
        // The raw bytes of the key file are embedded Base64-encoded; if reading fails, the encoded
        // data is empty.
        signatureInfo.setSignatureFileData(Base64Codec.encode(readFileBytes(keyPath), "GBK"));
        return true;
    }

    /**
     * 读取文件字节数组
     *
     * @param filePath 文件路径
     * @return 文件字节数组
     */
    public final byte[] readFileBytes(String filePath) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            InputStream stream = new BufferedInputStream(new FileInputStream(filePath));
            byte[] buffer = new byte[16384];
            int len;
            // Reads 16 KB at a time until end of stream is reached.
            while ((len = stream.read(buffer)) != -1) {
                if (len > 0) {
                    output.write(buffer, 0, len);
                }
            }
            stream.close();
        } catch (Exception exception) {
        }
        // Any exception is ignored, so the bytes read up to that point are returned, which may be
        // none.
        return output.toByteArray();
    }

    // ======================== 十六进制转换 ========================

    /**
     * 十六进制字符串转换为 UTF-8 字符串
     *
     * @param hex 十六进制字符串
     * @return 转换后的字符串，解码失败时返回原字符串
     */
    public final String hexToString(String hex) {
        // Each byte takes two hex characters. An odd final character is ignored, so "abc" yields
        // one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                // If a pair fails to parse, its byte is left at 0 and the loop carries on.
                bytes[i] = (byte) (0xff & Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String str = hex;
        try {
            // The bytes are decoded as UTF-8. If decoding throws, the original hex string is
            // returned.
            str = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    // ======================== 签章形状管理 ========================

    /**
     * 在 WPS 文档中添加一个签章框架（文本框，竖排）
     *
     * @return 创建的签章框架形状
     */
    public final Shape addSignatureFrame() {
        Shape shape = null;
        try {
            Variant relativeVertical = wpsApp.getSelection().getInformation(WdInformation.wdVerticalPositionRelativeToPage);
            Variant relativeHorizontal = wpsApp.getSelection().getInformation(WdInformation.wdHorizontalPositionRelativeToPage);
            float bottomY = ((Float) relativeHorizontal.value).floatValue();
            float bottomX = ((Float) relativeVertical.value).floatValue();

            // A downward-oriented text box of size 50×30 is placed at fixed coordinates 350, 550
            // and anchored to the current selection's range.
            shape = wpsApp.getShapes().addTextbox(
                    MsoTextOrientation.msoTextOrientationDownward,
                    350, 550, 50, 30,
                    wpsApp.getSelection().getRange());
            // The soft-edge range, the animation and the shape itself are all hidden, so the
            // payload text box stays invisible in the document.
            TextRange range = shape.getSoftEdge();
            MsoTriState msoFalse = MsoTriState.msoFalse;
            range.setVisible(msoFalse);
            shape.getAnimation().setVisible(msoFalse);
            shape.setVisible(msoFalse);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return shape;
    }

    /**
     * 在指定坐标处添加签章图片形状
     *
     * @param imagePath 图片文件路径
     * @param visible   是否可见
     * @return 创建的形状对象
     */
    public final Shape addSignatureShape(String imagePath, boolean visible) {
        Shape shape = null;
        try {
            wpsApp.getApplication().getSelection().getInformation(WdInformation.wdVerticalPositionRelativeToPage);
            wpsApp.getApplication().getSelection().getInformation(WdInformation.wdHorizontalPositionRelativeToPage);
            // The picture is placed at the same fixed coordinates as the frame, at size 160×160,
            // in front of the text.
            shape = wpsApp.getShapes().addPicture(
                    imagePath,
                    false, false, 350, 550, 160, 160,
                    0, WrapType.TopOfText);
            // Visibility is set after creation; any RemoteException raised there is swallowed
            // inside setShapeVisible.
            setShapeVisible(shape, visible);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return shape;
    }

    /**
     * 解析签章字符串为 SignatureInfo 对象
     *
     * @param content 签章 XML 字符串
     * @return 解析后的签章信息对象
     */
    public final SignatureInfo parseSignInfo(String content) {
        // Fields absent from content keep the defaults of a new SignatureInfo, and those defaults
        // feed into buildSignSource during verification.
        SignatureInfo info = new SignatureInfo();
        SignatureSerializer serializer = new SignatureSerializer();
        serializer.deserialize(content, info);
        return info;
    }

    /**
     * 设置形状可见性
     *
     * @param shape   目标形状
     * @param visible true 设为可见，false 设为隐藏
     */
    public final void setShapeVisible(Shape shape, boolean visible) {
        try {
            // A RemoteException from either branch is silently ignored.
            if (visible) {
                shape.setVisible(MsoTriState.msoTrue);
            }
            else {
                shape.setVisible(MsoTriState.msoFalse);
            }
        }
        catch (RemoteException rex) {
        }
    }

    /**
     * 移除字符串中的控制字符
     *
     * @param text 原始文本
     * @return 移除控制字符后的文本
     */
    public final String stripControlChars(String text) {
        // Removes every occurrence of the character that hexToString makes from each listed code.
        // Signing and verifying both call this, so the digest never depends on those characters.
        if (text.contains(hexToString("07"))) {
            text = text.replace(hexToString("07"), "");
        }
        if (text.contains(hexToString("01"))) {
            text = text.replace(hexToString("01"), "");
        }
        if (text.contains(hexToString("08"))) {
            text = text.replace(hexToString("08"), "");
        }
        if (text.contains(hexToString("15"))) {
            text = text.replace(hexToString("15"), "");
        }
        if (text.contains(hexToString("2f"))) {
            text = text.replace(hexToString("2f"), "");
        }
        // Every occurrence of the character for "0c" is replaced with the two-character text "0f",
        // not removed.
        text = text.replace(hexToString("0c"), "0f");
        return text;
    }
}
