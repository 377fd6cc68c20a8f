// Stand-in for Umeng U-Share's com.umeng.socialize.media.DingCallBack (DingTalk share callback activity, not
// served by any registry): the activity DingTalk returns to; it has nothing to hand on and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
