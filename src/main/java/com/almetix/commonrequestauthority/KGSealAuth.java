/*
 * Checks a seal data package before a signing step and, for count-limited seals, asks a remote
 * service whether the signing may go ahead. auth decodes the package and parses it as XML through
 * SAXXMLParser, reading the company serial number and an extension string into fields;
 * parseSealAuthType then sets sealAuthType from that string. Only type 1 leads to
 * requestSignTimes, which posts a Base64 JSON body, and handleAuthResponse turns the reply into a
 * boolean and an error code kept for getErrorCode. The fields persist across calls, so an empty
 * decoded package leaves values from an earlier call in place.
 */
package com.almetix.commonrequestauthority;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 安全认证处理类
 */
public class KGSealAuth implements SealAuthProvider {
	public static final String TAG = "KGSealAuth";

	// 印章授权类型
	private int sealAuthType = -1;

	// 错误码
	private int errorCode = -1;

	// 认证URL地址
	private String authUrl="http://www.seal-service.example:8080/iWebRegister/register/buildSigignatureTimes.htm";

	private String companySn;

	private String extContent;

	/**
	 * 认证次数接口请求
	 *
	 * @param times
	 *            盖章次数
	 * @param params
	 *            可变参数
	 * @return 认证结果
	 */
	private String requestSignTimes(int times, String... params) {
		String signStr = "";
		Base64Encoder base64Encoder = new Base64Encoder();
		base64Encoder.setAlphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789@*-");

		try {
			JSONObject json = new JSONObject();
			// params must hold at least five entries in this order; fewer throws inside the try,
			// and the method then returns null.
			json.put("csn", params[0]);        // 公司序列号
			json.put("keysn", params[1]);      // KeySN数据包
			json.put("signdate", params[2]);   // 签名日期  yyyy-MM-dd HH:mm:ss
			json.put("signname", params[3]);   // 签名名称
			json.put("times", times);          // 签名次数
			json.put("logip", params[4]);      // 用户的IP

			signStr = Base64Encoder.encode(json.toString().getBytes("UTF-8"));

			// 发送http请求
			String key = "requestStr=";
			// Returns the raw reply body, which handleAuthResponse reads as a JSON object with a
			// boolean result.
			return HttpPoster.post(signStr, authUrl, key);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	@TargetApi(3)
	public boolean auth(Context context, String sealData, String keysn, long signDate, String signName, int times) {
		boolean auth = false;

		// Any exception below, including XML errors or a malformed sealAuthType entry, ends in the
		// catch and yields false.
		try {
			// 解密数据包
			String originalSealData = SealDataDecoder.decode(sealData, "PLACEHOLDER_SEAL_KEY", 0);

			// 判断数据包，解析授权
			if (!TextUtils.isEmpty(originalSealData)) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				try {
					// If the parser rejects either feature, parsing goes on with its default
					// entity handling.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
					// 解析器不支持时保持默认设置
				}

				// The handler keeps the ext element only under product code 1, so extContent comes
				// from that product's block.
				SAXXMLParser handler = new SAXXMLParser("1");
				reader.setContentHandler(handler);
				reader.parse(new InputSource(new StringReader(originalSealData)));

				companySn = handler.getCompanySn();
				extContent = handler.getExtContent();

				parseSealAuthType(extContent);
			}

			// 判断是否为次数限制
			if (sealAuthType != 1) {
				// Any type other than 1, including the initial -1 when nothing was ever parsed,
				// passes without a network call.
				return true;
			}

			// 校验keysn，有keysn才能对印章授权
			if (!TextUtils.isEmpty(keysn)) {
				String signDateStr = DateFormat.format("yyyy-MM-dd HH:mm:ss", signDate).toString();

				// 盖章认证
				String result = requestSignTimes(times, companySn, keysn, signDateStr, signName, "");

				// 操作返回结果
				return handleAuthResponse(result);
			}

		} catch (Exception e) {
			// 出错时认证失败
		}

		// Reached only when keysn is empty or an exception was caught.
		return auth;
	}

	/**
	 * 获取出错代码
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Maps the service codes 01, 02 and 03 to 401, 402 and 403; null, empty or any other code
	 * gives -1.
	 */
	private int mapErrorCode(String error) {
		int errorCode = -1;

		if (!TextUtils.isEmpty(error)) {
			if (error.equals("01")) {
				errorCode = 401;
			} else if (error.equals("02")) {
				errorCode = 402;
			} else if (error.equals("03")) {
				errorCode = 403;
			}
		}

		return errorCode;
	}

	private boolean handleAuthResponse(String response) {
		boolean success = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			success = jsonObject.getBoolean("result");
			String error = null;

			// errcode is read only on failure, so a success leaves error null and the stored code
			// becomes -1.
			if (!success) {
				error = jsonObject.getString("errcode");
			}

			errorCode = mapErrorCode(error);

		} catch (Exception e) {
			// A null or non-JSON response, or a missing key, counts as failure and leaves
			// errorCode as it was.
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	/**
	 * Reads semicolon-separated key=value pairs; for "sealAuthType=1;other=x" it sets sealAuthType
	 * to 1. A later duplicate key wins, and a sealAuthType entry without = or with a non-numeric
	 * value throws to the caller.
	 */
	private void parseSealAuthType(String extContent) {
		if (!TextUtils.isEmpty(extContent)) {
			String[] params = extContent.split(";");
			for (int i = 0; i < params.length; i++) {
				String tempStr = params[i];
				String[] strs = tempStr.split("=");
				if (!TextUtils.isEmpty(strs[0]) && strs[0].equals("sealAuthType")) {
					sealAuthType = Integer.parseInt(strs[1]);
				}
			}
		}
	}

}
