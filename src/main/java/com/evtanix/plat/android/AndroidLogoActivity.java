/*
 * Acts only as a trampoline: it starts the Hexin activity and finishes itself at once, so it never
 * stays on the back stack.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// 进程被杀后恢复时经过这里，重新干净地启动主界面
public class AndroidLogoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Hexin.class));
        finish();
    }
}
