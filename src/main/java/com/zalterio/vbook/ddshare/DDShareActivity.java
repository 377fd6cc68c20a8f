/*
 * Adds nothing to DingCallBack; all of its behaviour comes from that base class.
 */
package com.zalterio.vbook.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
