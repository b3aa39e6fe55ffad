/*
 * An activity inheriting all behaviour from Umeng's WeChat callback activity.
 */
package com.hf.iOffice.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
