package com.an.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Stands in for the camera bar-code scanner (the camera is a device): the code is typed in, and the
 * button returns it as RESULT_OK with the extra "bc_qrcode", as the scanner does.
 */
public class CaptureActivity extends BaseActivity {

    public static final String KEY_QRCODE = "bc_qrcode";

    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        mCode = findViewById(R.id.et_capture_code);
        findViewById(R.id.btn_capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_QRCODE, mCode.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
