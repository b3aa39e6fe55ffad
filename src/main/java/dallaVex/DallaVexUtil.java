/*
 * Wraps a native document library: the static block loads it, the native methods take a document
 * handle, and the instance methods pass the stored docHandle, so one document is worked on at a
 * time. The open methods swap that handle and refresh pageCount. setCurrentPage moves to a clamped
 * page and caches its size. insertSeal stamps a seal in one of several modes. In mode 1 the
 * signature is made in Java: the native side supplies the document bytes, the signing input and
 * the signature offset, a PKCS#12 key store signs the input, and embedSignature writes the result
 * into the bytes kept in signedData for reopenSealedData.
 */
package dallaVex;

import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import app.cert.CmsSignatures;

/**
 * Wrapper over the native AutoDallaVexUtil library. docHandle 0 means no document is open; every
 * open method saves the current document first, then replaces the handle and refreshes pageCount.
 */
public class DallaVexUtil 
{    
    public static String TAG = "AutoDallaVexUtil";
    public int docHandle = 0;
    /**
     * Set by the open methods and by newDocument; addPage does not update it.
     */
    public int pageCount = 0;
    //页宽
    public float pageWidth = 0;
    //页高
    public float pageHeight = 0;
	/**
	 * Filled only by the mode-1 path of insertSeal, with the document bytes after the signature is
	 * embedded. reopenSealedData opens these bytes.
	 */
	public byte[] signedData;
     
    /**
     * Every wrapper in this class passes docHandle as the nTarget argument of these native
     * methods.
     */
    public native int openObj(String fileURL, int nOpenFlag);
    public native int openTempData(byte[] fileData);
    public native int openTempObj(String slavefileURL);
    private native int openData(byte[] fileData);
    public native int attachPageBmp(Bitmap bitmap, int gesturetype);
    public native int detachPageBmp(Bitmap bitmap, int gesturetype);
    public native int drawAndroidPage(int nTarget);
    public native int drawAndroidPageEx(int nTarget, int nPage, int flag);
    public native int drawDraftPage(int nTarget);
    public native int drawDraftPageEx(int nTarget, int nPage, int flag);
    public native int[] drawPen(int nTarget, int nCmd, float x, float y, int flag);
    public native int cancelDrawPage(int nTarget);
    public native int saveFile(int nTarget, String outFileURL);
    public native int saveFileEx(int nTarget, String outFileURL, int nRetType);
    public native int login(int nTarget, String pWord, int nPermission, String dName);
    public native int undoAll(int nTarget);
    public native int insertNote(int nTarget, String pNoteInfo, int nPage, int pos_x, int pos_y, int w, int h, int flag);
    public native int setPenProp(int nTarget, int nCmd, int prop);

    public native String hitTest(int nTarget, int x, int y);
    public native int getPageCount(int nTarget);
    public native float getPageWidth(int nTarget);
    public native float getPageHeight(int nTarget);
    public native int insertPage(int nTarget, int pageNo, int pageWidth, int pageHeight);
    public native int gotoPage(int nTarget, int pageNo);
    public native String findText(int nTarget, String findtext, int startPage, int searchFlag, int posX, int posY);
    public native String findTextEx(int nTarget, String findText, int nStartPos, int nSearchFlag, int nPageNum, int x, int y);
    
    public native int setNotePos(int nTarget, String pNoteID, int pageNo, int posX, int posY, int noteType);
    public native int setNotePosEx(int nTarget, String pNoteID, int pageNo, int pos_x, int pos_y, int w, int h);
    public native String getNoteByIndex(int nTarget, int index, int pageNo);
    public native int getNoteNum(int nTarget, int pageNo, int noteType);
    public native int delNode(int nTarget, String pNodeID);
    public native String copyNodes(int nTarget);	//复制节点
	public native int pasteNodes(int nTarget, String nodeinfo);	//粘贴节点
	public native int pasteNodesEx(int nTarget, String nodeinfo, int pageNo, int posX, int posY, int width, int height);
	public native int pasteNodesToArea(int nTarget, String nodeinfo, String PageNumAreaStr);
    public native int verifyLic(String appID, String Lic);
    public native String getValueEx(int nTarget, String pItemName, int pageNo, String sop, int boundary, String pRes);
    public native int setUserInfoEx(int nTarget, String sop, int rUserNum, int pp, String pInfo);
                          
    public native byte[] getData(int nTarget);
    public native byte[] getSealP7(int nTarget, String pSealUuid);
    public native byte[] getSealSignOriData(int nTarget, String pSealUuid);
    public native byte[] getSealSignSHAData(int nTarget, String pSealUuid);
    public native byte[] getSignSHAData(int nTarget);
    public native int getSignPos(int nTarget);
    public native byte[] getAIPData(int nTarget);
    public native byte[] getAttachData(int nTarget, int param);
    public native  String getSealInfo(int nTarget, String pSealUuid, int seq);
    public native int[] getSealPos(int nTarget, String pSealUuid);
    public native int setValue(int nTarget, String pName, String valuestr);
    public native int setValueEx(int nTarget, String pName, int pageNo, int port, String valuestr);
    public native int undo(int nTarget);
    public native int insertEmbFile(int nTarget, String psrc, String pdst, int page, int x, int y);
    public native int setAndroidPageInfo(int nTarget, float pageWidth, float pageHeight, int unit, int printRotation, int preRotation, int shrinkToFit);
    public native int mergeFile(int nTarget, String psrc, int bfpos);
    public native int setSealBmpData(int nTarget, String imgpath, int isNative);
    public native String getNextSeal(int nTarget, String pSealUuid);
    public native String getNextNote(int nTarget, String pNoteDesc, int bfpos, String noteUuid);
    public native String getNextUser(int nTarget, String noteuuid, int by);
    public native int setSealMode(int nTarget, int isGlobal);
    public native int addSeal(int nTarget, String sealInfo, String pfxInfo, String sealSource);

    static
    {          
    	// Runs once when the class is initialized. If the library cannot be loaded,
    	// UnsatisfiedLinkError is thrown and the class cannot be used.
    	System.loadLibrary("AutoDallaVexUtil");
    }

    /** 装载（pkcs12证书存储文件） */
    public static KeyStore loadKeyStore(String keystorePath, String keystorePwd)
    {
        // Each caught checked exception is printed and becomes a null return, so callers must
        // handle null. A null password throws NullPointerException at toCharArray, which is not
        // caught.
        try
        {
            KeyStore ret = KeyStore.getInstance("pkcs12");
            InputStream inputStream = new FileInputStream(keystorePath);
            ret.load(inputStream, keystorePwd.toCharArray());
            inputStream.close();
            return ret;
        }
        catch (KeyStoreException e) {
            e.printStackTrace();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
	 * 插入印章
     * @param pageno 盖章页码
     * @param x 坐标x
     * @param y 坐标y
     * @param sealName 印章名称
     * @param pfxsrc 签名证书路径
     * @param pfxPsd 签名证书密码
	 * @param filesrc 签章文档
     * @param op 盖章模式
	 * @return 是否成功
     */
    public boolean insertSeal(int pageno, int x, int y, String sealName, String pfxsrc, String pfxPsd,String filesrc,int op)
    {
    	boolean result = false;
    	String SealInfo;
		// A name starting with STRDATA: has that text removed (every occurrence, since replace is
		// used) and puts 4 in the third field. Any other name is used whole, with 8. For pageno 0,
		// x 10, y 20 and "STRDATA:abc", the string is "0,10,4,20,abc".
		if(sealName.startsWith("STRDATA:"))
		{
			String info = sealName.replace("STRDATA:","");
			SealInfo = String.format("%d,%d,4,%d,%s", pageno, x, y, info);
		}
		else
		{
			SealInfo = String.format("%d,%d,8,%d,%s", pageno, x, y, sealName);
		}
		// The seal mode is set on the native side before either path runs, whatever op is.
		setSealMode(docHandle, op);
    	if(op==1) {
			System.out.println("sealMode:"+op);
			// Mode 1 adds the seal with no certificate and signs in Java. If addSeal does not
			// return 1, control falls through to the certificate path below and takes its else
			// branch, since op is not 2.
			int ret = addSeal(docHandle,SealInfo,"","AUTO_ADD_SEAL_FROM_PATH");
			System.out.println("ret:"+ret);
			if(ret == 1) {
				try {
					// The bytes, the signing input and the offset are all read from the document
					// after the seal was added, so this order must follow addSeal.
					byte[] pdfbs = getData(docHandle);
					System.out.println("pdfbs"+pdfbs.length);
					byte[] data = getSignSHAData(docHandle);
					System.out.println("data"+data.length);
					int pos = getSignPos(docHandle);
					System.out.println("pos"+pos);
					String signpfx = pfxsrc;
					String signpwd = pfxPsd;
					KeyStore app = loadKeyStore(signpfx, signpwd);
					// Any exception on this path returns false and leaves signedData unchanged.
					byte[] signRet = CmsSignatures.attachSignature(data, app, signpwd);
					byte[] renewbs = embedSignature(pdfbs, pos, signRet);
					this.signedData = renewbs;
					return true;
				}catch (Exception e){
					e.printStackTrace();
					return false;
				}
			}
		}

		// The certificate argument is the path alone when the password is empty, and otherwise the
		// path, then ";PWD:=", then the password.
		if(pfxPsd.equals("")){
			pfxPsd = pfxsrc;
		}else {
			pfxPsd = pfxsrc+";PWD:="+pfxPsd;
		}
		System.out.println("pfx:"+pfxsrc);
		// Mode 2 tags the source as AUTO_ADD_SEAL_FROM_PATH: followed by filesrc. Every other
		// mode, including mode 1 after a failed addSeal, uses ANDROID_ followed by filesrc. Only a
		// native return of 1 counts as success.
		if(op==2) {
			int addseal = addSeal(docHandle,SealInfo, pfxPsd, "AUTO_ADD_SEAL_FROM_PATH:"+filesrc);
			System.out.println("addseal:"+addseal);
			if(addseal == 1){
				result = true;
			}
		}
		else {
			int addseal = addSeal(docHandle,SealInfo, pfxPsd, "ANDROID_"+filesrc);
			System.out.println("addseal:"+addseal);
			if(addseal == 1){
				result = true;
			}
		}
    	return result;
    }


	/**
	 * 字节转hex
	 */
	public final byte[] byteToHexPair(byte cval) throws Exception {
		byte[] ret = new byte[2];
		int tmpi = 0;
		byte tmpc = 0;
		// Masking with 0xf0 before the shift keeps the high half in 0..15, even for a negative
		// byte whose int form is sign-extended. For example, (byte)0xA7 gives 10 here and 7 for
		// the low half below.
		tmpi = cval & 0xf0;
		tmpi >>= 4;
		tmpc = (byte)tmpi;
		ret[0] = hexDigit(tmpc);
		tmpc = (byte) (cval & 0x0f);
		ret[1] = hexDigit(tmpc);
		return ret;
	}

	/**
	 * 插入签名数据
	 * @param src1 根据原始数据插入签名数据
	 * @param pos 签名位置
	 * @param input_data 签名数据
	 * @return 插入签名后的数据
	 */
	public final byte[] embedSignature(byte[] src1, int pos, byte[] input_data)
	{
		byte[] value;
		byte[] target;
		int sig_len = input_data.length;
		// Each input byte becomes two output bytes, so 3 signature bytes written at pos 100 fill
		// src1[100..105].
		byte[] pHex = new byte[sig_len*2];
		try {
			//转为HEX
			for (int i = 0; i < sig_len; ++i) {
				value = byteToHexPair(input_data[i]);
				pHex[i * 2] = value[0];
				pHex[i * 2 + 1] = value[1];
			}
			sig_len *= 2;
			// target aliases src1, so the caller's array is changed in place and that same array
			// is returned.
			target = src1;
			for (int j = pos; j < pos + sig_len; j++) {
				target[j] = pHex[j - pos];
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return src1;
	};
	/**
	 * Maps each of 0 through 14 to its own byte and every other value to the default byte. The
	 * callers here pass only 0..15, taken from the nibble masks.
	 */
	public final byte hexDigit(int cval) throws Exception {
		byte ret = 0;
		switch(cval) {
			case 0:
				ret = 0x30;
				break;
			case 1:
				ret = 0x31;
				break;
			case 2:
				ret = 0x32;
				break;
			case 3:
				ret = 0x33;
				break;
			case 4:
				ret = 0x34;
				break;
			case 5:
				ret = 0x35;
				break;
			case 6:
				ret = 0x36;
				break;
			case 7:
				ret = 0x37;
				break;
			case 8:
				ret = 0x38;
				break;
			case 9:
				ret = 0x39;
				break;
			case 10:
				ret = 0x061;
				break;
			case 11:
				ret = 0x62;
				break;
			case 12:
				ret = 0x63;
				break;
			case 13:
				ret = 0x64;
				break;
			case 14:
				ret = 0x65;
				break;
			default:
				ret = 0x66;
				break;
		}
		return ret;
	};
	public int setCurrentPage(int pageno) {
		int currentPage = pageno;
		// With pageCount 5, page 7 becomes 4 and -2 becomes 0. The upper check runs first, so with
		// pageCount 0 any request of 0 or more becomes -1.
		if(currentPage > pageCount - 1)
		{
			currentPage = pageCount - 1;
		}
		else if(currentPage < 0)
		{
			currentPage = 0;
		}

		int result = gotoPage(docHandle, currentPage);
		// The cached size follows the page just selected.
		pageWidth = getPageWidth(docHandle);//获取当前页宽
		pageHeight = getPageHeight(docHandle);//获取当前页高
		return result;
	}

	/**
	 * 添加页
	 * @param pageNo 插入位置页码
	 * @param pageWidth 页面宽度
	 * @param pageHeight 页面高度
	 * @return insertPage的返回值
	 */
	public int addPage(int pageNo, int pageWidth, int pageHeight)
	{
		// pageCount is left unchanged here.
		return insertPage(docHandle, pageNo, pageWidth, pageHeight);
	}

	public int newDocument(){
		if (docHandle != 0)					// 先保存当前文档
		{
			saveFile(docHandle,"");
		}
		// A new document gets pageCount 1 directly rather than through getPageCount.
		docHandle = openObj("", 1);
		
		pageCount = 1;
		return docHandle;
	}
	
    public int openFile(String filepath) {
    	if (docHandle != 0)					// 先保存当前文档
    	{   		
    		saveFile(docHandle,"");
    	}
    	// Behaves like openFileWithMode with mode 1.
    	docHandle = openObj(filepath, 1);
    	pageCount = getPageCount(docHandle);
    	return docHandle;
    }

	public int openFileWithMode(String filepath , int mode){
		if (docHandle != 0)					// 先保存当前文档
		{
			saveFile(docHandle,"");
		}
		docHandle = openObj(filepath, mode);
		pageCount = getPageCount(docHandle);
		return docHandle;
	}
    public int openFromBytes(byte[] data) {
    	
    	if (docHandle != 0)					// 先保存当前文档
    	{
    		saveFile(docHandle,"");
    	}
    	// openData is private, so raw bytes are opened only through this method.
    	docHandle = openData(data);
    	pageCount = getPageCount(docHandle);
    	
    	return docHandle;
    }

    public int openTempFile(String filepath) {


		if (docHandle != 0)					// 先保存当前文档
		{
			saveFile(docHandle,"");
		}
		docHandle = openTempObj(filepath);
		pageCount = getPageCount(docHandle);
		return docHandle;
	}

	public int openTempBytes(byte[] data){
		if (docHandle != 0)
		{
			saveFile(docHandle,"");
		}
		docHandle = openTempData(data);
		pageCount = getPageCount(docHandle);
		return docHandle;
	}

	/**
	 * 重新打开盖印后的文档数据
	 * @return docHandle 文档句柄
	 */
	public int reopenSealedData(){
		// signedData is set only by a successful mode-1 insertSeal, and until then it holds the
		// field default of null.
		return openFromBytes(signedData);
	}

	public int setPenProperty(int nCmd, int prop){
    	return setPenProp(docHandle, nCmd, prop);
	}

}
