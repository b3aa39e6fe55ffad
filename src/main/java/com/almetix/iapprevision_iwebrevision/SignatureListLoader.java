/*
 * Loads the signature data of each signing area in a document. getSignListByRecordId2 requests
 * SIGNATUREINFO, and if checkResult accepts it, loadSignatureMap requests LOADSIGNATURE for each
 * area row and maps area ID to FieldEntity. parseFieldEntity turns one area's Base64 text into a
 * Properties table whose UserList names the signers. It decodes each signer's image and marks the
 * area unsignable when the current user is among them.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.StampInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *
 *
 * <P><B>描述: </B></P>
 * 用于获取签批区域的签批信息
 *
 */
public class SignatureListLoader
{
	public String errorMessage;
	public String getErrorMessage()
	{
		return errorMessage;
	}

	public  static SignatureListLoader instance;
	public static SignatureListLoader getInstance()
	{
		if(instance == null)
			instance = new SignatureListLoader();
		return instance;
	}



	/**
	 * 用于解解析EntityInfo对象
	 * @param id
	 * @param result 返回的字符数据
	 * @param userName 当前用户
	 * @return
	 */
	public final FieldEntity parseFieldEntity(String id,String result,String userName)
	{
		String idStr = id;
		boolean canSign = true;
		List<StampInfo> users = null;
		String UserList_str = "";
		Properties properties = null;
		//解密
		byte[] encode_xyh = Base64Util.decodeWithAlphabet(result,"GBK","ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
		// The bytes come from decoding result as Base64 with the standard alphabet and GBK as the
		// character set.
		ByteArrayInputStream in = new ByteArrayInputStream(encode_xyh);
		properties = null;
		try{
			properties = new Properties();
			// Properties.load reads the stream as ISO 8859-1; a load failure is only logged and
			// leaves the table empty, not null.
			properties.load(in);
		}catch(IOException e)
		{
			Log.d(BaseRevisionOperation.TAG, "Properties load error:"+e.toString());
		}

		if(properties != null)
		{
			// A missing UserList key leaves this null, so the entity gets a null string, a null
			// user list and canSign true.
			UserList_str = properties.getProperty("UserList");

			if(!TextUtils.isEmpty(UserList_str))
			{
				users = new ArrayList<StampInfo>();
				String[] userList = UserList_str.split(",");
				for(int i = 0; i < userList.length; i++)
				{
					// Empty entries are skipped, so "a,,b" yields users a and b.
					if(userList[i].equals(""))
						continue;
					String user = "";
					try{
						// Re-encoding as ISO 8859-1 and decoding as GBK undoes how load read the
						// bytes and restores names such as Chinese ones. The raw, unconverted
						// entry is still the key used to look up that user's image.
						user = new String(userList[i].getBytes("ISO8859-1"),"gbk");
						Log.d(BaseRevisionOperation.TAG,userName+":"+"User:"+user);
						if(user.equals(userName))
							canSign = false;
					}catch(UnsupportedEncodingException e)
					{
						Log.d(BaseRevisionOperation.TAG, e.toString());
					}
					//根据账号取出签批数据
					String signaturedata = properties.getProperty(userList[i]);

					//解密
					byte[] decode_bs = new SoapRequest(SoapRequest.NAMESPACE).decodeBytes(signaturedata);


					// A bitmap that fails to decode is stored as null in the StampInfo.
					Bitmap decode_bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(decode_bs));
					Log.i("deviceok", "decode_bitmap = " + decode_bitmap);

					users.add((new StampInfo(user, decode_bitmap)));

				}
			}else
			{
				canSign = true;
			}

		}



		// 创建实体信息类对象
		FieldEntity addEntityInfo = new FieldEntity(idStr,
				UserList_str, canSign, users, properties);

		return addEntityInfo;

	}

	/**
	 * 用于解析Doc对象
	 * @param flag
	 * @return
	 */
	public Characters findSignature(String flag)
	{
		return iAppRevisionCommon.getInstance().parseParams(flag);
	}

	/**
	 * 加载签批映射表
	 * @param recordIdUserName
	 * @param currentUser -- 当前用户
	 * @param data
	 * @return
	 */
	public final Map<String, FieldEntity> loadSignatureMap(String recordIdUserName,
													  String currentUser, String data){
		// Rows are split on CRLF; each row holds an area ID and then a field ID, separated by a
		// comma.
		RevisionImageBuilder iAppEscape  = RevisionImageBuilder.getInstance();
        //解析签批ID以及区域字样的字符串字段
		List<String> signatureInfoList = iAppEscape.splitIntoRows(data, 2, "\r\n");


		Map<String, FieldEntity> signatureMap = new HashMap<String, FieldEntity>();
		FieldEntity addEntityInfo = null;

		for (int i = 0; i < signatureInfoList.size(); i++)
		{
			String signatureInfo = signatureInfoList.get(i);
			String[] entries = signatureInfo.split(",");
			String id_str = "";
			String recordId = "";
			String dataResult = "";
			// A row without a comma gives an empty field ID, and extra columns are ignored.
			if (entries.length>0)
				id_str = entries[0];
			if (entries.length>1)
				recordId = entries[1];

			String method;

			// Both shared fields are set before each LOADSIGNATURE request; an exception leaves
			// dataResult empty for checkResult to judge.
			RevisionState.userName = recordIdUserName;

			method = "LOADSIGNATURE";
			RevisionState.fieldId = recordId;

			try {
				SoapRequest service = new SoapRequest(SoapRequest.NAMESPACE);
				service.setSignatureId(id_str);
				dataResult = service.invoke(service, method);

			}
			catch (Exception e) {
				Log.e(BaseRevisionOperation.TAG, "loadSignature():" + e.toString());
			}

			if (BaseRevisionOperation.debugEnabled)
				Log.d(BaseRevisionOperation.TAG, "LOADSIGNATURE 获取到的数据 = " + dataResult);


			// A failed row is only logged and left out of the map; a repeated area ID replaces the
			// earlier entry.
			if (iAppRevisionCommon.getInstance().checkResult(dataResult)) {

				addEntityInfo = parseFieldEntity(id_str,
							dataResult, currentUser);

				//签批映射表，记录着一个区域的签批信息
				signatureMap.put(id_str, addEntityInfo);

			} else {
				if (BaseRevisionOperation.debugEnabled)
					Log.d(BaseRevisionOperation.TAG, BaseRevisionOperation.lastError + ",区域" + id_str + "数据未能正常获取");
			}

		}

		return signatureMap;
	}
	/**
	 * 通过字段名获取字段图片可选用户列表
	 * @param id
	 * @param result
	 * @param userName
	 * @return
	 */
	public List<StampInfo> getUsers(String id, String result, String userName)
	{
		return this.parseFieldEntity(id,result,userName).getItems();
	}

	/**
	 * 加载签批ID
	 * @param recordId -- 文档ID
	 * @return -- 签批ID列表
	 */
	public List<String> getSignIds(String recordId) {

		return iAppRevisionCommon.getInstance().loadDocList(recordId);
	}


	/**
	 * 加载所有签批ID及其区域的签批信息
	 * @param docId -- 文档ID
	 * @param userName
	 * @param currentUser -- 当前用户
	 * @return 签批ID与签批信息的映射表，获取失败时返回null
	 */
	public Map<String, FieldEntity> getSignListByRecordId2(String docId, String userName, String currentUser) {

		RevisionState.userName = userName;
		RevisionState.docId = docId;

		String data = "";
		try {
			SoapRequest service = new SoapRequest(SoapRequest.NAMESPACE);
			data = service.invoke(service, "SIGNATUREINFO");

		} catch (Exception e) {
			Log.e(BaseRevisionOperation.TAG, "getSignListByRecordId():" + e.toString());
		}

		if(BaseRevisionOperation.debugEnabled)
			Log.d(BaseRevisionOperation.TAG, "SIGNATUREINFO 返回的数据：" + data);

		// On failure, the raw response, possibly empty, becomes errorMessage and null is returned;
		// success can still give an empty map if every row fails.
		if (iAppRevisionCommon.getInstance().checkResult(data)) {
			// 解析数据，获取所有以前签批信息
			return loadSignatureMap(userName, currentUser, data);
		} else {
			errorMessage = data;

			return null;
		}
	}



}
