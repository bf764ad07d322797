package com.dalvevel.fluorescence;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the program's activities: an AppCompat activity that runs full screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses inherit the full-screen window. The flag and its mask are the same value, so only
     * FLAG_FULLSCREEN changes and other window flags are left as they are.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
