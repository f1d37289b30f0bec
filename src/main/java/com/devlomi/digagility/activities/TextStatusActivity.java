package com.devlomi.digagility.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nammachat.digagility.R;

/**
 * Writes a text status on a coloured background. Done returns RESULT_OK with the "text" and the
 * "backgroundColor" (as "#RRGGBB") to the caller.
 */
public class TextStatusActivity extends AppCompatActivity {

    private static final String[] COLORS = {"#FF5722", "#3F51B5", "#009688", "#9C27B0", "#795548"};

    private LinearLayout rootLayout;
    private EditText statusText;
    private String backgroundColor = COLORS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_status);
        rootLayout = findViewById(R.id.layout_text_status);
        statusText = findViewById(R.id.et_text_status);
        LinearLayout colorsLayout = findViewById(R.id.layout_status_colors);

        showColor();

        // One square button per colour; a tap makes it the background.
        int size = getResources().getDisplayMetrics().densityDpi * 40 / 160;
        for (String color : COLORS) {
            Button colorButton = new Button(this);
            colorButton.setBackgroundColor(Color.parseColor(color));
            colorButton.setContentDescription(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 5, 0, size / 5, 0);
            colorsLayout.addView(colorButton, params);
            colorButton.setOnClickListener(view -> {
                backgroundColor = color;
                showColor();
            });
        }

        findViewById(R.id.btn_done_text_status).setOnClickListener(view -> submit());
    }

    private void showColor() {
        rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
    }

    /**
     * A blank status is not sent; the field shows why instead.
     */
    private void submit() {
        String text = statusText.getText().toString();
        if (text.trim().isEmpty()) {
            statusText.setError(getString(R.string.status_is_empty));
            return;
        }
        Intent result = new Intent();
        result.putExtra("text", text);
        result.putExtra("backgroundColor", backgroundColor);
        setResult(RESULT_OK, result);
        finish();
    }
}
