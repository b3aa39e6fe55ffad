/*
 * Server error that carries a numeric code, a message and an optional detail string along with the
 * cause.
 */
package com.valdavo.m2.network.exception;

/**
 * 自定义服务器ApiException。
 */
public class ApiException extends Exception {
  private int    mCode;
  private String mMessage;
  private String mDetailMessage;

  public ApiException(Throwable cause, int code, String message) {
    // The detail message defaults to an empty string rather than null.
    this(cause, code, message, "");
  }

  public ApiException(Throwable cause, int code, String message, String detailMessage) {
    super(cause);
    mCode = code;
    mMessage = message;
    mDetailMessage = detailMessage;
  }

  public String getDetailMessage() {
    return mDetailMessage;
  }

  public int getCode() {
    return mCode;
  }

  /**
   * 获取错误消息
   */
  public String getErrorMessage() {
    return mMessage;
  }
}
