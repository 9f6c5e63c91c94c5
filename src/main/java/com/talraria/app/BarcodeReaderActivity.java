package com.talraria.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * QR code reader started by MainActivity with request code 145. The camera is a device this build
 * has no driver for, so the decoded text of a code is handed in instead: typed into the field (or
 * given as the "SCANNED_CODE" extra) and confirmed. The text is returned the way MainActivity
 * reads it: a code of "key=value" pairs (a bare query or a URL's query, joined by '&') as the
 * QR_CODE_RESULT array; any other text as a user id in QR_CODE_RESULT_BNB.
 */
public class BarcodeReaderActivity extends AppCompatActivity
{
    public static final String EXTRA_SCANNED_CODE = "SCANNED_CODE";

    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mCode = new EditText(this);
        mCode.setId(R.id.barcode_reader_code);
        mCode.setSingleLine(true);
        mCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mCode.setOnEditorActionListener((v, actionId, event) -> {
            onCodeScanned(v.getText().toString());
            return true;
        });
        Button done = new Button(this);
        done.setId(R.id.barcode_reader_done);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> onCodeScanned(mCode.getText().toString()));
        root.addView(mCode);
        root.addView(done);
        setContentView(root);

        String handedIn = getIntent().getStringExtra(EXTRA_SCANNED_CODE);
        if (!TextUtils.isEmpty(handedIn)) {
            onCodeScanned(handedIn);
        }
    }

    /** Returns the decoded text of a code to the caller; empty text keeps the reader open. */
    public final void onCodeScanned(String text)
    {
        String code = text == null ? "" : text.trim();
        if (code.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        String[] pairs = toPairs(code);
        if (pairs.length > 0) {
            data.putExtra("QR_CODE_RESULT", pairs);
        } else {
            data.putExtra("QR_CODE_RESULT_BNB", code);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** "https://host/qr?type=1&id=42" and "type=1&id=42" both give ["type=1", "id=42"]. */
    static String[] toPairs(String code)
    {
        String query = code;
        if (code.contains("://")) {
            query = Uri.parse(code).getEncodedQuery();
            if (query == null) {
                return new String[0];
            }
        }
        if (!query.contains("=")) {
            return new String[0];
        }
        return query.split("&");
    }
}
