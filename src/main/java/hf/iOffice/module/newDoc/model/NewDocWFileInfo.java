/*
 * Holds the login server, terminal address and port, run folder and file, and login user name and
 * password, all read from one SOAP object in getInstance. The port is read as an int and the rest
 * as strings.
 */
package hf.iOffice.module.newDoc.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class NewDocWFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

	private String mLoginServer;
	private String mTerminalIP;
	private int mTerminalPort;
	private String mRunFolder;
	private String mRunFile;
	private String mLoginUserName;
	private String mLoginUserPassword;

	public NewDocWFileInfo(){}
	public NewDocWFileInfo(String loginServer, String terminalIP, int terminalPort,String runFolder,
                           String runFile, String loginUserName, String loginPassWord) {
		mLoginServer = loginServer;
		mTerminalIP = terminalIP;
		mTerminalPort = terminalPort;
		mRunFolder = runFolder;
		mRunFile = runFile;
		mLoginUserName = loginUserName;
		mLoginUserPassword = loginPassWord;
	}

	public static NewDocWFileInfo getInstance(SoapObject newDocWFileInfo) {
        // The local names differ from the properties they hold: namespace holds LoginServer,
        // version holds TerminalIP, and remWS holds RunFolder. They are passed by position to the
        // matching fields.
        String namespace = SoapUtils.getString(newDocWFileInfo,"LoginServer");
        String version = SoapUtils.getString(newDocWFileInfo,"TerminalIP");
        int terminalPort = SoapUtils.getInt(newDocWFileInfo,"TerminalPort");
        String remWS = SoapUtils.getString(newDocWFileInfo,"RunFolder");
        String runFile = SoapUtils.getString(newDocWFileInfo,"RunFile");
        String loginUserName = SoapUtils.getString(newDocWFileInfo,"LoginUserName");
        String loginPassWord = SoapUtils.getString(newDocWFileInfo,"LoginUserPassword");
		return new NewDocWFileInfo(namespace, version, terminalPort,remWS,runFile,loginUserName,loginPassWord);
	}
}
